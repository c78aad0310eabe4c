/*
 * Supplies typefaces for drawing text, loading the regular font from the app's assets once and
 * keeping it in a static field shared by all callers. The bold getter and the vertical-text getter
 * both fall back on that regular font. When only Typeface.DEFAULT is cached, the vertical getter
 * probes a list of system family names instead. clearCache empties the static field, so the next
 * regular request reads the asset again.
 */
package com.cyrelio.comictranslator.utils;

import android.content.Context;
import android.graphics.Typeface;

public class FontUtils {
    private static final String TAG = "FontUtils";
    private static final String FONT_PATH = "NotoSansSC-Regular.otf";
    /**
     * Null means not loaded yet. After a failed load this holds Typeface.DEFAULT, so the asset is
     * not retried until clearCache runs.
     */
    private static Typeface notoSansSCRegular = null;

    /**
     * Get NotoSansSC Regular font
     * @param context Application context
     * @return Typeface
     */
    public static Typeface getNotoSansSCRegular(Context context) {
        if (notoSansSCRegular == null) {
            try {
                notoSansSCRegular = Typeface.createFromAsset(context.getAssets(), FONT_PATH);
                Log.d(TAG, "成功加载字体: " + FONT_PATH);
            } catch (Exception e) {
                Log.e(TAG, "加载字体失败: " + FONT_PATH, e);
                // 使用默认字体作为备选
                notoSansSCRegular = Typeface.DEFAULT;
            }
        }
        return notoSansSCRegular;
    }
    
    /**
     * Get NotoSansSC Bold font
     * @param context Application context
     * @return Typeface
     */
    public static Typeface getNotoSansSCBold(Context context) {
        try {
            // The bold face is not cached, so each call reads the bold asset again.
            Typeface boldTypeface = Typeface.createFromAsset(context.getAssets(), "NotoSansSC-Bold.otf");
            if (boldTypeface != null) {
                return boldTypeface;
            }
        } catch (Exception e) {
            Log.d(TAG, "粗体字体不可用，使用常规字体: " + e.getMessage());
        }
        // 粗体不可用时回退到常规字体
        return getNotoSansSCRegular(context);
    }
    
    /**
     * Get vertical rendering optimized font
     * @param context Application context
     * @return Typeface suitable for vertical text rendering
     */
    public static Typeface getVerticalTypeface(Context context) {
        Typeface typeface = getNotoSansSCRegular(context);
        
        // 验证字体是否适合竖排渲染
        if (typeface != null && !typeface.equals(Typeface.DEFAULT)) {
            Log.d(TAG, "使用NotoSansSC字体进行竖排渲染");
            return typeface;
        }
        
        // 尝试一些备选字体
        String[] fallbackFonts = {
            "Noto Sans CJK JP",
            "Noto Sans CJK SC", 
            "Noto Sans CJK TC",
            "Source Han Sans JP",
            "Source Han Sans SC",
            "Source Han Sans TC",
            "Hiragino Sans GB",
            "PingFang SC",
            "STHeiti",
            "Yu Gothic",
            "Yu Mincho",
            "MS Gothic",
            "SimSun",
            "SimHei",
            "Microsoft YaHei"
        };
        
        // Names are tried in list order, and the first one that yields a non-null typeface
        // different from Typeface.DEFAULT is returned. Typeface.create(String, int) looks up a
        // family by name rather than loading a file.
        for (String fontName : fallbackFonts) {
            try {
                Typeface fallbackTypeface = Typeface.create(fontName, Typeface.NORMAL);
                if (fallbackTypeface != null && !fallbackTypeface.equals(Typeface.DEFAULT)) {
                    Log.d(TAG, "找到竖排字体: " + fontName);
                    return fallbackTypeface;
                }
            } catch (Exception e) {
                Log.d(TAG, "字体 " + fontName + " 不可用: " + e.getMessage());
            }
        }
        
        Log.d(TAG, "未找到合适的竖排字体，将使用默认字体");
        // Reached only when the regular asset failed and no listed family gave a distinct
        // typeface.
        return Typeface.DEFAULT;
    }

    /**
     * Clear font cache
     */
    public static void clearCache() {
        notoSansSCRegular = null;
    }
}
