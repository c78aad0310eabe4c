/*
 * Lets the signed-in user request deletion of their account in two steps: get an SMS code, then
 * submit it. The code button checks the typed username and phone against MyApplication.loginDto
 * and posts a JSON SendCode of type "DelAccount". On a zero result code it stores the returned
 * Identifier and starts a one-second countdown driven by handler and runnable. The confirm button
 * requires the same username and phone that requested the code, then passes code, phone and
 * Identifier to delAccount, which posts ExitToLoginEvent and finishes on success.
 */
package com.cyrelio.comictranslator.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.cyrelio.comictranslator.MyApplication;
import com.cyrelio.comictranslator.R;
import com.cyrelio.comictranslator.databinding.ActivityCancelAccountBinding;
import com.cyrelio.comictranslator.model.eventbus.ExitToLoginEvent;
import com.cyrelio.comictranslator.model.received.BaseResult;
import com.cyrelio.comictranslator.model.send.SendCode;
import com.cyrelio.comictranslator.model.send.SendUserInfo;
import com.cyrelio.comictranslator.net.MySubscriber;
import com.cyrelio.comictranslator.net.NetworkWrapper;
import com.cyrelio.comictranslator.utils.Log;
import com.cyrelio.comictranslator.utils.ToastUtil;
import com.cyrelio.comictranslator.utils.ToolsUtil;
import com.cyrelio.comictranslator.view.MyTitle;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CancelAccountActivity extends BaseActivity {
    private static String TAG = "CancelAccountActivity";

    private ActivityCancelAccountBinding mBinding;
    private String mMobile;
    private String mUsername;
    /**
     * Countdown seconds for the resend label; reset to 60 on every successful code request, and 0
     * while no countdown runs.
     */
    private int reSend = 0;
    /**
     * The handler is created with the activity on the main thread, so runnable's self-reposts run
     * there and may touch the views.
     */
    Handler handler = new Handler();

    /**
     * Each tick shows the current count and then decrements. Starting from 60, the label reads 60
     * down to 1. The next tick, at reSend 0, restores the text, the green colour and clickability,
     * and does not repost.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (reSend > 0){
                mBinding.getCodeTv.setText(reSend + "秒后重发");
                handler.postDelayed(this, 1000);
                reSend--;
            }else {
                mBinding.getCodeTv.setText("获取验证码");
                mBinding.getCodeTv.setTextColor(getResources().getColor(R.color.text_green));
                mBinding.getCodeTv.setClickable(true);
            }
        }
    };
    /**
     * Holds the Identifier returned by the last successful code request. It stays null until a
     * request succeeds and is sent unchanged with the deletion request.
     */
    private String Identifier;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_cancel_account);

        mBinding.title.setOnClick(new MyTitle.OnClick() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });

        initClickListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued tick so runnable does not update the views after the activity is
        // destroyed.
        handler.removeCallbacks(runnable);
    }

    private void initClickListener() {
        mBinding.getCodeTv.setOnClickListener((view)->{
            // mMobile and mUsername are overwritten on every tap, even if the request is then
            // refused. The confirm button compares against these stored values.
            mMobile = mBinding.currentPhoneEt.getText().toString().trim();
            mUsername = mBinding.userNameEt.getText().toString().trim();
            // The username check runs before the clickable and phone checks, so a wrong name is
            // reported first.
            if (!mUsername.equals(MyApplication.loginDto.getUser())){
                ToastUtil.showToastShort(getString(R.string.prompt_current_user));
                return;
            }
            // A request goes out only when the button is clickable and ToolsUtil.isMobileNO
            // accepts the number. Otherwise the correct-phone prompt is shown.
            if (mBinding.getCodeTv.isClickable() && ToolsUtil.isMobileNO(mMobile)){
                if (!mMobile.equals(MyApplication.loginDto.getMobile())){
                    ToastUtil.showToastShort(getString(R.string.prompt_current_phone));
                    return;
                }
                SendCode sendData = new SendCode();
                sendData.setMobile(mMobile);
                sendData.setUser(mUsername);
                sendData.setType("DelAccount");
                Gson gson = new Gson();
                String jsonString = gson.toJson(sendData);
                // The body is the Gson JSON of SendCode. It is posted to the URL from
                // mDictInfo.getDango_send_msm.
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);

                NetworkWrapper.getInstance().getService()
                        .get_code(NetworkWrapper.getInstance().mDictInfo.getDango_send_msm(), body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MySubscriber<BaseResult>() {
                            @Override
                            public void onNext(BaseResult result) {
                                Log.d(TAG, "del account code return:" + result.toString());
                                if (result.getCode() == 0){
                                    ToastUtil.showToastLong("验证码已下发");
                                    reSend = 60;
                                    // Starting the countdown here, after a zero result, means
                                    // failed requests leave the button usable at once. A tick
                                    // still queued from an earlier countdown is removed first.
                                    handler.removeCallbacks(runnable);
                                    handler.post(runnable);
                                    mBinding.getCodeTv.setClickable(false);
                                    // Identifier is read from the result map so it can be sent
                                    // back with the deletion request.
                                    Identifier = result.getResult().get("Identifier");
                                }else{
                                    ToastUtil.showToastShort(result.getMessage() + "(" + result.getCode() + ")");
                                }
                            }
                        });
            }else {
                ToastUtil.showToastShort(getString(R.string.prompt_correct_phone));
            }

        });

        mBinding.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is not trimmed, unlike the phone and name fields.
                String verifyCode = mBinding.codeNumEt.getText().toString();
                String phoneText = mBinding.currentPhoneEt.getText().toString().trim();
                String nameText = mBinding.userNameEt.getText().toString().trim();
                // The name must equal the one captured on the last code-button tap. Before any
                // tap, mUsername is null, equals returns false, and the user prompt shows.
                if (!nameText.equals(mUsername)){
                    ToastUtil.showToastShort(getString(R.string.prompt_current_user));
                    return;
                }
                // Checks run in order: empty phone, then a phone different from the one that
                // requested the code, then an empty code. Only when all pass is the request built.
                if (TextUtils.isEmpty(phoneText)) {
                    ToastUtil.showToastShort(getString(R.string.prompt_phone));
                } else if (!phoneText.equals(mMobile)) {
                    ToastUtil.showToastShort(getString(R.string.prompt_current_phone));
                } else if (TextUtils.isEmpty(verifyCode)) {
                    ToastUtil.showToastShort(getString(R.string.prompt_code));
                } else {
                    SendUserInfo sendData = new SendUserInfo();
                    sendData.setCodeKey(verifyCode);
                    sendData.setMobile(phoneText);
                    sendData.setIdentifier(Identifier);

                    delAccount(sendData);
                }
            }
        });

        mBinding.currentPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // These two callbacks only trace edits to the log.
                Log.d(TAG,"beforeTextChanged:" + s + " ,start:" + start + " ,count" + count + " ,after" + after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d(TAG,"onTextChanged:" + s + " ,start:" + start + " ,count" + count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean mobile = ToolsUtil.isMobileNO(s.toString());
                Log.d(TAG,"afterTextChanged:" + s.toString() + " isMobile:" + mobile);
                // Any edit to the phone re-enables the code button when the number is valid, but
                // not while the countdown is still running.
                mBinding.getCodeTv.setClickable(mobile && reSend == 0);
            }
        });

        mBinding.codeNumEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Confirm stays disabled until at least four characters are typed: 3 characters
                // leave it disabled, 4 enable it.
                mBinding.confirmButton.setEnabled(s.toString().length() >= 4);
            }
        });
    }

    /**
     * The progress dialog is dismissed in onCompleted and onError, and also on success before
     * finishing, so it is closed on success, on a nonzero result and on a failed request.
     */
    private void delAccount(SendUserInfo sendData) {
        // The dialog opens before the request is built and stays up until one of the subscriber
        // callbacks dismisses it.
        showProgressDialog("");
        Gson gson = new Gson();
        String jsonString = gson.toJson(sendData);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        // The call goes through the service's login method but targets the URL from
        // mDictInfo.getDango_apply_del_account, with the SendUserInfo JSON as its body.
        NetworkWrapper.getInstance().getService()
                .login(NetworkWrapper.getInstance().mDictInfo.getDango_apply_del_account(), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<BaseResult>() {
                    @Override
                    public void onNext(BaseResult result) {
                        if (result.getCode() == 0){
                            ToastUtil.showToastLong("账号已申请注销，15天内如无账号登录操作将会删除账号所有配置！");
                            dismissProgressDialog();
                            // The event is posted before finish, so EventBus subscribers receive
                            // it while this screen closes.
                            EventBus.getDefault().post(new ExitToLoginEvent());
                            finish();
                        }else{
                            ToastUtil.showToastShort(result.getMessage() + "(" + result.getCode() + ")");
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissProgressDialog();
                    }
                });
    }
}
