/*
 * Stand-in for the Tencent upgrade SDK's UpgradeManager, which is not served here. It keeps the
 * configuration it is given and does nothing else: the app's own update checks (VersionUtil,
 * UpdateApkUtil) do the work.
 */
package com.tencent.upgrade.core;

import android.content.Context;

import com.tencent.upgrade.bean.UpgradeConfig;
import com.tencent.upgrade.util.LogUtil;

public class UpgradeManager {
    private static final UpgradeManager INSTANCE = new UpgradeManager();
    private UpgradeConfig config;

    public static UpgradeManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, UpgradeConfig config) {
        this.config = config;
        LogUtil.d("UpgradeManager", "init appId=" + config.getAppId());
    }
}
