/*
 * Robolectric walk-through of phone binding, using login helpers shared from LoginActivityTest and
 * the polling await from MyCommentActivityTest. The account "binder" logs in without a phone and
 * is sent to the bind screen. A phone that belongs to artfan leads to the bind-check screen. From
 * there, one choice binds another number to binder, and the other logs in to artfan using the code
 * already received.
 */
package com.evderen.toutiao.ui;

import static com.evderen.toutiao.ui.LoginActivityTest.nextStarted;
import static com.evderen.toutiao.ui.LoginActivityTest.openLogin;
import static com.evderen.toutiao.ui.LoginActivityTest.requestCode;
import static com.evderen.toutiao.ui.LoginActivityTest.type;
import static com.evderen.toutiao.ui.MyCommentActivityTest.await;
import static org.junit.Assert.assertEquals;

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

/** A login without a phone binds one; a phone already in use goes to the bind-check screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountBindActivityTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
    }

    @Test
    public void u4_bindAPhoneAfterLoginAndHandleAPhoneInUse() throws Exception {
        // Switches to account-and-password login before typing the credentials.
        LoginActivity login = openLogin();
        login.findViewById(R.id.rb_login_evderen).performClick();
        type(login, R.id.et_name, "binder");
        type(login, R.id.et_password, "bind20");
        login.findViewById(R.id.btn_start_exhibit).performClick();
        // The login leads to the bind screen, and loginStatus stays 0 until a phone is bound.
        Intent bind = nextStarted(login, AccountBindActivity.class);
        assertEquals(0, PreferenceUtils.getInt("loginStatus", 0));

        // 手机号已属于 artfan：转到绑定检查页
        AccountBindActivity bindScreen = Robolectric.buildActivity(AccountBindActivity.class, bind).setup().get();
        // 13800000001 belongs to artfan. requestCode taps the code button for that number and
        // returns the code it receives.
        type(bindScreen, R.id.et_phone, "13800000001");
        type(bindScreen, R.id.et_verifycode, requestCode(bindScreen, R.id.btn_code, "13800000001"));
        bindScreen.findViewById(R.id.btn_start_exhibit).performClick();
        Intent check = nextStarted(bindScreen, AccountBindCheckActivity.class);
        AccountBindCheckActivity checkScreen = Robolectric.buildActivity(AccountBindCheckActivity.class, check).setup().get();
        // The check screen's message shows the number masked.
        assertEquals("该手机138****00001无法绑定",
                ((TextView) checkScreen.findViewById(R.id.tv_bind_phone)).getText().toString());

        // “绑定其他手机”：换一个号码绑定到本账号
        checkScreen.findViewById(R.id.tv_forget_password).performClick();
        AccountBindActivity other = Robolectric.buildActivity(AccountBindActivity.class,
                nextStarted(checkScreen, AccountBindActivity.class)).setup().get();
        assertEquals(other.getString(R.string.bind_login_mode_changephone),
                ((TextView) other.findViewById(R.id.login_title)).getText().toString());
        type(other, R.id.et_phone, "13900000104");
        type(other, R.id.et_verifycode, requestCode(other, R.id.btn_code, "13900000104"));
        other.findViewById(R.id.btn_start_exhibit).performClick();
        // Binding finishes the screen, after which the stored username is still binder and the
        // stored mobile is the new number.
        await(() -> other.isFinishing());
        assertEquals("binder", PreferenceUtils.getString("username", ""));
        assertEquals("13900000104", PreferenceUtils.getString("mobile", ""));

        // “用此手机登录”：用刚才的验证码登录该手机的账号
        PreferenceUtils.putInt("loginStatus", 0);
        AccountBindCheckActivity again = Robolectric.buildActivity(AccountBindCheckActivity.class, check).setup().get();
        again.findViewById(R.id.tv_bind_login_mode_phone).performClick();
        await(() -> again.isFinishing());
        assertEquals(1, PreferenceUtils.getInt("loginStatus", 0));
        // Logging in with the phone switches the stored account to artfan, the phone's owner.
        assertEquals("artfan", PreferenceUtils.getString("username", ""));
    }
}
