/*
 * Shows the installed and server-advertised app versions and lets the user download the newer
 * build when an update applies. Version names, codes and the beta switch come from
 * NetworkWrapper's mDictInfo and are passed to VersionUtil.checkUpdateStrategy. Its result decides
 * whether the change notes are shown and how the download button is labelled and enabled. A tap on
 * an enabled button hands the server's update URL to UpdateApkUtil and starts a forced update.
 */
package com.cyrelio.comictranslator.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.king.app.updater.AppUpdater;
import com.cyrelio.comictranslator.R;
import com.cyrelio.comictranslator.databinding.ActivityCheckUpdateBinding;
import com.cyrelio.comictranslator.model.received.DictInfo;
import com.cyrelio.comictranslator.net.NetworkWrapper;
import com.cyrelio.comictranslator.utils.Log;
import com.cyrelio.comictranslator.utils.ToolsUtil;
import com.cyrelio.comictranslator.utils.UpdateApkUtil;
import com.cyrelio.comictranslator.utils.VersionUtil;
import com.cyrelio.comictranslator.view.MyTitle;

public class CheckUpdateActivity extends BaseActivity {

    private static final String TAG = "CheckUpdateActivity";

    private ActivityCheckUpdateBinding mBinding;
    private AppUpdater mAppUpdater;
    private TextView tvProgress;
    private ProgressBar progressBar;
    /**
     * Read once in onCreate and reused by showUpdateContent and the click listener.
     */
    private DictInfo dictInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_check_update);
        mBinding.title.setOnClick(new MyTitle.OnClick() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        
        // mDictInfo must already be loaded before this screen opens, because it is dereferenced at
        // once with no null check.
        dictInfo = NetworkWrapper.getInstance().mDictInfo;
        String currentVersionName = ToolsUtil.getVersionName(this);
        String newVersionName = dictInfo.getVersion_name();
        int currentVersionCode = ToolsUtil.getVersionCode(this);
        int newVersionCode = dictInfo.getVersion_code();
        
        Log.d(TAG, "=== 版本检查开始 ===");
        Log.d(TAG, "当前版本: " + currentVersionName + " (code: " + currentVersionCode + ")");
        Log.d(TAG, "服务端版本: " + newVersionName + " (code: " + newVersionCode + ")");
        Log.d(TAG, "Beta系统开关: " + dictInfo.isBeta_switch());

        // Both version names are shown whatever strategy is chosen below.
        mBinding.currentVersionTv.setText(currentVersionName);
        mBinding.newVersionTv.setText(newVersionName);
        
        // 版本控制策略
        VersionUtil.UpdateStrategy strategy = VersionUtil.checkUpdateStrategy(
            currentVersionName, newVersionName, currentVersionCode, newVersionCode, dictInfo.isBeta_switch());
        
        Log.d(TAG, "更新策略: " + strategy.getDescription());
        
        // Each update-available case shows the notes and enables the button, and they differ only
        // in label. A release update uses the update string, a beta update "更新到Beta版", and a
        // switched-off beta system "更新到正式版". A strategy not listed here changes nothing, so the
        // layout stays as inflated.
        switch (strategy) {
            case NO_UPDATE_NEEDED:
                // 已是最新版本
                Log.d(TAG, "当前已是最新版本");
                // Up to date: the notes and their title are hidden, and the button is disabled
                // with the disabled background.
                mBinding.contentLayout.setVisibility(View.GONE);
                mBinding.newVersionContentTitle.setVisibility(View.GONE);
                mBinding.downLoadApkBtn.setEnabled(false);
                mBinding.downLoadApkBtn.setText(R.string.already_latest_version);
                mBinding.downLoadApkBtn.setBackgroundResource(R.drawable.bg_button_disabled);
                break;
                
            case RELEASE_UPDATE_AVAILABLE:
                // 正式版更新可用
                Log.d(TAG, "正式版更新可用");
                showUpdateContent();
                mBinding.downLoadApkBtn.setEnabled(true);
                mBinding.downLoadApkBtn.setText(R.string.update);
                mBinding.downLoadApkBtn.setBackgroundResource(android.R.drawable.btn_default);
                break;
                
            case BETA_UPDATE_AVAILABLE:
                // Beta版更新可用
                Log.d(TAG, "Beta版更新可用");
                showUpdateContent();
                mBinding.downLoadApkBtn.setEnabled(true);
                mBinding.downLoadApkBtn.setText("更新到Beta版");
                mBinding.downLoadApkBtn.setBackgroundResource(android.R.drawable.btn_default);
                break;
                
            case BETA_SYSTEM_DISABLED:
                // Beta版本系统已禁用，需要更新到正式版
                Log.d(TAG, "Beta版本系统已禁用，需要更新到正式版");
                showUpdateContent();
                mBinding.downLoadApkBtn.setEnabled(true);
                mBinding.downLoadApkBtn.setText("更新到正式版");
                mBinding.downLoadApkBtn.setBackgroundResource(android.R.drawable.btn_default);
                break;
                
            case INVALID_SERVER_VERSION:
                // 服务端版本格式错误，回退到version_code比较
                Log.w(TAG, "服务端版本格式错误，回退到version_code比较");
                // With an unreadable server version name, only the two version codes decide. The
                // outcome reuses either the release-update settings or the up-to-date settings.
                if (VersionUtil.needsUpdateByVersionCode(currentVersionCode, newVersionCode)) {
                    Log.d(TAG, "基于version_code需要更新");
                    showUpdateContent();
                    mBinding.downLoadApkBtn.setEnabled(true);
                    mBinding.downLoadApkBtn.setText(R.string.update);
                    mBinding.downLoadApkBtn.setBackgroundResource(android.R.drawable.btn_default);
                } else {
                    Log.d(TAG, "基于version_code无需更新");
                    mBinding.contentLayout.setVisibility(View.GONE);
                    mBinding.newVersionContentTitle.setVisibility(View.GONE);
                    mBinding.downLoadApkBtn.setEnabled(false);
                    mBinding.downLoadApkBtn.setText(R.string.already_latest_version);
                    mBinding.downLoadApkBtn.setBackgroundResource(R.drawable.bg_button_disabled);
                }
                break;
        }
        
        Log.d(TAG, "=== 版本检查结束 ===");

        // 立即升级
        mBinding.downLoadApkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener acts only when one of the strategies above enabled the button.
                if (mBinding.downLoadApkBtn.isEnabled()) {
                    UpdateApkUtil updateApkUtil = new UpdateApkUtil(CheckUpdateActivity.this, dictInfo.getUpdate_version_url());
                    updateApkUtil.forceUpdate();
                }
            }
        });
    }
    
    /**
     * Reveals the notes area and its title, then shows each of the three note sections only when
     * its text is non-empty. An empty section keeps the visibility it was inflated with. isEmpty
     * is called on each text directly, so all three must be non-null.
     */
    private void showUpdateContent() {
        mBinding.contentLayout.setVisibility(View.VISIBLE);
        mBinding.newVersionContentTitle.setVisibility(View.VISIBLE);
        
        // 显示更新内容
        if (!dictInfo.getVersion_new_content().isEmpty()) {
            mBinding.newContentLayout.setVisibility(View.VISIBLE);
            mBinding.newContentTv.setText(dictInfo.getVersion_new_content());
        }

        if (!dictInfo.getVersion_optimize_content().isEmpty()) {
            mBinding.optimizeContentLayout.setVisibility(View.VISIBLE);
            mBinding.optimizeContentTv.setText(dictInfo.getVersion_optimize_content());
        }

        if (!dictInfo.getVersion_repair_content().isEmpty()) {
            mBinding.repairContentLayout.setVisibility(View.VISIBLE);
            mBinding.repairContentTv.setText(dictInfo.getVersion_repair_content());
        }
    }
}
