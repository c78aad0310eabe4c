/*
 * Stand-in for the Tencent upgrade SDK's UpgradeConfig (not served here): the app id and key that
 * MyApplication passes to UpgradeManager.
 */
package com.tencent.upgrade.bean;

public class UpgradeConfig {
    private final String appId;
    private final String appKey;

    private UpgradeConfig(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public String getAppId() {
        return appId;
    }

    public static class Builder {
        private String appId;
        private String appKey;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public UpgradeConfig build() {
            return new UpgradeConfig(appId, appKey);
        }
    }
}
