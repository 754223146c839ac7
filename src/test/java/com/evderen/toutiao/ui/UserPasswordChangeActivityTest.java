/*
 * Walks the three paths behind the profile's password row. An account with a password proves its
 * phone, then must type the new password twice and the current one correctly. An account with only
 * a phone sets a new password right after the same check. An account that signed in by SMS code
 * and has no password is sent straight to a set-password screen. Each path ends with a password
 * login, so the new password must have reached the server.
 */
package com.evderen.toutiao.ui;

import static com.evderen.toutiao.ui.LoginActivityTest.logInWithPassword;
import static com.evderen.toutiao.ui.LoginActivityTest.nextStarted;
import static com.evderen.toutiao.ui.LoginActivityTest.openLogin;
import static com.evderen.toutiao.ui.LoginActivityTest.requestCode;
import static com.evderen.toutiao.ui.LoginActivityTest.type;
import static com.evderen.toutiao.ui.MyCommentActivityTest.await;
import static com.evderen.toutiao.ui.UserNameChangActivityTest.openProfile;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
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
import org.robolectric.shadows.ShadowToast;

/** Change the password after the phone check, or set one where there is none. */
@RunWith(RobolectricTestRunner.class)
public class UserPasswordChangeActivityTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
    }

    /** From the profile's password row through the phone check; returns the password screen it opens. */
    private static <T extends Activity> T passPhoneCheck(UserMessageActivity profile, String tel, Class<T> next) throws Exception {
        profile.findViewById(R.id.relate_user_password).performClick();
        UserOlderPhoneCheckActivity check = Robolectric.buildActivity(UserOlderPhoneCheckActivity.class,
                nextStarted(profile, UserOlderPhoneCheckActivity.class)).setup().get();
        // The check screen fills in the bound number itself; asserting it ties each account to the
        // phone that receives the code.
        assertEquals(tel, ((TextView) check.findViewById(R.id.et_phone)).getText().toString());
        // The code obtained through the send-code button for this number is typed in before
        // pressing Next.
        type(check, R.id.et_verifycode, requestCode(check, R.id.btn_code, tel));
        check.findViewById(R.id.btn_next).performClick();
        // The class passed as next states which password screen the check is expected to start,
        // and that differs per account.
        return Robolectric.buildActivity(next, nextStarted(check, next)).setup().get();
    }

    private static void submit(Activity screen, int button, String toast) throws Exception {
        screen.findViewById(button).performClick();
        // Each submit waits for one exact toast, so any other reply from the server leaves the
        // wait unmet.
        await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void u10_changeOrSetThePassword() throws Exception {
        // 有邮箱和手机：验证原密码
        logInWithPassword("pwmailer", "pass22");
        UserOldPasswordChangActivity old = passPhoneCheck(openProfile(), "13800000022", UserOldPasswordChangActivity.class);
        // On this screen et_phone holds the new password, et_verifycode the repeat and
        // et_oldPassword the current password, whatever the ids suggest.
        type(old, R.id.et_phone, "newpw22");
        type(old, R.id.et_verifycode, "newpw2");
        // newpw22 against newpw2 must give the mismatch toast even though no current password has
        // been typed yet.
        submit(old, R.id.btn_next, "两次输入密码不一致");
        type(old, R.id.et_verifycode, "newpw22");
        type(old, R.id.et_oldPassword, "wrong");
        // The two new entries now match, so the only remaining error is the wrong current
        // password.
        submit(old, R.id.btn_next, "原密码错误");
        type(old, R.id.et_oldPassword, "pass22");
        submit(old, R.id.btn_next, "成功");
        // Logging in again with newpw22 is what shows the change was saved on the server and not
        // only reported.
        logInWithPassword("pwmailer", "newpw22");

        // 只有手机：验证手机后直接设新密码
        logInWithPassword("pwphone", "pass23");
        // This account has no mailbox, so after the same phone check it lands on a screen without
        // an old-password field.
        UserPasswordChangeActivity change = passPhoneCheck(openProfile(), "13800000023", UserPasswordChangeActivity.class);
        type(change, R.id.et_phone, "newpw23");
        type(change, R.id.et_verifycode, "newpw23");
        submit(change, R.id.btn_next, "修改密码成功");
        logInWithPassword("pwphone", "newpw23");

        // 没有密码：设置密码
        LoginActivity login = openLogin();
        // The third account has no password, so it signs in on the login screen with the phone
        // number and an SMS code instead.
        type(login, R.id.et_phone, "13800000024");
        type(login, R.id.et_verifycode, requestCode(login, R.id.btn_code, "13800000024"));
        login.findViewById(R.id.btn_start_exhibit).performClick();
        // The login screen finishes once sign-in succeeds; waiting for that keeps the profile from
        // opening before the session exists.
        await(login::isFinishing);
        UserMessageActivity profile = openProfile();
        TextView row = (TextView) profile.findViewById(R.id.tv_user_password);
        // The row's label shows whether a password exists, and with none it offers to set one.
        assertEquals("设置密码", row.getText().toString());
        profile.findViewById(R.id.relate_user_password).performClick();
        // With no password, the row skips the phone check and starts the set-password screen
        // directly.
        UserNewPasswordChangActivity set = Robolectric.buildActivity(UserNewPasswordChangActivity.class,
                nextStarted(profile, UserNewPasswordChangActivity.class)).setup().get();
        type(set, R.id.et_phone, "set24");
        type(set, R.id.et_verifycode, "set24");
        submit(set, R.id.btn_next, "成功");
        // The label on the profile that is still open must switch once the password is set,
        // without reopening.
        assertEquals("修改密码", row.getText().toString());
        PreferenceUtils.putInt("loginStatus", 0);
        logInWithPassword("nopasswd", "set24");
    }
}
