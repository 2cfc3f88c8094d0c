package com.valtavo.msdk.model;

/**
 * 悬浮球位置 (margin)
 */
public class MenuLocationModel {

    private int left;
    private int top;
    private int right;

    public MenuLocationModel() {
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public static class Builder {
        private final MenuLocationModel model = new MenuLocationModel();

        public Builder setLeft(int left) {
            model.left = left;
            return this;
        }

        public Builder setTop(int top) {
            model.top = top;
            return this;
        }

        public Builder setRight(int right) {
            model.right = right;
            return this;
        }

        public MenuLocationModel build() {
            return model;
        }
    }
}
