/*
 * Runs a two-step password reset: step 1 requests a verification code for a phone number or email
 * address, and step 2 takes that code and submits the new password. The next-step button sends the
 * code request and, on success, switches to step 2, starts a 60-second resend countdown and stores
 * the request data in mSendUserInfo. Typing a 4-character code adds it to mSendUserInfo and calls
 * modifyPassword. On success, modifyPassword shows a countdown dialog whose callback calls
 * goToLogin, which logs in with the new password, stores the session and opens MainActivity.
 */
package com.cyrelio.comictranslator.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.cyrelio.comictranslator.MyApplication;
import com.cyrelio.comictranslator.R;
import com.cyrelio.comictranslator.databinding.ActivityForgotPasswordBinding;
import com.cyrelio.comictranslator.model.received.BaseResult;
import com.cyrelio.comictranslator.model.received.LoginDto;
import com.cyrelio.comictranslator.model.send.SendCode;
import com.cyrelio.comictranslator.model.send.SendUserInfo;
import com.cyrelio.comictranslator.net.MySubscriber;
import com.cyrelio.comictranslator.net.NetworkWrapper;
import com.cyrelio.comictranslator.utils.Log;
import com.cyrelio.comictranslator.utils.SharedPreferencesUtil;
import com.cyrelio.comictranslator.utils.ToastUtil;
import com.cyrelio.comictranslator.utils.ToolsUtil;
import com.cyrelio.comictranslator.view.CountDownDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ForgotPasswordActivity extends BaseActivity {
    private static final String TAG = "ForgotPasswordActivity";
    private ActivityForgotPasswordBinding mBinding;
    /**
     * Seconds left before another code may be requested; 0 means a request is allowed. The
     * next-step click rejects requests while it is above 0, a successful send sets it to 60, and
     * runnable counts it down.
     */
    private int reSend = 0;
    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,4}";
    Handler handler = new Handler();
    /**
     * Shows reSend, then reschedules itself and decrements it. Starting from 60, the first run
     * shows 60 at once, the run at 59 s shows 1 and leaves 0, and the run at 60 s takes the else
     * branch, restoring the label and making it clickable again.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            if (reSend > 0) {
                mBinding.step2GetCodeTv.setText(reSend + "秒后重发");
                handler.postDelayed(this, 1000);

                reSend--;
            } else {
                mBinding.step2GetCodeTv.setText(getString(R.string.get_code));
                mBinding.step2GetCodeTv.setTextColor(getResources().getColor(R.color.text_green));
                mBinding.step2GetCodeTv.setClickable(true);
            }
        }
    };
    /**
     * Built only after a successful code response, with the user, new password, server Identifier,
     * type and mobile or email; the code watcher adds the code key before modifyPassword sends it.
     */
    private SendUserInfo mSendUserInfo;
    /**
     * Records which channel the last code request used, so the response handler can pick the tip
     * text and the type 1/0 for mSendUserInfo.
     */
    boolean isPhoneLogin = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_forgot_password);
        initStep1Layout();
        initStep2Layout();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so a pending runnable does not update the label after the activity
        // is gone.
        handler.removeCallbacks(runnable);
    }

    private void initStep2Layout() {
        // Once the countdown ends the label asks for a new code with the same request as 下一步.
        mBinding.step2GetCodeTv.setOnClickListener(v -> mBinding.nextStepBtn.performClick());
    }

    private void initStep1Layout() {

    }

    private void initView() {
        // Prefills step 1 from the caller's extras; the user can still edit both fields before
        // requesting a code.
        String userName = getIntent().getStringExtra("userName");
        String phone = getIntent().getStringExtra("phone");
        mBinding.phoneOrEmailEt.setText(phone);
        mBinding.userNameEt.setText(userName);
        mBinding.nextStepBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String user = mBinding.userNameEt.getText().toString().trim();
                String phone_email = mBinding.phoneOrEmailEt.getText().toString().trim();
                String password = mBinding.newPasswordEt.getText().toString().trim();
                String url;
                SendCode sendCode = new SendCode();
                // The phone check runs first, so input accepted by ToolsUtil.isMobileNO always
                // takes the SMS route even if it would also match emailPattern; the endpoint URL
                // comes from mDictInfo.
                if (ToolsUtil.isMobileNO(phone_email)) {
                    url = NetworkWrapper.getInstance().mDictInfo.getDango_send_msm();
                    sendCode.setMobile(phone_email);
                    isPhoneLogin = true;
                } else if (phone_email.matches(emailPattern)) {
                    url = NetworkWrapper.getInstance().mDictInfo.getDango_send_email();
                    isPhoneLogin = false;
                    sendCode.setEmail(phone_email);
                } else {
                    ToastUtil.showToastShort(getString(R.string.prompt_correct_phone_email));
                    return;
                }
                // Checks the trimmed password, while the button is enabled on the untrimmed
                // length, so "  abc  " (7 characters) enables the button but fails here with only
                // 3 characters.
                if (password.length() < 6) {
                    ToastUtil.showToastShort("请输入6位以上的登录密码");
                    return;
                }
                // Blocks a new code request while the countdown runs, including after going back
                // to step 1 with the back arrow.
                if (reSend > 0) {
                    ToastUtil.showToastShort("请稍后再试");
                    return;
                }
                sendCode.setUser(user);
                sendCode.setType("ModifyPassword");
                //构造一个 Gson 对象
                Gson gson = new Gson();
                //执行 toJson 方法将其转化为 JSON 流的格式。
                String json = gson.toJson(sendCode);
                Log.d(TAG, sendCode.toString());
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json); //json为String类型的json数据
                // The progress dialog is dismissed in both onNext and onError, so it closes
                // whatever the result of the request.
                showProgressDialog("");
                NetworkWrapper.getInstance().getService().get_code(url, requestBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MySubscriber<BaseResult>() {
                            @Override
                            public void onNext(BaseResult baseResult) {
                                dismissProgressDialog();
                                Log.d(TAG, "forgot password get code return:" + baseResult.toString());
                                // Code 0 is success: step 1 and the button are hidden and step 2
                                // is shown; any other code keeps step 1 and shows the server
                                // message with the code.
                                if (baseResult.getCode() == 0) {
                                    ToastUtil.showToastLong("验证码已下发");
                                    mBinding.forgotPasswordStep1.setVisibility(View.GONE);
                                    mBinding.nextStepBtn.setVisibility(View.GONE);
                                    mBinding.forgotPasswordStep2.setVisibility(View.VISIBLE);
                                    mBinding.backStepIv.setVisibility(View.VISIBLE);
                                    mBinding.step2Tips.setText("验证码已发送到" + (isPhoneLogin? "手机号：":"邮箱：") + phone_email);

                                    // Removing pending callbacks before restarting keeps a single
                                    // countdown chain; two chains would each decrement reSend and
                                    // halve the wait.
                                    handler.removeCallbacks(runnable);
                                    reSend = 60;
                                    handler.post(runnable);
                                    mBinding.step2GetCodeTv.setClickable(false);

                                    mSendUserInfo = new SendUserInfo();
                                    mSendUserInfo.setUser(user);
                                    mSendUserInfo.setPassword(password);
                                    // The Identifier returned with the code is kept so the
                                    // password change can be tied to this code request.
                                    mSendUserInfo.setIdentifier(baseResult.getResult().get("Identifier"));
                                    // Phone requests send type 1 with the mobile number; email
                                    // requests send type 0 with the email address.
                                    if (isPhoneLogin) {
                                        mSendUserInfo.setType(1);
                                        mSendUserInfo.setMobile(phone_email);
                                    }
                                    else {
                                        mSendUserInfo.setType(0);
                                        mSendUserInfo.setEmail(phone_email);
                                    }

                                } else {
                                    ToastUtil.showToastShort(baseResult.getMessage() + "(" + baseResult.getCode() + ")");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                dismissProgressDialog();
                            }
                        });
            }
        });
        mBinding.step2InputCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d(TAG, "onTextChanged: code change:" + s.toString());
                // Fires whenever the text length becomes exactly 4, so deleting a character and
                // retyping it sends the change again.
                if (s.toString().length() == 4) {
                    mSendUserInfo.setCodeKey(s.toString());
                    modifyPassword();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mBinding.newPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the next-step button disabled until the raw new-password text has at least
                // 6 characters.
                mBinding.nextStepBtn.setEnabled(mBinding.newPasswordEt.getText().toString().length() >= 6);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Returns to step 1 without stopping the countdown or clearing mSendUserInfo, so a new
        // request stays blocked until reSend reaches 0.
        mBinding.backStepIv.setOnClickListener(v -> {
            mBinding.forgotPasswordStep1.setVisibility(View.VISIBLE);
            mBinding.nextStepBtn.setVisibility(View.VISIBLE);
            mBinding.forgotPasswordStep2.setVisibility(View.GONE);
            mBinding.backStepIv.setVisibility(View.GONE);
        });
        mBinding.forgotPasswordBackIv.setOnClickListener(v -> {
            finish();
        });
    }

    /**
     * Sends the whole mSendUserInfo, including the code key set by the watcher, to the
     * modify-password URL through the service's login call; on code 0 it shows a success dialog
     * whose countdown callback logs the user in.
     */
    private void modifyPassword() {
        showProgressDialog("");
        //构造一个 Gson 对象
        Gson gson = new Gson();
        //执行 toJson 方法将其转化为 JSON 流的格式。
        String json = gson.toJson(mSendUserInfo);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json); //json为String类型的json数据
        NetworkWrapper.getInstance().getService().login(NetworkWrapper.getInstance().mDictInfo.getDango_modify_password(), requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<BaseResult>() {
                    @Override
                    public void onNext(BaseResult baseResult) {
                        dismissProgressDialog();
                        if (baseResult.getCode() == 0) {
                            CountDownDialog countDownDialog = new CountDownDialog(ForgotPasswordActivity.this, "修改密码成功！", new CountDownDialog.OnCountDownListener() {
                                @Override
                                public void countDown() {
                                    // Builds a new request with type 0 and only the user name and
                                    // new password, so the identifier, code key and mobile or
                                    // email from the reset are not sent.
                                    SendUserInfo sendUserInfo = new SendUserInfo();
                                    sendUserInfo.setType(0);
                                    sendUserInfo.setUser(mSendUserInfo.getUser());
                                    sendUserInfo.setPassword(mSendUserInfo.getPassword());
                                    goToLogin(sendUserInfo);
                                }
                            });
                            countDownDialog.show();
                        } else {
                            ToastUtil.showToastShort(baseResult.getMessage() + "(" + baseResult.getCode() + ")");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Logs in with the given credentials. On code 0 it replaces the stored session and opens
     * MainActivity; otherwise it shows the server message and stays on this screen.
     */
    private void goToLogin(SendUserInfo sendUserInfo) {
        showProgressDialog("");
        //构造一个 Gson 对象
        Gson gson = new Gson();
        //执行 toJson 方法将其转化为 JSON 流的格式。
        String json = gson.toJson(sendUserInfo);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json); //json为String类型的json数据
        NetworkWrapper.getInstance().getService().login(NetworkWrapper.getInstance().mDictInfo.getDango_login(), requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<BaseResult>() {
                    @Override
                    public void onNext(BaseResult baseResult) {
                        dismissProgressDialog();
                        if (baseResult.getCode() == 0) {
                            // Clears the stored user, both config entries and the saved
                            // credentials before saving the new login, so no data from an earlier
                            // account remains.
                            SharedPreferencesUtil.remove(SharedPreferencesUtil.USER);
                            SharedPreferencesUtil.remove(SharedPreferencesUtil.PC_CONFIG);
                            SharedPreferencesUtil.remove(SharedPreferencesUtil.MOBILE_CONFIG);

                            SharedPreferencesUtil.clearLoginCredentials();
                            SharedPreferencesUtil.saveRememberPassword(false);
                            // The result map is serialized with fastjson, saved as the user info,
                            // and parsed into LoginDto for MyApplication, so both hold the same
                            // data.
                            String userJson = JSON.toJSONString(baseResult.getResult());
                            SharedPreferencesUtil.saveUserInfo(userJson);
                            MyApplication.loginDto = JSON.parseObject(userJson, LoginDto.class);
                            Intent intent = new Intent(ForgotPasswordActivity.this, MainActivity.class);
                            // Tells MainActivity that it was opened right after a login.
                            intent.putExtra("isLogin", true);
                            startActivity(intent);
                            finish();
                        } else {
                            ToastUtil.showToastShort(baseResult.getMessage() + "(" + baseResult.getCode() + ")");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissProgressDialog();
                    }
                });
    }
}
