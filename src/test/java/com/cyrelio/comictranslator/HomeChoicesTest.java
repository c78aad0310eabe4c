/*
 * Robolectric tests of MainActivity's home-tab pickers, run against StandInServer. setUp signs in
 * a user who is new for each test, saves a cloud config with 彩云 switched on, and builds the home
 * screen once it has loaded. Each pick opens a dialog and clicks the row by its shown text. The
 * test then waits until StandInServer holds the user's Mobile config with the new value, and
 * checks the local copy after that. The last test follows the links that leave the home tab.
 */
package com.cyrelio.comictranslator;

import static com.cyrelio.comictranslator.TestSupport.loaded;
import static com.cyrelio.comictranslator.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyrelio.comictranslator.model.local.MobileConfig;
import com.cyrelio.comictranslator.ui.MainActivity;
import com.cyrelio.comictranslator.ui.OnlineDocumentsActivity;
import com.cyrelio.comictranslator.ui.SourceManagementActivity;
import com.cyrelio.comictranslator.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Supplier;

import standin.StandInServer;

/** The home tab's choices: translation source, source and target language, the tutorial. */
@RunWith(RobolectricTestRunner.class)
public class HomeChoicesTest {
    private StandInServer server;
    /** A new user for each test: the stand-in keeps its configs for the whole run. */
    private final String user = "home" + System.nanoTime();
    private MainActivity home;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.get();
        // Signs in with a config that has a 彩云 key.
        SourcesTest.signIn(server, user, "{\"caiyunAPI\":\"c\"}");
        // the user switched 彩云 on earlier
        MobileConfig config = new MobileConfig();
        config.setLocalSourceList(SharedPreferencesUtil.initTranslationSource());
        // Index 2 of the default list is 彩云, which matches the translator id of 2 checked later.
        config.getLocalSourceList().get(2).setOpen(true);
        // The config travels as a JSON string inside the request body's Config field.
        SourcesTest.post(server, "save_user_config", new Gson().toJson(java.util.Map.of("Config", new Gson().toJson(config))),
                MyApplication.loginDto.getToken());
        home = loaded(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private MobileConfig cloudConfig() {
        return JSON.parseObject(server.userConfig(user, "Mobile"), MobileConfig.class);
    }

    /** Opens the sheet and picks the row showing this text. */
    private static Dialog pick(View opener, int listId, int rowTextId, String row) {
        // Only rows already laid out as ListView children can be found. The method throws if no
        // row shows the text.
        opener.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        ListView list = sheet.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (row.equals(((TextView) item.findViewById(rowTextId)).getText().toString())) {
                item.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return sheet;
            }
        }
        throw new AssertionError("no row " + row);
    }

    private void waitForCloud(String what, Supplier<Boolean> saved) {
        // The null check comes first, so cloudConfig is not parsed before the first save reaches
        // the server.
        waitUntil(what, () -> server.userConfig(user, "Mobile") != null && saved.get());
    }

    @Test
    public void choicesAreSavedToTheCloud() {
        assertEquals("团子", text(R.id.translation_source_selection_tv));
        Dialog sheet = pick(home.findViewById(R.id.translation_source_selection_layout),
                R.id.translation_source_selection_list, R.id.translation_source_selected_tv, "彩云");
        assertEquals("彩云", text(R.id.translation_source_selection_tv));
        assertFalse(sheet.isShowing());
        waitForCloud("source saved", () -> cloudConfig().getChoseTranslatorId() == 2);

        assertEquals("日语", text(R.id.recognition_language_tv));
        pick(home.findViewById(R.id.recognition_language_tv), R.id.language_list_view, R.id.language_name_tv, "英语");
        assertEquals("英语", text(R.id.recognition_language_tv));
        waitForCloud("source language saved", () -> "ENG".equals(cloudConfig().getSourceLanguage()));

        pick(home.findViewById(R.id.target_language_tv), R.id.language_list_view, R.id.language_name_tv, "韩语");
        assertEquals("韩语", text(R.id.target_language_tv));
        // the local copy is written once the server's answer is back
        waitForCloud("target language saved", () -> "KOR".equals(cloudConfig().getTargetLanguage())
                && "KOR".equals(SharedPreferencesUtil.getUserMobileConfig("test").getTargetLanguage()));
        // The local copy is read under the key "test".
        MobileConfig local = SharedPreferencesUtil.getUserMobileConfig("test");
        assertEquals(2, local.getChoseTranslatorId());
        assertEquals("ENG", local.getSourceLanguage());
        assertEquals("KOR", local.getTargetLanguage());
    }

    @Test
    public void chosenSourceShowsWhenTheSavedListLacksTheDefault() throws Exception {
        MobileConfig config = new MobileConfig();
        config.setLocalSourceList(SharedPreferencesUtil.initTranslationSource());
        // After removing the first entry, 彩云 moves from index 2 to index 1.
        config.getLocalSourceList().remove(0); // no 团子
        config.getLocalSourceList().get(1).setOpen(true); // 彩云
        config.setChoseTranslatorId(2);
        String token = MyApplication.loginDto.getToken();
        SourcesTest.post(server, "save_user_config", new Gson().toJson(java.util.Map.of("Config", new Gson().toJson(config))), token);
        // keys are matched to the list by position: 彩云, now second, reads 腾讯's
        SourcesTest.post(server, "save_user_config", new Gson().toJson(java.util.Map.of("Type", "PC",
                "Config", "{\"tencentAPI\":{\"Key\":\"k\",\"Secret\":\"s\"}}")), token);
        home = loaded(Robolectric.buildActivity(MainActivity.class).setup().get());
        // Even without the default entry in the list, the chosen id 2 still shows 彩云.
        assertEquals("彩云", text(R.id.translation_source_selection_tv));
    }

    @Test
    public void otherSourcesLeadToSourceManagementAndTheTutorialOpensItsDocument() {
        home.findViewById(R.id.translation_source_selection_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The "other" row opens a TipsDialog, whose second button leads to source management.
        ShadowDialog.getLatestDialog().findViewById(R.id.chose_other_translation_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SourcesTest.clickDialogButton(R.id.btn2_dialog); // 前往
        assertEquals(SourceManagementActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.help_layout_view3).performClick();
        Intent doc = shadowOf(home).getNextStartedActivity();
        assertEquals(OnlineDocumentsActivity.class.getName(), doc.getComponent().getClassName());
        // The tutorial URL is built from the server's base URL.
        assertEquals(server.baseUrl() + "docs/usage_tutorial.html", doc.getStringExtra("url"));
    }
}
