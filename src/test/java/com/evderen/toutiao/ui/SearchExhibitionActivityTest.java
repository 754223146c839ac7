/*
 * Covers the exhibition search from the exhibition tab. Enter in the tab's search box opens the
 * search screen. Hot artists and organisations load from the server. An empty keyword is refused
 * with a toast. A hot word or a typed keyword each open the result screen with the matching
 * exhibition titles. A second instance of the search screen, built with no waiting, must show hot
 * words straight away, which shows they were kept from the first load.
 */
package com.evderen.toutiao.ui;

import static com.evderen.toutiao.ui.ArtClassificationActivityTest.await;
import static com.evderen.toutiao.ui.ExhibitionScreenActivityTest.find;
import static com.evderen.toutiao.ui.ExhibitionScreenActivityTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.evderen.toutiao.R;
import com.evderen.toutiao.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The tab's search box opens the search; hot words come from the server (then from the cache); a hot word or a typed keyword lists the matches. */
@RunWith(RobolectricTestRunner.class)
public class SearchExhibitionActivityTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
    }

    /**
     * getNextStartedActivity consumes the queued intent, so each call returns the result screen
     * started by the latest search action. The class-name check fails early if something else was
     * started.
     */
    private static SearchExhibitonResultActivity results(SearchExhibitionActivity search) {
        Intent started = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchExhibitonResultActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(SearchExhibitonResultActivity.class, started).setup().get();
    }

    @Test
    public void hotWordsAndKeywordsListMatches() throws Exception {
        Fragment tab = TestEnv.openTab(R.id.exhibition, "exhibition");
        tab.getView().findViewById(R.id.etSearch).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        SearchExhibitionActivity search = Robolectric.buildActivity(SearchExhibitionActivity.class, shadowOf(tab.getActivity()).getNextStartedActivity()).setup().get();
        View artists = search.findViewById(R.id.ll_hotArtist), organs = search.findViewById(R.id.ll_hot_organization);
        // Hot words arrive asynchronously. find returns the view showing that text, or null until
        // it is rendered.
        await(() -> find(artists, "李青") != null);
        assertNotNull(find(organs, "中国美术馆"));

        // Pressing search with the keyword box still empty must only show the toast.
        search.findViewById(R.id.menu_search_btn).performClick();
        assertEquals("需要输入关键字", ShadowToast.getTextOfLatestToast());

        find(artists, "李青").performClick();
        SearchExhibitonResultActivity byArtist = results(search);
        // Results are compared by the titles at index 0, in server order.
        await(() -> titles(byArtist, 0).equals(Arrays.asList("新水墨的可能", "山水之间：当代水墨展")));

        ((EditText) search.findViewById(R.id.menu_search_edit)).setText("广东美术馆");
        search.findViewById(R.id.menu_search_btn).performClick();
        SearchExhibitonResultActivity typed = results(search);
        await(() -> titles(typed, 0).equals(Arrays.asList("青铜时代：雕塑个展")));

        // opened again: the hot words show at once, from the cache
        SearchExhibitionActivity again = Robolectric.buildActivity(SearchExhibitionActivity.class).setup().get();
        // This is asserted without await, so the organisation list must already be filled when
        // setup finishes, before any network reply could arrive.
        assertNotNull(find(again.findViewById(R.id.ll_hot_organization), "广东美术馆"));
    }
}
