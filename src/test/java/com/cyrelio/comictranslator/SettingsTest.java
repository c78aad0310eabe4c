/*
 * Tests the advanced settings screen, SourceSettingsActivity, opened through
 * SourcesTest.openFromMine with a new user signed in for each test. Changes are made with the
 * screen's own seek bars, switches and spinner, then saved with the title's save button or through
 * the leave dialog. Results are checked in the server's per-user Mobile config and in
 * SharedPreferencesUtil's local device config. The debug tests watch LogManager's files and its
 * executor. The calibration tests feed a drawn screen image through ShadowMediaProjection while
 * alternating service runs with looper time.
 */
package com.cyrelio.comictranslator;

import static com.cyrelio.comictranslator.SourcesTest.clickDialogButton;
import static com.cyrelio.comictranslator.SourcesTest.clickTitleSave;
import static com.cyrelio.comictranslator.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyrelio.comictranslator.Service.CalibrationCaptureService;
import com.cyrelio.comictranslator.model.local.LocalDeviceConfig;
import com.cyrelio.comictranslator.model.local.MobileConfig;
import com.cyrelio.comictranslator.ui.SourceSettingsActivity;
import com.cyrelio.comictranslator.utils.LogManager;
import com.cyrelio.comictranslator.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.ExecutorService;

import standin.ShadowMediaProjection;
import standin.StandInServer;
import standin.SystemServices;

/** Advanced settings, reached from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private StandInServer server;
    /** A new user for each test: the stand-in keeps its configs for the whole run. */
    private final String user = "set" + System.nanoTime();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.get();
        SourcesTest.signIn(server, user, null);
    }

    private static void release(SeekBar seek, int progress) {
        seek.setProgress(progress);
        // setProgress alone does not end a drag, so the stop-tracking callback that a finger lift
        // would send is called through the shadow's listener.
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
    }

    private MobileConfig cloudConfig() {
        // userConfig gives null until a config has been saved for the user, which the discard test
        // relies on.
        return JSON.parseObject(server.userConfig(user, "Mobile"), MobileConfig.class);
    }

    @Test
    public void changedSettingsAreSavedToTheCloudAndLocally() {
        Intent intent = SourcesTest.openFromMine(R.id.item_ocr);
        Activity activity = Robolectric.buildActivity(SourceSettingsActivity.class, intent).setup().get();
        activity.findViewById(R.id.filter_onomatopoeic_words_switch).performClick();
        // Progress values map to the saved numbers checked below: 65 and 35 become thresholds 0.65
        // and 0.35, and detect-size step 4 becomes 1280.
        release(activity.findViewById(R.id.detector_seek), 65);
        release(activity.findViewById(R.id.recognizer_seek), 35);
        release(activity.findViewById(R.id.detect_size_seek), 4);
        ((Spinner) activity.findViewById(R.id.upload_image_format_spinner)).setSelection(1);
        // Spinner position 1 above is saved as WEBP, while quality 70 is kept as the number
        // itself.
        release(activity.findViewById(R.id.upload_image_quality_seek), 70);
        // 100 ms lets the label's update run before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("70", ((TextView) activity.findViewById(R.id.upload_quality_value_tv)).getText().toString());

        clickTitleSave(activity);
        waitUntil("cloud save", () -> "云端配置保存成功".equals(ShadowToast.getTextOfLatestToast()));
        MobileConfig cloud = cloudConfig();
        // The switch started on, so one click turned filtering off.
        assertFalse(cloud.isFilterOnoWords());
        assertEquals(0.65, cloud.getDetector_conf_threshold(), 1e-6);
        assertEquals(0.35, cloud.getRecognizer_conf_threshold(), 1e-6);
        assertEquals(1280, cloud.getDetect_size());
        // The locally stored mobile config, read with "test", carries the same detect size.
        assertEquals(1280, SharedPreferencesUtil.getUserMobileConfig("test").getDetect_size());
        LocalDeviceConfig local = SharedPreferencesUtil.getLocalDeviceConfig();
        assertEquals("WEBP", local.getUploadImageFormat());
        assertEquals(70, local.getUploadImageQuality());
        // nothing left unsaved: back leaves at once
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        Activity again = Robolectric.buildActivity(SourceSettingsActivity.class, intent).setup().get();
        // A rebuilt screen reads back the saved thresholds.
        assertEquals(65, ((SeekBar) again.findViewById(R.id.detector_seek)).getProgress());
        assertEquals(35, ((SeekBar) again.findViewById(R.id.recognizer_seek)).getProgress());
    }

    @Test
    public void leavingWithChangesAsksAndSavesOrDiscards() {
        Intent intent = SourcesTest.openFromMine(R.id.item_ocr);
        Activity activity = Robolectric.buildActivity(SourceSettingsActivity.class, intent).setup().get();
        release(activity.findViewById(R.id.detect_size_seek), 2);
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The leave dialog lists the changed groups as bullet lines; a detect-size change shows up
        // under the bullet checked here.
        String content = ((TextView) dialog.findViewById(R.id.content_dialog)).getText().toString();
        assertTrue(content, content.contains("• 识别参数"));
        clickDialogButton(R.id.btn1_dialog); // 不保存
        assertTrue(activity.isFinishing());
        // Discarding leaves nothing on the server.
        assertNull(server.userConfig(user, "Mobile"));

        Activity again = Robolectric.buildActivity(SourceSettingsActivity.class, intent).setup().get();
        // Step 6 is the untouched value, so the discarded step 2 was not kept locally either.
        assertEquals(6, ((SeekBar) again.findViewById(R.id.detect_size_seek)).getProgress());
        release(again.findViewById(R.id.detect_size_seek), 2);
        again.onBackPressed();
        clickDialogButton(R.id.btn2_dialog); // 保存
        // Saving finishes asynchronously before the screen closes, so finishing is polled.
        waitUntil("saved and closed", again::isFinishing);
        // Step 2 is saved as 1024.
        assertEquals(1024, cloudConfig().getDetect_size());
    }

    @Test
    public void debugSwitchTurnsFileLoggingOnAndOffAndLogsCanBeViewedAndCleared() throws Exception {
        Intent intent = SourcesTest.openFromMine(R.id.item_ocr);
        Activity activity = Robolectric.buildActivity(SourceSettingsActivity.class, intent).setup().get();
        LogManager logs = LogManager.getInstance(activity);
        activity.findViewById(R.id.debug_mode_switch).performClick();
        // Switching debug on starts file logging at once, before any save.
        assertTrue(logs.isLogging());
        File[] before = logs.getLogFiles();
        // log files are named by the second: let the restarted one get a name no old file had
        String newest = Arrays.stream(before).map(File::getName).max(String::compareTo).orElse("");
        // Names are fixed-width, zero-padded dates, so string order is time order; orElse("") lets
        // any name win when there were no files.
        waitUntil("a later second", () -> new SimpleDateFormat("'app_log_'yyyyMMdd_HHmmss'.txt'").format(new Date()).compareTo(newest) > 0);

        activity.findViewById(R.id.clear_logs_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // in debug mode logging starts again in a new file
        waitUntil("logs cleared", () -> "日志记录系统已重新启动".equals(ShadowToast.getTextOfLatestToast()));
        // Every old file is gone, and exactly one new file was opened by the restarted logging.
        assertTrue(Arrays.stream(before).noneMatch(File::exists));
        File[] after = logs.getLogFiles();
        assertEquals(1, after.length);

        activity.findViewById(R.id.view_logs_btn).performClick();
        String listing = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The listing must name both the log directory and the new file.
        assertTrue(listing, listing.contains(logs.getLogDirectoryPath()) && listing.contains(after[0].getName()));

        // a log line still queued would open a file again: let the log's worker write them first
        ReflectionHelpers.<ExecutorService>getField(logs, "executorService").submit(() -> { }).get();
        activity.findViewById(R.id.debug_mode_switch).performClick();
        assertFalse(logs.isLogging());
        clickTitleSave(activity);
        // Saving after switching off stores debug as off in the local device config.
        assertFalse(SharedPreferencesUtil.getLocalDeviceConfig().isDebug());
    }

    @Test
    public void debugModeSavedOnIsReadAgainAtStart() {
        LocalDeviceConfig config = SharedPreferencesUtil.getLocalDeviceConfig();
        config.setDebug(true);
        SharedPreferencesUtil.saveLocalDeviceConfig(config);
        // Calling onCreate again makes the application read the saved config as it would on a
        // fresh start.
        RuntimeEnvironment.getApplication().onCreate(); // the app starts again
        Intent intent = SourcesTest.openFromMine(R.id.item_ocr);
        Activity activity = Robolectric.buildActivity(SourceSettingsActivity.class, intent).setup().get();
        activity.findViewById(R.id.clear_logs_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Any toast with that prefix ends the wait, and the exact check follows, so a different
        // result fails on its text rather than by timing out.
        waitUntil("logs cleared", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("日志记录系统"));
        assertEquals("日志记录系统已重新启动", ShadowToast.getTextOfLatestToast());
    }

    /** The device's screen: transparent outside the given content rectangle. */
    private static Bitmap screen(int left, int top, int right, int bottom) {
        int w = width(), h = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
        Bitmap image = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // A new ARGB_8888 bitmap starts fully transparent; only the content rectangle, cut to the
        // screen size, is painted white.
        for (int y = top; y < Math.min(h, bottom); y++)
            for (int x = left; x < Math.min(w, right); x++) image.setPixel(x, y, Color.WHITE);
        return image;
    }

    private static int width() {
        return RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
    }

    /** Consent, capture through the device's capture service, calibration; returns the screen. */
    private static SourceSettingsActivity calibrate(Bitmap screen) {
        // Set first so the capture that follows returns this image.
        ShadowMediaProjection.setScreenImage(screen);
        Intent intent = SourcesTest.openFromMine(R.id.item_ocr);
        SourceSettingsActivity activity = Robolectric.buildActivity(SourceSettingsActivity.class, intent).setup().get();
        activity.findViewById(R.id.screen_offset_calibration_btn).performClick();
        // The calibration button asks for capture consent, answered here with RESULT_OK.
        Intent consent = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(consent, Activity.RESULT_OK, new Intent());
        // Service runs alternate with main-looper time so that work each side posts for the other
        // is carried out; by the end the capture service has stopped, as the first calibration
        // test checks.
        SystemServices.run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        SystemServices.run();
        shadowOf(Looper.getMainLooper()).idle();
        SystemServices.run();
        return activity;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void calibrationCapturesTheScreenAndTheResultIsSaved() {
        int w = width(), h = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
        // content inset 6 px left and right, 10 px from the top and 30 from the bottom
        SourceSettingsActivity activity = calibrate(screen(6, 10, w - 6, h - 30));
        TextView value = activity.findViewById(R.id.screen_offset_calibration_value);
        assertEquals("重新校准", ((TextView) activity.findViewById(R.id.screen_offset_calibration_btn)).getText().toString());
        assertTrue(value.getText().toString(), value.getText().toString().contains("偏移(6, "));
        assertFalse(SystemServices.isRunning(CalibrationCaptureService.class));

        clickTitleSave(activity);
        LocalDeviceConfig saved = SharedPreferencesUtil.getLocalDeviceConfig();
        assertTrue(saved.isScreenOffsetCalibrated());
        assertEquals(6, saved.getScreenOffsetX());
        assertEquals(10, saved.getScreenOffsetY()); // the content starts below the top band
        // Scale is content size over screen size: with 6 px cut from each side the width is w -
        // 12, so a 320 px screen would give 308 / 320 = 0.9625; the height loses 10 + 30 = 40.
        assertEquals((double) (w - 12) / w, saved.getScreenScaleX(), 1e-9);
        assertEquals("the whole screen height is captured", (double) (h - 40) / h, saved.getScreenScaleY(), 1e-9);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w100dp-h2300dp-mdpi")
    public void calibrationResultOutOfRangeIsRejected() {
        // a small spot in the middle of a tall screen: more than 1000 px above and below it
        SourceSettingsActivity activity = calibrate(screen(40, 1100, 60, 1120));
        // With mdpi one dp is one pixel, so the screen is 100 by 2300 px, and the spot leaves 1100
        // px above it and 1180 below.
        assertEquals("校准结果异常，请重试", ShadowToast.getTextOfLatestToast());
        // The button keeps its first-calibration label and nothing counts as changed, so back
        // leaves without the leave dialog.
        assertEquals("立即校准", ((TextView) activity.findViewById(R.id.screen_offset_calibration_btn)).getText().toString());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertFalse(SharedPreferencesUtil.getLocalDeviceConfig().isScreenOffsetCalibrated());
    }
}
