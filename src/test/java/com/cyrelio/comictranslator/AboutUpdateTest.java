/*
 * Robolectric tests of the About us screen and the update flow, driven through the UI against
 * StandInServer, whose reported version decides whether an update is offered. Each test first
 * resets the cached DictInfo and sticky EventBus events, and the server version is put back to
 * 1.0.0 afterwards. The download tests click through to CheckUpdateActivity, then poll started
 * activities until the install intent for the downloaded APK appears.
 */
package com.cyrelio.comictranslator;

import static com.cyrelio.comictranslator.MineTest.openMine;
import static com.cyrelio.comictranslator.MineTest.text;
import static com.cyrelio.comictranslator.TestSupport.waitForStart;
import static com.cyrelio.comictranslator.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cyrelio.comictranslator.model.received.DictInfo;
import com.cyrelio.comictranslator.net.NetworkWrapper;
import com.cyrelio.comictranslator.ui.AboutUsActivity;
import com.cyrelio.comictranslator.ui.CheckUpdateActivity;
import com.cyrelio.comictranslator.ui.LoginActivity;
import com.cyrelio.comictranslator.ui.MainActivity;
import com.cyrelio.comictranslator.ui.OnlineDocumentsActivity;
import com.cyrelio.comictranslator.utils.VersionUtil;
import com.king.app.dialog.AppDialog;
import com.king.app.updater.service.DownloadService;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** About us and updates, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AboutUpdateTest {
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() {
        server = StandInServer.get();
        app = RuntimeEnvironment.getApplication();
        // A fresh empty DictInfo keeps version data from an earlier test out of this one.
        NetworkWrapper.getInstance().mDictInfo = new DictInfo();
        EventBus.getDefault().removeAllStickyEvents();
        // Robolectric runs no service for bindService: hand AppUpdater its DownloadService's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                Robolectric.setupService(DownloadService.class).onBind(null));
    }

    @After
    public void tearDown() {
        // Matches the installed 1.0.0 with code 1; leaving a newer version set would give later
        // tests a red dot or a forced update.
        server.setServerVersion("1.0.0", 1, false);
    }

    @Test
    public void aboutUsCopiesContactsAndOpensUpdateAndAgreements() {
        // Version code 2 above the app's 1 makes an update available, which lights the red dot
        // checked next.
        server.setServerVersion("1.1.0", 2, false);
        AboutUsActivity about = openAbout("aboutus");
        assertEquals(View.VISIBLE, about.findViewById(R.id.item_version).findViewById(R.id.red_dot).getVisibility());
        assertEquals("修订版本更新", VersionUtil.getUpdateTypeDescription("1.1.0-beta", "1.1.0")); // a beta to its release
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Each contact row copies its right-hand text to the clipboard and shows the same toast;
        // the loop compares the clip's first item with that text.
        for (int id : new int[]{R.id.item_website, R.id.item_project, R.id.item_bili, R.id.item_qq, R.id.item_service}) {
            View row = about.findViewById(id);
            row.findViewById(R.id.ll_root).performClick();
            assertEquals(text(row, R.id.tv_right_text), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
        }
        // The version row starts CheckUpdateActivity, and both agreement links start
        // OnlineDocumentsActivity with a url under the server's base URL.
        about.findViewById(R.id.item_version).findViewById(R.id.ll_root).performClick();
        waitForStart(CheckUpdateActivity.class);
        about.findViewById(R.id.agreement_tips2).performClick();
        assertEquals(server.baseUrl() + "docs/user_agreement.html", waitForStart(OnlineDocumentsActivity.class).getStringExtra("url"));
        about.findViewById(R.id.agreement_tips4).performClick();
        assertEquals(server.baseUrl() + "docs/privacy_agreement.html", waitForStart(OnlineDocumentsActivity.class).getStringExtra("url"));
    }

    @Test
    public void newerVersionDownloadsWithProgress() {
        server.setServerVersion("1.1.0", 2, false);
        openAbout("updater").findViewById(R.id.item_version).findViewById(R.id.ll_root).performClick();
        // The activity is built from the intent the click started, so any extras it carries reach
        // the screen.
        CheckUpdateActivity check = Robolectric.buildActivity(CheckUpdateActivity.class, waitForStart(CheckUpdateActivity.class)).setup().get();
        assertEquals("1.0.0", text(check.getWindow().getDecorView(), R.id.current_version_tv));
        assertEquals("1.1.0", text(check.getWindow().getDecorView(), R.id.new_version_tv));
        assertEquals("新增：1.1.0 版本的新功能", text(check.getWindow().getDecorView(), R.id.new_content_tv));
        assertEquals("修复：已知问题", text(check.getWindow().getDecorView(), R.id.repair_content_tv));
        View button = check.findViewById(R.id.down_load_apk_btn);
        assertTrue(button.isEnabled());

        button.performClick();
        Dialog progress = AppDialog.INSTANCE.getDialog();
        assertTrue(progress.isShowing());
        // The AppDialog shown after the click carries the same title that
        // UpdateApkUtil.forceUpdate sets.
        assertEquals("正在下载新版本", text(progress.getWindow().getDecorView(), R.id.tvDialogTitle));
        // An ACTION_VIEW intent for an .apk file means the download finished and installation was
        // requested; the dialog must then close.
        Intent install = waitForInstall(new ArrayList<>());
        assertTrue(install.getData().toString().endsWith(".apk"));
        waitUntil("progress dialog closed", () -> !progress.isShowing());
    }

    @Test
    public void noNewerVersion() {
        // Version 1.0.0 with code 1 equals the installed app; it is set directly on NetworkWrapper
        // before either screen is built.
        DictInfo dict = new DictInfo();
        dict.setVersion_name("1.0.0");
        dict.setVersion_code(1);
        NetworkWrapper.getInstance().mDictInfo = dict;
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals(View.GONE, about.findViewById(R.id.item_version).findViewById(R.id.red_dot).getVisibility());
        CheckUpdateActivity check = Robolectric.buildActivity(CheckUpdateActivity.class).setup().get();
        View button = check.findViewById(R.id.down_load_apk_btn);
        assertFalse(button.isEnabled());
        // With nothing to download, the button is disabled and relabelled, and the release notes
        // are hidden.
        assertEquals("已是最新版本", text(check.getWindow().getDecorView(), R.id.down_load_apk_btn));
        assertEquals(View.GONE, check.findViewById(R.id.content_layout).getVisibility());
    }

    @Test
    public void forcedUpdateStopsTheStartChain() {
        // With no session, the start chain would lead to login; a forced update downloads instead.
        server.setServerVersion("1.1.0", 2, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<Intent> started = new ArrayList<>();
        // Activities started before the install are gathered so the loop below can rule out
        // LoginActivity.
        waitForInstall(started);
        for (Intent i : started) assertNotEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
        // MainActivity stays alive while the forced download runs.
        assertFalse(main.isFinishing());
    }

    /** Mine tab, then its About us row. */
    private AboutUsActivity openAbout(String user) {
        server.addUser(user, "pw123456", "", "");
        View mine = openMine(user, "pw123456");
        View aboutRow = mine.findViewById(R.id.item_abut);
        // Waits on the About row's red dot, which both callers light by setting a newer server
        // version first.
        waitUntil("version known", () -> aboutRow.findViewById(R.id.red_dot).getVisibility() == View.VISIBLE);
        aboutRow.findViewById(R.id.ll_root).performClick();
        return Robolectric.buildActivity(AboutUsActivity.class, waitForStart(AboutUsActivity.class)).setup().get();
    }

    /** Waits for the downloaded apk's install screen; every other screen started meanwhile goes to started. */
    private Intent waitForInstall(List<Intent> started) {
        // A one-element array lets the polling lambda store the intent it finds.
        Intent[] install = new Intent[1];
        waitUntil("install of the downloaded apk", () -> {
            Intent next;
            // Drains every intent started since the last poll; an APK install intent is kept (the
            // last wins if several), and every other intent goes to started in order.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (Intent.ACTION_VIEW.equals(next.getAction()) && "application/vnd.android.package-archive".equals(next.getType()))
                    install[0] = next;
                else started.add(next);
            }
            return install[0] != null;
        });
        return install[0];
    }
}
