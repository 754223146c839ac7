/*
 * Robolectric checks of the open-class tab, which is opened fresh through TestEnv before each
 * test. The test first polls until the server's video list has reached the fragment, because
 * replies arrive asynchronously. It then reads the fragment's views and adapters directly: the
 * carousel title and page count, the three live rows with their status labels, the eleven video
 * rows grouped by type, and the organisation row.
 */
package com.evderen.toutiao.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.evderen.toutiao.R;
import com.evderen.toutiao.TestEnv;
import com.evderen.toutiao.bean.VideoListBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/** The open-class tab shows the carousel, the live row and the video sections from the server. */
@RunWith(RobolectricTestRunner.class)
public class OpenClassMainFragmentTest {

    private OpenClassMainFragment tab;

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
        tab = TestEnv.openTab(R.id.openClass, "openclass");
    }

    /**
     * Polls at most 200 times, sleeping 50 ms each time, for roughly ten seconds in all. Each pass
     * runs the main looper's queued tasks so that callbacks posted from network threads get to
     * update the fragment. If the condition still fails after the last pass, the test fails with
     * "timed out".
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void showsCarouselLivesAndVideoSections() throws Exception {
        // Only the video list is polled. The carousel, live and organisation sections are read
        // straight afterwards, so they are expected to be filled by the time the videos are.
        await(() -> tab.videos != null && !tab.videos.isEmpty());

        // 轮播：标题为第一张，两个圆点
        assertEquals("大禅文化展", ((TextView) tab.listView.findViewById(R.id.re_viewpager_title)).getText().toString());
        // Two carousel pages; the title view shows the first page's title.
        assertEquals(2, tab.carouselAdapter.getCount());

        // 直播行：三项，按状态显示标签
        assertEquals(3, tab.liveContainer.getChildCount());
        // Each live row is an inflated child of liveContainer. Its title, status label and time
        // are separate TextViews looked up inside that child.
        TextView firstLive = (TextView) tab.liveContainer.getChildAt(0).findViewById(R.id.tv_title);
        assertEquals("水墨名家现场直播", firstLive.getText().toString());
        assertEquals("直播中", ((TextView) tab.liveContainer.getChildAt(0).findViewById(R.id.tv_sta_lives)).getText().toString());
        assertEquals("06-20 19:00", ((TextView) tab.liveContainer.getChildAt(1).findViewById(R.id.tv_sta_lives_time)).getText().toString());

        // 视频：最新、最热各四门，推荐三门，依次排列，列表中显示
        assertEquals(11, tab.videoAdapter.getCount());
        // Expected type per adapter position: four of type 1, then four of type 2, then three of
        // type 3, for 4 + 4 + 3 = 11 rows. This matches the count checked just above and shows the
        // sections are laid out in order, not mixed.
        int[] types = {1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3};
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], ((VideoListBean) tab.videoAdapter.getItem(i)).type);
        }
        // Passing a null convertView makes the adapter build a new row. Row 0 is the first row of
        // the type-1 section, so it carries the "最新更新" section header.
        TextView header = (TextView) tab.videoAdapter.getView(0, null, tab.listView).findViewById(R.id.tv_type);
        assertEquals("最新更新", header.getText().toString());
        assertEquals("大禅文化展", ((TextView) tab.videoAdapter.getView(0, null, tab.listView).findViewById(R.id.tv_title)).getText().toString());
        // Position 4 is the first row of the type-2 section, since positions 0 to 3 are type 1.
        assertEquals("中国画技法", ((TextView) tab.videoAdapter.getView(4, null, tab.listView).findViewById(R.id.tv_title)).getText().toString());

        // 机构行：前四家合作机构加“更多”
        assertEquals(5, tab.organContainer.getChildCount());
    }
}
