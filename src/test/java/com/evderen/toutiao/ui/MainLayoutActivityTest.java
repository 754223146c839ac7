/*
 * Tests MainLayoutActivity against the server TestEnv starts. It covers switching among the five
 * tab fragments, deep links that start the special or article screen, the update prompt, the
 * unread-message dot, back twice to exit, and tapped push messages. The private await idles the
 * looper without moving its clock, and settle waits a fixed second for replies that should change
 * nothing. The helpers read tab state from the support fragment manager by tag and find dialogs by
 * searching their view tree for text, so they do not depend on any one dialog layout.
 */
package com.evderen.toutiao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.evderen.common.push.PushMessage;
import com.evderen.toutiao.R;
import com.evderen.toutiao.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The main screen against the stub server: tabs, the opening link, the version check, unread messages, back. */
@RunWith(RobolectricTestRunner.class)
public class MainLayoutActivityTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 50 ms, about ten seconds. Unlike LiveTestSupport's loop, this runs
        // only tasks already due and does not move the looper clock.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Waits a little for replies that should change nothing. */
    private static void settle() throws InterruptedException {
        // Twenty rounds of 50 ms, about a second, with no condition; it is used where the
        // assertion is that nothing appeared.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Tags of the five tabs in button order; fragments with any other tag, such as Glide's, are
     * ignored.
     */
    private static final List<String> TAB_TAGS = List.of("newsmain", "openclass", "exhibition", "discovery", "usercenter");

    /** The tags of the tab fragments (Glide keeps its own fragment in the same manager), only the shown ones if asked. */
    private static List<String> tabs(MainLayoutActivity screen, boolean visibleOnly) {
        List<String> tags = new ArrayList<>();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // Keeps a fragment if its tag is a tab tag and, when visibleOnly is set, it is not
            // hidden. All five tabs stay added and only their hidden state changes, which the
            // first test relies on.
            if (TAB_TAGS.contains(f.getTag()) && !(visibleOnly && f.isHidden())) {
                tags.add(f.getTag());
            }
        }
        return tags;
    }

    private static List<String> visibleTabs(MainLayoutActivity screen) {
        return tabs(screen, true);
    }

    /** The dialog on top whose text holds the given words, or null. */
    private static Dialog dialogWith(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the newest dialog is checked, and only while it is showing, so a dismissed dialog
        // never matches.
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        return textIn(dialog.getWindow().getDecorView(), text) ? dialog : null;
    }

    private static boolean textIn(View view, String text) {
        // A depth-first search that is true if this view is a TextView containing the text or any
        // descendant is. Using contains rather than equals lets a caller match the update title
        // with or without the version.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (textIn(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void opensOnNewsAndEachButtonShowsItsTab() throws Exception {
        MainLayoutActivity screen = Robolectric.buildActivity(MainLayoutActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // All five tab fragments are added at start, and only news is shown.
        assertEquals(5, tabs(screen, false).size());
        assertEquals(List.of("newsmain"), visibleTabs(screen));

        // Each button's tag sits at the same index in tags. The last click returns to news, so
        // switching back to the first tab is checked too.
        int[] buttons = {R.id.openClass, R.id.exhibition, R.id.discovery, R.id.usercenter, R.id.news};
        String[] tags = {"openclass", "exhibition", "discovery", "usercenter", "newsmain"};
        for (int i = 0; i < buttons.length; i++) {
            screen.findViewById(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of(tags[i]), visibleTabs(screen));
        }
    }

    @Test
    public void aLinkOpensTheSpecialOrTheArticle() throws Exception {
        // The link's url parameter is the target address Base64-encoded without line breaks and
        // then URI-encoded, so characters such as +, / and = survive in the query.
        String url = Base64.encodeToString("https://service.example/s/88".getBytes("UTF-8"), Base64.NO_WRAP);
        Intent special = new Intent(Intent.ACTION_VIEW,
                Uri.parse("evderen://open?id=88&rtype=8&opentype=3&url=" + Uri.encode(url)));
        // the package manager, not an explicit component, picks the screen for the link
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(special.addCategory(Intent.CATEGORY_BROWSABLE), 0);
        // Resolving with the BROWSABLE category shows that the package manager sends the evderen
        // scheme to this activity.
        assertEquals(MainLayoutActivity.class.getName(), target.activityInfo.name);
        MainLayoutActivity screen = Robolectric.buildActivity(MainLayoutActivity.class, special).setup().get();
        // The screen starts the target during setup, so the intent is already queued without
        // waiting.
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(NewsSpecialActivity.class.getName(), started.getComponent().getClassName());
        // rtype 8 with opentype 3 opens NewsSpecialActivity, passing the id as newsid and the
        // decoded url; rtype 1 with opentype 4 below opens ArticleDetailActivity in web mode.
        assertEquals(88, started.getIntExtra("newsid", -1));
        assertEquals("https://service.example/s/88", started.getStringExtra("url"));

        Intent article = new Intent(Intent.ACTION_VIEW,
                Uri.parse("evderen://open?id=2101&rtype=1&opentype=4&url=" + Uri.encode(url)));
        screen = Robolectric.buildActivity(MainLayoutActivity.class, article).setup().get();
        started = shadowOf(screen).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ArticleDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2101, started.getIntExtra("newsid", -1));
        assertTrue(started.getBooleanExtra("isWebType", false));
    }

    // the server's newest release is 1.0 (stubs/data/api-data.json)
    @Test
    public void anOlderAppIsOfferedTheUpdateAndTheSameVersionIsNot() throws Exception {
        MainLayoutActivity screen = Robolectric.buildActivity(MainLayoutActivity.class).setup().get();
        // The installed version matches the server's newest, so after waiting no update dialog has
        // appeared.
        settle();
        assertNull(dialogWith("发现新版本"));
        screen.finish();

        // Lowering the installed versionName to 0.9 makes the app older than the server's 1.0.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "0.9";
        TestEnv.start();  // a new client sends the new version
        Robolectric.buildActivity(MainLayoutActivity.class).setup();
        // The prompt names the newer version, 1.0.
        await(() -> dialogWith("发现新版本 1.0") != null);
    }

    // the data holds one unread push message; once 消息 has shown it, 我的 and the next start show none
    @Test
    public void unreadMessagesShowTheRedDot() throws Exception {
        MainLayoutActivity screen = Robolectric.buildActivity(MainLayoutActivity.class).setup().get();
        View dot = screen.findViewById(R.id.iv_red_msg);
        // The server's one unread message shows the red dot and stores newmsgnum as 1.
        await(() -> dot.getVisibility() == View.VISIBLE);
        assertEquals(1, com.evderen.common.preference.PreferenceUtils.getInt("newmsgnum", 0));

        screen.findViewById(R.id.usercenter).performClick();
        Fragment me = screen.getSupportFragmentManager().findFragmentByTag("usercenter");
        // The message entry in the user center starts MessageActivity, which is built by hand from
        // the queued intent.
        me.getView().findViewById(R.id.ll_msg).performClick();
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        // Waits until the list holds its two messages, after which the unread one counts as read.
        await(() -> messages.pushMsgList.size() == 2);
        // Calling onResume directly makes the user center refresh, hiding its system-message
        // count.
        me.onResume();
        await(() -> me.getView().findViewById(R.id.tvSystemMessageNum).getVisibility() == View.GONE);
        // A fresh main screen also shows no dot, so the read state persists.
        View dotAgain = Robolectric.buildActivity(MainLayoutActivity.class).setup().get().findViewById(R.id.iv_red_msg);
        await(() -> dotAgain.getVisibility() == View.GONE);
    }

    @Test
    public void backOnceShowsTheHintAndTwiceLeaves() throws Exception {
        MainLayoutActivity screen = Robolectric.buildActivity(MainLayoutActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back shows the press-again toast and keeps the screen; the second press right
        // after finishes it.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(screen.isFinishing());
    }

    /** A tapped push opens what it names: the system message list for type 10000, else the article. */
    @Test
    public void aPushOpensTheScreenItNames() throws Exception {
        PushMessage article = new PushMessage(-1, 2102, 1, "宋代山水画的留白之美", "2024-06-01 08:00", 0, "艺术快讯", "", 0, 0);
        // The msg extra carries the push, and TAG names the tab to show.
        Intent intent = new Intent().putExtra("msg", article).putExtra("TAG", "newsmain");
        MainLayoutActivity screen = Robolectric.buildActivity(MainLayoutActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Push type 1 opens ArticleDetailActivity with the push's id, 2102, as newsid.
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2102, started.getIntExtra("newsid", -1));

        PushMessage system = new PushMessage(-1, 0, 10000, "欢迎", "2024-06-02 09:30", 0, "系统消息", "", 0, 0);
        // onNewIntent handles a push arriving while the screen is open: type 10000 opens
        // MessageActivity, and the usercenter tab named by TAG becomes the only visible tab.
        screen.onNewIntent(new Intent().putExtra("msg", system).putExtra("TAG", "usercenter"));
        shadowOf(Looper.getMainLooper()).idle();
        started = shadowOf(screen).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(List.of("usercenter"), visibleTabs(screen));
    }
}
