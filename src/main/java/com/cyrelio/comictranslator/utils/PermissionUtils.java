/*
 * Wraps the app's permission steps and the start of screen recording. Overlay permission is
 * requested through PermissionManager. Screen-capture consent goes through an
 * ActivityResultLauncher: createMediaProjectionLauncher registers it, and
 * requestMediaProjectionPermission later launches the system consent Intent into it. On approval
 * the callback records a "media_projection_granted" flag in SharedPreferencesUtil, runs the
 * foreground-service check, and then starts the ScreenRecorder foreground service with the consent
 * Intent. The saved flag is written by saveMediaProjectionData and clearMediaProjectionData and
 * read by isMediaProjectionGranted. isMediaProjectionValid instead asks ActivityManager whether
 * ScreenRecorder is actually running.
 */
package com.cyrelio.comictranslator.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Build;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.hjq.permissions.XXPermissions;

/**
 * 权限工具类
 * 封装权限申请和检查的逻辑
 */
public class PermissionUtils {
    
    /**
     * Log tag shared by every message in this class.
     */
    private static final String TAG = "PermissionUtils";

    
    /**
     * 申请所有必需的权限（统一处理所有权限）
     * @param activity Activity
     * @param onAllGranted 所有权限授予后的回调
     * @param onDenied 权限被拒绝后的回调
     */
    public static void requestAllRequiredPermissions(@NonNull FragmentActivity activity,
                                                   @Nullable OnPermissionGranted onAllGranted,
                                                   @Nullable OnPermissionDenied onDenied) {
        // 使用 PermissionManager 的统一接口申请所有必需权限
        PermissionManager.requestPermissions(activity, 
            new PermissionManager.PermissionType[]{
                PermissionManager.PermissionType.SYSTEM_ALERT_WINDOW
            },
            new PermissionManager.PermissionGroupCallback() {
                // Fires only after PermissionManager reports that every requested type is granted;
                // a null caller callback is simply skipped.
                @Override
                public void onAllGranted() {
                    Log.d(TAG, "所有权限已授予");
                    if (onAllGranted != null) {
                        onAllGranted.onGranted();
                    }
                }
                
                // A single refused permission is reported to the caller with a generic message
                // instead of the permission name, which is only logged.
                @Override
                public void onDenied(String permission) {
                    Log.e(TAG, "权限被拒绝: " + permission);
                    if (onDenied != null) {
                        onDenied.onDenied("需要所有必要权限才能正常使用功能");
                    }
                }
                
                // A partial grant is treated as a denial and sends the same message, so the caller
                // never sees which types were granted.
                @Override
                public void onPartialGranted(@NonNull java.util.List<PermissionManager.PermissionType> grantedPermissions, 
                                            @NonNull java.util.List<PermissionManager.PermissionType> deniedPermissions) {
                    Log.e(TAG, "部分权限未授予");
                    if (onDenied != null) {
                        onDenied.onDenied("需要所有必要权限才能正常使用功能");
                    }
                }
            }
        );
    }

    
    /**
     * 手动启动屏幕录制服务
     * @param context 上下文
     * @param data MediaProjection数据
     */
    public static void startScreenRecorderService(@NonNull Context context, @Nullable Intent data) {
        // Without the consent Intent the service cannot be given its capture data, so the method
        // shows a toast and returns before building any Intent.
        if (data == null) {
            Log.e(TAG, "MediaProjection数据为null，无法启动服务");
            ToastUtil.showToastShort("权限数据无效，请重新申请权限");
            return;
        }
        
        try {
            Intent intent = new Intent(context, com.cyrelio.comictranslator.Service.ScreenRecorder.class);
            // The service is addressed by this action string, and the consent Intent travels under
            // the extra key on the next line.
            intent.setAction("RecordService:Start");
            intent.putExtra("RecordService:Extra:ResultData", data);
            
            Log.d(TAG, "准备启动服务，Intent: " + intent + ", data: " + data);
            // Android expects a service started this way to call startForeground soon after it
            // starts.
            context.startForegroundService(intent);
            Log.d(TAG, "屏幕录制服务启动成功");
        } catch (SecurityException e) {
            Log.e(TAG, "启动屏幕录制服务失败: " + e.getMessage());
            ToastUtil.showToastShort("启动服务失败，请检查权限设置");
        } catch (Exception e) {
            Log.e(TAG, "启动屏幕录制服务失败", e);
            ToastUtil.showToastShort("启动服务失败: " + e.getMessage());
        }
    }
    
    /**
     * 创建MediaProjection权限申请的ActivityResultLauncher
     * @param activity Activity
     * @param onGranted 授予后的回调
     * @param onDenied 拒绝后的回调
     * @return ActivityResultLauncher
     */
    public static ActivityResultLauncher<Intent> createMediaProjectionLauncher(
            @NonNull FragmentActivity activity,
            @Nullable OnPermissionGranted onGranted,
            @Nullable OnPermissionDenied onDenied) {
        
        // registerForActivityResult must run before the activity reaches STARTED, so call this
        // early (for example in onCreate). Keep the returned launcher for
        // requestMediaProjectionPermission.
        return activity.registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // Only RESULT_OK counts as consent. The flag is saved first, then the foreground
                // check runs, the service starts, and onGranted fires last, so the caller sees the
                // service already requested.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Log.d(TAG, "MediaProjection权限申请通过");
                    
                    // 保存MediaProjection权限状态
                    saveMediaProjectionData(activity, result.getData());
                    
                    // 权限申请通过后检查前台服务权限
                    checkAndRequestForegroundServicePermission(activity, () -> {
                        // 启动屏幕录制服务
                        startScreenRecorderService(activity, result.getData());
                        
                        if (onGranted != null) {
                            onGranted.onGranted();
                        }
                    }, onDenied);
                } else {
                    // A cancelled or refused system dialog lands here, and no flag is saved.
                    Log.e(TAG, "MediaProjection权限申请被拒绝");
                    if (onDenied != null) {
                        onDenied.onDenied("需要录制权限才能启动截图服务");
                    }
                }
            }
        );
    }
    
    /**
     * 申请MediaProjection权限
     * @param activity Activity
     * @param launcher ActivityResultLauncher
     */
    public static void requestMediaProjectionPermission(
            @NonNull FragmentActivity activity,
            @NonNull ActivityResultLauncher<Intent> launcher) {
        // createScreenCaptureIntent opens the system capture consent screen; its result comes back
        // to the callback registered in createMediaProjectionLauncher.
        MediaProjectionManager mediaProjectionManager = (MediaProjectionManager)
                activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        launcher.launch(mediaProjectionManager.createScreenCaptureIntent());
    }
    
    /**
     * 输出权限状态调试信息
     * @param context Context
     */
    public static void logPermissionStatus(@NonNull Context context) {
        Log.d(TAG, "=== 权限状态检查 ===");
        
        // Android 14+ 专属权限：FOREGROUND_SERVICE_MEDIA_PROJECTION
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // This foreground-service permission type exists only from Android 14, so older
            // versions just log that no check is needed.
            Log.d(TAG, "FOREGROUND_SERVICE_MEDIA_PROJECTION: " + 
                  XXPermissions.isGranted(context, "android.permission.FOREGROUND_SERVICE_MEDIA_PROJECTION"));
        } else {
            Log.d(TAG, "FOREGROUND_SERVICE_MEDIA_PROJECTION: 无需检查（Android版本 < 14）");
        }
        
        // 其他重要权限
        Log.d(TAG, "SYSTEM_ALERT_WINDOW: " + 
              XXPermissions.isGranted(context, "android.permission.SYSTEM_ALERT_WINDOW"));
        // Checks and logs the status of each permission in turn; the results are only logged and
        // never returned.
        Log.d(TAG, "INTERNET: " + 
              XXPermissions.isGranted(context, "android.permission.INTERNET"));
        Log.d(TAG, "WRITE_EXTERNAL_STORAGE: " + 
              XXPermissions.isGranted(context, "android.permission.WRITE_EXTERNAL_STORAGE"));
        
        Log.d(TAG, "=== 权限状态检查完成 ===");
    }
    
    /**
     * 保存MediaProjection权限状态
     * @param context 上下文
     * @param data MediaProjection数据
     */
    public static void saveMediaProjectionData(@NonNull Context context, @Nullable Intent data) {
        // Only a boolean is persisted, not the Intent itself, so a later process cannot rebuild
        // the capture from this flag.
        if (data != null) {
            // 保存MediaProjection权限状态到SharedPreferences
            SharedPreferencesUtil.saveBoolean("media_projection_granted", true);
            Log.d(TAG, "MediaProjection权限状态已保存");
        }
    }
    
    /**
     * 检查MediaProjection权限状态
     * @param context 上下文
     * @return 是否已授予权限
     */
    public static boolean isMediaProjectionGranted(@NonNull Context context) {
        // Returns false if the flag was never saved.
        return SharedPreferencesUtil.getBoolean("media_projection_granted", false);
    }
    
    /**
     * 清除MediaProjection权限状态
     * @param context 上下文
     */
    public static void clearMediaProjectionData(@NonNull Context context) {
        // Writes false instead of removing the key, so the lookup in isMediaProjectionGranted
        // returns the same result either way.
        SharedPreferencesUtil.saveBoolean("media_projection_granted", false);
        Log.d(TAG, "MediaProjection权限状态已清除");
    }
    
    /**
     * 检查MediaProjection权限是否有效
     * @param context 上下文
     * @return 权限是否有效
     */
    public static boolean isMediaProjectionValid(@NonNull Context context) {
        // Treats capture as valid only while ScreenRecorder appears in the running-service list,
        // found by comparing fully qualified class names. Any exception from the lookup is logged
        // and the method falls through to false.
        try {
            // 检查服务是否正在运行
            android.app.ActivityManager manager = (android.app.ActivityManager) 
                context.getSystemService(Context.ACTIVITY_SERVICE);
            
            for (android.app.ActivityManager.RunningServiceInfo service : 
                 manager.getRunningServices(Integer.MAX_VALUE)) {
                if (com.cyrelio.comictranslator.Service.ScreenRecorder.class.getName()
                    .equals(service.service.getClassName())) {
                    Log.d(TAG, "MediaProjection权限有效：服务正在运行");
                    return true;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "检查服务状态失败", e);
        }
        
        Log.d(TAG, "MediaProjection权限无效：服务未运行");
        return false;
    }
    
    
    /**
     * 检查和申请前台服务权限
     * @param activity Activity
     * @param onGranted 授予后的回调
     * @param onDenied 拒绝后的回调
     */
    public static void checkAndRequestForegroundServicePermission(@NonNull FragmentActivity activity,
                                                                @Nullable OnPermissionGranted onGranted,
                                                                @Nullable OnPermissionDenied onDenied) {
        // Both branches call onGranted at once and neither calls onDenied, so callers always
        // proceed straight to their granted path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) { // Android 14+
            Log.d(TAG, "Android 14+，前台服务权限将通过MediaProjection权限请求一起处理");
            // Android 14+的前台服务权限通过MediaProjection权限请求一起处理
            // 这里直接回调成功
            if (onGranted != null) {
                onGranted.onGranted();
            }
        } else {
            Log.d(TAG, "Android版本低于14，无需请求前台服务权限");
            // 低版本Android不需要单独请求前台服务权限
            if (onGranted != null) {
                onGranted.onGranted();
            }
        }
    }
    
    /**
     * 检查前台服务权限是否已授予
     * @param context 上下文
     * @return 前台服务权限是否已授予
     */
    public static boolean isForegroundServicePermissionGranted(@NonNull Context context) {
        // Delegates the check for the Android 14 media-projection foreground-service permission to
        // PermissionManager.
        return PermissionManager.isPermissionGranted(context, PermissionManager.PermissionType.FOREGROUND_SERVICE_MEDIA_PROJECTION);
    }
    
    /**
     * 检查所有必需的权限是否已授予
     * @param context 上下文
     * @return 所有权限是否都已授予
     */
    public static boolean checkAllRequiredPermissions(@NonNull Context context) {
        // Only the overlay permission is checked, matching the single type requested in
        // requestAllRequiredPermissions.
        return PermissionManager.arePermissionsGranted(context, PermissionManager.PermissionType.SYSTEM_ALERT_WINDOW);
    }
    
    /**
     * 权限授予回调接口
     */
    public interface OnPermissionGranted {
        /**
         * Called with no arguments once the requested step succeeds.
         */
        void onGranted();
    }
    
    /**
     * 权限拒绝回调接口
     */
    public interface OnPermissionDenied {
        /**
         * Receives a message for the user that explains what was refused.
         */
        void onDenied(String message);
    }
}
