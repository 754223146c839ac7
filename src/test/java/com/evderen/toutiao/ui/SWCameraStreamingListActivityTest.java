/*
 * Tests the live list screen. It polls until the pull list holds its header row plus six lives,
 * and checks the first live's name and its 直播中 status. It then checks that tapping that live
 * starts the live detail for live 31 and leaves the subscribe area hidden.
 */
package com.evderen.toutiao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.evderen.toutiao.R;
import com.evderen.toutiao.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The live list from the server; tapping a live opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class SWCameraStreamingListActivityTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
    }

    @Test
    public void theLiveListLoadsAndATapOpensTheLive() throws Exception {
        SWCameraStreamingListActivity screen = Robolectric.buildActivity(SWCameraStreamingListActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.plv_news_list);
        // Inline poll that stops once the count reaches 7, the header plus six lives, or after 200
        // rounds of 50 ms sleep and 50 ms of looper time; it asserts nothing, so a timeout shows
        // up in the counts below.
        for (int i = 0; i < 200 && list.getAdapter().getCount() < 7; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // the header row of the pull list, then the 6 lives of the server
        int first = list.getHeaderViewsCount();
        // Data rows are the adapter count minus header and footer views.
        assertEquals(6, list.getAdapter().getCount() - first - list.getFooterViewsCount());
        // The first data row sits at position first, just after the header.
        android.view.View row = list.getAdapter().getView(first, null, list);
        assertEquals("水墨名家现场直播", ((TextView) row.findViewById(R.id.tv_live_name)).getText().toString());
        assertEquals("直播中", ((TextView) row.findViewById(R.id.tv_live_status)).getText().toString());
        row.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LiveDetailActivity.class.getName(), next.getComponent().getClassName());
        // The default -1 is returned only when the liveId extra is missing.
        assertEquals(31, next.getIntExtra("liveId", -1));
        assertTrue(screen.findViewById(R.id.rl_subscribe_data).getVisibility() != android.view.View.VISIBLE);
    }
}
