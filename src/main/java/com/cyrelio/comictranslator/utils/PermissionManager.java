/*
 * Wraps XXPermissions and the screen-capture result flow behind PermissionType values. A static
 * map from each type to its last known grant state is read or written by every check, request and
 * report here. isPermissionGranted answers from that map when it holds an entry, so a state it has
 * seen stays until a request result overwrites it or clearPermissionCache empties it. Requests
 * turn types into manifest permission strings, ask XXPermissions, write each outcome into the map,
 * and only then call a PermissionCallback or PermissionGroupCallback. The screen-recording type
 * has no permission string, so it is granted only through the launcher from
 * createMediaProjectionLauncher.
 */
package com.cyrelio.comictranslator.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.cyrelio.comictranslator.Service.ScreenRecorder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 统一权限管理器
 * 
 * 功能：
 * 1. 统一申请和检查各种权限
 * 2. 支持回调处理
 * 3. 简化权限申请流程
 * 4. 跨版本兼容性处理
 */
public class PermissionManager {
    
    private static final String TAG = "PermissionManager";
    
    // 权限类型枚举
    public enum PermissionType {
        INTERNET,                    // 网络权限
        NETWORK_STATE,               // 网络状态权限
        WIFI_STATE,                  // WiFi状态权限
        STORAGE,                     // 存储权限
        READ_MEDIA_IMAGES,           // 媒体图片权限
        SYSTEM_ALERT_WINDOW,         // 悬浮窗权限
        FOREGROUND_SERVICE,          // 前台服务权限
        FOREGROUND_SERVICE_MEDIA_PROJECTION, // 屏幕录制服务权限
        VIBRATE,                     // 震动权限
        WAKE_LOCK,                   // 唤醒锁权限
        PHONE_STATE                  // 电话状态权限
    }
    
    // 权限状态缓存
    private static final Map<PermissionType, Boolean> permissionStatusCache = new HashMap<>();
    
    /**
     * 获取权限对应的Android权限字符串
     */
    private static String getPermissionString(PermissionType type) {
        // A null result marks a type that cannot go through XXPermissions: requestPermission
        // reports it as denied, and requestPermissions leaves it out of the batch.
        switch (type) {
            case INTERNET:
                return "android.permission.INTERNET";
            case NETWORK_STATE:
                return "android.permission.ACCESS_NETWORK_STATE";
            case WIFI_STATE:
                return "android.permission.ACCESS_WIFI_STATE";
            // The string depends on the running SDK. The batch callbacks below match results by
            // calling this same method again, so they always compare against the string that was
            // actually requested.
            case STORAGE:
                // Android 11 及以上使用 MANAGE_EXTERNAL_STORAGE
                return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R 
                    ? "android.permission.MANAGE_EXTERNAL_STORAGE" : "android.permission.WRITE_EXTERNAL_STORAGE";
            case READ_MEDIA_IMAGES:
                return "android.permission.READ_MEDIA_IMAGES";
            case SYSTEM_ALERT_WINDOW:
                return "android.permission.SYSTEM_ALERT_WINDOW";
            case FOREGROUND_SERVICE:
                return "android.permission.FOREGROUND_SERVICE";
            case FOREGROUND_SERVICE_MEDIA_PROJECTION:
                return null; // 特殊处理，使用MediaProjection
            case VIBRATE:
                return "android.permission.VIBRATE";
            case WAKE_LOCK:
                return "android.permission.WAKE_LOCK";
            case PHONE_STATE:
                return "android.permission.READ_PHONE_STATE";
            default:
                return null;
        }
    }
    
    /**
     * 检查权限是否已授予（统一入口）
     */
    public static boolean isPermissionGranted(@NonNull Context context, @NonNull PermissionType type) {
        // 使用缓存（截屏服务是否在运行每次都重新查看）
        if (type != PermissionType.FOREGROUND_SERVICE_MEDIA_PROJECTION && permissionStatusCache.containsKey(type)) {
            // The stored value is always a plain true or false. This branch does not ask the
            // system at all, so a permission changed in system settings is not seen until the
            // cache is cleared or a request overwrites the entry.
            return permissionStatusCache.get(type);
        }
        
        String permission = getPermissionString(type);
        if (permission == null) {
            // 特殊处理MediaProjection服务：检查截屏服务是否正在运行
            if (type == PermissionType.FOREGROUND_SERVICE_MEDIA_PROJECTION) {
                try {
                    ActivityManager activityManager =
                        (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    // Integer.MAX_VALUE asks for as many running services as the system will list.
                    // The screen-recording type counts as granted only while a ScreenRecorder
                    // service appears among them, matched by class name.
                    for (ActivityManager.RunningServiceInfo info : activityManager.getRunningServices(Integer.MAX_VALUE)) {
                        if (ScreenRecorder.class.getName().equals(info.service.getClassName())) {
                            permissionStatusCache.put(type, true);
                            return true;
                        }
                    }
                } catch (Exception e) {
                    // Any exception while querying services is logged and falls through to a false
                    // result instead of propagating.
                    Log.e(TAG, "检查服务状态失败", e);
                }
                // The false result is cached as well, for the status report; the check above
                // always looks at the running services again.
                permissionStatusCache.put(type, false);
            }
            // A type with no string other than screen recording returns false without writing the
            // cache.
            return false;
        }
        
        // This is the only place a check reaches the system, and its answer is cached so later
        // calls skip the lookup.
        boolean granted = XXPermissions.isGranted(context, permission);
        permissionStatusCache.put(type, granted);
        return granted;
    }
    
    /**
     * 检查多个权限是否都已授予
     */
    public static boolean arePermissionsGranted(@NonNull Context context, @NonNull PermissionType... types) {
        // Stops at the first type that is not granted, so later types are neither checked nor
        // cached; an empty argument list returns true.
        for (PermissionType type : types) {
            if (!isPermissionGranted(context, type)) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * 申请单个权限
     */
    public static void requestPermission(@NonNull FragmentActivity activity, 
                                       @NonNull PermissionType permissionType,
                                       @Nullable PermissionCallback callback) {
        
        String permission = getPermissionString(permissionType);
        if (permission == null) {
            if (callback != null) {
                callback.onDenied("不支持的权限类型: " + permissionType);
            }
            return;
        }
        
        // The result sets this one type's cache entry to true or false before the callback runs,
        // so a check made inside the callback already sees the new state.
        XXPermissions.with(activity)
            .permission(permission)
            .request(new OnPermissionCallback() {
                @Override
                public void onGranted(@NonNull List<String> permissions, boolean all) {
                    // 更新缓存
                    permissionStatusCache.put(permissionType, true);
                    
                    if (callback != null) {
                        callback.onGranted();
                    }
                }
                
                @Override
                public void onDenied(@NonNull List<String> permissions, boolean never) {
                    // 更新缓存
                    permissionStatusCache.put(permissionType, false);
                    
                    if (callback != null) {
                        // The never flag only changes the message text; the cache entry is set to
                        // false either way.
                        callback.onDenied(never ? "权限被永久拒绝，请在设置中手动开启" : "权限被拒绝");
                    }
                }
            });
    }
    
    /**
     * 申请多个权限（使用XXPermissions的批量申请）
     */
    public static void requestPermissions(@NonNull FragmentActivity activity, 
                                        @NonNull PermissionType[] permissionTypes,
                                        @Nullable PermissionGroupCallback callback) {
        
        // 转换为XXPermissions支持的权限字符串列表
        List<String> permissionStrings = new ArrayList<>();
        // validPermissionTypes is kept in the same order as permissionStrings, so the callbacks
        // below can map the library's string lists back to types.
        List<PermissionType> validPermissionTypes = new ArrayList<>();
        
        for (PermissionType type : permissionTypes) {
            String permissionString = getPermissionString(type);
            if (permissionString != null) {
                permissionStrings.add(permissionString);
                validPermissionTypes.add(type);
            }
        }
        
        // If every type was dropped, for example a request for only
        // FOREGROUND_SERVICE_MEDIA_PROJECTION, the group is reported as all granted with no dialog
        // and no cache writes.
        if (permissionStrings.isEmpty()) {
            if (callback != null) {
                callback.onAllGranted();
            }
            return;
        }
        
        // 使用XXPermissions批量申请
        XXPermissions.with(activity)
            .permission(permissionStrings)
            .request(new OnPermissionCallback() {
                @Override
                public void onGranted(@NonNull List<String> permissions, boolean all) {
                    // Only a full grant marks all valid types true; a partial grant sorts each
                    // type by the granted list.
                    if (all) {
                        // 所有权限都已授予
                        // 更新所有权限的缓存
                        for (PermissionType type : validPermissionTypes) {
                            // Only types that had a string are marked true; types dropped before
                            // the request keep whatever entry they had.
                            permissionStatusCache.put(type, true);
                        }
                        
                        if (callback != null) {
                            callback.onAllGranted();
                        }
                    } else {
                        // 部分权限被授予
                        List<PermissionType> granted = new ArrayList<>();
                        List<PermissionType> denied = new ArrayList<>();
                        
                        for (PermissionType type : validPermissionTypes) {
                            // Sorted by this request's granted list, which also updates the cache.
                            boolean isGranted = permissions.contains(getPermissionString(type));
                            permissionStatusCache.put(type, isGranted);
                            if (isGranted) {
                                granted.add(type);
                            } else {
                                denied.add(type);
                            }
                        }
                        
                        if (callback != null) {
                            callback.onPartialGranted(granted, denied);
                        }
                    }
                }
                
                @Override
                public void onDenied(@NonNull List<String> permissions, boolean never) {
                    // 权限被拒绝：只更新被拒绝权限的缓存
                    for (PermissionType type : validPermissionTypes) {
                        if (permissions.contains(getPermissionString(type))) {
                            // Only types named in the denied list are set to false; every other
                            // type keeps its current entry.
                            permissionStatusCache.put(type, false);
                        }
                    }
                    
                    // After a partial grant the library also reports the granted part, which
                    // onPartialGranted has already passed on.
                    if (callback != null && permissions.size() == permissionStrings.size()) {
                        // Worked case: three strings are requested, and one is granted while two
                        // are denied. onGranted with all false has already sent onPartialGranted,
                        // and here the list holds 2 entries against 3, so onDenied is skipped.
                        // onDenied fires only when all 3 are denied.
                        callback.onDenied(never ? "权限被永久拒绝，请在设置中手动开启" : "权限被拒绝");
                    }
                }
            });
    }
    
    /**
     * 申请MediaProjection权限（特殊处理）
     */
    public static ActivityResultLauncher<Intent> createMediaProjectionLauncher(
            @NonNull FragmentActivity activity,
            @Nullable PermissionCallback grantedCallback,
            @Nullable PermissionCallback deniedCallback) {
        
        // AndroidX requires registerForActivityResult to be called before the activity reaches the
        // STARTED state, so this launcher must be created during setup and launched later.
        return activity.registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // Success needs both RESULT_OK and a non-null result Intent, so a missing Intent
                // counts as a denial. The data is saved before the service is started with it.
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    // 保存权限信息
                    PermissionUtils.saveMediaProjectionData(activity, result.getData());
                    
                    // 更新权限状态缓存
                    permissionStatusCache.put(PermissionType.FOREGROUND_SERVICE_MEDIA_PROJECTION, true);
                    
                    // 立即启动截屏服务
                    PermissionUtils.startScreenRecorderService(activity, result.getData());
                    
                    // grantedCallback only receives onGranted and deniedCallback only receives
                    // onDenied; each is checked for null on its own, so either may be omitted.
                    if (grantedCallback != null) {
                        grantedCallback.onGranted();
                    }
                } else {
                    // 权限被拒绝
                    permissionStatusCache.put(PermissionType.FOREGROUND_SERVICE_MEDIA_PROJECTION, false);
                    
                    if (deniedCallback != null) {
                        deniedCallback.onDenied("屏幕录制权限被拒绝");
                    }
                }
            }
        );
    }

    
    /**
     * 清除权限状态缓存
     */
    public static void clearPermissionCache() {
        // After clearing, the next isPermissionGranted call for each type asks the system again.
        // This is how grants changed outside these requests become visible.
        permissionStatusCache.clear();
    }
    
    /**
     * 获取权限状态报告
     */
    public static String getPermissionStatusReport(@NonNull Context context) {
        StringBuilder report = new StringBuilder();
        report.append("=== 权限状态报告 ===\n");
        
        // Calls isPermissionGranted for every type, so building the report also writes a cache
        // entry for every type.
        for (PermissionType type : PermissionType.values()) {
            boolean granted = isPermissionGranted(context, type);
            report.append(type.name()).append(": ").append(granted ? "已授予" : "未授予").append("\n");
        }
        
        return report.toString();
    }

    
    /**
     * 权限回调接口
     */
    public interface PermissionCallback {
        void onGranted();
        void onDenied(String message);
    }
    
    /**
     * 权限组回调接口
     */
    public interface PermissionGroupCallback {
        void onAllGranted();
        /**
         * Both lists hold only types that were requested with a string, in request order, and
         * together they cover all of them.
         */
        void onPartialGranted(List<PermissionType> granted, List<PermissionType> denied);
        void onDenied(String message);
    }
}
