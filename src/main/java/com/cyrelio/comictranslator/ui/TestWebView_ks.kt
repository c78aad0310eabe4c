/*
 * Hosts a Compose screen whose only content is a WebView that loads the bundled index.html
 * renderer, passing it an inpainted image path and render options as query parameters, and exposes
 * this activity to page scripts as "Android". A polling routine reads page globals through
 * evaluateJavascript until window.AllOperationsCompleted is true. It then either shows
 * window.errorDetailsJSON in a dialog or captures the page. Capture retries until the WebView
 * picture is nearly 1280 by 1880, draws it into a bitmap of that size and writes it as a PNG
 * through MediaStore. A separate method can start an embedded Netty server on port 32488 that
 * serves classpath assets.
 */
package com.cyrelio.comictranslator.ui

import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.lifecycleScope
import com.cyrelio.comictranslator.Constant
import com.cyrelio.comictranslator.ui.theme.Rendererexample2Theme
import com.cyrelio.comictranslator.utils.SharedPreferencesUtil
import io.ktor.server.engine.embeddedServer
import io.ktor.server.http.content.resources
import io.ktor.server.http.content.static
import io.ktor.server.netty.Netty
import io.ktor.server.routing.routing
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class TestWebView_ks : AppCompatActivity() {
    private var mWebView: WebView? = null
    private val TAG = "TestWebView_ks"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {

            Rendererexample2Theme {
                Scaffold(modifier = Modifier.fillMaxSize()) { innerPadding ->
                    WebViewScreen(
                        modifier = Modifier.padding(innerPadding)
                    )
                }
            }

        }

    }

    /**
     * Starts the server on an IO coroutine with wait = false, so start returns instead of
     * blocking. The scope is not tied to the activity lifecycle, and nothing in this class stops
     * the server.
     */
    private fun startServer() {
        val path = "${getExternalFilesDir(Environment.DIRECTORY_DCIM)}"

        Log.d(TAG, "startServer: path:$path")
        CoroutineScope(Dispatchers.IO).launch {
            embeddedServer(Netty, port = 32488) {
                routing {
                    // 静态文件服务
                    static("/") {
                        resources("assets")    // 服务整个assets目录
                    }
                }
            }.start(wait = false)
        }
    }

    /**
     * Posts to the UI thread so it can be called from any thread. It shows both failures and the
     * save-success notice.
     */
    private fun showErrorDialog(message: String) {
        runOnUiThread {
            AlertDialog.Builder(this)
                .setTitle("Error")
                .setMessage(message)
                .setPositiveButton("OK") { dialog, which ->
                    dialog.dismiss()
                }
                .show()
        }
    }


    private fun waitForOperationsAndFonts(webView: WebView) {
        // 创建一个协程来轮询检查状态
        lifecycleScope.launch(Dispatchers.Main) {
            // start is shared by every print below, so each logged cost is the time elapsed since
            // polling began.
            val start = System.currentTimeMillis()
            var isCheck = withContext(Dispatchers.Main) {
                evaluateJs(webView,"window.AllOperationsCompleted")
            }
            print("\n\nquery cost ${System.currentTimeMillis() - start}, query $isCheck\n\n")

            // evaluateJavascript hands back the JSON encoding of the value, so only a boolean true
            // yields "true"; an undefined flag yields "null" and keeps the loop going. Each pass
            // suspends until the callback arrives, so the main thread is free between polls.
            while (isCheck != "true") {
                isCheck = withContext(Dispatchers.Main) {
                    evaluateJs(webView,"window.AllOperationsCompleted")
                }
                print("\n\nquery cost ${System.currentTimeMillis() - start}, query $isCheck\n\n")
            }

            // 检查是否有错误信息
           isCheck= withContext(Dispatchers.Main) {
                // The ternary turns a missing or falsy errorDetailsJSON into an empty string,
                // which arrives JSON-encoded as two quote characters.
                evaluateJs(webView,"window.errorDetailsJSON ? window.errorDetailsJSON : ''")
            }

            // Any other result is shown as the dialog text, still in its JSON-quoted form, and no
            // screenshot is taken.
            if (isCheck != "\"\"") {
                showErrorDialog(isCheck)
            } else {
                print("\n\nend waiting at ${System.currentTimeMillis() - start}\n\n")
                // 执行截屏
                captureScreenshot(webView)
            }

        }
    }


    /**
     * Turns the callback API into a suspend call and must run on the main thread, as WebView
     * requires. A null result becomes the empty string.
     */
    private suspend fun evaluateJs(
        webView: WebView,
        script: String
    ): String = suspendCancellableCoroutine { continuation ->
        webView.evaluateJavascript(script) { result ->
            continuation.resume(result ?: "")
        }
    }

    private fun captureScreenshot(webView: WebView) {
        lifecycleScope.launch(Dispatchers.Main) {
            val start = System.currentTimeMillis()
// 捕获截图
            var picture = webView.capturePicture()
            var captureWidth = picture.width
            var captureHeight = picture.height
            var count = 0
            // A picture is accepted once each side is no more than 10 pixels short of 1280 by
            // 1880, or larger. For example, width 1275 and height 1875 leave gaps of 5 and 5 and
            // end the loop, while width 1080 leaves 200 and triggers a retry. Retries run back to
            // back with no delay, at most 100 times.
            while ((1280 - captureWidth > 10 || 1880 - captureHeight > 10) && count < 100) {
                picture = webView.capturePicture()
                captureWidth = picture.width
                captureHeight = picture.height
                count ++
                print("\n\nrecapture pic width $captureWidth, height $captureHeight\n\n")
            }
            print("\n\nfinal capture pic width $captureWidth, height $captureHeight\n\n")
            // count below 100 means the loop ended on size. Reaching 100 is reported as failure,
            // with the last dimensions captured.
            if (count < 100) {

                // The bitmap is always 1280 by 1880 whatever size was captured, so picture content
                // beyond those bounds is clipped.
                val screenshot = Bitmap.createBitmap(
                    1280,
                    1880,
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(screenshot)
                picture.draw(canvas)
                print("\n\ncapture succ at ${System.currentTimeMillis() - start}\n\n")
                // 保存到相册
                saveImageToGallery(screenshot)
                print("\n\nsave at ${System.currentTimeMillis() - start}\n\n")

            } else {
                print("\n\ncapture fail at ${System.currentTimeMillis() - start}\n\n")
                showErrorDialog("invalid h/w: width $captureWidth, height $captureHeight")
            }


        }


    }

    private fun saveImageToGallery(bitmap: Bitmap) {
        val contentValues = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "render_example_screenshot_${System.currentTimeMillis()}.png")
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/Screenshots")
        }

        // insert creates the MediaStore entry under Pictures/Screenshots, and the timestamp in the
        // display name keeps repeated saves distinct. A null URI leads to the failure dialog.
        val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
        uri?.let {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            contentResolver.openOutputStream(it)?.use { outputStream ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                showErrorDialog("Screenshot saved to gallery.")
            }
        } ?: showErrorDialog("Failed to save screenshot.")
    }

    @Composable
    fun WebViewScreen(modifier: Modifier = Modifier) {

        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    // This static switch enables remote debugging for every WebView in the
                    // process, not just this one.
                    WebView.setWebContentsDebuggingEnabled(true)
                    setInitialScale(100)
                    settings.javaScriptEnabled = true
                    // Sends page console output to Logcat under the tag WebView. Returning true
                    // marks each message as handled.
                    webChromeClient = object : WebChromeClient() {
                        override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                            val logLevel = consoleMessage.messageLevel()
                            val line = consoleMessage.lineNumber()
                            val message = consoleMessage.message()
                            Log.d("WebView", "[$logLevel] index.html:$line -> $message")
                            return true  // 返回true表示已处理该消息
                        }
                    }
                    // Page scripts see only the @JavascriptInterface methods below, as
                    // window.Android.
                    addJavascriptInterface(this@TestWebView_ks, "Android")
                    setBackgroundColor(Color.TRANSPARENT)
                    setLayerType(View.LAYER_TYPE_HARDWARE, null)
                    with(settings) {
                        // 启用DOM存储
                        domStorageEnabled = true
                        // LOAD_NO_CACHE makes every load fetch its resources instead of using
                        // cached copies.
                        cacheMode = WebSettings.LOAD_NO_CACHE
                        allowFileAccess = true
                        allowContentAccess = true
                        useWideViewPort = true
                        loadWithOverviewMode = true

                        // 启用JavaScript和DOM存储
                        domStorageEnabled = true
                        allowFileAccessFromFileURLs = true
                        allowUniversalAccessFromFileURLs = false
                        databaseEnabled = true

                    }


                    // imagePath joins the app-specific DCIM directory with
                    // Constant.SCREENSHOT_PATH and is placed unencoded into the query string
                    // below.
                    val imagePath = "${this@TestWebView_ks.getExternalFilesDir(
                        Environment.DIRECTORY_DCIM)}${Constant.SCREENSHOT_PATH}"
                    val jsonPath = "${this@TestWebView_ks.getExternalFilesDir(
                        Environment.DIRECTORY_DCIM)}${Constant.JSON_PATH}"
                    val htmlPath = "${this@TestWebView_ks.getExternalFilesDir(
                        Environment.DIRECTORY_DCIM)}${Constant.INDEX_HTML}"
                    // The page comes from the APK assets and gets rdr_json=input_dict.json, an
                    // image size of 1080 by 2115, and its render and client options as query
                    // parameters.
                    val url = "file:///android_asset/index.html?inpainted_image=$imagePath&fill_container_policy=quality&rdr_json=input_dict.json&im_w=1080&im_h=2115&debug=true&render_mode=entire-page&use_font_selector=false&client_type=dmt_android"


                    loadUrl(url)


                }
            },
            modifier = modifier.fillMaxSize()

        )
    }

    /**
     * Runs on the WebView's JavaScript bridge thread, not the main thread, and returns the text
     * held by SharedPreferencesUtil.
     */
    @JavascriptInterface
    fun getTranslatedText(): String {
        return SharedPreferencesUtil.getTranslatedText()

    }

    /**
     * Page callback that signals the end of rendering. It only logs the flag it receives.
     */
    @JavascriptInterface
    fun renderingFinish(isRenderFinish: Boolean) {
        Log.d(TAG, "11111渲染结束调用Android原生方法：$isRenderFinish")

    }

}
