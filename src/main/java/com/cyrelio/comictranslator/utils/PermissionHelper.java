/*
 * Maps app features to permission requests and checks. Each request helper looks up the feature's
 * required PermissionType list in PermissionConfig and hands it to
 * PermissionManager.requestPermissions as one batch. It then relays the three-way group result
 * into a PermissionResultCallback. The can* checks and the summary only ask PermissionConfig
 * whether a feature's permissions are granted, so they never show a dialog.
 * requestSmartPermissions checks features in a fixed order and requests only the first missing
 * one, so a caller that wants every feature must call it again after each result.
 */
package com.cyrelio.comictranslator.utils;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

/**
 * 权限辅助工具类
 * 
 * 提供便捷的权限申请和检查方法
 */
public class PermissionHelper {
    
    private static final String TAG = "PermissionHelper";
    
    /**
     * 权限申请结果回调
     */
    public interface PermissionResultCallback {
        void onSuccess();
        void onFailure(String message);
        /**
         * Receives the types granted and the types still denied from the same batch; it is reached
         * only through onPartialGranted, when the user granted some but not all of the batch.
         */
        void onPartialSuccess(List<PermissionManager.PermissionType> granted, 
                             List<PermissionManager.PermissionType> denied);
    }
    
    /**
     * 为特定功能模块申请权限
     */
    public static void requestFeaturePermissions(FragmentActivity activity, 
                                               PermissionConfig.Feature feature, 
                                               PermissionResultCallback callback) {
        List<PermissionManager.PermissionType> permissions = 
            PermissionConfig.getRequiredPermissions(feature);
        
        // An empty list from PermissionConfig finishes at once with onSuccess, without asking
        // PermissionManager or showing any system dialog.
        if (permissions.isEmpty()) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        
        // The list is passed as an array in its own order. PermissionManager drops types it cannot
        // turn into a permission string, and if none are left it reports all granted, which
        // arrives here as onSuccess.
        PermissionManager.requestPermissions(activity, 
            permissions.toArray(new PermissionManager.PermissionType[0]),
            new PermissionManager.PermissionGroupCallback() {
                @Override
                public void onAllGranted() {
                    Log.d(TAG, "功能模块 " + feature.name() + " 的所有权限已授予");
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
                
                @Override
                public void onDenied(String message) {
                    Log.e(TAG, "功能模块 " + feature.name() + " 权限被拒绝: " + message);
                    if (callback != null) {
                        callback.onFailure(message);
                    }
                }
                
                @Override
                public void onPartialGranted(List<PermissionManager.PermissionType> granted, 
                                           List<PermissionManager.PermissionType> denied) {
                    Log.w(TAG, "功能模块 " + feature.name() + " 部分权限被授予");
                    if (callback != null) {
                        // Both lists pass through unchanged from PermissionManager, which has
                        // already written each type's outcome into its status cache before this
                        // runs.
                        callback.onPartialSuccess(granted, denied);
                    }
                }
            });
    }
    
    /**
     * 申请屏幕录制相关权限
     */
    public static void requestScreenRecordingPermissions(FragmentActivity activity, 
                                                       PermissionResultCallback callback) {
        // This wrapper and the four below only fix which feature is passed on; their results come
        // back through the same relaying as requestFeaturePermissions.
        requestFeaturePermissions(activity, PermissionConfig.Feature.SCREEN_RECORDING, callback);
    }
    
    /**
     * 申请悬浮窗相关权限
     */
    public static void requestOverlayPermissions(FragmentActivity activity, 
                                               PermissionResultCallback callback) {
        requestFeaturePermissions(activity, PermissionConfig.Feature.OVERLAY_WINDOW, callback);
    }
    
    /**
     * 申请存储相关权限
     */
    public static void requestStoragePermissions(FragmentActivity activity, 
                                               PermissionResultCallback callback) {
        requestFeaturePermissions(activity, PermissionConfig.Feature.STORAGE_ACCESS, callback);
    }
    
    /**
     * 申请网络相关权限
     */
    public static void requestNetworkPermissions(FragmentActivity activity, 
                                               PermissionResultCallback callback) {
        requestFeaturePermissions(activity, PermissionConfig.Feature.NETWORK_ACCESS, callback);
    }
    
    /**
     * 申请完整功能所需的所有权限
     */
    public static void requestAllPermissions(FragmentActivity activity, 
                                           PermissionResultCallback callback) {
        requestFeaturePermissions(activity, PermissionConfig.Feature.FULL_FEATURE, callback);
    }
    
    /**
     * 智能权限申请：按优先级申请权限
     */
    public static void requestSmartPermissions(FragmentActivity activity, Context context, 
                                             PermissionResultCallback callback) {
        // 按优先级申请权限
        if (!PermissionConfig.isFeaturePermissionGranted(context, PermissionConfig.Feature.BASIC_FUNCTION)) {
            // The context is used for the checks and the activity for the request. Only the first
            // missing feature in the order basic, network, storage, overlay, screen recording is
            // requested, and the callback reports on that feature alone. Example: with basic and
            // network granted but storage missing, only STORAGE_ACCESS is requested, and overlay
            // and screen recording are not checked until the next call.
            requestFeaturePermissions(activity, PermissionConfig.Feature.BASIC_FUNCTION, callback);
        } else if (!PermissionConfig.isFeaturePermissionGranted(context, PermissionConfig.Feature.NETWORK_ACCESS)) {
            requestFeaturePermissions(activity, PermissionConfig.Feature.NETWORK_ACCESS, callback);
        } else if (!PermissionConfig.isFeaturePermissionGranted(context, PermissionConfig.Feature.STORAGE_ACCESS)) {
            requestFeaturePermissions(activity, PermissionConfig.Feature.STORAGE_ACCESS, callback);
        } else if (!PermissionConfig.isFeaturePermissionGranted(context, PermissionConfig.Feature.OVERLAY_WINDOW)) {
            requestFeaturePermissions(activity, PermissionConfig.Feature.OVERLAY_WINDOW, callback);
        } else if (!PermissionConfig.isFeaturePermissionGranted(context, PermissionConfig.Feature.SCREEN_RECORDING)) {
            requestFeaturePermissions(activity, PermissionConfig.Feature.SCREEN_RECORDING, callback);
        } else {
            // 所有权限都已授予
            if (callback != null) {
                // Reached only when all five features checked above are already granted, so
                // success is reported without any request.
                callback.onSuccess();
            }
        }
    }
    
    /**
     * 获取权限状态摘要
     */
    public static String getPermissionSummary(Context context) {
        StringBuilder summary = new StringBuilder();
        summary.append("=== 权限状态摘要 ===\n");
        
        // One line per Feature constant in declaration order, each marked with a tick or a cross;
        // building it only reads status and never requests anything.
        for (PermissionConfig.Feature feature : PermissionConfig.Feature.values()) {
            boolean granted = PermissionConfig.isFeaturePermissionGranted(context, feature);
            summary.append(feature.name()).append(": ")
                   .append(granted ? "✓" : "✗").append("\n");
        }
        
        return summary.toString();
    }
    
    /**
     * 检查是否可以开始使用应用
     */
    public static boolean canAppRun(Context context) {
        // Only the basic feature gates whether the app can start; the other features are not
        // needed for a true result.
        return PermissionConfig.isFeaturePermissionGranted(context, PermissionConfig.Feature.BASIC_FUNCTION);
    }
    
    /**
     * 检查是否可以进行翻译
     */
    public static boolean canTranslate(Context context) {
        // Translation needs both the network and the storage feature; the storage check is skipped
        // when network is not granted.
        return PermissionConfig.isFeaturePermissionGranted(context, PermissionConfig.Feature.NETWORK_ACCESS) &&
               PermissionConfig.isFeaturePermissionGranted(context, PermissionConfig.Feature.STORAGE_ACCESS);
    }
    
    /**
     * 检查是否可以使用截屏功能
     */
    public static boolean canScreenRecord(Context context) {
        // Screen recording and overlay are each judged by their own single feature check.
        return PermissionConfig.isFeaturePermissionGranted(context, PermissionConfig.Feature.SCREEN_RECORDING);
    }
    
    /**
     * 检查是否可以显示悬浮窗
     */
    public static boolean canShowOverlay(Context context) {
        return PermissionConfig.isFeaturePermissionGranted(context, PermissionConfig.Feature.OVERLAY_WINDOW);
    }
}
