/*
 * Maps app features to the PermissionManager.PermissionType values they need, and turns those
 * values into Chinese display names and purpose texts. isFeaturePermissionGranted and
 * getFeaturePermissionReport both start from getRequiredPermissions and ask
 * PermissionManager.isPermissionGranted about each entry. The first stops at the first missing
 * permission, while the report checks every entry. Each feature's list is a fixed set of enum
 * constants written in its own case.
 */
package com.cyrelio.comictranslator.utils;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

/**
 * 权限配置类
 * 管理不同功能所需的权限
 */
public class PermissionConfig {
    
    /**
     * 功能类型枚举
     */
    public enum Feature {
        BASIC_FUNCTION,     // 基础功能
        SCREEN_RECORDING,   // 屏幕录制
        OVERLAY_WINDOW,     // 悬浮窗
        STORAGE_ACCESS,     // 存储访问
        NETWORK_ACCESS,     // 网络访问
        /**
         * FULL_FEATURE is not derived from the others. Its list repeats every permission of the
         * five other features and adds VIBRATE, WAKE_LOCK and PHONE_STATE, all written out by
         * hand.
         */
        FULL_FEATURE        // 完整功能
    }
    
    /**
     * 获取功能所需的权限列表
     * @param feature 功能类型
     * @return 权限列表
     */
    public static List<PermissionManager.PermissionType> getRequiredPermissions(Feature feature) {
        // A null feature throws NullPointerException at this switch. Each call builds a new
        // fixed-size list with Arrays.asList, so callers cannot add or remove entries.
        switch (feature) {
            case BASIC_FUNCTION:
                return Arrays.asList(
                    PermissionManager.PermissionType.INTERNET,
                    PermissionManager.PermissionType.NETWORK_STATE
                );
                
            case SCREEN_RECORDING:
                return Arrays.asList(
                    PermissionManager.PermissionType.FOREGROUND_SERVICE,
                    PermissionManager.PermissionType.FOREGROUND_SERVICE_MEDIA_PROJECTION
                );
                
            case OVERLAY_WINDOW:
                return Arrays.asList(
                    PermissionManager.PermissionType.SYSTEM_ALERT_WINDOW
                );
                
            case STORAGE_ACCESS:
                return Arrays.asList(
                    PermissionManager.PermissionType.STORAGE,
                    PermissionManager.PermissionType.READ_MEDIA_IMAGES
                );
                
            case NETWORK_ACCESS:
                return Arrays.asList(
                    PermissionManager.PermissionType.INTERNET,
                    PermissionManager.PermissionType.NETWORK_STATE,
                    PermissionManager.PermissionType.WIFI_STATE
                );
                
            // Eleven entries in total: the eight distinct permissions of the other five features
            // plus three that only this feature uses.
            case FULL_FEATURE:
                return Arrays.asList(
                    PermissionManager.PermissionType.INTERNET,
                    PermissionManager.PermissionType.NETWORK_STATE,
                    PermissionManager.PermissionType.WIFI_STATE,
                    PermissionManager.PermissionType.STORAGE,
                    PermissionManager.PermissionType.READ_MEDIA_IMAGES,
                    PermissionManager.PermissionType.SYSTEM_ALERT_WINDOW,
                    PermissionManager.PermissionType.FOREGROUND_SERVICE,
                    PermissionManager.PermissionType.FOREGROUND_SERVICE_MEDIA_PROJECTION,
                    PermissionManager.PermissionType.VIBRATE,
                    PermissionManager.PermissionType.WAKE_LOCK,
                    PermissionManager.PermissionType.PHONE_STATE
                );
                
            default:
                // None of the six features reaches this branch. It returns an empty list, for
                // which isFeaturePermissionGranted would return true.
                return Arrays.asList();
        }
    }
    
    /**
     * 获取权限显示名称
     * @param permissionType 权限类型
     * @return 显示名称
     */
    public static String getPermissionDisplayName(PermissionManager.PermissionType permissionType) {
        // Types without a case here fall to 未知权限, and a null permissionType throws
        // NullPointerException at the switch.
        switch (permissionType) {
            case INTERNET:
                return "网络访问权限";
            case NETWORK_STATE:
                return "网络状态权限";
            case WIFI_STATE:
                return "WiFi状态权限";
            case STORAGE:
                return "存储权限";
            case READ_MEDIA_IMAGES:
                return "图片访问权限";
            case SYSTEM_ALERT_WINDOW:
                return "悬浮窗权限";
            case FOREGROUND_SERVICE:
                return "前台服务权限";
            case FOREGROUND_SERVICE_MEDIA_PROJECTION:
                return "屏幕录制权限";
            case VIBRATE:
                return "震动权限";
            case WAKE_LOCK:
                return "唤醒锁权限";
            case PHONE_STATE:
                return "设备信息权限";
            default:
                return "未知权限";
        }
    }
    
    /**
     * 获取权限描述
     * @param permissionType 权限类型
     * @return 权限描述
     */
    public static String getPermissionDescription(PermissionManager.PermissionType permissionType) {
        // The cases mirror getPermissionDisplayName, so a new PermissionType needs an entry in
        // both switches.
        switch (permissionType) {
            case INTERNET:
                return "用于连接网络，获取翻译服务";
            case NETWORK_STATE:
                return "用于检测网络连接状态";
            case WIFI_STATE:
                return "用于检测WiFi连接状态";
            case STORAGE:
                return "用于保存翻译结果和缓存文件";
            case READ_MEDIA_IMAGES:
                return "用于读取图片进行OCR识别";
            case SYSTEM_ALERT_WINDOW:
                return "用于显示悬浮窗，提供快捷操作";
            case FOREGROUND_SERVICE:
                return "用于保持屏幕录制服务运行";
            case FOREGROUND_SERVICE_MEDIA_PROJECTION:
                return "用于录制屏幕内容进行翻译";
            case VIBRATE:
                return "用于操作反馈震动";
            case WAKE_LOCK:
                return "用于保持设备唤醒状态";
            case PHONE_STATE:
                return "用于获取设备信息";
            default:
                return "未知权限用途";
        }
    }
    
    /**
     * 检查功能是否可用
     * @param context 上下文
     * @param feature 功能类型
     * @return 是否可用
     */
    public static boolean isFeaturePermissionGranted(Context context, Feature feature) {
        List<PermissionManager.PermissionType> requiredPermissions = getRequiredPermissions(feature);
        
        // Stops at the first missing permission. For STORAGE_ACCESS, a denied STORAGE returns
        // false without checking READ_MEDIA_IMAGES, and an empty list returns true.
        for (PermissionManager.PermissionType permission : requiredPermissions) {
            if (!PermissionManager.isPermissionGranted(context, permission)) {
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * 获取权限检查报告
     * @param context 上下文
     * @param feature 功能类型
     * @return 权限检查报告
     */
    public static String getFeaturePermissionReport(Context context, Feature feature) {
        StringBuilder report = new StringBuilder();
        // The header uses the enum constant name, e.g. "=== OVERLAY_WINDOW 权限状态 ===".
        report.append("=== ").append(feature.name()).append(" 权限状态 ===\n");
        
        List<PermissionManager.PermissionType> requiredPermissions = getRequiredPermissions(feature);
        
        // Every permission is checked even after a denied one. For example, OVERLAY_WINDOW without
        // the overlay grant yields the header plus the line "悬浮窗权限: 未授予".
        for (PermissionManager.PermissionType permission : requiredPermissions) {
            boolean granted = PermissionManager.isPermissionGranted(context, permission);
            String status = granted ? "已授予" : "未授予";
            report.append(getPermissionDisplayName(permission)).append(": ").append(status).append("\n");
        }
        
        return report.toString();
    }
}
