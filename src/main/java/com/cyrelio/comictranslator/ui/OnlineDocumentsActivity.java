/*
 * Shows a web page in a WebView. The address comes from the "url" extra of the launching intent,
 * and the title's back action finishes the activity. The Back key first steps back through the
 * WebView history and only falls through to the activity when none is left.
 */
package com.cyrelio.comictranslator.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import androidx.databinding.DataBindingUtil;

import com.cyrelio.comictranslator.R;
import com.cyrelio.comictranslator.databinding.ActivityOnlineDocumentsBinding;
import com.cyrelio.comictranslator.utils.Log;
import com.cyrelio.comictranslator.view.MyTitle;

/**
 * 在线文档：用WebView打开调用方在"url"中传入的地址（用户协议、隐私政策、使用教程等）。
 */
public class OnlineDocumentsActivity extends BaseActivity {
    private static final String TAG = "OnlineDocumentsActivity";
    private ActivityOnlineDocumentsBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_online_documents);
        mBinding.title.setOnClick(new MyTitle.OnClick() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        String url = getIntent().getStringExtra("url");
        Log.d(TAG, "load url:" + url);
        WebSettings webSettings = mBinding.onlineDocWv.getSettings();
        // JavaScript and DOM storage are enabled so pages that rely on scripts and local storage
        // render.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        //页面内的链接仍在本页打开
        mBinding.onlineDocWv.setWebViewClient(new WebViewClient());
        mBinding.onlineDocWv.setOnKeyListener((view, keyCode, keyEvent) -> {
            // The key is consumed only while history exists. Returning false lets the activity
            // handle Back normally.
            if (keyCode == KeyEvent.KEYCODE_BACK && mBinding.onlineDocWv.canGoBack()) {
                mBinding.onlineDocWv.goBack();// 返回前一个页面
                return true;
            }
            return false;
        });
        // Loading starts after the client and key listener are set, so the first page already uses
        // them.
        mBinding.onlineDocWv.loadUrl(url);
    }
}
