/*
 * Drives LoginActivity under Robolectric against StandInServer. Each test registers users on the
 * server and opens login the way the launcher does: it starts MainActivity with no session, then
 * builds the LoginActivity from the intent MainActivity fires. The test then types into fields,
 * ticks boxes and clicks, and waits for the next screen's intent, a toast or a TipsDialog. Every
 * activity built goes into started, so tearDown can destroy it after the test. The helpers press
 * dialog buttons, clickable spans and TipsDialog confirmations, either idling the main looper or
 * polling until the UI has caught up.
 */
package com.cyrelio.comictranslator;

import static com.cyrelio.comictranslator.TestSupport.type;
import static com.cyrelio.comictranslator.TestSupport.waitForStart;
import static com.cyrelio.comictranslator.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cyrelio.comictranslator.model.eventbus.RefreshConfigEvent;
import com.cyrelio.comictranslator.model.received.DictInfo;
import com.cyrelio.comictranslator.net.NetworkWrapper;
import com.cyrelio.comictranslator.ui.ForgotPasswordActivity;
import com.cyrelio.comictranslator.ui.LoginActivity;
import com.cyrelio.comictranslator.ui.MainActivity;
import com.cyrelio.comictranslator.ui.OnlineDocumentsActivity;
import com.cyrelio.comictranslator.ui.RegisterActivity;
import com.cyrelio.comictranslator.utils.SharedPreferencesUtil;
import com.cyrelio.comictranslator.view.TipsDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** The login screen, reached from the launcher, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The shared instance from StandInServer.get(), so users added here are the ones the app's
     * requests reach.
     */
    private StandInServer server;
    /**
     * Every controller built through start, kept so tearDown can destroy each one even when an
     * assertion fails midway.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() {
        server = StandInServer.get();
        // An empty DictInfo, so document URLs loaded by an earlier test do not carry over into
        // this one.
        NetworkWrapper.getInstance().mDictInfo = new DictInfo();
    }

    @After
    public void tearDown() {
        // Destroys the activities in the order they were built, including the MainActivity that
        // openLogin starts only to reach the login screen.
        for (ActivityController<?> c : started) c.destroy();
    }

    @Test
    public void firstRunLoginWithRegisteredUserReachesMainScreen() {
        server.addUser("reader", "pw123456", "13900000031", "");
        LoginActivity login = openLogin();
        // First run: the privacy dialog comes first; agreeing is remembered.
        AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button agrees; click idles the looper, so the saved flag can be read right
        // after.
        click(privacy, DialogInterface.BUTTON_POSITIVE);
        assertTrue(SharedPreferencesUtil.getStatus("isNotFirstUse"));

        type(login, R.id.login_username, "reader");
        type(login, R.id.login_password, "pw123456");
        // Remember-password is ticked so that the saved username and password below get written.
        check(login, R.id.remember_password_checkbox);
        check(login, R.id.login_check_agreement);
        login.findViewById(R.id.login_btn).performClick();
        // waitForStart yields the intent for the next MainActivity the login screen starts; that
        // intent carries the isLogin extra.
        Intent main = waitForStart(MainActivity.class);
        assertTrue(main.getBooleanExtra("isLogin", false));
        assertTrue(login.isFinishing());
        assertEquals("reader", SharedPreferencesUtil.getUserInfo().getUser());
        assertEquals("reader", SharedPreferencesUtil.getSavedUsername());
        // The remembered password reads back; the settings file holds it only sealed.
        assertEquals("pw123456", SharedPreferencesUtil.getSavedPassword());
        // The raw JSON of the saved device config must not contain the plain password, even though
        // getSavedPassword returns it.
        assertFalse(SharedPreferencesUtil.preferences.getString(SharedPreferencesUtil.LOCAL_DEVICE_CONFIG, "").contains("pw123456"));

        // The main screen opened after login loads the configs with the new session.
        ConfigSeen seen = new ConfigSeen();
        // The subscriber is registered before MainActivity is built, so a RefreshConfigEvent
        // posted during setup is not missed.
        EventBus.getDefault().register(seen);
        try {
            start(MainActivity.class, main);
            waitUntil("configs loaded", () -> seen.seen);
        } finally {
            // Unregistering in finally keeps a timed-out wait from leaving this subscriber on the
            // default bus for later tests.
            EventBus.getDefault().unregister(seen);
        }
    }

    @Test
    public void phoneAndSmsCodeLogin() {
        server.addUser("texter", "pw123456", "13900000052", ""); // a number no other test's user has
        LoginActivity login = openLogin(true);
        // Switches the screen to the phone and SMS-code way of logging in.
        login.findViewById(R.id.login_mode_layout).performClick();
        type(login, R.id.phone, "13900000052");
        login.findViewById(R.id.login_get_code).performClick();
        waitUntil("code sent", () -> "验证码已下发".equals(ShadowToast.getTextOfLatestToast()));
        // lastCode reads back the code the server issued for this number, so the typed code
        // matches the one the app asked for.
        type(login, R.id.input_code_et, server.lastCode("13900000052"));
        check(login, R.id.login_check_agreement);
        login.findViewById(R.id.login_btn).performClick();
        waitForStart(MainActivity.class);
        assertEquals("texter", MyApplication.loginDto.getUser());
    }

    @Test
    public void wrongPasswordLeadsToForgotPasswordAndUnknownUserToRegister() {
        server.addUser("forgetful", "right-pw", "13900000033", "");
        LoginActivity login = openLogin(true);
        check(login, R.id.login_check_agreement);
        type(login, R.id.login_username, "forgetful");
        type(login, R.id.login_password, "wrong-pw");
        login.findViewById(R.id.login_btn).performClick();
        // The wrong password brings up a TipsDialog; its second button leads to
        // ForgotPasswordActivity with the typed username as extra.
        clickTips(login.getString(R.string.retrieve_password_tips));
        assertEquals("forgetful", waitForStart(ForgotPasswordActivity.class).getStringExtra("userName"));

        // The same screen is reused, and the password field still holds wrong-pw; only the
        // username changes, to one the server does not know.
        type(login, R.id.login_username, "stranger");
        login.findViewById(R.id.login_btn).performClick();
        clickTips(login.getString(R.string.none_account_tips));
        waitForStart(RegisterActivity.class);
    }

    @Test
    public void emptyFieldsAndUnreadAgreementAreRefusedBeforeAnyRequest() {
        // No user is added, and every check below must fail on the screen itself, before any
        // server call.
        LoginActivity login = openLogin(true);
        // The agreement is asked for first; agreeing ticks it.
        login.findViewById(R.id.login_btn).performClick();
        clickTips(login.getString(R.string.agree_agreement_tips));
        assertTrue(((CheckBox) login.findViewById(R.id.login_check_agreement)).isChecked());

        // With the agreement ticked, the checks run in field order: username first, then password.
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(login.getString(R.string.prompt_username_register), ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_username, "someone");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(login.getString(R.string.prompt_password), ShadowToast.getTextOfLatestToast());
        // With the SMS code way, a code must have been sent to this number first.
        login.findViewById(R.id.login_mode_layout).performClick();
        type(login, R.id.phone, "13900000034");
        // A code is typed without Get Code ever being pressed for this number.
        type(login, R.id.input_code_et, "1234");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("更换手机号请重新获取验证码", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the latest dialog is still the earlier TipsDialog, so no waiting dialog
        // was opened and no request went out.
        assertTrue("no request, no waiting dialog", ShadowDialog.getLatestDialog() instanceof TipsDialog);
        assertFalse(login.isFinishing());
    }

    @Test
    public void privacyDialogExitClosesAndAgreementLinksOpenDocuments() {
        LoginActivity login = openLogin();
        // The negative button exits the app. The first-use flag stays unset, which is why the next
        // start shows the dialog again.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(login.isFinishing());
        assertFalse(SharedPreferencesUtil.getStatus("isNotFirstUse"));

        // Next start: the dialog is back; its user-agreement link opens the document.
        openLogin();
        AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
        // Span 0 of the dialog's text is taken as the user-agreement link; its URL is expected to
        // come from the dictionary in NetworkWrapper.
        clickLink(privacy.findViewById(R.id.privacy_policy_tips_tv), 0);
        assertDocument(NetworkWrapper.getInstance().mDictInfo.getUser_agreement());
        click(privacy, DialogInterface.BUTTON_POSITIVE);
        // The login screen's privacy-policy link.
        LoginActivity again = openLogin(true);
        // Span 1 of the login screen's agreement text is the privacy-policy link, expected to open
        // a path under the server's base URL.
        clickLink(again.findViewById(R.id.login_agreement_tips), 1);
        assertDocument(server.baseUrl() + "docs/privacy_agreement.html");
    }

    public static class ConfigSeen {
        /**
         * Volatile, because the event may be delivered on another thread than the one that polls
         * this flag in waitUntil.
         */
        volatile boolean seen;

        @Subscribe
        public void onRefreshConfigEvent(RefreshConfigEvent event) {
            seen = true;
        }
    }

    private void assertDocument(String url) {
        // Waits for the intent that starts OnlineDocumentsActivity, builds that activity from it,
        // and reads the URL its WebView last loaded through the Robolectric shadow.
        OnlineDocumentsActivity doc = start(OnlineDocumentsActivity.class, waitForStart(OnlineDocumentsActivity.class));
        assertEquals(url, shadowOf((WebView) doc.findViewById(R.id.online_doc_wv)).getLastLoadedUrl());
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Runs whatever the click posted to the main thread, such as dismissing the dialog and
        // saving the choice, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickLink(TextView view, int index) {
        // The cast fails unless the view's text is spanned.
        Spanned text = (Spanned) view.getText();
        // index counts ClickableSpans in the order getSpans returns them over the whole text, and
        // onClick is called directly rather than through a touch.
        text.getSpans(0, text.length(), ClickableSpan.class)[index].onClick(view);
    }

    private static void clickTips(String content) {
        // Waits for a showing TipsDialog whose content equals the given text exactly, so an older
        // dialog with other content does not match.
        waitUntil("tips: " + content, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof TipsDialog && d.isShowing() && content.contentEquals(((TipsDialog) d).getContentView().getText());
        });
        // btn2 is the confirming button of TipsDialog, the one every caller here uses to go on.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2_dialog).performClick();
    }

    private LoginActivity openLogin() {
        return openLogin(false);
    }

    /** From the launcher with no session, as a user reaches it; privacyAgreed skips the first-run dialog. */
    private LoginActivity openLogin(boolean privacyAgreed) {
        // Saving the first-use flag before MainActivity starts is what stops the privacy dialog
        // from appearing.
        if (privacyAgreed) SharedPreferencesUtil.saveValue("isNotFirstUse", true);
        start(MainActivity.class, null);
        return start(LoginActivity.class, waitForStart(LoginActivity.class));
    }

    private <T extends android.app.Activity> T start(Class<T> screen, Intent intent) {
        // setup takes the activity through create, start and resume, so its views exist and can be
        // clicked at once.
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        started.add(c);
        return c.get();
    }

    private static void check(android.app.Activity screen, int id) {
        ((CheckBox) screen.findViewById(id)).setChecked(true);
    }

}
