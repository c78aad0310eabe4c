/*
 * Shows a WebView that loads a bundled HTML page. It passes the page query parameters: the path of
 * a screenshot under the app's external DCIM files directory, the image size taken from the
 * launching intent, and fixed rendering options. The activity registers itself as the JavaScript
 * object "Android". Page scripts can then call getTranslatedText to read text from shared
 * preferences and renderingFinish to report completion, which is only logged. Back presses walk
 * the WebView history first, and SSL errors cancel the load.
 */
package com.cyrelio.comictranslator.ui;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.databinding.DataBindingUtil;

import com.cyrelio.comictranslator.Constant;
import com.cyrelio.comictranslator.R;
import com.cyrelio.comictranslator.databinding.ActivityTranslatorWebviewBinding;
import com.cyrelio.comictranslator.utils.SharedPreferencesUtil;

public class TranslatorWebViewActivity extends BaseActivity {
    /**
     * Log tag used by renderingFinish.
     */
    private String TAG = "TranslatorWebViewActivity";
    private ActivityTranslatorWebviewBinding mBinding;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_translator_webview);
        // The File returned by getExternalFilesDir becomes its path string, and
        // Constant.SCREENSHOT_PATH is appended with no separator added.
        String rndrInputImagePath = getExternalFilesDir(Environment.DIRECTORY_DCIM) + Constant.SCREENSHOT_PATH;
        String translatorOutputJsonPath = getExternalFilesDir(Environment.DIRECTORY_DCIM) + Constant.JSON_PATH;

        // Parameters are joined as raw text with no URL encoding. For example, a width extra of
        // 1080 and no height extra give im_w=1080&im_h=480.
        String offlineUrl = "file:///android_asset/index.html?"
                + "inpainted_image=" + rndrInputImagePath
                + "&fill_container_policy=quality"
                + "&rdr_json="
                + "input_dict.json"
                + "&im_w=" + getIntent().getIntExtra("width", 480)
                + "&im_h=" + getIntent().getIntExtra("height", 480)
                + "&debug=true"
                + "&render_mode=entire-page"
                + "&use_font_selector=false"
                + "&client_type=dmt_android";

        // All settings are applied before loadUrl, so they are in effect for the first page load.
        WebSettings webSettings = mBinding.translateWv.getSettings();
        //设置Webview基本信息
        //设置支持Js
        webSettings.setJavaScriptEnabled(true);
        //将图片调整到适合WebView的大小
        webSettings.setUseWideViewPort(true);
        // Works with the wide viewport setting to zoom out until the page's full width fits the
        // view on first load.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        //启用数据库
        webSettings.setDatabaseEnabled(true);
        //缓存相关：
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Lets page scripts open windows without a user gesture.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Static, so it applies to every WebView in the process and lets desktop browser dev tools
        // inspect its pages.
        WebView.setWebContentsDebuggingEnabled(true);
        //注入js到页面：
        mBinding.translateWv.addJavascriptInterface(this, "Android");
        // The Android object is added before loading, so it already exists when the page's scripts
        // first run.
        mBinding.translateWv.loadUrl(offlineUrl);
        // Back navigates within the WebView history first, one page per press (on key down); only
        // when there is no history does the activity handle it.
        mBinding.translateWv.setOnKeyListener((view, keyCode, keyEvent) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN && mBinding.translateWv.canGoBack()) {
                mBinding.translateWv.goBack();// 返回前一个页面
                return true;
            }
            return false;
        });

        // Set after loadUrl, but the client governs later navigations; shouldOverrideUrlLoading
        // returns super's result, so links keep loading inside this WebView.
        mBinding.translateWv.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                Log.d("OnlineDocumentsActivity", "onReceivedSslError: " + sslError);
                // Stops the request whose certificate failed instead of proceeding; the error is
                // only logged.
                sslErrorHandler.cancel();
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
            }

        });

    }

    @JavascriptInterface
    public String getTranslatedText() {
        // Called by page JavaScript on a WebView bridge thread, not the UI thread; returns
        // whatever SharedPreferencesUtil currently holds.
        return SharedPreferencesUtil.getTranslatedText();
    }

    @JavascriptInterface
    public void renderingFinish(boolean isRenderingFinished) {//由js调用的原生方法
        // Logs the flag sent by the page and takes no other action.
        Log.d(TAG, "渲染结束调用Android原生方法：" + isRenderingFinished);
    }

}
