/*
 * Drives phone registration through the app's real activities under Robolectric, talking to the
 * StandInServer over the network. Each test launches from MainActivity via openLogin and reaches
 * RegisterActivity in one of two ways: through the TipsDialog a failed login offers, or through
 * the register link. The verification code is read back from the server, so a code must be
 * requested before lastCode can return it. Activity starts the app asks for are caught by
 * waitForStart, and the test builds those activities itself. The static helpers are
 * package-private so other tests in the package can call them.
 */
package com.cyrelio.comictranslator;

import static com.cyrelio.comictranslator.TestSupport.type;
import static com.cyrelio.comictranslator.TestSupport.waitForStart;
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
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cyrelio.comictranslator.model.received.DictInfo;
import com.cyrelio.comictranslator.net.NetworkWrapper;
import com.cyrelio.comictranslator.ui.LoginActivity;
import com.cyrelio.comictranslator.ui.MainActivity;
import com.cyrelio.comictranslator.ui.OnlineDocumentsActivity;
import com.cyrelio.comictranslator.ui.RegisterActivity;
import com.cyrelio.comictranslator.utils.SharedPreferencesUtil;
import com.cyrelio.comictranslator.view.CountDownDialog;
import com.cyrelio.comictranslator.view.TipsDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import standin.StandInServer;

/** Registering by phone, from the login screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.get();
        // Replacing the dictionary info on the network singleton means the launch in openLogin
        // works from an empty DictInfo, whatever an earlier test left there.
        NetworkWrapper.getInstance().mDictInfo = new DictInfo();
    }

    @Test
    public void unknownUserIsOfferedRegistrationRegistersAndLandsLoggedIn() {
        LoginActivity login = openLogin();
        type(login, R.id.login_username, "newcomer");
        type(login, R.id.login_password, "pw123456");
        ((CheckBox) login.findViewById(R.id.login_check_agreement)).setChecked(true);
        // The name is unknown to the server, so the click ends in a TipsDialog whose second button
        // leads on to registration.
        login.findViewById(R.id.login_btn).performClick();
        clickDialogButton(TipsDialog.class, R.id.btn2_dialog);
        // The app's start request is only recorded, so the test builds the activity from the
        // intent waitForStart returns.
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class, waitForStart(RegisterActivity.class)).setup().get();

        // The agreement links in the tips open the documents.
        tapLink(screen.findViewById(R.id.register_agreement_tips), "《用户协议》");
        // Each link must start the documents activity with a URL built from the server's base URL,
        // checked through its url extra.
        assertEquals(server.baseUrl() + "docs/user_agreement.html", waitForStart(OnlineDocumentsActivity.class).getStringExtra("url"));
        tapLink(screen.findViewById(R.id.register_agreement_tips), "《隐私政策》");
        assertEquals(server.baseUrl() + "docs/privacy_agreement.html", waitForStart(OnlineDocumentsActivity.class).getStringExtra("url"));

        type(screen, R.id.username, "newcomer");
        type(screen, R.id.password, "pw123456");
        type(screen, R.id.phone, "13700000001");
        requestCode(screen);
        // The server remembers the last code it sent to each number, so this read works only after
        // requestCode.
        type(screen, R.id.input_code_et, server.lastCode("13700000001"));
        ((CheckBox) screen.findViewById(R.id.register_check_agreement)).setChecked(true);
        screen.findViewById(R.id.register).performClick();

        // A successful registration opens the count-down dialog; waitForAutoLogin lets it run out
        // and returns the MainActivity intent that the automatic login starts.
        Intent main = waitForAutoLogin();
        assertTrue(main.getBooleanExtra("isLogin", false));
        assertEquals("newcomer", MyApplication.loginDto.getUser());
        assertEquals("13700000001", MyApplication.loginDto.getMobile());
        // The account was stored with the password typed on the register screen.
        assertEquals("pw123456", server.user("newcomer").get("Password"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void screenChecksPhoneAgreementAndChangedPhone() {
        RegisterActivity screen = openRegister();
        type(screen, R.id.phone, "12345");
        // Five digits fail the phone check on the screen itself, so no code request reaches the
        // server.
        screen.findViewById(R.id.register_get_code).performClick();
        assertEquals(screen.getString(R.string.prompt_correct_phone), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastCode("12345"));

        // Without the agreement ticked, registering asks first; agreeing ticks the box.
        screen.findViewById(R.id.register).performClick();
        clickDialogButton(TipsDialog.class, R.id.btn2_dialog);
        assertTrue(((CheckBox) screen.findViewById(R.id.register_check_agreement)).isChecked());

        // A code for one number can't register another.
        type(screen, R.id.phone, "13700000002");
        // The code is obtained for ...0002, but the number is changed to ...0003 before
        // registering; the screen refuses with a toast and creates no account.
        requestCode(screen);
        type(screen, R.id.phone, "13700000003");
        type(screen, R.id.username, "switcher");
        type(screen, R.id.password, "pw123456");
        type(screen, R.id.input_code_et, server.lastCode("13700000002"));
        screen.findViewById(R.id.register).performClick();
        assertEquals("更换手机号请重新获取验证码", ShadowToast.getTextOfLatestToast());
        assertNull(server.user("switcher"));
    }

    @Test
    public void wrongCodeIsRefusedAndCancelledSuccessDialogLogsNobodyIn() {
        RegisterActivity screen = openRegister();
        type(screen, R.id.username, "guesser");
        type(screen, R.id.password, "pw123456");
        type(screen, R.id.phone, "13700000004");
        requestCode(screen);
        // Chooses a code the server did not send: if the real code is 0000 it types 1111,
        // otherwise 0000.
        type(screen, R.id.input_code_et, "0000".equals(server.lastCode("13700000004")) ? "1111" : "0000");
        ((CheckBox) screen.findViewById(R.id.register_check_agreement)).setChecked(true);
        screen.findViewById(R.id.register).performClick();
        // The refusal comes back from the server asynchronously, so the toast is polled for rather
        // than read at once.
        waitUntil("refusal", () -> "验证码错误(1)".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.user("guesser"));
        // A refused code must not open the success dialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof CountDownDialog);

        // Back on the success dialog cancels its count-down and the automatic login.
        type(screen, R.id.input_code_et, server.lastCode("13700000004"));
        screen.findViewById(R.id.register).performClick();
        waitUntil("count-down dialog", () -> ShadowDialog.getLatestDialog() instanceof CountDownDialog);
        ShadowDialog.getLatestDialog().onBackPressed();
        // Four seconds on the main looper run past the three-second count-down, so any login it
        // had scheduled would have fired by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The progress dialog is read by reflection under its field name; if it were showing, a
        // login would have started.
        Dialog progress = ReflectionHelpers.getField(screen, "mProgressDialog");
        waitUntil("no login under way", () -> !progress.isShowing());
        assertFalse(screen.isFinishing());
        // The account exists anyway: backing out skips only the login, not the registration.
        assertEquals("pw123456", server.user("guesser").get("Password"));
    }

    private RegisterActivity openRegister() {
        openLogin().findViewById(R.id.register_account_tv).performClick();
        return Robolectric.buildActivity(RegisterActivity.class, waitForStart(RegisterActivity.class)).setup().get();
    }

    private void requestCode(Activity screen) {
        screen.findViewById(R.id.register_get_code).performClick();
        waitUntil("code sent", () -> "验证码已下发".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** From the launcher, as a user starts the app: the dictionary is fetched, then the login screen opens. */
    static LoginActivity openLogin() {
        // Saving isNotFirstUse lets the launch take the path of a returning user.
        SharedPreferencesUtil.saveValue("isNotFirstUse", true);
        Robolectric.buildActivity(MainActivity.class).setup();
        return Robolectric.buildActivity(LoginActivity.class, waitForStart(LoginActivity.class)).setup().get();
    }

    static void clickDialogButton(Class<? extends Dialog> kind, int button) {
        // Polls because the dialog may appear only after a server reply; the button is then found
        // by id inside the latest dialog.
        waitUntil(kind.getSimpleName(), () -> kind.isInstance(ShadowDialog.getLatestDialog()));
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    /** The success dialog counts down three seconds, then logs in and opens the main screen. */
    static Intent waitForAutoLogin() {
        // The dialog must be showing, not only created, before the clock is moved on.
        waitUntil("count-down dialog", () -> ShadowDialog.getLatestDialog() instanceof CountDownDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // Four seconds cover the three-second count-down with a margin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return waitForStart(MainActivity.class);
    }

    /** A tap on the given words of a text view's link text; links are tappable only with LinkMovementMethod. */
    static void tapLink(TextView view, String words) {
        assertTrue(view.getMovementMethod() instanceof LinkMovementMethod);
        // Adding one puts the offset inside the words, where only their own span covers it; at
        // their first character, a span ending just before could also match. If the words are
        // missing, indexOf gives -1 and the offset becomes 0.
        int at = view.getText().toString().indexOf(words) + 1;
        ((Spanned) view.getText()).getSpans(at, at, ClickableSpan.class)[0].onClick(view);
    }

}
