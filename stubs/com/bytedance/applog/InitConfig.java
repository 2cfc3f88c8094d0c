// Stand-in for ByteDance's AppLog analytics SDK (an analytics service, not rebuilt): the settings
// handed to AppLog.init, kept only to be logged.
package com.bytedance.applog;

public class InitConfig {
    private final StringBuilder settings = new StringBuilder();

    public InitConfig(String aid, String channel) {
        settings.append("aid=").append(aid).append(" channel=").append(channel);
    }

    public void setUriConfig(int config) {
        settings.append(" uriConfig=").append(config);
    }

    public void setImeiEnable(boolean enable) {
        settings.append(" imeiEnable=").append(enable);
    }

    /**
     * The logger is dropped, so it never receives anything; the real config routes the SDK's own
     * log output to it.
     */
    public void setLogger(ILogger logger) {
        settings.append(" logger");
    }

    public void setEnablePlay(boolean enable) {
        settings.append(" enablePlay=").append(enable);
    }

    public void setAutoTrackEnabled(boolean enable) {
        settings.append(" autoTrack=").append(enable);
    }

    public void setLogEnable(boolean enable) {
        settings.append(" logEnable=").append(enable);
    }

    @Override
    public String toString() {
        return settings.toString();
    }
}
