package com.valtavo.msdk.model;

/**
 * 悬浮球菜单项, is_show == 1 时显示
 */
public class BallMenuModel {

    private String base_url;
    private int is_show;
    private String name;
    private String icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBase_url() {
        return base_url;
    }

    public void setBase_url(String base_url) {
        this.base_url = base_url;
    }

    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    @Override
    public String toString() {
        return "BallMenuModel{" + "base_url='" + base_url + '\'' +
                ", is_show=" + is_show +
                '}';
    }
}
