/*
 * Opens the host's live list from the user-center tab and checks that each of MyLiveListActivity's
 * three tabs shows an expected live. A live in the third tab must have no start button. Starting a
 * live is checked both without and with runtime permissions. The visible page is found through
 * screen.fragments, indexed by viewPager.getCurrentItem(), and rows are matched by their name
 * text. Without permissions the start button shows a dialog and starts nothing. After the three
 * STREAMING permissions are granted, the same button opens SWCameraStreamingActivity with the
 * live's id.
 */
package com.evderen.toutiao.ui;

import static com.evderen.toutiao.ui.LiveTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evderen.toutiao.R;
import com.evderen.toutiao.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** My lives (an entry of 我的 for a host) in three tabs; starting one asks for camera and microphone. */
@RunWith(RobolectricTestRunner.class)
public class MyLiveListActivityTest {

    /**
     * Camera, audio recording and external-storage writing; these are granted together just before
     * the second start attempt.
     */
    private static final String[] STREAMING = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
        LiveTestSupport.login("artfan", "secret1");
    }

    /** The names on the current page's list, once it has loaded. */
    private static List<String> names(MyLiveListActivity screen) throws Exception {
        // The fragment at the pager's current index owns the visible list, so switching tabs
        // changes which list is read.
        View page = ((android.support.v4.app.Fragment) screen.fragments.get(screen.viewPager.getCurrentItem())).getView();
        ListView list = (ListView) page.findViewById(R.id.plv_news_list);
        // Waits until the adapter holds more items than its header and footer views, that is, at
        // least one data row has loaded.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        List<String> names = new ArrayList<>();
        // Walks the ListView's own adapter, so the indexes skip headers at the start and footers
        // at the end. Each row view is built fresh with no convertView.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.tv_live_name)).getText().toString());
        }
        return names;
    }

    /**
     * Uses the same row scan as names but does not wait, so the page must already be loaded. An
     * unknown name fails the test with an AssertionError carrying that name.
     */
    private static View startButton(MyLiveListActivity screen, String name) {
        View page = ((android.support.v4.app.Fragment) screen.fragments.get(screen.viewPager.getCurrentItem())).getView();
        ListView list = (ListView) page.findViewById(R.id.plv_news_list);
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.tv_live_name)).getText().toString())) {
                return row.findViewById(R.id.tv_start_live);
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void myLivesInThreeTabsAndStartingOneAsksForTheCamera() throws Exception {
        View me = TestEnv.openTab(R.id.usercenter, "usercenter").getView();
        // The lives entry becomes visible asynchronously, so the click waits for it.
        await(() -> me.findViewById(R.id.ll_user_lives).getVisibility() == View.VISIBLE);
        me.findViewById(R.id.ll_user_lives).performClick();
        // The click only queued an intent on the application. Building the activity from that
        // intent carries whatever extras the user center put on it.
        MyLiveListActivity screen = Robolectric.buildActivity(MyLiveListActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertTrue(names(screen).contains("水彩风景速写"));
        ViewGroup tabs = (ViewGroup) screen.findViewById(R.id.tabsContainer);
        // Tabs are children of tabsContainer by index: 1 is the second tab and 2 the third.
        tabs.getChildAt(1).performClick();
        assertTrue(names(screen).contains("油画修复公开课"));
        tabs.getChildAt(2).performClick();
        assertTrue(names(screen).contains("素描静物写生"));
        // GONE rather than INVISIBLE: the third tab's live shows no start button at all.
        assertEquals(View.GONE, startButton(screen, "素描静物写生").getVisibility());

        // denied: the dialog that leads to the settings
        tabs.getChildAt(1).performClick();
        // Called only for its wait, so the second tab's list is loaded before startButton scans
        // it.
        names(screen);
        startButton(screen, "油画修复公开课").performClick();
        // The permission dialog may appear only after posted work runs, so the test waits for it
        // to show before checking that nothing was started.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());

        // granted: the broadcast screen for that live
        Application app = RuntimeEnvironment.getApplication();
        // Granting on the application's shadow makes later permission checks pass, so the next
        // click takes the start path.
        shadowOf(app).grantPermissions(STREAMING);
        startButton(screen, "油画修复公开课").performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SWCameraStreamingActivity.class.getName(), next.getComponent().getClassName());
        // The broadcast screen receives the live's id as the int extra "liveId"; -1 stands for
        // absent.
        assertEquals(32, next.getIntExtra("liveId", -1));
    }
}
