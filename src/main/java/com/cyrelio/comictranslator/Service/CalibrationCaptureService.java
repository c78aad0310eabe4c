/*
 * A foreground service that mirrors the screen into an ImageReader through MediaProjection and, on
 * request, turns the latest frame into a Bitmap posted as a CalibrationScreenshotEvent on the
 * default EventBus. onCreate first makes the service foreground and gets the projection manager.
 * ACTION_START, carrying the permission result Intent, then creates the projection, registers its
 * stop callback and builds the reader and virtual display. Only after that can ACTION_CAPTURE read
 * a frame. ACTION_STOP or a projection stop ends the service, and onDestroy releases the
 * projection and reader. Capture failures are reported as events that carry an error message
 * instead of a bitmap.
 */
package com.cyrelio.comictranslator.Service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.cyrelio.comictranslator.model.eventbus.CalibrationScreenshotEvent;
import com.cyrelio.comictranslator.utils.Log;
import com.cyrelio.comictranslator.utils.ScreenshotProcessor;

import org.greenrobot.eventbus.EventBus;

/**
 * 校准截图前台服务
 * 专门用于全面屏偏移值校准的截图功能
 */
public class CalibrationCaptureService extends Service {
    private static final String TAG = "CalibrationCaptureService";
    /**
     * Intent actions handled by onStartCommand; START must come first with EXTRA_RESULT_DATA,
     * because CAPTURE reads from the reader that START creates.
     */
    public static final String ACTION_START = "CalibrationCaptureService:Start";
    public static final String ACTION_STOP = "CalibrationCaptureService:Stop";
    public static final String ACTION_CAPTURE = "CalibrationCaptureService:Capture";
    public static final String EXTRA_RESULT_DATA = "CalibrationCaptureService:Extra:ResultData";
    
    /**
     * Notification id for startForeground; the platform rejects an id of 0.
     */
    private static final int SERVICE_ID = 2;
    private static final String NOTIFICATION_CHANNEL_ID = "Calibration Capture channel";
    
    /**
     * The manager is set in onCreate. The projection and reader stay null until a successful
     * ACTION_START and are cleared again in onDestroy.
     */
    private MediaProjectionManager mMediaProjectionManager;
    private MediaProjection mMediaProjection;
    private ImageReader mImageReader;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service is only driven through start intents.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 创建通知渠道和前台通知
        createNotificationChannel();

        try {
            // The startForeground overload that takes a foreground service type exists only from
            // API 29; this branch declares the media-projection type there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Notification notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                        .setContentTitle("校准截图服务")
                        .setContentText("正在运行校准截图服务")
                        .build();
                startForeground(SERVICE_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
            } else {
                Notification notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                        .setContentTitle("校准截图服务")
                        .setContentText("正在运行校准截图服务")
                        .build();
                startForeground(SERVICE_ID, notification);
            }
        } catch (SecurityException e) {
            // On this failure the service stops and returns before the projection manager is
            // fetched.
            Log.e(TAG, "启动前台服务失败，缺少必要权限: " + e.getMessage());
            stopSelf();
            return;
        }
        
        // 获取MediaProjectionManager
        mMediaProjectionManager = (MediaProjectionManager) getApplicationContext()
                .getSystemService(Context.MEDIA_PROJECTION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart after the process is killed delivers a null intent; the projection
        // permission data cannot be recovered then, so the service stops.
        if (intent == null) {
            Log.e(TAG, "Intent为null");
            stopSelf();
            return START_NOT_STICKY;
        }

        String action = intent.getAction();
        Log.d(TAG, "收到命令: " + action);

        // Actions other than the three constants match no case and fall through to
        // START_NOT_STICKY.
        switch (action) {
            case ACTION_START:
                // This is the Intent returned by the screen-capture permission activity; it is
                // paired with RESULT_OK below, so only data from an accepted result should be
                // forwarded.
                Intent resultData = intent.getParcelableExtra(EXTRA_RESULT_DATA);
                if (resultData == null) {
                    Log.e(TAG, "MediaProjection结果数据为null");
                    stopSelf();
                    return START_NOT_STICKY;
                }
                
                try {
                    mMediaProjection = mMediaProjectionManager.getMediaProjection(Activity.RESULT_OK, resultData);
                    if (mMediaProjection == null) {
                        Log.e(TAG, "创建MediaProjection失败");
                        stopSelf();
                        return START_NOT_STICKY;
                    }
                    
                    // 注册回调，监听MediaProjection会话停止
                    MediaProjection.Callback callback = new MediaProjection.Callback() {
                        @Override
                        public void onStop() {
                            Log.d(TAG, "MediaProjection会话停止");
                            stopSelf();
                        }
                    };
                    // A null handler delivers onStop on the calling thread's looper, here the main
                    // thread; registering before startCapture creates the virtual display also
                    // meets the newer platform rule that a callback exist first.
                    mMediaProjection.registerCallback(callback, null);
                    
                    startCapture();
                    // Sticky only after a successful start; a later restart arrives with a null
                    // intent and is stopped by the check above.
                    return START_STICKY;
                } catch (Exception e) {
                    Log.e(TAG, "启动MediaProjection失败", e);
                    stopSelf();
                    return START_NOT_STICKY;
                }
                
            case ACTION_CAPTURE:
                captureScreenshot();
                break;
                
            case ACTION_STOP:
                stopSelf();
                break;
        }
        return START_NOT_STICKY;
    }

    /**
     * 开始截图捕获
     */
    private void startCapture() {
        // Guards direct calls; the ACTION_START path has already checked the projection for null.
        if (mMediaProjection == null) {
            Log.e(TAG, "startCapture: mMediaProjection为null");
            stopSelf();
            return;
        }

        // 获取屏幕参数
        // 获取状态栏高度
        int statusBarHeight = 0;
        try {
            Resources resources = getResources();
            // Looks up the platform status bar dimension by name; the height stays 0 when the
            // resource is missing or the lookup throws.
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = resources.getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            Log.w(TAG, "获取状态栏高度失败，使用默认值0", e);
        }

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = windowManager.getDefaultDisplay();
        defaultDisplay.getMetrics(metrics);
        // The default display's width, height and densityDpi size both the reader and the virtual
        // display, so every frame arrives at exactly this resolution.
        int width = metrics.widthPixels;
        // The whole screen, status bar included: the mirror scales the screen into its surface, so
        // a shorter surface would squeeze the frame. The status bar height is only logged.
        int height = metrics.heightPixels;
        int density = metrics.densityDpi;
        // AUTO_MIRROR makes the virtual display show the default display's content instead of a
        // blank surface.
        int flags = DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR;

        Log.d(TAG, "屏幕分辨率: " + width + "x" + height + " (整屏，状态栏高度: " + statusBarHeight + ")");

        // 创建ImageReader，使用PixelFormat.RGBA_8888
        mImageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);

        // 创建虚拟显示
        mMediaProjection.createVirtualDisplay("calibration_capture",
                width, height, density,
                flags,
                mImageReader.getSurface(), null, null);
    }

    /**
     * 截图并发送事件
     */
    private void captureScreenshot() {
        try {
            if (mImageReader == null) {
                Log.e(TAG, "ImageReader为null");
                EventBus.getDefault().post(new CalibrationScreenshotEvent("截图服务未初始化"));
                return;
            }
            
            // Returns null when no frame has arrived since the last acquire, for example just
            // after START before the first frame is drawn; older queued frames are dropped.
            Image image = mImageReader.acquireLatestImage();
            if (image == null) {
                Log.e(TAG, "获取截图失败");
                EventBus.getDefault().post(new CalibrationScreenshotEvent("获取截图失败"));
                return;
            }
            
            Log.d(TAG, "截图尺寸: " + image.getWidth() + "x" + image.getHeight());
            
            // 使用ScreenshotProcessor处理截图
            Bitmap bitmap = ScreenshotProcessor.processScreenshotImage(image);
            // The image is closed on this path too, so the reader's limited buffer slots, two
            // here, are freed for later captures.
            if (bitmap == null) {
                Log.e(TAG, "截图处理失败");
                image.close();
                EventBus.getDefault().post(new CalibrationScreenshotEvent("截图处理失败"));
                return;
            }
            
            Log.d(TAG, "截图成功: " + bitmap.getWidth() + "x" + bitmap.getHeight());
            
            // 发送成功事件
            EventBus.getDefault().post(new CalibrationScreenshotEvent(bitmap));
            
            // Closed only after processing has produced the bitmap, which returns the buffer to
            // the reader for the next frame.
            image.close();
        } catch (Exception e) {
            // Like the null reader, null image and null bitmap paths, this path posts an event
            // with a message, so a caller waiting for a result receives a reply.
            Log.e(TAG, "截图失败", e);
            EventBus.getDefault().post(new CalibrationScreenshotEvent("截图失败: " + e.getMessage()));
        }
    }

    /**
     * 创建通知渠道
     */
    private void createNotificationChannel() {
        // Low importance shows the notification without sound; creating a channel whose id already
        // exists leaves its importance unchanged.
        NotificationChannel channel = new NotificationChannel(
                NOTIFICATION_CHANNEL_ID,
                "校准截图服务",
                NotificationManager.IMPORTANCE_LOW
        );
        channel.setDescription("用于全面屏偏移值校准的截图服务");
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "CalibrationCaptureService onDestroy: 清理资源");
        
        // The projection is stopped before the reader is closed, so the virtual display stops
        // sending frames to the reader's surface before that surface is released.
        if (mMediaProjection != null) {
            mMediaProjection.stop();
            mMediaProjection = null;
        }
        if (mImageReader != null) {
            try {
                mImageReader.close();
                mImageReader = null;
            } catch (Exception e) {
                Log.e(TAG, "清理ImageReader失败", e);
            }
        }
        
        Log.d(TAG, "CalibrationCaptureService onDestroy: 资源清理完成");
    }
}
