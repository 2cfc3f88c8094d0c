package com.valtavo.msdk.model;

/**
 * 隐私政策弹窗配置, is_show == 1 时显示
 */
public class PolicyModel {

    private int is_show;
    private String title;
    private String url;

    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
