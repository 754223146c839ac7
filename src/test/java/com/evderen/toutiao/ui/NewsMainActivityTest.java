/*
 * Checks the older news screen: its three channel tabs, the caching of the channel list fetched
 * from the server, and that each channel's fragment shows that channel's news, including after
 * switching by tab. Two helpers support this. One polls for asynchronous results while advancing
 * the main looper. The other searches a view tree for visible text, so checks do not depend on
 * load order or row positions.
 */
package com.evderen.toutiao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evderen.common.util.CacheUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.TestEnv;
import com.evderen.toutiao.fragment.NewsBaseFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The older news screen shows the channel tabs and each channel's news (stub: 推荐, 展览, 拍卖). */
@RunWith(RobolectricTestRunner.class)
public class NewsMainActivityTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times, sleeping 50 ms and advancing the looper clock by 50 ms each
        // round, about 10 s in all; idleFor also runs delayed messages that fall due in that
        // window.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static boolean shows(View view, String text) {
        // A match needs the exact text and isShown, which is false when the view or any ancestor
        // is hidden, so text on a page that is not shown does not count.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth-first over the children; returns on the first match.
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void showsChannelTabsAndTheirNews() throws Exception {
        NewsMainActivity screen = Robolectric.buildActivity(NewsMainActivity.class).setup().visible().get();
        // 栏目条：三个频道，第一个选中；服务器的频道列表取回后存起来
        LinearLayout tabs = (LinearLayout) screen.findViewById(R.id.mRadioGroup_content);
        assertEquals(3, tabs.getChildCount());
        assertEquals("推荐", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("展览", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertTrue(tabs.getChildAt(0).isSelected());
        // The channel list is cached under showList only after the server answers, so poll until
        // it appears; it then holds three entries.
        await(() -> CacheUtils.readObject(screen, "showList") != null);
        assertEquals(3, ((List<?>) CacheUtils.readObject(screen, "showList")).size());

        // 第一个频道的新闻
        NewsBaseFragment first = (NewsBaseFragment) screen.fragments.get(0);
        await(() -> shows(first.recyclerView, "乡村美术馆的试验"));

        // 点第二个标签：它被选中并显示展览的新闻
        tabs.getChildAt(1).performClick();
        // Runs the work posted by the tab click so the page change has happened before the
        // selection is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tabs.getChildAt(1).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
        NewsBaseFragment second = (NewsBaseFragment) screen.fragments.get(1);
        // The second fragment's recyclerView stays null until that page is created, hence the null
        // check before searching it.
        await(() -> second.recyclerView != null && shows(second.recyclerView, "城市记忆摄影展巡展启程"));
    }
}
