/*
 * Checks that the art-account keyword search and a subscription made on another screen stay in
 * step. The search screen starts the result screen when Enter is pressed. The test builds that
 * result screen from the captured intent and waits for the server to fill its list. It then
 * subscribes from the account's own page and checks that the result screen, which is still open,
 * shows the new count and button label. Rows are read from the real ListView after a forced
 * layout, so the checks see what the adapter rendered.
 */
package com.evderen.toutiao.ui;

import static com.evderen.toutiao.ui.ArtClassificationActivityTest.await;
import static com.evderen.toutiao.ui.ArtClassificationActivityTest.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evderen.toutiao.R;
import com.evderen.toutiao.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A keyword search lists the matching accounts; subscribing to one on its own page updates its row here. */
@RunWith(RobolectricTestRunner.class)
public class SearchArtClassResultActivityTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
    }

    /**
     * Returns the data rows the list has actually inflated, in screen order.
     */
    private static List<View> rows(SearchArtClassResultActivity screen) {
        ListView list = (ListView) screen.findViewById(R.id.pull_art_subscribe_list);
        // A ListView only creates child rows when it is measured and laid out. An explicit
        // 1080x1920 pass makes the rows exist so they can be inspected.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Children without an item name view are skipped, so any header or footer of the pull
            // list is left out and index 0 is the first result.
            if (list.getChildAt(i).findViewById(R.id.tv_item_name) != null) rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void searchThenSubscribeElsewhereUpdatesTheRow() throws Exception {
        login("artseeker", "seek51");
        SearchArtClassificationActivity search = Robolectric.buildActivity(SearchArtClassificationActivity.class).setup().get();
        search.searchEdit.setText("紫砂");
        // An Enter key-up in the search box starts the search; the next started activity is the
        // result screen.
        search.searchEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Intent opened = shadowOf(search).getNextStartedActivity();
        SearchArtClassResultActivity results = Robolectric.buildActivity(SearchArtClassResultActivity.class, opened).setup().get();
        // The list fills in asynchronously, so the test polls until exactly two matches are
        // rendered.
        await(() -> rows(results).size() == 2);
        View row = rows(results).get(0);
        assertEquals("紫砂收藏笔记", text(row, R.id.tv_item_name));
        assertEquals("11人订阅", text(row, R.id.tv_item_follow));
        assertEquals("订阅", text(row, R.id.iv_art_subscribe_add));

        // 在该艺术号的页面订阅
        ArtNoDetailsActivity page = Robolectric.buildActivity(ArtNoDetailsActivity.class, new Intent().putExtra("artid", 3016)).setup().get();
        // Subscribing is only attempted once the page has loaded, which is signalled by newsList
        // becoming non-null.
        await(() -> page.newsList != null);
        page.subscribeButton.performClick();
        // The result screen is not rebuilt, so the change must reach the open list: the count goes
        // from 11 to 12 and the button text changes. The test relies on account 3016 being the
        // first row.
        await(() -> "12人订阅".equals(text(rows(results).get(0), R.id.tv_item_follow)));
        assertEquals("查看", text(rows(results).get(0), R.id.iv_art_subscribe_add));
        // The second row keeps its original label, which shows that only the subscribed account's
        // row changed.
        assertEquals("订阅", text(rows(results).get(1), R.id.iv_art_subscribe_add));
    }
}
