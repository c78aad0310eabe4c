/*
 * Posts a RefreshEvent on the default EventBus each time the service is started, then ends that
 * start request. Nothing is computed here; any refresh work happens in EventBus subscribers.
 */
package com.cyrelio.comictranslator.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.cyrelio.comictranslator.model.eventbus.RefreshEvent;
import com.cyrelio.comictranslator.utils.Log;

import org.greenrobot.eventbus.EventBus;

/**
 * 由RefreshTokenUtil的ALARM每小时启动一次：通知MainActivity刷新Token和全部URL，然后结束自己。
 */
public class RefreshService extends Service {

    private static final String TAG = "RefreshService";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; callers can only start it.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "post RefreshEvent.");
        EventBus.getDefault().post(new RefreshEvent());
        // stopSelf(startId) stops the service only if no newer start request has arrived since
        // this one.
        stopSelf(startId);
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service for
        // this request.
        return START_NOT_STICKY;
    }
}
