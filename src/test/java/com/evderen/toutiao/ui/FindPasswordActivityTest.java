/*
 * Drives the password-recovery screens under Robolectric against the server that TestEnv.start
 * sets up. One test reaches FindPasswordActivity through the login screen's link, and the other
 * walks the two ForgetPwd pages. Helpers from LoginActivityTest type into fields, request SMS
 * codes (which come back through system properties) and log in again, so each reset is proved by a
 * later password login. The await borrowed from MyCommentActivityTest pumps the main looper until
 * a condition holds, so every server reply must be awaited before asserting on it.
 */
package com.evderen.toutiao.ui;

import static com.evderen.toutiao.ui.LoginActivityTest.logInWithPassword;
import static com.evderen.toutiao.ui.LoginActivityTest.openLogin;
import static com.evderen.toutiao.ui.LoginActivityTest.requestCode;
import static com.evderen.toutiao.ui.LoginActivityTest.type;
import static com.evderen.toutiao.ui.MyCommentActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.evderen.common.preference.PreferenceUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Find the password from the login screen; the two-page reset checks the phone, then the code. */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordActivityTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
    }

    private static String dialogText() {
        // Returns the newest dialog's message only while that dialog is still showing, else an
        // empty string. An await on a given message keeps polling until a dialog with that text is
        // up, and a dismissed earlier dialog never matches.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? ((TextView) d.findViewById(R.id.tv_content)).getText().toString() : "";
    }

    @Test
    public void u5_findThePasswordAndBeLoggedIn() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.tv_remenber_password).performClick();
        // Clicking the link only records a start intent, so the next activity is built by hand
        // from that intent.
        Intent find = shadowOf(login).getNextStartedActivity();
        FindPasswordActivity screen = Robolectric.buildActivity(FindPasswordActivity.class, find).setup().get();
        type(screen, R.id.et_phone, "13800000026");
        // requestCode clicks the code button and returns the code the server recorded for this
        // number, so the code field holds a valid code before the first submit.
        type(screen, R.id.et_verifycode, requestCode(screen, R.id.btn_code, "13800000026"));
        screen.findViewById(R.id.tv_findpassword).performClick();
        // With phone and code filled but no password, submitting is refused with a toast that is
        // already there without any await, so no request is needed for this check.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_password, "new26");
        screen.findViewById(R.id.tv_findpassword).performClick();
        // The screen finishes only after the reset is accepted; the login is then saved with
        // status 1 and the username of the account behind this number.
        await(screen::isFinishing);
        assertEquals(1, PreferenceUtils.getInt("loginStatus", 0));
        assertEquals("forgetful", PreferenceUtils.getString("username", ""));

        // Setting loginStatus back to 0 makes the next login observable: it must set the status to
        // 1 again, using the new password.
        PreferenceUtils.putInt("loginStatus", 0);
        logInWithPassword("forgetful", "new26");
        assertEquals(1, PreferenceUtils.getInt("loginStatus", 0));
    }

    @Test
    public void u5_forgetPasswordPagesCheckThePhoneThenTheCode() throws Exception {
        ForgetPwdOneActivity one = Robolectric.buildActivity(ForgetPwdOneActivity.class).setup().get();
        // A seven-digit number fails the screen's own check, so the error dialog shows at once and
        // no await is needed.
        type(one, R.id.forget_edit_phone, "1380000");
        one.findViewById(R.id.btn_done).performClick();
        assertEquals("您的手机号码输入错误", dialogText());
        type(one, R.id.forget_edit_phone, "13900000999");
        one.findViewById(R.id.btn_done).performClick();
        // A well-formed but unknown number needs the server's answer, hence the await for the
        // not-registered message.
        await(() -> "手机号码未注册".equals(dialogText()));

        type(one, R.id.forget_edit_phone, "13800000027");
        one.findViewById(R.id.btn_done).performClick();
        // peek leaves the intent queued, so getNextStartedActivity below can still take it.
        await(() -> shadowOf(one).peekNextStartedActivity() != null);
        // The property is cleared before the second page is built, so the await below can only be
        // met by the code sent when that page opens, not by an older one.
        System.clearProperty("evderen.stub.sms.13800000027");
        ForgetPwdSecondActivity two = Robolectric.buildActivity(ForgetPwdSecondActivity.class,
                shadowOf(one).getNextStartedActivity()).setup().get();
        await(() -> System.getProperty("evderen.stub.sms.13800000027") != null);
        String code = System.getProperty("evderen.stub.sms.13800000027");

        // Types a six-digit code sure to differ from the real one: 111111 if the sent code is
        // 000000, else 000000.
        type(two, R.id.forget_edit_phone, code.equals("000000") ? "111111" : "000000");
        type(two, R.id.forget_edit_password, "new27");
        two.findViewById(R.id.btn_done).performClick();
        await(() -> "验证码错误或已过期".equals(dialogText()));
        // Dismissing the error dialog lets the next dialogText call see the success dialog instead
        // of this one.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();

        type(two, R.id.forget_edit_phone, code);
        two.findViewById(R.id.btn_done).performClick();
        await(() -> "密码修改成功，请重新登录".equals(dialogText()));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // Confirming the success dialog starts LoginActivity so the user signs in again.
        assertEquals(LoginActivity.class.getName(), shadowOf(two).getNextStartedActivity().getComponent().getClassName());

        // A login with the new password and a stored username prove the reset was kept by the
        // server.
        logInWithPassword("resetter", "new27");
        assertEquals("resetter", PreferenceUtils.getString("username", ""));
    }
}
