/*
 * Lets the logged-in user replace the account email in two requests: a verification code is sent
 * to the new address, then the new address and the code are submitted together. onCreate binds the
 * layout, shows the current email from MyApplication.loginDto and wires the listeners. A text
 * watcher on the new-email field keeps the validation tip and the get-code button's clickable
 * state in step with the input. A main-thread Handler and one Runnable share the reSend counter to
 * run a 60-second resend countdown, which onDestroy stops. After a successful change an
 * ExitToLoginEvent is posted and the screen closes.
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
import com.cyrelio.comictranslator.databinding.ActivityChangeEmailBinding;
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

// 修改邮箱的页面
public class ChangeEmailActivity extends BaseActivity {

    private static String TAG = "ChangeEmailActivity";

    private ActivityChangeEmailBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before anything else runs, since every later step reaches its
        // views through mBinding.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_change_email);
        mBinding.title.setOnClick(new MyTitle.OnClick() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        // The current email shown here is also the reference both click handlers and the watcher
        // compare the new address against.
        mBinding.currentEmailTv.setText(MyApplication.loginDto.getEmail());
        initClickListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping pending ticks keeps the countdown from touching the binding after the activity
        // is gone.
        handler.removeCallbacks(runnable);
    }

    private void initClickListener() {
        mBinding.getCodeTv.setOnClickListener(view -> {
            mEmail = mBinding.newEmailEt.getText().toString().trim();
            // The isClickable check re-reads the state set by the watcher and the countdown, so a
            // click that gets through while the button is disabled only shows the email prompt and
            // sends no second request.
            if (!mBinding.getCodeTv.isClickable() || !ToolsUtil.isEmail(mEmail)) {
                ToastUtil.showToastShort(getString(R.string.prompt_correct_email));
            } else if(mEmail.equals(MyApplication.loginDto.getEmail())){ // 新邮箱与当前邮箱一致
                ToastUtil.showToastShort("不能与当前邮箱相同");
            }
            else {
                //请求接口
                Gson gson = new Gson();
                SendCode sendCode = new SendCode();
                sendCode.setUser(MyApplication.loginDto.getUser());
                sendCode.setEmail(mEmail);
                sendCode.setType("ModifyEmail");
                // Gson builds the JSON body from SendCode's fields: user, email and the fixed type
                // value.
                String json = gson.toJson(sendCode);
                Log.d("get new email code:", sendCode.toString());
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                // The endpoint URL comes from mDictInfo at runtime; the call runs on the io
                // scheduler and its result comes back on the main thread so views can be updated.
                NetworkWrapper.getInstance().getService().get_code(NetworkWrapper.getInstance().mDictInfo.getDango_send_email(), requestBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MySubscriber<BaseResult>() {
                            @Override
                            public void onNext(BaseResult result) {
                                // Code 0 is success; any other code is shown with its message, for
                                // example "message(1001)".
                                if (result.getCode() == 0) {
                                    ToastUtil.showToastShort("验证码已发送到邮箱");
                                    mBinding.getCodeTv.setClickable(false);
                                    mBinding.getCodeTv.setTextColor(getResources().getColor(R.color.text_gray_color));
                                    // Trace: the first tick shows "60秒后重发" and leaves reSend at
                                    // 59; after 60 ticks reSend is 0, and the 61st tick, about 60
                                    // seconds in, restores the button.
                                    reSend = 60;
                                    // A tick still queued from an earlier countdown is removed,
                                    // so only one chain runs on the shared counter.
                                    handler.removeCallbacks(runnable);
                                    // Posting at once, without a delay, makes the label change
                                    // immediately instead of after one second.
                                    handler.post(runnable);
                                } else {
                                    ToastUtil.showToastShort(result.getMessage() + "(" + result.getCode() + ")");
                                }
                            }
                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                            }
                        });
            }
        });
        // Checks run in order (email present, valid format, different from current, code present,
        // code length), and the first failure shows a toast and returns without a request.
        mBinding.confirmButton.setOnClickListener(view -> {
            mEmail = mBinding.newEmailEt.getText().toString().trim();
            mCode = mBinding.codeNumEt.getText().toString().trim();
            if (TextUtils.isEmpty(mEmail)) {
                ToastUtil.showToastShort("请输入新邮箱");
                return;
            } else if (!ToolsUtil.isEmail(mEmail)) {
                ToastUtil.showToastShort(getString(R.string.prompt_correct_email));
                return;
            } else if(mEmail.equals(MyApplication.loginDto.getEmail())){ // 新邮箱与当前邮箱一致
                ToastUtil.showToastShort("不能与当前邮箱相同");
                return;
            }

            if (TextUtils.isEmpty(mCode)) {
                ToastUtil.showToastShort("请输入验证码");
                return;
            } else if (mCode.length() < 4) { // 长度不对
                ToastUtil.showToastShort("验证码格式不正确");
                return;
            }
            SendUserInfo userInfo = new SendUserInfo();
            userInfo.setEmail(mEmail);
            // The verification code travels in the codeKey field of the request body.
            userInfo.setCodeKey(mCode);
            changeEmail(userInfo);
        });

        mBinding.newEmailEt.addTextChangedListener(new TextWatcher() {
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
                // Trimmed, like the reads in both click handlers, so leading or trailing spaces
                // never change the result.
                String email = s.toString().trim();
                boolean isEmail = ToolsUtil.isEmail(email);
                boolean hasEmail = !TextUtils.isEmpty(email);
                boolean canUse = !email.equals(MyApplication.loginDto.getEmail());// 能使用该邮箱
                Log.d(TAG, "afterTextChanged:" + email + " isEmail:" + isEmail + " isNotEmpty:" + hasEmail + " isDifferentFromCurrent:" + canUse);

                // Four states: empty gives a transparent background and a hidden tip; valid and
                // different gives green; bad format gives red; valid but equal to the current
                // email gives an orange warning. Format is tested first, so an invalid address
                // that also equals the current one shows red.
                if (hasEmail) {
                    if (isEmail && canUse) { // 邮箱有效
                        mBinding.newEmailEt.setBackgroundResource(R.drawable.bg_input_phone_valid);
                        // The cast assumes the field's parent is a LinearLayout; each branch
                        // resets the margins to zero the same way.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBinding.newEmailEt.getLayoutParams();
                        params.setMargins(0, 0, 0, 0);
                        mBinding.newEmailEt.setLayoutParams(params);
                        mBinding.newEmailEt.setHint(getString(R.string.prompt_email)); // 提示内容
                        mBinding.newEmailEt.setHintTextColor(getResources().getColor(R.color.edit_text_hint_color));
                        mBinding.emailValidationTip.setVisibility(View.VISIBLE);
                        mBinding.emailValidationTip.setText("√ 邮箱格式正确");
                        mBinding.emailValidationTip.setTextColor(getResources().getColor(R.color.text_green));
                    } else if (!isEmail) { //邮箱无效
                        mBinding.newEmailEt.setBackgroundResource(R.drawable.bg_input_phone_invalid);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBinding.newEmailEt.getLayoutParams();
                        params.setMargins(0, 0, 0, 0);
                        mBinding.newEmailEt.setLayoutParams(params);
                        mBinding.newEmailEt.setHint(getString(R.string.prompt_email)); // 提示内容
                        mBinding.newEmailEt.setHintTextColor(getResources().getColor(R.color.edit_text_hint_color));
                        mBinding.emailValidationTip.setVisibility(View.VISIBLE);
                        mBinding.emailValidationTip.setText("× 请输入正确的邮箱");
                        mBinding.emailValidationTip.setTextColor(getResources().getColor(R.color.red));
                    } else if (!canUse) { // 与当前邮箱相同
                        mBinding.newEmailEt.setBackgroundResource(R.drawable.bg_input_phone_warning);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBinding.newEmailEt.getLayoutParams();
                        params.setMargins(0, 0, 0, 0);
                        mBinding.newEmailEt.setLayoutParams(params);
                        mBinding.newEmailEt.setHint(getString(R.string.prompt_email)); // 提示内容
                        mBinding.newEmailEt.setHintTextColor(getResources().getColor(R.color.edit_text_hint_color));
                        mBinding.emailValidationTip.setVisibility(View.VISIBLE);
                        mBinding.emailValidationTip.setText("⚠ 不能与当前邮箱相同");
                        mBinding.emailValidationTip.setTextColor(getResources().getColor(R.color.orange));
                    }

                } else { // 没有内容
                    mBinding.newEmailEt.setBackgroundResource(android.R.color.transparent);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBinding.newEmailEt.getLayoutParams();
                    params.setMargins(0, 0, 0, 0);
                    mBinding.newEmailEt.setLayoutParams(params);
                    mBinding.newEmailEt.setHint(getString(R.string.prompt_email)); // 提示内容
                    mBinding.newEmailEt.setHintTextColor(getResources().getColor(R.color.edit_text_hint_color));
                    mBinding.emailValidationTip.setVisibility(View.GONE);
                }

                // Recomputed on every edit; while the countdown runs the button stays unclickable.
                boolean getCodeClickEnable = hasEmail && isEmail && canUse && reSend == 0;
                mBinding.getCodeTv.setClickable(getCodeClickEnable);
                if(getCodeClickEnable){
                    // The colors follow the clickable state, and title_color matches the color the
                    // countdown restores when it ends.
                    mBinding.getCodeTv.setTextColor(getResources().getColor(R.color.title_color));
                }else{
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
                // The raw, untrimmed length is counted here, while the confirm handler trims
                // before its own check.
                mBinding.confirmButton.setEnabled(s.toString().length() >= 4);
            }
        });
    }

    // 验证按钮倒计时（0 表示没有倒计时）
    private int reSend = 0;
    /**
     * Created while the activity is built on the main thread, so the countdown ticks and the click
     * callbacks all run on the UI thread and share reSend without locking.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (reSend > 0) {
                // The label shows the value before the decrement below, so it counts 60 down to 1.
                ChangeEmailActivity.this.mBinding.getCodeTv.setText(reSend + "秒后重发");
                // Posts itself again; onDestroy removes it when the activity goes.
                handler.postDelayed(this, 1000);
                reSend--;
            } else {
                // At zero the button becomes clickable again whatever the field holds; the
                // get-code handler still validates the email on each click.
                ChangeEmailActivity.this.mBinding.getCodeTv.setText("获取验证码");
                ChangeEmailActivity.this.mBinding.getCodeTv.setTextColor(getResources().getColor(R.color.title_color));
                ChangeEmailActivity.this.mBinding.getCodeTv.setClickable(true);
            }
        }
    };

    /**
     * Hold the last trimmed inputs read by the click handlers.
     */
    private String mCode;
    private String mEmail;

    // 修改邮箱验证
    private void changeEmail(SendUserInfo userInfo) {
        // The empty message shows the progress dialog with no text, and it stays until
        // onCompleted or onError.
        showProgressDialog("");
        Gson gson = new Gson();
        String json = gson.toJson(userInfo);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // The service's login method is reused, pointed at the modify-email URL from mDictInfo.
        NetworkWrapper.getInstance().getService().login(NetworkWrapper.getInstance().mDictInfo.getDango_modify_email(), requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<BaseResult>() {
                    @Override
                    public void onNext(BaseResult result) {
                        if (result.getCode() == 0) {
                            ToastUtil.showToastShort("邮箱已更改为" + userInfo.getEmail()+"，请重新登录");
                            // Dismissed before finish so the dialog is not left attached to a
                            // finishing window.
                            dismissProgressDialog();
                            // The event lets other subscribers return the app to login, which the
                            // toast asks the user to do after the change.
                            EventBus.getDefault().post(new ExitToLoginEvent());
                            finish();
                        } else {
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
