package com.valtavo.msdk.model;

public class XpAppConfigModel {

    private int SDK_UI;
    private boolean useTapTap;
    private boolean useTapVerified;
    private boolean autoBackgroundLogin;
    private boolean useThirdLogin;
    private boolean onlyShowPhoneLogin;
    private boolean useJPush;

    public int getSDK_UI() {
        return SDK_UI;
    }

    public void setSDK_UI(int SDK_UI) {
        this.SDK_UI = SDK_UI;
    }

    public boolean isUseTapTap() {
        return useTapTap;
    }

    public void setUseTapTap(boolean useTapTap) {
        this.useTapTap = useTapTap;
    }

    public boolean isUseTapVerified() {
        return useTapVerified;
    }

    public void setUseTapVerified(boolean useTapVerified) {
        this.useTapVerified = useTapVerified;
    }

    public boolean isAutoBackgroundLogin() {
        return autoBackgroundLogin;
    }

    public void setAutoBackgroundLogin(boolean autoBackgroundLogin) {
        this.autoBackgroundLogin = autoBackgroundLogin;
    }

    public boolean isUseThirdLogin() {
        return useThirdLogin;
    }

    public void setUseThirdLogin(boolean useThirdLogin) {
        this.useThirdLogin = useThirdLogin;
    }

    public boolean isOnlyShowPhoneLogin() {
        return onlyShowPhoneLogin;
    }

    public void setOnlyShowPhoneLogin(boolean onlyShowPhoneLogin) {
        this.onlyShowPhoneLogin = onlyShowPhoneLogin;
    }

    public boolean isUseJPush() {
        return useJPush;
    }

    public void setUseJPush(boolean useJPush) {
        this.useJPush = useJPush;
    }

    @Override
    public String toString() {
        return "XpAppConfigModel{" + "SDK_UI=" + SDK_UI +
                ", useTapTap=" + useTapTap +
                ", useTapVerified=" + useTapVerified +
                ", autoBackgroundLogin=" + autoBackgroundLogin +
                ", useThirdLogin=" + useThirdLogin +
                ", onlyShowPhoneLogin=" + onlyShowPhoneLogin +
                ", useJPush=" + useJPush +
                '}';
    }
}
