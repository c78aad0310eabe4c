/*
 * Shows an about screen of six rows, each with a title, a value and a numeric tag, plus two
 * agreement links. Tapping a row reaches onRootClick, which copies that row's fixed text to the
 * clipboard for tags 1 to 5, or opens CheckUpdateActivity for tag 6. On creation,
 * checkVersionUpdate compares the installed version with the version in NetworkWrapper's mDictInfo
 * and shows or hides a red dot on the version row. The agreement links read their URLs from the
 * same mDictInfo when tapped.
 */
package com.cyrelio.comictranslator.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.cyrelio.comictranslator.R;
import com.cyrelio.comictranslator.databinding.ActivityAboutUsBinding;
import com.cyrelio.comictranslator.net.NetworkWrapper;
import com.cyrelio.comictranslator.utils.Log;
import com.cyrelio.comictranslator.utils.ToastUtil;
import com.cyrelio.comictranslator.utils.ToolsUtil;
import com.cyrelio.comictranslator.utils.VersionUtil;
import com.cyrelio.comictranslator.view.MineViewItem;
import com.cyrelio.comictranslator.view.MyTitle;

public class AboutUsActivity extends BaseActivity implements MineViewItem.OnRootClickListener{
    private static final String TAG = "AboutUsActivity";

    private ActivityAboutUsBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_about_us);

        mBinding.title.setOnClick(new MyTitle.OnClick() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });

        // The second argument of setOnRootClickListener is the tag that onRootClick switches on.
        // The copied text in onRootClick repeats the value shown here, so a row's value and its
        // case must change together.
        mBinding.itemWebsite.initMine("团子官网地址", "https://translator.example", false)
                .setOnRootClickListener(AboutUsActivity.this, 1);
        mBinding.itemProject.initMine("项目地址", "https://translator.example", false)
                .setOnRootClickListener(AboutUsActivity.this, 2);
        mBinding.itemBili.initMine("b站账号", "星河漫画站", false)
                .setOnRootClickListener(AboutUsActivity.this, 3);
        mBinding.itemQq.initMine("交流群QQ", "100000001", false)
                .setOnRootClickListener(AboutUsActivity.this, 4);
        mBinding.itemService.initMine("客服娘QQ", "100000002", false)
                .setOnRootClickListener(AboutUsActivity.this, 5);
        // The version row shows the installed version name, the same value checkVersionUpdate
        // compares. It is the only row that passes true to initMine.
        mBinding.itemVersion.initMine("版本更新", ToolsUtil.getVersionName(AboutUsActivity.this), true)
                .setOnRootClickListener(AboutUsActivity.this, 6);

        // 检查版本更新
        checkVersionUpdate();

        mBinding.agreementTips2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each link reads its URL from mDictInfo at tap time, not when the screen is
                // created.
                Intent intent = new Intent(AboutUsActivity.this, OnlineDocumentsActivity.class);
                intent.putExtra("url", NetworkWrapper.getInstance().mDictInfo.getUser_agreement());
                startActivity(intent);
            }
        });
        mBinding.agreementTips4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutUsActivity.this, OnlineDocumentsActivity.class);
                intent.putExtra("url", NetworkWrapper.getInstance().mDictInfo.getPrivacy_agreement());
                startActivity(intent);
            }
        });

    }

    /**
     * 检查版本更新
     */
    private void checkVersionUpdate() {
        // The name-based comparison runs first. If any step of it throws, the catch compares
        // integer version codes instead: installed code 5 against server code 7 shows the dot,
        // while 7 against 7 hides it.
        try {
            String currentVersion = ToolsUtil.getVersionName(AboutUsActivity.this);
            String serverVersion = NetworkWrapper.getInstance().mDictInfo.getVersion_name();
            
            Log.d(TAG, "当前版本: " + currentVersion + ", 服务端版本: " + serverVersion);
            
            // 使用VersionUtil进行版本比较
            boolean hasUpdate = VersionUtil.needsUpdate(currentVersion, serverVersion);
            
            // showRedDot is called on both branches, so the dot always matches the latest
            // comparison.
            if (hasUpdate) {
                mBinding.itemVersion.showRedDot(true);
                Log.d(TAG, "检测到新版本，显示红点提示");
                
                // 记录版本更新类型
                String updateType = VersionUtil.getUpdateTypeDescription(currentVersion, serverVersion);
                Log.d(TAG, "更新类型: " + updateType);
            } else {
                mBinding.itemVersion.showRedDot(false);
                Log.d(TAG, "当前已是最新版本");
            }
        } catch (Exception e) {
            Log.e(TAG, "检查版本更新时发生错误", e);
            // 发生错误时使用版本号比较作为备用方案
            int currentCode = ToolsUtil.getVersionCode(AboutUsActivity.this);
            int serverCode = NetworkWrapper.getInstance().mDictInfo.getVersion_code();
            
            boolean hasUpdate = currentCode < serverCode;
            if (hasUpdate) {
                mBinding.itemVersion.showRedDot(true);
            } else {
                mBinding.itemVersion.showRedDot(false);
            }
        }
    }


    @Override
    public void onRootClick(View view) {
        // A tag outside 1 to 6 matches no case and the tap does nothing.
        switch ((Integer) view.getTag()){
            case 1:
                copyToClipboard("https://translator.example","已复制到剪贴板");
                break;
            case 2:
                copyToClipboard("https://translator.example","已复制到剪贴板");
                break;
            case 3:
                copyToClipboard("星河漫画站","已复制到剪贴板");
                break;
            case 4:
                copyToClipboard("100000001","已复制到剪贴板");
                break;
            case 5:
                copyToClipboard("100000002","已复制到剪贴板");
                break;
            case 6:
                startActivity(new Intent(AboutUsActivity.this, CheckUpdateActivity.class));
                break;
        }
    }

    /**
     * Replaces the primary clip with a plain-text clip labelled "text", then shows the given short
     * toast.
     */
    private void copyToClipboard(String content, String toast){
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", content));
        ToastUtil.showToastShort(AboutUsActivity.this, toast);
    }

}
