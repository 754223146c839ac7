/*
 * Robolectric checks of the user-center tab against the stub server, with the tab opened through
 * TestEnv the same way the app starts. A bare Probe activity sends login and profile requests on
 * the side. Because the app's cookie jar keeps the session, a login made through the Probe also
 * applies to the tab's own requests, and the Probe's profile call shows what the server has
 * stored. The tests cover the logged-out layout, the push and voice switches, the cache size label
 * and clearing, the feedback dialog, and logout.
 */
package com.evderen.toutiao.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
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

/** The user-center tab against the stub server, opened from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterMainFragmentTest {

    /** A bare screen that records its own replies (used to log in and to read the profile). */
    public static class Probe extends BaseActivity {
        /**
         * Holds every reply, success or failure, in the order it arrives. Callers note the size
         * before sending and read the entry at that index as the reply to their own request.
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

    /**
     * Created in open(). Its replies list grows across calls within one test.
     */
    private Probe probe;
    private Fragment tab;
    private View root;

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
    }

    /**
     * Needs TestEnv.start() from setUp to have run first. The tab's root view is captured once, so
     * the test methods must not recreate the fragment's view.
     */
    private void open() throws Exception {
        tab = TestEnv.openTab(R.id.usercenter, "usercenter");
        root = tab.getView();
        probe = Robolectric.buildActivity(Probe.class).setup().get();
        idle();
    }

    /**
     * The sleep gives background network work time to finish. The looper idle then runs the
     * callbacks it posted to the main thread.
     */
    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives up after 200 idles, about ten seconds, and then fails with "timed out".
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Logs artfan in on the server (the app's cookie jar keeps the session) and stores the login like the login screen. */
    private void logIn() throws Exception {
        // Recording the size before sending makes both the wait and the read target the first
        // reply that arrives after this request, not an older one.
        int before = probe.replies.size();
        probe.sendRequest(EvderenApi.loginByPassport(probe, probe, "artfan", "secret1"));
        await(() -> probe.replies.size() > before);
        // Reads the LoginResult from the reply's "data" extra and stores it the way the login
        // screen does. A failed login has no such value, and the cast or the save then fails.
        LoginSession.save((LoginResult) probe.replies.get(before).data.getSerializable("data"));
    }

    private NetResponseEvent profile() throws Exception {
        int before = probe.replies.size();
        probe.sendRequest(EvderenApi.getProfile(probe, probe));
        await(() -> probe.replies.size() > before);
        return probe.replies.get(before);
    }

    private TextView text(int id) {
        return (TextView) root.findViewById(id);
    }

    /**
     * In the logged-out state, the exit, collection, subscription and user-name views are all
     * hidden. Tapping the avatar starts LoginActivity from the tab's host activity.
     */
    @Test
    public void loggedOutStateIsShownAndTheAvatarOpensLogin() throws Exception {
        open();
        assertEquals(View.GONE, root.findViewById(R.id.ll_exit).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.user_collect).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.ll_user_subscribe).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.user_name).getVisibility());
        root.findViewById(R.id.user_login).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(tab.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushAndVoiceSwitchesReachTheServer() throws Exception {
        open();
        CheckBox push = (CheckBox) root.findViewById(R.id.cb_select_push);
        // Push starts checked. Unchecking it must store pushStatus 0, which is awaited against a
        // default of 1 so that only a real write passes.
        assertTrue(push.isChecked());
        push.performClick();
        await(() -> PreferenceUtils.getInt("pushStatus", 1) == 0);

        // Logs in before the voice switch so that the change can be confirmed through the server's
        // profile afterwards.
        logIn();
        CheckBox voice = (CheckBox) root.findViewById(R.id.cb_select_sound);
        assertTrue(voice.isChecked());
        voice.performClick();
        // The same click stores voiceType as the string "2" and isManVoice as the int 2. The final
        // profile call shows the server copy holds voicetype 2.
        await(() -> "2".equals(PreferenceUtils.getString("voiceType", "")));
        assertEquals(2, PreferenceUtils.getInt("isManVoice", 0));
        LoginResult me = (LoginResult) profile().data.getSerializable("data");
        assertEquals(2, me.userInfo.voicetype);
    }

    @Test
    public void cacheSizeIsShownAndClearingEmptiesIt() throws Exception {
        open();
        // Twenty idles, about one second, let the start-up replies finish writing into the cache
        // folder before anything is measured.
        for (int i = 0; i < 20; i++) idle();  // the start's replies are cached in the same folder
        File cacheDir = CacheDirUtils.getCacheDir(org.robolectric.RuntimeEnvironment.getApplication(), "/evderen/toutiao/cache", true);
        // Adds a 1536-byte file, which alone would read as 1.5K.
        try (FileOutputStream out = new FileOutputStream(new File(cacheDir, "img.jpg"))) {
            out.write(new byte[1536]);
        }
        // Sums every file under the folder recursively. For example, if only the 1536-byte file
        // were there, the expected label would be 1536 / 1024.0 = 1.5, formatted as "1.5K".
        long size = java.nio.file.Files.walk(cacheDir.toPath()).mapToLong(p -> p.toFile().isFile() ? p.toFile().length() : 0).sum();
        // The label is awaited after switching to the news tab and back.
        tab.getActivity().findViewById(R.id.news).performClick();
        tab.getActivity().findViewById(R.id.usercenter).performClick();
        await(() -> String.format("%.1fK", size / 1024.0).equals(text(R.id.tv_my_memory).getText().toString()));

        root.findViewById(R.id.ll_clear_memory).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After confirming, the label reads "0.0B" and the folder has no entries. list() returns
        // null if the folder itself was removed, so both results are accepted.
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
        // Sending with an empty comment shows the "请您发表意见" toast and leaves the dialog open.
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
        // onResume is called directly so that the tab reads the login just saved by logIn().
        tab.onResume();
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_exit).getVisibility());
        assertEquals("artfan", text(R.id.user_name).getText().toString());

        root.findViewById(R.id.ll_exit).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // loginStatus is awaited against a default of 1, and username is read with the default
        // "x". An empty string therefore proves the value was written as empty rather than never
        // set.
        await(() -> PreferenceUtils.getInt("loginStatus", 1) == 0);
        assertEquals("", PreferenceUtils.getString("username", "x"));
        assertEquals(View.GONE, root.findViewById(R.id.ll_exit).getVisibility());
        // After logout, a profile request through the same cookie jar is refused with 401. This
        // shows the session also ended on the server.
        NetResponseEvent after = profile();
        assertNotNull(after.result);
        assertEquals(401, after.result.getCode());
    }
}
