/*
 * Tests filtering open-class videos. The filter button on the open-class tab starts the filter
 * screen, where organisation and school tags are changed. Confirming finishes that screen and
 * starts the video list in filter mode, which must show exactly the two matching videos in order.
 * A recursive helper finds tags by their text, since the tags are created when server data
 * arrives.
 */
package com.evderen.toutiao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evderen.toutiao.R;
import com.evderen.toutiao.TestEnv;
import com.evderen.toutiao.fragment.OpenClassMainFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Filter the open classes by organisation and school from the tab; the list shows the chosen partners' videos. */
@RunWith(RobolectricTestRunner.class)
public class OpenClassScreenActivityTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
    }

    private static TextView tag(View root, String text) {
        // Returns the first TextView, depth-first, whose text matches exactly, or null; callers
        // treat null as not loaded yet.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = tag(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void filterByOrganisationAndSchool() throws Exception {
        OpenClassMainFragment tab = TestEnv.openTab(R.id.openClass, "openclass");
        tab.screenButton.performClick();
        // Robolectric only records started activities, so the intent is taken from the tab's
        // activity and the filter screen is built from it by hand.
        Intent filter = shadowOf(tab.getActivity()).getNextStartedActivity();
        OpenClassScreenActivity screen = Robolectric.buildActivity(OpenClassScreenActivity.class, filter).setup().get();
        View organs = screen.findViewById(R.id.ll_show_organ), schools = screen.findViewById(R.id.ll_show_school);
        // School tags come from the server; wait until one of the needed tags exists before
        // clicking.
        LiveTestSupport.await(() -> tag(schools, "中国美术学院") != null);

        // 每组第一项预选；换成广东画院和中国美术学院
        assertTrue(tag(organs, "城市美术馆").isSelected());
        tag(organs, "城市美术馆").performClick();
        tag(organs, "广东画院").performClick();
        tag(schools, "中央美术学院").performClick();
        tag(schools, "中国美术学院").performClick();
        screen.findViewById(R.id.rl_confirm).performClick();
        // Confirming finishes the filter screen and hands the choice to a newly started list.
        assertTrue(screen.isFinishing());

        Intent list = shadowOf(screen).getNextStartedActivity();
        // The list must be started with type TYPE_SCREEN_CONFIRM; 0 is returned only when the
        // extra is missing.
        assertEquals(OpenClassVideoListActivity.TYPE_SCREEN_CONFIRM, list.getIntExtra("type", 0));
        OpenClassVideoListActivity videos = Robolectric.buildActivity(OpenClassVideoListActivity.class, list).setup().get();
        // Poll until the first row appears, then require exactly two, checked by the titles of
        // rows 0 and 1.
        LiveTestSupport.await(() -> videos.adapter.getCount() > 0);
        assertEquals(2, videos.adapter.getCount());
        assertEquals("素描基础", ((TextView) videos.adapter.getView(0, null, videos.listView).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("西方美术史导读", ((TextView) videos.adapter.getView(1, null, videos.listView).findViewById(R.id.tv_title)).getText().toString());
    }
}
