/*
 * Covers the older settings screen against the server. A Probe activity sends requests through
 * BaseActivity and collects every reply. The test uses it to log in, save the session and, later,
 * read the profile. Each switch must reach both the preferences and, for the voice, the server.
 * Update check, feedback, cache clearing and logout each act through their dialogs. Logout is
 * confirmed by polling the profile until the server refuses it.
 */
package com.evderen.toutiao.ui;

import static com.evderen.toutiao.ui.MyCommentActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.text.format.Formatter;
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
import com.evderen.toutiao.ui.base.BaseActivity;
import com.evderen.toutiao.ui.session.LoginSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The older settings screen: push, voice and night switches, update check, feedback, clear cache and logout. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityTest {

    /** Logs in and reads the profile through the app's request path. */
    public static class Probe extends BaseActivity {
        /**
         * Success and failure replies go into the same list, so a caller waiting on its size
         * finishes either way.
         */
        final List<NetResponseEvent> replies = new ArrayList<>();

        @Override
        public void onNetSuccess(String url, Bundle data, NetResponseEvent event) {
            replies.add(event);
        }

        @Override
        public void onNetFailure(String url, Bundle data, NetResponseEvent event) {
            replies.add(event);
        }
    }

    private Probe probe;

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
        probe = Robolectric.buildActivity(Probe.class).setup().get();
    }

    /**
     * Sends one request and returns the first reply that arrived after it. The size is recorded
     * before sending and used as the index of the new reply.
     */
    private NetResponseEvent ask(okhttp3.Call call) throws Exception {
        int before = probe.replies.size();
        probe.sendRequest(call);
        await(() -> probe.replies.size() > before);
        return probe.replies.get(before);
    }

    @Test
    public void settingsReachTheServerAndLogoutEndsTheSession() throws Exception {
        // The session must be saved before the screen is built, so that it opens in the logged-in
        // state.
        LoginSession.save((LoginResult) ask(EvderenApi.loginByPassport(probe, probe, "artfan", "secret1"))
                .data.getSerializable("data"));
        // A 1536-byte file in the app's image cache makes the size label predictable.
        File cacheDir = CacheDirUtils.getCacheDir(RuntimeEnvironment.getApplication(), "/evderen/toutiao/cache", true);
        File cached = new File(cacheDir, "img.jpg");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[1536]);
        }
        UserCenterActivity screen = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        assertEquals("artfan", ((TextView) screen.findViewById(R.id.user_name)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_exit).getVisibility());
        TextView memory = (TextView) screen.findViewById(R.id.tv_my_memory);
        // The size is computed asynchronously and shown with the platform formatter, for example
        // 1536 bytes as Formatter renders it.
        await(() -> Formatter.formatFileSize(screen, 1536).equals(memory.getText().toString()));

        // 通知与朗读声音用个人中心页同样的设置项
        CheckBox push = (CheckBox) screen.findViewById(R.id.cb_select_push);
        assertTrue(push.isChecked());
        push.performClick();
        // pushStatus defaults to 1 when unset, so reading 0 proves the click stored it.
        await(() -> PreferenceUtils.getInt("pushStatus", 1) == 0);

        CheckBox voice = (CheckBox) screen.findViewById(R.id.cb_select_sound);
        // The expected value is derived from the current state: checked becomes "2", unchecked
        // becomes "1". The same number must end up in voiceType, in isManVoice and in the server
        // profile's voicetype.
        String expected = voice.isChecked() ? "2" : "1";
        voice.performClick();
        await(() -> expected.equals(PreferenceUtils.getString("voiceType", "")));
        assertEquals(Integer.parseInt(expected), PreferenceUtils.getInt("isManVoice", 0));
        LoginResult me = (LoginResult) ask(EvderenApi.getProfile(probe, probe)).data.getSerializable("data");
        assertEquals(Integer.parseInt(expected), me.userInfo.voicetype);

        screen.findViewById(R.id.cb_select_night_mode).performClick();
        // Night mode is stored as the string "true", not as a boolean.
        assertEquals("true", PreferenceUtils.getString("isNight", ""));

        screen.findViewById(R.id.ll_check_update).performClick();
        // The update check answers asynchronously with a dialog. It is dismissed so that later
        // latest-dialog lookups find the next one.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("当前已是最新版本",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        screen.findViewById(R.id.ll_suggest).performClick();
        // Idling lets the feedback dialog be created before it is read as the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog suggest = ShadowDialog.getLatestDialog();
        ((EditText) suggest.findViewById(R.id.etComment)).setText("希望增加夜间阅读的字号");
        suggest.findViewById(R.id.btn_send).performClick();
        await(() -> "发送意见成功".equals(ShadowToast.getTextOfLatestToast()));

        screen.findViewById(R.id.ll_clear_memory).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // Confirming the clear must delete the cached file and set the label to zero bytes.
        await(() -> !cached.exists() && Formatter.formatFileSize(screen, 0).equals(memory.getText().toString()));

        screen.findViewById(R.id.ll_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // The local logout is synchronous: loginStatus drops to 0 and the exit row is hidden at
        // once.
        assertEquals(0, PreferenceUtils.getInt("loginStatus", 1));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_exit).getVisibility());
        // 服务器上的登录也已结束（退出请求是异步的，稍等再查）
        boolean loggedOut = false;
        // Up to 20 profile requests are sent, stopping at the first failure, since the server
        // logout may finish later.
        for (int i = 0; i < 20 && !loggedOut; i++) {
            loggedOut = !ask(EvderenApi.getProfile(probe, probe)).isSuccess;
        }
        assertTrue(loggedOut);
    }
}
