/*
 * Robolectric tests of the account screen and its change-email, change-phone, change-password and
 * cancel-account screens, run through the UI against StandInServer. Happy-path tests open the Mine
 * tab with openMine, open a row on the account screen, request a code, read the code the server
 * issued with lastCode and type it back; after a change the app goes to LoginActivity, so
 * loginAgain logs in again and reads the account screen afresh. Refusal tests instead set up a
 * session with session() and build the screens themselves, then check toasts, hints and that the
 * server's user record is unchanged.
 */
package com.cyrelio.comictranslator;

import static com.cyrelio.comictranslator.MineTest.mineOf;
import static com.cyrelio.comictranslator.MineTest.openMine;
import static com.cyrelio.comictranslator.TestSupport.savedSession;
import static com.cyrelio.comictranslator.MineTest.text;
import static com.cyrelio.comictranslator.TestSupport.type;
import static com.cyrelio.comictranslator.TestSupport.waitForStart;
import static com.cyrelio.comictranslator.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.google.gson.Gson;
import com.cyrelio.comictranslator.model.received.DictInfo;
import com.cyrelio.comictranslator.net.NetworkWrapper;
import com.cyrelio.comictranslator.ui.CancelAccountActivity;
import com.cyrelio.comictranslator.ui.ChangeEmailActivity;
import com.cyrelio.comictranslator.ui.ChangePasswordActivity;
import com.cyrelio.comictranslator.ui.ChangePhoneNumActivity;
import com.cyrelio.comictranslator.ui.LoginActivity;
import com.cyrelio.comictranslator.ui.MainActivity;
import com.cyrelio.comictranslator.ui.UserManagerActivity;
import com.cyrelio.comictranslator.utils.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.StandInServer;

/** The account screen, and change email / phone / password and cancel account, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.get();
        // Clears cached dictionary data and sticky EventBus events so no test sees another's
        // state; isNotFirstUse is saved as true before every test.
        NetworkWrapper.getInstance().mDictInfo = new DictInfo();
        EventBus.getDefault().removeAllStickyEvents();
        SharedPreferencesUtil.saveValue("isNotFirstUse", true);
    }

    @Test
    public void accountShowsUserClearsCredentialsAndLogsOut() {
        server.addUser("holder", "pw123456", "13900000031", "holder@example.com");
        // Saved credentials let the clear-credentials steps below check the stored password before
        // and after.
        SharedPreferencesUtil.saveLoginCredentials("holder", "pw123456", 0);
        UserManagerActivity account = openAccount(openMine("holder", "pw123456"));
        // Each row's right-hand text matches the user record given to the server above.
        assertEquals("holder", right(account, R.id.item_user_name));
        assertEquals("holder@example.com", right(account, R.id.item_email));
        assertEquals("13900000031", right(account, R.id.item_phone));

        // Cancelling keeps the saved credentials; confirming clears them.
        View clear = account.findViewById(R.id.item_clear_credentials);
        // The arrow shows while credentials are saved and is hidden once they are cleared, as
        // checked at the end of this block.
        assertEquals(View.VISIBLE, clear.findViewById(R.id.iv_right_icon).getVisibility());
        clear.findViewById(R.id.ll_root).performClick();
        // btn1 leaves the password saved and btn2 clears it, so they act as cancel and confirm.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn1_dialog).performClick();
        assertEquals("pw123456", SharedPreferencesUtil.getSavedPassword());
        clear.findViewById(R.id.ll_root).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2_dialog).performClick();
        assertEquals("已清除保存的登录凭据", ShadowToast.getTextOfLatestToast());
        assertEquals("", SharedPreferencesUtil.getSavedPassword());
        // Clearing also turns off remember-password, not just the password.
        assertFalse(SharedPreferencesUtil.getRememberPassword());
        assertEquals(View.GONE, clear.findViewById(R.id.iv_right_icon).getVisibility());

        account.findViewById(R.id.exit_login_btn).performClick();
        // Advances the main looper by one second so work posted with a delay after logging out
        // runs before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Login is reopened without autoFill, the account screen finishes and the saved token is
        // emptied.
        assertFalse(waitForStart(LoginActivity.class).getBooleanExtra("autoFill", false));
        assertTrue(account.isFinishing());
        assertEquals("", SharedPreferencesUtil.getUserInfo().getToken());
    }

    @Test
    public void changedEmailIsShownAfterLoggingInAgain() {
        server.addUser("mailer", "pw123456", "13900000032", "old@example.com");
        ChangeEmailActivity screen = open(openAccount(openMine("mailer", "pw123456")), R.id.item_email, ChangeEmailActivity.class);
        assertEquals("old@example.com", text(screen.getWindow().getDecorView(), R.id.current_email_tv));
        type(screen, R.id.new_email_et, "new@example.com");
        // requestCode waits for the sending toast, after which lastCode returns the code the
        // server issued for the new address.
        requestCode(screen, "验证码已发送到邮箱");
        type(screen, R.id.code_num_et, server.lastCode("new@example.com"));
        screen.findViewById(R.id.confirm_button).performClick();
        // The change is checked twice: on the account screen after a fresh login, and in the
        // server's stored record under Email.
        assertEquals("new@example.com", right(loginAgain("mailer", "pw123456"), R.id.item_email));
        assertEquals("new@example.com", server.user("mailer").get("Email"));
    }

    @Test
    public void changedPhoneIsShownAfterLoggingInAgain() {
        server.addUser("caller", "pw123456", "13900000033", "");
        ChangePhoneNumActivity screen = open(openAccount(openMine("caller", "pw123456")), R.id.item_phone, ChangePhoneNumActivity.class);
        type(screen, R.id.new_phone_et, "13900000043");
        requestCode(screen, "验证码已下发");
        type(screen, R.id.code_num_et, server.lastCode("13900000043"));
        screen.findViewById(R.id.confirm_button).performClick();
        // As with email, the new number must show on the account screen after logging in again.
        assertEquals("13900000043", right(loginAgain("caller", "pw123456"), R.id.item_phone));
    }

    @Test
    public void changedPasswordIsNeededToLogInAgain() {
        server.addUser("keeper", "pw123456", "13900000034", "");
        ChangePasswordActivity screen = open(openAccount(openMine("keeper", "pw123456")), R.id.item_modify_password, ChangePasswordActivity.class);
        // The confirm button stays disabled until a new password is typed.
        assertFalse(screen.findViewById(R.id.confirm_btn).isEnabled());
        type(screen, R.id.new_password_et, "newpass99");
        screen.findViewById(R.id.confirm_btn).performClick();
        // A successful login with newpass99 shows the server replaced the old password.
        assertEquals("keeper", right(loginAgain("keeper", "newpass99"), R.id.item_user_name));
        assertEquals("newpass99", server.user("keeper").get("Password"));
    }

    @Test
    public void cancelledAccountIsGone() {
        server.addUser("leaver", "pw123456", "13900000035", "");
        CancelAccountActivity screen = open(openAccount(openMine("leaver", "pw123456")), R.id.item_cancel_account, CancelAccountActivity.class);
        // Name and phone must be the session's own, as the last test checks.
        type(screen, R.id.user_name_et, "leaver");
        type(screen, R.id.current_phone_et, "13900000035");
        requestCode(screen, "验证码已下发");
        type(screen, R.id.code_num_et, server.lastCode("13900000035"));
        screen.findViewById(R.id.confirm_button).performClick();
        // Cancelling sends the app to LoginActivity and finishes this screen.
        waitForStart(LoginActivity.class);
        assertTrue(screen.isFinishing());
        assertNull(server.user("leaver"));
    }

    @Test
    public void changeScreensRefuseBadInputAndWrongCodes() {
        server.addUser("picky", "pw123456", "13900000036", "picky@example.com");
        // Logs in without the UI so each screen can be built directly.
        session("picky", "pw123456");

        ChangeEmailActivity email = Robolectric.buildActivity(ChangeEmailActivity.class).setup().get();
        // picky@example has no dot and top-level part, so the tip shows an error and the code
        // button refuses with a toast.
        type(email, R.id.new_email_et, "picky@example");
        assertEquals("× 请输入正确的邮箱", text(email.getWindow().getDecorView(), R.id.email_validation_tip));
        email.findViewById(R.id.get_code_tv).performClick();
        assertEquals("请输入正确的邮箱", ShadowToast.getTextOfLatestToast());
        type(email, R.id.new_email_et, "picky@example.com");
        // The current address is refused too, with a warning tip rather than a cross.
        assertEquals("⚠ 不能与当前邮箱相同", text(email.getWindow().getDecorView(), R.id.email_validation_tip));
        type(email, R.id.new_email_et, "picky2@example.com");
        requestCode(email, "验证码已发送到邮箱");
        // A wrong code is refused with a toast, awaited by polling, and neither the stored email
        // nor the open screen changes.
        type(email, R.id.code_num_et, wrong(server.lastCode("picky2@example.com")));
        email.findViewById(R.id.confirm_button).performClick();
        waitUntil("refusal", () -> "验证码错误(1)".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("picky@example.com", server.user("picky").get("Email"));
        assertFalse(email.isFinishing());

        ChangePhoneNumActivity phone = Robolectric.buildActivity(ChangePhoneNumActivity.class).setup().get();
        // 1390000 has only seven digits, so both the tip and the code button refuse it.
        type(phone, R.id.new_phone_et, "1390000");
        assertEquals("× 请输入正确的手机号", text(phone.getWindow().getDecorView(), R.id.phone_validation_tip));
        phone.findViewById(R.id.get_code_tv).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(phone, R.id.new_phone_et, "13900000046");
        requestCode(phone, "验证码已下发");
        // An edit during the resend countdown leaves the code button off.
        type(phone, R.id.new_phone_et, "13900000046");
        assertFalse(phone.findViewById(R.id.get_code_tv).isClickable());
        type(phone, R.id.code_num_et, wrong(server.lastCode("13900000046")));
        phone.findViewById(R.id.confirm_button).performClick();
        waitUntil("refusal", () -> "验证码错误(1)".equals(ShadowToast.getTextOfLatestToast()));
        // A number edited after the code was sent needs a new code.
        type(phone, R.id.new_phone_et, "13900000047");
        phone.findViewById(R.id.confirm_button).performClick();
        assertEquals("更换手机号请重新获取验证码", ShadowToast.getTextOfLatestToast());
        // None of these attempts changes the stored Mobile value.
        assertEquals("13900000036", server.user("picky").get("Mobile"));

        ChangePasswordActivity password = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // "  abc  " is seven characters with its spaces but three without, and it is still
        // refused, so the spaces do not count toward the minimum.
        type(password, R.id.new_password_et, "  abc  ");
        password.findViewById(R.id.confirm_btn).performClick();
        assertEquals("请输入6位以上的登录密码", ShadowToast.getTextOfLatestToast());
        assertEquals("pw123456", server.user("picky").get("Password"));
    }

    @Test
    public void cancelAccountNeedsTheSessionsNameAndPhoneAndTheRightCode() {
        server.addUser("stayer", "pw123456", "13900000037", "");
        session("stayer", "pw123456");
        CancelAccountActivity screen = Robolectric.buildActivity(CancelAccountActivity.class).setup().get();
        // A name other than the session's user is refused before any code is sent.
        type(screen, R.id.user_name_et, "someone");
        type(screen, R.id.current_phone_et, "13900000037");
        screen.findViewById(R.id.get_code_tv).performClick();
        assertEquals("请输入当前用户名", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.user_name_et, "stayer");
        // Likewise a phone other than the account's; lastCode staying null shows no code was
        // issued for it.
        type(screen, R.id.current_phone_et, "13900000038");
        screen.findViewById(R.id.get_code_tv).performClick();
        assertEquals("请输入当前手机号", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastCode("13900000038"));

        type(screen, R.id.current_phone_et, "13900000037");
        requestCode(screen, "验证码已下发");
        type(screen, R.id.code_num_et, wrong(server.lastCode("13900000037")));
        // With the right name and phone but a wrong code, the account survives and the screen
        // stays open.
        screen.findViewById(R.id.confirm_button).performClick();
        waitUntil("refusal", () -> "验证码错误(1)".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(server.user("stayer"));
        assertFalse(screen.isFinishing());
    }

    /** A session and the dictionary, as the main screen leaves them. */
    private void session(String user, String password) {
        // savedSession stores the login, then the dictionary is fetched synchronously with
        // toBlocking.
        savedSession(user, password);
        // The DictInfo entry is a JSON string, so Gson parses it into the shared mDictInfo.
        String dict = (String) NetworkWrapper.getInstance().getService().get_mobile_dict_info().toBlocking().first().getResult().get("DictInfo");
        NetworkWrapper.getInstance().mDictInfo = new Gson().fromJson(dict, DictInfo.class);
    }

    private static UserManagerActivity openAccount(View mine) {
        // Clicks the whole account row on the Mine tab, then builds UserManagerActivity from the
        // intent that click started.
        mine.findViewById(R.id.item_user_manager).findViewById(R.id.ll_root).performClick();
        return Robolectric.buildActivity(UserManagerActivity.class, waitForStart(UserManagerActivity.class)).setup().get();
    }

    /**
     * Generic form of openAccount for any account-screen row and the screen class it opens.
     */
    private static <T extends Activity> T open(Activity account, int row, Class<T> screen) {
        account.findViewById(row).findViewById(R.id.ll_root).performClick();
        return Robolectric.buildActivity(screen, waitForStart(screen)).setup().get();
    }

    /** After a change the app returns to login: log in there, then Mine tab, then the account screen. */
    private static UserManagerActivity loginAgain(String user, String password) {
        // Builds LoginActivity from the intent the change screen started.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, waitForStart(LoginActivity.class)).setup().get();
        type(login, R.id.login_username, user);
        type(login, R.id.login_password, password);
        ((CheckBox) login.findViewById(R.id.login_check_agreement)).setChecked(true);
        login.findViewById(R.id.login_btn).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, waitForStart(MainActivity.class)).setup().get();
        ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(2).performClick();
        return openAccount(mineOf(main));
    }

    private static void requestCode(Activity screen, String sent) {
        screen.findViewById(R.id.get_code_tv).performClick();
        // Polls until the latest toast equals the expected text, so any other toast keeps the wait
        // going.
        waitUntil("code sent", () -> sent.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String right(Activity account, int row) {
        // Reads tv_right_text of a MineViewItem row.
        return text(account.findViewById(row), R.id.tv_right_text);
    }

    private static String wrong(String code) {
        // Always differs from code: 1111 becomes 2222, and anything else, such as 4821, becomes
        // 1111.
        return code.equals("1111") ? "2222" : "1111";
    }
}
