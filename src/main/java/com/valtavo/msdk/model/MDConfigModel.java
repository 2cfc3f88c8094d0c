package com.valtavo.msdk.model;

/**
 * 混量SDK保存账号的提示文案 (SPUtil.getMDConfig)
 * txt1: 保存账号到相册前, txt2: 保存后再次登录时
 */
public class MDConfigModel {

    private String txt1;
    private String txt2;

    public String getTxt1() {
        return txt1;
    }

    public void setTxt1(String txt1) {
        this.txt1 = txt1;
    }

    public String getTxt2() {
        return txt2;
    }

    public void setTxt2(String txt2) {
        this.txt2 = txt2;
    }
}
