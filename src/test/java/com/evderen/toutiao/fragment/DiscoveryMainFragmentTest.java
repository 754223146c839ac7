/*
 * Opens the discovery tab, waits until its list has data from the server, then lays the fragment
 * out at a fixed size so every section binds its rows. It checks the banner count and one text
 * from each section. It then taps the first recommended account's follow button while logged out,
 * expecting a login dialog whose OK button closes it and starts LoginActivity.
 */
package com.evderen.toutiao.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evderen.toutiao.R;
import com.evderen.toutiao.TestEnv;
import com.evderen.toutiao.ui.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The discovery tab shows its cards and lists from the server; a logged-out follow asks to log in. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryMainFragmentTest {

    private DiscoveryMainFragment fragment;

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
        // "discovery" must match the tag the main screen gives this fragment, or openTab returns
        // null.
        fragment = TestEnv.openTab(R.id.discovery, "discovery");
    }

    /**
     * Checks before each sleep, for at most 200 × 50 ms = 10 s; the final assert turns a timeout
     * into a failure.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static List<String> texts(View view, List<String> out) {
        // isShown is false if the view or any ancestor is hidden, so hidden texts are not
        // collected.
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * Lays out at 1080 × 4000 px, tall enough for the list views to create rows for every section.
     */
    private void layout() {
        View root = fragment.getView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsCardsAndListsAndAsksToLogInOnFollow() throws Exception {
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.recycler_view);
        // More than one item is taken as a sign that the server reply has reached the list.
        await(() -> list.getAdapter().getItemCount() > 1);
        layout();
        // The stub data gives three banner pages.
        assertEquals(3, fragment.bannerView.getAdapter().getCount());
        List<String> shown = texts(fragment.getView(), new ArrayList<String>());
        assertTrue(shown.toString(), shown.contains("最新文章"));          // 机构卡片
        assertTrue(shown.toString(), shown.contains("青铜铸造工艺探访"));  // 文章卡片
        assertTrue(shown.toString(), shown.contains("120人订阅"));         // 推荐艺术号
        assertTrue(shown.toString(), shown.contains("水墨山房：春日写生手记")); // 推荐文章

        // 未登录点“订阅”：弹出登录框，点“登录”打开登录页
        ListView arts = (ListView) fragment.getView().findViewById(R.id.lv_art);
        // Row 0 of the account list exists only because layout() ran first.
        View follow = arts.getChildAt(0).findViewById(R.id.tv_add);
        assertEquals("订阅", ((TextView) follow).getText().toString());
        follow.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // OK is expected to both close the dialog and start the login screen.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(!dialog.isShowing());
        // Robolectric records started intents instead of launching them, so the next one can be
        // read back.
        Intent next = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
