package com.valtavo.msdk.model;

public class LastAccountModel {

    private String openid;
    private String type;

    public LastAccountModel() {
    }

    public LastAccountModel(String openid, String type) {
        this.openid = openid;
        this.type = type;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "LastAccountModel{" + "openid='" + openid + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
