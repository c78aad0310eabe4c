/*
 * Checks the Mine tab of MainActivity against StandInServer. openMine saves a session, clears
 * sticky events, starts MainActivity with fragment_index 2 and polls until the MineFragment has a
 * view; text then reads any TextView in it by id. Each test sets users, packs or the server
 * version, then polls until the badge, the period text and the About row's red dot reflect them.
 * Sticky ValidityEvents are cleared in setUp and in openMine, so one left by an earlier start
 * cannot satisfy a later wait. tearDown sets the server version back, so a newer version set by
 * one test does not reach the others.
 */
package com.cyrelio.comictranslator;

import static com.cyrelio.comictranslator.TestSupport.loaded;
import static com.cyrelio.comictranslator.TestSupport.savedSession;
import static com.cyrelio.comictranslator.TestSupport.waitForStart;
import static com.cyrelio.comictranslator.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyrelio.comictranslator.fragment.MineFragment;
import com.cyrelio.comictranslator.model.eventbus.ValidityEvent;
import com.cyrelio.comictranslator.model.received.DictInfo;
import com.cyrelio.comictranslator.net.NetworkWrapper;
import com.cyrelio.comictranslator.ui.AboutUsActivity;
import com.cyrelio.comictranslator.ui.MainActivity;
import com.cyrelio.comictranslator.ui.SourceManagementActivity;
import com.cyrelio.comictranslator.ui.SourceSettingsActivity;
import com.cyrelio.comictranslator.ui.UserManagerActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import standin.StandInServer;

/** The Mine tab against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.get();
        NetworkWrapper.getInstance().mDictInfo = new DictInfo();
        // Removes any ValidityEvent from an earlier test, since that event is sticky and would be
        // handed to the new tab at once.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @After
    public void tearDown() {
        // Restores the version that leaves the red dot hidden; the first test raises it to 1.1.0
        // to make the dot appear.
        server.setServerVersion("1.0.0", 1, false);
    }

    @Test
    public void mineTabShowsAccountAndOpensItsScreens() throws Exception {
        server.addUser("miner", "pw123456", "13900000021", "miner@example.com");
        server.grantPack("miner", "漫画翻译月卡", 30);
        // A newer server version is what the red dot on the About row is expected to follow.
        server.setServerVersion("1.1.0", 2, false);
        View mine = openMine("miner", "pw123456");
        waitUntil("member badge", () -> "会员".equals(text(mine, R.id.mine_account_status)));
        assertEquals("miner", text(mine, R.id.mine_username));
        // The expected date is the server's EndTime for the pack, converted by day into the form
        // and time zone the screen uses.
        assertEquals("有效期至" + day((String) server.packs("miner").get(0).get("EndTime")), text(mine, R.id.mine_period));
        // posted by the start chain's own service query, after the token refresh
        waitUntil("validity posted", () -> EventBus.getDefault().getStickyEvent(ValidityEvent.class) != null);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.item_abut).findViewById(R.id.red_dot).getVisibility());

        // rows and screens are paired by index; the ll_root inside each row is what takes the
        // click.
        int[] rows = {R.id.item_user_manager, R.id.item_ocr, R.id.item_translate, R.id.item_abut};
        Class<?>[] screens = {UserManagerActivity.class, SourceSettingsActivity.class, SourceManagementActivity.class, AboutUsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            mine.findViewById(rows[i]).findViewById(R.id.ll_root).performClick();
            waitForStart(screens[i]);
        }
    }

    @Test
    public void badgeAndValidityFollowThePacks() throws Exception {
        // No pack, and no newer version: invalid, nothing to show, no red dot.
        server.addUser("nopack", "pw123456", "", "");
        View mine = openMine("nopack", "pw123456");
        waitUntil("no pack", () -> "暂无服务包".equals(text(mine, R.id.mine_period)));
        assertEquals("无效", text(mine, R.id.mine_account_status));
        assertEquals(View.GONE, mine.findViewById(R.id.item_abut).findViewById(R.id.red_dot).getVisibility());

        // The latest pack wins; a trial pack shows as trial.
        server.addUser("trier", "pw123456", "", "");
        server.grantPack("trier", "漫画翻译月卡", -3);
        server.grantPack("trier", "漫画翻译试用包", 7);
        View trial = openMine("trier", "pw123456");
        waitUntil("trial badge", () -> "试用".equals(text(trial, R.id.mine_account_status)));
        // packs keeps grant order, so index 1 is the trial pack granted second, whose end date is
        // the one expected.
        assertEquals("有效期至" + day((String) server.packs("trier").get(1).get("EndTime")), text(trial, R.id.mine_period));

        // Only an expired pack: its date is shown, the account is invalid.
        server.addUser("lapsed", "pw123456", "", "");
        server.grantPack("lapsed", "漫画翻译月卡", -1);
        View lapsed = openMine("lapsed", "pw123456");
        // Computed before the wait, so the lambda captures a ready string instead of reparsing on
        // every poll.
        String end = day((String) server.packs("lapsed").get(0).get("EndTime"));
        // the date also comes with the start chain's ValidityEvent; the badge only with the tab's own query
        waitUntil("expired pack", () -> ("有效期至" + end).equals(text(lapsed, R.id.mine_period))
                && !text(lapsed, R.id.mine_account_status).isEmpty());
        assertEquals("无效", text(lapsed, R.id.mine_account_status));

        // A later sticky ValidityEvent sets the date shown.
        EventBus.getDefault().postSticky(new ValidityEvent(0L));
        // No wait here: a sticky post delivers at once on this thread, so the text must already
        // show the date of time 0 in the device's zone.
        assertEquals("有效期至" + new SimpleDateFormat("yyyy.MM.dd").format(new Date(0L)), text(lapsed, R.id.mine_period));
    }

    @Test
    public void leavingBeforeTheServiceReplyComes() {
        server.addUser("leaver", "pw123456", "", "");
        server.grantPack("leaver", "漫画翻译月卡", 30);
        savedSession("leaver", "pw123456");
        // Cleared after savedSession, so the wait below is met only by the event this activity's
        // start posts.
        EventBus.getDefault().removeAllStickyEvents();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        loaded(main.get());
        waitUntil("validity posted", () -> EventBus.getDefault().getStickyEvent(ValidityEvent.class) != null);
        synchronized (server) { // the stand-in answers nothing until the app is gone
            ((ViewGroup) main.get().findViewById(R.id.bottom_bar)).getChildAt(2).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Pause, stop and destroy also run under the lock, so any reply to the tab's query can
            // only arrive after the activity is gone.
            main.pause().stop().destroy();
        }
        // the reply finds the tab gone: nothing is written, nothing crashes
        long replied = System.currentTimeMillis() + 1000;
        // Waiting a wall-clock second gives the held reply time to arrive and be handled; no
        // assertion follows, so the test checks that nothing throws.
        waitUntil("the late reply", () -> System.currentTimeMillis() > replied);
    }

    /** A saved session, the app started from the launcher with the Mine tab chosen. */
    static View openMine(String user, String password) {
        savedSession(user, password);
        EventBus.getDefault().removeAllStickyEvents();
        // fragment_index 2 makes MainActivity open on the Mine tab instead of waiting for a tap on
        // the bottom bar.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("fragment_index", 2);
        return mineOf(loaded(Robolectric.buildActivity(MainActivity.class, intent).setup().get()));
    }

    static View mineOf(MainActivity main) {
        Fragment[] found = new Fragment[1];
        waitUntil("Mine tab", () -> {
            // Searches on each poll, and a MineFragment counts only once it has a view; if several
            // match, the last one listed wins.
            for (Fragment f : main.getSupportFragmentManager().getFragments())
                if (f instanceof MineFragment && f.getView() != null) found[0] = f;
            return found[0] != null;
        });
        return found[0].requireView();
    }
    static String text(View root, int id) {
        // Fails with a ClassCastException when the id does not name a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The stand-in's GMT end time as the screen shows it, in the device's zone. */
    private static String day(String gmt) throws Exception {
        // The server's times are read as GMT and formatted in the default zone, so a GMT time late
        // in the evening can show as the next day in a zone ahead of GMT.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return new SimpleDateFormat("yyyy.MM.dd").format(f.parse(gmt));
    }
}
