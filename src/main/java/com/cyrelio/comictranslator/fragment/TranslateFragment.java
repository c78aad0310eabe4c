/*
 * Runs the on-screen comic translation mode. A floating ball is switched on after the overlay and
 * screen-capture permissions are in place, and a double tap sends the capture service a snapshot
 * command. The capture comes back as a ScreenEvent over EventBus. It is compressed and posted,
 * with the chosen translator, languages and detector settings, to the OCR and translation
 * endpoint. The reply is filtered against the saved button rectangles before ScreenOverlayRenderer
 * draws it. mMobileConfig, mSourceOpenList with chosePosition, and the mTranslateSucceed and
 * mOverlayVisible flags link these steps, and config changes go to the server through saveConfig.
 */
package com.cyrelio.comictranslator.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.hjq.window.EasyWindow;
import com.hjq.window.draggable.SpringBackDraggable;
import com.cyrelio.comictranslator.MyApplication;
import com.cyrelio.comictranslator.R;
import com.cyrelio.comictranslator.Service.ScreenRecorder;
import com.cyrelio.comictranslator.adapter.LanguageBottomSheetAdapter;
import com.cyrelio.comictranslator.adapter.TranslationSourceSelectAdapter;
import com.cyrelio.comictranslator.databinding.FragmentTranslateBinding;
import com.cyrelio.comictranslator.model.MobileOcrResponseHandler;
import com.cyrelio.comictranslator.model.eventbus.CheckTranslationModeEvent;
import com.cyrelio.comictranslator.model.eventbus.CloseTranslationModeEvent;
import com.cyrelio.comictranslator.model.eventbus.RefreshConfigEvent;
import com.cyrelio.comictranslator.model.eventbus.ScreenEvent;
import com.cyrelio.comictranslator.model.eventbus.ShowFloatEvent;
import com.cyrelio.comictranslator.model.local.LanguageItem;
import com.cyrelio.comictranslator.model.local.LocalDeviceConfig;
import com.cyrelio.comictranslator.model.local.MobileConfig;
import com.cyrelio.comictranslator.model.local.TranslationSource;
import com.cyrelio.comictranslator.model.received.BaseResult;
import com.cyrelio.comictranslator.model.received.mangaocr.ItemBlockCoordinate;
import com.cyrelio.comictranslator.model.received.mangaocr.ItemMangaOcrData;
import com.cyrelio.comictranslator.model.received.mangaocr.ItemTextBlock;
import com.cyrelio.comictranslator.model.send.GetConfig;
import com.cyrelio.comictranslator.net.MySubscriber;
import com.cyrelio.comictranslator.net.NetworkWrapper;
import com.cyrelio.comictranslator.ui.MainActivity;
import com.cyrelio.comictranslator.ui.OnlineDocumentsActivity;
import com.cyrelio.comictranslator.ui.SourceManagementActivity;
import com.cyrelio.comictranslator.utils.DebugImageGenerator;
import com.cyrelio.comictranslator.utils.FloatButtonStateManager;
import com.cyrelio.comictranslator.utils.Log;
import com.cyrelio.comictranslator.utils.PermissionHelper;
import com.cyrelio.comictranslator.utils.PermissionManager;
import com.cyrelio.comictranslator.utils.PermissionUtils;
import com.cyrelio.comictranslator.utils.ScreenOverlayRenderer;
import com.cyrelio.comictranslator.utils.ServicePermissionChecker;
import com.cyrelio.comictranslator.utils.SharedPreferencesUtil;
import com.cyrelio.comictranslator.utils.ToastUtil;
import com.cyrelio.comictranslator.utils.TranslationTextProcessor;
import com.cyrelio.comictranslator.view.TipsDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TranslateFragment extends Fragment {
    private FragmentTranslateBinding mBinding;
    private String TAG = "TranslateFragment";
    /**
     * The first sheet is the translator picker, rebuilt by initBottomSheetDialog. The two language
     * sheets stay null until their label is first tapped, and are built once after that.
     */
    private BottomSheetDialog mBottomSheetDialog, mSourceLanguageBottomSheet, mTargetLanguageBottomSheet;
    private TipsDialog mAlertWindowPermissionDialog, mOtherTranslationSourceDialog;
    private ListView mTranslation_source_selection_lt;
    private TranslationSourceSelectAdapter mAdapter;
    private ActivityResultLauncher<Intent> mLauncher;
    /**
     * Only the capture launcher's grant callbacks set this to true. It is cleared when the mode
     * closes, when back-home is tapped, and when PermissionUtils no longer reports a valid
     * projection.
     */
    private boolean isAllowCapturePermission = false;
    /**
     * Radius in dp that the three menu buttons fan out to from the ball; dip2px turns it into
     * pixels for each animation.
     */
    private static int MENU_RADIUS = 80;
    // button init
    private EasyWindow mFloatButton; //存放操作按钮的悬浮窗
    /**
     * The ball and the three menu buttons, all found in the window_float_button layout once the
     * floating window has its content.
     */
    private ImageView float_button_iv, retract_button_iv, close_button_iv, back_home_iv;
    /**
     * Becomes true only when an open animation ends and false when a close animation ends. During
     * the roughly 600 ms of animation it still holds the old value, and both the long press and
     * saveFloatButtonCoordinates read it.
     */
    private boolean isMenuOpen = false;
    /**
     * Order matters: index 0 is back-home, 1 is close and 2 is retract. The open and close
     * animations choose each button's angle by this index.
     */
    private List<ImageView> ImageViews = new ArrayList<>();
    // 震动
    private Vibrator mVibrator;

    /**
     * Set by startTranslationService and cleared at the start of closeFloatBtn. The main toggle
     * and the close-mode event both decide which way to go from it.
     */
    private boolean isTranslatorBtnShow = false;    //翻译模式开启标志

    private List<LanguageItem> mSourceLanguageList; // 源语言列表
    private List<LanguageItem> mTargetLanguageList; // 目标语言列表

    /**
     * Holds the latest parsed OCR reply. filterFloatButtonTextBlocks replaces its block and
     * translation arrays, and the result is then stored as JSON for the renderer.
     */
    private ItemMangaOcrData mOcrData;
    /**
     * Translators offered in the picker, rebuilt in place by initConfigData. The upload reads the
     * translator id at chosePosition from this list.
     */
    private ArrayList<TranslationSource> mSourceOpenList = new ArrayList<>();

    private MobileConfig mMobileConfig;
    private LocalDeviceConfig mLocalDeviceConfig;
    /**
     * Index into mSourceOpenList. initConfigData moves it only when a source with the chosen id is
     * found, so otherwise it keeps its old value. onRefreshConfigEvent sets it to 0 when it falls
     * past the end of the list.
     */
    private int chosePosition;

    /**
     * Epoch milliseconds for each stage of one round. totalStartTime is set when a capture
     * arrives, and the log output reports the differences between these values.
     */
    private long snapShotTime, mangaOcrTime, ocrReturnTime, renderStartTime, renderFinishTime, totalStartTime, totalFinishTime; // 各阶段时间统计
    private long hideButtonTime;
    private long showButtonTime;

    // 屏幕覆盖渲染器
    private ScreenOverlayRenderer mScreenOverlayRenderer;
    /**
     * True only after a render has completed. A single tap toggles the overlay only while this is
     * true. It is cleared when a snapshot starts and again when its capture arrives.
     */
    private boolean mTranslateSucceed = false;
    // 记录覆盖层是否可见（业务代码自己维护）
    private boolean mOverlayVisible = false;

    // 调试图像生成器
    private DebugImageGenerator mDebugImageGenerator;
    /**
     * Written by the debug save methods, and set back to null when a save throws.
     * generateDebugImageFromSavedFile skips its work whenever this is null.
     */
    private String mDebugOriginalImagePath; // 保存原始图片的临时文件路径

    // SimpleDateFormat用于时间格式化，显示毫秒
    SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss.SSS");

    // 通用的点击事件判断规则
    private static long mLastClickTime;// 上次点击click_time
    /**
     * Taps that fall within this many milliseconds of the first one count as a single gesture.
     */
    private static final long CLICK_INTERVAL_TIME = 300;// 多次点击间隔
    // btn点击 handler 单双分开
    private Handler mClickHandler = new Handler();
    /**
     * Each tap on the ball increments this and posts a 300 ms runnable. The first runnable to run
     * reads the count, removes every pending runnable and resets the count to 0. For example, two
     * taps 120 ms apart give a count of 2 when the first runnable runs, which starts a snapshot.
     * Three quick taps give 3, which matches neither branch and only resets.
     */
    private int mClickNum = 0;// 设置标志位，count == 1 #单击  count == 2 #双击

    // OCR推理服务失败时的最大重试次数
    private static final int MAX_OCR_RETRY_COUNT = 1;
    /**
     * Allows one immediate retry when the server reports an inference failure. Only the success
     * handler resets this counter to zero.
     */
    private int ocrRetryCount = 0;
    
    // 悬浮球状态管理器
    private FloatButtonStateManager floatButtonStateManager;

    /**
     * Inflates the view, subscribes to events and creates the capture launcher. Only when the
     * logged-in user has a non-empty refresh token does it go on to load config, build the
     * floating window and dialogs, attach the click listeners, and create the renderer and debug
     * generator. Without such a token none of these exist and the screen's buttons have no
     * listeners.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_translate, container, false);

        // A view made again (the fragment itself kept) finds the fragment still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The activity takes a launcher only before it starts, and keeps it: a view made again
        // uses the first one.
        if (mLauncher == null) mLauncher = PermissionManager.createMediaProjectionLauncher(
            requireActivity(),
            new PermissionManager.PermissionCallback() {
                @Override
                public void onGranted() {
                    isAllowCapturePermission = true;
                    // Re-runs the whole opening chain. With the flag now true,
                    // checkAndRequestMediaProjectionPermission goes straight to
                    // startTranslationService, provided PermissionUtils also reports the
                    // projection as valid.
                    openFloatBtn();
                }

                @Override
                public void onDenied(String message) {
                    isAllowCapturePermission = false;
                    ToastUtil.showToastShort(message);
                }
            },
            new PermissionManager.PermissionCallback() {
                @Override
                public void onGranted() {
                    isAllowCapturePermission = true;
                    openFloatBtn();
                }

                @Override
                public void onDenied(String message) {
                    isAllowCapturePermission = false;
                    ToastUtil.showToastShort(message);
                }
            }
        );

        // getRefreshToken is dereferenced directly, so loginDto and its token must already be set
        // before this view is created.
        if (!MyApplication.loginDto.getRefreshToken().isEmpty()) {
            initConfigData();

            // initConfigData must run first so that mSourceOpenList and chosePosition are filled
            // before the picker adapter is built. On first creation its call to
            // updateTranslationSourceList only logs, because mAdapter is still null.
            initFloatButton();
            initBottomSheetDialog();
            initClickListener();

            // 初始化屏幕覆盖渲染器
            mScreenOverlayRenderer = new ScreenOverlayRenderer(getContext());

            // 初始化调试图像生成器
            mDebugImageGenerator = new DebugImageGenerator(getContext());
        }

        return mBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fragment恢复时，保持当前权限状态，不重复申请
        Log.d(TAG, "Fragment恢复，保持当前权限状态");
    }

    // 翻译源
    private void initBottomSheetDialog() {
        // Each call creates a new dialog and a new adapter in place of the old ones. The adapter
        // takes chosePosition as its initial selection.
        Log.d(TAG, "=== 初始化翻译源选择对话框 ===");
        // 底部翻译源选择dialog
        mBottomSheetDialog = new BottomSheetDialog(getContext());
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_translation_source_selection, null);
        mBottomSheetDialog.setContentView(dialogView);

        // The views are looked up through the dialog's window, so setContentView has to come
        // before these lookups.
        TextView chose_other_translation_tv = mBottomSheetDialog.getWindow().findViewById(R.id.chose_other_translation_tv);
        TextView translation_source_cancel_tv = mBottomSheetDialog.getWindow().findViewById(R.id.translation_source_cancel_tv);
        mTranslation_source_selection_lt = mBottomSheetDialog.getWindow().findViewById(R.id.translation_source_selection_list);

        Log.d(TAG, "对话框组件初始化完成:");
        Log.d(TAG, "  chose_other_translation_tv: " + (chose_other_translation_tv != null ? "成功" : "失败"));
        Log.d(TAG, "  translation_source_cancel_tv: " + (translation_source_cancel_tv != null ? "成功" : "失败"));
        Log.d(TAG, "  mTranslation_source_selection_lt: " + (mTranslation_source_selection_lt != null ? "成功" : "失败"));

        // The position is checked against the current list size before use. A pick stores the
        // translator id in the config, updates the label, remembers the index and then sends the
        // whole config to the server through saveConfig.
        mAdapter = new TranslationSourceSelectAdapter(getContext(), R.layout.item_translation_source_selection, chosePosition, new TranslationSourceSelectAdapter.itemOnClickListener() {
            @Override
            public void onClick(int position) {
                if (position >= 0 && position < mSourceOpenList.size()) {
                    mMobileConfig.setChoseTranslatorId(mSourceOpenList.get(position).getTranslatorId());
                    mBottomSheetDialog.dismiss();
                    mBinding.translationSourceSelectionTv.setText(mSourceOpenList.get(position).getSource());
                    chosePosition = position;
                    saveConfig();
                }
            }
        });

        Log.d(TAG, "开始设置适配器，mSourceOpenList大小: " + (mSourceOpenList != null ? mSourceOpenList.size() : "null"));

        if (mSourceOpenList != null && !mSourceOpenList.isEmpty()) {
            Log.d(TAG, "mSourceOpenList有数据，开始设置适配器");
            for (int i = 0; i < mSourceOpenList.size(); i++) {
                Log.d(TAG, "底部翻译源打印：" + mSourceOpenList.get(i).getSource());
            }
            mAdapter.addAll(mSourceOpenList);
            mTranslation_source_selection_lt.setAdapter(mAdapter);
            Log.d(TAG, "适配器设置完成，ListView适配器: " + (mTranslation_source_selection_lt.getAdapter() != null ? "成功" : "失败"));
        } else {
            Log.w(TAG, "mSourceOpenList为空或null，无法设置适配器");
            // 设置空适配器，避免空指针异常
            mAdapter.clear();
            mTranslation_source_selection_lt.setAdapter(mAdapter);
            Log.d(TAG, "设置空适配器，避免空指针异常");
        }

        // mOtherTranslationSourceDialog is created in initClickListener, which onCreateView calls
        // after this method. It is therefore set by the time a user can tap this link.
        chose_other_translation_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
                mOtherTranslationSourceDialog.show();
            }
        });

        translation_source_cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });
    }

    /**
     * 用最新的翻译源列表刷新适配器
     */
    private void updateTranslationSourceList() {
        // Refills the existing adapter only when both the adapter and a non-empty list exist;
        // otherwise it just logs. It does not change the adapter's selected index;
        // onRefreshConfigEvent passes chosePosition through notifyData for that.
        Log.d(TAG, "=== 更新翻译源列表 ===");
        Log.d(TAG, "mAdapter是否为null: " + (mAdapter == null));
        Log.d(TAG, "mSourceOpenList是否为null: " + (mSourceOpenList == null));
        Log.d(TAG, "mSourceOpenList大小: " + (mSourceOpenList != null ? mSourceOpenList.size() : "null"));

        if (mAdapter != null && mSourceOpenList != null && !mSourceOpenList.isEmpty()) {
            Log.d(TAG, "开始更新适配器数据");
            mAdapter.clear();
            mAdapter.addAll(mSourceOpenList);
            mAdapter.notifyDataSetChanged();
            for (int i = 0; i < mSourceOpenList.size(); i++) {
                Log.d(TAG, "底部翻译源打印：" + mSourceOpenList.get(i).getSource());
            }
            Log.d(TAG, "适配器更新完成");
            return;
        }

        Log.w(TAG, "无法更新适配器 - mAdapter: " + (mAdapter != null) + ", mSourceOpenList: " + (mSourceOpenList != null && !mSourceOpenList.isEmpty()));
    }

    /**
     * Builds the two tip dialogs and wires every button on the main layout. Only the second button
     * of each dialog does anything.
     */
    private void initClickListener(){
        //提示窗
        mAlertWindowPermissionDialog = new TipsDialog(getContext(), getString(R.string.suspended_window), getString(R.string.suspended_window_tips), "取消", "去开启");
        // The second button starts the overlay permission request, whose success reopens the ball
        // through openFloatBtn.
        mAlertWindowPermissionDialog.setOnClickListener(new TipsDialog.OnClickListener() {
            @Override
            public void btn2Click() {
                requestAlertWindow();
            }

            @Override
            public void btn1Click() {

            }
        });

        mOtherTranslationSourceDialog = new TipsDialog(getContext(), getString(R.string.add_other_source), getString(R.string.add_other_source_content), "取消", "前往 ");
        mOtherTranslationSourceDialog.setOnClickListener(new TipsDialog.OnClickListener() {
            @Override
            public void btn1Click() {

            }

            @Override
            public void btn2Click() {
                Intent intent = new Intent(getContext(), SourceManagementActivity.class);
                startActivity(intent);
            }
        });

        //开启或关闭翻译服务按钮
        mBinding.openTranslatorIv.setOnClickListener(v -> {
            // Turning the mode on needs overlay permission, which is checked again on each tap.
            // Without it only the tip dialog is shown.
            if (isTranslatorBtnShow) {
                closeFloatBtn();
            } else {
                if (Settings.canDrawOverlays(getContext())) {
                    openFloatBtn();
                } else {
                    mAlertWindowPermissionDialog.show();
                }
            }
        });


        //翻译源选择按钮
        mBinding.translationSourceSelectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "=== 翻译源选择点击事件 ===");
                Log.d(TAG, "mBottomSheetDialog是否为null: " + (mBottomSheetDialog == null));
                Log.d(TAG, "mSourceOpenList大小: " + (mSourceOpenList != null ? mSourceOpenList.size() : "null"));
                Log.d(TAG, "mAdapter是否为null: " + (mAdapter == null));

                // Stops before the picker opens when no translator is available, so the dialog
                // never shows an empty list.
                if (mSourceOpenList == null || mSourceOpenList.isEmpty()) {
                    Log.w(TAG, "⚠️ 没有可用的翻译源，显示提示");
                    ToastUtil.showToastShort("暂无可用的翻译源，请检查网络连接或联系管理员");
                    return;
                }

                if (mBottomSheetDialog != null) {
                    Log.d(TAG, "显示翻译源选择对话框，可用翻译源数量: " + mSourceOpenList.size());
                    mBottomSheetDialog.show();
                } else {
                    Log.e(TAG, "翻译源选择对话框为null，无法显示！");
                    ToastUtil.showToastShort("翻译源选择功能初始化失败，请重启应用");
                }
            }
        });

        // 使用说明
        mBinding.helpLayoutView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), OnlineDocumentsActivity.class);
                // The help page address comes from the dictionary that NetworkWrapper holds and is
                // passed to the document activity as the "url" extra.
                intent.putExtra("url", NetworkWrapper.getInstance().mDictInfo.getUsage_tutorial());
                startActivity(intent);
            }
        });

        // 识别语言选择按钮
        mBinding.recognitionLanguageTv.setOnClickListener(v -> {
            showSourceLanguageDialog();
        });

        // 目标语言选择按钮
        mBinding.targetLanguageTv.setOnClickListener(v -> {
            showTargetLanguageDialog();
        });
    }

    //打开悬浮窗
    private void openFloatBtn(){
        // 首先检查基础权限
        ServicePermissionChecker.checkAndHandleMangaTranslationPermission(
            getContext(),
            new ServicePermissionChecker.ServicePermissionCallback() {
                // Only a granted result moves on to the capture permission. A denial just logs and
                // leaves isTranslatorBtnShow false, so the next tap on the main toggle runs the
                // whole chain again.
                @Override
                public void onPermissionGranted() {
                    // 权限检查通过，继续后续流程
                    checkAndRequestMediaProjectionPermission();
                }

                @Override
                public void onPermissionDenied(String reason) {
                    Log.d(TAG, "漫画翻译服务权限检查失败: " + reason);
                }
            }
        );
    }
        
        /**
         * 检查并请求媒体投影权限
         */
        private void checkAndRequestMediaProjectionPermission() {
            // 实时检查MediaProjection权限状态
            boolean hasValidPermission = PermissionUtils.isMediaProjectionValid(getContext());

            // 双重检查：既检查本地变量，也检查实际权限状态
            if (isAllowCapturePermission && hasValidPermission) {
                // 权限已授予且有效，直接启动服务
                startTranslationService();
                return;
            }

            // When the flag is still true but PermissionUtils reports no valid projection, the
            // flag is cleared and a fresh request goes out. The launcher's grant callback then
            // sets the flag again and calls openFloatBtn, which can then take the first branch.
            if (isAllowCapturePermission && !hasValidPermission) {
                // 本地变量显示已授权但实际权限无效，需要重新触发服务启动
                Log.d(TAG, "权限已授予但服务未运行，尝试重新启动服务");
                isAllowCapturePermission = false;
            }

            // 需要申请录制屏幕权限
            requestCapturePermission();
        }

        /**
         * 启动翻译服务
         */
        private void startTranslationService() {
            // Fans the menu out and switches the main button and hint text to their close form. It
            // then shows the floating window and marks the mode as on.
            showOpenAnim(MENU_RADIUS);
            mBinding.openTranslatorIv.setBackgroundResource(R.mipmap.ic_close_translator);
            SpannableString spannableString = new SpannableString("点击上方按钮关闭漫画翻译功能");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.title_color));
            // Colours characters 6 and 7 of the hint, which are the verb "关闭" in this string; the
            // same range is used for "开启" in the matching text in showCloseAnim.
            spannableString.setSpan(colorSpan, 6, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mBinding.openTranslatorTv.setText(spannableString);
            mFloatButton.show();
            isTranslatorBtnShow = true;
        }

    // 关闭整个翻译按钮
    private void closeFloatBtn() {
        // Passing true makes the close animation restore the open icon and text and cancel the
        // window once it ends, about 500 ms later. The mode flag, however, flips immediately.
        showCloseAnim(MENU_RADIUS, true);
        isTranslatorBtnShow = false;

        //关闭悬浮球前先隐藏覆盖层
        if (mScreenOverlayRenderer != null && mOverlayVisible) {
            // The overlay is hidden before the capture service is stopped and the projection data
            // is cleared. mTranslateSucceed is left unchanged.
            mScreenOverlayRenderer.hideOverlay();
            mOverlayVisible = false;
            Log.d(TAG, "关闭悬浮球时隐藏翻译结果覆盖层");
        }

        // 停止录屏服务
        stopScreenRecorderService();

        // 清除MediaProjection数据并重置权限状态
        PermissionUtils.clearMediaProjectionData(getContext());
        // The next opening must go through the capture launcher again, because both the stored
        // projection data and the flag are gone.
        isAllowCapturePermission = false;
        Log.d(TAG, "关闭悬浮球时清除MediaProjection数据并重置权限状态");
    }

    /**
     * 停止录屏服务
     */
    private void stopScreenRecorderService() {
        // Sends ACTION_STOP to the capture service. Any exception is logged and swallowed, so the
        // close and destroy paths carry on.
        try {
            Intent intent = new Intent(getContext(), ScreenRecorder.class);
            intent.setAction(ScreenRecorder.ACTION_STOP);
            getContext().startService(intent);
            Log.d(TAG, "停止屏幕录制服务");
        } catch (Exception e) {
            Log.e(TAG, "停止屏幕录制服务失败", e);
        }
    }

    // 申请悬浮窗权限
    private void requestAlertWindow() {
        // Both full and partial success re-run openFloatBtn on the UI thread, where
        // ServicePermissionChecker decides again. A failure only shows a toast.
        PermissionHelper.requestOverlayPermissions(
            requireActivity(),
            new PermissionHelper.PermissionResultCallback() {
                @Override
                public void onSuccess() {
                    getActivity().runOnUiThread(() -> {
                        openFloatBtn();
                    });
                }

                @Override
                public void onFailure(String message) {
                    ToastUtil.showToastShort("请先授予悬浮窗权限");
                }

                // A partial grant is treated like success; the later checks in openFloatBtn decide
                // whether the mode can actually start.
                @Override
                public void onPartialSuccess(List<PermissionManager.PermissionType> granted, List<PermissionManager.PermissionType> denied) {
                    // 部分授权时同样继续开启悬浮窗
                    getActivity().runOnUiThread(() -> {
                        openFloatBtn();
                    });
                }
            }
        );
    }


    /**
     * Builds the floating window once, on the Application context rather than the activity, and
     * wires the ball and its menu. onDestroy cancels the window.
     */
    public void initFloatButton() {
        //获取震动器
        mVibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);

        // 创建一个用于拖动后会自动回弹到边缘的规则
        final SpringBackDraggable draggable = new SpringBackDraggable(SpringBackDraggable.ORIENTATION_HORIZONTAL);
        // 拖动后是否允许吸附到屏幕刘海，默认不允许
        draggable.setAllowMoveToScreenNotch(false);

        //悬浮按钮及相关操作按钮
        mFloatButton = EasyWindow.with(getActivity().getApplication());
        // Content must be set before the findViewById calls below, which look up views inside this
        // layout.
        mFloatButton.setContentView(R.layout.window_float_button);

        // 获取控件
        float_button_iv = mFloatButton.findViewById(R.id.float_button_iv);
        retract_button_iv = mFloatButton.findViewById(R.id.retract_button_iv);
        close_button_iv = mFloatButton.findViewById(R.id.close_button_iv);
        back_home_iv = mFloatButton.findViewById(R.id.back_home_iv);

        // The order here fixes each button's angle in showOpenAnim and showCloseAnim.
        ImageViews.add(back_home_iv);
        ImageViews.add(close_button_iv);
        ImageViews.add(retract_button_iv);

        // 初始化悬浮球状态管理器
        floatButtonStateManager = new FloatButtonStateManager(getContext(), float_button_iv);

        // Anchors the ball to the bottom end corner, raised 200 px from the bottom edge.
        // SpringBackDraggable then returns it to the side edge after each drag.
        mFloatButton.setGravity(Gravity.END | Gravity.BOTTOM);
        // 允许触摸悬浮窗外部区域
        mFloatButton.setOutsideTouchable(true);

        mFloatButton.setYOffset(200);

        mFloatButton.setDraggable(draggable);

        // 悬浮球点击监听
        float_button_iv.setOnClickListener(new View.OnClickListener() {
                                                // Separates a single tap from a double tap with a
                                                // 300 ms window: a single tap toggles the overlay,
                                                // and a double tap starts a new capture and
                                                // translation.
                                                @Override
                                                public void onClick(View v) {
                                                    // 点击次数++
                                                    mClickNum++;
                                                    //延时操作，消耗时间为CLICK_INTERVAL_TIME
                                                    mClickHandler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            //验证次数
                                                            if (mClickNum == 1) {
                                                                Log.d("btn listener:", "btn is clicked!");
                                                                // 点击时切换悬浮窗渲染覆盖层的显示/隐藏
                                                                if (mTranslateSucceed && mScreenOverlayRenderer != null) {
                                                                    // A single tap does nothing until a render has
                                                                    // succeeded. After that it shows and hides the same
                                                                    // overlay without running OCR again.
                                                                    if (mOverlayVisible) {
                                                                        // 隐藏覆盖层
                                                                        mScreenOverlayRenderer.hideOverlay();
                                                                        mOverlayVisible = false;
                                                                        Log.d(TAG, "隐藏悬浮窗渲染");
                                                                    } else {
                                                                        // 显示覆盖层
                                                                        mScreenOverlayRenderer.showOverlay();
                                                                        mOverlayVisible = true;
                                                                        Log.d(TAG, "显示悬浮窗渲染");
                                                                    }
                                                                }
                                                            } else if (mClickNum == 2) {
                                                                Log.d("btn listener:", "btn is doubleClicked!"); // 请求截图
                                                                Log.d(TAG, "双击悬浮球，开始截图流程");
                                                                // Starts a new round. Any previous overlay is
                                                                // cleared first inside startSnapshot.
                                                                startSnapshot();
                                                            }

                                                            // 检查悬浮球状态，如果是错误状态则显示错误信息
                                                            if (floatButtonStateManager != null &&
                                                                    floatButtonStateManager.getCurrentState() == FloatButtonStateManager.FloatButtonState.ERROR) {
                                                                // Runs after every gesture, including a triple tap,
                                                                // so the last error message repeats as a toast while
                                                                // the state manager stays in ERROR.
                                                                ToastUtil.showToastShort("翻译失败: " + floatButtonStateManager.getStatusMessage());
                                                            }

                                                            //置零
                                                            mClickHandler.removeCallbacksAndMessages(null);
                                                            // Removing all callbacks drops the runnables posted
                                                            // by the later taps, so each burst of taps is
                                                            // handled only once.
                                                            mClickNum = 0;
                                                        }
                                                    }, CLICK_INTERVAL_TIME);
                                                }
                                            }
        );

        // Returning true consumes the long press, so no tap is counted for it. When the menu is
        // already open, the press only consumes the event.
        float_button_iv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!isMenuOpen) {
                    mVibrator.cancel();
                    // One 100 ms pulse at amplitude 10 on the platform's 1–255 scale, giving a
                    // light tick. cancel() first stops any vibration still running.
                    mVibrator.vibrate(VibrationEffect.createOneShot(100, 10));
                    showOpenAnim(MENU_RADIUS);
                }
                return true;
            }
        });

        retract_button_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing false keeps the window and the mode on and only hides the three menu
                // buttons.
                showCloseAnim(MENU_RADIUS, false);
            }
        });

        close_button_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns the whole mode off, the same as the main toggle on the screen.
                closeFloatBtn();
            }
        });

        back_home_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 先关闭悬浮窗渲染的翻译内容
                if (mScreenOverlayRenderer != null && mOverlayVisible) {
                    // Hides the overlay but keeps mTranslateSucceed, so a later single tap can
                    // show the old result again.
                    mScreenOverlayRenderer.hideOverlay();
                    mOverlayVisible = false;
                    Log.d(TAG, "返回主页时隐藏翻译结果覆盖层");
                }

                // 清除MediaProjection数据并重置权限状态
                PermissionUtils.clearMediaProjectionData(getContext());
                // Unlike closeFloatBtn, this keeps the window shown and isTranslatorBtnShow true,
                // and sends no stop command to the capture service.
                isAllowCapturePermission = false;
                Log.d(TAG, "返回主页时清除MediaProjection数据并重置权限状态");

                // 跳转到首页
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);

            }
        });
    }

    /**
     * 开启悬浮球动态效果
     */
    private void showOpenAnim(int radius) {
        // Each menu button moves from a quarter of its target offset out to the full offset at its
        // own angle. With a density of 3, 80 dp is 240 px. Back-home at −20° ends near (−225,
        // +82), close at 20° near (−225, −82), and retract at 60° at (−120, −208), so the fan
        // opens left, away from the end edge.
        retract_button_iv.setVisibility(View.VISIBLE);
        close_button_iv.setVisibility(View.VISIBLE);
        back_home_iv.setVisibility(View.VISIBLE);

        for (int i = 0; i < ImageViews.size(); i++) {
            AnimatorSet animatorSet = new AnimatorSet();
            double angle; // 弧度
            // Angles are in radians; π/9 is 20° and π/3 is 60°. The formula in the else branch
            // only applies to index 0, where it gives −20°.
            if (i == 1) {
                angle = Math.PI / 9;
            } else if (i == 2) {
                angle = Math.PI / 3;
            } else {
                angle = -Math.PI / 9 * (2 * i + 1);
            }
            double x = -Math.cos(angle);
            double y = -Math.sin(angle);

            // The same pixel radius is used on both axes, so every button ends on a circle around
            // its rest position.
            int px = dip2px(radius);
            int py = dip2px(radius);
            // 往目标位置的 25% 减速运动
            Animator as1 = ObjectAnimator.ofFloat(ImageViews.get(i), "translationX", (float) (px * 0.25 * x), (float) (px * x));
            Animator as2 = ObjectAnimator.ofFloat(ImageViews.get(i), "translationY", (float) (py * 0.25 * y), (float) (py * y));
            Animator as3 = ObjectAnimator.ofFloat(ImageViews.get(i), "alpha", 0f, 1f).setDuration(2000);

            animatorSet.playTogether(as1, as2, as3);
            animatorSet.setInterpolator(new BounceInterpolator());
            // setDuration on the set overrides the children's durations, so the 2000 ms given for
            // alpha becomes 500 ms. Everything starts 100 ms after start().
            animatorSet.setDuration(500).setStartDelay(100);

            animatorSet.start();
            // 设置监听
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // This listener belongs to one button's set, so it runs once per button, three
                    // times in all. isMenuOpen is true from the first end on.
                    isMenuOpen = true;
                    mFloatButton.update();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });

        }

        // 旋转
        Animator as4 = ObjectAnimator.ofFloat(float_button_iv, "rotation", 0f, 360f)
                .setDuration(300);
        // One full turn in 300 ms, with the bounce overshoot at the end.
        as4.setInterpolator(new BounceInterpolator());
        as4.start();
    }

    /**
     * 收起悬浮球动态效果
     */
    private void showCloseAnim(int radius, boolean close) {
        // Reverses the fan: each button moves back from its full offset to a quarter of it while
        // fading out. Without a bounce or start delay, the buttons are gone 500 ms after the call.
        for (int i = 0; i < ImageViews.size(); i++) {
            AnimatorSet animatorSet = new AnimatorSet();
            double angle; // 弧度
            if (i == 1) {
                angle = Math.PI / 9;
            } else if (i == 2) {
                angle = Math.PI / 3;
            } else {
                angle = -Math.PI / 9 * (2 * i + 1);
            }
            double x = -Math.cos(angle);
            double y = -Math.sin(angle);

            int px = dip2px(radius);
            int py = dip2px(radius);
            // 从目标位置收回到 25% 处
            Animator as1 = ObjectAnimator.ofFloat(ImageViews.get(i), "translationX", (float) (px * x), (float) (px * 0.25 * x));
            Animator as2 = ObjectAnimator.ofFloat(ImageViews.get(i), "translationY", (float) (py * y), (float) (py * 0.25 * y));
            Animator as3 = ObjectAnimator.ofFloat(ImageViews.get(i), "alpha", 1f, 0f).setDuration(2000);

            animatorSet.playTogether(as1, as2, as3);
            // As in the open animation, this 500 ms overrides the 2000 ms alpha duration.
            animatorSet.setDuration(500);

            animatorSet.start();
            // 设置监听
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Runs once for each of the three sets. Hiding the buttons and clearing
                    // isMenuOpen takes effect at the first end.
                    retract_button_iv.setVisibility(View.GONE);
                    close_button_iv.setVisibility(View.GONE);
                    back_home_iv.setVisibility(View.GONE);
                    isMenuOpen = false;
                    // Only a full close restores the open icon and hint and cancels the window. A
                    // retract leaves the ball on screen.
                    if (close) {
                        //修改文字
                        mBinding.openTranslatorIv.setBackgroundResource(R.mipmap.ic_open_translator);
                        SpannableString spannableString = new SpannableString("点击上方按钮开启漫画翻译功能");
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.title_color));
                        spannableString.setSpan(colorSpan, 6, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mBinding.openTranslatorTv.setText(spannableString);
                        // The window is cancelled only after the animation, so the menu is seen
                        // collapsing before the ball disappears.
                        mFloatButton.cancel();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });

        }

        // 旋转
        Animator as4 = ObjectAnimator.ofFloat(float_button_iv, "rotation", 0f, 180f)
                .setDuration(300);
        as4.setInterpolator(new BounceInterpolator());
        as4.start();
    }

    /**
     * Rounds to the nearest pixel. For example, 3 dp at a density of 2.625 gives 7.875 + 0.5,
     * which truncates to 8.
     */
    private int dip2px(int dpVal) {
        return (int) (getResources().getDisplayMetrics().density * dpVal + 0.5f);
    }

    /**
     * 开始向服务发送指令截图
     */
    private void startSnapshot() {
        // Order matters. The ball's rectangle is saved while it still sits where it was tapped,
        // because filterFloatButtonTextBlocks later drops text under it. The previous overlay is
        // cleared before capture so it does not appear in the new screenshot.
        hideButtonTime = System.currentTimeMillis();

        // 保存悬浮球坐标到SharedPreferences
        saveFloatButtonCoordinates();

        hideSystemUIIfVisible();

        // 清除上一次的渲染结果
        Log.d(TAG, "检查翻译状态 - mTranslateSucceed: " + mTranslateSucceed +
            ", mOverlayVisible: " + mOverlayVisible +
            ", mScreenOverlayRenderer: " + (mScreenOverlayRenderer != null));

        // Clearing both flags means a single tap during the new round does nothing until the new
        // render succeeds.
        if (mScreenOverlayRenderer != null) {
            // 强制清除所有覆盖层和绘制内容
            mScreenOverlayRenderer.forceClearAllOverlays();
            mOverlayVisible = false;
            mTranslateSucceed = false;
            Log.d(TAG, "已强制清除上一次的渲染结果，准备开始新翻译");
        }

        // Sets the ball to its busy state. The upload callbacks later move it to SUCCESS or ERROR
        // and back to normal.
        if (floatButtonStateManager != null) {
            floatButtonStateManager.updateState(FloatButtonStateManager.FloatButtonState.TRANSLATING, "正在截图...");
        }

        // 先创建空的渲染view，然后开始截图
        Log.d(TAG, "开始截图流程 - 创建空的渲染view");
        // The snapshot command is sent only after the empty render view exists, or straight away
        // when creating it throws.
        createEmptyRenderViewAndScreenshot();
    }

    /**
     * 创建空的渲染view并获取其坐标，然后开始截图
     */
    private void createEmptyRenderViewAndScreenshot() {
        try {
            // 获取屏幕尺寸
            android.util.DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // These sizes come from the fragment's display metrics and give the empty render view
            // its full-screen size.
            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;

            Log.d(TAG, "创建空的渲染view，屏幕尺寸: " + screenWidth + "x" + screenHeight);

            // 确保renderer已初始化
            if (mScreenOverlayRenderer == null) {
                mScreenOverlayRenderer = new ScreenOverlayRenderer(getContext());
            }

            // 创建空的渲染view并获取坐标
            mScreenOverlayRenderer.createEmptyRenderView(screenWidth, screenHeight, new Runnable() {
                @Override
                public void run() {
                    // renderView创建完成后，获取其坐标
                    int[] renderViewCoords = mScreenOverlayRenderer.getRenderViewCoordinates();
                    // The array holds x, y, width and height. The rectangle is stored only when
                    // both sizes are positive; otherwise nothing is saved this round.
                    if (renderViewCoords != null && renderViewCoords[2] > 0 && renderViewCoords[3] > 0) {
                        Log.d(TAG, "渲染view坐标: (" +
                            renderViewCoords[0] + "," + renderViewCoords[1] +
                            "), 尺寸: " + renderViewCoords[2] + "x" + renderViewCoords[3]);

                        // 保存到SharedPreferences
                        SharedPreferencesUtil.saveRenderViewCoordinates(
                            renderViewCoords[0], renderViewCoords[1],
                            renderViewCoords[2], renderViewCoords[3]
                        );

                        // 开始截图
                        startScreenshotService();
                    } else {
                        // Whichever way the coordinates turn out, the capture still starts, so a
                        // failed measurement never stops a round.
                        Log.e(TAG, "无法获取渲染view坐标，使用全屏截图");
                        startScreenshotService();
                    }
                }
            });

        } catch (Exception e) {
            // The capture also starts when creating the view throws, so the ball does not wait
            // forever in its busy state.
            Log.e(TAG, "创建空渲染view失败", e);
            // 失败时直接开始截图
            startScreenshotService();
        }
    }

    /**
     * 开始截图服务
     */
    private void startScreenshotService() {
        Log.d(TAG, "开始截图流程");
        startScreenshotServiceDirectly();
    }

    /**
     * 直接开始截图服务
     */
    private void startScreenshotServiceDirectly() {
        // Sends ACTION_SNAPSHOT to the capture service. The picture comes back asynchronously as a
        // ScreenEvent handled by onScreenEvent.
        Intent intent = new Intent(getContext(), ScreenRecorder.class);
        intent.setAction(ScreenRecorder.ACTION_SNAPSHOT);
        getContext().startService(intent);
        // Taken after the command is sent, so it marks the request rather than the moment of
        // capture.
        snapShotTime = System.currentTimeMillis();
    }

    /**
     * 显示悬浮球提示效果，指导用户先关闭当前翻译
     */
    private void showFloatButtonHint() {
        // Pulses the ball and shows a two-second text hint after resetting the state. Without the
        // ball's view there is nothing to animate, so it returns at once.
        if (float_button_iv == null) {
            return;
        }

        // 首先停止所有现有动画并重置状态
        stopAllFloatButtonAnimations();

        // 重置悬浮球状态到正常状态
        if (floatButtonStateManager != null) {
            floatButtonStateManager.resetToNormal();
        }

        // 触发震动反馈
        try {
            if (mVibrator != null) {
                // A 200 ms pulse at amplitude 50, stronger than the long-press tick.
                mVibrator.vibrate(VibrationEffect.createOneShot(200, 50)); // 200ms，弱震动
            }
        } catch (Exception e) {
            Log.e(TAG, "震动反馈失败", e);
        }

        // 显示渲染的提示信息
        if (mScreenOverlayRenderer != null) {
            // The hint text goes through the renderer and disappears after 2000 ms.
            mScreenOverlayRenderer.showTemporaryHint("请先单击悬浮球关闭当前翻译结果", 2000);
        }

        // 创建悬浮窗提示动画
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(float_button_iv, "alpha", 1f, 0.3f, 1f);
        alphaAnimator.setDuration(300);
        // A repeat count of 2 plays each 300 ms animator three times, about 900 ms in all.
        alphaAnimator.setRepeatCount(2);
        alphaAnimator.setInterpolator(new LinearInterpolator());

        // 缩放动画
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(float_button_iv, "scaleX", 1f, 1.2f, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(float_button_iv, "scaleY", 1f, 1.2f, 1f);
        scaleXAnimator.setDuration(300);
        scaleYAnimator.setDuration(300);
        scaleXAnimator.setRepeatCount(2);
        scaleYAnimator.setRepeatCount(2);

        // 轻微旋转动画
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(float_button_iv, "rotation", 0f, 5f, -5f, 0f);
        rotationAnimator.setDuration(300);
        rotationAnimator.setRepeatCount(2);

        // 组合动画
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alphaAnimator, scaleXAnimator, scaleYAnimator, rotationAnimator);

        // 设置监听器
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Log.d(TAG, "开始悬浮窗提示动画");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 动画结束后恢复原始状态
                Log.d(TAG, "悬浮窗提示动画结束");
                // Restores the same rest values on both end and cancel, so the ball never stays
                // faded, scaled or tilted.
                float_button_iv.setAlpha(1f);
                float_button_iv.setScaleX(1f);
                float_button_iv.setScaleY(1f);
                float_button_iv.setRotation(0f);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // 动画被取消时也要恢复状态
                float_button_iv.setAlpha(1f);
                float_button_iv.setScaleX(1f);
                float_button_iv.setScaleY(1f);
                float_button_iv.setRotation(0f);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // 启动动画
        animatorSet.start();
    }

    /**
     * 停止所有悬浮球动画并重置状态
     */
    private void stopAllFloatButtonAnimations() {
        // Cancels view-level animations and resets rotation, scale and alpha so the hint starts
        // from a neutral ball. It returns at once when the ball's view is missing.
        if (float_button_iv == null) {
            return;
        }

        // 停止所有正在运行的动画
        float_button_iv.clearAnimation();
        // animate().cancel() stops a ViewPropertyAnimator; clearAnimation on the line above stops
        // a legacy view Animation.
        float_button_iv.animate().cancel();

        // 重置所有属性到默认值
        float_button_iv.setRotation(0f);
        float_button_iv.setScaleX(1f);
        float_button_iv.setScaleY(1f);
        float_button_iv.setAlpha(1f);

        Log.d(TAG, "停止所有悬浮球动画并重置状态");
    }

    /**
     * 保存悬浮球坐标到SharedPreferences
     */
    private void saveFloatButtonCoordinates() {
        try {
            // 获取悬浮球主体坐标
            int[] location = new int[2];
            // Screen coordinates in pixels, for example (960, 1700) with a size of 150 × 150,
            // which covers (960, 1700) to (1110, 1850).
            float_button_iv.getLocationOnScreen(location);
            int buttonX = location[0];
            int buttonY = location[1];
            int buttonWidth = float_button_iv.getWidth();
            int buttonHeight = float_button_iv.getHeight();

            // Stored as x, y, width and height. filterFloatButtonTextBlocks reads these back and
            // treats −1 in x or y as missing.
            SharedPreferencesUtil.saveFloatButtonCoordinates(buttonX, buttonY, buttonWidth, buttonHeight);
            Log.d(TAG, "保存悬浮球主体坐标: (" + buttonX + ", " + buttonY + ") 尺寸: " + buttonWidth + "x" + buttonHeight);

            // 保存子按钮坐标（如果菜单已打开）
            if (isMenuOpen) {
                // Menu buttons are saved only while the menu counts as open. Otherwise an empty
                // list is saved, so only the ball itself blocks text.
                List<int[]> subButtonCoordinates = new ArrayList<>();
                for (ImageView subButton : ImageViews) {
                    int[] subLocation = new int[2];
                    subButton.getLocationOnScreen(subLocation);
                    int subX = subLocation[0];
                    int subY = subLocation[1];
                    int subWidth = subButton.getWidth();
                    int subHeight = subButton.getHeight();
                    subButtonCoordinates.add(new int[]{subX, subY, subWidth, subHeight});
                    Log.d(TAG, "保存子按钮坐标: (" + subX + ", " + subY + ") 尺寸: " + subWidth + "x" + subHeight);
                }
                // Each entry uses the same x, y, width and height layout as the ball's own
                // rectangle.
                SharedPreferencesUtil.saveSubButtonCoordinates(subButtonCoordinates);
            } else {
                // 清除子按钮坐标
                SharedPreferencesUtil.saveSubButtonCoordinates(new ArrayList<>());
            }
        } catch (Exception e) {
            Log.e(TAG, "保存悬浮球坐标失败", e);
        }
    }

    //接收录屏服务发送的通知 直接拿到bitmap
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScreenEvent(ScreenEvent event) {
        // A successful capture starts the timed round and the upload. A failed one shows an error
        // on the ball and returns it to normal after 1.5 s.
        if (event.isSuccess()) {
            // 清除之前的成功状态，准备新的翻译流程
            mTranslateSucceed = false;

            totalStartTime = System.currentTimeMillis();//点击开启翻译 开始计时
            Log.d(TAG, "翻译全流程开始 - 时间戳: " + formatTime(totalStartTime));

            // 调试模式下保存校准后的截图用于后续调试图像生成
            if (mLocalDeviceConfig.isDebug()) {
                // The debug copy is saved before the upload, so its path is ready when the
                // response arrives and generateDebugImageFromSavedFile runs.
                saveCalibratedBitmapForDebug(event.getCalibratedBitmap());
            }
            // From here the round continues in uploadScreenShot's network callbacks on the main
            // thread.
            uploadScreenShot(event);
        } else {
            // 截图失败时停止转圈
            Log.e(TAG, "截图失败，停止悬浮球转圈状态");
            // showErrorNotificationOnFloatButton also sets the ERROR state, so the state is set
            // twice, with its message replaced by the second call.
            if (floatButtonStateManager != null) {
                floatButtonStateManager.updateState(FloatButtonStateManager.FloatButtonState.ERROR, "截图失败");
            }

            // 在悬浮球上显示截图失败信息
            showErrorNotificationOnFloatButton("截图失败，请重试");

            // 延迟重置状态
            new Handler().postDelayed(() -> {
                // Reset after 1.5 s so that a tap in the meantime can still show the error through
                // the ERROR check in the tap handler.
                if (floatButtonStateManager != null) {
                    floatButtonStateManager.resetToNormal();
                }
            }, 1500);
        }
    }

    // 接收通知 显示float悬浮球
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowFloatEvent(ShowFloatEvent event) {
        // Shows the floating window whenever this event arrives. It does not touch
        // isTranslatorBtnShow or the menu.
        showButtonTime = System.currentTimeMillis();
        mFloatButton.show();
    }

    // 刷新配置事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshConfigEvent(RefreshConfigEvent event) {
        // Rebuilds the translator list from stored config, pushes it into the picker, and then
        // makes sure chosePosition points at an entry that exists.
        Log.d(TAG, "=== 收到刷新配置事件，开始更新翻译源列表 ===");
        initConfigData();
        // 更新适配器数据
        if (mBottomSheetDialog != null && mAdapter != null) {
            Log.d(TAG, "更新适配器数据，mSourceOpenList大小: " + mSourceOpenList.size());
            // notifyData passes both the new list and the index, so the adapter's selection moves
            // along with chosePosition.
            mAdapter.notifyData(mSourceOpenList, chosePosition);
        } else {
            Log.d(TAG, "对话框或适配器为null，重新初始化对话框");
            // 如果对话框还未创建，重新创建
            initBottomSheetDialog();
        }
        // 更新UI状态
        if (mSourceOpenList != null && !mSourceOpenList.isEmpty()) {
            // An index that is still inside the list is kept, even when the entry at that index is
            // now a different source than before.
            if (chosePosition < mSourceOpenList.size()) {
                mBinding.translationSourceSelectionTv.setText(mSourceOpenList.get(chosePosition).getSource());
                Log.d(TAG, "✓ 翻译源UI更新成功: " + mSourceOpenList.get(chosePosition).getSource());
            } else {
                // 如果chosePosition超出范围，重置为第一个可用选项
                chosePosition = 0;
                mBinding.translationSourceSelectionTv.setText(mSourceOpenList.get(chosePosition).getSource());
                // The new id stays in memory here; it reaches the server and local storage the
                // next time saveConfig is called.
                mMobileConfig.setChoseTranslatorId(mSourceOpenList.get(chosePosition).getTranslatorId());
                Log.d(TAG, "✓ 翻译源位置超出范围，重置为第一个可用源: " + mSourceOpenList.get(chosePosition).getSource());
            }
        } else {
            Log.w(TAG, "⚠️ 警告：刷新配置后仍然没有可用的翻译源！");
            mBinding.translationSourceSelectionTv.setText("无可用翻译源");
        }
        Log.d(TAG, "=== 翻译源列表更新完成 ===");
    }

    /**
     * Reloads both configs and rebuilds mSourceOpenList. A source is included when it is the id-0
     * "团子" entry, which is forced open, or when it has both an API and the open flag.
     * chosePosition becomes the index of the last entry whose id matches the chosen one.
     * Afterwards the language labels and the picker adapter are refreshed.
     */
    private void initConfigData() {
        mMobileConfig = SharedPreferencesUtil.getUserMobileConfig("TranslateFragment initConfigData");
        mLocalDeviceConfig = SharedPreferencesUtil.getLocalDeviceConfig();
        // A missing device config is replaced by default values, so later reads of debug mode and
        // upload format never hit null.
        if (mLocalDeviceConfig == null) {
            mLocalDeviceConfig = new LocalDeviceConfig();
        }

        Log.d(TAG, "=== 翻译源配置分析开始 ===");
        Log.d(TAG, "当前选择的翻译源ID: " + mMobileConfig.getChoseTranslatorId());
        Log.d(TAG, "翻译源列表总数: " + mMobileConfig.getLocalSourceList().size());

        // The list is cleared in place because the adapter and the click handlers hold this same
        // list object.
        mSourceOpenList.clear();
        boolean foundTeamSource = false;

        for (int i = 0; i < mMobileConfig.getLocalSourceList().size(); i++) {
            TranslationSource source = mMobileConfig.getLocalSourceList().get(i);
            Log.d(TAG, "翻译源[" + i + "]: " + source.getSource() +
                      " | ID: " + source.getTranslatorId() +
                      " | 是否打开: " + source.isOpen() +
                      " | 是否有API: " + source.isHadApi());

            // 特殊处理：团子翻译源始终显示
            if (source.getTranslatorId() == 0 && "团子".equals(source.getSource())) {
                // Matching needs both id 0 and the exact name. An id-0 entry with any other name
                // goes through the usual API and open checks.
                Log.d(TAG, "✓ 团子翻译源特殊处理：强制设置为可用状态");
                // 确保团子翻译源可以被选择
                source.setHadApi(true);
                // The flags are set on the source object itself, so this entry reads as open and
                // configured wherever that object is used later.
                source.setOpen(true);
                mSourceOpenList.add(source);
                foundTeamSource = true;

                // 如果当前选择的就是团子源，设置位置
                if (source.getTranslatorId() == mMobileConfig.getChoseTranslatorId()) {
                    // Indexes count only the entries added so far, not the position in the stored
                    // list.
                    chosePosition = mSourceOpenList.size() - 1;
                    Log.d(TAG, "✓ 找到当前选择的团子翻译源，位置: " + chosePosition);
                }
            } else if (source.isHadApi() && source.isOpen()) {
                // Both conditions are needed; an open source without an API, or the reverse, is
                // left out and logged with the reason.
                Log.d(TAG, "✓ 翻译源[" + i + "] " + source.getSource() + " 满足显示条件，添加到列表");
                mSourceOpenList.add(source);

                if (source.getTranslatorId() == mMobileConfig.getChoseTranslatorId()) {
                    chosePosition = mSourceOpenList.size() - 1;
                    Log.d(TAG, "✓ 找到当前选择的翻译源，位置: " + chosePosition);
                }
            } else {
                // Builds the log reason; e.g. a closed source without an API logs both "无API配置"
                // and "未打开".
                String reason = "";
                if (!source.isHadApi()) reason += "无API配置 ";
                if (!source.isOpen()) reason += "未打开 ";
                Log.d(TAG, "✗ 翻译源[" + i + "] " + source.getSource() + " 不满足显示条件: " + reason);
            }
        }

        // 如果没有找到团子翻译源，强制添加
        if (!foundTeamSource) {
            // A default id-0 entry is created with both flags set and put at index 0 so the picker
            // always has at least one choice.
            Log.w(TAG, "⚠️ 团子翻译源未找到，强制创建并添加");
            TranslationSource teamSource = new TranslationSource("团子");
            teamSource.setTranslatorId(0);
            teamSource.setHadApi(true);
            teamSource.setOpen(true);
            // Inserting at the front shifts every earlier index by one. For example, with [A(3),
            // B(5)] and chosen id 5, chosePosition is 1 before the insert; afterwards the list is
            // [团子, A, B] and the check below moves it to 2.
            mSourceOpenList.add(0, teamSource); // 添加到列表开头

            // When the chosen id is 0, the new entry itself is the choice.
            if (mMobileConfig.getChoseTranslatorId() == 0) {
                chosePosition = 0;
                Log.d(TAG, "✓ 设置团子翻译源为当前选择，位置: " + chosePosition);
            } else if (chosePosition + 1 < mSourceOpenList.size()
                    && mSourceOpenList.get(chosePosition + 1).getTranslatorId() == mMobileConfig.getChoseTranslatorId()) {
                chosePosition++; // the chosen source found above moved down one
            }
        }

        Log.d(TAG, "最终可显示的翻译源数量: " + mSourceOpenList.size());

        // Because of the forced id-0 entry, this list always ends up with at least one entry; the
        // empty branch only logs.
        if (mSourceOpenList.isEmpty()) {
            Log.w(TAG, "⚠️ 警告：没有任何翻译源可以显示！这可能导致翻译源选择功能无法使用");
        } else {
            Log.d(TAG, "可显示的翻译源列表:");
            for (int i = 0; i < mSourceOpenList.size(); i++) {
                Log.d(TAG, "  [" + i + "] " + mSourceOpenList.get(i).getSource());
            }
        }

        // Both UI refreshes below run after the list is final, so the labels and adapter show the
        // filtered result.
        Log.d(TAG, "=== 翻译源配置分析结束 ===");

        // 初始化语言设置UI
        updateLanguageUI();
        
        // 初始化翻译源列表UI
        updateTranslationSourceList();
    }

    /**
     * 将当前配置上传到服务端，成功后保存到本地
     */
    public void saveConfig() {
        // Sends the whole MobileConfig to the server and, when the result code is 0, also stores
        // it locally as JSON.
        GetConfig getConfig = new GetConfig();
        Gson gson = new Gson();
        // The config is serialised twice: MobileConfig becomes a JSON string inside GetConfig, and
        // GetConfig is then serialised again as the request body.
        getConfig.setConfig(gson.toJson(mMobileConfig));
        String json = gson.toJson(getConfig);
        Log.d(TAG, "start to save config:" + getConfig.toString());
        // Posted to the save address taken from NetworkWrapper's dictionary. The request runs on
        // the IO scheduler and its result comes back on the main thread.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        NetworkWrapper.getInstance().getService()
                .saveConfig(NetworkWrapper.getInstance().mDictInfo.getDango_save_settin(), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<BaseResult>() {
                    @Override
                    public void onNext(BaseResult result) {
                        // Only code 0 writes the local copy, so a rejected or failed save leaves
                        // the earlier stored config in place. Network errors go to MySubscriber's
                        // default handling.
                        if (result.getCode() == 0) {
                            SharedPreferencesUtil.saveUserMobileConfig(JSON.toJSONString(mMobileConfig));
                        }
                    }
                });
    }


    /**
     * 请求录屏
     */
    public void requestCapturePermission() {
        // Asks for any missing runtime permissions first, then for the screen capture through
        // mLauncher. The outcome comes back to the launcher callbacks set up in onCreateView.
        Log.d(TAG, "申请录制屏幕的权限");

        // 详细检查所有必需权限
        PermissionUtils.logPermissionStatus(requireContext());

        // 检查所有必需权限
        boolean hasAllPermissions = PermissionUtils.checkAllRequiredPermissions(requireContext());

        // The capture request is sent only from the success callback, so a denial of the earlier
        // permissions just shows its message.
        if (!hasAllPermissions) {
            PermissionUtils.requestAllRequiredPermissions(
                requireActivity(),
                () -> {
                    // 权限申请成功，继续申请MediaProjection权限
                    PermissionUtils.requestMediaProjectionPermission(requireActivity(), mLauncher);
                },
                (message) -> {
                    ToastUtil.showToastShort(message);
                }
            );
        } else {
            // 所有权限已通过检查
            PermissionUtils.requestMediaProjectionPermission(requireActivity(), mLauncher);
        }
    }

    /**
     * Compresses the capture and posts it as multipart form data, along with the detector
     * settings, screen size, translator id, languages and token. The success path filters and
     * renders. The error path chooses a message and either retries once or shows the error.
     */
    private void uploadScreenShot(ScreenEvent event) {
        // 优先使用专门的上传版本，如果没有则使用原图
        Bitmap uploadBitmap = event.getUploadBitmap();
        // The event can carry a separate bitmap prepared for upload; when it is absent, the full
        // capture is sent instead.
        if (uploadBitmap == null) {
            Log.e(TAG, "uploadBitmap is null, using original bitmap");
            uploadBitmap = event.getBitmap();
        }

        // A null result means the bitmap was missing, recycled or failed to compress.
        byte[] imageBytes = bitmapToByteArray(uploadBitmap);
        // Returns before any request is made, so no network callback runs for this round.
        if (imageBytes == null) {
            Log.e(TAG, "bitmap转换为字节数组失败");
            ToastUtil.showToastShort("图片处理失败，请重试");
            return;
        }

        // 根据配置选择上传格式，默认JPEG
        boolean useWebp = (mLocalDeviceConfig != null) && ("WEBP".equalsIgnoreCase(mLocalDeviceConfig.getUploadImageFormat()));
        // Uses the same test as bitmapToByteArray, so the file name and MIME type match the bytes
        // actually produced.
        String fileName = useWebp ? "screenshot.webp" : "screenshot.jpg";
        String mimeType = useWebp ? "image/webp" : "image/jpeg";
        RequestBody requestFile = RequestBody.create(MediaType.parse(mimeType), imageBytes);
        // The image goes in the "image" form field.
        MultipartBody.Part body = MultipartBody.Part.createFormData("image", fileName, requestFile);

        // 开始计时统计
        mangaOcrTime = System.currentTimeMillis();
        Log.d(TAG, "移动端OCR请求开始 - 时间戳: " + formatTime(mangaOcrTime) + ", 距离开始: " + (mangaOcrTime - totalStartTime) + "ms");

        // 使用配置中的源语言和目标语言
        String sourceLanguage = mMobileConfig.getSourceLanguage();
        // The language codes are sent as text/plain parts exactly as stored, for example "auto"
        // and "CHS".
        String targetLanguage = mMobileConfig.getTargetLanguage();
        Log.d(TAG, "使用配置的语言 - 源语言: " + sourceLanguage + ", 目标语言: " + targetLanguage);

        // 创建源语言和目标语言的RequestBody
        RequestBody sourceLanguageBody = RequestBody.create(MediaType.parse("text/plain"), sourceLanguage);
        // The token is sent twice: once as the first argument and once as this form field.
        RequestBody targetLanguageBody = RequestBody.create(MediaType.parse("text/plain"), targetLanguage);
        // Token也作为表单字段上传
        RequestBody authTokenBody = RequestBody.create(MediaType.parse("text/plain"), MyApplication.loginDto.getToken());

        // The translator id comes from mSourceOpenList at chosePosition, and the capture's width
        // and height let the server and renderer share its coordinate frame.
        NetworkWrapper.getInstance().getMangaTranslationService().mobileOcr(
                MyApplication.loginDto.getToken(),
                "scv2",
                NetworkWrapper.getInstance().mDictInfo.getImage_translate_api(),
                body,
                mMobileConfig.getDetect_size(),
                mMobileConfig.getDetector_conf_threshold(),
                mMobileConfig.getRecognizer_conf_threshold(),
                event.getWidth(),
                event.getHeight(),
                mSourceOpenList.get(chosePosition).getTranslatorId(),
                authTokenBody,
                true,
                sourceLanguageBody,
                targetLanguageBody,
                true
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody data) {
                        // The body is read as a string once, because an OkHttp response body can
                        // be consumed only once. MobileOcrResponseHandler then calls either the
                        // success callback or the failure callback.
                        try {
                            // OCR请求完成时间
                            ocrReturnTime = System.currentTimeMillis();
                            Log.d(TAG, "移动端OCR返回完成 - 时间戳: " + formatTime(ocrReturnTime) + ", OCR耗时: " + (ocrReturnTime - mangaOcrTime) + "ms, 距离开始: " + (ocrReturnTime - totalStartTime) + "ms");

                            // 先获取原始JSON字符串用于调试
                            String rawResponse = data.string();
                            // Only the first 500 characters are logged, followed by "..." when the
                            // reply is longer.
                            Log.d(TAG, "移动端OCR原始响应: " + (rawResponse.length() > 500 ? rawResponse.substring(0, 500) + "..." : rawResponse));

                            // 使用统一处理器处理返回数据
                            MobileOcrResponseHandler.handle(rawResponse,
                                (ocrData, translatedTexts, response) -> {
                                    // 成功处理
                                    ocrRetryCount = 0; // 重置重试计数器

                                    // The retry counter goes back to zero only here, so the next
                                    // failed round gets its single retry again.
                                    mOcrData = ocrData;
                                    // Filtering has to happen before the JSON is stored on the
                                    // next line, because the renderer reads its text blocks back
                                    // from SharedPreferences.
                                    filterFloatButtonTextBlocks(translatedTexts);
                                    // Stored with fastjson. showTranslatedWithOverlayRenderer
                                    // reads this string back instead of taking mOcrData directly.
                                    SharedPreferencesUtil.setTranslatedText(JSONObject.toJSONString(mOcrData));

                                    // OCR翻译完成，更新悬浮球状态
                                    if (floatButtonStateManager != null) {
                                        floatButtonStateManager.updateState(FloatButtonStateManager.FloatButtonState.SUCCESS, "翻译成功，正在渲染...");
                                    }

                                    // The debug image is generated from the response's own
                                    // text_block value, using the calibrated copy saved in
                                    // onScreenEvent.
                                    if (mLocalDeviceConfig.isDebug()) {
                                        generateDebugImageFromSavedFile(response.getText_block(), event.getWidth(), event.getHeight());
                                    }
                                    // Uses the capture's size as the source frame for the block
                                    // coordinates.
                                    showTranslatedWithOverlayRenderer(event.getWidth(), event.getHeight());

                                    // 渲染完成，重置悬浮球状态
                                    if (floatButtonStateManager != null) {
                                        // The render method has already reset the state once; this
                                        // second call just leaves it at normal.
                                        floatButtonStateManager.resetToNormal();
                                    }
                                },
                                (errorMsg, response) -> {
                                    // 处理失败
                                    Log.e(TAG, "移动端OCR请求返回失败 - " + errorMsg);

                                    // 更新悬浮球状态为错误
                                    if (floatButtonStateManager != null) {
                                        // Covers replies that parsed but that
                                        // MobileOcrResponseHandler judged to be failures. The
                                        // error message is shown and the state is reset after 1.5
                                        // s.
                                        floatButtonStateManager.updateState(FloatButtonStateManager.FloatButtonState.ERROR, "OCR识别失败");
                                    }
                                    showErrorNotificationOnFloatButton("OCR识别失败，请重试");

                                    // 延迟重置状态
                                    new Handler().postDelayed(() -> {
                                        if (floatButtonStateManager != null) {
                                            floatButtonStateManager.resetToNormal();
                                        }
                                    }, 1500);
                                }
                            );

                        } catch (IOException e) {
                            // Thrown when the body cannot be read. An IllegalArgumentException
                            // from the handling step leads to the same error message.
                            e.printStackTrace();
                            showErrorNotificationOnFloatButton("OCR识别失败，请重试");
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                            showErrorNotificationOnFloatButton("OCR识别失败，请重试");
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e, BaseResult result) {
                        // The superclass handler runs first. The code below then builds one
                        // message for the user and decides whether a single immediate retry
                        // applies.
                        super.onError(e, result);

                        // 错误时间统计
                        long errorTime = System.currentTimeMillis();
                        Log.e(TAG, "移动端OCR请求失败 - 时间戳: " + formatTime(errorTime) + ", 距离开始: " + (errorTime - totalStartTime) + "ms");
                        outputErrorTimeStatistics("移动端OCR请求失败");

                        // 提取错误信息
                        String errorMessage = "OCR识别失败，请重试"; // 默认错误提示
                        // Only the exact server message "请求推理服务失败" turns this on; every other
                        // failure goes straight to the error display.
                        boolean shouldRetry = false; // 是否应该重试

                        // 检查是否为超时异常
                        if (e instanceof SocketTimeoutException) {
                            // A timeout always gets its own network message and is never retried.
                            Log.e(TAG, "漫画翻译流程超时");
                            errorMessage = "翻译超时，请检查网络连接后重试";
                        } else {
                            // 优先从result.getMessage()获取具体错误信息
                            if (result != null && result.getMessage() != null && !result.getMessage().isEmpty()) {
                                errorMessage = result.getMessage();
                                // 检查是否包含原始错误内容（HTML等），如果是则使用通用提示
                                if (errorMessage.contains("<") || errorMessage.contains("{") || errorMessage.contains("HTTP")) {
                                    // Server messages that contain "<", "{" or "HTTP" look like
                                    // raw pages or payloads; they are logged and replaced with the
                                    // generic text.
                                    Log.e(TAG, "移动端OCR原始错误响应: " + errorMessage);
                                    errorMessage = "OCR识别失败，请重试";
                                }

                                // 检查是否为推理服务失败，这种情况应该重试
                                if ("请求推理服务失败".equals(errorMessage)) {
                                    // The retry test comes after the replacement above, so it only
                                    // matches when the server returns exactly this text.
                                    shouldRetry = true;
                                    Log.w(TAG, "检测到推理服务失败，准备进行重试");
                                }
                            } else if (e != null && e.getMessage() != null && !e.getMessage().isEmpty()) {
                                // 如果result为null，从异常信息获取
                                String exceptionMessage = e.getMessage();
                                // With no server message, the exception text only chooses between
                                // the network message and the generic one; it is never shown
                                // itself.
                                if (exceptionMessage.contains("HTTP") || exceptionMessage.contains("Network")) {
                                    errorMessage = "网络连接失败，请检查网络后重试";
                                } else {
                                    errorMessage = "OCR识别失败，请重试";
                                }
                            }
                        }

                        // Shown in the ERROR state, in the notification window, and as a toast on
                        // a later tap.
                        Log.e(TAG, "移动端OCR错误详情: " + errorMessage);

                        // 如果是推理服务失败且还有重试次数，则进行重试
                        if (shouldRetry && ocrRetryCount < MAX_OCR_RETRY_COUNT) {
                            // With a maximum of 1, the first inference failure sends the same
                            // event again at once; a second failure shows the error, and the state
                            // resets after 3 s.
                            ocrRetryCount++;
                            Log.i(TAG, "推理服务失败，马上进行重试... (第" + ocrRetryCount + "次重试)");

                            // 更新悬浮球状态
                            if (floatButtonStateManager != null) {
                                floatButtonStateManager.updateState(
                                    FloatButtonStateManager.FloatButtonState.TRANSLATING,
                                    "推理服务失败，正在重试..."
                                );
                            }

                            // 直接重试，无延迟
                            Log.i(TAG, "开始重试OCR请求... (第" + ocrRetryCount + "次重试)");
                            // The same ScreenEvent is uploaded again, so its bitmaps are
                            // compressed again. mangaOcrTime restarts, while totalStartTime keeps
                            // counting from the original capture.
                            uploadScreenShot(event);
                        } else {
                            // 更新悬浮球状态为错误，显示具体的错误信息
                            if (floatButtonStateManager != null) {
                                // The ERROR state holds for 3 s here, against 1.5 s in the other
                                // error paths.
                                floatButtonStateManager.updateState(FloatButtonStateManager.FloatButtonState.ERROR, errorMessage);
                            }

                            // 显示错误通知到悬浮球
                            showErrorNotificationOnFloatButton(errorMessage);

                            // 延迟重置状态，给用户时间看到错误
                            new Handler().postDelayed(() -> {
                                // The check runs when the handler fires, so a state manager
                                // cleared in onDestroy is simply skipped.
                                if (floatButtonStateManager != null) {
                                    floatButtonStateManager.resetToNormal();
                                }
                            }, 3000); // 3秒后重置
                        }
                    }
                });
    }

    // bitmap转image bytes
    private byte[] bitmapToByteArray(Bitmap bitmap) {
        // Returns null when the bitmap is missing or recycled, or when compression throws. The
        // caller treats null as a failed round.
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        byte[] byteArray = null;

        try {
            // 根据本地配置决定上传格式与质量
            String format = (mLocalDeviceConfig != null) ? mLocalDeviceConfig.getUploadImageFormat() : "JPEG";
            int quality = (mLocalDeviceConfig != null) ? mLocalDeviceConfig.getUploadImageQuality() : 85;
            // Clamps the quality to Bitmap.compress's range of 1 to 100, so 0 becomes 1 and 150
            // becomes 100.
            if (quality < 1) quality = 1; if (quality > 100) quality = 100;

            if ("WEBP".equalsIgnoreCase(format)) {
                // WEBP_LOSSY exists from API 30, where plain WEBP is deprecated; older versions
                // use WEBP at the same quality.
                Bitmap.CompressFormat cf = (android.os.Build.VERSION.SDK_INT >= 30) ? Bitmap.CompressFormat.WEBP_LOSSY : Bitmap.CompressFormat.WEBP;
                // 含透明通道或非RGB_565时先转为RGB_565以减小体积
                Bitmap toCompress = bitmap;
                // Copying to RGB_565 drops alpha and halves the pixel size before encoding. If the
                // copy throws or returns null, the original bitmap is compressed instead.
                if (bitmap.hasAlpha() || bitmap.getConfig() != Bitmap.Config.RGB_565) {
                    try {
                        Bitmap conv = bitmap.copy(Bitmap.Config.RGB_565, false);
                        if (conv != null) toCompress = conv;
                    } catch (Throwable ignore) {}
                }
                // A format value that is null or anything other than WEBP falls through to JPEG
                // below.
                toCompress.compress(cf, quality, stream);
            } else {
                // The JPEG path compresses the bitmap as it is, without the RGB_565 copy.
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            }
            byteArray = stream.toByteArray();
            Log.d(TAG, "bitmap转换为字节数组成功，大小: " + byteArray.length + " bytes, 格式: " + format + ", 质量: " + quality);
        } catch (Exception e) {
            Log.e(TAG, "bitmap转换为字节数组失败", e);
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                Log.e(TAG, "关闭ByteArrayOutputStream失败", e);
            }
        }

        // Still null when compression threw, because the array is set only after compress returns.
        return byteArray;
    }

    // 格式化时间戳，显示毫秒
    String formatTime(long timestamp) {
        // Called from main-thread paths only; a SimpleDateFormat instance is not meant to be
        // shared between threads.
        return TIME_FORMAT.format(new Date(timestamp));
    }

    /**
     * Collapses the menu if it is open, then starts an endless rotation at one turn every 360 ms.
     * The caller gets the animator back and must cancel it, because an infinite repeat never ends
     * by itself.
     */
    private ObjectAnimator startOcrAnimator() {
        if (isMenuOpen) {
            showCloseAnim(MENU_RADIUS, false);
        }

        // 创建一个旋转动画
        ObjectAnimator rotation = ObjectAnimator.ofFloat(float_button_iv, "rotation", 0f, 360f);
        // A 360 ms turn at constant speed comes to one degree per millisecond.
        rotation.setDuration(360);
        // 设置动画重复次数，-1表示无限循环
        rotation.setRepeatCount(ObjectAnimator.INFINITE);
        rotation.setInterpolator(new LinearInterpolator()); // 线性插值器可以让动画速度恒定

        // 开始动画
        rotation.start();
        // Returned so the caller can cancel the spin once the result arrives.
        return rotation;
    }

    // 翻译动画效果
    private AnimatorSet startTranslateAnimator() {
        // Collapses the menu if it is open, then runs a faster spin, one turn every 200 ms,
        // together with an 800 ms pulse up to 1.2× scale. All three animators repeat forever, so
        // the returned set has to be cancelled.
        if (isMenuOpen) {
            showCloseAnim(MENU_RADIUS, false);
        }

        // 创建一个旋转动画
        ObjectAnimator rotation = ObjectAnimator.ofFloat(float_button_iv, "rotation", 0f, 360f);
        rotation.setDuration(200);
        rotation.setRepeatCount(ObjectAnimator.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());

        // 创建缩放动画
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(float_button_iv, "scaleX", 1f, 1.2f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(float_button_iv, "scaleY", 1f, 1.2f, 1f);
        // Scale and rotation keep separate periods, so the pulse and the spin drift out of phase
        // with each other.
        scaleX.setDuration(800);
        scaleY.setDuration(800);
        scaleX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);

        // 创建组合动画
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(rotation, scaleX, scaleY);
        
        // 开始动画
        animatorSet.start();
        Log.d(TAG, "开始翻译动画效果");
        
        // Returned so the caller can cancel every child animator at once.
        return animatorSet;
    }

    // 使用屏幕覆盖渲染器渲染结果
    private void showTranslatedWithOverlayRenderer(int srcWidth, int srcHeight) {
        // 记录渲染开始时间
        renderStartTime = System.currentTimeMillis();
        // Renders the stored translation in quality mode at the capture's size, shows the ball,
        // and marks the overlay as succeeded and visible. It then logs the timings. If anything
        // throws, a toast is shown and the state reset, and both flags stay false.
        Log.d(TAG, "渲染开始 - 时间戳: " + formatTime(renderStartTime) +
              ", 距离OCR+翻译完成: " + (renderStartTime - ocrReturnTime) + "ms" +
              ", 距离开始: " + (renderStartTime - totalStartTime) + "ms");

        // Any exception inside this block is caught below, so a failed render never escapes into
        // the network callback.
        try {
            // 在开始渲染前检查是否需要隐藏系统UI
            hideSystemUIIfVisible();

            // 从SharedPreferences获取翻译文本
            String translatedText = SharedPreferencesUtil.getTranslatedText();
            // The text read above is the JSON that uploadScreenShot stored after filtering.
            Log.d(TAG, "开始渲染翻译结果到悬浮窗");

            // 设置渲染配置
            mScreenOverlayRenderer.setRenderConfig(
                false,
                "quality",                          // 使用质量模式
                mLocalDeviceConfig.isDebug()        // 调试模式跟随本地配置
            );

            // 使用覆盖层渲染器渲染翻译结果
            mScreenOverlayRenderer.renderTranslation(translatedText, srcWidth, srcHeight);

            // 显示悬浮按钮
            mFloatButton.show();
            // Set only after renderTranslation returns, so a render that throws never enables the
            // single-tap toggle.
            mTranslateSucceed = true;

            // 标记覆盖层为可见状态
            mOverlayVisible = true;

            // 渲染完成，重置悬浮球状态
            if (floatButtonStateManager != null) {
                floatButtonStateManager.resetToNormal();
            }

            // 记录渲染完成时间
            renderFinishTime = System.currentTimeMillis();
            totalFinishTime = renderFinishTime;
            Log.d(TAG, "渲染完成 - 时间戳: " + formatTime(renderFinishTime) +
                  ", 渲染耗时: " + (renderFinishTime - renderStartTime) + "ms");

            // 输出完整的时间统计
            outputTranslationTimeStatistics();

            Log.d(TAG, "屏幕覆盖渲染完成，已确保系统UI状态");

        } catch (Exception e) {
            // A toast is used rather than the floating notification window for render failures.
            Log.e(TAG, "屏幕覆盖渲染异常", e);
            ToastUtil.showToastShort("渲染失败，请重试");
            // 渲染失败，重置悬浮球状态
            if (floatButtonStateManager != null) {
                floatButtonStateManager.resetToNormal();
            }
        }
    }

    // 输出完整的翻译时间统计
    private void outputTranslationTimeStatistics() {
        // Each stage is also shown as a share of the total, for example 1200 ms of OCR in a 1600
        // ms round prints 75.0%. With a total of 0, the float division gives NaN or Infinity,
        // which is printed as text.
        long totalTime = totalFinishTime - totalStartTime;
        long ocrTime = ocrReturnTime - mangaOcrTime;
        long renderTime = renderFinishTime - renderStartTime;
        long waitForRenderTime = renderStartTime - ocrReturnTime;

        Log.d(TAG, "========== 翻译全流程时间统计 ==========");
        Log.d(TAG, "总耗时: " + totalTime + "ms");
        Log.d(TAG, "各阶段耗时:");
        // The float cast keeps the fraction; integer division would turn 1200 of 1600 into 0.
        Log.d(TAG, "  ├─ OCR识别+翻译: " + ocrTime + "ms (" + String.format("%.1f", (ocrTime / (float) totalTime * 100f)) + "%)");
        Log.d(TAG, "  ├─ OCR到渲染间隔: " + waitForRenderTime + "ms (" + String.format("%.1f", (waitForRenderTime / (float) totalTime * 100f)) + "%)");
        Log.d(TAG, "  └─ 屏幕渲染: " + renderTime + "ms (" + String.format("%.1f", (renderTime / (float) totalTime * 100f)) + "%)");
        Log.d(TAG, "时间节点:");
        Log.d(TAG, "  ├─ 开始: " + formatTime(totalStartTime));
        Log.d(TAG, "  ├─ OCR请求: " + formatTime(mangaOcrTime) + " (+" + (mangaOcrTime - totalStartTime) + "ms)");
        Log.d(TAG, "  ├─ OCR+翻译完成: " + formatTime(ocrReturnTime) + " (+" + (ocrReturnTime - totalStartTime) + "ms)");
        Log.d(TAG, "  ├─ 渲染开始: " + formatTime(renderStartTime) + " (+" + (renderStartTime - totalStartTime) + "ms)");
        Log.d(TAG, "  └─ 渲染完成: " + formatTime(renderFinishTime) + " (+" + (renderFinishTime - totalStartTime) + "ms)");
        Log.d(TAG, "==========================================");
    }

    // 输出错误时的时间统计
    private void outputErrorTimeStatistics(String errorType) {
        // Measures the time from the current round's capture up to now.
        long elapsedTime = System.currentTimeMillis() - totalStartTime;

        Log.e(TAG, "========== 翻译流程错误统计 ==========");
        Log.e(TAG, "错误类型: " + errorType);
        Log.e(TAG, "总耗时: " + elapsedTime + "ms");
        Log.e(TAG, "时间节点:");
        Log.e(TAG, "  ├─ 开始: " + formatTime(totalStartTime));
        // The greater-than-zero checks skip these lines only before the first request of this
        // fragment's life; after that the fields hold the latest values set, which can come from
        // an earlier round.
        if (mangaOcrTime > 0) {
            Log.e(TAG, "  ├─ OCR请求: " + formatTime(mangaOcrTime) + " (+" + (mangaOcrTime - totalStartTime) + "ms)");
        }
        if (ocrReturnTime > 0) {
            Log.e(TAG, "  ├─ OCR+翻译完成: " + formatTime(ocrReturnTime) + " (+" + (ocrReturnTime - totalStartTime) + "ms)");
        }
        Log.e(TAG, "  └─ 错误发生: " + formatTime(System.currentTimeMillis()) + " (+" + elapsedTime + "ms)");
        Log.e(TAG, "========================================");
    }



    /**
     * 检查并隐藏系统UI（如果系统UI是可见的）
     */
    private void hideSystemUIIfVisible() {
        // Delegates to SystemUIManager, and only while the fragment is attached to an activity;
        // otherwise it just logs a warning.
        Log.d(TAG, "检查系统UI状态，如果可见则隐藏");
        if (getActivity() != null) {
            com.cyrelio.comictranslator.utils.SystemUIManager.hideSystemUIIfVisible(getActivity());
        } else {
            Log.w(TAG, "Activity为null，无法检查系统UI状态");
        }
    }

    /**
     * 隐藏状态栏和导航栏
     * @deprecated 建议使用hideSystemUIIfVisible()方法
     */
    @Deprecated
    private void hideSystemUI() {
        // Applies the immersive, fullscreen and hide-navigation flags together with
        // FLAG_FULLSCREEN on the UI thread, and does nothing while detached.
        if (getActivity() != null) {
            // 确保在主线程中执行
            getActivity().runOnUiThread(() -> {
                // 隐藏状态栏和导航栏
                getActivity().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

                // 设置全屏标志
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            });
        }
    }

    @Override
    public void onPause() {
        // Only the overlay is hidden; mTranslateSucceed is kept, so a single tap after returning
        // shows the same result again. The floating window and the capture permission are left
        // untouched.
        super.onPause();

        // Fragment暂停时，隐藏翻译结果覆盖层
        if (mScreenOverlayRenderer != null && mOverlayVisible) {
            mScreenOverlayRenderer.hideOverlay();
            mOverlayVisible = false;
            Log.d(TAG, "Fragment暂停时隐藏翻译结果覆盖层");
        }

        // Fragment暂停时，保持MediaProjection权限状态
        Log.d(TAG, "Fragment暂停，保持MediaProjection权限状态");
    }

    @Override
    public void onDestroy() {
        // Tears down everything this fragment started: the event subscription, the renderer, the
        // state manager, the floating window, the capture service command and the stored
        // projection data.
        super.onDestroy();
        // After this no EventBus events reach the fragment, so a late ScreenEvent is not delivered
        // here.
        EventBus.getDefault().unregister(this);

        // 清理屏幕覆盖渲染器
        if (mScreenOverlayRenderer != null) {
            // Set to null after cleanup, and floatButtonStateManager below as well; network
            // callbacks that arrive later find them null and skip their updates.
            mScreenOverlayRenderer.cleanup();
            mScreenOverlayRenderer = null;
        }

        // 清理悬浮球状态管理器
        if (floatButtonStateManager != null) {
            floatButtonStateManager.cleanup();
            floatButtonStateManager = null;
        }

        // 关闭悬浮球窗口
        if (mFloatButton != null) {
            // Cancelled but not set to null; the field keeps pointing at the closed window.
            mFloatButton.cancel();
        }

        // Fragment销毁时，清除MediaProjection数据
        stopScreenRecorderService();
        // Clears the same projection data as closeFloatBtn, so a new fragment has to ask for
        // capture permission again.
        PermissionUtils.clearMediaProjectionData(getContext());
        Log.d(TAG, "Fragment销毁时清除MediaProjection数据");
    }

    /**
     * 保存校准后的Bitmap用于调试
     */
    private void saveCalibratedBitmapForDebug(Bitmap calibratedBitmap) {
        // Writes the calibrated capture as a PNG under the app's external files "debug_images"
        // folder and stores its path for the debug generator. A missing or recycled bitmap is
        // skipped and the old path is left as it is.
        if (calibratedBitmap == null || calibratedBitmap.isRecycled()) {
            Log.w(TAG, "校准后图片为空或已回收，跳过保存");
            return;
        }

        try {
            // 创建临时保存目录
            java.io.File picturesDir = new java.io.File(getActivity().getExternalFilesDir(null), "debug_images");
            // mkdirs' result is not checked; a folder that still doesn't exist makes the
            // FileOutputStream below throw, which the catch handles.
            if (!picturesDir.exists()) {
                picturesDir.mkdirs();
            }

            // 生成临时文件名
            SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", java.util.Locale.getDefault());
            String timestamp = timestampFormat.format(new Date());
            // Millisecond timestamps keep two saves in the same second apart.
            String fileName = "calibrated_" + timestamp + ".png";

            // Names follow calibrated_<yyyyMMdd_HHmmss_SSS>.png in the device's default locale.
            java.io.File calibratedFile = new java.io.File(picturesDir, fileName);

            // 保存校准后的图片
            java.io.FileOutputStream fos = new java.io.FileOutputStream(calibratedFile);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            calibratedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();

            // 保存校准后图片路径
            mDebugOriginalImagePath = calibratedFile.getAbsolutePath();
            Log.d(TAG, "校准后图片已保存用于调试: " + mDebugOriginalImagePath);

        } catch (Exception e) {
            Log.e(TAG, "保存校准后图片失败", e);
            // Setting the path to null makes generateDebugImageFromSavedFile skip this round
            // instead of using an older file.
            mDebugOriginalImagePath = null;
        }
    }

    /**
     * 保存原始Bitmap用于调试
     */
    private void saveOriginalBitmapForDebug(Bitmap originalBitmap) {
        // Like the calibrated save, but uses the "original_" prefix. It writes the same path
        // field, so whichever save runs last decides which file the debug image is based on.
        if (originalBitmap == null || originalBitmap.isRecycled()) {
            Log.w(TAG, "原始图片为空或已回收，跳过保存");
            return;
        }

        try {
            // 创建临时保存目录
            java.io.File picturesDir = new java.io.File(getActivity().getExternalFilesDir(null), "debug_images");
            if (!picturesDir.exists()) {
                picturesDir.mkdirs();
            }

            // 生成临时文件名
            SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", java.util.Locale.getDefault());
            String timestamp = timestampFormat.format(new Date());
            // Shares the folder and the timestamp format with the calibrated copies; only the
            // prefix tells the two kinds apart.
            String fileName = "original_" + timestamp + ".png";

            java.io.File originalFile = new java.io.File(picturesDir, fileName);

            // 保存原始图片
            java.io.FileOutputStream fos = new java.io.FileOutputStream(originalFile);
            originalBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();

            // 保存原始图片路径
            mDebugOriginalImagePath = originalFile.getAbsolutePath();
            // Overwrites any path set by saveCalibratedBitmapForDebug earlier in the round.
            Log.d(TAG, "原始图片已保存用于调试: " + mDebugOriginalImagePath);

        } catch (Exception e) {
            Log.e(TAG, "保存原始图片失败", e);
            mDebugOriginalImagePath = null;
        }
    }

    /**
     * 从保存的文件生成调试图片
     */
    private void generateDebugImageFromSavedFile(String jsonResponse, int width, int height) {
        // Runs the generator on a new single-thread executor so that file decoding and drawing
        // stay off the main thread. Without a saved path it returns before any thread is created.
        if (mDebugOriginalImagePath == null) {
            Log.w(TAG, "没有保存的原始图片路径，跳过调试图片生成");
            return;
        }

        // 异步生成调试图片，避免阻塞主线程
        ExecutorService debugExecutor = Executors.newSingleThreadExecutor();
        // The path and generator fields are read on the worker thread when the task runs, not when
        // it is submitted.
        debugExecutor.execute(() -> {
            try {
                // onDestroy does not clear this generator, so a task that is already running
                // completes.
                if (mDebugImageGenerator != null) {
                    // 直接从文件生成调试图片
                    String debugImagePath = mDebugImageGenerator.generateDebugImageFromFile(
                        mDebugOriginalImagePath,
                        jsonResponse,
                        width,
                        height
                    );

                    if (debugImagePath != null) {
                        Log.d(TAG, "调试图片生成成功: " + debugImagePath);

                        // 在主线程显示Toast通知
                        if (getActivity() != null) {
                            // The toast goes back to the UI thread, and only while the fragment is
                            // still attached.
                            getActivity().runOnUiThread(() -> {
                                ToastUtil.showToastShort("调试图片已保存: " + new java.io.File(debugImagePath).getName());
                            });
                        }
                    } else {
                        Log.e(TAG, "调试图片生成失败");
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "生成调试图片异常", e);
            }
        });
        // the one task runs, then its thread ends
        debugExecutor.shutdown();
    }

    /**
     * 生成调试图片
     */
    private void generateDebugImage(Bitmap originalBitmap, String jsonResponse, int width, int height) {
        // 异步生成调试图片，避免阻塞主线程
        ExecutorService debugExecutor = Executors.newSingleThreadExecutor();
        // Same flow as the file-based variant, except that the bitmap is handed to the generator
        // directly and read on the worker thread.
        debugExecutor.execute(() -> {
            try {
                if (mDebugImageGenerator != null) {
                    // A null path from the generator only logs; the user gets no toast in that
                    // case.
                    String debugImagePath = mDebugImageGenerator.generateDebugImage(
                        originalBitmap,
                        jsonResponse,
                        width,
                        height
                    );

                    if (debugImagePath != null) {
                        Log.d(TAG, "调试图片生成成功: " + debugImagePath);

                        // 在主线程显示Toast通知
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                ToastUtil.showToastShort("调试图片已保存: " + new java.io.File(debugImagePath).getName());
                            });
                        }
                    } else {
                        Log.e(TAG, "调试图片生成失败");
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "生成调试图片异常", e);
            }
        });
        // the one task runs, then its thread ends
        debugExecutor.shutdown();
    }

    /**
     * 判断两个矩形是否重叠
     */
    private boolean isOverlapping(int ax1, int ay1, int ax2, int ay2, int bx1, int by1, int bx2, int by2) {
        // Edges are inclusive, so rectangles that only touch count as overlapping. For example, a
        // block from (100,100) to (200,150) and a ball from (200,140) to (350,290) share the line
        // x = 200 and overlap.
        return ax2 >= bx1 && ax1 <= bx2 && ay2 >= by1 && ay1 <= by2;
    }

    /**
     * 过滤与悬浮球重叠的文本块
     */
    private void filterFloatButtonTextBlocks(String[] translatedTexts) {
        // Drops every OCR block whose bounding box touches the saved ball or menu rectangles, and
        // keeps the matching translation next to each kept block. Both arrays in mOcrData are then
        // replaced, and the translations go through TranslationTextProcessor. Block corners are
        // compared as they are against the saved screen-pixel rectangles, with no scaling by the
        // capture's width or height.
        List<ItemTextBlock> newTextBlocks = new ArrayList<>();
        List<String> newTranslatedTexts = new ArrayList<>();

        // 从 SharedPreferences 获取悬浮球坐标
        int[] floatButtonCoords = SharedPreferencesUtil.getFloatButtonCoordinates();
        List<int[]> subButtonCoords = SharedPreferencesUtil.getSubButtonCoordinates();

        // 检查是否获取到了有效的悬浮球坐标
        if (floatButtonCoords[0] == -1 || floatButtonCoords[1] == -1) {
            // A saved x or y of −1 means no ball position is stored, so every pair is kept.
            Log.d(TAG, "未找到悬浮球坐标，跳过过滤");
            // 如果没有悬浮球坐标，保留所有文本块
            for (int i = 0; i < mOcrData.getText_block().length && i < translatedTexts.length; i++) {
                // The loop stops at the shorter of the two arrays, so any extra blocks or
                // translations are dropped, and null blocks are kept in this branch.
                newTextBlocks.add(mOcrData.getText_block()[i]);
                newTranslatedTexts.add(translatedTexts[i]);
            }
        } else {
            // 从坐标数组中提取悬浮球信息
            int floatButtonX = floatButtonCoords[0];
            int floatButtonY = floatButtonCoords[1];
            int floatButtonWidth = floatButtonCoords[2];
            int floatButtonHeight = floatButtonCoords[3];

            Log.d(TAG, "悬浮球主体坐标: (" + floatButtonX + ", " + floatButtonY + ") 尺寸: " + floatButtonWidth + "x" + floatButtonHeight);
            for (int i = 0; i < subButtonCoords.size(); i++) {
                int[] subButton = subButtonCoords.get(i);
                Log.d(TAG, "子按钮 " + i + " 坐标: (" + subButton[0] + ", " + subButton[1] + ") 尺寸: " + subButton[2] + "x" + subButton[3]);
            }

            // 遍历所有文本块
            for (int i = 0; i < mOcrData.getText_block().length && i < translatedTexts.length; i++) {
                // Index i is shared by both arrays, so a block and its translation are always kept
                // or dropped together.
                ItemTextBlock textBlock = mOcrData.getText_block()[i];
                // In this branch a null block or one without coordinates is dropped silently,
                // together with its translation.
                if (textBlock != null && textBlock.getBlock_coordinate() != null) {
                    ItemBlockCoordinate coord = textBlock.getBlock_coordinate();
                    // 获取文本块的四个角坐标
                    int[] upperLeft = coord.getUpper_left();
                    int[] upperRight = coord.getUpper_right();
                    int[] lowerRight = coord.getLower_right();
                    int[] lowerLeft = coord.getLower_left();

                    // The box uses the minimum and maximum over all four corners, so a tilted
                    // quadrilateral such as one with corners (10,20), (110,15), (112,60) and
                    // (12,65) becomes the box (10,15) to (112,65).
                    if (upperLeft != null && upperRight != null && lowerRight != null && lowerLeft != null) {
                        // 计算文本块的边界框
                        int textBlockX1 = Math.min(Math.min(upperLeft[0], upperRight[0]), Math.min(lowerLeft[0], lowerRight[0]));
                        int textBlockY1 = Math.min(Math.min(upperLeft[1], upperRight[1]), Math.min(lowerLeft[1], lowerRight[1]));
                        int textBlockX2 = Math.max(Math.max(upperLeft[0], upperRight[0]), Math.max(lowerLeft[0], lowerRight[0]));
                        int textBlockY2 = Math.max(Math.max(upperLeft[1], upperRight[1]), Math.max(lowerLeft[1], lowerRight[1]));

                        // 检查是否与悬浮球主体重叠
                        boolean overlapsWithMainButton = isOverlapping(textBlockX1, textBlockY1, textBlockX2, textBlockY2,
                            floatButtonX, floatButtonY, floatButtonX + floatButtonWidth, floatButtonY + floatButtonHeight);

                        // 检查是否与任何子按钮重叠
                        boolean overlapsWithSubButton = false;
                        // Stops at the first menu button that overlaps; an empty list never marks
                        // a block as overlapping.
                        for (int[] subButton : subButtonCoords) {
                            int subButtonX = subButton[0];
                            int subButtonY = subButton[1];
                            int subButtonWidth = subButton[2];
                            int subButtonHeight = subButton[3];
                            if (isOverlapping(textBlockX1, textBlockY1, textBlockX2, textBlockY2,
                                subButtonX, subButtonY, subButtonX + subButtonWidth, subButtonY + subButtonHeight)) {
                                overlapsWithSubButton = true;
                                break;
                            }
                        }

                        // Touching either the ball or any menu button removes the block.
                        boolean overlaps = overlapsWithMainButton || overlapsWithSubButton;

                        if (!overlaps) {
                            newTextBlocks.add(textBlock);
                            newTranslatedTexts.add(translatedTexts[i]);
                            Log.d(TAG, "保留文本块 " + i + " 及其翻译文本: " + translatedTexts[i]);
                        } else {
                            Log.d(TAG, "过滤掉文本块 " + i + ": " + "与悬浮球重叠");
                        }
                    } else {
                        // A block with any null corner is dropped; it is not kept.
                        Log.w(TAG, "文本块 " + i + " 坐标数据不完整，跳过");
                    }
                }
            }
        }

        // 更新结果
        mOcrData.setText_block(newTextBlocks.toArray(new ItemTextBlock[0]));
        // 使用 TranslationTextProcessor 处理翻译文本
        String[] processedTexts = TranslationTextProcessor.processTranslatedTexts(newTranslatedTexts.toArray(new String[0]));
        // TranslationTextProcessor runs after filtering, so it sees exactly one text for each kept
        // block and in the same order.
        mOcrData.setTranslated_text(processedTexts);
    }

    /**
     * 更新语言设置界面显示
     */
    private void updateLanguageUI() {
        // Sets both labels through getLanguageDisplayName; without a config it only logs and
        // leaves them as they are.
        if (mMobileConfig != null) {
            // 更新识别语言显示
            String sourceLanguage = mMobileConfig.getSourceLanguage();
            String sourceDisplayName = getLanguageDisplayName(sourceLanguage);
            mBinding.recognitionLanguageTv.setText(sourceDisplayName);

            // 更新目标语言显示
            String targetLanguage = mMobileConfig.getTargetLanguage();
            String targetDisplayName = getLanguageDisplayName(targetLanguage);
            mBinding.targetLanguageTv.setText(targetDisplayName);

            Log.d(TAG, "updateLanguageUI - 源语言: " + sourceLanguage + " -> " + sourceDisplayName);
            Log.d(TAG, "updateLanguageUI - 目标语言: " + targetLanguage + " -> " + targetDisplayName);
        } else {
            Log.w(TAG, "updateLanguageUI - mMobileConfig 为 null");
        }
    }

    
    /**
     * 获取语言代码对应的显示名称
     */
    private String getLanguageDisplayName(String languageCode) {
        // Both null and unknown codes are shown as "日语", while the config keeps the real code.
        // Both "RUS" and "RU" are shown as Russian.
        if (languageCode == null) return "日语";
        
        switch (languageCode) {
            case "CHS":
                return "简体中文";
            case "ENG":
                return "英语";
            case "JAP":
                return "日语";
            case "RUS":
            case "RU":
                return "俄语";
            case "KOR":
                return "韩语";
            case "auto":
                return "自动识别";
            default:
                return "日语"; // 默认显示日语
        }
    }
    
    /**
     * 显示源语言选择弹窗
     */
    private void showSourceLanguageDialog() {
        // The sheet is built on the first call and then reused. Its selected mark is set only when
        // it is built.
        if (mSourceLanguageBottomSheet == null) {
            initSourceLanguageDialog();
        }
        // Checking isShowing keeps a quick second tap from calling show on a sheet that is already
        // open.
        if (mSourceLanguageBottomSheet != null && !mSourceLanguageBottomSheet.isShowing()) {
            mSourceLanguageBottomSheet.show();
        }
    }

    /**
     * 显示目标语言选择弹窗
     */
    private void showTargetLanguageDialog() {
        if (mTargetLanguageBottomSheet == null) {
            initTargetLanguageDialog();
        }
        if (mTargetLanguageBottomSheet != null && !mTargetLanguageBottomSheet.isShowing()) {
            mTargetLanguageBottomSheet.show();
        }
    }

    /**
     * 初始化源语言选择弹窗
     */
    private void initSourceLanguageDialog() {
        // 初始化源语言列表（包含自动识别）
        mSourceLanguageList = new ArrayList<>();
        // The source list starts with "auto". The target list below has no "auto", because
        // detection makes sense only for the input.
        mSourceLanguageList.add(new LanguageItem("auto", "自动识别"));
        mSourceLanguageList.add(new LanguageItem("CHS", "简体中文"));
        mSourceLanguageList.add(new LanguageItem("ENG", "英语"));
        mSourceLanguageList.add(new LanguageItem("JAP", "日语"));
        mSourceLanguageList.add(new LanguageItem("RUS", "俄语"));
        mSourceLanguageList.add(new LanguageItem("KOR", "韩语"));
        // "RUS" and "RU" both appear with the same label, and the server gets whichever code is
        // picked.
        mSourceLanguageList.add(new LanguageItem("RU", "俄语"));

        mSourceLanguageBottomSheet = new BottomSheetDialog(getContext());
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_language_selection_bottom_sheet, null);

        ListView languageListView = dialogView.findViewById(R.id.language_list_view);
        TextView dialogTitle = dialogView.findViewById(R.id.dialog_title);
        TextView cancelButton = dialogView.findViewById(R.id.cancel_tv);

        dialogTitle.setText("选择源语言");
        // The cast works because mSourceLanguageList was created as an ArrayList a few lines
        // above.
        LanguageBottomSheetAdapter adapter = new LanguageBottomSheetAdapter(getContext(),
            R.layout.item_language_bottom_sheet, (ArrayList<LanguageItem>) mSourceLanguageList, new LanguageBottomSheetAdapter.OnLanguageSelectedListener() {
                @Override
                public void onLanguageSelected(LanguageItem languageItem) {
                    // Only the in-memory config changes here; saveConfig then sends it to the
                    // server, and the local copy is written when the reply code is 0.
                    mMobileConfig.setSourceLanguage(languageItem.getCode());
                    updateLanguageUI();
                    saveConfig();
                    mSourceLanguageBottomSheet.dismiss();
                    ToastUtil.showToastShort("源语言已设置为：" + languageItem.getDisplayName());
                }
            });

        // 设置当前选中的语言
        adapter.setSelectedLanguage(mMobileConfig.getSourceLanguage());

        // The list is set before setContentView, so the sheet already has its full content when it
        // is first shown.
        languageListView.setAdapter(adapter);
        cancelButton.setOnClickListener(v -> mSourceLanguageBottomSheet.dismiss());

        mSourceLanguageBottomSheet.setContentView(dialogView);
    }

    /**
     * 初始化目标语言选择弹窗
     */
    private void initTargetLanguageDialog() {
        // 初始化目标语言列表（不包含自动识别）
        mTargetLanguageList = new ArrayList<>();
        // Same codes as the source list, except "auto", in the same order.
        mTargetLanguageList.add(new LanguageItem("CHS", "简体中文"));
        mTargetLanguageList.add(new LanguageItem("ENG", "英语"));
        mTargetLanguageList.add(new LanguageItem("JAP", "日语"));
        mTargetLanguageList.add(new LanguageItem("RUS", "俄语"));
        mTargetLanguageList.add(new LanguageItem("KOR", "韩语"));
        mTargetLanguageList.add(new LanguageItem("RU", "俄语"));

        mTargetLanguageBottomSheet = new BottomSheetDialog(getContext());
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_language_selection_bottom_sheet, null);

        ListView languageListView = dialogView.findViewById(R.id.language_list_view);
        TextView dialogTitle = dialogView.findViewById(R.id.dialog_title);
        TextView cancelButton = dialogView.findViewById(R.id.cancel_tv);

        dialogTitle.setText("选择目标语言");
        LanguageBottomSheetAdapter adapter = new LanguageBottomSheetAdapter(getContext(),
            R.layout.item_language_bottom_sheet, (ArrayList<LanguageItem>) mTargetLanguageList, new LanguageBottomSheetAdapter.OnLanguageSelectedListener() {
                @Override
                public void onLanguageSelected(LanguageItem languageItem) {
                    // Same save path as the source language: update the label, post the config,
                    // close the sheet.
                    mMobileConfig.setTargetLanguage(languageItem.getCode());
                    updateLanguageUI();
                    saveConfig();
                    mTargetLanguageBottomSheet.dismiss();
                    ToastUtil.showToastShort("目标语言已设置为：" + languageItem.getDisplayName());
                }
            });

        // 设置当前选中的语言
        adapter.setSelectedLanguage(mMobileConfig.getTargetLanguage());

        languageListView.setAdapter(adapter);
        cancelButton.setOnClickListener(v -> mTargetLanguageBottomSheet.dismiss());

        mTargetLanguageBottomSheet.setContentView(dialogView);
    }

    /**
     * 在悬浮球上显示错误通知
     * @param errorMessage 错误信息
     */
    private void showErrorNotificationOnFloatButton(String errorMessage) {
        // Needs both the state manager and the window. When either is missing, it only logs and
        // returns, and no toast is shown.
        if (floatButtonStateManager == null || mFloatButton == null) {
            Log.w(TAG, "悬浮窗未初始化，无法显示错误通知");
            return;
        }

        try {
            // 确保悬浮窗是显示的
            if (!mFloatButton.isShowing()) {
                Log.d(TAG, "悬浮窗未显示，尝试显示");
                // The window is shown again first, so the ERROR look is visible even after the
                // ball was cancelled.
                mFloatButton.show();
            }

            // 更新悬浮球状态为错误
            floatButtonStateManager.updateState(FloatButtonStateManager.FloatButtonState.ERROR, errorMessage);

            // 显示错误通知悬浮窗
            showErrorNotificationWindow(errorMessage);

            // 震动反馈
            if (mVibrator != null) {
                // The pattern alternates off and on: 0 ms off, 100 on, 200 off, 300 on, 400 off,
                // 100 on, about 1.1 s in all. A repeat index of −1 plays it once. If it throws, a
                // single 200 ms pulse is used instead.
                try {
                    // 尝试使用复杂的震动模式
                    mVibrator.vibrate(new long[]{0, 100, 200, 300, 400, 100}, -1);
                } catch (Exception e) {
                    // The fallback pulse is called outside any try; if it also throws, the outer
                    // catch turns the error into a long toast.
                    Log.w(TAG, "震动反馈失败", e);
                    // 降级到简单震动
                    mVibrator.vibrate(200);
                }
            }

            Log.d(TAG, "已在悬浮窗上显示错误通知: " + errorMessage);
        } catch (Exception e) {
            // Any failure in this method ends in a long toast, so the message is still shown
            // somehow.
            Log.e(TAG, "在悬浮窗上显示错误通知失败", e);
            // 降级到简单Toast
            ToastUtil.showToastLong(errorMessage);
        }
    }

    /**
     * 显示错误通知悬浮窗
     * @param errorMessage 错误信息
     */
    private void showErrorNotificationWindow(String errorMessage) {
        // Each call builds a new bottom-centred window, 200 px up, with the "翻译失败" title and the
        // given message. It closes itself after 1.5 s. Two quick errors give two windows, and each
        // closes on its own timer.
        try {
            // 创建错误通知悬浮窗
            EasyWindow errorWindow = EasyWindow.with(requireActivity().getApplication());
            View errorView = LayoutInflater.from(requireContext()).inflate(R.layout.window_error_notification, null);

            TextView errorTitle = errorView.findViewById(R.id.error_title_tv);
            TextView errorMsg = errorView.findViewById(R.id.error_message_tv);

            if (errorTitle != null) {
                errorTitle.setText("翻译失败");
            }
            if (errorMsg != null) {
                errorMsg.setText(errorMessage);
            }

            errorWindow.setContentView(errorView);
            // Centred at the bottom, so it doesn't cover the ball anchored at the bottom end
            // corner.
            errorWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            errorWindow.setYOffset(200);
            errorWindow.setOutsideTouchable(true);

            // 显示错误通知悬浮窗
            errorWindow.show();

            // 1.5秒后自动隐藏
            new Handler().postDelayed(() -> {
                try {
                    // Closes only if the window is still showing when the timer fires; any failure
                    // here just logs a warning.
                    if (errorWindow.isShowing()) {
                        errorWindow.cancel();
                    }
                } catch (Exception e) {
                    Log.w(TAG, "隐藏错误信息悬浮窗失败", e);
                }
            }, 1500); // 1.5秒

            Log.d(TAG, "已显示错误信息悬浮窗: " + errorMessage);
        } catch (Exception e) {
            Log.e(TAG, "创建错误信息悬浮窗失败", e);
            // 降级到简单Toast
            ToastUtil.showToastLong(errorMessage);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckTranslationModeEvent(CheckTranslationModeEvent event) {
        // Only logs the current mode flag; the mode itself doesn't change.
        Log.d(TAG, "收到检查翻译模式状态事件，当前状态: " + isTranslatorBtnShow);
    }

    /**
     * 处理关闭翻译模式事件
     * @param event 关闭翻译模式事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseTranslationModeEvent(CloseTranslationModeEvent event) {
        // Closes the mode only when it is on, using the same path as the close button, then shows
        // a toast. When the mode is already off, it only logs.
        Log.d(TAG, "收到关闭翻译模式事件，当前状态: " + isTranslatorBtnShow);
        
        if (isTranslatorBtnShow) {
            Log.d(TAG, "翻译模式正在开启，自动关闭");
            // 关闭翻译模式
            closeFloatBtn();
            // 显示提示信息
            ToastUtil.showToastShort("已自动关闭翻译模式");
        }
    }

}
