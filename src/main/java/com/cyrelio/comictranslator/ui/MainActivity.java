/*
 * Hosts the three-tab main screen and runs the startup chain that loads server settings behind it.
 * Without a network the retry dialog opens instead. A caller passing isLogin=true starts at
 * getPCConfig. Otherwise get_mobile_dict_info(false) loads the URL dictionary, checks the app
 * version when it completes, and then calls refreshToken, which renews the session and starts both
 * getPCConfig and query_service_info. getPCConfig always hands off to getMobileConfig, which
 * merges the saved PC config into the mobile config, posts RefreshConfigEvent and closes the
 * progress dialog opened at the start. State is shared through NetworkWrapper's mDictInfo,
 * MyApplication.loginDto, SharedPreferencesUtil and EventBus events.
 */
package com.cyrelio.comictranslator.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.databinding.DataBindingUtil;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.hjq.window.EasyWindow;
import com.king.app.dialog.AppDialog;
import com.cyrelio.comictranslator.MyApplication;
import com.cyrelio.comictranslator.R;
import com.cyrelio.comictranslator.Service.ScreenRecorder;
import com.cyrelio.comictranslator.databinding.ActivityMainBinding;
import com.cyrelio.comictranslator.fragment.ChargeFragment;
import com.cyrelio.comictranslator.fragment.MineFragment;
import com.cyrelio.comictranslator.fragment.TranslateFragment;
import com.cyrelio.comictranslator.model.eventbus.ExitToLoginEvent;
import com.cyrelio.comictranslator.model.eventbus.GetDictInfoEvent;
import com.cyrelio.comictranslator.model.eventbus.ReChargeEvent;
import com.cyrelio.comictranslator.model.eventbus.RefreshConfigEvent;
import com.cyrelio.comictranslator.model.eventbus.RefreshEvent;
import com.cyrelio.comictranslator.model.eventbus.ValidityEvent;
import com.cyrelio.comictranslator.model.local.MobileConfig;
import com.cyrelio.comictranslator.model.received.BaseResult;
import com.cyrelio.comictranslator.model.received.BaseResult_Info;
import com.cyrelio.comictranslator.model.received.CheckUpdateDto;
import com.cyrelio.comictranslator.model.received.DictInfo;
import com.cyrelio.comictranslator.model.received.PCConfigDto;
import com.cyrelio.comictranslator.model.received.RefreshTokenDto;
import com.cyrelio.comictranslator.model.received.ServiceInfoItem;
import com.cyrelio.comictranslator.model.send.GetConfig;
import com.cyrelio.comictranslator.model.send.RefreshToken;
import com.cyrelio.comictranslator.net.MySubscriber;
import com.cyrelio.comictranslator.net.NetworkWrapper;
import com.cyrelio.comictranslator.utils.Log;
import com.cyrelio.comictranslator.utils.NetworkUtil;
import com.cyrelio.comictranslator.utils.PermissionManager;
import com.cyrelio.comictranslator.utils.RefreshTokenUtil;
import com.cyrelio.comictranslator.utils.SharedPreferencesUtil;
import com.cyrelio.comictranslator.utils.ToastUtil;
import com.cyrelio.comictranslator.utils.ToolsUtil;
import com.cyrelio.comictranslator.utils.UpdateApkUtil;
import com.cyrelio.comictranslator.utils.VersionUtil;
import com.cyrelio.comictranslator.view.TipsDialog;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainActivity extends BaseActivity {

    /**
     * Set once in onCreate by data binding; switchToFragment checks it for null before use.
     */
    private ActivityMainBinding mBinding;
    private static final String TAG = "MainActivity";
    public static CheckUpdateDto mDto;
    /**
     * Time of the back press that last showed the exit hint; it starts at 0, so the first press
     * always differs from it by more than 2000 ms.
     */
    private long firstBackPressedTime;
    /**
     * Mobile-side config that getMobileConfig fills from the server response or from the stored
     * copy, and that syncPCConfigToMobile then edits in place.
     */
    private MobileConfig mMobileConfig;
    /**
     * Builds a media-projection launcher through PermissionManager with two callbacks; each one
     * logs when the permission is granted and shows the denial reason as a short toast.
     */
    private ActivityResultLauncher<Intent> mLauncher = PermissionManager.createMediaProjectionLauncher(
        this,
        new PermissionManager.PermissionCallback() {
            @Override
            public void onGranted() {
                Log.d(TAG, "屏幕录制权限授予成功");
            }

            @Override
            public void onDenied(String reason) {
                ToastUtil.showToastShort(reason);
            }
        },
        new PermissionManager.PermissionCallback() {
            @Override
            public void onGranted() {
                Log.d(TAG, "屏幕录制权限授予成功");
            }

            @Override
            public void onDenied(String reason) {
                ToastUtil.showToastShort(reason);
            }
        });


    /**
     * 是否已经登录
     */
    private Boolean mIsLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "MainActivity onCreate");
        // setContentView must run before initView, because initView configures the bottom bar
        // through mBinding.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        // Subscribes to RefreshEvent, ReChargeEvent and ExitToLoginEvent before any request
        // starts; onDestroy unregisters.
        EventBus.getDefault().register(this);

        // The tabs are built before any network work, so every startup branch below shows the same
        // bar.
        initView();
        
        //是否为登录后进入（重试时也要用到）
        mIsLogin = getIntent().getBooleanExtra("isLogin", false);
        // 首先检查网络状态；没有网络时由对话框的重试继续
        if (!NetworkUtil.hasNetworkConnection(this)) {
            // With no connection nothing is requested. The dialog's retry re-checks the network
            // and restarts from getPCConfig or get_mobile_dict_info according to mIsLogin, which
            // is why mIsLogin is read before this check.
            showNetworkErrorDialog("网络连接失败", "无法连接到服务器，请检查网络连接后重试。", "退出应用", "重试");
        } else if (mIsLogin) {
            // Coming from login, the dictionary and token steps are skipped. getPCConfig reads its
            // endpoint from NetworkWrapper's mDictInfo, so on this path that object must already
            // hold a dictionary.
            getPCConfig();
        } else {
            // 后台获取全部URL
            get_mobile_dict_info(false);
        }
        
        // 处理启动时指定的fragment
        int fragmentIndex = getIntent().getIntExtra("fragment_index", -1);
        // -1 is the default when no fragment_index extra is present, so only a non-negative value
        // switches tabs.
        if (fragmentIndex >= 0) {
            // 延迟切换到指定的fragment，确保fragment已经初始化完成
            mBinding.bottomBar.post(() -> {
                // Posting to the bar's message queue delays the click until the current
                // main-thread work, including the rest of onCreate, has finished.
                mBinding.bottomBar.performClick(fragmentIndex);
            });
        }
        
        // 启动刷新Token服务
        RefreshTokenUtil.startRefreshTokenService(this);
    }

    /**
     * 切换到指定的fragment
     * @param fragmentIndex fragment的索引
     */
    public void switchToFragment(int fragmentIndex) {
        // A negative index, such as the -1 default used in onCreate, or a missing binding leaves
        // the current tab unchanged.
        if (fragmentIndex >= 0 && mBinding != null && mBinding.bottomBar != null) {
            mBinding.bottomBar.performClick(fragmentIndex);
        }
    }

    /**
     * 获取DictInfo
     *
     * @param isRefresh 刷新Token也会刷新全部的URL.
     */
    public void get_mobile_dict_info(boolean isRefresh) {
        // Only the startup call shows a non-cancelable progress dialog; calls from onRefreshEvent
        // run silently. The dialog stays up through the whole chain until getMobileConfig or an
        // error path dismisses it.
        if (!isRefresh)
            showProgressDialog("正在初始化配置...", false);
        Log.d(TAG, "开始获取全部URL.isRefresh:" + isRefresh);
        // The request runs on an IO thread and its callbacks on the main thread, so the callbacks
        // can touch dialogs and toasts directly.
        NetworkWrapper.getInstance().getService().get_mobile_dict_info()
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new MySubscriber<BaseResult>() {
                   @Override
                   public void onNext(BaseResult baseResult) {
                       // Code 0 means success. The DictInfo JSON string is saved first and then
                       // parsed into the shared mDictInfo, from which every later request in this
                       // class takes its endpoint URL.
                       if (baseResult.getCode() == 0) {
                           String dictInfo = baseResult.getResult().get("DictInfo");
                           Log.d(TAG, "获取全部URL返回:" + dictInfo);
                           //保存到本地
                           SharedPreferencesUtil.saveDicInfo(dictInfo);
                           Gson gson = new Gson();
                           NetworkWrapper.getInstance().mDictInfo = gson.fromJson(dictInfo, DictInfo.class);
                       } else {
                           // On a server-side failure code, the startup call falls back to the
                           // last saved dictionary, while a refresh call keeps the in-memory
                           // mDictInfo unchanged.
                           ToastUtil.showToastLong("未获取URL:" + baseResult.getMessage()+"("+baseResult.getCode()+")");
                           if (!isRefresh)
                               NetworkWrapper.getInstance().mDictInfo = SharedPreferencesUtil.getDicInfo();
                       }
                   }

                   @Override
                   public void onError(Throwable e, BaseResult result) {
                       super.onError(e, result);
                       Log.e(TAG, "获取全部 URL error:" + e.getMessage());
                       
                       // 优先使用服务器返回的具体错误信息
                       String errorMessage = "获取配置失败，请重试";
                       // A non-empty server message wins unless it contains '<', '{' or 'HTTP',
                       // which marks a raw page or body; for example '<html>…' is only logged and
                       // the default text stays. Otherwise an exception message mentioning HTTP or
                       // Network selects the network hint. In this callback the chosen text is
                       // only logged.
                       if (result != null && result.getMessage() != null && !result.getMessage().isEmpty()) {
                           String serverMessage = result.getMessage();
                           // 检查是否是HTML错误页面
                           if (serverMessage.contains("<") || serverMessage.contains("{") || serverMessage.contains("HTTP")) {
                               Log.e(TAG, "获取配置原始错误响应: " + serverMessage);
                           } else {
                               errorMessage = serverMessage;
                           }
                       } else if (e != null && e.getMessage() != null && !e.getMessage().isEmpty()) {
                           String exceptionMessage = e.getMessage();
                           if (exceptionMessage.contains("HTTP") || exceptionMessage.contains("Network")) {
                               errorMessage = "网络连接失败，请检查网络后重试";
                           }
                       }
                       
                       // 记录详细的错误信息
                       Log.e(TAG, "获取配置错误详情: " + errorMessage);
                       
                       // 检查是否是网络连接错误
                       if (e instanceof UnknownHostException || e instanceof ConnectException || 
                           (e.getMessage() != null && e.getMessage().contains("Network is unreachable"))) {
                           // On startup, a connection failure (unknown host, refused connection or
                           // 'Network is unreachable') replaces the progress dialog with the retry
                           // dialog and returns before the saved-dictionary fallback.
                           Log.e(TAG, "网络连接失败");
                           if (!isRefresh) {
                               // 关闭对话框并显示网络错误提示
                               dismissProgressDialog();
                               showNetworkErrorDialog("网络连接失败", "无法连接到服务器，请检查网络连接后重试。", "退出应用", "重试");
                               return;
                           }
                       }
                       
                       // Other startup errors load the saved dictionary and close the dialog. In
                       // refresh mode every error is only logged, and neither the token refresh
                       // nor the sticky event follows.
                       if (!isRefresh) {
                           dismissProgressDialog();
                           NetworkWrapper.getInstance().mDictInfo = SharedPreferencesUtil.getDicInfo();
                       }
                   }

                   @Override
                   public void onCompleted() {
                       // Under the Rx contract onCompleted follows onNext but never onError, so
                       // the version check and the rest of the chain run only after a response
                       // arrived. That includes a non-zero code, where mDictInfo was kept or
                       // reloaded from storage.
                       super.onCompleted();
                       String currentVersionName = ToolsUtil.getVersionName(MainActivity.this);
                       // These reads assume mDictInfo is set by now, either from this response,
                       // from storage or from an earlier load.
                       String serverVersionName = NetworkWrapper.getInstance().mDictInfo.getVersion_name();
                       int versionCode = ToolsUtil.getVersionCode(MainActivity.this);
                       int serverVersionCode = NetworkWrapper.getInstance().mDictInfo.getVersion_code();
                       boolean isForceUpdate = NetworkWrapper.getInstance().mDictInfo.isForce_update();
                       boolean betaSwitch = NetworkWrapper.getInstance().mDictInfo.isBeta_switch();

                       // 添加详细的启动版本检查日志
                       Log.d(TAG, "=== 应用启动版本检查开始 ===");
                       Log.d(TAG, "isRefresh: " + isRefresh);
                       Log.d(TAG, "当前版本: " + currentVersionName + " (code: " + versionCode + ")");
                       Log.d(TAG, "服务端版本: " + serverVersionName + " (code: " + serverVersionCode + ")");
                       Log.d(TAG, "强制更新: " + isForceUpdate);
                       Log.d(TAG, "Beta系统开关: " + betaSwitch);

                       // 刷新模式下跳过版本检查
                       if (isRefresh) {
                           Log.d(TAG, "刷新模式，跳过版本检查");
                           refreshToken();
                           // postSticky keeps the latest GetDictInfoEvent in EventBus, so a
                           // subscriber that registers after this point still receives the current
                           // dictionary.
                           EventBus.getDefault().postSticky(new GetDictInfoEvent(NetworkWrapper.getInstance().mDictInfo));
                           Log.d(TAG, "=== 应用启动版本检查结束 ===");
                           return;
                       }

                       // 首先检查Beta系统开关
                       if (!VersionUtil.canBetaVersionStart(currentVersionName, betaSwitch)) {
                           // Beta系统已禁用，且当前是Beta版本，强制更新到正式版
                           Log.e(TAG, "Beta版本系统已禁用，当前Beta版本无法启动，强制更新到正式版");
                           dismissProgressDialog();
                           showBetaVersionDisabledDialog();
                           return;
                       }

                       // 使用VersionUtil检查更新策略
                       VersionUtil.UpdateStrategy strategy = VersionUtil.checkUpdateStrategy(
                               currentVersionName, serverVersionName, versionCode, serverVersionCode, betaSwitch);

                       Log.d(TAG, "启动时更新策略: " + strategy.getDescription());

                       // Each branch that proceeds normally calls refreshToken and then posts the
                       // dictionary. A forced update instead dismisses the progress dialog and
                       // hands over to UpdateApkUtil, so token refresh and config loading never
                       // start.
                       switch (strategy) {
                           case NO_UPDATE_NEEDED:
                               Log.d(TAG, "启动时无需更新，继续正常流程");
                               refreshToken();
                               EventBus.getDefault().postSticky(new GetDictInfoEvent(NetworkWrapper.getInstance().mDictInfo));
                               break;

                           // The three update-available strategies share one path. isForceUpdate
                           // from the dictionary decides whether the update blocks startup; an
                           // optional update lets startup continue exactly as in the no-update
                           // case.
                           case RELEASE_UPDATE_AVAILABLE:
                           case BETA_UPDATE_AVAILABLE:
                           case BETA_SYSTEM_DISABLED:
                               // 有更新可用：强制更新则直接更新，否则继续正常流程
                               Log.d(TAG, "启动时需要更新: " + strategy.getDescription());
                               if (isForceUpdate) {
                                   // 强制更新在这里处理
                                   dismissProgressDialog();
                                   String apkUrl = NetworkWrapper.getInstance().mDictInfo.getUpdate_version_url();
                                   new UpdateApkUtil(MainActivity.this, apkUrl).forceUpdate();
                               } else {
                                   // 非强制更新，继续正常流程
                                   Log.d(TAG, "非强制更新，继续正常流程");
                                   refreshToken();
                                   EventBus.getDefault().postSticky(new GetDictInfoEvent(NetworkWrapper.getInstance().mDictInfo));
                               }
                               break;

                           // When the server version name cannot be interpreted, VersionUtil
                           // compares only the integer version codes, and the same
                           // forced-versus-optional choice applies.
                           case INVALID_SERVER_VERSION:
                               // 服务端版本格式错误，回退到原有逻辑
                               Log.w(TAG, "服务端版本格式错误，回退到原有逻辑");
                               if (VersionUtil.needsUpdateByVersionCode(versionCode, serverVersionCode)) {
                                   Log.d(TAG, "基于version_code需要更新");
                                   if (isForceUpdate) {
                                       dismissProgressDialog();
                                       String apkUrl = NetworkWrapper.getInstance().mDictInfo.getUpdate_version_url();
                                       new UpdateApkUtil(MainActivity.this, apkUrl).forceUpdate();
                                   } else {
                                       refreshToken();
                                       EventBus.getDefault().postSticky(new GetDictInfoEvent(NetworkWrapper.getInstance().mDictInfo));
                                   }
                               } else {
                                   Log.d(TAG, "基于version_code无需更新");
                                   refreshToken();
                                   EventBus.getDefault().postSticky(new GetDictInfoEvent(NetworkWrapper.getInstance().mDictInfo));
                               }
                               break;
                       }

                       Log.d(TAG, "=== 应用启动版本检查结束 ===");
                   }
               });
    }



    /**
     * Registers three tabs that share one icon pair and one pair of unselected and selected title
     * colours, all shown in layout_main_container.
     */
    private void initView() {
        //配置按钮
        mBinding.bottomBar.setContainer(R.id.layout_main_container)
                .setTitleBeforeAndAfterColor("#262626", "#2FC553")
                .addItem(TranslateFragment.class, "主页",
                        R.mipmap.main_tab_bar_account_unselect, R.mipmap.main_tab_bar_account_select)
                .addItem(ChargeFragment.class, "充值",
                        R.mipmap.main_tab_bar_account_unselect, R.mipmap.main_tab_bar_account_select)
                .addItem(MineFragment.class, "我的",
                        R.mipmap.main_tab_bar_account_unselect, R.mipmap.main_tab_bar_account_select)
            .build();
    }


    /**
     * A RefreshEvent reruns the dictionary request in refresh mode. It ends in refreshToken and a
     * new sticky GetDictInfoEvent, without a dialog or version check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent event) {
        Log.d(TAG, "refreshToken and get URL .");
        //刷新Token,
        get_mobile_dict_info(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReChargeEvent(ReChargeEvent event) {
        // Lets another component control this activity's progress dialog around a recharge
        // request: a start state shows it and any other state hides it.
        if (event.isRequestStart()) {
            showProgressDialog("");
        } else {
            dismissProgressDialog();
        }
    }

    /**
     * Any component can post ExitToLoginEvent to clear the stored session and return to the login
     * screen through this activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExitToLoginEvent(ExitToLoginEvent event) {
        exitToLogin();
    }

    /**
     * Renews the session with the stored refresh token, then starts loading the PC config and the
     * service info. Every failure that is not a connection problem ends at the login screen.
     */
    private void refreshToken() {
        Log.d(TAG, "refreshToken.MyApplication loginDto user:" + MyApplication.loginDto.getUser());
        // With no refresh token there is nothing to renew. If the password is remembered,
        // LoginActivity opens with autoFill and no stored data is removed; otherwise exitToLogin
        // also clears the stored user and config data.
        if (MyApplication.loginDto.getRefreshToken().isEmpty()) {
            // 检查密码是否保存
            if (SharedPreferencesUtil.getRememberPassword()) {
                // 密码已保存，跳转到登录页并自动填充
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("autoFill", true);
                startActivity(intent);
                finish();
            } else {
                exitToLogin();
            }
            return;
        }
        // The JSON body carries the user and the refresh token. The endpoint URL comes from
        // mDictInfo, so this method must run after the dictionary has loaded.
        RefreshToken refreshToken = new RefreshToken(MyApplication.loginDto.getUser(), MyApplication.loginDto.getRefreshToken());

        String json = new Gson().toJson(refreshToken);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Log.d(TAG, "start to refresh token.");

        NetworkWrapper.getInstance().getService().refreshToken(NetworkWrapper.getInstance().mDictInfo.getDango_refresh_token(), requestBody)
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new MySubscriber<BaseResult>() {
                   @Override
                   public void onNext(BaseResult baseResult) {
                       // On code 0 the result map is round-tripped through fastjson into
                       // RefreshTokenDto. The new token, refresh token and user replace the values
                       // in MyApplication.loginDto, and the whole object is persisted before the
                       // follow-up requests start.
                       if (baseResult.getCode() == 0) {
                           //刷新成功
                           RefreshTokenDto refreshTokenDto = JSON.parseObject(JSON.toJSONString(baseResult.getResult()), RefreshTokenDto.class);
                           //更新MyApplication的登录信息.
                           MyApplication.loginDto.setToken(refreshTokenDto.getToken());
                           MyApplication.loginDto.setRefreshToken(refreshTokenDto.getRefreshToken());
                           MyApplication.loginDto.setUser(refreshTokenDto.getUser());
                           //保存登录返回到本地
                           SharedPreferencesUtil.saveUserInfo(MyApplication.loginDto);
                           // Both requests are asynchronous and run concurrently.
                           // query_service_info sends the token that was just stored above.
                           getPCConfig();
                           query_service_info();
                       } else {
                           Log.e(TAG, "refresh token fail:" + baseResult.toString());
                           dismissProgressDialog();
                           // Code 2 gets a fixed session-expired message. Other codes show the
                           // server message with the code appended, for example 'msg(5)'. Every
                           // non-zero code then logs out.
                           if (baseResult.getCode() == 2) {
                               ToastUtil.showToastLong("登录过期，请重新登录");
                           }else {
                               ToastUtil.showToastShort(baseResult.getMessage()+"("+baseResult.getCode()+")");
                           }
                           exitToLogin();
                       }
                   }

                   @Override
                   public void onError(Throwable e, BaseResult result) {
                       super.onError(e, result);
                       Log.e(TAG, "refresh token error:" + e.getMessage());
                       
                       // 优先使用服务器返回的具体错误信息
                       String errorMessage = "刷新Token失败，请重新登录";
                       if (result != null && result.getMessage() != null && !result.getMessage().isEmpty()) {
                           String serverMessage = result.getMessage();
                           // 检查是否是HTML错误页面
                           if (serverMessage.contains("<") || serverMessage.contains("{") || serverMessage.contains("HTTP")) {
                               Log.e(TAG, "刷新Token原始错误响应: " + serverMessage);
                           } else {
                               errorMessage = serverMessage;
                           }
                       } else if (e != null && e.getMessage() != null && !e.getMessage().isEmpty()) {
                           String exceptionMessage = e.getMessage();
                           if (exceptionMessage.contains("HTTP") || exceptionMessage.contains("Network")) {
                               errorMessage = "网络连接失败，请检查网络后重试";
                           }
                       }
                       
                       // 记录详细的错误信息
                       Log.e(TAG, "刷新Token错误详情: " + errorMessage);
                       
                       // 检查是否是网络连接错误
                       if (e instanceof UnknownHostException || e instanceof ConnectException || 
                           (e.getMessage() != null && e.getMessage().contains("Network is unreachable"))) {
                           // A connection failure keeps the session and offers a retry, which
                           // restarts from getPCConfig or get_mobile_dict_info according to
                           // mIsLogin rather than from this request. Any other error shows the
                           // chosen message and logs out.
                           Log.e(TAG, "网络连接失败");
                           // 显示网络错误对话框，用户可以重试
                           showNetworkErrorDialog("网络连接失败", "无法连接到服务器，请检查网络连接后重试。", "退出应用", "重试");
                           return;
                       } else {
                           // Token刷新失败，提示用户重新登录
                           ToastUtil.showToastLong(errorMessage);
                           exitToLogin();
                       }
                   }
               });
    }

    /**
     * 获取当前登录用户的套餐信息
     */
    public void query_service_info() {
        // Sends the current token to the service-info URL from mDictInfo. There is no onError
        // override, so failures go only through MySubscriber's own handling.
        NetworkWrapper.getInstance().getService().query_service_info(NetworkWrapper.getInstance().mDictInfo.getQuery_service_info(), MyApplication.loginDto.getToken())
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new MySubscriber<BaseResult_Info>() {
                   @Override
                   public void onNext(BaseResult_Info baseResult) {
                       if (baseResult.getCode() == 0) {
                           ArrayList<ServiceInfoItem> lists = baseResult.getResult();
                           // validityTime keeps the latest end time among packages whose name
                           // contains the translation package label. For example, end times
                           // parsing to 1000 and 3000 give 3000. An unparsable time yields 0 and
                           // never wins.
                           long validityTime = 0;
                           for (int i = 0; i < lists.size(); i++) {
                               if (lists.get(i).getPackName().contains("漫画翻译")) {
                                   long endTime = getValidityTime(lists.get(i).getEndTime());
                                   if (validityTime < endTime) {
                                       validityTime = endTime;
                                   }
                               }
                           }
                           // 以最大值为准
                           Log.d(TAG, "post ValidityEvent，effectiveTime :" + validityTime);
                           // With no matching package, or only unparsable times, validityTime
                           // stays 0 and no ValidityEvent is posted, so any earlier sticky value
                           // remains in place.
                           if (validityTime > 0) {
                               EventBus.getDefault().postSticky(new ValidityEvent(validityTime));
                           }
                       }else {
                           Log.e(TAG, "query service info error:" + baseResult);
                       }
                   }
               });
    }

    /**
     * 从服务器获取手机端配置
     */
    private void getMobileConfig(boolean hadPCConfig) {
        // Without setType, this request body differs from getPCConfig's only in lacking the PC
        // type.
        GetConfig getConfig = new GetConfig();
        String json = new Gson().toJson(getConfig);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        NetworkWrapper.getInstance().getService().getConfig(NetworkWrapper.getInstance().mDictInfo.getDango_get_config(), requestBody)
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new MySubscriber<BaseResult>() {
                   @Override
                   public void onNext(BaseResult baseResult) {
                       // 配置中含有密钥，只记录返回码
                       Log.d(TAG, "get mobile config return code:" + baseResult.getCode());
                       // On code 0 the Config string is stored before parsing. The fallbacks below
                       // read back through SharedPreferencesUtil.getUserMobileConfig with TAG as
                       // the argument.
                       if (baseResult.getCode() == 0) {
                           String config = baseResult.getResult().get("Config");
                           //本地保存config
                           SharedPreferencesUtil.saveUserMobileConfig(config);
                           Gson gson = new Gson();
                           try {
                               mMobileConfig = gson.fromJson(config, MobileConfig.class);
                           }catch (Exception e) {
                               e.printStackTrace();
                               Log.e(TAG, "get mobile Config from local config.because fromJson is exception:" + e.getMessage());
                               //获取默认的配置兜底,防止进入不了主页面或直接异常退出了。
                               mMobileConfig = SharedPreferencesUtil.getUserMobileConfig(TAG);
                           }
                           // An empty Config (none saved yet) parses to null without an exception.
                           if (mMobileConfig == null) {
                               mMobileConfig = SharedPreferencesUtil.getUserMobileConfig(TAG);
                           }
                       } else {
                           Log.e(TAG, "无法获取用户配置");
                           ToastUtil.showToastLong("无法获取用户配置:" + baseResult.getMessage()+"("+baseResult.getCode()+")");
                           // A non-zero code keeps the app running on the locally stored config
                           // instead of stopping the chain.
                           mMobileConfig = SharedPreferencesUtil.getUserMobileConfig(TAG);
                       }
                       // The merge runs only after one of the branches above has set
                       // mMobileConfig, because syncPCConfigToMobile edits that object.
                       if (hadPCConfig) {
                           Log.d(TAG, "PC 端有配置。同步到手机本地");
                           syncPCConfigToMobile();
                       }
                   }

                   @Override
                   public void onCompleted() {
                       super.onCompleted();
                       // After a successful response, RefreshConfigEvent (not sticky) tells
                       // current subscribers to reload their config. The progress dialog from
                       // get_mobile_dict_info then closes, which ends the startup chain.
                       EventBus.getDefault().post(new RefreshConfigEvent());

                       dismissProgressDialog();
                   }

                   @Override
                   public void onError(Throwable e, BaseResult result) {
                       super.onError(e, result);
                       Log.e(TAG, "getMobileConfig error:" + e.getMessage());
                       
                       // 优先使用服务器返回的具体错误信息
                       String errorMessage = "获取配置失败";
                       // Here the server or exception message is used as it stands, without the
                       // '<', '{' and HTTP screening done in the other error handlers, and it is
                       // shown as a toast.
                       if (result != null && result.getMessage() != null && !result.getMessage().isEmpty()) {
                           errorMessage = result.getMessage();
                       } else if (e != null && e.getMessage() != null && !e.getMessage().isEmpty()) {
                           errorMessage = e.getMessage();
                       }
                       
                       // 记录详细的错误信息
                       Log.e(TAG, "获取配置错误详情: " + errorMessage);
                       
                       // 检查是否是网络连接错误
                       if (e instanceof UnknownHostException || e instanceof ConnectException || 
                           (e.getMessage() != null && e.getMessage().contains("Network is unreachable"))) {
                           Log.e(TAG, "网络连接失败");
                           // A connection failure closes the progress dialog and offers the retry
                           // dialog, and mMobileConfig keeps its previous value.
                           dismissProgressDialog();
                           showNetworkErrorDialog("网络连接失败", "无法连接到服务器，请检查网络连接后重试。", "退出应用", "重试");
                           return;
                       }
                       
                       // 显示具体的错误信息
                       ToastUtil.showToastShort(errorMessage);
                       dismissProgressDialog();
                   }
               });
    }

    /**
     * 以PC端配置为准。
     * 根据PC端保存的翻译接口密钥检测hadApi：有配置hadApi=true，没有配置hadApi=false并关闭该翻译源。
     */
    private void syncPCConfigToMobile() {
        Log.d(TAG, "=== 开始同步PC端配置到移动端 ===");
        PCConfigDto pcConfig = SharedPreferencesUtil.getPCConfig();
        // Without a saved PC config, nothing in mMobileConfig is changed or saved.
        if (pcConfig != null) {
            Log.d(TAG, "PC端配置获取成功，开始同步翻译源API状态");
            // The index position, not the source name, selects the check. Index 0 always has an
            // API. Indices 1, 3, 5, 6 and 7 need both Key and Secret present in their PC map, and
            // indices 2 and 4 need a non-empty value. An index above 7 matches no case and keeps
            // hadApi false.
            for (int idx = 0; idx < mMobileConfig.getLocalSourceList().size(); idx++) {
                String source = mMobileConfig.getLocalSourceList().get(idx).getSource();
                boolean hadApi = false;
                switch (idx) {//索引对应固定的翻译源
                    case 0:
                        hadApi = true;
                        Log.d(TAG, "团子翻译源: 默认有API (hadApi=true)");
                        break;
                    case 1:
                        hadApi = pcConfig.getTencentAPI().get("Key") != null && pcConfig.getTencentAPI().get("Secret") != null;
                        Log.d(TAG, "腾讯翻译源: Key=" + (pcConfig.getTencentAPI().get("Key") != null ? "有" : "无") + 
                              ", Secret=" + (pcConfig.getTencentAPI().get("Secret") != null ? "有" : "无") + " -> hadApi=" + hadApi);
                        break;
                    case 2:
                        hadApi = !pcConfig.getCaiyunAPI().isEmpty();
                        Log.d(TAG, "彩云翻译源: API=" + (!pcConfig.getCaiyunAPI().isEmpty() ? "有" : "无") + " -> hadApi=" + hadApi);
                        break;
                    case 3:
                        hadApi = pcConfig.getBaiduAPI().get("Key") != null && pcConfig.getBaiduAPI().get("Secret") != null;
                        Log.d(TAG, "百度翻译源: Key=" + (pcConfig.getBaiduAPI().get("Key") != null ? "有" : "无") + 
                              ", Secret=" + (pcConfig.getBaiduAPI().get("Secret") != null ? "有" : "无") + " -> hadApi=" + hadApi);
                        break;
                    case 4:
                        hadApi = !pcConfig.getXiaoniuAPI().isEmpty();
                        Log.d(TAG, "小牛翻译源: API=" + (!pcConfig.getXiaoniuAPI().isEmpty() ? "有" : "无") + " -> hadApi=" + hadApi);
                        break;
                    case 5:
                        hadApi = pcConfig.getYoudaoAPI().get("Key") != null && pcConfig.getYoudaoAPI().get("Secret") != null;
                        Log.d(TAG, "有道翻译源: Key=" + (pcConfig.getYoudaoAPI().get("Key") != null ? "有" : "无") + 
                              ", Secret=" + (pcConfig.getYoudaoAPI().get("Secret") != null ? "有" : "无") + " -> hadApi=" + hadApi);
                        break;
                    case 6:
                        hadApi = pcConfig.getAliyunAPI().get("Key") != null && pcConfig.getAliyunAPI().get("Secret") != null;
                        Log.d(TAG, "阿里翻译源: Key=" + (pcConfig.getAliyunAPI().get("Key") != null ? "有" : "无") + 
                              ", Secret=" + (pcConfig.getAliyunAPI().get("Secret") != null ? "有" : "无") + " -> hadApi=" + hadApi);
                        break;
                    case 7:
                        hadApi = pcConfig.getHuoshanAPI().get("Key") != null && pcConfig.getHuoshanAPI().get("Secret") != null;
                        Log.d(TAG, "火山翻译源: Key=" + (pcConfig.getHuoshanAPI().get("Key") != null ? "有" : "无") + 
                              ", Secret=" + (pcConfig.getHuoshanAPI().get("Secret") != null ? "有" : "无") + " -> hadApi=" + hadApi);
                        break;
                }

                // A missing API also closes the source, while a present one only sets hadApi and
                // leaves the open flag as it was. For example, index 3 with Key set and Secret
                // null ends with hadApi=false and open=false.
                mMobileConfig.getLocalSourceList().get(idx).setHadApi(hadApi);
                if (!hadApi) {
                    mMobileConfig.getLocalSourceList().get(idx).setOpen(false);
                    Log.d(TAG, "翻译源[" + idx + "] " + source + " 无API配置，自动关闭");
                }
            }
            Log.d(TAG, "PC端配置同步完成，保存到本地");
            //保存本地
            SharedPreferencesUtil.saveUserMobileConfig(JSON.toJSONString(mMobileConfig));
        } else {
            Log.w(TAG, "⚠️ PC端配置为空，无法同步翻译源API状态！");
        }
        Log.d(TAG, "=== PC端配置同步结束 ===");
    }

    /**
     * 从服务器获取PC端配置并保存到本地，之后获取手机端配置。
     */
    private void getPCConfig() {
        Log.d(TAG, "=== 开始获取PC端配置 ===");
        GetConfig getConfig = new GetConfig();
        // Type PC distinguishes this request from getMobileConfig's request to the same config
        // endpoint.
        getConfig.setType("PC");
        String json = new Gson().toJson(getConfig);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        NetworkWrapper.getInstance().getService().getConfig(NetworkWrapper.getInstance().mDictInfo.getDango_get_config(), requestBody)
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new MySubscriber<BaseResult>() {
                   @Override
                   public void onNext(BaseResult baseResult) {
                       // 配置中含有密钥，只记录返回码
                       Log.d(TAG, "PC端配置请求返回 code:" + baseResult.getCode());
                       boolean hadPCConfig = false;
                       if (baseResult.getCode() == 0) {
                           String config = baseResult.getResult().get("Config");
                           // An empty Config counts as no PC config: nothing is saved and
                           // hadPCConfig stays false, so the later merge is skipped.
                           if (config.isEmpty()) {
                               Log.w(TAG, "⚠️ PC端配置为空，可能没有在PC端登录过");
                           } else {
                               Log.d(TAG, "✓ PC端配置获取成功，保存到本地");
                               SharedPreferencesUtil.savePCConfig(config);
                               Gson gson = new Gson();
                               try {
                                   PCConfigDto pcConfigDto = gson.fromJson(config, PCConfigDto.class);
                                   Log.d(TAG, "PC端配置解析成功，开始同步到移动端");
                               }catch (Exception e) {
                                   e.printStackTrace();
                                   Log.e(TAG, "PC端配置解析失败:" + e.getMessage());
                               }
                               // hadPCConfig becomes true for any non-empty string, whether the
                               // trial parse above succeeded or threw.
                               hadPCConfig = true;
                           }
                       } else {
                           Log.e(TAG, "PC端配置请求失败，错误码:" + baseResult.getCode() + ", 消息:" + baseResult.getMessage());
                       }
                       // Success and failure codes alike continue to getMobileConfig, so a missing
                       // PC config never blocks the main page.
                       Log.d(TAG, "PC端配置获取结果: " + (hadPCConfig ? "成功" : "失败"));
                       // 不管配置为空还是怎样，直接跳转。
                       getMobileConfig(hadPCConfig);
                   }

                   @Override
                   public void onError(Throwable e, BaseResult result) {
                       super.onError(e, result);
                       Log.e(TAG, "getPCConfig error:" + e.getMessage());
                       
                       // 优先使用服务器返回的具体错误信息
                       String errorMessage = "获取PC配置失败，请重试";
                       if (result != null && result.getMessage() != null && !result.getMessage().isEmpty()) {
                           String serverMessage = result.getMessage();
                           // 检查是否是HTML错误页面
                           if (serverMessage.contains("<") || serverMessage.contains("{") || serverMessage.contains("HTTP")) {
                               Log.e(TAG, "获取PC配置原始错误响应: " + serverMessage);
                           } else {
                               errorMessage = serverMessage;
                           }
                       } else if (e != null && e.getMessage() != null && !e.getMessage().isEmpty()) {
                           String exceptionMessage = e.getMessage();
                           if (exceptionMessage.contains("HTTP") || exceptionMessage.contains("Network")) {
                               errorMessage = "网络连接失败，请检查网络后重试";
                           }
                       }
                       
                       // 记录详细的错误信息
                       Log.e(TAG, "获取PC配置错误详情: " + errorMessage);
                       
                       // 检查是否是网络连接错误
                       if (e instanceof UnknownHostException || e instanceof ConnectException || 
                           (e.getMessage() != null && e.getMessage().contains("Network is unreachable"))) {
                           // Only a connection failure stops the chain for a retry. Other errors
                           // continue to getMobileConfig without PC data.
                           Log.e(TAG, "网络连接失败");
                           // 显示网络错误对话框，用户可以重试
                           showNetworkErrorDialog("网络连接失败", "无法连接到服务器，请检查网络连接后重试。", "退出应用", "重试");
                           return;
                       }
                       // 其他异常也直接继续获取手机端配置
                       getMobileConfig(false);
                   }
               });
    }

    /**
     * Removes the stored user, PC config and mobile config, then opens LoginActivity and finishes
     * this activity.
     */
    private void exitToLogin() {
        Log.d(TAG, "exit to login page.");
        // 清理登录信息
        SharedPreferencesUtil.remove(SharedPreferencesUtil.USER);
        SharedPreferencesUtil.remove(SharedPreferencesUtil.PC_CONFIG);
        SharedPreferencesUtil.remove(SharedPreferencesUtil.MOBILE_CONFIG);
        
        // 记住密码逻辑：如果不记住密码，清空登录验证信息
        boolean rememberPassword = SharedPreferencesUtil.getRememberPassword();
        // Without remember-password, the saved credentials are cleared and the flag is stored as
        // false. With it, the credentials stay and LoginActivity receives autoFill.
        if (!rememberPassword) {
            SharedPreferencesUtil.clearLoginCredentials();
            SharedPreferencesUtil.saveRememberPassword(false);
        }
        
        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
        if (rememberPassword) {
            intent.putExtra("autoFill", true);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Teardown closes floating windows, the progress dialog and AppDialog, stops the token refresh
     * service, unregisters from EventBus and asks ScreenRecorder to stop.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //关闭所有WindowToast
        EasyWindow.cancelAll();
        dismissProgressDialog();
        // 停止刷新Token服务
        RefreshTokenUtil.stopRefreshTokenService(this);
        EventBus.getDefault().unregister(this);
        AppDialog.INSTANCE.dismissDialog();
        
        // 停止屏幕录制服务
        stopScreenRecorderService();
    }

    /**
     * 停止屏幕录制服务
     */
    private void stopScreenRecorderService() {
        // The stop request is delivered as ACTION_STOP through startService. Any exception from
        // that call is logged and swallowed, so the rest of onDestroy is not interrupted.
        try {
            Intent serviceIntent = new Intent(this, ScreenRecorder.class);
            serviceIntent.setAction(ScreenRecorder.ACTION_STOP);
            startService(serviceIntent);
            Log.d(TAG, "MainActivity: 停止屏幕录制服务");
        } catch (Exception e) {
            Log.e(TAG, "MainActivity: 停止屏幕录制服务失败", e);
        }
    }


    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // Two presses within 2000 ms exit. For example, presses at 10000 and 11500 ms differ by
        // 1500, so the second calls super.onBackPressed and finish. Presses at 10000 and 12500
        // differ by 2500, so the second only shows the hint again and becomes the new reference.
        if (currentTime - firstBackPressedTime > 2000) {
            // 如果两次按下的时间间隔大于2秒，不退出应用
            ToastUtil.showToastShort(this, "再按一次退出");
            firstBackPressedTime = currentTime;
        } else {
            super.onBackPressed();
            finish();
        }
    }

    private void testCheckVersion() {
        mDto = new CheckUpdateDto();
        mDto.setVersion_name("v1.2");
        mDto.setVersion_code(2);
        mDto.setForce_update(false);
        mDto.setUpdate_version_url("http:baidu.com");
        mDto.setVersion_optimize_content("1.优化翻译效率；\n2.优化本地配置获取效率。");
        mDto.setVersion_repair_content("1.修复设置翻译文字大小不生效问题；\n2.修复翻译图片显示不完全问题；\n3.修复设置翻译间隔XXXXXXXXXXXXXXXX导致翻译文字错乱问题。");
        mDto.setVersion_new_content("1.新增微信、支付宝支付，手机端可以进行账号充值；\n2.新增手机号一键登录功能。");
        Log.d(TAG, "checkVersion: CheckUpdateDto:" + mDto.toString());
    }
    /**
     * 获取Validity
     *
     * @param endTime GMT时间字符串，格式 yyyy-MM-dd HH:mm:ss
     * @return 毫秒时间戳，解析失败返回0
     */
    private long getValidityTime(String endTime) {
        // A null or malformed string, or any other parse failure, is caught and returns 0, which
        // query_service_info treats as no validity.
        long validityTime = 0;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Parsing in GMT makes the timestamp independent of the device's time zone.
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            validityTime = simpleDateFormat.parse(endTime).getTime();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return validityTime;
    }

    /**
     * 显示网络错误对话框
     */
    private void showNetworkErrorDialog(String title, String content, String cancelText, String okText) {
        // The first button finishes the activity and ends the process with System.exit. The second
        // re-checks connectivity and either restarts the chain or opens a fresh dialog with the
        // same texts.
        TipsDialog tipsDialog = new TipsDialog(this, title, content, cancelText, okText);
        tipsDialog.setOnClickListener(new TipsDialog.OnClickListener() {
            @Override
            public void btn1Click() {
                // 退出应用
                Log.d(TAG, "用户选择退出应用");
                finish();
                System.exit(0);
            }

            @Override
            public void btn2Click() {
                // 重试网络请求
                Log.d(TAG, "用户选择重试");
                // 检查网络状态
                if (NetworkUtil.hasNetworkConnection(MainActivity.this)) {
                    // 网络可用，重新请求
                    if (mIsLogin) {
                        // The retry restarts from the entry point chosen by mIsLogin, so after a
                        // failure in refreshToken or getMobileConfig the earlier steps run again.
                        // A startup retry reopens the progress dialog through
                        // get_mobile_dict_info(false).
                        getPCConfig();
                    } else {
                        get_mobile_dict_info(false);
                    }
                } else {
                    // 网络仍然不可用，再次显示错误对话框
                    showNetworkErrorDialog(title, content, cancelText, okText);
                }
            }
        });
        tipsDialog.show();
    }

    /**
     * 显示Beta版本系统禁用对话框
     */
    private void showBetaVersionDisabledDialog() {
        String title = "Beta版本已禁用";
        // The dialog offers only exit or a forced update, and the version name shown is the
        // installed one.
        String content = "当前版本 " + ToolsUtil.getVersionName(this) + " 是Beta版本，当前阶段测试已结束，" +
                        "为了您的体验请升级至正式版。";
        String cancelText = "退出应用";
        String okText = "立即更新";
        
        TipsDialog tipsDialog = new TipsDialog(this, title, content, cancelText, okText);
        tipsDialog.setOnClickListener(new TipsDialog.OnClickListener() {
            @Override
            public void btn1Click() {
                // 退出应用
                Log.d(TAG, "用户选择退出应用");
                finish();
                System.exit(0);
            }

            @Override
            public void btn2Click() {
                // 立即更新
                Log.d(TAG, "用户选择立即更新");
                // The update URL is read from mDictInfo when the button is pressed, not when the
                // dialog is built.
                String apkUrl = NetworkWrapper.getInstance().mDictInfo.getUpdate_version_url();
                new UpdateApkUtil(MainActivity.this, apkUrl).forceUpdate();
            }
        });
        tipsDialog.show();
    }
}
