/*
 * Covers the exhibition filter screen and the three-tab results screen it leads to. The static
 * helpers are reused elsewhere: find looks views up by their exact text, titles lays out one
 * result page and reads its rows, and filter plays the filter screen and sends its result back to
 * the host. The main test refines the same results screen three times: to one match, to none, and
 * to all. It then checks paging and pull-to-refresh. The other tests check the starting tab index
 * and the province selection.
 */
package com.evderen.toutiao.ui;

import static com.evderen.toutiao.ui.ArtClassificationActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evderen.toutiao.R;
import com.evderen.toutiao.TestEnv;
import com.evderen.toutiao.view.prlayout.PullRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The tab's filter opens the results in three tabs; refining reloads them, pull-to-refresh and load more work, no data shows the empty layout. */
@RunWith(RobolectricTestRunner.class)
public class ExhibitionScreenActivityTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
    }

    /** The view under root showing exactly this text, or null. */
    static View find(View root, String text) {
        // A depth-first search over the view tree that returns the first view whose text equals
        // the given text exactly.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Lays out page i's list tall enough for every row; its exhibition titles, or ["empty"] when it shows the empty layout. */
    static List<String> titles(SearchExhibitonResultActivity screen, int i) {
        View page = screen.pagerAdapter.findFragment(i).getView();
        // A page whose fragment has no view yet gives an empty list; that list never equals an
        // expected list, so the waits keep going.
        if (page == null) return new ArrayList<>();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.plv_news_list);
        // A 40000-pixel height makes the RecyclerView bind a child for every row, so all loaded
        // titles are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 40000);
        List<String> titles = new ArrayList<>();
        for (int c = 0; c < list.getChildCount(); c++) {
            TextView title = (TextView) list.getChildAt(c).findViewById(R.id.tv_exhibition_title);
            if (title != null) titles.add(title.getText().toString());
            else if (list.getChildAt(c).findViewById(R.id.tvTipNoData) != null) titles.add("empty");
        }
        return titles;
    }

    /** Opens the filter the host started, taps these tags, confirms, and hands the result back to the host. */
    static void filter(Activity host, String... tags) throws Exception {
        // Takes the filter intent the host started for a result; the filter screen is built from
        // it.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        ExhibitionScreenActivity filter = Robolectric.buildActivity(ExhibitionScreenActivity.class, started.intent).setup().get();
        // Waiting for the sponsor label shows the filter's options have loaded before any tag is
        // tapped.
        await(() -> find(filter.findViewById(R.id.ll_sponsor_classify), "画廊") != null);
        for (String tag : tags) find(filter.findViewById(R.id.sv_screen), tag).performClick();
        filter.findViewById(R.id.tv_confirm).performClick();
        // Sends the filter's result code and data back to the host by hand, as the host would
        // receive them when the filter closes.
        shadowOf(host).receiveResult(started.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
    }

    @Test
    public void filterFromTheTabListsMatchesInThreeTabsAndRefines() throws Exception {
        Fragment tab = TestEnv.openTab(R.id.exhibition, "exhibition");
        tab.getView().findViewById(R.id.llScreening).performClick();
        Activity host = tab.getActivity();
        filter(host, "群展", "北京", "绘画展览", "国内美术馆");

        Intent results = shadowOf(host).getNextStartedActivity();
        assertEquals(SearchExhibitonResultActivity.class.getName(), results.getComponent().getClassName());
        SearchExhibitonResultActivity screen = Robolectric.buildActivity(SearchExhibitonResultActivity.class, results).setup().get();
        List<String> one = Arrays.asList("山水之间：当代水墨展");
        // Tab 0 lists exactly one matching exhibition.
        await(() -> titles(screen, 0).equals(one));
        ViewGroup tabs = (ViewGroup) screen.findViewById(R.id.tabsContainer);
        tabs.getChildAt(1).performClick();
        // Tapping tabs 1 and 2 creates their fragments; until then titles returns an empty list
        // for them.
        tabs.getChildAt(2).performClick();
        await(() -> titles(screen, 2).equals(one));
        assertEquals(Arrays.asList("empty"), titles(screen, 1));

        // refine to nothing: the empty layout replaces the row
        tabs.getChildAt(0).performClick();
        // Confirms page 0 is current before refining again, since the following waits read page 0.
        assertEquals(0, ((ViewPager) screen.findViewById(R.id.mViewPager)).getCurrentItem());
        screen.findViewById(R.id.llScreening).performClick();
        // The results screen now hosts the filter itself, so its result goes back to this screen.
        filter(screen, "个展", "上海", "摄影展览");
        await(() -> titles(screen, 0).equals(Arrays.asList("empty")));

        // refine on 全部: everything, a page of 10 and then the 11th
        screen.findViewById(R.id.llScreening).performClick();
        filter(screen, "全部");
        await(() -> titles(screen, 0).size() == 11);
        assertEquals("黑白之间：版画展", titles(screen, 0).get(0));
        // The first and eleventh titles pin the order across the two pages.
        assertEquals("陶土之心：陶艺个展", titles(screen, 0).get(10));

        // pull to refresh: the first page again, not added to what was shown
        PullRefreshLayout refresh = (PullRefreshLayout) screen.pagerAdapter.findFragment(0).getView().findViewById(R.id.refreshLayout);
        refresh.setRefreshing(true);
        ((PullRefreshLayout.RefreshListener) screen.pagerAdapter.findFragment(0)).onRefresh();
        await(() -> !refresh.refreshing);
        // 10, not 21, proves the refreshed first page replaced the 11 rows instead of being added
        // to them.
        assertEquals(10, titles(screen, 0).size());
    }

    @Test
    public void filterFromAnotherTabOpensTheResultsOnThatTab() throws Exception {
        Fragment tab = TestEnv.openTab(R.id.exhibition, "exhibition");
        ((ViewGroup) tab.getView().findViewById(R.id.tabsContainer)).getChildAt(2).performClick();
        tab.getView().findViewById(R.id.llScreening).performClick();
        filter(tab.getActivity(), "全部");
        // The tab picked before filtering, index 2, is passed on as the results screen's starting
        // index.
        assertEquals(2, shadowOf(tab.getActivity()).getNextStartedActivity().getIntExtra("index", -1));
    }

    @Test
    public void provinceStaysChosenAfterAnotherCategoryAndMore() throws Exception {
        // Built without an intent, so the filter screen runs alone with no host.
        ExhibitionScreenActivity filter = Robolectric.buildActivity(ExhibitionScreenActivity.class).setup().get();
        await(() -> find(filter.findViewById(R.id.ll_sponsor_classify), "画廊") != null);
        find(filter.findViewById(R.id.sv_screen), "北京").performClick();
        find(filter.findViewById(R.id.sv_screen), "绘画展览").performClick();
        filter.findViewById(R.id.rl_more_province).performClick();
        // Picking a category and then opening the full province list must not clear the province
        // chosen first.
        assertTrue(find(filter.findViewById(R.id.ll_province), "北京").isSelected());
    }
}
