/*
 * Drives the news tab against the stub server. It waits for channel 1's first page and its banner
 * and taps a row to open its detail screen. It scrolls to the end until all three pages, 10 + 10 +
 * 8, are loaded and no further request follows. It then fires a pull-down that reloads page 1, and
 * swipes to channel 2, which must be selected in the tab bar and show its eight news.
 */
package com.evderen.toutiao.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evderen.toutiao.R;
import com.evderen.toutiao.TestEnv;
import com.evderen.toutiao.view.XViewPager;
import com.evderen.toutiao.view.prlayout.PullRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The news tab against the stub server (channel 1 推荐 has 28 news, channel 2 展览 has 8; 10 a page). */
@RunWith(RobolectricTestRunner.class)
public class NewsMainFragmentTest {

    private NewsMainFragment tab;

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
        tab = TestEnv.openTab(R.id.news, "newsmain");
    }

    /** Waits for replies; the main looper's clock moves on with the wait, so the list lays out again (and binds its loading row) as on a device. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // idleFor moves the looper clock on by 50 ms, so delayed tasks also run, which idle()
        // alone would leave waiting.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private NewsBaseFragment page(int index) {
        // getFragment(index) gives the page fragment of that channel.
        return (NewsBaseFragment) tab.pagerAdapter.getFragment(index);
    }

    /** News rows the page holds (the banner row and the loading row are not news). */
    private int newsCount(NewsBaseFragment page) {
        int n = 0;
        for (Object item : page.dataList) {
            // Counts every item except the banner package.
            if (!(item instanceof com.evderen.toutiao.bean.TopicBannersPackage)) n++;
        }
        return n;
    }

    private static boolean shows(View view, String text) {
        // Only a text that is shown counts, so hidden or detached rows do not match.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private void scrollToEnd(NewsBaseFragment page) {
        RecyclerView list = page.recyclerView;
        // The last adapter position is the loading row; bringing it into view is what the test
        // expects to trigger the next page request.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 下拉到位时 SwipeRefreshLayout 调用的监听 */
    private void pullDown() throws Exception {
        PullRefreshLayout layout = (PullRefreshLayout) tab.getView().findViewById(R.id.pullRefreshLayout);
        // Reads SwipeRefreshLayout's private listener, which PullRefreshLayout installed. Calling
        // it acts like a completed pull: it sets refreshing and calls the tab's RefreshListener.
        java.lang.reflect.Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void listsPagesRefreshesAndSwitchesChannel() throws Exception {
        // 第一个栏目：服务器的第一页（最新一条在前），顶部有轮播
        NewsBaseFragment first = page(0);
        // The first page holds ten news.
        await(() -> newsCount(first) == 10);
        // a stale page also refreshes on resume: let that second copy of page 1 arrive first
        Thread.sleep(500);
        // Besides ten rows, the refresh must also be over before the list is used.
        await(() -> newsCount(first) == 10 && !tab.isRefreshing());
        assertTrue(first.dataList.get(0) instanceof com.evderen.toutiao.bean.TopicBannersPackage);
        await(() -> shows(first.recyclerView, "乡村美术馆的试验"));
        first.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_main).performClick();
        // Position 1 is the first news row after the banner; its id must reach the detail screen
        // as the "newsid" extra.
        assertEquals(2128, shadowOf(tab.getActivity()).getNextStartedActivity().getIntExtra("newsid", -1));

        // 滑到底加载第二页、第三页；第三页之后没有更多，加载行去掉，再滑到底也不再请求
        scrollToEnd(first);
        await(() -> newsCount(first) == 20);
        scrollToEnd(first);
        // Third page brings the total to 28 = 10 + 10 + 8.
        await(() -> newsCount(first) == 28);
        // One banner row plus 28 news; the loading row is gone once no more pages remain.
        assertEquals(1 + 28, first.recyclerView.getAdapter().getItemCount());
        scrollToEnd(first);
        // Gives a request time to come back if one was wrongly sent; the count must stay 28.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(28, newsCount(first));

        // 回到顶部后下拉刷新：重新从第一页加载
        first.recyclerView.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        pullDown();
        // The refreshing state must be on at once, before any reply.
        assertTrue(tab.isRefreshing());
        // The refresh must replace the list with page 1 again, so the count drops from 28 to 10.
        await(() -> newsCount(first) == 10);
        // a stale page also refreshes on resume: let that second copy of page 1 arrive first
        Thread.sleep(500);
        await(() -> newsCount(first) == 10 && !tab.isRefreshing());

        // 左右滑动换栏目：第二个栏目选中并显示它的新闻
        XViewPager pager = (XViewPager) tab.getView().findViewById(R.id.id_stickynavlayout_viewpager);
        // Changing the page must move the selection in the tab bar, not only the pager.
        pager.setCurrentItem(1, true);
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout tabs = (LinearLayout) tab.getView().findViewById(R.id.tabsContainer);
        assertTrue(tabs.getChildAt(1).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
        NewsBaseFragment second = page(1);
        // Channel 2 holds eight news, fewer than one page.
        await(() -> newsCount(second) == 8);
        await(() -> shows(second.recyclerView, "城市记忆摄影展巡展启程"));
    }
}
