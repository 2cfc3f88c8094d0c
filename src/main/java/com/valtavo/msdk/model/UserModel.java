package com.valtavo.msdk.model;

import com.alibaba.fastjson.annotation.JSONField;

public class UserModel {

    private String openid;
    private String type;
    private String username;
    private String password;
    private String phone;
    private String accessToken;
    private String sign;
    private String times;
    private String lbf_acc;
    private boolean is_next_retain;
    private boolean is_login_report;

    // 注册即上报媒体 (头条/广点通/UC/快手/百度)
    private boolean is_report;

    @JSONField(name = "is_report")
    public boolean is_report() {
        return is_report;
    }

    @JSONField(name = "is_report")
    public void setIs_report(boolean is_report) {
        this.is_report = is_report;
    }

    // 登录时间, 与 times 同一值
    public void setTimestamp(String timestamp) {
        this.times = timestamp;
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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getLbf_acc() {
        return lbf_acc;
    }

    public void setLbf_acc(String lbf_acc) {
        this.lbf_acc = lbf_acc;
    }

    public boolean isIs_next_retain() {
        return is_next_retain;
    }

    public void setIs_next_retain(boolean is_next_retain) {
        this.is_next_retain = is_next_retain;
    }

    public boolean isIs_login_report() {
        return is_login_report;
    }

    public void setIs_login_report(boolean is_login_report) {
        this.is_login_report = is_login_report;
    }

    @Override
    public String toString() {
        return "UserModel{" + "openid='" + openid + '\'' +
                ", type='" + type + '\'' +
                ", username='" + username + '\'' +
                ", phone='" + phone + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", sign='" + sign + '\'' +
                ", times='" + times + '\'' +
                ", lbf_acc='" + lbf_acc + '\'' +
                ", is_report=" + is_report +
                ", is_next_retain=" + is_next_retain +
                ", is_login_report=" + is_login_report +
                '}';
    }
}
