package com.cyrelio.comictranslator;

import static com.cyrelio.comictranslator.TestSupport.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;

import com.alibaba.fastjson.JSON;
import com.cyrelio.comictranslator.Service.ScreenRecorder;
import com.cyrelio.comictranslator.model.received.LoginDto;
import com.cyrelio.comictranslator.ui.MainActivity;
import com.cyrelio.comictranslator.utils.PermissionManager;
import com.cyrelio.comictranslator.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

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

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenTranslationTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.get();
        server.addUser("reader", "secret1", "13800000001", "reader@example.com");
        PermissionManager.clearPermissionCache();
        // a session saved by an earlier sign-in, as the app finds it when it starts
        String json = post("login", "{\"User\":\"reader\",\"Password\":\"secret1\",\"Type\":0}");
        LoginDto dto = JSON.parseObject(JSON.parseObject(json).getString("Result"), LoginDto.class);
        SharedPreferencesUtil.saveUserInfo(dto);
        MyApplication.loginDto = SharedPreferencesUtil.getUserInfo();
    }

    @Test
    public void explore() throws Exception {
        server.grantPack("reader", "漫画翻译月卡", 30);
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("home", () -> home.findViewById(R.id.open_translator_iv) != null && home.findViewById(R.id.open_translator_iv).isShown());
        home.findViewById(R.id.open_translator_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("dialog " + d);
        d.findViewById(R.id.btn2_dialog).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(home).peekNextStartedActivityForResult().intent;
        System.out.println("started " + settings);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(home).receiveResult(settings, Activity.RESULT_CANCELED, null);
        waitUntil("consent asked", () -> {
            Intent i = shadowOf(home).peekNextStartedActivity();
            return i != null && i != settings && !Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(i.getAction());
        });
        Intent consent = shadowOf(home).getNextStartedActivity();
        System.out.println("consent " + consent);
        shadowOf(home).receiveResult(consent, Activity.RESULT_OK, new Intent());
        SystemServices.run();
        System.out.println("recorder running " + SystemServices.isRunning(ScreenRecorder.class));
        waitUntil("ball", () -> findWindow(R.id.float_button_iv) != null);
        System.out.println("views " + windows());
        ShadowMediaProjection.setScreenImage(page());
        View ball = findWindow(R.id.float_button_iv).findViewById(R.id.float_button_iv);
        int[] loc = new int[2];
        ball.getLocationOnScreen(loc);
        System.out.println("ball at " + loc[0] + "," + loc[1] + " " + ball.getWidth() + "x" + ball.getHeight());
        ball.performClick();
        ball.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        SystemServices.run();
        waitUntil("overlay", () -> findTag("text_1") != null);
        View t0v = findTag("text_0");
        t0v.getLocationOnScreen(loc);
        System.out.println("text_0 at " + loc[0] + "," + loc[1] + " " + t0v.getWidth() + "x" + t0v.getHeight() + " " + drawnText(t0v));
        View t1v = findTag("text_1");
        t1v.getLocationOnScreen(loc);
        System.out.println("text_1 at " + loc[0] + "," + loc[1] + " " + t1v.getWidth() + "x" + t1v.getHeight() + " " + drawnText(t1v));
    }

    private static Bitmap page() {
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

    private static View findTag(String tag) {
        for (View v : windows()) {
            View f = v.findViewWithTag(tag);
            if (f != null) return f;
        }
        return null;
    }

    private static String drawnText(View v) {
        StringBuilder sb = new StringBuilder();
        Canvas rec = new Canvas(Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                if (paint.getStyle() == Paint.Style.FILL) sb.append(text);
            }
        };
        v.draw(rec);
        return sb.toString();
    }

    private static List<View> windows() {
        return new ArrayList<>(ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews"));
    }

    private static View findWindow(int id) {
        for (View v : windows()) if (v.findViewById(id) != null) return v;
        return null;
    }

    private String post(String api, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + api).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream o = c.getOutputStream()) {
            o.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
