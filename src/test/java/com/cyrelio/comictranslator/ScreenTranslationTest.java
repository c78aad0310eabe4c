/*
 * Tests screen translation through the floating ball end to end, under Robolectric with native
 * graphics. Before each test a new user is added to the StandInServer and signed in directly over
 * HTTP, so the app starts already logged in. Permission dialogs and screen-capture consent are
 * answered through ShadowActivity results, SystemServices.run() moves started services such as
 * ScreenRecorder along, and ShadowMediaProjection hands the recorder the bitmap drawn by page().
 * The ball, its menu, the error notice and the translated text live in overlay windows, found by
 * reading WindowManagerGlobal's list of views. Taps, animations and server calls finish
 * asynchronously, so steps poll or advance the main looper.
 */
package com.cyrelio.comictranslator;

import static com.cyrelio.comictranslator.TestSupport.loaded;
import static com.cyrelio.comictranslator.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.cyrelio.comictranslator.Service.ScreenRecorder;
import com.cyrelio.comictranslator.fragment.ChargeFragment;
import com.cyrelio.comictranslator.fragment.TranslateFragment;
import com.cyrelio.comictranslator.model.eventbus.ScreenEvent;
import com.cyrelio.comictranslator.model.received.LoginDto;
import com.cyrelio.comictranslator.ui.MainActivity;
import com.cyrelio.comictranslator.utils.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.ShadowMediaProjection;
import standin.StandInServer;
import standin.SystemServices;

/** Screen translation through the floating ball, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenTranslationTest {
    /**
     * Static, so it counts users across the whole run, and each test gets a fresh name and phone
     * number.
     */
    private static int users;
    private StandInServer server;
    private String user;
    /**
     * Set by onScreenEvent; only the first test registers this instance with EventBus, so in the
     * other tests it stays null.
     */
    private ScreenEvent snapshot;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.get();
        user = newUser(server);
    }

    /** The recorder's snapshot, as any subscriber gets it. */
    @Subscribe
    public void onScreenEvent(ScreenEvent event) {
        snapshot = event;
    }

    @Test
    public void translatesTheScreenThroughTheFloatingBall() {
        // The pack is granted with 30 here; userWithoutValidPackIsSentToBuy grants it with 0 for
        // an expired one.
        server.grantPack(user, "漫画翻译月卡", 30);
        // Registering lets onScreenEvent keep the recorder's latest ScreenEvent for the bitmap
        // checks below.
        EventBus.getDefault().register(this);
        Activity home = startHome();
        home.findViewById(R.id.open_translator_iv).performClick();
        idle();
        // Without the overlay permission, opening the translator first shows a tips dialog whose
        // second button sends the user to the system settings.
        Dialog overlayTips = ShadowDialog.getLatestDialog();
        overlayTips.findViewById(R.id.btn2_dialog).performClick();
        idle();
        ShadowActivity.IntentForResult settings = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.intent.getAction());
        // A cancelled result is delivered after the permission is granted, so the flow going on to
        // consent shows that the app checks canDrawOverlays rather than the result code.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(home).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        Intent consent = waitForConsent(home);
        shadowOf(home).receiveResult(consent, Activity.RESULT_OK, new Intent());
        // Runs the service the consent started, after which the ball's window appears.
        SystemServices.run();
        assertTrue(SystemServices.isRunning(ScreenRecorder.class));
        waitUntil("the floating ball", () -> window(R.id.float_button_iv) != null);

        ShadowMediaProjection.setScreenImage(page());
        View ball = window(R.id.float_button_iv).findViewById(R.id.float_button_iv);
        doubleTap(ball);
        // two dark blocks on the page: lines at y 100-108 and 114-122, and one line at y 300-310
        assertAt("text_0", 40, 100, 140, 122);
        assertAt("text_1", 180, 300, 280, 310);
        // drawnText joins the block's lines with no separator, so the two recognised lines read as
        // one string.
        assertEquals("[CHS]文本1-1文本1-2", drawnText(findTag("text_0")));
        assertEquals("[CHS]文本2-1", drawnText(findTag("text_1")));
        // The event carries the raw and the calibrated bitmaps; they must not be recycled once the
        // overlay is drawn, since subscribers may still read them.
        assertFalse("the snapshot's bitmaps stay usable", snapshot.getBitmap().isRecycled() || snapshot.getCalibratedBitmap().isRecycled());
        assertFalse("debug off: no debug images", new File(home.getExternalFilesDir(null), "debug_images").exists());

        tap(ball);
        assertNull("a single tap hides the translation", findTag("text_0"));
        tap(ball);
        assertNotNull("a second tap shows it again", findTag("text_0"));

        // Closing from the close button stops ScreenRecorder, releases every media projection,
        // removes the overlays and resets the home hint text.
        window(R.id.close_button_iv).findViewById(R.id.close_button_iv).performClick();
        SystemServices.run();
        // 600 ms lets the removal posted on the main looper finish before the checks.
        idleFor(600);
        assertFalse(SystemServices.isRunning(ScreenRecorder.class));
        assertEquals(0, ShadowMediaProjection.activeCount());
        assertNull(window(R.id.float_button_iv));
        assertNull(findTag("text_0"));
        assertEquals("点击上方按钮开启漫画翻译功能", ((TextView) home.findViewById(R.id.open_translator_tv)).getText().toString());
    }

    @Test
    public void longPressMenuRetractsAndGoesHome() throws Exception {
        server.grantPack(user, "漫画翻译月卡", 30);
        Activity home = startHome();
        View ball = openTranslator(home);
        View root = window(R.id.float_button_iv);
        // 700 ms on the looper lets the menu beside the ball finish opening, after which the
        // retract button shows.
        idleFor(700);
        assertEquals(View.VISIBLE, root.findViewById(R.id.retract_button_iv).getVisibility());
        root.findViewById(R.id.retract_button_iv).performClick();
        idleFor(600);
        // Retracting hides the menu, the back-home button included; a long press opens it again.
        assertEquals(View.GONE, root.findViewById(R.id.back_home_iv).getVisibility());
        ball.performLongClick();
        idleFor(700);
        assertEquals(View.VISIBLE, root.findViewById(R.id.back_home_iv).getVisibility());
        root.findViewById(R.id.back_home_iv).performClick();
        // The back-home button asks to start MainActivity; the intent is read from the shadow, not
        // launched.
        ComponentName main = shadowOf(home).getNextStartedActivity().getComponent();
        assertEquals(MainActivity.class.getName(), main.getClassName());
        // the running main screen is brought back, not a second one opened
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, home.getPackageManager().getActivityInfo(main, 0).launchMode);
        assertNotNull("going home leaves the ball", window(R.id.float_button_iv));
    }

    @Test
    public void homeViewMadeAgainWorksAndGoingTakesTheBallAway() {
        server.grantPack(user, "漫画翻译月卡", 30);
        Activity home = startHome();
        FragmentManager fragments = ((FragmentActivity) home).getSupportFragmentManager();
        // get() throws if Home has no TranslateFragment, which fails the test before any step.
        Fragment translate = fragments.getFragments().stream().filter(f -> f instanceof TranslateFragment).findFirst().get();
        // Detaching and then attaching rebuilds the fragment's view, so the translator must open
        // from the rebuilt view.
        fragments.beginTransaction().detach(translate).commitNow();
        fragments.beginTransaction().attach(translate).commitNow();
        openTranslator(home);

        fragments.beginTransaction().remove(translate).commitNow();
        SystemServices.run();
        assertNull("no ball left without its screen", window(R.id.float_button_iv));
        assertFalse(SystemServices.isRunning(ScreenRecorder.class));
    }

    @Test
    public void userWithoutValidPackIsSentToBuy() {
        // The overlay permission is given, but no pack has been granted yet.
        ShadowSettings.setCanDrawOverlays(true);
        Activity home = startHome();
        home.findViewById(R.id.open_translator_iv).performClick();
        Dialog buy = waitForDialog("服务权限");
        // The first button closes the buy dialog; the second, tried after the pack has expired,
        // opens the recharge tab.
        buy.findViewById(R.id.btn1_dialog).performClick();

        server.grantPack(user, "漫画翻译月卡", 0); // expired
        home.findViewById(R.id.open_translator_iv).performClick();
        buy = waitForDialog("服务权限");
        buy.findViewById(R.id.btn2_dialog).performClick();
        idle();
        // peekNextStartedActivity only looks, so a consent request, had one been started, would
        // show here without being consumed.
        assertNull("no screen-capture consent is asked", shadowOf(home).peekNextStartedActivity());
        assertNull(window(R.id.float_button_iv));
        boolean rechargeShown = false;
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            // Any visible ChargeFragment among Home's fragments sets the flag, and the OR keeps it
            // set.
            rechargeShown |= f instanceof ChargeFragment && f.isVisible();
        }
        assertTrue(rechargeShown);
    }

    @Test
    public void refusedConsentStartsNoRecorder() {
        server.grantPack(user, "漫画翻译月卡", 30);
        ShadowSettings.setCanDrawOverlays(true);
        Activity home = startHome();
        home.findViewById(R.id.open_translator_iv).performClick();
        shadowOf(home).receiveResult(waitForConsent(home), Activity.RESULT_CANCELED, null);
        SystemServices.run();
        idle();
        assertEquals("屏幕录制权限被拒绝", ShadowToast.getTextOfLatestToast());
        assertFalse(SystemServices.isRunning(ScreenRecorder.class));
        assertNull(window(R.id.float_button_iv));
    }

    @Test
    public void ocrErrorsShowOnTheBallAndAnInferenceFailureIsRetriedOnce() {
        server.grantPack(user, "漫画翻译月卡", 30);
        Activity home = startHome();
        View ball = openTranslator(home);

        // failNext queues a failing answer for the next mobile_ocr call with the given code and
        // message; with code 4 the ball shows the app's own OCR failure text, not the server's
        // message.
        server.failNext("mobile_ocr", 4, "图片解析失败");
        ShadowMediaProjection.setScreenImage(page());
        doubleTap(ball);
        assertEquals("OCR识别失败，请重试", errorNotice());
        assertNull(findTag("text_0"));
        // The notice hides itself after 1.5 s, so 1.6 s of looper time must remove its window.
        idleFor(1600);
        assertNull("the notice hides itself", window(R.id.error_message_tv));

        // One code-400 failure: the app's single retry gets a normal answer, so the translation
        // still appears.
        server.failNext("mobile_ocr", 400, "请求推理服务失败");
        ShadowMediaProjection.setScreenImage(page());
        doubleTap(ball);
        waitUntil("the retried translation", () -> findTag("text_1") != null);

        // Two failures in a row use up the retry, so the server's message is shown on the ball
        // instead.
        server.failNext("mobile_ocr", 400, "请求推理服务失败");
        server.failNext("mobile_ocr", 400, "请求推理服务失败");
        ShadowMediaProjection.setScreenImage(page());
        doubleTap(ball);
        assertEquals("请求推理服务失败", errorNotice());
        assertNull("no second retry", findTag("text_0"));
    }

    // ---------------------------------------------------------------- the user's steps

    /** A new user on the stand-in server, signed in on this device. */
    static String newUser(StandInServer server) throws Exception {
        // The prefix increment makes the first user screen1, with phone 1380000 followed by 0001
        // (13800000001); the count is padded to four digits.
        String user = "screen" + (++users);
        server.addUser(user, "secret1", String.format("1380000%04d", users), user + "@example.com");
        signIn(server, user, "secret1");
        return user;
    }

    /** A session saved by an earlier sign-in, as the app finds it when it starts. */
    static void signIn(StandInServer server, String user, String password) throws Exception {
        // The login endpoint is called directly with HttpURLConnection, without going through the
        // login screen.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "login").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream o = c.getOutputStream()) {
            // The body is built by concatenation with no escaping, so user and password must not
            // contain quotes or backslashes.
            o.write(("{\"User\":\"" + user + "\",\"Password\":\"" + password + "\",\"Type\":0}").getBytes(StandardCharsets.UTF_8));
        }
        String answer;
        try (InputStream in = c.getInputStream()) {
            answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Result holds the login data as a JSON string inside the answer, so it is parsed a second
        // time into LoginDto, then saved where the app reads its session at start.
        SharedPreferencesUtil.saveUserInfo(JSON.parseObject(JSON.parseObject(answer).getString("Result"), LoginDto.class));
        // Read back through SharedPreferencesUtil, so MyApplication holds what was saved.
        MyApplication.loginDto = SharedPreferencesUtil.getUserInfo();
    }

    /** Launches the app and waits until Home has its configuration. */
    static Activity startHome() {
        Activity home = loaded(Robolectric.buildActivity(MainActivity.class).setup().get());
        // The source label shows this text only once Home has its configuration, so it serves as
        // the ready signal.
        waitUntil("home", () -> "团子".equals(((TextView) home.findViewById(R.id.translation_source_selection_tv)).getText().toString()));
        return home;
    }

    /** Opens the translator with the overlay permission already given and consents to capture. */
    static View openTranslator(Activity home) {
        ShadowSettings.setCanDrawOverlays(true);
        home.findViewById(R.id.open_translator_iv).performClick();
        shadowOf(home).receiveResult(waitForConsent(home), Activity.RESULT_OK, new Intent());
        SystemServices.run();
        waitUntil("the floating ball", () -> window(R.id.float_button_iv) != null);
        // window() returns the root of the overlay, so the ball itself is looked up inside it.
        return window(R.id.float_button_iv).findViewById(R.id.float_button_iv);
    }

    static Intent waitForConsent(Activity home) {
        // Polling with peek leaves the result request in place for the get that follows.
        waitUntil("the screen-capture consent", () -> shadowOf(home).peekNextStartedActivityForResult() != null);
        return shadowOf(home).getNextStartedActivityForResult().intent;
    }

    /** Double tap: the snapshot goes through the recorder and the stand-in's OCR. */
    static void doubleTap(View ball) {
        // Two clicks with no time between them count as a double tap. After 350 ms of looper time
        // the ball has settled the taps, as tap() also relies on. The service run then lets the
        // recorder capture the screen and send the snapshot.
        ball.performClick();
        ball.performClick();
        idleFor(350);
        SystemServices.run();
    }

    static void tap(View ball) {
        ball.performClick();
        idleFor(350);
    }

    /** A page with two dark text blocks on white, the size of the test screen. */
    static Bitmap page() {
        // 320 by 470 px, white, with three black bars: two 8 px high with a 6 px gap at x 40-140,
        // and one 10 px high at x 180-280.
        Bitmap b = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.WHITE);
        Paint p = new Paint();
        p.setColor(Color.BLACK);
        c.drawRect(40, 100, 140, 108, p);
        c.drawRect(40, 114, 140, 122, p);
        c.drawRect(180, 300, 280, 310, p);
        return b;
    }

    // ---------------------------------------------------------------- what is on the screen

    static void assertAt(String tag, int left, int top, int right, int bottom) {
        // Waits for the tag, since the text view appears only after the OCR reply.
        waitUntil(tag, () -> findTag(tag) != null);
        View v = findTag(tag);
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        String where = tag + " at " + at[0] + "," + at[1] + " " + v.getWidth() + "x" + v.getHeight();
        // Each corner must lie within 3 px of the expected one; text_0 at 41,99 sized 100x23
        // passes, its bottom-right at 141,122.
        assertTrue(where, Math.abs(at[0] - left) <= 3 && Math.abs(at[1] - top) <= 3);
        assertTrue(where, Math.abs(at[0] + v.getWidth() - right) <= 3 && Math.abs(at[1] + v.getHeight() - bottom) <= 3);
    }

    /** The text a view draws (filled, without spaces). */
    static String drawnText(View v) {
        StringBuilder sb = new StringBuilder();
        // The canvas subclass records text instead of drawing it. Only FILL-style calls are kept,
        // so stroke-style text such as outlines is left out, and spaces are removed.
        v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                if (paint.getStyle() == Paint.Style.FILL) sb.append(text.replace(" ", ""));
            }
        });
        return sb.toString();
    }

    /**
     * The error notice's text. The notice hides itself after 1.5 s, and while the ball animates
     * Robolectric's clock runs ahead with each frame: the looper is run a task at a time to see it.
     */
    static String errorNotice() {
        // The deadline uses wall-clock time because the looper clock does not move while the loop
        // waits. Running one task at a time, instead of idle(), keeps the looper clock from
        // jumping past the 1.5 s after which the notice removes itself. While the looper is idle,
        // the loop sleeps so background threads can post the OCR reply.
        long end = System.currentTimeMillis() + 15000;
        while (window(R.id.error_message_tv) == null && System.currentTimeMillis() < end) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        assertNotNull("the error notice", window(R.id.error_message_tv));
        return ((TextView) window(R.id.error_message_tv).findViewById(R.id.error_message_tv)).getText().toString();
    }

    static Dialog waitForDialog(String title) {
        waitUntil("dialog " + title, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && title.equals(((TextView) d.findViewById(R.id.title_dialog)).getText().toString());
        });
        return ShadowDialog.getLatestDialog();
    }

    static List<View> windows() {
        // mViews is a private field read by reflection; the copy lets callers loop over it while
        // windows are added or removed.
        return new ArrayList<>(ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews"));
    }

    /** The window holding a view with this id, if one is shown. */
    static View window(int id) {
        // Returns the whole overlay window, the first one that holds the id, so callers look the
        // view up again inside it.
        for (View w : windows()) if (w.findViewById(id) != null) return w;
        return null;
    }

    static View findTag(String tag) {
        for (View w : windows()) {
            // Searches the windows in order and returns the first view with the tag.
            View v = w.findViewWithTag(tag);
            if (v != null) return v;
        }
        return null;
    }

    static void idle() {
        // idle() runs only tasks already due; idleFor also advances the looper clock and runs the
        // delayed tasks that fall due.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
