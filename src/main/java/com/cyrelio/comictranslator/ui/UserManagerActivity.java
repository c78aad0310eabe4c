/*
 * Account settings screen that shows the logged-in user's name, email and phone, and routes taps
 * on six rows to the matching screens or actions. Each row is registered with an integer tag, and
 * onRootClick switches on that tag. Logging out shows a progress dialog for one second, then posts
 * ExitToLoginEvent and closes the screen. The clear-credentials row is refreshed from the saved
 * device config at start and again after the confirm dialog wipes the stored login.
 */
package com.cyrelio.comictranslator.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.cyrelio.comictranslator.MyApplication;
import com.cyrelio.comictranslator.R;
import com.cyrelio.comictranslator.databinding.ActivityUserManagerBinding;
import com.cyrelio.comictranslator.model.eventbus.ExitToLoginEvent;
import com.cyrelio.comictranslator.model.local.LocalDeviceConfig;
import com.cyrelio.comictranslator.utils.SharedPreferencesUtil;
import com.cyrelio.comictranslator.utils.ToastUtil;
import com.cyrelio.comictranslator.view.MineViewItem;
import com.cyrelio.comictranslator.view.MyTitle;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the row click callback itself, so one onRootClick handles every row by its tag.
 */
public class UserManagerActivity extends BaseActivity implements MineViewItem.OnRootClickListener {
    private ActivityUserManagerBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_user_manager);

        mBinding.title.setOnClick(new MyTitle.OnClick() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onRightClick() { }

        });

        // The second argument to setOnRootClickListener is the tag that onRootClick reads back;
        // the numbers 1 to 6 here must stay in step with its case labels.
        mBinding.itemUserName.initMine("用户名", MyApplication.loginDto.getUser(), false).setOnRootClickListener(this, 1);
        mBinding.itemEmail.initMine("电子邮箱", MyApplication.loginDto.getEmail(), true).setOnRootClickListener(this, 2);
        mBinding.itemPhone.initMine("手机号", MyApplication.loginDto.getMobile(), true).setOnRootClickListener(this, 3);
        mBinding.itemModifyPassword.initMine("修改登录密码", "", true).setOnRootClickListener(this, 4);
        // This first setup is overwritten straight away by updateClearCredentialsUI, which sets
        // the flag from what is actually stored.
        mBinding.itemClearCredentials.initMine("清除保存的凭据", "", false).setOnRootClickListener(this, 5);
        mBinding.itemCancelAccount.initMine("注销账号", "", true).setOnRootClickListener(this, 6);
        
        updateClearCredentialsUI();
        
        mBinding.exitLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProgressDialog("");
                // Posting to the main looper keeps the dialog, event and finish calls on the UI
                // thread; the event is posted before this screen finishes.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        EventBus.getDefault().post(new ExitToLoginEvent());
                        finish();
                    }
                }, 1000);
            }

        });
    }

    @Override
    public void onRootClick(View v) {
        // The tag is cast and unboxed to int, so every registered row must carry an Integer tag;
        // tag 1 and any unknown tag do nothing.
        switch ((int)v.getTag()) {
            case 1:
                break;
            case 2:
                //更换邮箱
                startActivity(new Intent(this, ChangeEmailActivity.class));
                break;
            case 3:
                //更换手机
                startActivity(new Intent(this, ChangePhoneNumActivity.class));
                break;
            case 4:
                //修改密码
                Intent intent = new Intent(this, ChangePasswordActivity.class);
                String userName = MyApplication.loginDto.getUser();
                // The phone number is attached only when non-empty, while the user name is always
                // passed.
                if (!MyApplication.loginDto.getMobile().isEmpty()) {
                    intent.putExtra("phone", MyApplication.loginDto.getMobile());
                }
                intent.putExtra("userName", userName);
                startActivity(intent);
                break;
            case 5:
                // 清除保存的凭据
                showClearCredentialsDialog();
                break;
            case 6:
                startActivity(new Intent(this, CancelAccountActivity.class));
                break;
        }
    }
    
    /**
     * 更新清除保存的凭据UI显示
     */
    private void updateClearCredentialsUI() {
        LocalDeviceConfig config = SharedPreferencesUtil.getLocalDeviceConfig();
        String savedUsername = config.getSavedUsername();
        String savedPassword = config.getSavedPassword();
        boolean rememberPassword = config.isRememberPassword();
        
        // Saved credentials count only when the username and password are both non-empty and
        // remember-password is on; a stored name with the flag off is treated as nothing saved.
        if (!savedUsername.isEmpty() && !savedPassword.isEmpty() && rememberPassword) {
            // 有保存的凭据
            mBinding.itemClearCredentials.initMine("清除保存的凭据", "", true)
                    .setOnRootClickListener(this, 5);
        } else {
            // 没有保存的凭据
            mBinding.itemClearCredentials.initMine("清除保存的凭据", "", false)
                    .setOnRootClickListener(this, 5);
        }
    }
    
    /**
     * 显示清除凭据确认对话框
     */
    private void showClearCredentialsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent; the builder's setView attaches it to the dialog.
        View view = inflater.inflate(R.layout.dialog_tips, null);
        
        TextView title = view.findViewById(R.id.title_dialog);
        TextView content = view.findViewById(R.id.content_dialog);
        TextView btn1 = view.findViewById(R.id.btn1_dialog);
        TextView btn2 = view.findViewById(R.id.btn2_dialog);
        View btnLine = view.findViewById(R.id.btn_line);
        
        title.setText("清除保存的凭据");
        content.setText("确定要清除保存的用户名和密码吗？");
        btn1.setText("取消");
        btn2.setText("确定");
        
        builder.setView(view);
        builder.setCancelable(true);
        
        // Created before the button listeners so both lambdas can capture this dialog and dismiss
        // it.
        AlertDialog dialog = builder.create();
        
        btn1.setOnClickListener(v -> dialog.dismiss());
        
        // Clears the stored login, then re-runs updateClearCredentialsUI so the row reflects the
        // now-empty config before the dialog closes.
        btn2.setOnClickListener(v -> {
            SharedPreferencesUtil.clearLoginCredentials();
            ToastUtil.showToastShort("已清除保存的登录凭据");
            updateClearCredentialsUI();
            dialog.dismiss();
        });
        
        dialog.show();
    }
}
