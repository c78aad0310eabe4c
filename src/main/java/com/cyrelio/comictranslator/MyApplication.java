/*
 * Sets up app-wide state when the process starts. It stores the application context, initializes
 * shared preferences, then reads the saved login info into a static field. It queues the logger's
 * delayed setup and a startup event onto the main thread, then starts crash reporting and the
 * upgrade manager. Later lifecycle callbacks log termination and low-memory events through the
 * same logger, and static helpers read the debuggable flag and version data through the stored
 * context.
 */
package com.cyrelio.comictranslator;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.util.Log;

import androidx.annotation.Nullable;

import com.cyrelio.comictranslator.model.received.LoginDto;
import com.cyrelio.comictranslator.utils.LogManager;
import com.cyrelio.comictranslator.utils.SharedPreferencesUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.upgrade.bean.UpgradeConfig;
import com.tencent.upgrade.core.UpgradeManager;

import java.util.List;

public class MyApplication extends Application {

    public static Context application;
    private static final String TAG = "MyApplication";
    public static LoginDto loginDto;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be assigned before any static helper runs, because isDebug and getVersionName read
        // this field and fail if onCreate has not run yet.
        application = getApplicationContext();
        // 初始化SharedPreferences，必须在使用SharedPreferencesUtil之前调用
        SharedPreferencesUtil.initPreferences(application);
        // Comes after initPreferences, since the stored user info can only be read once
        // preferences are set up.
        loginDto = SharedPreferencesUtil.getUserInfo();
        // 日志系统延迟初始化，投递到主线程执行
        LogManager logger = LogManager.getInstance(application);
        // 应用启动完成，所有组件初始化完毕
        application.getMainExecutor().execute(() -> {
            // This task is queued on the main thread rather than run inline, so it executes after
            // onCreate returns and after the crash and upgrade setup below.
            logger.delayedInit();
            logger.logLifecycleEvent("应用启动完成", "所有组件初始化完成");
        });
        // Bugly SDK初始化
        // 参数1：Context上下文
        // 参数2：注册时申请的AppId
        // 参数3：是否开启调试模式，调试模式下会输出调试日志，发布时请置为false
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // The upgrade config is built from an app id and key, then passed with this Application to
        // the upgrade manager.
        UpgradeConfig upgradeConfig = new UpgradeConfig.Builder()
                .appId("YOUR_UPGRADE_APP_ID")
                .appKey("YOUR_UPGRADE_APP_KEY").build();
        UpgradeManager.getInstance().init(this,upgradeConfig);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // 应用终止事件
        try {
            // The no-argument getInstance may return null, so it is checked, and the catch stops a
            // logging failure from escaping the lifecycle callback.
            LogManager logger = LogManager.getInstance();
            if (logger != null) {
                logger.logSystemEvent("应用终止", "应用被系统终止");
                logger.release();
            }
        } catch (Exception e) {
            Log.e(TAG, "记录应用终止事件失败", e);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // 内存不足事件
        try {
            LogManager logger = LogManager.getInstance();
            if (logger != null) {
                logger.logSystemEvent("内存不足", "系统内存不足，应用可能被终止");
            }
        } catch (Exception e) {
            Log.e(TAG, "记录内存不足事件失败", e);
        }
    }

    /**
     * Tests the FLAG_DEBUGGABLE bit of the manifest flags: if that bit is set the AND is nonzero
     * and the result is true, otherwise false.
     */
    public static boolean isDebug() {
        return application.getApplicationInfo() != null &&
                (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Returns true only when a running process has both this pid and a name equal to the package
     * name, so a secondary process named "package:remote" gets false.
     */
    public boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
    /**
     * 获取当前App的版本名。
     */
    public static String getVersionName() {
        // Uses the stored application context, unlike getVersionCode, which takes the caller's
        // context.
        return getPackageInfo(application).versionName;
    }

    /**
     * 获取当前App的版本号。
     */
    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    /**
     * Any exception during lookup, such as the package not being found, is printed and turned into
     * a null result.
     */
    @Nullable
    private static PackageInfo getPackageInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            return pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
