/*
 * Thin wrappers over Toast.makeText. The overloads without a Context use
 * MyApplication.application, so callers need no activity at hand.
 */
package com.cyrelio.comictranslator.utils;

import android.content.Context;
import android.widget.Toast;

import com.cyrelio.comictranslator.MyApplication;

/**
 * Toast工具类，无Context的方法使用应用全局Context。
 */
public class ToastUtil {

    public static void showToastShort(String message) {
        showToastShort(MyApplication.application, message);
    }

    public static void showToastShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToastLong(String message) {
        Toast.makeText(MyApplication.application, message, Toast.LENGTH_LONG).show();
    }
}
