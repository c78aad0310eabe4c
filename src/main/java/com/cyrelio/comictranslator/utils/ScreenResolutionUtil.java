/*
 * Gathers display measurements from several Android sources into one ScreenInfo. DisplayMetrics
 * come from resources, and the real and usable sizes from the default Display. Status and
 * navigation bar heights come from system dimension resources, and dp sizes from Configuration.
 * getScreenInfo builds a fresh ScreenInfo on every call, and every other static method calls it
 * and reads one or two fields, so each call queries the system again and nothing is kept between
 * calls.
 */
package com.cyrelio.comictranslator.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * 屏幕分辨率工具类
 * 用于获取设备的实际显示器分辨率信息
 */
public class ScreenResolutionUtil {
    
    private static final String TAG = "ScreenResolutionUtil";
    
    /**
     * 屏幕分辨率信息类
     */
    public static class ScreenInfo {
        /** DisplayMetrics 获取的分辨率 */
        public int displayWidth;
        /**
         * Public mutable fields with no constructor: any value that getScreenInfo does not set
         * keeps Java's default of 0.
         */
        public int displayHeight;
        
        /** Display getRealSize 获取的实际物理分辨率 */
        public int realWidth;
        public int realHeight;
        
        /** 屏幕密度相关 */
        public float density;
        public float scaledDensity;
        public int densityDpi;
        
        /** 系统UI高度 */
        public int statusBarHeight;
        /**
         * Both bar heights stay 0 when the platform has no such dimension resource, or when
         * getScreenInfo fails before reaching them.
         */
        public int navigationBarHeight;
        
        /** 屏幕尺寸信息 */
        public int screenWidthDp;
        public int screenHeightDp;
        public int smallestScreenWidthDp;
        public int screenLayout;
        
        /** 可用屏幕尺寸（排除系统UI） */
        public int availableWidth;
        /**
         * Taken from Display.getSize, which leaves out some system decoration, while realWidth and
         * realHeight come from getRealSize and cover the whole display.
         */
        public int availableHeight;
        
        @Override
        public String toString() {
            return "ScreenInfo{" +
                    "displayWidth=" + displayWidth +
                    ", displayHeight=" + displayHeight +
                    ", density=" + density +
                    ", scaledDensity=" + scaledDensity +
                    ", densityDpi=" + densityDpi +
                    ", realWidth=" + realWidth +
                    ", realHeight=" + realHeight +
                    ", availableWidth=" + availableWidth +
                    ", availableHeight=" + availableHeight +
                    ", statusBarHeight=" + statusBarHeight +
                    ", navigationBarHeight=" + navigationBarHeight +
                    ", screenWidthDp=" + screenWidthDp +
                    ", screenHeightDp=" + screenHeightDp +
                    ", smallestScreenWidthDp=" + smallestScreenWidthDp +
                    ", screenLayout=" + screenLayout +
                    '}';
        }
        
        /**
         * 获取密度信息字符串
         * @return 格式化的密度信息字符串
         */
        public String getDensityInfo() {
            // One dp equals density pixels, so density is printed twice: once as the raw factor
            // and once as the pixel size of 1dp.
            return String.format("密度信息: density=%.2f, densityDpi=%d, 1dp=%.2fpx", 
                density, densityDpi, density);
        }
        
        /**
         * 将DP单位转换为PX单位
         * @param dp DP值
         * @return PX值
         */
        public float dpToPx(float dp) {
            // Example: density 2.75 turns 16dp into 44px.
            return dp * density;
        }
        
        /**
         * 将PX单位转换为DP单位
         * @param px PX值
         * @return DP值
         */
        public float pxToDp(float px) {
            // Inverse of dpToPx; if density stayed 0, float division gives infinity or NaN rather
            // than an exception.
            return px / density;
        }
    }
    
    /**
     * 获取完整的屏幕信息
     * @param context 上下文
     * @return ScreenInfo 包含所有屏幕信息的对象
     */
    public static ScreenInfo getScreenInfo(Context context) {
        ScreenInfo info = new ScreenInfo();
        
        // All four steps share one try, so an exception stops the filling at that step. The caller
        // still gets the partly filled object, with the later fields at 0.
        try {
            // 1. 获取 DisplayMetrics 信息
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            info.displayWidth = displayMetrics.widthPixels;
            info.displayHeight = displayMetrics.heightPixels;
            info.density = displayMetrics.density;
            info.scaledDensity = displayMetrics.scaledDensity;
            info.densityDpi = displayMetrics.densityDpi;
            
            // 2. 使用 WindowManager 获取实际物理分辨率
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            
            // 获取实际物理分辨率
            Point realSize = new Point();
            Point availableSize = new Point();
            // Both sizes come from the same Display: getRealSize includes the system bars, while
            // getSize gives the area apps can use.
            display.getRealSize(realSize);
            display.getSize(availableSize);
            
            info.realWidth = realSize.x;
            info.realHeight = realSize.y;
            info.availableWidth = availableSize.x;
            info.availableHeight = availableSize.y;
            
            // 3. 获取系统UI高度
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                info.statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
            
            resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                info.navigationBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
            
            // 4. 获取屏幕尺寸信息
            Configuration config = context.getResources().getConfiguration();
            info.screenLayout = config.screenLayout;
            info.screenWidthDp = config.screenWidthDp;
            info.screenHeightDp = config.screenHeightDp;
            info.smallestScreenWidthDp = config.smallestScreenWidthDp;
            
        } catch (Exception e) {
            Log.e(TAG, "获取屏幕信息时出错", e);
        }
        
        return info;
    }
    
    /**
     * 打印所有屏幕分辨率信息
     * @param context 上下文
     */
    public static void logScreenInfo(Context context) {
        // Calls getScreenInfo once, so every logged line comes from the same snapshot.
        ScreenInfo info = getScreenInfo(context);
        
        Log.d(TAG, "=== 设备实际分辨率信息 ===");
        Log.d(TAG, "DisplayMetrics - 宽度: " + info.displayWidth + ", 高度: " + info.displayHeight);
        Log.d(TAG, "DisplayMetrics - 密度: " + info.density + ", 缩放密度: " + info.scaledDensity + ", DPI: " + info.densityDpi);
        Log.d(TAG, "WindowManager.getRealSize - 实际分辨率: " + info.realWidth + "x" + info.realHeight);
        Log.d(TAG, "WindowManager.getSize - 可用尺寸: " + info.availableWidth + "x" + info.availableHeight);
        Log.d(TAG, "系统UI高度 - 状态栏: " + info.statusBarHeight + "px, 导航栏: " + info.navigationBarHeight + "px");
        Log.d(TAG, "Configuration - 屏幕布局: " + info.screenLayout + ", 屏幕宽度DP: " + info.screenWidthDp + 
              ", 屏幕高度DP: " + info.screenHeightDp + ", 最小屏幕宽度DP: " + info.smallestScreenWidthDp);
        Log.d(TAG, "=== 分辨率信息输出完成 ===");
    }
    
    /**
     * 获取真实的像素分辨率
     * @param context 上下文
     * @return 包含真实分辨率的字符串
     */
    public static String getRealResolution(Context context) {
        // The result looks like "1080x2400"; a failed lookup gives "0x0".
        ScreenInfo info = getScreenInfo(context);
        return info.realWidth + "x" + info.realHeight;
    }
    
    /**
     * 获取可用屏幕尺寸（排除系统UI）
     * @param context 上下文
     * @return 可用屏幕尺寸字符串
     */
    public static String getAvailableSize(Context context) {
        // Same format as getRealResolution, but built from the usable size.
        ScreenInfo info = getScreenInfo(context);
        return info.availableWidth + "x" + info.availableHeight;
    }
    
    /**
     * 获取DisplayMetrics显示的分辨率
     * @param context 上下文
     * @return DisplayMetrics分辨率字符串
     */
    public static String getDisplayMetricsSize(Context context) {
        ScreenInfo info = getScreenInfo(context);
        return info.displayWidth + "x" + info.displayHeight;
    }
    
    /**
     * 检查指定宽高是否与设备实际屏幕分辨率匹配
     * @param context 上下文
     * @param width 指定宽度
     * @param height 指定高度
     * @return 如果匹配返回true，否则false
     */
    public static boolean isViewSizeMatchScreen(Context context, int width, int height) {
        // Compares against the full real size, so a view sized to the usable area without the
        // system bars does not match.
        ScreenInfo info = getScreenInfo(context);
        return width == info.realWidth && height == info.realHeight;
    }
    
    /**
     * 获取控件宽高与设备实际屏幕尺寸的差异
     * @param context 上下文
     * @param viewWidth 控件宽度
     * @param viewHeight 控件高度
     * @return 差异信息数组 [宽度差异, 高度差异]
     */
    public static int[] getViewScreenSizeDifference(Context context, int viewWidth, int viewHeight) {
        // Signed differences, view minus screen: a 1080x2340 view on a 1080x2400 display gives [0,
        // -60].
        ScreenInfo info = getScreenInfo(context);
        return new int[]{
            viewWidth - info.realWidth,
            viewHeight - info.realHeight
        };
    }
    
    /**
     * 获取状态栏高度
     * @param context 上下文
     * @return 状态栏高度（像素）
     */
    public static int getStatusBarHeight(Context context) {
        // Each getter from here on builds a full ScreenInfo just to return one field, so calling
        // several in a row repeats every system query.
        ScreenInfo info = getScreenInfo(context);
        return info.statusBarHeight;
    }
    
    /**
     * 获取导航栏高度
     * @param context 上下文
     * @return 导航栏高度（像素）
     */
    public static int getNavigationBarHeight(Context context) {
        ScreenInfo info = getScreenInfo(context);
        return info.navigationBarHeight;
    }
    
    /**
     * 获取屏幕密度
     * @param context 上下文
     * @return 屏幕密度
     */
    public static float getDensity(Context context) {
        ScreenInfo info = getScreenInfo(context);
        return info.density;
    }
    
    /**
     * 获取屏幕DPI
     * @param context 上下文
     * @return 屏幕DPI
     */
    public static int getDensityDpi(Context context) {
        ScreenInfo info = getScreenInfo(context);
        return info.densityDpi;
    }
}
