/*
 * Drives the subscription manager through its whole life. The logged-in user's two subscriptions
 * are listed in server order. Each swipe-and-cancel removes the first row once the server agrees.
 * When nothing is left, the empty hint layout is shown and a toast explains how to add an account.
 * The add button then opens the art category screen. Rows are read from the real ListView after a
 * forced layout, as in the art search test.
 */
package com.evderen.toutiao.ui;

import static com.evderen.toutiao.ui.ArtClassificationActivityTest.await;
import static com.evderen.toutiao.ui.ArtClassificationActivityTest.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.evderen.toutiao.R;
import com.evderen.toutiao.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** My subscriptions are listed; a swipe unsubscribes and the row goes; none left shows the hint; "+" opens the categories. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeManagerAcitivityTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
    }

    /**
     * Same inflate-and-filter approach as the art search result test: layout creates the rows, and
     * rows without an item name are skipped.
     */
    private static List<View> rows(SubscribeManagerAcitivity screen) {
        ListView list = screen.subscribeListView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.tv_item_name) != null) rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static List<String> names(SubscribeManagerAcitivity screen) {
        List<String> names = new ArrayList<>();
        for (View row : rows(screen)) names.add(((TextView) row.findViewById(R.id.tv_item_name)).getText().toString());
        return names;
    }

    /**
     * The cancel button sits under the swipe layer, so the swipe is opened without animation
     * first. The row is fetched afresh each time because the list rebinds after every removal.
     */
    private static void unsubscribeFirst(SubscribeManagerAcitivity screen) {
        View row = rows(screen).get(0);
        ((SwipeLayout) row.findViewById(R.id.swipe)).open(false);
        row.findViewById(R.id.rl_cancel_bottom).performClick();
    }

    @Test
    public void listUnsubscribeBySwipeEmptyHintAndAdd() throws Exception {
        login("subkeeper", "keep40");
        SubscribeManagerAcitivity screen = Robolectric.buildActivity(SubscribeManagerAcitivity.class).setup().get();
        // Polls until both subscriptions are rendered in this exact order.
        await(() -> names(screen).equals(Arrays.asList("篆刻小馆", "工笔花鸟坊")));
        assertEquals("18人订阅", ((TextView) rows(screen).get(0).findViewById(R.id.tv_subscribe_num)).getText().toString());

        unsubscribeFirst(screen);
        // After the first removal only the second account remains.
        await(() -> names(screen).equals(Arrays.asList("工笔花鸟坊")));
        unsubscribeFirst(screen);
        await(() -> names(screen).isEmpty());
        // dataLayout is the empty-state view and becomes visible once the last row is gone.
        assertEquals(View.VISIBLE, screen.dataLayout.getVisibility());
        assertEquals("点击右上角+订阅艺术号", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.btn_add).performClick();
        // The plus button must start the category screen, checked by class name only.
        assertEquals(ArtClassificationActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
