/*
 * Lets a logged-in user move the account to a new phone number in two network steps. First a
 * verification code is requested for the typed number, then the code, the number and the
 * Identifier from that code reply are sent to the modify-mobile address. A text watcher on the
 * number field drives the validation tip and whether the get-code button is clickable, while a
 * Handler-driven runnable counts the resend delay down through reSend. mMobile and Identifier
 * carry state from the code request to the confirm click, so the code must be requested before
 * confirming. On success an ExitToLoginEvent is posted and the screen closes.
 */
package com.cyrelio.comictranslator.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.cyrelio.comictranslator.MyApplication;
import com.cyrelio.comictranslator.R;
import com.cyrelio.comictranslator.databinding.ActivityChangePhoneNumBinding;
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

public class ChangePhoneNumActivity extends BaseActivity {
    private static String TAG = ChangePhoneNumActivity.class.getSimpleName();

    private ActivityChangePhoneNumBinding mBinding;
    /**
     * Seconds left before the code can be requested again; reset to 60 each time a code is sent
     * successfully, and 0 while no countdown runs.
     */
    private int reSend = 0;
    /**
     * Set from the field on every tap of the get-code button, before any check runs; confirm
     * proceeds only if the field still holds this value.
     */
    private String mMobile;//新手机号
    /**
     * Taken from the "Identifier" entry of the last reply with code 0 and sent back with the code
     * on confirm; it stays null until such a reply arrives.
     */
    private String Identifier;

    /**
     * Built with no Looper argument, so it binds to the thread that creates the activity, the main
     * thread, and the runnable can update views.
     */
    Handler handler = new Handler();
    /**
     * One countdown tick shows the current reSend, schedules itself a second later and only then
     * decrements. With reSend = 60 it shows 60 first and 1 about 59 seconds later, and the tick
     * after that finds 0 and restores the label, the green colour and clickability.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (reSend > 0) {
                mBinding.getCodeTv.setText(reSend + "秒后重发");
                handler.postDelayed(this, 1000);
                reSend--;
            } else {
                mBinding.getCodeTv.setText("获取验证码");
                mBinding.getCodeTv.setTextColor(getResources().getColor(R.color.text_green));
                mBinding.getCodeTv.setClickable(true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_change_phone_num);
        mBinding.title.setOnClick(new MyTitle.OnClick() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });

        // Shows the number on record; the same loginDto value is what the click handler and the
        // watcher compare the new number against.
        mBinding.currentPhoneNumTv.setText(MyApplication.loginDto.getMobile());

        initClickListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued tick so the runnable does not run against the binding after the
        // activity is destroyed.
        handler.removeCallbacks(runnable);
    }

    private void initClickListener() {
        mBinding.getCodeTv.setOnClickListener(v -> {
            mMobile = mBinding.newPhoneEt.getText().toString().trim();
            // A failed format check and a non-clickable button (countdown running, or the watcher
            // disabled it) both end here with the same correct-phone prompt.
            if (!mBinding.getCodeTv.isClickable() || !ToolsUtil.isMobileNO(mMobile)) {
                ToastUtil.showToastShort(getString(R.string.prompt_correct_phone));
                return;
            }
            // A code for the number already on the account is refused before any network call is
            // made.
            if (mMobile.equals(MyApplication.loginDto.getMobile())) {
                ToastUtil.showToastShort(getString(R.string.prompt_new_phone));
                return;
            }
            SendCode sendCode = new SendCode();
            sendCode.setMobile(mMobile);
            sendCode.setType("ModifyMobile");
            String strEntity = new Gson().toJson(sendCode);
            Log.d("get new phone code:", sendCode.toString());
            // The SendCode is posted as a JSON body, and the target address comes from mDictInfo
            // rather than a fixed path.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strEntity);
            // The call runs on the io scheduler and its result arrives on the main thread, so
            // onNext may touch views directly.
            NetworkWrapper.getInstance().getService().get_code(
                    NetworkWrapper.getInstance().mDictInfo.getDango_send_msm(), requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MySubscriber<BaseResult>() {
                        @Override
                        public void onNext(BaseResult baseResult) {
                            Log.d(TAG, "new phone code return:" + baseResult.toString());
                            // Code 0 means the code was sent; any other code shows the server
                            // message with the code in brackets, so message "busy" with code 5
                            // becomes "busy(5)".
                            if (baseResult.getCode() == 0) {
                                ToastUtil.showToastLong("验证码已下发");
                                reSend = 60;
                                // A tick still queued from an earlier countdown is removed, so
                                // only one runnable ticks.
                                handler.removeCallbacks(runnable);
                                handler.post(runnable);
                                // Stays unclickable until the runnable reaches 0, and the watcher
                                // keeps it that way while reSend is above 0.
                                mBinding.getCodeTv.setClickable(false);
                                Identifier = baseResult.getResult().get("Identifier");
                            } else {
                                ToastUtil.showToastShort(baseResult.getMessage() + "(" + baseResult.getCode() + ")");
                            }
                        }
                    });
        });

        mBinding.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = mBinding.codeNumEt.getText().toString();
                String newMobile = mBinding.newPhoneEt.getText().toString().trim();
                // Checks run in order: an empty number, then a number that differs from the one
                // the code was requested for (editing the number after requesting means requesting
                // again), then an empty code. The request is built only when all three pass.
                if (TextUtils.isEmpty(newMobile)) {
                    ToastUtil.showToastShort(getString(R.string.prompt_new_phone));
                } else if (!newMobile.equals(mMobile)) {
                    ToastUtil.showToastShort("更换手机号请重新获取验证码");
                } else if (TextUtils.isEmpty(code)) {
                    ToastUtil.showToastShort(getString(R.string.prompt_code));
                } else {
                    SendUserInfo userInfo = new SendUserInfo();
                    userInfo.setCodeKey(code);
                    userInfo.setMobile(newMobile);
                    // Identifier ties this confirm to the earlier code request for the same
                    // number.
                    userInfo.setIdentifier(Identifier);

                    changePhoneNum(userInfo);
                }
            }
        });

        mBinding.newPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d(TAG, "beforeTextChanged:" + s + " ,start:" + start + " ,count" + count + " ,after" + after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d(TAG, "onTextChanged:" + s + " ,start:" + start + " ,count" + count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so surrounding spaces neither fail the format check nor hide a match
                // with the current number.
                String input = s.toString().trim();
                boolean isMobileNO = ToolsUtil.isMobileNO(input);
                boolean isNotEmpty = !TextUtils.isEmpty(input);
                boolean isDifferentFromCurrent = !input.equals(MyApplication.loginDto.getMobile());
                
                Log.d(TAG, "afterTextChanged:" + input + " isMobile:" + isMobileNO + " isNotEmpty:" + isNotEmpty + " isDifferentFromCurrent:" + isDifferentFromCurrent);
                
                // Four states are shown: valid and new (green tip), bad format (red), valid but
                // equal to the current number (orange), and empty (no tip, transparent
                // background). Format is tested first, so badly formed input reports the format
                // error even if it equals the current number. Each branch also zeroes the field's
                // margins and restores the hint.
                if (isNotEmpty) {
                    if (isMobileNO && isDifferentFromCurrent) {
                        // 验证通过且与当前手机号不同
                        mBinding.newPhoneEt.setBackgroundResource(R.drawable.bg_input_phone_valid);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBinding.newPhoneEt.getLayoutParams();
                        params.setMargins(0, 0, 0, 0);
                        mBinding.newPhoneEt.setLayoutParams(params);
                        // 恢复默认的hint和hintTextColor
                        mBinding.newPhoneEt.setHint(getString(R.string.prompt_new_phone));
                        mBinding.newPhoneEt.setHintTextColor(getResources().getColor(R.color.edit_text_hint_color));
                        // 显示成功提示
                        mBinding.phoneValidationTip.setVisibility(View.VISIBLE);
                        mBinding.phoneValidationTip.setText("√ 手机号格式正确");
                        mBinding.phoneValidationTip.setTextColor(getResources().getColor(R.color.text_green));
                    } else if (!isMobileNO) {
                        // 格式不正确
                        mBinding.newPhoneEt.setBackgroundResource(R.drawable.bg_input_phone_invalid);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBinding.newPhoneEt.getLayoutParams();
                        params.setMargins(0, 0, 0, 0);
                        mBinding.newPhoneEt.setLayoutParams(params);
                        // 恢复默认的hint和hintTextColor
                        mBinding.newPhoneEt.setHint(getString(R.string.prompt_new_phone));
                        mBinding.newPhoneEt.setHintTextColor(getResources().getColor(R.color.edit_text_hint_color));
                        // 显示错误提示
                        mBinding.phoneValidationTip.setVisibility(View.VISIBLE);
                        mBinding.phoneValidationTip.setText("× 请输入正确的手机号");
                        mBinding.phoneValidationTip.setTextColor(getResources().getColor(R.color.red));
                    } else if (!isDifferentFromCurrent) {
                        // 与当前手机号相同
                        mBinding.newPhoneEt.setBackgroundResource(R.drawable.bg_input_phone_warning);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBinding.newPhoneEt.getLayoutParams();
                        params.setMargins(0, 0, 0, 0);
                        mBinding.newPhoneEt.setLayoutParams(params);
                        // 恢复默认的hint和hintTextColor
                        mBinding.newPhoneEt.setHint(getString(R.string.prompt_new_phone));
                        mBinding.newPhoneEt.setHintTextColor(getResources().getColor(R.color.edit_text_hint_color));
                        // 显示警告提示
                        mBinding.phoneValidationTip.setVisibility(View.VISIBLE);
                        mBinding.phoneValidationTip.setText("⚠ 不能与当前手机号相同");
                        mBinding.phoneValidationTip.setTextColor(getResources().getColor(R.color.orange));
                    }
                } else {
                    // 输入为空
                    mBinding.newPhoneEt.setBackgroundResource(android.R.color.transparent);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBinding.newPhoneEt.getLayoutParams();
                    params.setMargins(0, 0, 0, 0);
                    mBinding.newPhoneEt.setLayoutParams(params);
                    // 恢复默认的hint和hintTextColor
                    mBinding.newPhoneEt.setHint(getString(R.string.prompt_new_phone));
                    mBinding.newPhoneEt.setHintTextColor(getResources().getColor(R.color.edit_text_hint_color));
                    // 隐藏提示
                    mBinding.phoneValidationTip.setVisibility(View.GONE);
                }
                // 获取验证码按钮的启用条件：非空、格式正确、与当前不同、不在倒计时中
                boolean shouldEnableButton = isNotEmpty && isMobileNO && isDifferentFromCurrent && reSend == 0;
                // This runs on every edit; during the countdown the button stays unclickable. It
                // also turns the text colour from gray to the title colour, and away from the
                // green set when the countdown ends.
                mBinding.getCodeTv.setClickable(shouldEnableButton);
                // 设置获取验证码文字颜色
                if (shouldEnableButton) {
                    mBinding.getCodeTv.setTextColor(getResources().getColor(R.color.title_color));
                } else {
                    mBinding.getCodeTv.setTextColor(getResources().getColor(R.color.text_gray_color));
                }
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
                // Confirm is enabled once the code has at least four characters and is re-checked
                // on each edit. For example, "123" leaves it disabled and "1234" enables it.
                mBinding.confirmButton.setEnabled(s.toString().length() >= 4);
            }
        });
    }

    /**
     * Shows a progress dialog and posts the user info as JSON to the modify-mobile address through
     * the service's login call. On code 0 it tells the user to log in again, posts
     * ExitToLoginEvent and finishes. Any other code only shows the server message and leaves the
     * screen open for another try.
     */
    private void changePhoneNum(SendUserInfo userInfo) {
        showProgressDialog("");
        String strEntity = new Gson().toJson(userInfo);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strEntity);
        NetworkWrapper.getInstance().getService().login(NetworkWrapper.getInstance().mDictInfo.getDango_modify_mobile(), requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<BaseResult>() {
                    @Override
                    public void onNext(BaseResult baseResult) {
                        if (baseResult.getCode() == 0) {
                            ToastUtil.showToastShort("手机号已更改为" + userInfo.getMobile() + "，请重新登录");
                            dismissProgressDialog();
                            // Subscribers to ExitToLoginEvent on the default bus receive it first,
                            // and then this screen finishes itself.
                            EventBus.getDefault().post(new ExitToLoginEvent());
                            finish();
                        } else {
                            ToastUtil.showToastShort(baseResult.getMessage() + "(" + baseResult.getCode() + ")");
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Dismissing on completion as well as on error closes the dialog whatever
                        // the outcome, including failures that never reach onNext. Each override
                        // calls super first, so MySubscriber's own handling still runs.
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
