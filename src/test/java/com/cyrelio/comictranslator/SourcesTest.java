/*
 * Robolectric tests that drive the source management screen and the translation test screen
 * against StandInServer, reached by clicking a row on MainActivity's Mine tab. setUp gives each
 * test a user of its own, logs it in over HTTP, stores a PC config holding two keys and saves the
 * session where the app reads it, so every test starts signed in. The tests switch sources on or
 * off, save through the title or the back dialog, and then compare the server's Mobile config with
 * the copy saved on the device. The static helpers are package-private, so other tests in this
 * package can reuse them.
 */
package com.cyrelio.comictranslator;

import static com.cyrelio.comictranslator.TestSupport.loaded;
import static com.cyrelio.comictranslator.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyrelio.comictranslator.model.local.MobileConfig;
import com.cyrelio.comictranslator.model.local.TranslationSource;
import com.cyrelio.comictranslator.model.received.LoginDto;
import com.cyrelio.comictranslator.ui.MainActivity;
import com.cyrelio.comictranslator.ui.SourceManagementActivity;
import com.cyrelio.comictranslator.ui.TranslationTestActivity;
import com.cyrelio.comictranslator.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.StandInServer;

/** Source management and the translation test, reached from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class SourcesTest {
    /**
     * Set in setUp; the tests drive the app against it and also read back the configs it stored.
     */
    private StandInServer server;
    /** A new user for each test: the stand-in keeps its configs for the whole run. */
    private final String user = "src" + System.nanoTime();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.get();
        // keys for 腾讯 and 彩云 saved from the PC client
        signIn(server, user, "{\"tencentAPI\":{\"Key\":\"k\",\"Secret\":\"s\"},\"caiyunAPI\":\"c\"}");
    }

    /** A saved session and, if given, a PC config holding translation keys, as the app finds them. */
    static void signIn(StandInServer server, String user, String pcConfig) throws Exception {
        server.addUser(user, "secret1", null, null);
        // Logs in with plain HttpURLConnection rather than the app's network code, using the same
        // password that addUser was given.
        String json = post(server, "login", "{\"User\":\"" + user + "\",\"Password\":\"secret1\",\"Type\":0}", null);
        // The session sits in the reply's Result field; it is turned back into a JSON string so
        // fastjson can map it onto LoginDto, whose token then authorises the config save.
        LoginDto dto = JSON.parseObject(JSON.parseObject(json).getString("Result"), LoginDto.class);
        if (pcConfig != null) {
            // The PC config goes as a JSON string inside the Config field, so it is escaped a
            // second time on the wire.
            post(server, "save_user_config", JSON.toJSONString(java.util.Map.of("Type", "PC", "Config", pcConfig)), dto.getToken());
        }
        // Saving and reading back through SharedPreferencesUtil gives MyApplication.loginDto the
        // form the app itself would load, not the DTO parsed here.
        SharedPreferencesUtil.saveUserInfo(dto);
        MyApplication.loginDto = SharedPreferencesUtil.getUserInfo();
    }

    /**
     * Posts a UTF-8 JSON body to baseUrl plus the api name and returns the reply as text, sending
     * the token header only when a token is given; getInputStream throws on an HTTP error status,
     * so such a reply fails the test.
     */
    static String post(StandInServer server, String api, String body, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + api).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        if (token != null) c.setRequestProperty("token", token);
        try (OutputStream o = c.getOutputStream()) {
            o.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Starts the app, waits for the configs to load, opens the Mine tab and clicks a row there. */
    static Intent openFromMine(int rowId) {
        // loaded returns only after MainActivity's loading dialog has closed, so the configs are
        // in place before the Mine tab reads them.
        MainActivity main = loaded(Robolectric.buildActivity(MainActivity.class).setup().get());
        ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(2).performClick();
        // Runs the work posted by the tab click so the Mine fragment and its rows exist before a
        // row is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The click goes to the row's inner ll_root view; the returned Intent is the next activity
        // MainActivity asked to start, or null if there was none.
        main.findViewById(rowId).findViewById(R.id.ll_root).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Requires the latest dialog to be showing, clicks the button with that id, then drains the
     * main looper so work posted by the click runs before the caller asserts.
     */
    static void clickDialogButton(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MobileConfig cloudConfig(StandInServer server, String user) {
        return JSON.parseObject(server.userConfig(user, "Mobile"), MobileConfig.class);
    }

    /**
     * Reaches the screen as a user would, checks that the Mine row starts
     * SourceManagementActivity, then builds that activity from the same Intent so its extras are
     * kept.
     */
    private SourceManagementActivity openSources() {
        Intent intent = openFromMine(R.id.item_translate);
        assertEquals(SourceManagementActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SourceManagementActivity.class, intent).setup().get();
    }

    /**
     * Matches rows by their source text; only rows the ListView has laid out are its children, so
     * a row that is not laid out also gives null.
     */
    private static View row(Activity activity, String source) {
        ListView list = activity.findViewById(R.id.source_management_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (source.equals(((TextView) row.findViewById(R.id.translation_source_tv)).getText().toString())) return row;
        }
        return null;
    }

    @Test
    public void switchedSourceIsSavedToTheCloudAfterAskingOnBack() {
        SourceManagementActivity activity = openSources();
        ListView list = activity.findViewById(R.id.source_management_list);
        // Lets the adapter's rows be laid out before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        // only the sources with keys are listed: 团子 (always), 腾讯, 彩云
        assertEquals(3, list.getChildCount());
        assertNull(row(activity, "百度"));

        row(activity, "彩云").findViewById(R.id.translation_source_switch).performClick();
        // Back does not leave at once; it shows a dialog in which btn2 saves.
        activity.onBackPressed();
        clickDialogButton(R.id.btn2_dialog); // 保存
        // The save goes over the network on another thread, so the test polls until the activity
        // finishes instead of checking at once.
        waitUntil("saved and closed", activity::isFinishing);

        // Index 2 of the saved list is the source switched on above; the locally saved copy, read
        // under the key "test", is checked at the same index.
        TranslationSource saved = cloudConfig(server, user).getLocalSourceList().get(2);
        assertEquals("彩云", saved.getSource());
        assertTrue(saved.isOpen());
        assertTrue(SharedPreferencesUtil.getUserMobileConfig("test").getLocalSourceList().get(2).isOpen());
    }

    @Test
    public void discardLeavesWithoutSavingAndNoOpenSourceIsRefused() {
        SourceManagementActivity activity = openSources();
        shadowOf(Looper.getMainLooper()).idle();
        // 团子 is the only open source: switching it off leaves none
        row(activity, "团子").findViewById(R.id.translation_source_switch).performClick();
        clickTitleSave(activity);
        assertEquals("请打开至少一个翻译源", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // This fresh user has no Mobile config on the server yet, so null shows that nothing was
        // sent.
        assertNull(server.userConfig(user, "Mobile"));
        // 保存 in the dialog on back is refused too.
        ShadowToast.reset();
        // The toast was reset above, so the same text seen again can only come from this second
        // refusal.
        activity.onBackPressed();
        clickDialogButton(R.id.btn2_dialog);
        assertEquals("请打开至少一个翻译源", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // A second back shows the dialog again; btn1 leaves without saving.
        activity.onBackPressed();
        clickDialogButton(R.id.btn1_dialog); // 不保存
        assertTrue(activity.isFinishing());
        assertNull(server.userConfig(user, "Mobile"));
        // The local copy still has index 0 open, so the switch change was dropped along with the
        // server save.
        assertTrue(SharedPreferencesUtil.getUserMobileConfig("test").getLocalSourceList().get(0).isOpen());
    }

    /** MyTitle's right-hand text ("保存") is its last TextView child. */
    static void clickTitleSave(Activity activity) {
        // Scans the title's children from last to first and clicks the first TextView whose text
        // is 保存, then drains the looper; if none matches, the test fails.
        ViewGroup title = activity.findViewById(R.id.title);
        for (int i = title.getChildCount() - 1; i >= 0; i--) {
            if (title.getChildAt(i) instanceof TextView && "保存".contentEquals(((TextView) title.getChildAt(i)).getText())) {
                title.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no 保存 in the title");
    }

    @Test
    public void rowOpensTranslationTestThatTranslatesTheSampleThroughTheCloud() {
        SourceManagementActivity sources = openSources();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking the row itself, not its switch, opens TranslationTestActivity for that source.
        row(sources, "腾讯").performClick();
        Intent intent = shadowOf(sources).getNextStartedActivity();
        assertEquals(TranslationTestActivity.class.getName(), intent.getComponent().getClassName());

        // Building the screen starts translating its sample text; the time label becomes visible
        // only once an answer arrives.
        TranslationTestActivity test = Robolectric.buildActivity(TranslationTestActivity.class, intent).setup().get();
        TextView time = test.findViewById(R.id.test_des_time_tv);
        waitUntil("translation shown", () -> time.getVisibility() == View.VISIBLE);
        String source = ((TextView) test.findViewById(R.id.test_source_tv)).getText().toString();
        // The expected text is the sample with "[CHS] " in front, so the shown result must be the
        // server's answer and not the sample echoed back.
        assertEquals("[CHS] " + source, ((TextView) test.findViewById(R.id.test_des_tv)).getText().toString());
        // The time needs at least one digit on each side of the dot, e.g. 翻译耗时：0.35s.
        assertTrue(time.getText().toString(), time.getText().toString().matches("翻译耗时：\\d+\\.\\d+s"));

        // a refusal shows the server's message and code, and no translation
        server.failNext("user_translate", 1, "翻译源密钥无效");
        // A second screen built from the same Intent sends a new request, which failNext answers
        // with code 1 and that message.
        TranslationTestActivity refused = Robolectric.buildActivity(TranslationTestActivity.class, intent).setup().get();
        // The toast shows the message followed by the code in brackets.
        waitUntil("refusal shown", () -> "翻译源密钥无效(1)".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, refused.findViewById(R.id.test_des_layout).getVisibility());
    }
}
