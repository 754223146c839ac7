/*
 * Follows an open-class search from the tab's search box to a playing video. A whitespace-only
 * keyword is refused with a toast and starts nothing. A real keyword is passed as the "keyword"
 * extra to the result screen. That screen lists the matches through its adapter, and clicking a
 * result opens the video detail screen. A keyword with no matches produces the "not found" toast
 * instead of a list.
 */
package com.evderen.toutiao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.evderen.toutiao.R;
import com.evderen.toutiao.TestEnv;
import com.evderen.toutiao.fragment.OpenClassMainFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Search open classes from the tab, see the results and open one. */
@RunWith(RobolectricTestRunner.class)
public class SearchOpenClassResultActivityTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
    }

    @Test
    public void searchFromTabAndOpenResult() throws Exception {
        OpenClassMainFragment tab = TestEnv.openTab(R.id.openClass, "openclass");
        EditText search = (EditText) tab.getView().findViewById(R.id.etSearch);

        // 空关键字不搜索
        search.setText("  ");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals("搜索词条不能为空", ShadowToast.getTextOfLatestToast());
        // No activity may be queued after a refused keyword.
        assertNull(shadowOf(tab.getActivity()).getNextStartedActivity());

        search.setText("素描");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Intent results = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals("素描", results.getStringExtra("keyword"));
        SearchOpenClassResultActivity page = Robolectric.buildActivity(SearchOpenClassResultActivity.class, results).setup().get();
        LiveTestSupport.await(() -> page.adapter.getCount() > 0);
        assertEquals(1, page.adapter.getCount());
        // getView with a null convertView inflates a fresh row, so the title is read from what the
        // adapter binds for position 0.
        assertEquals("素描基础", ((TextView) page.adapter.getView(0, null, page.videoListView).findViewById(R.id.tv_title)).getText().toString());

        // 点结果打开视频
        page.adapter.getView(0, null, page.videoListView).findViewById(R.id.ll_item_main).performClick();
        Intent open = shadowOf(page).getNextStartedActivity();
        OpenClassVideoDetailActivity video = Robolectric.buildActivity(OpenClassVideoDetailActivity.class, open).setup().get();
        // The detail screen has loaded once detailResult is non-null; the title shown is its first
        // episode.
        LiveTestSupport.await(() -> video.detailResult != null);
        assertEquals("第1集 几何体", ((TextView) video.findViewById(R.id.tv_videoTitle)).getText().toString());

        // 没有结果：说没有找到
        Robolectric.buildActivity(SearchOpenClassResultActivity.class, new Intent().putExtra("keyword", "雕塑")).setup();
        LiveTestSupport.await(() -> "没有找到相关视频".equals(ShadowToast.getTextOfLatestToast()));
    }
}
