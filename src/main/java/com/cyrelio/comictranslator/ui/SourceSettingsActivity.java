/*
 * Lets the user edit two kinds of settings: a MobileConfig that is uploaded to a server, and a
 * LocalDeviceConfig kept in SharedPreferences. The screen can also show or clear log files. Widget
 * listeners write edits straight into the two in-memory configs, and nothing is persisted until
 * the title's save action or the exit prompt's save button. On creation a field-by-field snapshot
 * of both configs is taken; leaving compares it with the live values to decide between finishing
 * at once and showing a non-cancelable save prompt, whose visibility flag also blocks finish() and
 * the back key. Screen-offset calibration runs as a chain: projection consent, a foreground
 * capture service, an EventBus screenshot event, then a calibrator callback that writes scale and
 * offset into the local config.
 */
package com.cyrelio.comictranslator.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.databinding.DataBindingUtil;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.cyrelio.comictranslator.R;
import com.cyrelio.comictranslator.Service.CalibrationCaptureService;
import com.cyrelio.comictranslator.databinding.ActivitySourceSettingsBinding;
import com.cyrelio.comictranslator.model.eventbus.CalibrationScreenshotEvent;
import com.cyrelio.comictranslator.model.eventbus.RefreshConfigEvent;
import com.cyrelio.comictranslator.model.local.LocalDeviceConfig;
import com.cyrelio.comictranslator.model.local.MobileConfig;
import com.cyrelio.comictranslator.model.local.TranslationSource;
import com.cyrelio.comictranslator.model.received.BaseResult;
import com.cyrelio.comictranslator.model.send.GetConfig;
import com.cyrelio.comictranslator.net.MySubscriber;
import com.cyrelio.comictranslator.net.NetworkWrapper;
import com.cyrelio.comictranslator.utils.Log;
import com.cyrelio.comictranslator.utils.LogManager;
import com.cyrelio.comictranslator.utils.ScreenOffsetCalibrator;
import com.cyrelio.comictranslator.utils.SharedPreferencesUtil;
import com.cyrelio.comictranslator.utils.ToastUtil;
import com.cyrelio.comictranslator.view.MyTitle;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SourceSettingsActivity extends BaseActivity {

    private static final String TAG = "SourceSettingsActivity";
    private ActivitySourceSettingsBinding mBinding;
    /**
     * These two are the working copies: every widget listener mutates them in place, and both save
     * paths persist whatever they hold at that moment.
     */
    private LocalDeviceConfig mLocalDeviceConfig;
    private MobileConfig mMobileConfig;

    // 原始配置值，用于比较是否有变化
    private MobileConfig mOriginalMobileConfig;
    /**
     * Baselines rebuilt by saveOriginalConfigs. They hold only the fields that hasConfigChanges
     * and generateChangeDescription compare, so a field added to either config is ignored by
     * change detection until it is copied and compared there too.
     */
    private LocalDeviceConfig mOriginalLocalDeviceConfig;

    // 偏移量校准相关变量
    private ActivityResultLauncher<Intent> mMediaProjectionLauncher;
    /**
     * Last screenshot delivered by the capture service; it is replaced by the next successful
     * event.
     */
    private Bitmap mCalibrationScreenshot;

    // 对话框状态标记
    private boolean mIsDialogShowing = false;
    /**
     * mIsDialogShowing is raised only by the prompt's show listener and lowered by its dismiss
     * listener, its buttons and onDestroy. finish(), onBackPressed and onKeyDown all consult it,
     * while a live mSaveConfirmDialog keeps a second prompt from being stacked.
     */
    private AlertDialog mSaveConfirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_source_settings);
        mMobileConfig = SharedPreferencesUtil.getUserMobileConfig(TAG);
        // Only the device config gets a fallback: when nothing is stored, a default
        // LocalDeviceConfig is used so that later setters and the snapshot have an object to work
        // on.
        mLocalDeviceConfig = SharedPreferencesUtil.getLocalDeviceConfig();
        if (mLocalDeviceConfig == null) {
            mLocalDeviceConfig = new LocalDeviceConfig();
        }
        Log.d(TAG, "onCreate - 加载的本地设备配置: " + mLocalDeviceConfig.toString());

        // 保存原始配置值，用于比较是否有变化
        saveOriginalConfigs();

        // The snapshot above is taken before initUI and the listeners exist, so it reflects the
        // stored values rather than anything the widgets produce. This registration pairs with the
        // unregister in onDestroy; while registered, screenshot events reach
        // onCalibrationScreenshotEvent.
        EventBus.getDefault().register(this);
        initUI();
        // registerForActivityResult has to be called while the activity is being created, before
        // it starts, so the launcher is built here rather than on the button click.
        initMediaProjectionLauncher();
        initEventListeners();

        // 初始化日志管理选项
        initLogManagementOptions();
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy called, 对话框显示状态: " + mIsDialogShowing);
        super.onDestroy();
        // After unregistering, calibration events no longer reach this destroyed instance.
        EventBus.getDefault().unregister(this);

        // 确保对话框被正确清理
        if (mSaveConfirmDialog != null && mSaveConfirmDialog.isShowing()) {
            // A prompt still showing at destruction is dismissed and its state reset, so its
            // window is not left attached to a destroyed activity.
            mSaveConfirmDialog.dismiss();
            mSaveConfirmDialog = null;
            mIsDialogShowing = false;
        }
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause called, 对话框显示状态: " + mIsDialogShowing);
        super.onPause();
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "onStop called, 对话框显示状态: " + mIsDialogShowing);
        super.onStop();
    }

    /**
     * Delivered on the main thread, so it can touch views and toasts directly. On success the
     * bitmap goes to ScreenOffsetCalibrator; on failure the button is reset. Either way the
     * capture service is sent ACTION_STOP afterwards.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCalibrationScreenshotEvent(CalibrationScreenshotEvent event) {
        if (event.isSuccess()) {
            Log.d(TAG, "收到校准截图，开始计算偏移值");
            mCalibrationScreenshot = event.getScreenshot();

            // 进行偏移值计算
            ScreenOffsetCalibrator.calibrateScreenOffset(this, mCalibrationScreenshot,
                    new ScreenOffsetCalibrator.CalibrationCallback() {
                        @Override
                        public void onSuccess(double scaleX, double scaleY, int offsetX, int offsetY) {
                            handleCalibrationResult(scaleX, scaleY, offsetX, offsetY);
                        }

                        @Override
                        public void onFailure(String error) {
                            Log.e(TAG, "校准失败: " + error);
                            ToastUtil.showToastShort("校准失败: " + error);
                            // Re-enables the button that startCalibration disabled.
                            updateCalibrationButtonState();
                        }
                    });
        } else {
            Log.e(TAG, "校准截图失败: " + event.getError());
            ToastUtil.showToastShort("校准失败: " + event.getError());
            updateCalibrationButtonState();
        }

        // 停止截屏服务
        Intent stopIntent = new Intent(this, CalibrationCaptureService.class);
        // The stop request goes out right after calibrateScreenOffset is called, whatever the
        // callback later reports.
        stopIntent.setAction(CalibrationCaptureService.ACTION_STOP);
        startService(stopIntent);
    }

    /**
     * Fills the widgets from the loaded configs. It runs before initEventListeners, so these
     * programmatic settings pass through no listener. The seek listeners also act only in
     * onStopTrackingTouch, which setProgress does not trigger.
     */
    private void initUI() {
        mBinding.filterOnomatopoeicWordsSwitch.setChecked(mMobileConfig.isFilterOnoWords());
        // Thresholds are stored as fractions and shown as percent, so 0.45 becomes progress 45;
        // rounding keeps a saved percent as it was, as the stored float fraction is inexact.
        mBinding.detectorSeek.setProgress((int) Math.round(mMobileConfig.getDetector_conf_threshold() * 100.0), true);
        mBinding.recognizerSeek.setProgress((int) Math.round(mMobileConfig.getRecognizer_conf_threshold() * 100.0), true);
        // This is the inverse of the listener's 768 + progress × 128 mapping: 1024 gives (1024 −
        // 768) / 128 = 2. Integer division truncates a size that is off the 128 grid, so a stored
        // 900 shows as step 1, and writing it back from the slider would give 896.
        int detectSize = (mMobileConfig.getDetect_size() - 768) / 128;
        mBinding.detectSizeSeek.setProgress(detectSize, true);
        mBinding.debugModeSwitch.setChecked(mLocalDeviceConfig.isDebug());

        // 初始化上传压缩配置
        Spinner formatSpinner = mBinding.uploadImageFormatSpinner;
        ArrayAdapter<String> formatAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                new String[]{"JPEG", "WEBP"});
        formatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        formatSpinner.setAdapter(formatAdapter);
        // Only a case-insensitive "WEBP" selects index 1; "JPEG", null or any other string shows
        // index 0.
        int currentFormatIndex = "WEBP".equalsIgnoreCase(mLocalDeviceConfig.getUploadImageFormat()) ? 1 : 0;
        formatSpinner.setSelection(currentFormatIndex);

        int currentQuality = mLocalDeviceConfig.getUploadImageQuality();
        // Clamped to 1–100 for display only, so a stored 0 shows as 1 and 150 as 100; the config
        // value itself is left as loaded.
        if (currentQuality < 1) currentQuality = 1;
        if (currentQuality > 100) currentQuality = 100;
        mBinding.uploadImageQualitySeek.setProgress(currentQuality, true);
        mBinding.uploadQualityValueTv.setText(String.valueOf(currentQuality));

        // Sets the calibration button text and the value line from the loaded calibration state.
        updateCalibrationButtonState();
    }

    private void initMediaProjectionLauncher() {
        // A result counts as granted only with RESULT_OK and a non-null Intent, because that
        // Intent is what the capture service receives as EXTRA_RESULT_DATA. Any other result
        // re-enables the calibration button.
        mMediaProjectionLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                        Log.d(TAG, "MediaProjection权限获取成功，开始截图校准");
                        startCalibrationCapture(result.getData());
                    } else {
                        Log.e(TAG, "MediaProjection权限被拒绝");
                        ToastUtil.showToastShort("需要屏幕录制权限才能进行校准");
                        updateCalibrationButtonState();
                    }
                });
    }

    private void initEventListeners() {
        // Back from the title bar follows the same rule as the system back key: the prompt appears
        // only when hasConfigChanges finds a difference.
        mBinding.title.setOnClick(new MyTitle.OnClick() {
            @Override
            public void onBack() {
                Log.d(TAG, "标题栏返回按钮被点击");
                if (hasConfigChanges()) {
                    Log.d(TAG, "检测到配置变更，显示保存确认对话框");

                    // 显示确认对话框
                    showSaveConfirmDialog();
                } else {
                    Log.d(TAG, "无配置变更，直接退出");
                    finish();
                }
            }

            @Override
            public void onRightClick() {
                // The right-hand action writes the device config immediately and uploads the
                // mobile config, but stays on this screen. The snapshot is refreshed only when the
                // server reports success, so a back press after a failed upload still prompts.
                Log.d(TAG, "右上角保存按钮被点击");
                Log.d(TAG, "保存前的本地设备配置: " + mLocalDeviceConfig.toString());
                // 保存本地设备配置
                SharedPreferencesUtil.saveLocalDeviceConfig(mLocalDeviceConfig);
                // 保存云端配置
                saveConfig();
            }
        });

        mBinding.filterOnomatopoeicWordsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The switch writes to the live config at once; persistence waits for a save.
                mMobileConfig.setFilterOnoWords(isChecked);
            }
        });

        mBinding.detectorSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress 0–100 maps to a fraction, so 45 becomes 0.45. The value is stored only
                // when the drag ends, not on each step.
                float conf = seekBar.getProgress() / 100.f;
                Log.d(TAG, "setDetector_conf_threshold:" + conf);
                mMobileConfig.setDetector_conf_threshold(conf);
            }
        });

        mBinding.recognizerSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Same percent-to-fraction mapping as the detector slider, so 70 becomes 0.70.
                float conf = seekBar.getProgress() / 100.f;
                Log.d(TAG, "setRecognizer_conf_threshold:" + conf);
                mMobileConfig.setRecognizer_conf_threshold(conf);
            }
        });

        mBinding.detectSizeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Each step adds 128 to a base of 768, so progress 0 is 768 and progress 4 is
                // 1280. Since 768 is 6 × 128, the sum is already a multiple of 128 and the
                // rounding on the next line leaves it as it is.
                int size = 768 + seekBar.getProgress() * 128;
                size = (size / 128) * 128;
                Log.d(TAG, "setDetect_size:" + size);
                mMobileConfig.setDetect_size(size);
            }
        });

        mBinding.debugModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag in mLocalDeviceConfig waits for a save. LogManager, however, is
                // switched right away, whether or not the config is saved later.
                mLocalDeviceConfig.setDebug(isChecked);

                // 更新日志管理器的调试模式
                LogManager.getInstance(SourceSettingsActivity.this).updateDebugMode(isChecked);
            }
        });

        // 监听上传压缩设置变化
        mBinding.uploadImageFormatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 1 is WEBP and every other position JPEG, matching the adapter order
                // built in initUI.
                String format = position == 1 ? "WEBP" : "JPEG";
                mLocalDeviceConfig.setUploadImageFormat(format);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mBinding.uploadImageQualitySeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the label follows the drag, clamped to 1–100; the config is written once,
                // on release.
                int q = progress < 1 ? 1 : (progress > 100 ? 100 : progress);
                mBinding.uploadQualityValueTv.setText(String.valueOf(q));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Clamped again before storing, so the config only ever receives 1–100 from here;
                // a progress of 0 is stored as 1.
                int q = seekBar.getProgress();
                if (q < 1) q = 1;
                if (q > 100) q = 100;
                mLocalDeviceConfig.setUploadImageQuality(q);
            }
        });

        mBinding.screenOffsetCalibrationBtn.setOnClickListener(v -> startCalibration());
    }

    /**
     * 开始全面屏偏移值校准
     */
    private void startCalibration() {
        Log.d(TAG, "开始全面屏偏移值校准");

        // 禁用按钮，避免重复点击
        mBinding.screenOffsetCalibrationBtn.setEnabled(false);
        // Every way the chain can end (refusal, a service start failure, a calibrator failure, an
        // invalid result or success) reaches updateCalibrationButtonState, and that call is what
        // re-enables the button.
        mBinding.screenOffsetCalibrationBtn.setText(R.string.calibration_in_progress);

        // 请求屏幕录制权限
        MediaProjectionManager projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        Intent intent = projectionManager.createScreenCaptureIntent();
        // The consent screen's result arrives in the callback set up in
        // initMediaProjectionLauncher.
        mMediaProjectionLauncher.launch(intent);
    }

    /**
     * 获取权限后开始截图校准
     */
    private void startCalibrationCapture(Intent data) {
        // Starts the service in the foreground with the consent Intent attached, then asks it to
        // capture in a separate, later request.
        Log.d(TAG, "开始截图校准流程");

        // 启动截屏服务进行校准
        Intent serviceIntent = new Intent(this, CalibrationCaptureService.class);
        serviceIntent.setAction(CalibrationCaptureService.ACTION_START);
        serviceIntent.putExtra(CalibrationCaptureService.EXTRA_RESULT_DATA, data);

        try {
            startForegroundService(serviceIntent);

            // 延迟1秒后触发截屏，等待服务启动
            new Handler().postDelayed(() -> {
                // The capture request runs 1000 ms later on a Handler bound to this thread's
                // looper, giving the service time to start before ACTION_CAPTURE arrives. The
                // delay is fixed and not tied to any signal from the service.
                Intent triggerIntent = new Intent(this, CalibrationCaptureService.class);
                triggerIntent.setAction(CalibrationCaptureService.ACTION_CAPTURE);
                startService(triggerIntent);
            }, 1000);

        } catch (Exception e) {
            // Only exceptions thrown while starting the service land here; the delayed capture
            // request runs outside this try.
            Log.e(TAG, "启动校准截图服务失败", e);
            ToastUtil.showToastShort("启动截图服务失败: " + e.getMessage());
            updateCalibrationButtonState();
        }
    }

    /**
     * Results that validateCalibrationResult rejects leave the previous calibration untouched.
     * Accepted values go into mLocalDeviceConfig only and reach SharedPreferences through a later
     * save, which is why the toast asks the user to save on exit.
     */
    private void handleCalibrationResult(double scaleX, double scaleY, int offsetX, int offsetY) {
        Log.d(TAG, "校准结果 - 缩放系数: (" + scaleX + ", " + scaleY + "), 偏移量: (" + offsetX + ", " + offsetY + ")");

        if (!ScreenOffsetCalibrator.validateCalibrationResult(scaleX, scaleY, offsetX, offsetY)) {
            ToastUtil.showToastShort("校准结果异常，请重试");
            updateCalibrationButtonState();
            return;
        }

        // 保存校准结果到本地配置
        mLocalDeviceConfig.setScreenScaleX(scaleX);
        mLocalDeviceConfig.setScreenScaleY(scaleY);
        mLocalDeviceConfig.setScreenOffsetX(offsetX);
        mLocalDeviceConfig.setScreenOffsetY(offsetY);
        mLocalDeviceConfig.setScreenOffsetCalibrated(true);

        // 显示校准成功提示
        String message = String.format("校准成功！缩放系数 %.2f，偏移量 (%d, %d)\n请退出时选择保存设置",
                scaleX, offsetX, offsetY);
        // The toast shows scaleX and both offsets; scaleY appears only in the value line written
        // by updateCalibrationButtonState.
        ToastUtil.showToastLong(message);

        updateCalibrationButtonState();
    }

    /**
     * Derives the button text and value line purely from isScreenOffsetCalibrated and re-enables
     * the button in both branches. Scales are shown to two decimals, so 0.987 appears as 0.99.
     */
    private void updateCalibrationButtonState() {
        if (mLocalDeviceConfig.isScreenOffsetCalibrated()) {
            mBinding.screenOffsetCalibrationBtn.setText("重新校准");
            mBinding.screenOffsetCalibrationBtn.setEnabled(true);

            // 显示当前校准值
            String currentCalibration = String.format("校准值：缩放(%.2f, %.2f)，偏移(%d, %d)",
                    mLocalDeviceConfig.getScreenScaleX(),
                    mLocalDeviceConfig.getScreenScaleY(),
                    mLocalDeviceConfig.getScreenOffsetX(),
                    mLocalDeviceConfig.getScreenOffsetY());
            mBinding.screenOffsetCalibrationValue.setText(currentCalibration);
            mBinding.screenOffsetCalibrationValue.setVisibility(View.VISIBLE);
        } else {
            mBinding.screenOffsetCalibrationBtn.setText(R.string.calibrate_now);
            mBinding.screenOffsetCalibrationBtn.setEnabled(true);
            mBinding.screenOffsetCalibrationValue.setVisibility(View.GONE);
        }
    }


    /**
     * Uploads mMobileConfig without leaving the screen. The config is first serialized to a JSON
     * string, which is placed in GetConfig and serialized again, so the body carries the mobile
     * config as an escaped string inside the outer JSON object.
     */
    public void saveConfig() {
        showProgressDialog("");
        GetConfig getConfig = new GetConfig();
        Gson gson = new Gson();
        getConfig.setConfig(gson.toJson(mMobileConfig));
        String data = gson.toJson(getConfig);
        Log.d(TAG, "start to save config:" + getConfig.toString());

        // okhttp's RequestBody.create(MediaType, String) encodes the text in the charset named by
        // the media type, here UTF-8.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);

        // The request runs on the io scheduler and is observed on the main thread, so the handlers
        // below can update the UI. The endpoint name comes from NetworkWrapper's mDictInfo.
        NetworkWrapper.getInstance().getService()
                .saveConfig(NetworkWrapper.getInstance().mDictInfo.getDango_save_settin(), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<BaseResult>() {
                    @Override
                    public void onNext(BaseResult baseResult) {
                        Log.d(TAG, "save config return:" + baseResult.toString());
                        // Code 0 is treated as success. The reply's "Config" entry is parsed only
                        // for logging; the cached copy is written from mMobileConfig with
                        // fastjson, not from the server's reply.
                        if (baseResult.getCode() == 0) {
                            String configString = baseResult.getResult().get("Config");
                            Log.d(TAG, "save config return,mobileConfig:" + new Gson().fromJson(configString, MobileConfig.class).toString());
                            SharedPreferencesUtil.saveUserMobileConfig(JSON.toJSONString(mMobileConfig));
                            // Announces the changed configuration on EventBus for any subscriber
                            // that reloads it.
                            EventBus.getDefault().post(new RefreshConfigEvent());
                            ToastUtil.showToastShort("云端配置保存成功");

                            // 更新原始配置值
                            saveOriginalConfigs();
                        } else {
                            // On a nonzero code the snapshot stays as it was, so the edits still
                            // count as unsaved.
                            Log.e(TAG, "save config return fail!");
                            ToastUtil.showToastShort("云端配置保存失败");
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Closes the progress dialog opened at the start of the upload.
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * 保存原始配置值，用于比较是否有变化
     */
    private void saveOriginalConfigs() {
        // 深拷贝原始配置，只保存需要比较的字段
        mOriginalMobileConfig = new MobileConfig();
        // Copies field by field into fresh objects, so later edits to the live configs cannot
        // reach the baseline. It runs at creation and after each save that completes, and every
        // field that hasConfigChanges compares is copied here.
        mOriginalMobileConfig.setChoseTranslatorId(mMobileConfig.getChoseTranslatorId());
        mOriginalMobileConfig.setMerge_threshold(mMobileConfig.getMerge_threshold());
        mOriginalMobileConfig.setDetector_conf_threshold(mMobileConfig.getDetector_conf_threshold());
        mOriginalMobileConfig.setRecognizer_conf_threshold(mMobileConfig.getRecognizer_conf_threshold());
        mOriginalMobileConfig.setDetect_size(mMobileConfig.getDetect_size());
        mOriginalMobileConfig.setFilterOnoWords(mMobileConfig.isFilterOnoWords());

        // 深拷贝翻译源列表
        ArrayList<TranslationSource> originalSources = new ArrayList<>();
        // Each source is rebuilt with only its open flag and translator id, the two attributes
        // compared later. List order is kept because the comparison is positional.
        for (TranslationSource source : mMobileConfig.getLocalSourceList()) {
            TranslationSource copySource = new TranslationSource();
            copySource.setOpen(source.isOpen());
            copySource.setTranslatorId(source.getTranslatorId());
            originalSources.add(copySource);
        }
        mOriginalMobileConfig.setLocalSourceList(originalSources);

        mOriginalMobileConfig.setFontColor(mMobileConfig.getFontColor());
        mOriginalMobileConfig.setFontSize(mMobileConfig.getFontSize());

        // 深拷贝原始本地设备配置
        mOriginalLocalDeviceConfig = new LocalDeviceConfig();
        mOriginalLocalDeviceConfig.setDebug(mLocalDeviceConfig.isDebug());
        mOriginalLocalDeviceConfig.setScreenScaleX(mLocalDeviceConfig.getScreenScaleX());
        mOriginalLocalDeviceConfig.setScreenScaleY(mLocalDeviceConfig.getScreenScaleY());
        mOriginalLocalDeviceConfig.setScreenOffsetX(mLocalDeviceConfig.getScreenOffsetX());
        mOriginalLocalDeviceConfig.setScreenOffsetY(mLocalDeviceConfig.getScreenOffsetY());
        mOriginalLocalDeviceConfig.setScreenOffsetCalibrated(mLocalDeviceConfig.isScreenOffsetCalibrated());
        mOriginalLocalDeviceConfig.setUploadImageFormat(mLocalDeviceConfig.getUploadImageFormat());
        mOriginalLocalDeviceConfig.setUploadImageQuality(mLocalDeviceConfig.getUploadImageQuality());

        Log.d(TAG, "原始配置已保存 - 检测大小: " + mOriginalMobileConfig.getDetect_size() +
                ", 调试模式: " + mOriginalLocalDeviceConfig.isDebug() +
                ", 偏移校准: " + mOriginalLocalDeviceConfig.isScreenOffsetCalibrated());
    }

    /**
     * 检查配置是否有变化
     */
    private boolean hasConfigChanges() {
        // Compares snapshot and live configs with exact equality on every field, numeric
        // thresholds included. A slider moved back to its old spot therefore counts as unchanged
        // only if it yields the identical value.
        Log.d(TAG, "检查配置变更...");

        // 检查云端配置是否有变化
        boolean mobileConfigChanged = mOriginalMobileConfig.getChoseTranslatorId() != mMobileConfig.getChoseTranslatorId() ||
                mOriginalMobileConfig.getMerge_threshold() != mMobileConfig.getMerge_threshold() ||
                mOriginalMobileConfig.getDetector_conf_threshold() != mMobileConfig.getDetector_conf_threshold() ||
                mOriginalMobileConfig.getRecognizer_conf_threshold() != mMobileConfig.getRecognizer_conf_threshold() ||
                mOriginalMobileConfig.getDetect_size() != mMobileConfig.getDetect_size() ||
                mOriginalMobileConfig.isFilterOnoWords() != mMobileConfig.isFilterOnoWords() ||
                mOriginalMobileConfig.getFontColor() != mMobileConfig.getFontColor() ||
                mOriginalMobileConfig.getFontSize() != mMobileConfig.getFontSize();

        // 检查翻译源列表是否有变化
        if (!mobileConfigChanged && mOriginalMobileConfig.getLocalSourceList().size() == mMobileConfig.getLocalSourceList().size()) {
            // Source lists are compared position by position on open flag and translator id, so
            // reordering counts as a change: [A open, B closed] against [A open, B open] differs
            // at index 1. A size mismatch is caught by the else branch. When the scalar fields
            // already differ, the loop is skipped because the answer is known.
            for (int i = 0; i < mOriginalMobileConfig.getLocalSourceList().size(); i++) {
                TranslationSource original = mOriginalMobileConfig.getLocalSourceList().get(i);
                TranslationSource current = mMobileConfig.getLocalSourceList().get(i);
                if (original.isOpen() != current.isOpen() ||
                        original.getTranslatorId() != current.getTranslatorId()) {
                    mobileConfigChanged = true;
                    break;
                }
            }
        } else if (mOriginalMobileConfig.getLocalSourceList().size() != mMobileConfig.getLocalSourceList().size()) {
            mobileConfigChanged = true;
        }

        // 检查本地设备配置是否有变化
        boolean localConfigChanged = mOriginalLocalDeviceConfig.isDebug() != mLocalDeviceConfig.isDebug() ||
                mOriginalLocalDeviceConfig.getScreenScaleX() != mLocalDeviceConfig.getScreenScaleX() ||
                mOriginalLocalDeviceConfig.getScreenScaleY() != mLocalDeviceConfig.getScreenScaleY() ||
                mOriginalLocalDeviceConfig.getScreenOffsetX() != mLocalDeviceConfig.getScreenOffsetX() ||
                mOriginalLocalDeviceConfig.getScreenOffsetY() != mLocalDeviceConfig.getScreenOffsetY() ||
                mOriginalLocalDeviceConfig.isScreenOffsetCalibrated() != mLocalDeviceConfig.isScreenOffsetCalibrated() ||
                !(mOriginalLocalDeviceConfig.getUploadImageFormat() == null ? "" : mOriginalLocalDeviceConfig.getUploadImageFormat())
                        .equalsIgnoreCase(mLocalDeviceConfig.getUploadImageFormat() == null ? "" : mLocalDeviceConfig.getUploadImageFormat()) ||
                mOriginalLocalDeviceConfig.getUploadImageQuality() != mLocalDeviceConfig.getUploadImageQuality();

        // Upload format strings compare case-insensitively with null treated as empty, so "webp"
        // against "WEBP" is no change, while null against "JPEG" is one.
        boolean hasChanges = mobileConfigChanged || localConfigChanged;

        Log.d(TAG, "配置变更检测结果 - 云端配置变更: " + mobileConfigChanged +
                ", 本地配置变更: " + localConfigChanged +
                ", 总变更: " + hasChanges);

        // 详细记录哪些配置有变化
        if (mobileConfigChanged) {
            // The detail logs list every compared field, not only those that differ.
            Log.d(TAG, "云端配置变更详情:");
            Log.d(TAG, "  检测大小: " + mOriginalMobileConfig.getDetect_size() + " -> " + mMobileConfig.getDetect_size());
            Log.d(TAG, "  翻译源ID: " + mOriginalMobileConfig.getChoseTranslatorId() + " -> " + mMobileConfig.getChoseTranslatorId());
            Log.d(TAG, "  合并阈值: " + mOriginalMobileConfig.getMerge_threshold() + " -> " + mMobileConfig.getMerge_threshold());
            Log.d(TAG, "  检测阈值: " + mOriginalMobileConfig.getDetector_conf_threshold() + " -> " + mMobileConfig.getDetector_conf_threshold());
            Log.d(TAG, "  识别阈值: " + mOriginalMobileConfig.getRecognizer_conf_threshold() + " -> " + mMobileConfig.getRecognizer_conf_threshold());
            Log.d(TAG, "  过滤拟声词: " + mOriginalMobileConfig.isFilterOnoWords() + " -> " + mMobileConfig.isFilterOnoWords());
            Log.d(TAG, "  字体颜色: " + mOriginalMobileConfig.getFontColor() + " -> " + mMobileConfig.getFontColor());
            Log.d(TAG, "  字体大小: " + mOriginalMobileConfig.getFontSize() + " -> " + mMobileConfig.getFontSize());
        }

        if (localConfigChanged) {
            Log.d(TAG, "本地配置变更详情:");
            Log.d(TAG, "  屏幕缩放X: " + mOriginalLocalDeviceConfig.getScreenScaleX() + " -> " + mLocalDeviceConfig.getScreenScaleX());
            Log.d(TAG, "  屏幕缩放Y: " + mOriginalLocalDeviceConfig.getScreenScaleY() + " -> " + mLocalDeviceConfig.getScreenScaleY());
            Log.d(TAG, "  屏幕偏移X: " + mOriginalLocalDeviceConfig.getScreenOffsetX() + " -> " + mLocalDeviceConfig.getScreenOffsetX());
            Log.d(TAG, "  屏幕偏移Y: " + mOriginalLocalDeviceConfig.getScreenOffsetY() + " -> " + mLocalDeviceConfig.getScreenOffsetY());
            Log.d(TAG, "  偏移校准: " + mOriginalLocalDeviceConfig.isScreenOffsetCalibrated() + " -> " + mLocalDeviceConfig.isScreenOffsetCalibrated());
            Log.d(TAG, "  调试模式: " + mOriginalLocalDeviceConfig.isDebug() + " -> " + mLocalDeviceConfig.isDebug());
            Log.d(TAG, "  上传图片格式: " + mOriginalLocalDeviceConfig.getUploadImageFormat() + " -> " + mLocalDeviceConfig.getUploadImageFormat());
            Log.d(TAG, "  上传图片质量: " + mOriginalLocalDeviceConfig.getUploadImageQuality() + " -> " + mLocalDeviceConfig.getUploadImageQuality());
        }

        return hasChanges;
    }

    /**
     * 保存所有配置（本地+云端）
     */
    private void saveAllConfigs() {
        // Used by the exit prompt's save button. The device config is written to SharedPreferences
        // first, unconditionally, and then the mobile config is uploaded in the same
        // double-encoded form as saveConfig. Whatever code the server returns, the snapshot is
        // refreshed and the activity finishes; the button handler has already lowered
        // mIsDialogShowing, so finish() goes through.
        Log.d(TAG, "saveAllConfigs - 保存本地设备配置: " + mLocalDeviceConfig.toString());
        // 保存本地设备配置
        SharedPreferencesUtil.saveLocalDeviceConfig(mLocalDeviceConfig);

        // 保存云端配置
        showProgressDialog("");
        GetConfig getConfig = new GetConfig();
        Gson gson = new Gson();
        getConfig.setConfig(gson.toJson(mMobileConfig));
        String data = gson.toJson(getConfig);
        Log.d(TAG, "start to save config:" + getConfig.toString());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);

        NetworkWrapper.getInstance().getService()
                .saveConfig(NetworkWrapper.getInstance().mDictInfo.getDango_save_settin(), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<BaseResult>() {
                    @Override
                    public void onNext(BaseResult baseResult) {
                        Log.d(TAG, "save config return:" + baseResult.toString());
                        if (baseResult.getCode() == 0) {
                            String configString = baseResult.getResult().get("Config");
                            Log.d(TAG, "save config return,mobileConfig:" + new Gson().fromJson(configString, MobileConfig.class).toString());
                            SharedPreferencesUtil.saveUserMobileConfig(JSON.toJSONString(mMobileConfig));
                            EventBus.getDefault().post(new RefreshConfigEvent());
                            ToastUtil.showToastShort("设置保存成功");

                            // 更新原始配置值
                            saveOriginalConfigs();
                            // finish() runs here from the network callback once the reply has
                            // arrived; the progress dialog is dismissed afterwards in onCompleted.
                            finish();
                        } else {
                            Log.e(TAG, "save config return fail!");
                            // Reported as a partial save, because the local write above has
                            // already happened.
                            ToastUtil.showToastShort("云端配置保存失败，本地配置已保存");

                            // 即使云端保存失败，本地配置已保存，更新原始配置值
                            saveOriginalConfigs();
                            finish();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * 生成配置变更描述
     */
    private String generateChangeDescription() {
        // Builds the prompt text from the same comparisons as hasConfigChanges, grouped into
        // categories the user can read. Every field hasConfigChanges checks belongs to one group,
        // so a prompt raised by a change always lists at least one bullet; moving only the
        // detect-size slider adds just the recognition-parameter line.
        StringBuilder changes = new StringBuilder("检测到设置已更改，是否保存？\n\n包括：\n");

        if (mOriginalMobileConfig.getChoseTranslatorId() != mMobileConfig.getChoseTranslatorId()) {
            changes.append("• 翻译源设置\n");
        }

        // 检查识别参数变化
        if (mOriginalMobileConfig.getMerge_threshold() != mMobileConfig.getMerge_threshold() ||
                mOriginalMobileConfig.getDetector_conf_threshold() != mMobileConfig.getDetector_conf_threshold() ||
                mOriginalMobileConfig.getRecognizer_conf_threshold() != mMobileConfig.getRecognizer_conf_threshold() ||
                mOriginalMobileConfig.getDetect_size() != mMobileConfig.getDetect_size()) {
            changes.append("• 识别参数\n");
        }

        // 检查显示设置变化
        if (mOriginalMobileConfig.isFilterOnoWords() != mMobileConfig.isFilterOnoWords() ||
                mOriginalMobileConfig.getFontColor() != mMobileConfig.getFontColor() ||
                mOriginalMobileConfig.getFontSize() != mMobileConfig.getFontSize()) {
            changes.append("• 显示设置\n");
        }

        boolean translatorSourceChanged = false;
        // Unlike in hasConfigChanges, the list comparison here runs whatever the scalar results
        // are, since each group is reported on its own.
        if (mOriginalMobileConfig.getLocalSourceList().size() == mMobileConfig.getLocalSourceList().size()) {
            for (int i = 0; i < mOriginalMobileConfig.getLocalSourceList().size(); i++) {
                TranslationSource original = mOriginalMobileConfig.getLocalSourceList().get(i);
                TranslationSource current = mMobileConfig.getLocalSourceList().get(i);
                if (original.isOpen() != current.isOpen() ||
                        original.getTranslatorId() != current.getTranslatorId()) {
                    translatorSourceChanged = true;
                    break;
                }
            }
        } else {
            translatorSourceChanged = true;
        }
        if (translatorSourceChanged) {
            changes.append("• 翻译源列表\n");
        }

        // 检查偏移校准变化
        if (mOriginalLocalDeviceConfig.getScreenScaleX() != mLocalDeviceConfig.getScreenScaleX() ||
                mOriginalLocalDeviceConfig.getScreenScaleY() != mLocalDeviceConfig.getScreenScaleY() ||
                mOriginalLocalDeviceConfig.getScreenOffsetX() != mLocalDeviceConfig.getScreenOffsetX() ||
                mOriginalLocalDeviceConfig.getScreenOffsetY() != mLocalDeviceConfig.getScreenOffsetY() ||
                mOriginalLocalDeviceConfig.isScreenOffsetCalibrated() != mLocalDeviceConfig.isScreenOffsetCalibrated()) {
            changes.append("• 全面屏偏移值校准\n");
        }

        // 检查调试模式变化
        if (mOriginalLocalDeviceConfig.isDebug() != mLocalDeviceConfig.isDebug()) {
            changes.append("• 调试模式\n");
        }

        // 检查图片上传压缩设置变化
        if (!(mOriginalLocalDeviceConfig.getUploadImageFormat() == null ? "" : mOriginalLocalDeviceConfig.getUploadImageFormat())
                .equalsIgnoreCase(mLocalDeviceConfig.getUploadImageFormat() == null ? "" : mLocalDeviceConfig.getUploadImageFormat()) ||
                mOriginalLocalDeviceConfig.getUploadImageQuality() != mLocalDeviceConfig.getUploadImageQuality()) {
            changes.append("• 上传图片设置\n");
        }

        return changes.toString();
    }

    /**
     * 显示保存确认对话框
     */
    private void showSaveConfirmDialog() {
        // Builds a non-cancelable prompt from the dialog_tips layout. Returning early while a
        // prompt is already up stops repeated back presses from stacking dialogs.
        Log.d(TAG, "显示保存确认对话框");

        // 检查是否已经有对话框在显示
        if (mSaveConfirmDialog != null && mSaveConfirmDialog.isShowing()) {
            Log.d(TAG, "对话框已在显示，直接返回");
            return;
        }

        String changeDescription = generateChangeDescription();

        // 创建对话框构建器
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        // 使用项目中的dialog_tips.xml布局
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with a null parent because the AlertDialog supplies its own container through
        // setView.
        View dialogView = inflater.inflate(R.layout.dialog_tips, null);

        // 获取对话框中的组件
        TextView tvTitle = dialogView.findViewById(R.id.title_dialog);
        TextView tvContent = dialogView.findViewById(R.id.content_dialog);
        TextView btn1 = dialogView.findViewById(R.id.btn1_dialog);
        TextView btn2 = dialogView.findViewById(R.id.btn2_dialog);
        dialogView.findViewById(R.id.btn_line);

        // 设置内容
        tvTitle.setText("保存设置");
        tvContent.setText(changeDescription);
        btn1.setText("不保存");
        btn2.setText("保存");

        // 设置按钮点击事件
        btn1.setOnClickListener(v -> {
            Log.d(TAG, "用户选择不保存");
            // Both buttons clear the reference and lower the flag before acting. finish() refuses
            // to run while mIsDialogShowing is true, so this order matters.
            mSaveConfirmDialog.dismiss();
            mSaveConfirmDialog = null;
            mIsDialogShowing = false;
            finish();
        });

        btn2.setOnClickListener(v -> {
            Log.d(TAG, "用户选择保存");
            mSaveConfirmDialog.dismiss();
            mSaveConfirmDialog = null;
            mIsDialogShowing = false;
            // saveAllConfigs only starts the upload. The toasts below appear at click time, before
            // the server replies, and the activity finishes later from the network callback.
            saveAllConfigs();

            ToastUtil.showToastLong("设置保存成功");
            // 根据调试模式设置显示相应的提示
            if (mLocalDeviceConfig.isDebug()) {
                ToastUtil.showToastLong("调试模式已启用，日志记录已启动");
            } else {
                ToastUtil.showToastLong("调试模式已禁用，详细日志记录已停止");
            }

        });

        // 设置对话框
        dialogBuilder.setView(dialogView);

        // 设置不可取消
        dialogBuilder.setCancelable(false);

        // 创建并显示对话框
        mSaveConfirmDialog = dialogBuilder.create();

        // 设置按键监听，确保返回键不会关闭对话框
        mSaveConfirmDialog.setOnKeyListener((dialog, keyCode, event) -> {
            // Returning true consumes the back key inside the dialog; every other key gets default
            // handling.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                Log.d(TAG, "对话框拦截了返回键");
                return true; // 消费事件，不传递给系统
            }
            return false;
        });

        // 设置显示监听
        mSaveConfirmDialog.setOnShowListener(dialog -> {
            Log.d(TAG, "保存确认对话框已显示");
            // The flag rises only once the window is actually shown, not when show() is called.
            mIsDialogShowing = true;
        });

        // 设置取消监听
        mSaveConfirmDialog.setOnCancelListener(dialog -> {
            Log.d(TAG, "保存确认对话框被取消");
            mSaveConfirmDialog = null;
            mIsDialogShowing = false;
        });

        // 设置关闭监听
        mSaveConfirmDialog.setOnDismissListener(dialog -> {
            Log.d(TAG, "保存确认对话框已关闭");
            // Any dismissal lowers the flag, including the one in onDestroy; the dialog reference
            // is cleared by the button handlers and onDestroy.
            mIsDialogShowing = false;
        });

        // 显示对话框
        mSaveConfirmDialog.show();
    }

    /**
     * 处理系统返回键
     */
    @Override
    public void onBackPressed() {
        // Ignored while the prompt is up. Otherwise super.onBackPressed runs only when nothing
        // changed, and it reaches finish() with the flag already lowered.
        Log.d(TAG, "onBackPressed called, 对话框显示状态: " + mIsDialogShowing);

        // 如果对话框正在显示，不处理返回键
        if (mIsDialogShowing) {
            Log.d(TAG, "对话框正在显示，忽略返回键");
            return;
        }

        if (hasConfigChanges()) {
            Log.d(TAG, "检测到配置变更，显示保存确认对话框");
            showSaveConfirmDialog();
        } else {
            Log.d(TAG, "无配置变更，直接退出");
            super.onBackPressed();
        }
    }

    /**
     * 处理按键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A second gate on the back key, at key-down, consuming it while the prompt flag is set.
        // Every other key, and back without a prompt, gets default handling, which leads on to
        // onBackPressed.
        Log.d(TAG, "onKeyDown called, keyCode: " + keyCode + ", 对话框显示状态: " + mIsDialogShowing);

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 如果对话框正在显示，拦截返回键
            if (mIsDialogShowing) {
                Log.d(TAG, "对话框正在显示，拦截返回键");
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 重写finish方法，确保对话框不会意外关闭
     */
    @Override
    public void finish() {
        // Every exit path runs through this override: the title back, both dialog buttons, both
        // save callbacks and super.onBackPressed. The loop logs at most five frames, indexes 3 to
        // 7, leaving out the frames nearest the stack walk itself.
        Log.d(TAG, "finish() called, 对话框显示状态: " + mIsDialogShowing);

        // 记录调用堆栈
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        Log.d(TAG, "finish() 调用栈:");
        for (int i = 3; i < Math.min(stackTrace.length, 8); i++) {
            Log.d(TAG, "  " + stackTrace[i].getClassName() + "." +
                    stackTrace[i].getMethodName() + ":" + stackTrace[i].getLineNumber());
        }

        // 如果确认对话框正在显示，阻止finish()调用，直到对话框被用户操作
        if (mIsDialogShowing) {
            // While the prompt flag is set the call is dropped, so callers must lower
            // mIsDialogShowing before calling finish().
            Log.d(TAG, "对话框正在显示，阻止finish()");
            return;
        }
        super.finish();
    }

    /**
     * 初始化日志管理选项
     */
    private void initLogManagementOptions() {
        // 查看日志点击事件
        mBinding.viewLogsBtn.setOnClickListener(v -> {
            showLogFilesDialog();
        });

        // 清理日志点击事件
        mBinding.clearLogsBtn.setOnClickListener(v -> {
            showClearLogsConfirmDialog();
        });
    }

    /**
     * 显示日志文件列表对话框
     */
    private void showLogFilesDialog() {
        // Returns before building anything when LogManager reports a null or empty file array.
        // Each file adds its name, a readable size from formatFileSize and its last-modified time
        // from formatFileDate, under a header naming the log directory.
        LogManager logManager = LogManager.getInstance(this);
        File[] logFiles = logManager.getLogFiles();
        String logDirPath = logManager.getLogDirectoryPath();

        if (logFiles == null || logFiles.length == 0) {
            ToastUtil.showToastLong(getString(R.string.no_log_files));
            return;
        }

        // 构建日志文件信息
        StringBuilder logInfo = new StringBuilder();
        logInfo.append(getString(R.string.log_directory)).append(": ").append(logDirPath).append("\n\n");
        logInfo.append(getString(R.string.log_file_info)).append(":\n");

        for (File logFile : logFiles) {
            String fileName = logFile.getName();
            String fileSize = formatFileSize(logFile.length());
            String fileDate = formatFileDate(logFile.lastModified());

            logInfo.append("• ").append(fileName).append("\n");
            logInfo.append("  ").append(getString(R.string.log_file_size)).append(": ").append(fileSize).append("\n");
            logInfo.append("  ").append(getString(R.string.log_file_date)).append(": ").append(fileDate).append("\n\n");
        }

        // 创建对话框
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(getString(R.string.log_management));
        dialogBuilder.setMessage(logInfo.toString());
        // A null listener just closes the dialog when the positive button is pressed.
        dialogBuilder.setPositiveButton("确定", null);
        dialogBuilder.show();
    }

    /**
     * 显示清理日志确认对话框
     */
    private void showClearLogsConfirmDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(getString(R.string.clear_logs));
        dialogBuilder.setMessage("确定要清理所有日志文件吗？此操作不可恢复。\n\n" +
                "清理完成后，日志记录系统将自动重新启动。");

        dialogBuilder.setPositiveButton("确定", (dialog, which) -> {
            LogManager logManager = LogManager.getInstance(this);
            // Once clearing completes, isLogging reports whether the logger restarted. A system
            // event and a user action are written as test entries only when it did.
            logManager.clearAllLogs(() -> {
                // 在UI线程显示清理完成消息
                runOnUiThread(() -> {
                    ToastUtil.showToastLong(getString(R.string.logs_cleared_success));

                    // 检查日志系统是否重新启动
                    if (logManager.isLogging()) {
                        ToastUtil.showToastLong("日志记录系统已重新启动");
                        // 测试日志记录功能
                        logManager.logSystemEvent("测试日志", "清理日志后测试日志记录功能");
                        logManager.logUserAction("用户操作", "清理日志后测试用户操作记录");
                    } else {
                        ToastUtil.showToastLong("警告：日志记录系统启动失败");
                    }
                });
            });
        });

        dialogBuilder.setNegativeButton("取消", null);
        dialogBuilder.show();
    }

    /**
     * 格式化文件大小
     */
    private String formatFileSize(long size) {
        // The thresholds are powers of 1024: 1023 gives "1023 B", 1536 gives "1.5 KB" and 3145728
        // gives "3.0 MB". String.format uses the default locale, so the decimal separator follows
        // the device language.
        if (size < 1024) {
            return size + " B";
        } else if (size < 1024 * 1024) {
            return String.format("%.1f KB", size / 1024.0);
        } else {
            return String.format("%.1f MB", size / (1024.0 * 1024.0));
        }
    }

    /**
     * 格式化文件日期
     */
    private String formatFileDate(long timestamp) {
        // Formats in the device's default time zone and locale. A fresh formatter per call means
        // no SimpleDateFormat state is shared between calls.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(new Date(timestamp));
    }
}
