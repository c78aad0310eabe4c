/*
 * Registers an account by phone. The user requests an SMS code, fills in a username, password and
 * code, and submits; a successful registration is followed by an automatic login that stores the
 * returned user info and opens MainActivity. The get-code step saves the phone number and the
 * server's Identifier in fields that the register step reuses, so a code must be requested before
 * registering. A Handler-driven runnable runs a 60-second resend countdown on the get-code button,
 * and onDestroy cancels it. Network calls are made on the io scheduler and their results handled
 * on the main thread, with a progress dialog around register and login.
 */
package com.cyrelio.comictranslator.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.cyrelio.comictranslator.MyApplication;
import com.cyrelio.comictranslator.R;
import com.cyrelio.comictranslator.databinding.ActivityRegisterBinding;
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
import com.cyrelio.comictranslator.view.TipsDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegisterActivity extends BaseActivity {
    private static final String TAG = "RegisterActivity";
    ActivityRegisterBinding mBinding;
    /**
     * Phone number of the last code request. Register compares the current phone field against it.
     * It is set on every get-code tap, before the number is validated.
     */
    private String mMobile;
    /**
     * Identifier from a successful code request, sent back with the registration. It stays null
     * until a code request succeeds.
     */
    private String mIdentifier;

    /**
     * Seconds left in the resend countdown. It is reset to 60 on each successful code request.
     */
    private int reSend=60;
    Handler handler=new Handler();
    /**
     * Each tick shows the current value, reschedules itself one second later and decrements.
     * Starting at 60, the button shows 60 down to 1. The run after that finds 0 and restores the
     * label, green color and clickability, about 60 seconds after the first tick.
     */
    Runnable runnable=new Runnable() {
        @Override
        public void run() {
            if(reSend>0){
                mBinding.registerGetCode.setText(reSend+"秒后重发");
                handler.postDelayed(this,1000);
                reSend--;
            }else{
                mBinding.registerGetCode.setText("获取验证码");
                mBinding.registerGetCode.setTextColor(getResources().getColor(R.color.text_green));
                mBinding.registerGetCode.setClickable(true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_register);
        initView();
        // ClickableSpans only receive taps when the TextView uses LinkMovementMethod.
        mBinding.registerAgreementTips.setText(getSpannableString());
        mBinding.registerAgreementTips.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initView() {
        mBinding.registerGetCode.setOnClickListener(v -> {
            mMobile=mBinding.phone.getText().toString().trim();
            // An invalid number stops the request here, but mMobile has already been overwritten
            // with it.
            if(!ToolsUtil.isMobileNO(mMobile)){
                ToastUtil.showToastShort(getString(R.string.prompt_correct_phone));
                return;
            }
            SendCode sendCode=new SendCode();
            sendCode.setMobile(mMobile);
            sendCode.setType("Register");
            Gson gson = new Gson();
            String json=gson.toJson(sendCode);
            Log.d(TAG,sendCode.toString());
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

            // The endpoint URL is read from NetworkWrapper's mDictInfo rather than fixed in the
            // service.
            NetworkWrapper.getInstance()
                    .getService()
                    .get_code(NetworkWrapper.getInstance().mDictInfo.getDango_send_msm(),body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MySubscriber<BaseResult>() {
                        @Override
                        public void onNext(BaseResult result) {
                            Log.d(TAG,"send_sms return:"+result.toString());
                            // Only code 0 counts as success. Any other code leaves the button,
                            // countdown and identifier unchanged, and nothing is shown here.
                            if (result.getCode()==0){

                                ToastUtil.showToastLong("验证码已下发");
                                getRegister().setEnabled(true);
                                reSend=60;
                                // post runs the first tick immediately, so "60秒后重发" appears at
                                // once.
                                handler.post(runnable);
                                // Stays unclickable until the runnable reaches 0 and re-enables
                                // it.
                                mBinding.registerGetCode.setClickable(false);

                                mIdentifier = result.getResult().get("Identifier");
                            }
                        }

                        private Button getRegister() {
                            return mBinding.register;
                        }
                    });
        });

        mBinding.register.setOnClickListener(v -> {
            // When the box is unchecked, a dialog appears instead of submitting. Its second button
            // only ticks the box, so the user must tap register again.
            if (!mBinding.registerCheckAgreement.isChecked()) {
                TipsDialog tipsDialog = new TipsDialog(this, "", getString(R.string.agree_agreement_tips), "不同意", "同意");
                tipsDialog.setOnClickListener(new TipsDialog.OnClickListener() {
                    @Override
                    public void btn1Click() {

                    }

                    @Override
                    public void btn2Click() {
                        mBinding.registerCheckAgreement.setChecked(true);

                    }
                });
                tipsDialog.show();
                return;
            }
            String codeKey=mBinding.inputCodeEt.getText().toString();
            String password = mBinding.password.getText().toString();
            String username = mBinding.username.getText().toString();
            // Requires the phone field to still match the number the code was sent to. If no code
            // was ever requested, mMobile is null, equals returns false, and this toast appears.
            if (!mBinding.phone.getText().toString().trim().equals(mMobile)){
                ToastUtil.showToastShort("更换手机号请重新获取验证码");
                return;
            }
            if (TextUtils.isEmpty(username)){
                ToastUtil.showToastShort("请填写用户名");
                return;
            }
            if (TextUtils.isEmpty(password)){
                ToastUtil.showToastShort("请填写密码");
                return;
            }
            if (TextUtils.isEmpty(codeKey)){
                ToastUtil.showToastShort("请填写验证码");
                return;
            }
            // Dismissed in both branches of the result handler and in the error handler.
            showProgressDialog("注册中...");
            SendUserInfo sendUserInfo=new SendUserInfo();
            sendUserInfo.setUser(username);
            sendUserInfo.setPassword(password);
            sendUserInfo.setCodeKey(codeKey);
            sendUserInfo.setMobile(mMobile);
            // Email is always sent as an empty string.
            sendUserInfo.setEmail("");
            sendUserInfo.setIdentifier(mIdentifier);
            Gson gson = new Gson();
            String json=gson.toJson(sendUserInfo);
            Log.d(TAG,sendUserInfo.toString());
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            NetworkWrapper.getInstance()
                    .getService()
                    .register(NetworkWrapper.getInstance().mDictInfo.getDango_register(),body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        Log.d(TAG,"register return:"+result.toString());
                        if (result.getCode()==0){
                            // When the dialog's countdown fires, it logs in with the username and
                            // password captured from this submit, using type 0.
                            CountDownDialog dialog =new CountDownDialog(RegisterActivity.this, "注册成功！", new CountDownDialog.OnCountDownListener() {
                                @Override
                                public void countDown() {
                                    SendUserInfo loginInfo=new SendUserInfo();
                                    loginInfo.setType(0);
                                    loginInfo.setUser(username);
                                    loginInfo.setPassword(password);
                                    goToLogin(loginInfo);
                                }
                            });
                            dialog.show();
                        }else{
                            ToastUtil.showToastShort(result.getMessage()+"("+result.getCode()+")");
                        }
                        dismissProgressDialog();
                    }, throwable -> {
                        throwable.printStackTrace();
                        dismissProgressDialog();
                        ToastUtil.showToastShort(throwable.getMessage());
                    });
        });

        mBinding.registerBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mBinding.registerCheckAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown tick so the runnable no longer touches mBinding after
        // destruction. The handler is nulled only after that.
        handler.removeCallbacks(runnable);
        handler=null;
    }


    /**
     * 注册成功，直接登录
     */
    private void goToLogin(SendUserInfo sendUserInfo) {
        // Closed as the first step of onNext, and again in onError.
        showProgressDialog("");
        Gson gson = new Gson();
        String json = gson.toJson(sendUserInfo);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        NetworkWrapper.getInstance()
                .getService()
                .login(NetworkWrapper.getInstance().mDictInfo.getDango_login(),body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<BaseResult>() {
                    @Override
                    public void onNext(BaseResult result) {
                        dismissProgressDialog();
                        if (result.getCode()==0){

                            //去掉之前的配置信息
                            SharedPreferencesUtil.remove(SharedPreferencesUtil.USER);
                            SharedPreferencesUtil.remove(SharedPreferencesUtil.PC_CONFIG);
                            SharedPreferencesUtil.remove(SharedPreferencesUtil.MOBILE_CONFIG);
                            // Also clears saved login credentials and turns remember-password off,
                            // so the password used for this automatic login is not kept.
                            SharedPreferencesUtil.clearLoginCredentials();
                            SharedPreferencesUtil.saveRememberPassword(false);

                            // fastjson serializes the result so it can be both persisted and
                            // parsed into the LoginDto held in MyApplication for the rest of the
                            // app.
                            String userInfo = JSON.toJSONString(result.getResult());
                            SharedPreferencesUtil.saveUserInfo(userInfo);
                            MyApplication.loginDto = JSON.parseObject(userInfo,LoginDto.class);
                            Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                            // finish removes this screen so back does not return to registration.
                            intent.putExtra("isLogin", true);
                            startActivity(intent);
                            finish();
                        }else {
                            ToastUtil.showToastShort(result.getMessage()+"("+result.getCode()+")");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Runs after the parent subscriber's own error handling.
                        dismissProgressDialog();
                    }
                });
    }


    private SpannableString getSpannableString() {
        String agreementStr = getString(R.string.register_agreement_tips);
        SpannableString spannableString = new SpannableString(agreementStr);
        // For example, if the agreement text starts at index 10 and is 6 characters long, the
        // agreement span covers 10 to 16.
        int agreement_start = agreementStr.indexOf(getString(R.string.agreement));
        int agreement_end = agreement_start + getString(R.string.agreement).length();
        // Assumes exactly one character separates the two titles. With a privacy title 6
        // characters long, the privacy span covers 17 to 23 when agreement_end is 16.
        int privacy_start = agreement_start + getString(R.string.agreement).length() + 1;
        int privacy_end = agreement_end + getString(R.string.privacy_policy).length() + 1;
        ClickableSpan agreementClick = new ClickableSpan() {
            // Opens OnlineDocumentsActivity with the user-agreement URL from mDictInfo.
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(RegisterActivity.this, OnlineDocumentsActivity.class);
                intent.putExtra("url", NetworkWrapper.getInstance().mDictInfo.getUser_agreement());
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Keeps the default link state from super, then forces a blue underline.
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(Color.BLUE);
            }
        };
        ClickableSpan privacyPolicyClick = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Same screen as the agreement link, but with the privacy-policy URL.
                Intent intent = new Intent(RegisterActivity.this, OnlineDocumentsActivity.class);
                intent.putExtra("url", NetworkWrapper.getInstance().mDictInfo.getPrivacy_agreement());
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(Color.BLUE);
            }
        };
        // Both spans use the offsets computed above, so any change to the string resources must
        // keep the agreement title followed by one character and then the privacy title.
        spannableString.setSpan(agreementClick, agreement_start, agreement_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacyPolicyClick, privacy_start, privacy_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

}
