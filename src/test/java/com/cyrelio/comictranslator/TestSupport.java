package com.cyrelio.comictranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.cyrelio.comictranslator.model.received.BaseResult;
import com.cyrelio.comictranslator.model.received.LoginDto;
import com.cyrelio.comictranslator.model.send.SendUserInfo;
import com.cyrelio.comictranslator.net.NetworkWrapper;
import com.cyrelio.comictranslator.utils.SharedPreferencesUtil;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import standin.StandInServer;

/**
 * Waits for work that crosses threads (network calls on Rx's io scheduler, answered on the main
 * looper) by running the main looper until the condition holds.
 */
public final class TestSupport {
    private TestSupport() {
    }

    public static void waitUntil(String what, BooleanSupplier condition) {
        // Waiting gives up after 15 seconds.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // This runs everything posted to the main looper so far, including answers from io
            // threads.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The pause gives background threads time to post their answers.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and waiting stops, so the test fails with the
                // timeout message.
                Thread.currentThread().interrupt();
                break;
            }
        }
        fail("timed out waiting for " + what);
    }

    /**
     * Waits until a main screen started with a session has done its start chain (dictionary, token
     * refresh, configs): its loading dialog is gone. Until then its answers still change the
     * session and the settings.
     */
    public static <T extends Activity> T loaded(T main) {
        // The private field is read by name, so renaming mProgressDialog breaks this; the dialog
        // must exist after setup.
        Dialog loading = ReflectionHelpers.getField(main, "mProgressDialog");
        waitUntil("configs loaded", () -> !loading.isShowing());
        return main;
    }

    /** The last activity of that class started since the last call (earlier ones are passed over). */
    public static Intent waitForStart(Class<?> screen) {
        // A one-element array lets the lambda store its result.
        Intent[] found = new Intent[1];
        waitUntil(screen.getSimpleName() + " started", () -> {
            Intent next;
            // Every start is drained on each pass, so the last matching one wins and the rest are
            // consumed.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (screen.getName().equals(next.getComponent().getClassName())) found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** A session as an earlier login leaves it: saved, and loaded as the application does. */
    public static LoginDto savedSession(String user, String password) {
        SendUserInfo info = new SendUserInfo();
        // Type 0 is the same login type that SourcesTest.signIn sends.
        info.setType(0);
        info.setUser(user);
        info.setPassword(password);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(info));
        BaseResult r = NetworkWrapper.getInstance().getService().login(StandInServer.get().baseUrl() + "login", body).toBlocking().first();
        assertEquals(0, r.getCode());
        // fastjson re-serializes the Result to a string before it is saved.
        SharedPreferencesUtil.saveUserInfo(JSON.toJSONString(r.getResult()));
        MyApplication.loginDto = SharedPreferencesUtil.getUserInfo();
        return MyApplication.loginDto;
    }
}
