/*
 * Gives a new user a pack, turns on the debug flag in the local device config, opens the
 * translator over page() and double-taps it, then checks the debug_images folder and the log
 * files. The OCR debug image is looked up by prefix and awaited until the app's toast names it,
 * and its pixels are then inspected. The log check scans every log file for one line. named and
 * read return null or an empty string instead of throwing, so the waitUntil polls keep retrying
 * while files are missing or half-written.
 */
package com.cyrelio.comictranslator;

import static com.cyrelio.comictranslator.ScreenTranslationTest.doubleTap;
import static com.cyrelio.comictranslator.ScreenTranslationTest.openTranslator;
import static com.cyrelio.comictranslator.ScreenTranslationTest.page;
import static com.cyrelio.comictranslator.ScreenTranslationTest.newUser;
import static com.cyrelio.comictranslator.ScreenTranslationTest.startHome;
import static com.cyrelio.comictranslator.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.cyrelio.comictranslator.model.local.LocalDeviceConfig;
import com.cyrelio.comictranslator.utils.LogManager;
import com.cyrelio.comictranslator.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.ShadowMediaProjection;
import standin.StandInServer;

/** The app's log file, and with debug on the calibrated screenshot and the OCR debug image. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoggingTest {

    @Test
    public void translationIsLoggedAndWithDebugOnLeavesDebugImages() throws Exception {
        StandInServer server = StandInServer.get();
        // The pack is granted before the home screen starts.
        server.grantPack(newUser(server), "漫画翻译月卡", 30);
        LocalDeviceConfig config = SharedPreferencesUtil.getLocalDeviceConfig();
        // The flag is written back through saveLocalDeviceConfig before startHome, so the app
        // finds it in the saved config rather than only in this local copy.
        config.setDebug(true);
        SharedPreferencesUtil.saveLocalDeviceConfig(config);

        Activity home = startHome();
        // Set before the double tap, so the screen capture the translator makes returns page().
        ShadowMediaProjection.setScreenImage(page());
        doubleTap(openTranslator(home));

        File images = new File(home.getExternalFilesDir(null), "debug_images");
        // the file is there while it is still being written: the app says when it is saved
        waitUntil("the debug image", () -> named(images, "debug_ocr_") != null
                && ShadowToast.showedToast("调试图片已保存: " + named(images, "debug_ocr_").getName()));
        // This file has no wait of its own; it is checked only after the wait on the OCR image has
        // passed.
        assertTrue(named(images, "calibrated_") != null);
        Bitmap debug = BitmapFactory.decodeFile(named(images, "debug_ocr_").getPath());
        assertEquals(320, debug.getWidth());
        int edge = debug.getPixel(120, 99); // top edge of the first block, outlined in red
        // The hex colour is the failure message, so a failing run shows the pixel actually found.
        assertTrue(Integer.toHexString(edge), Color.red(edge) > 200 && Color.green(edge) < 80 && Color.blue(edge) < 80);

        // A one-element array, because the lambda may only capture effectively final locals and
        // must still hand back the line it found.
        String[] entry = new String[1];
        waitUntil("the log file", () -> {
            for (File f : LogManager.getInstance().getLogFiles()) {
                for (String line : read(f).split("\n")) {
                    // The loop does not break, so when several lines match, the last one read
                    // across all files is kept.
                    if (line.contains("D/TranslateFragment") && line.contains("移动端OCR请求开始")) entry[0] = line;
                }
            }
            return entry[0] != null;
        });
        // the entry names the method that logged it
        assertTrue(entry[0], entry[0].contains("TranslateFragment.uploadScreenShot:"));
    }

    private static File named(File dir, String prefix) {
        // listFiles returns null when the folder does not exist yet, which happens before the app
        // writes its first image.
        File[] files = dir.listFiles((d, name) -> name.startsWith(prefix) && name.endsWith(".png"));
        // When several files share the prefix, the first one in listing order is returned, and
        // that order is not specified.
        return files == null || files.length == 0 ? null : files[0];
    }

    private static String read(File f) {
        try {
            return new String(Files.readAllBytes(f.toPath()), "UTF-8");
        } catch (Exception e) {
            // An unreadable or vanished file reads as empty, so it yields no match and the poll
            // simply tries again.
            return "";
        }
    }
}
