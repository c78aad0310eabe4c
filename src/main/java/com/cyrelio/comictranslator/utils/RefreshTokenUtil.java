/*
 * Schedules and cancels a repeating alarm that starts RefreshService, to fetch the token again
 * about once an hour.
 */
package com.cyrelio.comictranslator.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.cyrelio.comictranslator.Service.RefreshService;

public class RefreshTokenUtil {
    /**
     * 启动一个ALARM服务，每隔1小时重新获取Token
     */
    public static void startRefreshTokenService(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, RefreshService.class);
        // Request code 0 and the same component Intent are used in both methods so the
        // PendingIntents match and cancel finds the scheduled alarm. Android 12 and later require
        // a mutability flag.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, i, PendingIntent.FLAG_IMMUTABLE);
        // 1 × 60 × 60 × 1000 = 3,600,000 ms, one hour.
        long intervalMillis = 1 * 60 * 60 * 1000;
        // The first trigger is the current elapsed time, so the service starts at once and then
        // repeats. The WAKEUP type wakes the device, and from Android 4.4 setRepeating delivery is
        // inexact.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), intervalMillis, pendingIntent);
        Log.d("RefreshTokenUtil", "start refresh token alarm");
    }

    /**
     * 停止这个ALARM服务
     */
    public static void stopRefreshTokenService(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, RefreshService.class);
        // Rebuilt with the same parameters as in startRefreshTokenService so that PendingIntent
        // equality matches the alarm already set.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, i, PendingIntent.FLAG_IMMUTABLE);
        if (pendingIntent != null && alarmManager != null) {
            Log.i("RefreshTokenUtil", "cancelAlarm: " + pendingIntent);
            // Cancels both the PendingIntent and the alarm that uses it.
            pendingIntent.cancel();
            alarmManager.cancel(pendingIntent);
        } else {
            Log.i("RefreshTokenUtil", "not found Alarm .");
        }
    }
}
