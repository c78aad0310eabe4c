/*
 * Robolectric tests of MainActivity's tabs for a signed-in user: bar clicks and switchToFragment
 * change which fragment is visible in the main container, two presses of back exit, a
 * fragment_index extra picks the opening tab, and an ExitToLoginEvent on EventBus leads to login
 * with the saved refresh token cleared. setUp resets the in-memory dictionary and the sticky
 * events so that each start begins fresh.
 */
package com.cyrelio.comictranslator;

import static com.cyrelio.comictranslator.TestSupport.savedSession;
import static com.cyrelio.comictranslator.TestSupport.waitForStart;
import static com.cyrelio.comictranslator.TestSupport.loaded;
import static com.cyrelio.comictranslator.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.cyrelio.comictranslator.fragment.ChargeFragment;
import com.cyrelio.comictranslator.fragment.MineFragment;
import com.cyrelio.comictranslator.fragment.TranslateFragment;
import com.cyrelio.comictranslator.model.eventbus.ExitToLoginEvent;
import com.cyrelio.comictranslator.model.received.DictInfo;
import com.cyrelio.comictranslator.net.NetworkWrapper;
import com.cyrelio.comictranslator.ui.LoginActivity;
import com.cyrelio.comictranslator.ui.MainActivity;
import com.cyrelio.comictranslator.utils.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The main screen's tabs, back to exit, and the way back to login. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.get();
        // Each test fetches the dictionary anew and sees no sticky events left by an earlier test.
        NetworkWrapper.getInstance().mDictInfo = new DictInfo();
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void tabsSwitchFragmentsAndBackTwiceExits() {
        server.addUser("tabber", "pw123456", "", "");
        savedSession("tabber", "pw123456");
        // -1 leaves out fragment_index, so the screen opens on its default tab.
        MainActivity main = open(-1);
        waitUntil("home tab", () -> shown(main) instanceof TranslateFragment);
        ViewGroup bar = main.findViewById(R.id.bottom_bar);
        bar.getChildAt(1).performClick();
        waitUntil("recharge tab", () -> shown(main) instanceof ChargeFragment);
        bar.getChildAt(2).performClick();
        waitUntil("mine tab", () -> shown(main) instanceof MineFragment);
        // switchToFragment takes the tab index directly; 0 is the first tab, the same order as the
        // bar's children.
        main.switchToFragment(0);
        waitUntil("home tab again", () -> shown(main) instanceof TranslateFragment);

        // The first back only shows a toast; a second back right after it finishes the activity.
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void fragmentIndexChoosesTabAndExitToLoginLeadsToLogin() {
        server.addUser("leaver", "pw123456", "", "");
        savedSession("leaver", "pw123456");
        MainActivity main = open(2);
        waitUntil("mine tab from fragment_index", () -> shown(main) instanceof MineFragment);

        // Posting on the default bus is enough: the live MainActivity answers by opening login,
        // finishing, and clearing the saved refresh token.
        EventBus.getDefault().post(new ExitToLoginEvent());
        waitForStart(LoginActivity.class);
        assertTrue(main.isFinishing());
        assertEquals("", SharedPreferencesUtil.getUserInfo().getRefreshToken());
    }

    /**
     * A negative index leaves the extra out; loaded waits for the start chain so that late config
     * answers cannot undo the tab checks.
     */
    static MainActivity open(int fragmentIndex) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (fragmentIndex >= 0) intent.putExtra("fragment_index", fragmentIndex);
        return loaded(Robolectric.buildActivity(MainActivity.class, intent).setup().get());
    }

    /** The fragment on view in the main container. */
    static Fragment shown(MainActivity main) {
        // Only fragments placed in layout_main_container count; the first visible one is returned,
        // or null while none is shown, in which case waitUntil keeps polling.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f.getId() == R.id.layout_main_container && f.isVisible()) return f;
        return null;
    }
}
