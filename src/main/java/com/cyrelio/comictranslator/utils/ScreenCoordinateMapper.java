/*
 * Converts points and rectangles between screenshot pixel coordinates and on-screen coordinates,
 * using per-axis scale and offset values from LocalDeviceConfig. The config is a snapshot read
 * from SharedPreferencesUtil at construction and again only when refreshConfig is called. While
 * the config is not calibrated, every mapping returns its input coordinates unchanged.
 */
package com.cyrelio.comictranslator.utils;

import android.content.Context;

import com.cyrelio.comictranslator.model.local.LocalDeviceConfig;

/**
 * 屏幕坐标映射工具类
 * 负责在截图坐标和屏幕坐标之间进行双向转换
 * 处理全面屏偏移
 */
public class ScreenCoordinateMapper {
    
    private static final String TAG = "ScreenCoordinateMapper";
    
    /**
     * Snapshot of the saved device config; later changes to the stored values are not seen until
     * refreshConfig runs.
     */
    private LocalDeviceConfig mLocalDeviceConfig;
    

    
    public ScreenCoordinateMapper(Context context) {
        mLocalDeviceConfig = SharedPreferencesUtil.getLocalDeviceConfig();
    }
    
    /**
     * 将截图坐标转换为屏幕坐标
     * @param screenshotX 截图X坐标
     * @param screenshotY 截图Y坐标
     * @return 屏幕坐标的 [x, y] 数组
     */
    public int[] screenshotToScreen(int screenshotX, int screenshotY) {
        // 检查是否已校准屏幕偏移值
        if (!mLocalDeviceConfig.isScreenOffsetCalibrated()) {
            // Without calibration the two coordinate spaces are treated as identical.
            Log.w(TAG, "未校准全面屏偏移值，使用原始坐标");
            return new int[]{screenshotX, screenshotY};
        }
        
        // 获取校准后的缩放比例和偏移值
        double scaleX = mLocalDeviceConfig.getScreenScaleX();
        double scaleY = mLocalDeviceConfig.getScreenScaleY();
        int offsetX = mLocalDeviceConfig.getScreenOffsetX();
        int offsetY = mLocalDeviceConfig.getScreenOffsetY();
        
        // 坐标转换：先减去偏移值，再除以缩放比例
        int screenX = (int) ((screenshotX - offsetX) / scaleX);
        // Example: screenshot x 1100, offset 20, scale 2.0 gives (1100 − 20) / 2.0 = 540. The int
        // cast truncates toward zero, so 540.5 becomes 540. A scale of 0 makes the division
        // infinite, and the cast clamps the result to the int limits.
        int screenY = (int) ((screenshotY - offsetY) / scaleY);
        
        Log.d(TAG, String.format("坐标映射: 截图(%d, %d) -> 屏幕(%d, %d), 缩放(%.2f, %.2f), 偏移(%d, %d)",
                screenshotX, screenshotY, screenX, screenY, scaleX, scaleY, offsetX, offsetY));
        
        return new int[]{screenX, screenY};
    }
    
    /**
     * 将屏幕坐标转换为截图坐标
     * @param screenX 屏幕X坐标
     * @param screenY 屏幕Y坐标
     * @return 截图坐标的 [x, y] 数组
     */
    public int[] screenToScreenshot(int screenX, int screenY) {
        // 检查是否已校准屏幕偏移值
        if (!mLocalDeviceConfig.isScreenOffsetCalibrated()) {
            Log.w(TAG, "未校准全面屏偏移值，使用原始坐标");
            return new int[]{screenX, screenY};
        }
        
        // 获取校准后的缩放比例和偏移值
        double scaleX = mLocalDeviceConfig.getScreenScaleX();
        double scaleY = mLocalDeviceConfig.getScreenScaleY();
        int offsetX = mLocalDeviceConfig.getScreenOffsetX();
        int offsetY = mLocalDeviceConfig.getScreenOffsetY();
        
        // 坐标转换：先乘以缩放比例，再加上偏移值
        int screenshotX = (int) (screenX * scaleX + offsetX);
        // Inverse of screenshotToScreen: 540 × 2.0 + 20 = 1100. Because the forward mapping
        // truncates, a round trip can be off by a pixel; 1101 maps to 540, which maps back to
        // 1100.
        int screenshotY = (int) (screenY * scaleY + offsetY);
        
        Log.d(TAG, String.format("坐标映射: 屏幕(%d, %d) -> 截图(%d, %d), 缩放(%.2f, %.2f), 偏移(%d, %d)",
                screenX, screenY, screenshotX, screenshotY, scaleX, scaleY, offsetX, offsetY));
        
        return new int[]{screenshotX, screenshotY};
    }
    
    /**
     * 将截图坐标数组转换为屏幕坐标数组
     * @param screenshotCoords 截图坐标数组 [left, top, right, bottom]
     * @return 屏幕坐标数组 [left, top, right, bottom]
     */
    public int[] mapRectScreenshotToScreen(int[] screenshotCoords) {
        // An array of the wrong length comes back as the same unmapped object, so the caller
        // cannot tell it was rejected except by the log.
        if (screenshotCoords.length != 4) {
            Log.e(TAG, "矩形坐标数组长度必须为4");
            return screenshotCoords;
        }
        
        // A new array is filled, so the caller's input array is left as it was.
        int[] result = new int[4];
        
        // 转换左上角坐标
        int[] topLeft = screenshotToScreen(screenshotCoords[0], screenshotCoords[1]);
        result[0] = topLeft[0];
        result[1] = topLeft[1];
        
        // 转换右下角坐标
        int[] bottomRight = screenshotToScreen(screenshotCoords[2], screenshotCoords[3]);
        result[2] = bottomRight[0];
        result[3] = bottomRight[1];
        
        return result;
    }
    
    /**
     * 将屏幕坐标数组转换为截图坐标数组
     * @param screenCoords 屏幕坐标数组 [left, top, right, bottom]
     * @return 截图坐标数组 [left, top, right, bottom]
     */
    public int[] mapRectScreenToScreenshot(int[] screenCoords) {
        if (screenCoords.length != 4) {
            Log.e(TAG, "矩形坐标数组长度必须为4");
            return screenCoords;
        }
        
        int[] result = new int[4];
        
        // 转换左上角坐标
        int[] topLeft = screenToScreenshot(screenCoords[0], screenCoords[1]);
        result[0] = topLeft[0];
        result[1] = topLeft[1];
        
        // 转换右下角坐标
        int[] bottomRight = screenToScreenshot(screenCoords[2], screenCoords[3]);
        result[2] = bottomRight[0];
        result[3] = bottomRight[1];
        
        return result;
    }
    
    /**
     * 检查是否已校准
     * @return 是否已校准屏幕偏移值
     */
    public boolean isCalibrated() {
        return mLocalDeviceConfig.isScreenOffsetCalibrated();
    }
    
    /**
     * 获取校准信息字符串
     * @return 校准信息
     */
    public String getCalibrationInfo() {
        // Returns a fixed text when uncalibrated instead of formatting default values.
        if (!isCalibrated()) {
            return "未校准";
        }
        return String.format("缩放(%.2f, %.2f), 偏移(%d, %d)", 
                mLocalDeviceConfig.getScreenScaleX(), mLocalDeviceConfig.getScreenScaleY(),
                mLocalDeviceConfig.getScreenOffsetX(), mLocalDeviceConfig.getScreenOffsetY());
    }
    

    
    /**
     * 刷新配置（从SharedPreferences重新读取）
     * @param context 上下文
     */
    public void refreshConfig(Context context) {
        // Rereads the stored config so that a calibration saved elsewhere takes effect for later
        // mappings.
        mLocalDeviceConfig = SharedPreferencesUtil.getLocalDeviceConfig();
    }
}
