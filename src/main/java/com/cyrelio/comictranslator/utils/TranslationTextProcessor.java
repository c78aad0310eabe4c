/*
 * Turns an array of translations into display-ready strings, one output entry per input entry.
 */
package com.cyrelio.comictranslator.utils;

/**
 * 翻译文本处理：把译文整理成可直接显示的文本
 */
public class TranslationTextProcessor {

    /**
     * 空译文变为空串，去掉首尾空白；顺序与数量不变
     */
    public static String[] processTranslatedTexts(String[] texts) {
        // A null array gives an empty array, never null.
        if (texts == null) {
            return new String[0];
        }
        String[] result = new String[texts.length];
        for (int i = 0; i < texts.length; i++) {
            // Example: {" hi ", null} becomes {"hi", ""}.
            String text = texts[i] == null ? "" : texts[i];
            result[i] = text.trim();
        }
        return result;
    }
}
