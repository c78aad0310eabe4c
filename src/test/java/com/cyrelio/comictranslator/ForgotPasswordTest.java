/*
 * Robolectric tests of the password-reset screen, run against StandInServer's users and codes. A
 * failed login leads into the reset screen. Step one checks the contact and the new password
 * before requesting a code, and step two takes the code, changes the password and signs in. setUp
 * gives NetworkWrapper a fresh empty DictInfo, so no endpoint set by one test carries over to the
 * next. Helpers from RegisterTest and TestSupport type into fields, click dialog buttons and wait
 * for started activities or conditions.
 */
package com.cyrelio.comictranslator;

import static com.cyrelio.comictranslator.RegisterTest.clickDialogButton;
import static com.cyrelio.comictranslator.RegisterTest.openLogin;
import static com.cyrelio.comictranslator.TestSupport.type;
import static com.cyrelio.comictranslator.RegisterTest.waitForAutoLogin;
import static com.cyrelio.comictranslator.TestSupport.waitForStart;
import static com.cyrelio.comictranslator.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cyrelio.comictranslator.model.received.DictInfo;
import com.cyrelio.comictranslator.net.NetworkWrapper;
import com.cyrelio.comictranslator.ui.ForgotPasswordActivity;
import com.cyrelio.comictranslator.ui.LoginActivity;
import com.cyrelio.comictranslator.view.TipsDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.StandInServer;

/** Resetting a forgotten password, from the login screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.get();
        NetworkWrapper.getInstance().mDictInfo = new DictInfo();
    }

    @Test
    public void wrongPasswordLeadsToResetThenLoginWithNewPassword() {
        // Name, password, phone, email; this user has a phone and no email.
        server.addUser("forgetful", "oldpass1", "13700000011", "");
        LoginActivity login = openLogin();
        type(login, R.id.login_username, "forgetful");
        // A wrong password makes the login fail and shows a TipsDialog, whose second button opens
        // the reset screen.
        type(login, R.id.login_password, "guess123");
        ((CheckBox) login.findViewById(R.id.login_check_agreement)).setChecked(true);
        login.findViewById(R.id.login_btn).performClick();
        clickDialogButton(TipsDialog.class, R.id.btn2_dialog);
        Intent intent = waitForStart(ForgotPasswordActivity.class);
        // Built from the started intent, so the user name typed at login arrives prefilled.
        ForgotPasswordActivity screen = Robolectric.buildActivity(ForgotPasswordActivity.class, intent).setup().get();
        assertEquals("forgetful", text(screen, R.id.user_name_et));

        type(screen, R.id.phone_or_email_et, "13700000011");
        type(screen, R.id.new_password_et, "newpass1");
        screen.findViewById(R.id.next_step_btn).performClick();
        waitUntil("step 2", () -> screen.findViewById(R.id.forgot_password_step_2).getVisibility() == View.VISIBLE);
        assertEquals("验证码已发送到手机号：13700000011", text(screen, R.id.step2_tips));
        // After the countdown the label sends a new code; only the newest one is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(screen.getString(R.string.get_code), text(screen, R.id.step2_get_code_tv));
        ShadowToast.reset();
        // The toast is cleared first, so the wait below sees only this request's toast. lastCode
        // then returns the newest code.
        screen.findViewById(R.id.step2_get_code_tv).performClick();
        waitUntil("code sent again", () -> "验证码已下发".equals(ShadowToast.getTextOfLatestToast()));
        // Typing the fourth character submits.
        type(screen, R.id.step2_input_code_et, server.lastCode("13700000011"));

        // The sign-in uses the new password, which the server now stores, and the reset screen
        // finishes.
        assertTrue(waitForAutoLogin().getBooleanExtra("isLogin", false));
        assertEquals("forgetful", MyApplication.loginDto.getUser());
        assertEquals("newpass1", server.user("forgetful").get("Password"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void stepOneChecksContactFormatAndPasswordLengthAndCodeRequestFailure() {
        ForgotPasswordActivity screen = openForgotPassword();
        type(screen, R.id.phone_or_email_et, "not-a-contact");
        type(screen, R.id.new_password_et, "newpass1");
        screen.findViewById(R.id.next_step_btn).performClick();
        assertEquals(screen.getString(R.string.prompt_correct_phone_email), ShadowToast.getTextOfLatestToast());

        type(screen, R.id.phone_or_email_et, "13700000012");
        type(screen, R.id.new_password_et, "12345");
        // A five-character password leaves the button disabled. performClick still runs the
        // listener, so the length toast is checked too.
        assertFalse(screen.findViewById(R.id.next_step_btn).isEnabled());
        screen.findViewById(R.id.next_step_btn).performClick();
        assertEquals("请输入6位以上的登录密码", ShadowToast.getTextOfLatestToast());
        // No code was requested for this number.
        assertNull(server.lastCode("13700000012"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.forgot_password_step_1).getVisibility());

        // A code request that fails on the network closes its progress dialog.
        NetworkWrapper.getInstance().mDictInfo.setDango_send_msm("http://127.0.0.1:1/send_code_key_msm");
        type(screen, R.id.new_password_et, "newpass1");
        screen.findViewById(R.id.next_step_btn).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The dialog must close on failure, and step one stays visible.
        waitUntil("progress dialog closed", () -> !progress.isShowing());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.forgot_password_step_1).getVisibility());
    }

    @Test
    public void emailCodeWrongCodeIsRefusedAndBackArrowsStepBackThenLeave() {
        // This user has only an email, so the code goes to the mailbox.
        server.addUser("resetter", "oldpass1", "", "resetter@example.com");
        ForgotPasswordActivity screen = openForgotPassword();
        type(screen, R.id.user_name_et, "resetter");
        type(screen, R.id.phone_or_email_et, "resetter@example.com");
        type(screen, R.id.new_password_et, "newpass1");
        screen.findViewById(R.id.next_step_btn).performClick();
        waitUntil("step 2", () -> screen.findViewById(R.id.forgot_password_step_2).getVisibility() == View.VISIBLE);
        assertEquals("验证码已发送到邮箱：resetter@example.com", text(screen, R.id.step2_tips));

        // Types whichever of 0000 and 1111 differs from the code sent, so the code is always
        // wrong. The refusal toast counts the attempt.
        type(screen, R.id.step2_input_code_et, "0000".equals(server.lastCode("resetter@example.com")) ? "1111" : "0000");
        waitUntil("refusal", () -> "验证码错误(1)".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("oldpass1", server.user("resetter").get("Password"));

        // The step-back arrow returns to step one and hides itself. Only the other arrow finishes
        // the screen.
        screen.findViewById(R.id.back_step_iv).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.forgot_password_step_1).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.forgot_password_step_2).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.back_step_iv).getVisibility());
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.forgot_password_back_iv).performClick();
        assertTrue(screen.isFinishing());
    }

    /** Opened with the dictionary fetched from the launcher, as the login screen's dialog opens it. */
    private ForgotPasswordActivity openForgotPassword() {
        // Its result is unused; only the call is needed here.
        openLogin();
        return Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
    }

    private static String text(ForgotPasswordActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
