/*
 * Answers connectivity questions through the system ConnectivityManager. Each method first returns
 * a fixed fallback when the context or the manager is null. isNetworkConnected and getNetworkType
 * look only at the active network. hasNetworkConnection scans every network the manager reports
 * and succeeds on the first one in the CONNECTED state.
 */
package com.cyrelio.comictranslator.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络工具类
 */
public class NetworkUtil {
    private static final String TAG = "NetworkUtil";
    
    /**
     * 检测网络连接状态
     * @param context 上下文
     * @return true-有网络连接，false-无网络连接
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        
        ConnectivityManager connectivityManager = (ConnectivityManager) 
            context.getSystemService(Context.CONNECTIVITY_SERVICE);
        
        if (connectivityManager == null) {
            return false;
        }
        
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Null active network info means there is no default network, which counts as
        // disconnected.
        boolean isConnected = networkInfo != null && networkInfo.isConnected();
        
        Log.d(TAG, "网络连接状态: " + (isConnected ? "已连接" : "未连接"));
        return isConnected;
    }
    
    /**
     * 检测网络连接（遍历所有网络）
     * @param context 上下文
     * @return true-有网络连接，false-无网络连接
     */
    public static boolean hasNetworkConnection(Context context) {
        if (context == null) {
            return false;
        }
        
        ConnectivityManager connectivityManager = (ConnectivityManager) 
            context.getSystemService(Context.CONNECTIVITY_SERVICE);
        
        if (connectivityManager == null) {
            return false;
        }
        
        NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
        // A null array is treated as no networks. The loop stops at the first CONNECTED entry, so
        // only that entry's type name is logged.
        if (networkInfos != null) {
            for (NetworkInfo networkInfo : networkInfos) {
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    Log.d(TAG, "检测到网络连接: " + networkInfo.getTypeName());
                    return true;
                }
            }
        }
        
        Log.d(TAG, "未检测到网络连接");
        return false;
    }
    
    /**
     * 获取网络类型
     * @param context 上下文
     * @return 网络类型字符串
     */
    public static String getNetworkType(Context context) {
        if (context == null) {
            return "未知";
        }
        
        ConnectivityManager connectivityManager = (ConnectivityManager) 
            context.getSystemService(Context.CONNECTIVITY_SERVICE);
        
        if (connectivityManager == null) {
            return "未知";
        }
        
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A missing or disconnected active network gives 无网络, while a null context or manager
        // gives 未知, so the two results mean different things.
        if (networkInfo != null && networkInfo.isConnected()) {
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return "WiFi";
                case ConnectivityManager.TYPE_MOBILE:
                    return "移动网络";
                // Types other than WiFi and mobile, such as Ethernet, fall into this catch-all
                // label.
                default:
                    return "其他网络";
            }
        }
        
        return "无网络";
    }
}
