/*
 * Opens the exhibition tab and waits for each of its three pager pages to list titles from the
 * stub server. It checks page 0's order and that the banner shows one of the focus exhibitions. It
 * closes the first-visit guide by tapping it, switches pages through the tab strip, and checks the
 * other two lists. A second visit must not inflate the guide at all.
 */
package com.evderen.toutiao.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evderen.toutiao.R;
import com.evderen.toutiao.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The exhibition tab shows the banner and its three lists; the first visit shows the guide once. */
@RunWith(RobolectricTestRunner.class)
public class ExhibitionMainFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
    }

    /**
     * Idles before checking, so a condition already met by posted work returns without sleeping;
     * after 200 rounds, about 10 s, it fails.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** The titles the list of pager page i shows. */
    private static List<String> titles(ExhibitionMainFragment tab, int i) {
        // findFragment(i) must already exist; shows() checks its view first, so this is only
        // called once the page view is built.
        RecyclerView list = (RecyclerView) tab.pagerAdapter.findFragment(i).getView().findViewById(R.id.plv_news_list);
        // Measures and lays out on every call so the RecyclerView binds rows for the current data.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> titles = new ArrayList<>();
        for (int c = 0; c < list.getChildCount(); c++) {
            // Rows without a title view are skipped.
            TextView title = (TextView) list.getChildAt(c).findViewById(R.id.tv_exhibition_title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    private static boolean shows(ExhibitionMainFragment tab, int i) {
        // The && stops titles() from running on a page whose view is still null.
        return tab.pagerAdapter.findFragment(i).getView() != null && !titles(tab, i).isEmpty();
    }

    @Test
    public void showsBannerAndThreeListsAndTheGuideOnce() throws Exception {
        ExhibitionMainFragment tab = TestEnv.openTab(R.id.exhibition, "exhibition");
        View root = tab.getView();

        // 近期热门: most viewed first; the banner shows the focus exhibitions
        await(() -> shows(tab, 0));
        // Page 0 must list the five exhibitions in exactly this order.
        assertEquals(Arrays.asList("山水之间：当代水墨展", "光与影：摄影百年", "青铜时代：雕塑个展", "色彩的呼吸：油画作品展", "城市记忆：街头摄影展"), titles(tab, 0));
        await(() -> ((TextView) root.findViewById(R.id.tv_top_title)).getText().length() > 0);
        // The banner rotates through its items, so any of them is accepted as the current title.
        assertTrue(Arrays.asList("山水之间：当代水墨展", "光与影：摄影百年", "青铜时代：雕塑个展", "新水墨的可能")
                .contains(((TextView) root.findViewById(R.id.tv_top_title)).getText().toString()));
        assertEquals(View.VISIBLE, root.findViewById(R.id.id_stickynavlayout_topview).getVisibility());

        // the guide shows on the first visit and closes on a tap
        View guide = root.findViewById(R.id.iv_exhibition_guide);
        assertNotNull(guide);
        ((View) guide.getParent()).performClick();
        assertEquals(View.GONE, ((View) guide.getParent()).getVisibility());

        // 即将开始 and 即将结束
        ViewGroup tabs = (ViewGroup) root.findViewById(R.id.tabsContainer);
        // Tapping the second tab must move the pager to page 1.
        tabs.getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) root.findViewById(R.id.id_stickynavlayout_viewpager)).getCurrentItem());
        await(() -> shows(tab, 1));
        assertEquals(Arrays.asList("新水墨的可能", "石头记：雕塑群展", "黑白之间：版画展"), titles(tab, 1));
        tabs.getChildAt(2).performClick();
        await(() -> shows(tab, 2));
        assertEquals("青铜时代：雕塑个展", titles(tab, 2).get(0));
        // Page 2 must hold five items with this one first.
        assertEquals(5, titles(tab, 2).size());

        // a second visit shows no guide
        ExhibitionMainFragment again = TestEnv.openTab(R.id.exhibition, "exhibition");
        await(() -> shows(again, 0));
        // findViewById returns null only when the guide was never added to the layout.
        assertNull(again.getView().findViewById(R.id.iv_exhibition_guide));
    }
}
