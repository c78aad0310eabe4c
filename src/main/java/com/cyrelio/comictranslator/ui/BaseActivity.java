/*
 * Base activity holding a single progress dialog for subclasses. The dialog and its binding are
 * built on the first show and reused afterwards. Each call only changes the message, its
 * visibility and the cancelable flag, and dismissProgressDialog hides the same instance.
 */
package com.cyrelio.comictranslator.ui;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrelio.comictranslator.databinding.CompProgressDialogBinding;

/**
 * 所有页面的基类，提供统一的加载对话框（comp_progress_dialog）。
 */
public class BaseActivity extends AppCompatActivity {

    private Dialog mProgressDialog;
    private CompProgressDialogBinding mProgressBinding;

    public void showProgressDialog(String message) {
        showProgressDialog(message, true);
    }

    /**
     * @param cancelable 是否可以通过返回键取消
     */
    public void showProgressDialog(String message, boolean cancelable) {
        // Skipped while the activity is finishing or destroyed, because its window is going away.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new Dialog(this);
            mProgressBinding = CompProgressDialogBinding.inflate(getLayoutInflater());
            mProgressDialog.setContentView(mProgressBinding.getRoot());
            // A transparent window background leaves only the layout's own drawing visible.
            mProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        mProgressBinding.tvProgressText.setText(message);
        // An empty or null message hides the text view entirely instead of leaving a blank line.
        mProgressBinding.tvProgressText.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.show();
    }

    public void dismissProgressDialog() {
        // Does nothing if the dialog was never created or is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
