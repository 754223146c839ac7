/*
 * Tests the ranking screen. Its today, week and month tabs are RankBaseFragments kept in the
 * activity's fragments list and shown by its view pager. It checks that each page loads ten rows
 * and that pull-to-refresh refills an emptied list. It also checks that buttons and pager stay in
 * step in both directions: a button changes the page, and a page change checks its button.
 */
package com.evderen.toutiao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evderen.toutiao.R;
import com.evderen.toutiao.TestEnv;
import com.evderen.toutiao.adapter.RankListAdapter;
import com.evderen.toutiao.fragment.RankBaseFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/** Rankings — today / week / month tabs from the server; pull to refresh. */
@RunWith(RobolectricTestRunner.class)
public class RankMainActivityTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times with 50 ms sleeps; idle runs only main-looper work already due and
        // does not advance the clock, unlike idleFor.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static int rows(RankBaseFragment page) {
        // Counts data rows as adapter count minus header and footer views, and returns 0 while the
        // list or its adapter does not exist yet, so polling works before the page is built.
        return page.listView == null || page.listView.getAdapter() == null ? 0
                : page.listView.getAdapter().getCount() - page.listView.getHeaderViewsCount() - page.listView.getFooterViewsCount();
    }

    private static String title(RankBaseFragment page, int row) {
        ListView list = page.listView;
        // Data row 0 sits after the header views, so the position is shifted by the header count.
        return ((TextView) list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list).findViewById(R.id.tv_rank_title)).getText().toString();
    }

    @Test
    public void tabsLoadTheirRankings() throws Exception {
        RankMainActivity screen = Robolectric.buildActivity(RankMainActivity.class).setup().get();
        RankBaseFragment today = (RankBaseFragment) screen.fragments.get(0);
        await(() -> rows(today) == 10);
        assertEquals("乡村美术馆的试验", title(today, 0));

        // 下拉刷新：清空后重新取到今日排行
        RankListAdapter adapter = (RankListAdapter) ((HeaderViewListAdapter) today.listView.getAdapter()).getWrappedAdapter();
        adapter.items.clear();
        // Emptying the items and notifying brings rows to 0, so the following wait can pass only
        // after the refresh has loaded ten again.
        adapter.notifyDataSetChanged();
        MyCommentActivityTest.pullToRefresh(today.listView);
        await(() -> rows(today) == 10);

        screen.weekButton.performClick();
        // The week button moves the pager to page 1.
        assertEquals(1, screen.viewPager.getCurrentItem());
        RankBaseFragment week = (RankBaseFragment) screen.fragments.get(1);
        await(() -> rows(week) == 10);

        // 翻到“本月”页，按钮跟着选中
        screen.viewPager.setCurrentItem(2);
        // Moving the pager to page 2 must in turn check the month radio button.
        assertEquals(R.id.rb_month, screen.tabGroup.getCheckedRadioButtonId());
        RankBaseFragment month = (RankBaseFragment) screen.fragments.get(2);
        await(() -> rows(month) == 10);
    }
}
