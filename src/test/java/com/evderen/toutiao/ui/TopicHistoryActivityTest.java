/*
 * Checks the topic history list. The first page holds ten topics, newest first. Scrolling to the
 * last row and stopping appends the next page. Clicking a row's topic area starts TopicActivity
 * with that topic's id. Paging is driven by calling the list's scroll callbacks directly, not by a
 * real fling.
 */
package com.evderen.toutiao.ui;

import static com.evderen.toutiao.ui.ArtClassificationActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evderen.toutiao.R;
import com.evderen.toutiao.TestEnv;
import com.evderen.toutiao.view.Pull2RefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Past topics newest first, page by page as the list is scrolled to its end; a row opens its topic. */
@RunWith(RobolectricTestRunner.class)
public class TopicHistoryActivityTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
    }

    @Test
    public void pagesOnScrollAndOpensATopic() throws Exception {
        TopicHistoryActivity screen = Robolectric.buildActivity(TopicHistoryActivity.class, new Intent().putExtra("topicId", 7)).setup().get();
        // The first page is ten topics, and index 0 is the newest.
        await(() -> screen.topics.size() == 10);
        assertEquals("你心中最好的当代水墨作品是哪一件？", screen.topics.get(0).title);

        // scrolled to the last row and stopped: the next page is appended
        Pull2RefreshListView list = (Pull2RefreshListView) screen.findViewById(R.id.pull_art_subscribe_list);
        // firstVisible 0 with visible count equal to total count reports that the last row is on
        // screen.
        list.onScroll(list, 0, list.getCount(), list.getCount());
        // State 0 is the idle scroll state; stopping there at the end is what requests the next
        // page.
        list.onScrollStateChanged(list, 0);
        // One more topic arrives on the second page.
        await(() -> screen.topics.size() == 11);
        assertEquals("博物馆夜场值不值得去", screen.topics.get(10).title);

        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = null;
        // The loop keeps the last matching row. If no row matches, row stays null and the click
        // below throws.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.tv_comment_info);
            if (title != null && "AI 绘画算不算艺术".equals(title.getText().toString())) row = list.getChildAt(i);
        }
        row.findViewById(R.id.item_relate_topic).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(TopicActivity.class.getName(), opened.getComponent().getClassName());
        // The started intent must carry topic id 72 for that row.
        assertEquals(72, opened.getIntExtra("topicId", 0));
    }
}
