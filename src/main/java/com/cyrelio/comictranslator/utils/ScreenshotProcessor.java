/*
 * Turns a captured Image into a Bitmap of exactly the image's size. It copies the first plane, row
 * padding included, into a wider temporary bitmap and then crops the padding off. Any exception is
 * logged and gives null.
 */
package com.cyrelio.comictranslator.utils;

import android.graphics.Bitmap;
import android.media.Image;

import java.nio.ByteBuffer;

/**
 * 截图处理工具类
 * 负责处理屏幕截图的裁切
 */
public class ScreenshotProcessor {
    
    private static final String TAG = "ScreenshotProcessor";
    
    /**
     * 处理截图，去除行填充造成的多余像素
     * @param image 原始截图
     * @return 处理后的位图
     */
    public static Bitmap processScreenshotImage(Image image) {
        try {
            int width = image.getWidth();
            int height = image.getHeight();
            
            android.util.Log.d(TAG, "截图尺寸: " + width + "x" + height);
            
            final Image.Plane[] planes = image.getPlanes();
            
            final Image.Plane plane = planes[0];
            ByteBuffer buffer = plane.getBuffer();
            
            final int pixelStride = plane.getPixelStride();
            final int rowStride = plane.getRowStride();
            // Example: width 1080, pixelStride 4 and rowStride 4352 give 32 padding bytes, which
            // is 8 extra pixels per row, so the temporary bitmap is 1088 wide.
            final int rowPadding = rowStride - pixelStride * width;
            
            // 创建位图时考虑行填充
            Bitmap bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, 
                    Bitmap.Config.ARGB_8888);
            // The buffer is copied sequentially, so the bitmap's row width in bytes has to equal
            // rowStride, or every row after the first would shift.
            bitmap.copyPixelsFromBuffer(buffer);
            
            // 裁剪到真实尺寸
            Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
            
            // 释放原bitmap
            bitmap.recycle();
            
            android.util.Log.d(TAG, "截图处理完成: " + croppedBitmap.getWidth() + "x" + croppedBitmap.getHeight());
            return croppedBitmap;
        } catch (Exception e) {
            android.util.Log.e(TAG, "截图处理失败", e);
            return null;
        }
    }
}
