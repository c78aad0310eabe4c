/*
 * Robolectric tests that drive screens and helpers directly, each by an intent or through its own
 * public calls. The screens covered are the translation web view, the floating-button test screen
 * and the permission test screen; the other subjects are the floating-button service, the bitmap
 * and window renderers, the OCR response classes and the screen coordinate mapper. setUp turns the
 * overlay permission off before every test, so tests that need it must grant it themselves.
 * Overlays are checked through the windows recorded by ShadowWindowManagerImpl. The image tests
 * write a white PNG into the DCIM files directory and save translation JSON through
 * SharedPreferencesUtil before rendering.
 */
package com.cyrelio.comictranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;


import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrelio.comictranslator.Service.FloatButtonService;
import com.cyrelio.comictranslator.Service.ScreenRecorder;
import com.cyrelio.comictranslator.model.OcrResponseBuilder;
import com.cyrelio.comictranslator.model.OcrResponseHandler;
import com.cyrelio.comictranslator.model.local.LocalDeviceConfig;
import com.cyrelio.comictranslator.model.received.mangaocr.ItemMangaOcrData;
import com.cyrelio.comictranslator.model.received.mangaocr.ItemTextBlock;
import com.cyrelio.comictranslator.ui.PermissionTestActivity;
import com.cyrelio.comictranslator.ui.TestFloatButtonActivity;
import com.cyrelio.comictranslator.ui.TranslatorWebViewActivity;
import com.cyrelio.comictranslator.utils.NativeRenderer;
import com.cyrelio.comictranslator.utils.PermissionManager;
import com.cyrelio.comictranslator.utils.ScreenCoordinateMapper;
import com.cyrelio.comictranslator.utils.ScreenOverlayRenderer;
import com.cyrelio.comictranslator.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

/**
 * Screens and classes nothing in the app opens: each started by intent or through its own
 * public calls.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtrasTest {
    private Application app;

    @Before
    public void setUp() {
        // The returned instance is not kept here; only the call itself is needed.
        StandInServer.get();
        app = RuntimeEnvironment.getApplication();
        // Tests that need overlays set this back to true before building anything that checks it.
        ShadowSettings.setCanDrawOverlays(false);
    }

    // ---- TranslatorWebViewActivity

    @Test
    public void translatorWebViewLoadsRendererPageWithSizeAndBridge() throws Exception {
        // An empty block list and an empty text list are enough, because the bridge check below
        // compares against whatever string is saved here.
        SharedPreferencesUtil.setTranslatedText("{\"text_block\":[],\"translated_text\":[]}");
        // These two extras reappear in the loaded URL as im_w and im_h.
        Intent intent = new Intent(app, TranslatorWebViewActivity.class).putExtra("width", 720).putExtra("height", 1280);
        TranslatorWebViewActivity activity = Robolectric.buildActivity(TranslatorWebViewActivity.class, intent).setup().get();
        WebView wv = activity.findViewById(R.id.translate_wv);
        ShadowWebView shadow = shadowOf(wv);

        // The URL is the bundled index.html with query parameters. The first is the screenshot
        // path under the app's DCIM files directory, and the image size follows later, so the
        // checks match fragments rather than the whole string.
        String url = shadow.getLastLoadedUrl();
        String dcim = activity.getExternalFilesDir(Environment.DIRECTORY_DCIM).toString();
        assertTrue(url, url.startsWith("file:///android_asset/index.html?inpainted_image=" + dcim + Constant.SCREENSHOT_PATH + "&"));
        assertTrue(url, url.contains("&im_w=720&im_h=1280&"));
        // Confirms that the asset named in the URL is packaged and not empty.
        try (InputStream page = activity.getAssets().open("index.html")) {
            assertTrue(page.read() > 0);
        }
        assertTrue(wv.getSettings().getJavaScriptEnabled());
        // The page's script reads the saved translation through the "Android" bridge.
        assertSame(activity, shadow.getJavascriptInterface("Android"));
        assertEquals(SharedPreferencesUtil.getTranslatedText(), activity.getTranslatedText());
        // Nothing is asserted afterwards, so this only has to complete without throwing.
        activity.renderingFinish(true);
    }

    // ---- TestFloatButtonActivity

    @Test
    public void testFloatButtonShowsBallOpensMenuAndCloses() {
        // Granted before the activity is built, so the click shows the ball rather than asking for
        // permission, as it does in the next test.
        ShadowSettings.setCanDrawOverlays(true);
        TestFloatButtonActivity activity = Robolectric.buildActivity(TestFloatButtonActivity.class).setup().get();
        activity.findViewById(R.id.test_float_btn).performClick();
        // Moves the main looper's clock forward one second, so delayed posts and animations finish
        // before the views are read.
        idleFor(1000);

        View ball = overlayView(R.id.float_button_iv);
        assertNotNull("the ball is shown", ball);
        // The menu buttons sit in the same window as the ball, so they are found from its root
        // view.
        View close = ball.getRootView().findViewById(R.id.close_button_iv);
        assertEquals(View.VISIBLE, close.getVisibility());
        // An alpha of 1 means the menu's show animation has finished.
        assertEquals(1f, close.getAlpha(), 0.01f);

        // Retract hides the menu and keeps the ball; close removes the ball.
        ball.getRootView().findViewById(R.id.retract_button_iv).performClick();
        idleFor(1000);
        assertEquals(View.GONE, close.getVisibility());
        assertNotNull(overlayView(R.id.float_button_iv));
        // A long press on the ball shows the menu again after retract has hidden it.
        ball.performLongClick();
        idleFor(1000);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        idleFor(1000);
        // Once close has run, no recorded window contains the ball id, so overlayView returns
        // null.
        assertNull(overlayView(R.id.float_button_iv));
    }

    @Test
    public void testFloatButtonWithoutOverlayPermissionAsksAndToastsOnRefusal() {
        // Overlay permission is still off from setUp, so the click starts the overlay settings
        // screen for a result.
        TestFloatButtonActivity activity = Robolectric.buildActivity(TestFloatButtonActivity.class).setup().get();
        activity.findViewById(R.id.test_float_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        // The result comes back cancelled while the permission is still off, which leads to the
        // refusal toast and no ball.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先授予悬浮窗权限", ShadowToast.getTextOfLatestToast());
        assertNull(overlayView(R.id.float_button_iv));
    }

    // ---- PermissionTestActivity

    @Test
    public void permissionTestRequestsChecksAndAsksForScreenRecording() throws Exception {
        PermissionTestActivity activity = Robolectric.buildActivity(PermissionTestActivity.class).setup().get();
        TextView status = activity.findViewById(R.id.tv_permission_status);
        // At start the status text reports the overlay permission as not granted.
        assertTrue(status.getText().toString(), status.getText().toString().contains("悬浮窗权限: 未授予"));

        // Without the overlay permission the screen-recording test goes no further.
        activity.findViewById(R.id.btn_test_screen_recorder).performClick();
        // With the overlay permission off, the click stops at this toast and starts nothing.
        assertEquals("权限不足，请先授予必要权限", ShadowToast.getTextOfLatestToast());

        // The user grants everything; the request then reports success and the status follows.
        ShadowSettings.setCanDrawOverlays(true);
        // The last entry, READ_PHONE_STATE, is the one left ungranted in the first round.
        String[] asked = {"android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE",
                "android.permission.ACCESS_WIFI_STATE", "android.permission.MANAGE_EXTERNAL_STORAGE",
                "android.permission.READ_MEDIA_IMAGES", "android.permission.FOREGROUND_SERVICE", "android.permission.VIBRATE",
                "android.permission.WAKE_LOCK", "android.permission.READ_PHONE_STATE"};
        // A device grants only what the manifest declares.
        assertTrue(Arrays.asList(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions).containsAll(Arrays.asList(asked)));
        // The user first grants all but the phone state (checked before, for the status): that is
        // reported once, as partial, and each result is kept.
        assertFalse(PermissionManager.isPermissionGranted(activity, PermissionManager.PermissionType.VIBRATE));
        // copyOf with length minus one drops the last entry, so eight of the nine are granted.
        shadowOf(app).grantPermissions(Arrays.copyOf(asked, asked.length - 1));
        activity.findViewById(R.id.btn_request_permissions).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment tagged "XXPermissions" is handed a result directly: request code 1024, with
        // phone state denied. That is how the partial outcome is produced here.
        activity.getSupportFragmentManager().findFragmentByTag("XXPermissions").onRequestPermissionsResult(1024,
                new String[]{asked[asked.length - 1]}, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("部分权限已授予", ShadowToast.getTextOfLatestToast());
        assertTrue(PermissionManager.isPermissionGranted(activity, PermissionManager.PermissionType.VIBRATE));
        assertFalse(PermissionManager.isPermissionGranted(activity, PermissionManager.PermissionType.PHONE_STATE));

        // All nine are granted now, so the second request ends with no denial, giving the
        // all-granted toast and status text.
        shadowOf(app).grantPermissions(asked);
        activity.findViewById(R.id.btn_request_permissions).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("所有权限已授予", ShadowToast.getTextOfLatestToast());
        assertTrue(status.getText().toString(), status.getText().toString().contains("悬浮窗权限: 已授予\n所有必要权限: 已授予"));

        // Screen recording: consent refused, then given (which starts the recorder service).
        activity.findViewById(R.id.btn_test_screen_recorder).performClick();
        // With every permission held, the button now asks for screen-capture consent through an
        // activity for result.
        Intent consent = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(consent, Activity.RESULT_CANCELED, null);
        assertEquals("屏幕录制权限授予失败: 需要录制权限才能启动截图服务", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.btn_test_screen_recorder).performClick();
        consent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // RESULT_OK with an empty data intent is enough to start ScreenRecorder with the start
        // action checked below.
        shadowOf(activity).receiveResult(consent, Activity.RESULT_OK, new Intent());
        assertEquals("屏幕录制权限授予成功", ShadowToast.getTextOfLatestToast());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ScreenRecorder.class.getName(), service.getComponent().getClassName());
        assertEquals("RecordService:Start", service.getAction());
    }

    // ---- FloatButtonService

    @Test
    public void floatButtonServiceShowsItsButtonWhileRunning() {
        // startCommand(0, 1) passes no flags and start id 1. Creating and starting the service
        // adds exactly one window.
        ServiceController<FloatButtonService> controller = Robolectric.buildService(FloatButtonService.class).create().startCommand(0, 1);
        List<View> views = windowViews();
        assertEquals(1, views.size());
        assertTrue(views.get(0) instanceof Button);
        // the overlay takes no key focus from the app below
        int flags = ((WindowManager.LayoutParams) views.get(0).getLayoutParams()).flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0);
        // Destroying the service removes its window again, leaving none recorded.
        controller.destroy();
        assertTrue(windowViews().isEmpty());
    }

    // ---- NativeRenderer

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void nativeRendererDrawsSavedTranslationOntoImage() throws Exception {
        // A 200x200 all-white image, so any pixel whose red channel is below 128 afterwards was
        // drawn by the renderer.
        String image = screenshot(200, 200);
        // One block from (20,20) to (180,80) with size-40 black text and a white saved background.
        saveTranslation("[{\"block_coordinate\":{\"upper_left\":[20,20],\"lower_right\":[180,80]},\"text_size\":40,"
                + "\"foreground_color\":[0,0,0],\"background_color\":[255,255,255]}]", "Hello");

        Bitmap out = new NativeRenderer(app).renderTranslation(image, SharedPreferencesUtil.getTranslatedText(), 200, 200);
        assertEquals(200, out.getWidth());
        // (21,21) lies just inside the box's corner. It reads 245 grey, not the saved white
        // background.
        assertEquals(Color.rgb(245, 245, 245), out.getPixel(21, 21)); // the block's box (dark text: light box)
        assertEquals(Color.WHITE, out.getPixel(10, 100));             // the image outside it
        // The box holds 160x60 = 9600 pixels. More than 20 dark ones shows that some glyph strokes
        // were drawn, without depending on font shapes.
        assertTrue("text drawn in the box", darkPixels(out, 20, 20, 180, 80) > 20);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void nativeRendererBranches() throws Exception {
        String image = screenshot(200, 200);
        NativeRenderer renderer = new NativeRenderer(app);
        // A vertical block that just fits one column keeps all its characters in that column.
        saveTranslation("[{\"block_coordinate\":{\"upper_left\":[100,20],\"lower_right\":[140,150]},\"is_vertical\":true,"
                + "\"text_size\":40,\"foreground_color\":[0,0,0]}]", "WWW");
        Bitmap out = renderer.renderTranslation(image, SharedPreferencesUtil.getTranslatedText(), 200, 200);
        assertTrue("text drawn in the column", darkPixels(out, 100, 20, 140, 150) > 20);
        assertEquals("nothing drawn left of the block", 0, darkPixels(out, 0, 0, 100, 200));
        // Two columns: the first at the block's right edge, the next left of it, both inside.
        saveTranslation("[{\"block_coordinate\":{\"upper_left\":[100,20],\"lower_right\":[190,150]},\"is_vertical\":true,"
                + "\"text_size\":40,\"foreground_color\":[0,0,0]}]", "WWWWW");
        out = renderer.renderTranslation(image, SharedPreferencesUtil.getTranslatedText(), 200, 200);
        // 150 to 190 is the rightmost 40 pixels, one text size wide.
        assertTrue("first column at the right edge", darkPixels(out, 150, 20, 190, 150) > 20);
        // The second column also stays inside the block, so everything left of x = 100 stays
        // white.
        assertEquals("nothing drawn left of the block", 0, darkPixels(out, 0, 0, 100, 200));

        // A light text colour gets a dark box.
        saveTranslation("[{\"block_coordinate\":{\"upper_left\":[20,20],\"lower_right\":[180,80]},\"text_size\":30,"
                + "\"foreground_color\":[255,255,255]}]", "Hi");
        out = renderer.renderTranslation(image, SharedPreferencesUtil.getTranslatedText(), 200, 200);
        assertEquals(Color.rgb(30, 30, 30), out.getPixel(21, 21));

        // No image, or no translated texts: nothing is rendered.
        assertNull(renderer.renderTranslation(image + ".missing", SharedPreferencesUtil.getTranslatedText(), 200, 200));
        // JSON without a translated_text key also gives null.
        assertNull(renderer.renderTranslation(image, "{\"text_block\":[]}", 200, 200));
    }

    // ---- ScreenOverlayRenderer's window for each block

    @Test
    public void overlayRendererBlockWindowsSitAtTheirBlocksAndAreReplaced() {
        ScreenOverlayRenderer renderer = new ScreenOverlayRenderer(app);
        String json = "{\"text_block\":[{\"block_coordinate\":{\"upper_left\":[20,30],\"lower_right\":[120,80]},"
                + "\"text_size\":20}],\"translated_text\":[\"Hi\"]}";
        // Rendered twice with the same JSON. The second call removes the first call's window, so
        // only one remains.
        renderer.renderTranslationWithWindowManager(json, 200, 200);
        renderer.renderTranslationWithWindowManager(json, 200, 200);
        List<View> views = windowViews();
        assertEquals("the earlier window is gone", 1, views.size());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) views.get(0).getLayoutParams();
        // With top-start gravity, x and y are offsets from the top-left. Here they equal the
        // block's upper_left (20,30) unchanged.
        assertEquals(Gravity.TOP | Gravity.START, params.gravity);
        assertEquals(20, params.x);
        assertEquals(30, params.y);
        // Removes every window the renderer added.
        renderer.forceClearAllOverlays();
        assertTrue(windowViews().isEmpty());
    }

    // ---- OcrResponse, OcrResponseBuilder, OcrResponseHandler

    private static final String BLOCKS = "[{\"block_coordinate\":{\"upper_left\":[1,2],\"lower_right\":[30,40]},"
            + "\"texts\":[\"こんにちは\"],\"text_size\":12,\"is_vertical\":true}]";

    /**
     * Builds a multipart form body from name/value pairs: each pair becomes a boundary line, a
     * Content-Disposition header, a blank line and the value, and a closing boundary ends the
     * body. Arguments must come in pairs, because an odd count makes fields[i + 1] throw. For
     * example, multipart("status", "Success") gives one part plus the closing line.
     */
    private static String multipart(String... fields) {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            body.append("--3f9a0c\r\nContent-Disposition: form-data; name=\"").append(fields[i]).append("\"\r\n\r\n")
                    .append(fields[i + 1]).append("\r\n");
        }
        return body.append("--3f9a0c--\r\n").toString();
    }

    @Test
    public void ocrResponseClassesParseAndBuildAResponse() {
        String raw = multipart("status", "Success", "request_id", "r1", "text_block", BLOCKS);
        ItemMangaOcrData[] got = new ItemMangaOcrData[1];
        // The one-element array lets the lambda hand back the parsed data. The error callback
        // fails the test.
        OcrResponseHandler.handle(raw, (data, response) -> got[0] = data,
                (message, response) -> { throw new AssertionError(message); });
        ItemTextBlock block = got[0].getText_block()[0];
        // Parsed from BLOCKS: lower_right is [30,40], so index 0 is 30.
        assertEquals(30, block.getBlock_coordinate().getLower_right()[0]);
        assertEquals("こんにちは", block.getTexts()[0]);
        assertTrue(block.isIs_vertical());

        StringBuilder calls = new StringBuilder();
        // Parsing happens in the constructor, so onSuccess runs its callback at once and onError
        // runs nothing, leaving "ok".
        OcrResponseBuilder builder = new OcrResponseBuilder(raw)
                .onSuccess(() -> calls.append("ok")).onError(() -> calls.append("error"));
        assertEquals("ok", calls.toString());
        assertEquals(12, builder.getOcrData().getText_block()[0].getText_size());
        // getFormData keeps every raw form field by name, including request_id.
        assertEquals("r1", builder.getOcrResponse().getFormData().get("request_id"));
    }

    @Test
    public void ocrResponseErrors() {
        String[] error = new String[1];
        OcrResponseHandler.OcrErrorCallback onError = (message, response) -> error[0] = message;
        OcrResponseHandler.OcrSuccessCallback onSuccess = (data, response) -> {
            throw new AssertionError("success");
        };

        String failed = multipart("status", "Failed", "message", "quota exhausted");
        OcrResponseHandler.handle(failed, onSuccess, onError);
        // The handler's message carries the status value. The message field is reached through
        // getErrorMessage below.
        assertEquals("OCR识别失败: Failed", error[0]);
        OcrResponseBuilder builder = new OcrResponseBuilder(failed);
        assertFalse(builder.isSuccess());
        assertEquals("quota exhausted", builder.getOcrResponse().getErrorMessage());
        assertNull(builder.getOcrData());

        // A Success status whose text_block is not JSON takes the parse-failure branch.
        OcrResponseHandler.handle(multipart("status", "Success", "text_block", "not json"), onSuccess, onError);
        assertEquals("OCR数据解析失败", error[0]);
        OcrResponseHandler.handle("{\"status\":\"Success\"}", onSuccess, onError);
        // A JSON body with no multipart parts gives an error with this prefix. The rest of the
        // message varies, so only the prefix is checked.
        assertTrue(error[0], error[0].startsWith("OCR响应处理异常"));
    }

    // ---- ScreenCoordinateMapper

    @Test
    public void screenCoordinateMapperMapsAPointWithTheCalibration() {
        // Scale 2.0 and 1.5, offset 10 and -30. A screenshot point maps to the screen by
        // subtracting the offset and then dividing by the scale.
        LocalDeviceConfig config = SharedPreferencesUtil.getLocalDeviceConfig();
        config.setScreenOffsetCalibrated(true);
        config.setScreenScaleX(2.0);
        config.setScreenScaleY(1.5);
        config.setScreenOffsetX(10);
        config.setScreenOffsetY(-30);
        SharedPreferencesUtil.saveLocalDeviceConfig(config);

        ScreenCoordinateMapper mapper = new ScreenCoordinateMapper(app);
        // Worked example: (110 - 10) / 2 = 50 and (120 + 30) / 1.5 = 100. The reverse gives 50 * 2
        // + 10 = 110 and 100 * 1.5 - 30 = 120.
        assertArrayEquals(new int[]{50, 100}, mapper.screenshotToScreen(110, 120));
        assertArrayEquals(new int[]{110, 120}, mapper.screenToScreenshot(50, 100));
        // Rects are left, top, right, bottom, each corner mapped as a point: (210 - 10) / 2 = 100
        // and (270 + 30) / 1.5 = 200.
        assertArrayEquals(new int[]{50, 100, 100, 200}, mapper.mapRectScreenshotToScreen(new int[]{110, 120, 210, 270}));
        assertArrayEquals(new int[]{110, 120, 210, 270}, mapper.mapRectScreenToScreenshot(new int[]{50, 100, 100, 200}));

        // Uncalibrated (seen after refreshConfig): points pass through unchanged.
        config.setScreenOffsetCalibrated(false);
        SharedPreferencesUtil.saveLocalDeviceConfig(config);
        // The mapper holds the config it read at construction, so the save alone changes nothing
        // until refreshConfig.
        assertTrue(mapper.isCalibrated());
        mapper.refreshConfig(app);
        assertFalse(mapper.isCalibrated());
        assertArrayEquals(new int[]{110, 120}, mapper.screenshotToScreen(110, 120));
    }

    // ---- helpers

    private static void assertArrayEquals(int[] expected, int[] actual) {
        org.junit.Assert.assertArrayEquals(expected, actual);
    }

    private static void idleFor(long millis) {
        // Advances the main looper's clock and runs every task that falls due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private List<View> windowViews() {
        // Lists every view added through the app's window manager, which is how the tests count
        // overlays.
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return wm.getViews();
    }

    /**
     * Returns the first view with this id found in any recorded window, or null.
     */
    private View overlayView(int id) {
        for (View root : windowViews()) {
            View view = root.findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private String screenshot(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        // Always the same file name, so each call overwrites the previous image. PNG is lossless,
        // so the quality of 100 has no effect on it.
        File file = new File(app.getExternalFilesDir(Environment.DIRECTORY_DCIM), "screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Saves a translation the way the home screen does after OCR. */
    private static void saveTranslation(String textBlocks, String... translated) {
        ItemMangaOcrData data = new ItemMangaOcrData();
        // fastjson parses the block array into ItemTextBlock objects, and the whole object is
        // saved as one JSON string.
        data.setText_block(JSON.parseArray(textBlocks, ItemTextBlock.class).toArray(new ItemTextBlock[0]));
        data.setTranslated_text(translated);
        SharedPreferencesUtil.setTranslatedText(JSONObject.toJSONString(data));
    }

    /**
     * Counts pixels in the half-open area [left, right) x [top, bottom) whose red channel is below
     * 128. Only red is read, which is enough for black text on white or grey.
     */
    private static int darkPixels(Bitmap bitmap, int left, int top, int right, int bottom) {
        int count = 0;
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                if (Color.red(bitmap.getPixel(x, y)) < 128) {
                    count++;
                }
            }
        }
        return count;
    }
}
