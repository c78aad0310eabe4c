/*
 * Sets a new password for the logged-in user with a single request. A watcher enables the confirm
 * button once the field holds six or more characters, and the click handler checks the trimmed
 * length again before calling modifyPassword. That method posts the password as JSON and, on
 * success, posts ExitToLoginEvent and closes the screen.
 */
package com.cyrelio.comictranslator.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.cyrelio.comictranslator.R;
import com.cyrelio.comictranslator.databinding.ActivityChangePasswordBinding;
import com.cyrelio.comictranslator.model.eventbus.ExitToLoginEvent;
import com.cyrelio.comictranslator.model.received.BaseResult;
import com.cyrelio.comictranslator.model.send.SendUserInfo;
import com.cyrelio.comictranslator.net.MySubscriber;
import com.cyrelio.comictranslator.net.NetworkWrapper;
import com.cyrelio.comictranslator.utils.ToastUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends BaseActivity {
    private static final String TAG = "ForgotPasswordActivity";

    private ActivityChangePasswordBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_change_password);
        initStep1Layout();
        initStep2Layout();

        initView();
    }

    private void initView() {
        mBinding.confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String password = mBinding.newPasswordEt.getText().toString().trim();
                // Trimmed length: "  abcde  " counts as 5 and is rejected, even though the watcher
                // enabled the button on its untrimmed length of 9.
                if (password.length() < 6) {
                    ToastUtil.showToastShort("请输入6位以上的登录密码");
                } else {
                    modifyPassword(password);
                }
            }
        });

        mBinding.newPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Re-evaluated on every change, counting untrimmed characters.
                mBinding.confirmBtn.setEnabled(mBinding.newPasswordEt.getText().toString().length()>=6);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mBinding.changePasswordBackIv.setOnClickListener(view -> finish());
    }

    private void initStep1Layout() {

    }

    private void initStep2Layout() {

    }

    // 修改密码接口
    private void modifyPassword(String password) {
        showProgressDialog("");
        Gson gson = new Gson();
        SendUserInfo userInfo = new SendUserInfo();
        // Only the password is set on the request object.
        userInfo.setPassword(password);
        String json = gson.toJson(userInfo);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // The login service method is reused with the modify-password URL taken from mDictInfo.
        NetworkWrapper.getInstance().getService().login(NetworkWrapper.getInstance().mDictInfo.getDango_modify_password_with_token(), requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<BaseResult>() {
                    @Override
                    public void onNext(BaseResult result) {
                        // Dismissing on any result clears the dialog for failure codes too; the
                        // success branch calls it again before leaving.
                        dismissProgressDialog();
                        if (result.getCode() == 0) {
                            dismissProgressDialog();
                            ToastUtil.showToastShort(getString(R.string.change_password_succeed));
                            // The event is posted before finish so subscribers can send the app
                            // back to the login flow.
                            EventBus.getDefault().post(new ExitToLoginEvent());
                            finish();
                        } else {
                            ToastUtil.showToastShort(result.getMessage() + "(" + result.getCode() + ")");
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
