/*
 * Drives the login screen, which offers two modes: a password form whose identifier field is
 * either a user name or a phone number, and a phone-plus-SMS-code form. Both forms build a
 * SendUserInfo with type 0, 1 or 2 and pass it to getLogin. getLogin posts that object as JSON on
 * an IO thread and handles the reply on the main thread. On success it may store the credentials,
 * saves the returned user info, fills MyApplication.loginDto and moves to MainActivity; known
 * failure messages open dialogs that lead to password recovery or registration. The code form
 * depends on the phone number and identifier captured when a code is requested, and a
 * handler-driven countdown blocks new requests for about 60 seconds.
 */
package com.cyrelio.comictranslator.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.cyrelio.comictranslator.MyApplication;
import com.cyrelio.comictranslator.R;
import com.cyrelio.comictranslator.databinding.ActivityLoginBinding;
import com.cyrelio.comictranslator.model.received.BaseResult;
import com.cyrelio.comictranslator.model.received.LoginDto;
import com.cyrelio.comictranslator.model.send.SendCode;
import com.cyrelio.comictranslator.model.send.SendUserInfo;
import com.cyrelio.comictranslator.net.MySubscriber;
import com.cyrelio.comictranslator.net.NetworkWrapper;
import com.cyrelio.comictranslator.utils.Log;
import com.cyrelio.comictranslator.utils.NetworkUtil;
import com.cyrelio.comictranslator.utils.PrivacyPolicyDialog;
import com.cyrelio.comictranslator.utils.SharedPreferencesUtil;
import com.cyrelio.comictranslator.utils.ToastUtil;
import com.cyrelio.comictranslator.utils.ToolsUtil;
import com.cyrelio.comictranslator.view.TipsDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * All state lives in fields shared between listeners and network callbacks. Every one of those
 * callbacks runs on the main thread, because responses are observed on
 * AndroidSchedulers.mainThread().
 */
public class LoginActivity extends BaseActivity {

    private static final String TAG = "LoginActivity";
    
    private ActivityLoginBinding mBinding;
    /**
     * Server-issued identifier from the last successful code request, sent back with the typed
     * code in sendPhoneCode; it stays null until a request succeeds.
     */
    private String mIdentifier;
    /**
     * Phone number taken at the last tap on the get-code button, recorded before its format is
     * checked; sendPhoneCode refuses to log in if the phone field no longer matches it.
     */
    private String mMobile;
    /**
     * Countdown seconds for the get-code button. It is reset to 60 on each successful send and
     * decremented once per second by runnable.
     */
    private int reSend = 60;
    /**
     * True while the password form is shown and false for the SMS-code form. loginModeLayout
     * toggles it, and the login button uses it to decide which sender to call.
     */
    private boolean mIsUserNameLogin = true;
    /**
     * Within the password form, says whether the identifier field holds a phone number (spinner
     * position 1) rather than a user name. It selects login type 1 or 0 and the saved login type.
     */
    private boolean isPhoneLogin = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        // The privacy dialog is shown only while the stored isNotFirstUse status is false.
        boolean isNotFirstUse = SharedPreferencesUtil.getStatus("isNotFirstUse");
        if (!isNotFirstUse) {
            //判断是第一次使用，则立即弹出隐私政策弹窗，否则跳过隐私政策弹窗
            PrivacyPolicyDialog privacyPolicyDialog = new PrivacyPolicyDialog();
            privacyPolicyDialog.show(getSupportFragmentManager(), "PrivacyPolicyDialog");
        }
        // LinkMovementMethod is what lets the ClickableSpans built in getSpannableString receive
        // taps.
        mBinding.loginAgreementTips.setText(getSpannableString());
        mBinding.loginAgreementTips.setMovementMethod(LinkMovementMethod.getInstance());
        // The spinner gets its adapter and listener here, before initRememberPassword calls
        // setSelection on it. The selection therefore has items to point at, and the listener sees
        // the isPhoneLogin value that initRememberPassword has already set.
        initUserNameModule();
        initPhoneCodeModule();
        initLoginBtnModule();
        
        // 初始化记住密码功能
        initRememberPassword();
    }
    
    /**
     * 初始化记住密码功能
     */
    private void initRememberPassword() {
        // 检查是否记住了密码
        boolean isRememberPassword = SharedPreferencesUtil.getRememberPassword();
        // The checkbox mirrors the stored flag, and handleRememberPassword writes the flag back
        // from it after a successful password login.
        mBinding.rememberPasswordCheckbox.setChecked(isRememberPassword);
        
        // 检查Intent中是否有autoFill标志
        boolean shouldAutoFill = getIntent().getBooleanExtra("autoFill", false);
        
        // Credentials are filled when the user chose to remember them or the caller passed the
        // autoFill extra, but only if both saved values are non-empty. Otherwise the form stays
        // blank in the default user-name mode.
        if (isRememberPassword || shouldAutoFill) {
            String savedUsername = SharedPreferencesUtil.getSavedUsername();
            String savedPassword = SharedPreferencesUtil.getSavedPassword();
            int savedLoginType = SharedPreferencesUtil.getSavedLoginType();
            
            if (!TextUtils.isEmpty(savedUsername) && !TextUtils.isEmpty(savedPassword)) {
                // 填充用户名和密码
                mBinding.loginUsername.setText(savedUsername);
                mBinding.loginPassword.setText(savedPassword);
                
                // 设置登录类型（用户名或手机号）
                if (savedLoginType == 1) {
                    // 手机号登录
                    isPhoneLogin = true;
                    // Saved type 1 is the value handleRememberPassword stores for phone logins;
                    // every other saved value falls back to user-name mode.
                    mBinding.userNameSpinner.setSelection(1);
                    mBinding.loginUsername.setHint(R.string.prompt_phone);
                    mBinding.loginUsername.setInputType(InputType.TYPE_CLASS_PHONE);
                } else {
                    // 用户名登录
                    mBinding.userNameSpinner.setSelection(0);
                    isPhoneLogin = false;
                    mBinding.loginUsername.setHint(R.string.prompt_username_login);
                    mBinding.loginUsername.setInputType(InputType.TYPE_CLASS_TEXT);
                }
            }
        }
    }
    private void initUserNameModule() {
        // Positions 0 and 1 match the switch cases in the listener and the saved login types 0 and
        // 1.
        String[] type = {"用户名", "手机号"};
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, type);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mBinding.userNameSpinner.setAdapter(arrayAdapter);
        //设置监听spinner下拉框
        mBinding.userNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the hint, the input type and isPhoneLogin change here. Switching between
                // the password form and the code form is handled separately through
                // mIsUserNameLogin.
                switch (position) {
                    case 0:
                        //用户名
                        isPhoneLogin = false;
                        mBinding.loginUsername.setHint(R.string.prompt_username_login);
                        mBinding.loginUsername.setInputType(InputType.TYPE_CLASS_TEXT);
                        break;
                    case 1:
                        //手机号
                        mBinding.loginUsername.setHint(R.string.prompt_phone);
                        // Switching to phone clears the field so a user name is not left in it.
                        // Switching back to user name keeps whatever was typed. A phone number
                        // filled in from remembered credentials (already in phone mode) stays.
                        if (!isPhoneLogin) {
                            mBinding.loginUsername.setText("");
                        }
                        isPhoneLogin = true;
                        mBinding.loginUsername.setInputType(InputType.TYPE_CLASS_PHONE);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void initPhoneCodeModule() {
        // Requesting a code validates the phone field and posts a SendCode of type Login as JSON.
        // On success it starts the countdown and keeps the returned identifier for sendPhoneCode.
        mBinding.loginGetCode.setOnClickListener(view -> {
            // mMobile is overwritten on every tap, even when the number then fails the format
            // check. sendPhoneCode therefore compares against the last number tapped with, not the
            // last one that actually received a code.
            mMobile = mBinding.phone.getText().toString().trim();
            if (!ToolsUtil.isMobileNO(mMobile)) {
                ToastUtil.showToastShort(getString(R.string.prompt_correct_phone));
            } else {
                SendCode sendCode = new SendCode();
                sendCode.setMobile(mMobile);
                sendCode.setType("Login");
                String json = new Gson().toJson(sendCode);
                Log.d(TAG, sendCode.toString());
                RequestBody body = RequestBody.create(MediaType.parse("application/json; " +
                        "charset=utf-8"), json);
                // get_code is posted to the URL held in mDictInfo. The call runs on an IO thread
                // and its callbacks run on the main thread, so they may update views.
                NetworkWrapper.getInstance().getService()
                        .get_code(NetworkWrapper.getInstance().mDictInfo.getDango_send_msm(), body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MySubscriber<BaseResult>() {
                            @Override
                            public void onNext(BaseResult baseResult) {
                                Log.d(TAG, "send_sms return:" + baseResult.toString());
                                int codeNum = baseResult.getCode();
                                // Code 0 means the request was accepted. Any other code is toasted
                                // as the message followed by the code in parentheses; for example,
                                // code 3 adds (3) after the server text.
                                if (codeNum == 0) {
                                    ToastUtil.showToastLong("验证码已下发");
                                    mBinding.loginBtn.setEnabled(true);
                                    reSend = 60;
                                    // The button is made unclickable while the countdown runs, so
                                    // a second tap cannot post runnable again and start a second
                                    // chain counting twice per second. runnable makes it clickable
                                    // again when reSend reaches 0.
                                    handler.post(runnable);
                                    mBinding.loginGetCode.setClickable(false);
                                    mIdentifier = baseResult.getResult().get("Identifier");
                                } else {
                                    ToastUtil.showToastShort(baseResult.getMessage() + "(" +
                                            baseResult.getCode() + ")");
                                }
                            }

                            @Override
                            public void onError(Throwable e, BaseResult baseResult) {
                                // After super.onError, the user-facing text is picked in three
                                // tiers. First comes the server message if it looks like plain
                                // text, then a network notice if the exception message mentions
                                // HTTP or Network, and otherwise the default failure text.
                                super.onError(e, baseResult);
                                Log.e(TAG, "发送验证码网络错误:" + e.getMessage());
                                
                                // 尝试从 baseResult 或 throwable 中提取错误信息
                                String errorMessage = "发送验证码失败，请重试";
                                if (baseResult != null && baseResult.getMessage() != null && !baseResult.getMessage().isEmpty()) {
                                    String msg = baseResult.getMessage();
                                    
                                    // 检查错误消息是否包含原始 HTML/JSON 响应特征
                                    if (msg.contains("<") || msg.contains("{") || msg.contains("HTTP")) {
                                        // A message containing <, { or HTTP is treated as a raw
                                        // response body. It is only logged and the default text
                                        // stays; a message starting with {"error", for example, is
                                        // never shown.
                                        Log.e(TAG, "发送验证码原始错误响应: " + msg);
                                        errorMessage = "发送验证码失败，请重试";
                                    } else {
                                        errorMessage = msg;
                                    }
                                    
                                } else if (e != null && e.getMessage() != null && !e.getMessage().isEmpty()) {
                                    String msg = e.getMessage();
                                    
                                    // 检查 HTTP 错误是否包含有用信息
                                    if (msg.contains("HTTP") || msg.contains("Network")) {
                                        errorMessage = "网络连接失败，请检查网络后重试";
                                    }
                                }
                                
                                // A connection failure opens the exit/retry dialog instead of a
                                // toast. That covers UnknownHostException, ConnectException, or an
                                // exception message containing Network is unreachable, and in
                                // those cases errorMessage is only logged.
                                Log.e(TAG, "发送验证码错误详情: " + errorMessage);
                                
                                // 检查是否为网络连接问题
                                if (e instanceof java.net.UnknownHostException || 
                                    e instanceof java.net.ConnectException ||
                                    (e.getMessage() != null && e.getMessage().contains("Network is unreachable"))) {
                                    Log.e(TAG, "网络连接失败");
                                    // 弹出提示框，按钮为"退出应用"和"重试"
                                    showNetworkErrorDialog(
                                            "网络连接失败", 
                                            "无法连接到服务器，请检查网络连接后重试。", 
                                            "退出应用", 
                                            "重试"
                                    );
                                } else {
                                    ToastUtil.showToastShort(errorMessage);
                                }
                            }
                        });
            }
        });
    }

    private void initLoginBtnModule() {
        //去注册
        mBinding.registerAccountTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
            }
        });
        //登录按钮
        mBinding.loginBtn.setOnClickListener(view -> {
            //是否同意隐私政策
            boolean isChecked = mBinding.loginCheckAgreement.isChecked();
            // Nothing is sent while the agreement box is unchecked. Accepting in the dialog only
            // ticks the box, so the user has to tap login again to go on.
            if (!isChecked) {
                //没有同意服务条款
                TipsDialog tipsDialog = new TipsDialog(LoginActivity.this, "",
                        getString(R.string.agree_agreement_tips), "不同意", "同意");
                tipsDialog.setOnClickListener(new TipsDialog.OnClickListener() {
                    @Override
                    public void btn1Click() {

                    }

                    @Override
                    public void btn2Click() {
                        mBinding.loginCheckAgreement.setChecked(true);
                    }

                });
                tipsDialog.show();
            } else {
                // mIsUserNameLogin picks the visible form: password login (types 0 and 1) or code
                // login (type 2).
                if (mIsUserNameLogin) {
                    sendUserName();
                } else {
                    sendPhoneCode();
                }
            }

        });

        //选择登录方式
        mBinding.loginModeLayout.setOnClickListener(v -> {
            // Toggling swaps which form layout is visible and relabels the switch with the other
            // mode. The typed contents of both forms are kept.
            if (mIsUserNameLogin) {
                //当前是用户名登录模式，改为验证码登录
                mBinding.loginPhoneCodeLayout.setVisibility(View.VISIBLE);
                mBinding.loginUserNameLayout.setVisibility(View.GONE);
                mBinding.loginHadPcAccountTv.setVisibility(View.VISIBLE);
                mBinding.loginModeTv.setText(R.string.user_password_login);
                mIsUserNameLogin = false;
            } else {
                //当前使用验证码登录模式，改为用户名登录
                mBinding.loginPhoneCodeLayout.setVisibility(View.GONE);
                mBinding.loginUserNameLayout.setVisibility(View.VISIBLE);
                mBinding.loginHadPcAccountTv.setVisibility(View.GONE);
                mBinding.loginModeTv.setText(R.string.phone_code_login);
                mIsUserNameLogin = true;
            }
        });

        mBinding.loginCheckAgreement.setOnCheckedChangeListener((buttonView, isChecked) -> {
        });
    }

    private void sendUserName() {
        // Checks run in order: empty identifier, then phone format in phone mode, then empty
        // password. The first failure shows a toast and stops, and a request goes out only when
        // all checks pass.
        String userName = mBinding.loginUsername.getText().toString();
        String password = mBinding.loginPassword.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            ToastUtil.showToastShort(getString(isPhoneLogin ? R.string.prompt_phone :
                    R.string.prompt_username_register));
        } else if (isPhoneLogin && !ToolsUtil.isMobileNO(userName)) {
            //登录方式为手机，手机格式不正确
            ToastUtil.showToastShort(getString(R.string.prompt_correct_phone));
        } else if (TextUtils.isEmpty(password)) {
            //密码为空
            ToastUtil.showToastShort(getString(R.string.prompt_password));
        } else {
            SendUserInfo sendUserInfo = new SendUserInfo();
            // The password is sent as typed, without trimming. Type 1 pairs it with the mobile
            // field and type 0 with the user field.
            if (isPhoneLogin) {
                sendUserInfo.setType(1);
                sendUserInfo.setMobile(userName);
                sendUserInfo.setPassword(password);
            } else {
                sendUserInfo.setType(0);
                sendUserInfo.setUser(userName);
                sendUserInfo.setPassword(password);
            }
            getLogin(sendUserInfo);
        }

    }

    private void sendPhoneCode() {
        String inputCode = mBinding.inputCodeEt.getText().toString();
        String nowMobile = mBinding.phone.getText().toString().trim();
        // nowMobile must equal the number recorded at the last get-code tap. If no code was ever
        // requested, mMobile is null, equals returns false and the user is asked to fetch a new
        // code.
        if (!nowMobile.equals(mMobile)) {
            ToastUtil.showToastShort("更换手机号请重新获取验证码");
        } else {
            if (TextUtils.isEmpty(inputCode)) {
                ToastUtil.showToastShort(getString(R.string.prompt_code));
            } else {
                SendUserInfo sendUserInfo = new SendUserInfo();
                // Type 2 is the code login. It sends mMobile rather than the field text, together
                // with the identifier from the send-code response and the typed code.
                sendUserInfo.setType(2);
                sendUserInfo.setMobile(mMobile);
                sendUserInfo.setIdentifier(mIdentifier);
                sendUserInfo.setCodeKey(inputCode);
                getLogin(sendUserInfo);
            }
        }
    }

    private void getLogin(SendUserInfo sendUserInfo) {
        //进度条
        showProgressDialog("");
        String json = new Gson().toJson(sendUserInfo);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                json);
        NetworkWrapper.getInstance().getService()
                .login(NetworkWrapper.getInstance().mDictInfo.getDango_login(), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<BaseResult>() {
                    @Override
                    public void onNext(BaseResult baseResult) {
                        // 先关闭进度条，然后再显示Toast
                        dismissProgressDialog();
                        
                        int codeResult = baseResult.getCode();
                        // On success the order matters. Credentials are saved from the
                        // still-filled form, and the result is serialized with fastjson and
                        // stored. The same JSON is then parsed into MyApplication.loginDto, and
                        // only after that is MainActivity started with isLogin and this activity
                        // finished.
                        if (codeResult == 0) {
                            // 登录成功，处理记住密码
                            handleRememberPassword();
                            
                            String userJson = JSON.toJSONString(baseResult.getResult());
                            SharedPreferencesUtil.saveUserInfo(userJson);
                            MyApplication.loginDto = JSON.parseObject(userJson,
                                    LoginDto.class);
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            intent.putExtra("isLogin", true);
                            startActivity(intent);
                            LoginActivity.this.finish();
                        } else if (baseResult.getMessage().contains("密码") && baseResult.getMessage().contains("错误")) {
                            //检测到密码错误，弹出提示框
                            showRegisterDialog(1);
                        } else if (baseResult.getMessage().contains("手机号") && baseResult.getMessage().contains("不存在") ||
                                baseResult.getMessage().contains("用户名") && baseResult.getMessage().contains("不存在")) {
                            //检测到账号不存在
                            showRegisterDialog(2);
                        } else {
                            // Failures are sorted by substring. A message with both 密码 and 错误
                            // opens the recover-password dialog (type 1). Because && binds tighter
                            // than ||, either 手机号 with 不存在 or 用户名 with 不存在 opens the register
                            // dialog (type 2). Everything else reaches this toast as
                            // message(code).
                            ToastUtil.showToastShort(baseResult.getMessage() + "(" + baseResult.getCode() + ")");
                        }
                        
                    }

                    @Override
                    public void onError(Throwable e, BaseResult baseResult) {
                        // Uses the same three-tier message choice and connection-failure dialog as
                        // the send-code callback, with login-specific default text.
                        super.onError(e, baseResult);
                        Log.e(TAG, "登录网络错误:" + e.getMessage());
                        
                        // 尝试从 baseResult 或 throwable 中提取错误信息
                        String errorMessage = "登录失败，请重试";
                        if (baseResult != null && baseResult.getMessage() != null && !baseResult.getMessage().isEmpty()) {
                            String msg = baseResult.getMessage();
                            
                            // 检查错误消息是否包含原始 HTML/JSON 响应特征
                            if (msg.contains("<") || msg.contains("{") || msg.contains("HTTP")) {
                                Log.e(TAG, "登录原始错误响应: " + msg);
                                errorMessage = "登录失败，请重试";
                            } else {
                                errorMessage = msg;
                            }
                            
                        } else if (e != null && e.getMessage() != null && !e.getMessage().isEmpty()) {
                            String msg = e.getMessage();
                            
                            // 检查 HTTP 错误是否包含有用信息
                            if (msg.contains("HTTP") || msg.contains("Network")) {
                                errorMessage = "网络连接失败，请检查网络后重试";
                            }
                        }
                        
                        Log.e(TAG, "登录错误详情: " + errorMessage);
                        
                        // 检查是否为网络连接问题
                        if (e instanceof java.net.UnknownHostException || 
                            e instanceof java.net.ConnectException ||
                            (e.getMessage() != null && e.getMessage().contains("Network is unreachable"))) {
                            Log.e(TAG, "网络连接失败");
                            // 弹出提示框，按钮为"退出应用"和"重试"
                            showNetworkErrorDialog(
                                    "网络连接失败", 
                                    "无法连接到服务器，请检查网络连接后重试。", 
                                    "退出应用", 
                                    "重试"
                            );
                        } else {
                            ToastUtil.showToastShort(errorMessage);
                        }
                        
                        // Runs after the toast or dialog is shown, whichever branch was taken.
                        dismissProgressDialog();
                    }
                });
    }

    private void showRegisterDialog(int type) {
        String title;
        String msg;
        String posText;
        // getLogin passes only types 1 and 2. Any other value would give a dialog with an empty
        // title, message and positive label whose positive button does nothing.
        if (type == 1) {
            title = getString(R.string.retrieve_password);
            msg = getString(R.string.retrieve_password_tips);
            posText = "找回";
        } else if (type == 2) {
            title = getString(R.string.none_account);
            msg = getString(R.string.none_account_tips);
            posText = "去注册";
        } else {
            title = "";
            msg = "";
            posText = "";
        }
        TipsDialog tipsDialog = new TipsDialog(LoginActivity.this, title, msg, "取消", posText);
        tipsDialog.setOnClickListener(new TipsDialog.OnClickListener() {
            @Override
            public void btn1Click() {

            }

            @Override
            public void btn2Click() {
                // For recovery, the typed identifier is forwarded. It goes as phone only when
                // phone mode is on and the text passes isMobileNO, and as userName in user-name
                // mode; an invalid phone number forwards nothing.
                if (type == 1) {
                    Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                    //找回密码，将用户填入的输入框内容传到忘记密码界面
                    String name = mBinding.loginUsername.getText().toString();
                    //检测是否是手机号
                    if (isPhoneLogin) {
                        //检测是不是手机号
                        if (ToolsUtil.isMobileNO(name)) {
                            intent.putExtra("phone", mBinding.loginUsername.getText().toString());
                        }
                    } else {
                        intent.putExtra("userName", mBinding.loginUsername.getText().toString());
                    }
                    startActivity(intent);
                } else if (type == 2) {
                    Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                    startActivity(intent);
                }
            }

        });
        tipsDialog.show();
    }


    /**
     * 文字颜色展示
     *
     * @return SpannableString
     */
    private SpannableString getSpannableString() {
        //拼装特殊字符串
        String agreement = getString(R.string.login_agreement_tips);
        SpannableString spannableString = new SpannableString(agreement);

        // 获取点击状态改变后的名称在字符串中的位置并改变其颜色
        final int signPositionLeft = agreement.indexOf(getString(R.string.agreement));
        // The first span covers exactly the agreement name where indexOf finds it in the full
        // text.
        final int signPositionRight = signPositionLeft + getString(R.string.agreement).length();

        // The second span starts one character after the agreement name ends and is as long as the
        // privacy-policy name, so the text must have exactly one character between the two names.
        // With the agreement name at 10 to 16 and a 4-character policy name, the spans are [10,16)
        // and [17,21).
        final int signPositionLeft2 = signPositionLeft + getString(R.string.agreement).length() + 1;
        final int signPositionRight2 = signPositionRight + getString(R.string.privacy_policy).length() + 1;

        // 注册协议点击事件
        ClickableSpan agreementClick = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                //网页查看注册协议
                Intent intent = new Intent(LoginActivity.this, OnlineDocumentsActivity.class);
                // The URL is read from mDictInfo when the link is tapped, not when the span is
                // built.
                intent.putExtra("url", NetworkWrapper.getInstance().mDictInfo.getUser_agreement());
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Both spans draw underlined blue text on top of the default link styling.
                super.updateDrawState(ds);
                //带下划线
                ds.setUnderlineText(true);
                //设置颜色
                ds.setColor(Color.BLUE);
            }
        };

        // 隐私政策点击事件
        ClickableSpan privacyPolicyClick = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                //网页查看隐私政策
                Intent intent = new Intent(LoginActivity.this, OnlineDocumentsActivity.class);
                intent.putExtra("url", NetworkWrapper.getInstance().mDictInfo.getPrivacy_agreement());
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                //带下划线
                ds.setUnderlineText(true);
                //设置颜色
                ds.setColor(Color.BLUE);
            }
        };
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of a span outside it.
        spannableString.setSpan(agreementClick, signPositionLeft, signPositionRight, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //给部分文字增加特殊点击事件
        spannableString.setSpan(privacyPolicyClick, signPositionLeft2, signPositionRight2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * The handler is created with the activity on the main thread, and runnable posts itself back
     * through it every second while reSend is positive.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @SuppressLint("SetTextI18n")
        @Override
        public void run() {
            // Starting from 60, the label reads 60秒后重发 down to 1秒后重发, one step per second. The run
            // after reSend reaches 0 restores the label, sets the green text colour and makes the
            // button clickable again.
            if (reSend > 0) {
                mBinding.loginGetCode.setText(reSend + "秒后重发");
                handler.postDelayed(this, 1000);
                reSend--;
            } else {
                mBinding.loginGetCode.setText("获取验证码");
                mBinding.loginGetCode.setTextColor(getResources().getColor(R.color.text_green));
                mBinding.loginGetCode.setClickable(true);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending posts stops the countdown from touching the binding after the activity
        // is destroyed.
        handler.removeCallbacks(runnable);
    }
    
    /**
     * 处理记住密码功能
     */
    private void handleRememberPassword() {
        // A code login leaves the stored flag and the saved credentials as they were.
        if (!mIsUserNameLogin) {
            // 验证码登录模式下不处理记住密码
            return;
        }
        
        boolean shouldRemember = mBinding.rememberPasswordCheckbox.isChecked();
        
        // 保存记住密码状态
        SharedPreferencesUtil.saveRememberPassword(shouldRemember);
        
        if (shouldRemember) {
            // 获取用户名和密码
            String username = mBinding.loginUsername.getText().toString().trim();
            // Kept untrimmed, as the login sent it.
            String password = mBinding.loginPassword.getText().toString();
            // Type 1 for phone and 0 for user name is what initRememberPassword reads back to
            // restore the spinner.
            int loginType = isPhoneLogin ? 1 : 0;
            
            // The username is trimmed but sendUserName checked it untrimmed. A name made only of
            // spaces could therefore pass validation, yet it is skipped here.
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                // 保存登录凭据
                SharedPreferencesUtil.saveLoginCredentials(username, password, loginType);
            }
        } else {
            // 清除之前保存的登录凭据
            SharedPreferencesUtil.clearLoginCredentials();
        }
    }
    
    /**
     * 显示网络错误提示框
     * 
     * @param title 提示框标题
     * @param message 提示内容
     * @param exitText 左侧按钮文本
     * @param retryText 右侧按钮文本
     */
    private void showNetworkErrorDialog(String title, String message, String exitText, String retryText) {
        // 创建提示框
        TipsDialog tipsDialog = new TipsDialog(LoginActivity.this, title, message, exitText, retryText);
        
        // 设置按钮点击监听
        tipsDialog.setOnClickListener(new TipsDialog.OnClickListener() {
            @Override
            public void btn1Click() {
                // 退出应用
                Log.d(TAG, "用户选择退出应用");
                // Exit finishes this activity and then ends the whole process with System.exit(0).
                finish();
                System.exit(0);
            }

            @Override
            public void btn2Click() {
                // 重试：重新检测网络
                Log.d(TAG, "用户选择重试");
                // 如果网络仍然不可用，重新显示提示框
                if (!NetworkUtil.hasNetworkConnection(LoginActivity.this)) {
                    // Retry only re-checks connectivity. While the network is still down, the same
                    // dialog reopens with the same texts. Once it is up, the dialog closes without
                    // resending the failed request, and the user has to repeat the action.
                    showNetworkErrorDialog(title, message, exitText, retryText);
                }
            }
        });
        
        // 显示提示框
        tipsDialog.show();
    }
}
