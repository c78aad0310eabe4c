/*
 * A foreground service that keeps a MediaProjection mirroring the screen into an ImageReader, then
 * turns the newest frame into bitmaps on each snapshot request. An ACTION_START intent carrying
 * the projection consent result must arrive before any ACTION_SNAPSHOT; until then mImageReader is
 * null and snapshot only posts a failed ScreenEvent. A snapshot runs ScreenshotProcessor, then
 * auto calibration that may rewrite LocalDeviceConfig, then a crop to the saved render-view
 * rectangle, offset calibration, and detect_size scaling with RGB_565 conversion. The results are
 * posted as one ScreenEvent followed by a ShowFloatEvent. ACTION_STOP and onDestroy both release
 * the reader and the projection.
 */
package com.cyrelio.comictranslator.Service;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;

import com.cyrelio.comictranslator.model.eventbus.ScreenEvent;
import com.cyrelio.comictranslator.model.eventbus.ShowFloatEvent;
import com.cyrelio.comictranslator.model.local.LocalDeviceConfig;
import com.cyrelio.comictranslator.utils.Log;
import com.cyrelio.comictranslator.utils.ScreenOffsetCalibrator;
import com.cyrelio.comictranslator.utils.ScreenshotProcessor;
import com.cyrelio.comictranslator.utils.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;

public class ScreenRecorder extends Service {

    /**
     * Used both for the channel made in createNotificationChannel and for the foreground
     * notification, so the channel has to exist before startForeground runs in onCreate.
     */
    private final String NOTIFICATION_CHANNEL_ID = "Screen Capture channel";
    private MediaProjectionManager mMediaProjectionManager;
    private MediaProjection mMediaProjection;
    private ImageReader mImageReader;
    private int mStatusBarHeight;

    /**
     * Also passed as the argument of SharedPreferencesUtil.getUserMobileConfig in
     * applyDetectSizeScaling.
     */
    private String TAG = "ScreenRecorder";
    private int SERVICE_ID = 1;
    /**
     * The three actions below are the only ones onStartCommand acts on; any other action falls
     * through to the superclass result.
     */
    public static final String ACTION_START = "RecordService:Start";
    public static final String ACTION_STOP = "RecordService:Stop";
    public static final String ACTION_SNAPSHOT = "RecordService:Snapshot";
    /**
     * Key of the Parcelable extra that holds the Intent returned by the screen-capture consent
     * screen; ACTION_START reads it and hands it to getMediaProjection.
     */
    public static final String EXTRA_RESULT_DATA = "RecordService:Extra:ResultData";

    public ScreenRecorder() {
    }

    /**
     * Binding is refused, so the service is driven only by the action intents sent to
     * onStartCommand.
     */
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        createNotificationChannel();

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(SERVICE_ID, new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID).build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
            } else {
                startForeground(SERVICE_ID, new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID).build());
            }
        } catch (SecurityException e) {
            Log.e(TAG, "启动前台服务失败，缺少必要权限: " + e.getMessage());
            stopSelf();
            return;
        }

        mMediaProjectionManager = (MediaProjectionManager) getApplicationContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand: intent=" + intent + ", action=" + (intent != null ? intent.getAction() : "null"));

        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();

            switch (action) {
                case ACTION_START:
                    Log.d(TAG, "onStartCommand: start recorder");
                    Intent resultData = intent.getParcelableExtra(EXTRA_RESULT_DATA);
                    Log.d(TAG, "获取到的resultData: " + resultData);

                    if (resultData == null) {
                        Log.e(TAG, "MediaProjection结果数据为null，无法启动服务");
                        stopSelf();
                        return START_NOT_STICKY;
                    }

                    try {
                        // The result code is fixed at RESULT_OK, so the sender must pass
                        // resultData only from an approved consent.
                        mMediaProjection = mMediaProjectionManager.getMediaProjection(Activity.RESULT_OK, resultData);
                        if (mMediaProjection == null) {
                            Log.e(TAG, "创建MediaProjection失败");
                            stopSelf();
                            return START_NOT_STICKY;
                        }

                        // The callback only logs; when the system stops the projection,
                        // mImageReader is kept, so later snapshots reach the reader and fail when
                        // no new frame is available.
                        MediaProjection.Callback callback = new MediaProjection.Callback() {
                            @Override
                            public void onStop() {
                                Log.d(TAG, "MediaProjection.Callback onStop()");
                            }
                        };
                        mMediaProjection.registerCallback(callback, null);
                        startCapture();
                        // Sticky, so after the system kills the process the service may be
                        // restarted with a null intent, which falls through to the default return
                        // below.
                        return START_STICKY;
                    } catch (Exception e) {
                        Log.e(TAG, "启动MediaProjection失败", e);
                        stopSelf();
                        return START_NOT_STICKY;
                    }

                case ACTION_SNAPSHOT:
                    // Posted before capturing; snapshot posts a second ShowFloatEvent after its
                    // ScreenEvent on each of its paths.
                    EventBus.getDefault().post(new ShowFloatEvent());
                    snapshot();
                    break;

                case ACTION_STOP:
                    Log.d(TAG, "onStartCommand: 停止屏幕录制服务");

                    // 清理ImageReader
                    if (mImageReader != null) {
                        try {
                            mImageReader.close();
                            mImageReader = null;
                        } catch (Exception e) {
                            Log.e(TAG, "onStartCommand: " + e.getMessage());
                        }
                    }

                    // 清理MediaProjection
                    if (mMediaProjection != null) {
                        mMediaProjection.stop();
                        mMediaProjection = null;
                    }

                    stopSelf();
                    return START_NOT_STICKY;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    //创建通知渠道
    private void createNotificationChannel() {
        NotificationChannel serviceChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "ScreenRecorder", NotificationManager.IMPORTANCE_DEFAULT);
        NotificationManager manager = getSystemService(NotificationManager.class);
        manager.createNotificationChannel(serviceChannel);
    }

    //启动MediaProjection到虚拟显示
    private void startCapture() {
        if (mMediaProjection == null) {
            Log.e(TAG, "startCapture: mMediaProjection为null，无法创建虚拟显示");
            stopSelf();
            return;
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        Log.d(TAG, "屏幕宽高 screenWidth:" + screenWidth + " screenHeight:" + screenHeight);

        // 使用RGBA_8888格式
        int format = PixelFormat.RGBA_8888;
        // Two buffers are what acquireLatestImage needs to drop an older frame for a newer one;
        // each acquired Image has to be closed, or the reader runs out of buffers.
        mImageReader = ImageReader.newInstance(screenWidth, screenHeight, format, 2);

        mMediaProjection.createVirtualDisplay("mediaprojection",
                screenWidth,
                screenHeight,
                displayMetrics.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                mImageReader.getSurface(), null, null);
    }

    private void snapshot() {
        try {
            if (mImageReader == null) {
                Log.e(TAG, "mImageReader为null，无法截图");
                EventBus.getDefault().post(new ScreenEvent(false));
                EventBus.getDefault().post(new ShowFloatEvent());
                return;
            }

            Log.d(TAG, "开始截图，ImageReader状态正常");
            // Returns null when no frame has arrived since the last acquire, for example when the
            // screen has not changed since the previous snapshot.
            Image image = mImageReader.acquireLatestImage();
            if (image == null) {
                Log.e(TAG, "acquireLatestImage()返回null，可能MediaProjection未正确启动");
                EventBus.getDefault().post(new ScreenEvent(false));
                EventBus.getDefault().post(new ShowFloatEvent());
                return;
            }

            // 处理截图图像
            Bitmap bitmap = ScreenshotProcessor.processScreenshotImage(image);
            if (bitmap == null) {
                Log.e(TAG, "截图处理失败");
                image.close();
                EventBus.getDefault().post(new ScreenEvent(false));
                EventBus.getDefault().post(new ShowFloatEvent());
                return;
            }

            // 获取当前屏幕分辨率，这是对原始全屏图像的尺寸判断
            int currentScreenWidth = bitmap.getWidth();
            int currentScreenHeight = bitmap.getHeight();
            Log.d(TAG, "获取全屏图像，尺寸=" + currentScreenWidth + "x" + currentScreenHeight);

            // 执行自动校准检测
            performAutoCalibration(bitmap);

            // 获取渲染view的坐标
            int[] renderViewCoordinates = SharedPreferencesUtil.getRenderViewCoordinates();
            // The array is read as [x, y, width, height]; an x or y of -1 or a non-positive size
            // means no render view is saved, and the whole frame is used.
            int x = renderViewCoordinates[0];
            int y = renderViewCoordinates[1];
            int width = renderViewCoordinates[2];
            int height = renderViewCoordinates[3];

            Bitmap regionBitmap = bitmap;
            if (x != -1 && y != -1 && width > 0 && height > 0) {
                // 有效的view坐标，截取指定区域
                // 确保坐标在屏幕范围内
                int safeX = Math.max(0, Math.min(x, currentScreenWidth - width));
                int safeY = Math.max(0, Math.min(y, currentScreenHeight - height));
                int safeWidth = Math.min(width, currentScreenWidth - safeX);
                int safeHeight = Math.min(height, currentScreenHeight - safeY);
                Log.d(TAG, "渲染view区域截图: 坐标(" + safeX + "," + safeY + "), 尺寸=" + safeWidth + "x" + safeHeight);
                regionBitmap = Bitmap.createBitmap(bitmap, safeX, safeY, safeWidth, safeHeight);
            } else {
                Log.d(TAG, "未找到渲染view坐标，使用全屏截图");
            }

            // 应用校准处理，生成校准后的bitmap
            Bitmap calibratedBitmap = applyScreenOffsetCalibration(regionBitmap);

            // 生成上传用的bitmap（在校准bitmap基础上应用detect_size缩放）
            Bitmap uploadBitmap = createUploadBitmapFromCalibrated(calibratedBitmap);

            Log.d(TAG, "生成裁剪bitmap: " + regionBitmap.getWidth() + "x" + regionBitmap.getHeight());
            Log.d(TAG, "生成校准bitmap: " + calibratedBitmap.getWidth() + "x" + calibratedBitmap.getHeight());
            Log.d(TAG, "生成上传bitmap: " + uploadBitmap.getWidth() + "x" + uploadBitmap.getHeight());

            // 发布事件，使用裁剪后的bitmap
            ScreenEvent screenEvent = new ScreenEvent(regionBitmap);
            screenEvent.setHeight(regionBitmap.getHeight());
            screenEvent.setWidth(regionBitmap.getWidth());

            screenEvent.setCalibratedBitmap(calibratedBitmap);
            screenEvent.setUploadBitmap(uploadBitmap);

            EventBus.getDefault().post(screenEvent);
            EventBus.getDefault().post(new ShowFloatEvent());

            // 清理临时bitmap: only the full screen when a region was cut from it; the event's
            // bitmaps stay with its subscribers.
            if (regionBitmap != bitmap) {
                bitmap.recycle();
            }
            image.close();

        } catch (Exception e) {
            // On any exception a failed ScreenEvent and a ShowFloatEvent are still posted, so
            // subscribers always get an answer. A throw after the success post sends them a second
            // pair.
            ScreenEvent screenEvent = new ScreenEvent(false);
            EventBus.getDefault().post(screenEvent);
            EventBus.getDefault().post(new ShowFloatEvent());
            e.printStackTrace();
        }
    }

    /**
     * 执行自动校准检测
     * 在每次截图时自动检测曲面屏校准参数的变化
     *
     * @param bitmap 用于校准检测的位图
     */
    private void performAutoCalibration(Bitmap bitmap) {
        try {
            // 获取当前本地设备配置
            LocalDeviceConfig localConfig = SharedPreferencesUtil.getLocalDeviceConfig();
            if (localConfig == null) {
                Log.d(TAG, "LocalDeviceConfig为空，跳过自动校准");
                return;
            }

            // 执行曲面屏校准检测
            ScreenOffsetCalibrator.calibrateScreenOffset(getApplicationContext(), bitmap,
                    new ScreenOffsetCalibrator.CalibrationCallback() {
                        @Override
                        public void onSuccess(double scaleX, double scaleY, int offsetX, int offsetY) {
                            // 检测到数值变化，更新配置
                            boolean needUpdate = false;

                            // 检查偏移量是否发生变化
                            if (localConfig.getScreenOffsetX() != offsetX ||
                                    localConfig.getScreenOffsetY() != offsetY) {
                                Log.d(TAG, "检测到偏移量变化: 当前(" + localConfig.getScreenOffsetX() + "," +
                                        localConfig.getScreenOffsetY() + ") -> 新值(" + offsetX + "," + offsetY + ")");
                                needUpdate = true;
                            }

                            // 检查缩放系数是否发生显著变化
                            if (Math.abs(localConfig.getScreenScaleX() - scaleX) > 0.01 ||
                                    Math.abs(localConfig.getScreenScaleY() - scaleY) > 0.01) {
                                Log.d(TAG, "检测到缩放系数变化: 当前(" + localConfig.getScreenScaleX() + "," +
                                        localConfig.getScreenScaleY() + ") -> 新值(" + scaleX + "," + scaleY + ")");
                                needUpdate = true;
                            }

                            // 如果检测到变化，更新并保存配置
                            if (needUpdate) {
                                Log.d(TAG, "自动更新曲面屏校准配置");
                                // All four values are overwritten together, and the calibrated
                                // flag is set, which is what switches on the cropping in
                                // applyScreenOffsetCalibration.
                                localConfig.setScreenScaleX(scaleX);
                                localConfig.setScreenScaleY(scaleY);
                                localConfig.setScreenOffsetX(offsetX);
                                localConfig.setScreenOffsetY(offsetY);
                                localConfig.setScreenOffsetCalibrated(true);

                                SharedPreferencesUtil.saveLocalDeviceConfig(localConfig);
                                Log.d(TAG, "曲面屏校准配置已自动更新并保存");
                            } else {
                                Log.d(TAG, "曲面屏校准值无变化，无需更新");
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            Log.w(TAG, "自动校准检测失败: " + error);
                        }
                    });

        } catch (Exception e) {
            Log.e(TAG, "自动校准检测异常", e);
        }
    }

    /**
     * 从校准bitmap创建上传用的bitmap
     * 在校准bitmap基础上应用detect_size缩放
     *
     * @param calibratedBitmap 校准后的bitmap
     * @return 用于上传的bitmap
     */
    private Bitmap createUploadBitmapFromCalibrated(Bitmap calibratedBitmap) {
        int width = calibratedBitmap.getWidth();
        int height = calibratedBitmap.getHeight();
        Log.d(TAG, "从校准bitmap创建上传bitmap: 校准后尺寸=" + width + "x" + height);

        // 应用detect_size缩放
        Bitmap scaledBitmap = applyDetectSizeScaling(calibratedBitmap);

        // 转换为RGB_565格式以减少文件大小
        Bitmap uploadBitmap = convertToRGB565(scaledBitmap);

        // 清理中间bitmap（但校准bitmap不清理，因为要用于UI显示）
        if (scaledBitmap != calibratedBitmap) {
            scaledBitmap.recycle();
        }

        Log.d(TAG, "上传bitmap处理完成: 最终尺寸=" + uploadBitmap.getWidth() + "x" + uploadBitmap.getHeight() +
                ", 格式=RGB_565");

        return uploadBitmap;
    }

    /**
     * 创建上传用的bitmap
     * 应用屏幕偏移校准 + detect_size缩放，并转换为RGB_565格式
     *
     * @param sourceBitmap 原始bitmap
     * @return 用于上传的bitmap
     */
    private Bitmap createUploadBitmap(Bitmap sourceBitmap) {
        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();
        Log.d(TAG, "开始处理上传bitmap: 原始尺寸=" + width + "x" + height);

        // 1. 应用屏幕偏移校准（如果启用）
        Bitmap calibratedBitmap = applyScreenOffsetCalibration(sourceBitmap);

        // 2. 应用detect_size缩放
        Bitmap scaledBitmap = applyDetectSizeScaling(calibratedBitmap);

        // 3. 转换为RGB_565格式以减少文件大小
        Bitmap processedBitmap = convertToRGB565(scaledBitmap);

        // 清理中间bitmap
        if (calibratedBitmap != sourceBitmap) {
            calibratedBitmap.recycle();
        }
        if (scaledBitmap != calibratedBitmap) {
            scaledBitmap.recycle();
        }

        Log.d(TAG, "上传bitmap处理完成: 最终尺寸=" + processedBitmap.getWidth() + "x" + processedBitmap.getHeight() +
                ", 格式=RGB_565");

        return processedBitmap;
    }

    /**
     * 应用屏幕偏移校准
     * 如果启用了屏幕偏移校准，根据偏移量裁剪并缩放图像
     *
     * @param bitmap 原始图像
     * @return 校准后的图像
     */
    private Bitmap applyScreenOffsetCalibration(Bitmap bitmap) {
        try {
            // 获取本地设备配置
            LocalDeviceConfig config = SharedPreferencesUtil.getLocalDeviceConfig();
            if (config == null || !config.isScreenOffsetCalibrated()) {
                Log.d(TAG, "未启用屏幕偏移校准，跳过校准处理");
                return bitmap;
            }

            int originalWidth = bitmap.getWidth();
            int originalHeight = bitmap.getHeight();
            int offsetX = config.getScreenOffsetX();
            int offsetY = config.getScreenOffsetY();

            Log.d(TAG, "应用屏幕偏移校准: 偏移=(" + offsetX + "," + offsetY + ")");

            // 计算有效内容区域
            int cropLeft = Math.max(0, Math.min(offsetX, originalWidth));
            int cropTop = Math.max(0, Math.min(offsetY, originalHeight));
            // The content starts at the offset and spans the calibrated share of the image. The
            // outer Math.max keeps right and bottom no smaller than left and top.
            int cropRight = Math.max(cropLeft, Math.min(cropLeft + (int) Math.round(originalWidth * config.getScreenScaleX()), originalWidth));
            int cropBottom = Math.max(cropTop, Math.min(cropTop + (int) Math.round(originalHeight * config.getScreenScaleY()), originalHeight));

            int cropWidth = cropRight - cropLeft;
            int cropHeight = cropBottom - cropTop;

            Log.d(TAG, "有效内容区域: (" + cropLeft + "," + cropTop + "," + cropRight + "," + cropBottom +
                    "), 尺寸=" + cropWidth + "x" + cropHeight);

            // 裁剪有效区域
            Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, cropLeft, cropTop, cropWidth, cropHeight);

            // 将裁剪的区域缩放回原始尺寸
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(croppedBitmap, originalWidth, originalHeight, true);

            // 清理中间bitmap
            croppedBitmap.recycle();

            Log.d(TAG, "屏幕偏移校准完成: 裁切区域=" + cropWidth + "x" + cropHeight + " -> 缩放回=" + originalWidth + "x" + originalHeight);

            return scaledBitmap;

        } catch (Exception e) {
            Log.e(TAG, "应用屏幕偏移校准失败", e);
            return bitmap;
        }
    }

    /**
     * 应用detect_size缩放
     * 根据detect_size配置同时缩放宽和高
     *
     * @param bitmap 原始图像
     * @return 缩放后的图像
     */
    private Bitmap applyDetectSizeScaling(Bitmap bitmap) {
        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();

        // 从配置中读取detect_size，默认1536
        int detectSize = 1536;
        try {
            // The 1536 default survives only when this call throws; any value the config returns
            // is used as is.
            detectSize = SharedPreferencesUtil.getUserMobileConfig(TAG).getDetect_size();
        } catch (Exception e) {
            Log.w(TAG, "获取detect_size配置失败，使用默认值: " + detectSize, e);
        }

        // 计算max(原始宽*缩放比例, 原始高*缩放比例) = detectSize
        // 缩放比例 = detectSize / max(原始宽, 原始高)
        float maxDimension = Math.max(originalWidth, originalHeight);
        float scaleFactor = detectSize / maxDimension;

        // 如果缩放比例大于1，则不放大（保持原尺寸）
        if (scaleFactor > 1.0f) {
            scaleFactor = 1.0f;
        }

        // 计算缩放后的尺寸
        int targetWidth = Math.round(originalWidth * scaleFactor);
        int targetHeight = Math.round(originalHeight * scaleFactor);

        // 确保尺寸为128的倍数
        targetWidth = (targetWidth / 128) * 128;
        targetHeight = (targetHeight / 128) * 128;

        // 如果缩放后尺寸太小，则使用最小尺寸（如128的倍数）
        if (targetWidth < 768) targetWidth = 768;
        if (targetHeight < 768) targetHeight = 768;

        Log.d(TAG, "detect_size缩放: 原始尺寸=" + originalWidth + "x" + originalHeight +
                ", detect_size=" + detectSize + ", 缩放比例=" + scaleFactor +
                ", 缩放后尺寸=" + targetWidth + "x" + targetHeight);

        // 如果尺寸没有变化，直接返回原图
        if (targetWidth == originalWidth && targetHeight == originalHeight) {
            return bitmap;
        }

        // 执行缩放
        return Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
    }

    /**
     * 转换为RGB_565格式
     * 减少图像大小
     *
     * @param bitmap 原始图像
     * @return RGB_565格式的图像
     */
    private Bitmap convertToRGB565(Bitmap bitmap) {
        // Drawing onto an RGB_565 bitmap drops alpha and reduces colour depth. The source is not
        // recycled, so the caller keeps owning it.
        if (bitmap.getConfig() == Bitmap.Config.RGB_565) {
            return bitmap;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // 创建RGB_565格式的bitmap
        Bitmap rgb565Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        // 在新的bitmap上绘制原图像
        Canvas canvas = new Canvas(rgb565Bitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);

        Log.d(TAG, "转换为RGB_565格式: " + width + "x" + height);

        return rgb565Bitmap;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "ScreenRecorder onDestroy: 清理资源");

        // 清理MediaProjection
        if (mMediaProjection != null) {
            mMediaProjection.stop();
            mMediaProjection = null;
        }

        // 清理ImageReader
        if (mImageReader != null) {
            try {
                mImageReader.close();
                mImageReader = null;
            } catch (Exception e) {
                Log.e(TAG, "清理ImageReader失败", e);
            }
        }

        Log.d(TAG, "ScreenRecorder onDestroy: 资源清理完成");
    }
}
