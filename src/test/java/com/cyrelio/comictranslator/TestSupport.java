package com.cyrelio.comictranslator;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/**
 * Waits for work that crosses threads (network calls on Rx's io scheduler, answered on the main
 * looper) by running the main looper until the condition holds.
 */
public final class TestSupport {
    private TestSupport() {
    }

    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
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
        Dialog loading = ReflectionHelpers.getField(main, "mProgressDialog");
        waitUntil("configs loaded", () -> !loading.isShowing());
        return main;
    }
}
