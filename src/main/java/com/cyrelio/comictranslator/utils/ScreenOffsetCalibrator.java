/*
 * Measures where a screenshot's visible content sits by finding the box of pixels whose alpha is
 * above zero, then reports that box as a scale factor and an offset. calibrateScreenOffset gets
 * the bounds from findContentBounds and divides the content size by the bitmap size on each axis.
 * It takes the left and top gaps as offsets and hands the result to a CalibrationCallback. When a
 * scale leaves the range (0, 2], it reports scale 1 and offset 0 instead.
 * validateCalibrationResult applies the same scale range plus an offset limit to results held
 * elsewhere.
 */
package com.cyrelio.comictranslator.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕偏移值校准工具
 * 基于截图内容边界检测，计算出缩放系数和偏移量
 */
public class ScreenOffsetCalibrator {
    
    private static final String TAG = "ScreenOffsetCalibrator";
    
    /**
     * Gets onSuccess with scales and offsets, or onFailure with a message when the bitmap is null
     * or an exception is thrown. Calls happen on the caller's thread, since no work is posted
     * elsewhere.
     */
    public interface CalibrationCallback {
        void onSuccess(double xScale, double yScale, int xOffset, int yOffset);
        void onFailure(String error);
    }
    
    /**
     * 通过截图校准偏移值
     * @param context 上下文
     * @param screenshot 截图数据
     * @param callback 校准回调
     */
    public static void calibrateScreenOffset(Context context, Bitmap screenshot, CalibrationCallback callback) {
        if (screenshot == null) {
            if (callback != null) {
                callback.onFailure("截图数据为空");
            }
            return;
        }
        
        try {
            // 获取屏幕物理分辨率
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics realMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getRealMetrics(realMetrics);
            
            int physicalWidth = realMetrics.widthPixels;
            int physicalHeight = realMetrics.heightPixels;
            
            Log.d(TAG, "屏幕物理分辨率: " + physicalWidth + "x" + physicalHeight);
            Log.d(TAG, "截图分辨率: " + screenshot.getWidth() + "x" + screenshot.getHeight());
            
            // 检测截图中的有效区域（忽略透明边界）
            int[] contentBounds = findContentBounds(screenshot);
            int left = contentBounds[0];
            int top = contentBounds[1];
            int right = contentBounds[2];
            int bottom = contentBounds[3];
            
            Log.d(TAG, "有效内容区域: left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom);
            
            // 计算有效内容的实际尺寸
            int contentWidth = right - left + 1;
            int contentHeight = bottom - top + 1;
            
            // 计算缩放系数：内容尺寸相对于截图尺寸的比例
            double xScale = (double) contentWidth / screenshot.getWidth();
            double yScale = (double) contentHeight / screenshot.getHeight();
            
            // 计算偏移量：截图边缘到内容边缘的距离
            int leftOffset = left;
            // The -1 turns the inclusive right edge into a gap width; in the example, 1080 - 1079
            // - 1 = 0, and the bottom gap is 2400 - 2319 - 1 = 80.
            int rightOffset = screenshot.getWidth() - right - 1;
            int topOffset = top;
            int bottomOffset = screenshot.getHeight() - bottom - 1;
            
            // 内容从左边缘和上边缘开始：用它们作为X、Y轴偏移（对称裁切时与两边平均值相同）
            int xOffset = leftOffset;
            int yOffset = topOffset;
            
            Log.d(TAG, "计算结果 - 缩放系数: (" + xScale + ", " + yScale + "), 偏移量: (" + xOffset + ", " + yOffset + ")");
            
            // 输出详细的校准信息
            Log.d(TAG, "=== 校准详细信息 ===");
            Log.d(TAG, "屏幕物理分辨率: " + physicalWidth + "x" + physicalHeight);
            Log.d(TAG, "截图分辨率: " + screenshot.getWidth() + "x" + screenshot.getHeight());
            Log.d(TAG, "有效内容区域: " + contentWidth + "x" + contentHeight);
            Log.d(TAG, "内容区域位置: (" + left + ", " + top + ") -> (" + right + ", " + bottom + ")");
            Log.d(TAG, "左边偏移: " + left + " 像素");
            Log.d(TAG, "右边偏移: " + rightOffset + " 像素");
            Log.d(TAG, "上边偏移: " + top + " 像素");
            Log.d(TAG, "下边偏移: " + bottomOffset + " 像素");
            Log.d(TAG, "X轴缩放: " + String.format("%.4f", xScale) + " (内容宽度/截图宽度)");
            Log.d(TAG, "Y轴缩放: " + String.format("%.4f", yScale) + " (内容高度/截图高度)");
            Log.d(TAG, "X轴偏移: " + xOffset + " 像素 (内容左边缘)");
            Log.d(TAG, "Y轴偏移: " + yOffset + " 像素 (内容上边缘)");
            Log.d(TAG, "=== 校准详细信息结束 ===");
            
            // 验证结果合理性
            if (xScale <= 0 || yScale <= 0 || xScale > 2.0 || yScale > 2.0) {
                Log.w(TAG, "缩放系数异常，使用默认值");
                xScale = 1.0;
                yScale = 1.0;
                xOffset = 0;
                yOffset = 0;
            }
            
            if (callback != null) {
                callback.onSuccess(xScale, yScale, xOffset, yOffset);
            }
            
        } catch (Exception e) {
            Log.e(TAG, "计算偏移值失败", e);
            if (callback != null) {
                callback.onFailure("计算失败: " + e.getMessage());
            }
        }
    }
    
    /**
     * 查找截图中非透明内容的边界
     * @param bitmap 截图数据
     * @return 返回[left, top, right, bottom]数组
     */
    private static int[] findContentBounds(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        
        // top starts at height and minX at width as "not found" markers; any pixel with alpha
        // above zero lowers them, so they keep these values only when the whole bitmap is fully
        // transparent.
        int left = 0;
        int top = height;
        int bottom = 0;
        
        // 逐行扫描，记录含非透明像素的最上和最下一行
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = bitmap.getPixel(x, y);
                int alpha = Color.alpha(pixel);
                if (alpha > 0) {
                    if (y < top) {
                        top = y;
                    }
                    if (y > bottom) {
                        bottom = y;
                    }
                    break;
                }
            }
        }
        
        int minX = width;
        int right = 0;
        
        // 逐列扫描，记录含非透明像素的最左和最右一列
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int pixel = bitmap.getPixel(x, y);
                int alpha = Color.alpha(pixel);
                if (alpha > 0) {
                    if (x < minX) {
                        minX = x;
                    }
                    if (x > right) {
                        right = x;
                    }
                    break;
                }
            }
        }
        
        // 确保找到有效边界
        if (minX < width && top < height && right > 0 && bottom > 0) {
            left = minX;
        } else {
            Log.w(TAG, "未找到有效内容区域，使用默认值");
            right = width - 1;
            bottom = height - 1;
            top = 0;
        }
        
        Log.d(TAG, "透明检测结果 - 有效内容区域: left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom);
        
        return new int[]{left, top, right, bottom};
    }
    
    /**
     * 验证校准结果是否合理
     * @param xScale X轴缩放系数
     * @param yScale Y轴缩放系数
     * @param xOffset X轴偏移
     * @param yOffset Y轴偏移
     * @return 是否合理
     */
    public static boolean validateCalibrationResult(double xScale, double yScale, int xOffset, int yOffset) {
        // 检查缩放系数是否在合理范围内
        if (xScale <= 0 || yScale <= 0 || xScale > 2.0 || yScale > 2.0) {
            // Scales must lie in (0, 2], the same range that calibrateScreenOffset enforces before
            // it reports.
            Log.w(TAG, "缩放系数超出合理范围: (" + xScale + ", " + yScale + ")");
            return false;
        }
        
        // 检查偏移量是否合理
        if (Math.abs(xOffset) > 1000 || Math.abs(yOffset) > 1000) {
            // Offsets within 1000 pixels in either direction pass: -1000 and 1000 are accepted,
            // 1001 is not.
            Log.w(TAG, "偏移量过大: (" + xOffset + ", " + yOffset + ")");
            return false;
        }
        
        return true;
    }
}
