// Stand-in for Kuaishou's Turbo attribution SDK (an attribution service, not rebuilt): the settings
// handed to TurboAgent.init, kept only to be logged.
package com.kwai.monitor.log;

import android.content.Context;

public class TurboConfig {
    private final String settings;

    private TurboConfig(String settings) {
        this.settings = settings;
    }

    @Override
    public String toString() {
        return settings;
    }

    public static class TurboConfigBuilder {
        private final StringBuilder settings = new StringBuilder();

        /**
         * The context is ignored, unlike Kuaishou's builder, which keeps it for init.
         */
        public static TurboConfigBuilder create(Context context) {
            return new TurboConfigBuilder();
        }

        public TurboConfigBuilder setAppId(String appId) {
            settings.append(" appId=").append(appId);
            return this;
        }

        public TurboConfigBuilder setAppName(String appName) {
            settings.append(" appName=").append(appName);
            return this;
        }

        public TurboConfigBuilder setAppChannel(String channel) {
            settings.append(" channel=").append(channel);
            return this;
        }

        public TurboConfigBuilder setEnableDebug(boolean debug) {
            settings.append(" debug=").append(debug);
            return this;
        }

        public TurboConfig build() {
            return new TurboConfig(settings.toString().trim());
        }
    }
}
