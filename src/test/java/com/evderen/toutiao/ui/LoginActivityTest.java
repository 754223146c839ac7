/*
 * Tests the login screen's SMS and voice code login, account-and-password login, and QQ and WeChat
 * login against the server that TestEnv starts. The static helpers openLogin, requestCode, type,
 * logInWithPassword and nextStarted are reused by other screens' tests, so changing them affects
 * those tests too. Codes come back through system properties that the server sets per phone
 * number. Every step that waits on a reply uses the await borrowed from MyCommentActivityTest.
 */
package com.evderen.toutiao.ui;

import static com.evderen.toutiao.ui.MyCommentActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.evderen.common.preference.PreferenceUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.TestEnv;
import com.evderen.toutiao.event.LoginStateChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The login screen as the user-center tab opens it, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** Reads the login state at the moment a screen would reload on the event. */
    public static class LoginWatcher {
        /**
         * Starts at -1, so a test can tell an event that never arrived apart from a logged-out
         * status of 0.
         */
        int statusSeen = -1;

        @Subscribe
        public void onLogin(LoginStateChangeEvent e) {
            // Reads the stored status at delivery time, which shows whether the login was saved
            // before the event was posted.
            statusSeen = PreferenceUtils.getInt("loginStatus", 0);
        }
    }

    private LoginActivity screen;

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
    }

    static LoginActivity openLogin() {
        return Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
    }

    /** Asks the screen's code button for a code and returns the one the server sent to tel. */
    static String requestCode(android.app.Activity screen, int button, String tel) throws Exception {
        // Clearing first keeps an older code for the same number from satisfying the wait.
        System.clearProperty("evderen.stub.sms." + tel);
        screen.findViewById(button).performClick();
        await(() -> System.getProperty("evderen.stub.sms." + tel) != null);
        return System.getProperty("evderen.stub.sms." + tel);
    }

    /** Logs in on the account tab of the login screen (the session is saved as after any login). */
    static void logInWithPassword(String name, String passwd) throws Exception {
        LoginActivity login = openLogin();
        // Switches to the account tab before filling in name and password.
        login.findViewById(R.id.rb_login_evderen).performClick();
        type(login, R.id.et_name, name);
        type(login, R.id.et_password, passwd);
        login.findViewById(R.id.btn_start_exhibit).performClick();
        // The screen finishes only on a successful login, so a wrong password would time out here.
        await(login::isFinishing);
    }

    /** The screen that from started next (waiting for it), checked to be expected. */
    static Intent nextStarted(android.app.Activity from, Class<?> expected) throws Exception {
        // Peeking leaves the intent queued, so getNextStartedActivity then removes it for the
        // caller.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private void awaitToast(String text) throws Exception {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void u1_logInWithSmsCodeAndWithVoiceCode() throws Exception {
        LoginWatcher watcher = new LoginWatcher();
        // Registered before login so the LoginStateChangeEvent posted on success is caught, and
        // unregistered at the end of the test.
        EventBus.getDefault().register(watcher);
        screen = openLogin();
        type(screen, R.id.et_phone, "13900000101");
        String code = requestCode(screen, R.id.btn_code, "13900000101");
        awaitToast("验证码已发送");
        TextView codeButton = (TextView) screen.findViewById(R.id.btn_code);
        assertFalse(codeButton.isEnabled());
        // Once a code is sent, the button is disabled and counts down from 60 seconds; one idle
        // second moves it to 59.
        assertEquals("60秒", codeButton.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒", codeButton.getText().toString());

        // Types a code sure to differ from the real one: 111111 if the sent code is 000000, else
        // 000000.
        type(screen, R.id.et_verifycode, code.equals("000000") ? "111111" : "000000");
        screen.findViewById(R.id.btn_start_exhibit).performClick();
        awaitToast("验证码错误或已过期");
        // A wrong code brings the server's error toast and leaves the screen open.
        assertFalse(screen.isFinishing());

        type(screen, R.id.et_verifycode, code);
        screen.findViewById(R.id.btn_start_exhibit).performClick();
        await(() -> screen.isFinishing());
        // 1 here means the status was already saved when the event reached subscribers.
        assertEquals(1, watcher.statusSeen);
        assertEquals("13900000101", PreferenceUtils.getString("mobile", ""));

        // 语音验证码：手机号须是 11 位
        PreferenceUtils.putInt("loginStatus", 0);
        screen = openLogin();
        // A ten-digit number makes the voice-code link refuse with a toast, and the code button
        // stays enabled.
        type(screen, R.id.et_phone, "1390000010");
        screen.findViewById(R.id.login_voice_verify).performClick();
        assertEquals("请输入正确机号", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.findViewById(R.id.btn_code).isEnabled());
        type(screen, R.id.et_phone, "13900000101");
        String voice = requestCode(screen, R.id.login_voice_verify, "13900000101");
        awaitToast("我们将通过电话方式告知您验证码，请注意接听");
        type(screen, R.id.et_verifycode, voice);
        screen.findViewById(R.id.btn_start_exhibit).performClick();
        await(() -> screen.isFinishing());
        assertEquals(1, PreferenceUtils.getInt("loginStatus", 0));
        EventBus.getDefault().unregister(watcher);
    }

    @Test
    public void u2_logInWithAccountAndPassword() throws Exception {
        screen = openLogin();
        screen.findViewById(R.id.rb_login_evderen).performClick();
        // Submitting with empty fields, and then with a name but no password, must send nothing
        // and show no toast. The idle, sleep and idle below give any stray reply time to arrive
        // before the check.
        screen.findViewById(R.id.btn_start_exhibit).performClick();
        type(screen, R.id.et_name, "artfan");
        screen.findViewById(R.id.btn_start_exhibit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());

        type(screen, R.id.et_password, "wrong");
        screen.findViewById(R.id.btn_start_exhibit).performClick();
        // A wrong password gets the server's error toast, and the screen stays open.
        awaitToast("用户名或密码错误");
        assertFalse(screen.isFinishing());

        type(screen, R.id.et_password, "secret1");
        screen.findViewById(R.id.btn_start_exhibit).performClick();
        await(() -> screen.isFinishing());
        assertEquals(1, PreferenceUtils.getInt("loginStatus", 0));
        assertEquals("artfan", PreferenceUtils.getString("username", ""));
    }

    @Test
    public void u3_qqFirstLoginBindsAPhoneThenQqAndWechatLogIn() throws Exception {
        screen = openLogin();
        screen.findViewById(R.id.iv_login_qq).performClick();
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent bind = shadowOf(screen).getNextStartedActivity();
        assertEquals(AccountBindActivity.class.getName(), bind.getComponent().getClassName());
        // The bind screen is told this is a first login and that the third-party type is 1, the
        // one the QQ button sends.
        assertEquals(1, bind.getIntExtra("isfirstlogin", -1));
        assertEquals(1, bind.getIntExtra("thridTypr", -1));

        // 第一次 QQ 登录：绑定手机即注册
        AccountBindActivity bindScreen = Robolectric.buildActivity(AccountBindActivity.class, bind).setup().get();
        type(bindScreen, R.id.et_phone, "13900000103");
        type(bindScreen, R.id.et_verifycode, requestCode(bindScreen, R.id.btn_code, "13900000103"));
        // Binding a phone with a valid code registers the account, logs in and closes the bind
        // screen.
        bindScreen.findViewById(R.id.btn_start_exhibit).performClick();
        await(() -> bindScreen.isFinishing());
        assertEquals(1, PreferenceUtils.getInt("loginStatus", 0));
        assertEquals("13900000103", PreferenceUtils.getString("mobile", ""));

        // 再次 QQ 登录：已知账号直接登录
        PreferenceUtils.putInt("loginStatus", 0);
        screen = openLogin();
        // The QQ identity is now bound, so the login screen logs in directly and finishes without
        // opening the bind screen.
        screen.findViewById(R.id.iv_login_qq).performClick();
        await(() -> screen.isFinishing());
        assertEquals(1, PreferenceUtils.getInt("loginStatus", 0));
        assertEquals("13900000103", PreferenceUtils.getString("mobile", ""));

        // 微信：已绑定的账号登录
        screen = openLogin();
        // The WeChat identity is already bound to inkpainter in the server data, so login finishes
        // and, as checked below, starts no other screen.
        screen.findViewById(R.id.iv_login_weixin).performClick();
        await(() -> screen.isFinishing());
        assertEquals("inkpainter", PreferenceUtils.getString("username", ""));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
