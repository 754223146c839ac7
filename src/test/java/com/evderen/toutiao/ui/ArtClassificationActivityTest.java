/*
 * Robolectric checks of the art category screen. A user is first logged in through a bare probe
 * activity, and the session is saved. Once the server's categories arrive, the screen has four
 * tabs, with 荐号 first and the categories after it. Each page's fragment lists accounts. Tapping
 * add on a row subscribes, raises that row's count by one, turns the button into "查看" and shows a
 * toast.
 */
package com.evderen.toutiao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evderen.common.net.EvderenApi;
import com.evderen.toutiao.R;
import com.evderen.toutiao.TestEnv;
import com.evderen.toutiao.bean.LoginResult;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.ui.base.BaseActivity;
import com.evderen.toutiao.ui.session.LoginSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** The server's categories become tabs after 荐号; a logged-in user subscribes from a category and the count goes up. */
@RunWith(RobolectricTestRunner.class)
public class ArtClassificationActivityTest {

    /** A bare screen that logs in through the server and keeps the session. */
    public static class LoginProbe extends BaseActivity {
        /**
         * Stays null until a login succeeds. Failures are not handled here, so a failed login
         * leaves it null and the await in login() times out.
         */
        LoginResult result;

        @Override
        public void onNetSuccess(String url, Bundle data, NetResponseEvent event) {
            result = (LoginResult) data.getSerializable("data");
        }
    }

    /**
     * Polls up to 200 times at 50 ms, running the main looper between checks, and fails with
     * "timed out".
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Saves the LoginResult through LoginSession the way the login screen does, so that later
     * screens see a logged-in user.
     */
    static void login(String account, String password) throws Exception {
        LoginProbe probe = Robolectric.buildActivity(LoginProbe.class).setup().get();
        probe.sendRequest(EvderenApi.loginByPassport(probe, probe, account, password));
        await(() -> probe.result != null);
        LoginSession.save(probe.result);
    }

    /** The row of the category page (pager position) showing this account name, or null. */
    private static View row(ArtClassificationActivity screen, int page, String name) {
        // Only the rows the ListView has currently laid out are searched, so a row scrolled out of
        // view is reported as null.
        ListView list = (ListView) ((Fragment) screen.fragments.get(page)).getView().findViewById(R.id.plv_art_subscribe);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView nameView = (TextView) list.getChildAt(i).findViewById(R.id.tv_item_name);
            if (nameView != null && name.equals(nameView.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
    }

    @Test
    public void categoriesAreTabsAndSubscribingRaisesTheCount() throws Exception {
        login("inkpainter", "brush22");
        ArtClassificationActivity screen = Robolectric.buildActivity(ArtClassificationActivity.class).setup().get();
        // Waits until all four tabs exist and page 1 has laid out the 兰亭书社 row.
        await(() -> screen.tabsContainer.getChildCount() == 4 && row(screen, 1, "兰亭书社") != null);
        // Each tab is a ViewGroup whose first child is its TextView label.
        assertEquals("荐号", ((TextView) ((android.view.ViewGroup) screen.tabsContainer.getChildAt(0)).getChildAt(0)).getText().toString());
        assertEquals("书画", ((TextView) ((android.view.ViewGroup) screen.tabsContainer.getChildAt(1)).getChildAt(0)).getText().toString());

        View row = row(screen, 1, "兰亭书社");
        assertEquals("85人订阅", text(row, R.id.tv_item_follow));
        // Subscribing should take the label from "85人订阅" to "86人订阅".
        row.findViewById(R.id.iv_art_subscribe_add).performClick();
        // The row is looked up again on every check, because the list can rebuild its rows after
        // the update.
        await(() -> "86人订阅".equals(text(row(screen, 1, "兰亭书社"), R.id.tv_item_follow)));
        // After subscribing, the add view is read as a TextView and shows "查看".
        assertEquals("查看", text(row(screen, 1, "兰亭书社"), R.id.iv_art_subscribe_add));
        assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());
    }
}
