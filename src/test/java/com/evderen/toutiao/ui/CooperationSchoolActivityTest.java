/*
 * Opens the partner list from the open-class tab's "more" link and pages it by faking a scroll to
 * the end. It then opens the first partner's video list from a row view. The row counts exclude
 * header and footer rows, so they reflect data rows only. Each screen is built by hand from the
 * intent the previous screen recorded.
 */
package com.evderen.toutiao.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.evderen.toutiao.R;
import com.evderen.toutiao.TestEnv;
import com.evderen.toutiao.fragment.OpenClassMainFragment;
import com.evderen.toutiao.view.Pull2RefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The partner list from the tab's "more" pages on scrolling, and a partner opens its videos. */
@RunWith(RobolectricTestRunner.class)
public class CooperationSchoolActivityTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
    }

    @Test
    public void partnersPageAndOpenVideos() throws Exception {
        OpenClassMainFragment tab = TestEnv.openTab(R.id.openClass, "openclass");
        // Waiting for the tab's videos shows its data has loaded before "more" is tapped.
        LiveTestSupport.await(() -> tab.videos != null && !tab.videos.isEmpty());
        tab.getView().findViewById(R.id.rl_more_organ).performClick();
        // The intent for the partner list comes from the tab's host activity, not the fragment.
        Intent more = shadowOf(tab.getActivity()).getNextStartedActivity();
        CooperationSchoolActivity page = Robolectric.buildActivity(CooperationSchoolActivity.class, more).setup().get();
        assertEquals("合作院校", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        Pull2RefreshListView list = page.listView;
        // Ten data rows after removing header and footer rows is one full first page.
        LiveTestSupport.await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 10);

        // 滚到底加载第二页
        int total = list.getAdapter().getCount();
        // total is read once, so the scroll reports every row, headers and footers included, as
        // visible.
        list.onScroll(list, 0, total, total);
        list.onScrollStateChanged(list, 0);
        // 14 rows means the second page added 4.
        LiveTestSupport.await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 14);

        // 点第一家：中央美术学院的课程
        int first = list.getHeaderViewsCount();
        assertEquals("中央美术学院", ((TextView) list.getAdapter().getView(first, null, list).findViewById(R.id.tv_OrganName)).getText().toString());
        // getView builds a fresh row; the tap works because the adapter sets the click listener on
        // each view it builds.
        list.getAdapter().getView(first, null, list).findViewById(R.id.ll_item_main).performClick();
        Intent open = shadowOf(page).getNextStartedActivity();
        // The type extra tells the video list screen it was opened for a partner school.
        assertEquals(OpenClassVideoListActivity.TYPE_COOPERATION_SCHOOL, open.getIntExtra("type", 0));
        OpenClassVideoListActivity videos = Robolectric.buildActivity(OpenClassVideoListActivity.class, open).setup().get();
        assertEquals("中央美术学院", ((TextView) videos.findViewById(R.id.tv_title)).getText().toString());
        // The partner has two videos, and the first one's title is checked.
        LiveTestSupport.await(() -> videos.adapter.getCount() == 2);
        assertEquals("大禅文化展", ((TextView) videos.adapter.getView(0, null, videos.listView).findViewById(R.id.tv_title)).getText().toString());
    }
}
