package com.evderen.toutiao.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.preference.PreferenceUtils;
import com.evderen.common.util.CacheDirUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.TestEnv;
import com.evderen.toutiao.bean.LoginResult;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.ui.LoginActivity;
import com.evderen.toutiao.ui.base.BaseActivity;
import com.evderen.toutiao.ui.session.LoginSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** U7: the user-center tab against the stub server, hosted in a plain screen on the base activity. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterMainFragmentTest {

    /** Hosts the tab and records its own replies (used to log in and to read the profile). */
    public static class HostActivity extends BaseActivity {
        final List<NetResponseEvent> replies = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new UserCenterMainFragment(), "usercenter").commitNow();
        }

        @Override
        public void onNetSuccess(String url, Bundle data, NetResponseEvent event) {
            replies.add(event);
        }

        @Override
        public void onNetFailure(String url, Bundle data, NetResponseEvent event) {
            replies.add(event);
        }
    }

    private HostActivity host;
    private View root;

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
    }

    private void open() throws Exception {
        host = Robolectric.buildActivity(HostActivity.class).setup().get();
        root = host.getSupportFragmentManager().findFragmentByTag("usercenter").getView();
        idle();
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Logs artfan in on the server (the app's cookie jar keeps the session) and stores the login like the login screen. */
    private void logIn() throws Exception {
        int before = host.replies.size();
        host.sendRequest(EvderenApi.loginByPassport(host, host, "artfan", "secret1"));
        await(() -> host.replies.size() > before);
        LoginSession.save((LoginResult) host.replies.get(before).data.getSerializable("data"));
    }

    private NetResponseEvent profile() throws Exception {
        int before = host.replies.size();
        host.sendRequest(EvderenApi.getProfile(host, host));
        await(() -> host.replies.size() > before);
        return host.replies.get(before);
    }

    private TextView text(int id) {
        return (TextView) root.findViewById(id);
    }

    @Test
    public void loggedOutStateIsShownAndTheAvatarOpensLogin() throws Exception {
        open();
        assertEquals(View.GONE, root.findViewById(R.id.ll_exit).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.user_collect).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.ll_user_subscribe).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.user_name).getVisibility());
        root.findViewById(R.id.user_login).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushAndVoiceSwitchesReachTheServer() throws Exception {
        open();
        CheckBox push = (CheckBox) root.findViewById(R.id.cb_select_push);
        assertTrue(push.isChecked());
        push.performClick();
        await(() -> PreferenceUtils.getInt("pushStatus", 1) == 0);

        logIn();
        CheckBox voice = (CheckBox) root.findViewById(R.id.cb_select_sound);
        assertTrue(voice.isChecked());
        voice.performClick();
        await(() -> "2".equals(PreferenceUtils.getString("voiceType", "")));
        assertEquals(2, PreferenceUtils.getInt("isManVoice", 0));
        LoginResult me = (LoginResult) profile().data.getSerializable("data");
        assertEquals(2, me.userInfo.voicetype);
    }

    @Test
    public void cacheSizeIsShownAndClearingEmptiesIt() throws Exception {
        File cacheDir = CacheDirUtils.getCacheDir(org.robolectric.RuntimeEnvironment.getApplication(), "/evderen/toutiao/cache", true);
        cacheDir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cacheDir, "img.jpg"))) {
            out.write(new byte[1536]);
        }
        open();
        await(() -> "1.5K".equals(text(R.id.tv_my_memory).getText().toString()));

        root.findViewById(R.id.ll_clear_memory).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "0.0B".equals(text(R.id.tv_my_memory).getText().toString()));
        String[] left = cacheDir.list();
        assertTrue(left == null || left.length == 0);
    }

    @Test
    public void feedbackWithTextIsSentAndEmptyFeedbackIsRefused() throws Exception {
        open();
        root.findViewById(R.id.ll_suggest).performClick();
        idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_send).performClick();
        assertEquals("请您发表意见", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.etComment)).setText("希望增加展览地图");
        dialog.findViewById(R.id.btn_send).performClick();
        await(() -> "发送意见成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logoutClearsTheLogin() throws Exception {
        open();
        logIn();
        host.getSupportFragmentManager().findFragmentByTag("usercenter").onResume();
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_exit).getVisibility());
        assertEquals("artfan", text(R.id.user_name).getText().toString());

        root.findViewById(R.id.ll_exit).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> PreferenceUtils.getInt("loginStatus", 1) == 0);
        assertEquals("", PreferenceUtils.getString("username", "x"));
        assertEquals(View.GONE, root.findViewById(R.id.ll_exit).getVisibility());
        NetResponseEvent after = profile();
        assertNotNull(after.result);
        assertEquals(401, after.result.getCode());
    }
}
