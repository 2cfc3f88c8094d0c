package com.valtavo.msdk.model;

public class AuthenticationModel {

    private int identity_status;
    private String birth;

    public AuthenticationModel() {
    }

    public AuthenticationModel(int identity_status, String birth) {
        this.identity_status = identity_status;
        this.birth = birth;
    }

    public int getIdentity_status() {
        return identity_status;
    }

    public void setIdentity_status(int identity_status) {
        this.identity_status = identity_status;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }
}
