// Stand-in for Pangle's SDK configuration (com.bytedance.sdk.openadsdk.api.init.PAGConfig).
package com.bytedance.sdk.openadsdk.api.init;

public class PAGConfig {
    final String appId;
    /**
     * Pangle reads debugLog to turn on its logging; this stub never reads it or appIcon.
     */
    final int appIcon;
    final boolean debugLog;

    private PAGConfig(Builder b) {
        appId = b.appId;
        appIcon = b.appIcon;
        debugLog = b.debugLog;
    }

    public static class Builder {
        private String appId;
        private int appIcon;
        private boolean debugLog;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appIcon(int appIcon) {
            this.appIcon = appIcon;
            return this;
        }

        public Builder debugLog(boolean debugLog) {
            this.debugLog = debugLog;
            return this;
        }

        public PAGConfig build() {
            return new PAGConfig(this);
        }
    }
}
