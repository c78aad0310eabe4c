/*
 * Presents release notes for a new app version from a DictInfo and downloads the update on
 * confirm. onCreate fills three sections (new features, optimizations and repairs) and hides any
 * section whose text is empty. The confirm button first notifies an optional listener. Then, when
 * an update URL is present, it starts an AppUpdater download whose progress callbacks drive the
 * dialog's progress bar, and the dialog closes when the download finishes.
 */
package com.cyrelio.comictranslator.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.king.app.updater.AppUpdater;
import com.king.app.updater.callback.AppUpdateCallback;
import com.cyrelio.comictranslator.R;
import com.cyrelio.comictranslator.model.received.DictInfo;
import com.cyrelio.comictranslator.utils.Log;

import java.io.File;

public class UpdateDialog extends Dialog {

    private DictInfo mDicInfo;

    private TextView update_dialog_confirm_tv;

    private TextView new_content_tv,repair_content_tv,optimize_content_tv;

    private LinearLayout new_content_layout;
    private LinearLayout optimize_content_layout;
    private LinearLayout repair_content_layout;

    private ProgressBar update_dialog_progress;

    private OnClickListener onClickListener;

    public UpdateDialog(@NonNull Context context,DictInfo mDicInfo) {
        super(context);
        this.mDicInfo = mDicInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        // Unlike TipsDialog, this dialog closes when the user taps outside it.
        setCanceledOnTouchOutside(true);

        initView();
        initEvent();
    }

    private void initView() {
        update_dialog_confirm_tv = findViewById(R.id.update_dialog_confirm);
        new_content_tv = findViewById(R.id.new_content_tv);
        repair_content_tv = findViewById(R.id.repair_content_tv);
        optimize_content_tv = findViewById(R.id.optimize_content_tv);
        new_content_layout = findViewById(R.id.new_content_layout);
        optimize_content_layout = findViewById(R.id.optimize_content_layout);
        repair_content_layout = findViewById(R.id.repair_content_layout);

        update_dialog_progress = findViewById(R.id.update_dialog_progress);

        // Each getter must return a non-null string; an empty one hides the whole section layout,
        // not just its text view.
        if (mDicInfo.getVersion_new_content().isEmpty()) {
            new_content_layout.setVisibility(View.GONE);
        } else {
            new_content_tv.setText(mDicInfo.getVersion_new_content());
        }

        if (mDicInfo.getVersion_optimize_content().isEmpty()) {
            optimize_content_layout.setVisibility(View.GONE);
        } else {
            optimize_content_tv.setText(mDicInfo.getVersion_optimize_content());
        }

        if (mDicInfo.getVersion_repair_content().isEmpty()){
            repair_content_layout.setVisibility(View.GONE);
        } else {
            repair_content_tv.setText(mDicInfo.getVersion_repair_content());
        }

    }

    private void initEvent() {
        update_dialog_confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told before any download starts, and it is called even when the
                // URL is empty and nothing is downloaded.
                if (onClickListener != null) {
                    onClickListener.updateConfirmClick();
                }

                // 开始升级，进行升级模块
                if (!mDicInfo.getUpdate_version_url().isEmpty()) {
                    // The dialog stays open while downloading, and each press of confirm builds
                    // and starts a new AppUpdater for the same URL.
                    new AppUpdater(getContext(),mDicInfo.getUpdate_version_url())
                            .setUpdateCallback(new AppUpdateCallback() {
                                // 升级进度回调
                                @Override
                                public void onProgress(long progress, long total, boolean isChanged) {
                                    Log.d("UpdateDialog","onProgress："+progress+" total:"+total
                                            +" isChanged"+isChanged);
                                    // Only progress reports flagged as changed reach the progress
                                    // bar; the others are only logged.
                                    if (isChanged) {updateProgress(progress,total);}
                                }

                                @Override
                                public void onFinish(File file) {
                                    Log.d("UpdateDialog", "onFinish: file" + file.getAbsolutePath());
                                    // Closes the dialog when the library reports the download
                                    // finished and passes in the downloaded file.
                                    dismiss();
                                }

                            }).start();
                }

            }
        });
    }

    /**
     * Turns the counts into a 0–100 percentage: progress 512 of total 2048 gives 512 / 2048 =
     * 0.25, times 100 = 25. A progress of 0 is skipped, so the bar keeps its earlier value.
     */
    private void updateProgress(long progress, long total) {
        if (progress > 0) {
            update_dialog_progress.setProgress((int) ((progress*1.0f/total)*100));
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener{
        void updateConfirmClick();
    }

}
