/*
 * Checks that the art-account list grows by a page when it is scrolled to the end, and that
 * subscribing from a row updates that row in place. The helpers re-measure the list on every call
 * and search its laid-out children by account name. Because of this, a row is found again after
 * each data change instead of being kept across the change. Subscribing is checked four ways: the
 * follower count, the button label, a toast, and the loading dialog being closed.
 */
package com.evderen.toutiao.ui;

import static com.evderen.toutiao.ui.ArtClassificationActivityTest.await;
import static com.evderen.toutiao.ui.ArtClassificationActivityTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The art accounts come page by page as the list is scrolled to its end; a row's button subscribes and the row follows. */
@RunWith(RobolectricTestRunner.class)
public class ArtSubscribeActivityTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
    }

    /** The laid-out row showing this account name, or null. */
    private static View row(Pull2RefreshListView list, String name) {
        // A fixed 1080 by 20000 size forces the list to create a child for every loaded row; rows
        // outside that height would have no child, and the method would report them as absent.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView nameView = (TextView) list.getChildAt(i).findViewById(R.id.tv_item_name);
            // Returns the first match, so two rows with the same name would always yield the upper
            // one.
            if (nameView != null && name.equals(nameView.getText().toString())) return list.getChildAt(i);
        }
        // Null covers both a page that has not arrived yet and a name that is not on any loaded
        // page; the await calls rely on this to keep waiting.
        return null;
    }

    private static String text(View row, int id) {
        // Assumes the view under that id is a TextView; the subscribe button is read this way too,
        // since its label changes.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void pagesOnScrollAndSubscribesFromARow() throws Exception {
        login("artlister", "list52");
        ArtSubscribeActivity screen = Robolectric.buildActivity(ArtSubscribeActivity.class).setup().get();
        Pull2RefreshListView list = (Pull2RefreshListView) screen.findViewById(R.id.pull_art_subscribe_list);
        await(() -> row(list, "岩彩工作室") != null);
        // The second account must not be on the first page, which proves that the scroll below is
        // what loads it.
        assertEquals(null, row(list, "漆器工坊"));

        list.onScroll(list, 0, list.getCount(), list.getCount());
        list.onScrollStateChanged(list, 0);
        await(() -> row(list, "漆器工坊") != null);
        // The count before subscribing; the wait below expects exactly one more, 5 to 6.
        assertEquals("5人订阅", text(row(list, "漆器工坊"), R.id.tv_item_follow));

        row(list, "漆器工坊").findViewById(R.id.iv_art_subscribe_add).performClick();
        await(() -> "6人订阅".equals(text(row(list, "漆器工坊"), R.id.tv_item_follow)));
        // The subscribe control's label switches to the view action once subscribed.
        assertEquals("查看", text(row(list, "漆器工坊"), R.id.iv_art_subscribe_add));
        assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());
        // getLatestDialog is the loading dialog shown for the request; it must be dismissed by the
        // time the response is handled.
        assertFalse("loading dialog left open", ShadowDialog.getLatestDialog().isShowing());
    }
}
