/*
 * Stand-in for the Tencent upgrade SDK's LogUtil (not served here): writes to the Android log.
 */
package com.tencent.upgrade.util;

import android.util.Log;

public class LogUtil {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
