/*
 * Downloads an APK with AppUpdater while a progress dialog shows the percentage. forceUpdate
 * inflates and shows the dialog first, then starts the download, and the callbacks update or
 * dismiss that same dialog through the shared binding field.
 */
package com.cyrelio.comictranslator.utils;

import android.app.Activity;
import android.view.LayoutInflater;

import com.cyrelio.comictranslator.databinding.DialogDownloadProgressBinding;
import com.king.app.dialog.AppDialog;
import com.king.app.updater.AppUpdater;
import com.king.app.updater.callback.AppUpdateCallback;

import java.io.File;
import java.util.Locale;

/**
 * 下载新版本APK：AppUpdater下载并在完成后安装，下载期间显示不可取消的进度框（dialog_download_progress）。
 */
public class UpdateApkUtil {

    private static final String TAG = "UpdateApkUtil";

    private Activity mActivity;
    private String mApkUrl;
    /**
     * Set in forceUpdate before the download starts, so the progress callback always finds it.
     */
    private DialogDownloadProgressBinding mProgressBinding;

    public UpdateApkUtil(Activity activity, String apkUrl) {
        mActivity = activity;
        mApkUrl = apkUrl;
    }

    /**
     * 强制更新：立即下载，进度框不能关闭，直到下载结束
     */
    public void forceUpdate() {
        Log.d(TAG, "开始下载新版本:" + mApkUrl);
        mProgressBinding = DialogDownloadProgressBinding.inflate(LayoutInflater.from(mActivity));
        mProgressBinding.tvDialogTitle.setText("正在下载新版本");
        AppDialog.INSTANCE.showDialog(mActivity, mProgressBinding.getRoot(), false);

        new AppUpdater(mActivity, mApkUrl)
                .setUpdateCallback(new AppUpdateCallback() {
                    @Override
                    public void onProgress(long progress, long total, boolean isChanged) {
                        // Skips unchanged ticks and an unknown or zero total, which would divide
                        // by zero.
                        if (isChanged && total > 0) {
                            // Multiplies before dividing, in long arithmetic: 512 of 2048 bytes
                            // gives 51200 / 2048 = 25.
                            int percent = (int) (progress * 100 / total);
                            mProgressBinding.progressBar.setProgress(percent);
                            mProgressBinding.tvProgress.setText(String.format(Locale.getDefault(), "%d%%", percent));
                        }
                    }

                    @Override
                    public void onFinish(File file) {
                        Log.d(TAG, "下载完成:" + file.getAbsolutePath());
                        // Only closes the dialog; nothing in this callback acts on the downloaded
                        // file.
                        AppDialog.INSTANCE.dismissDialog();
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.e(TAG, "下载失败:" + e.getMessage());
                        // The dialog is closed on failure too, so the screen is not left blocked,
                        // and the toast asks for a retry.
                        AppDialog.INSTANCE.dismissDialog();
                        ToastUtil.showToastLong("下载失败，请重试");
                    }
                }).start();
    }
}
