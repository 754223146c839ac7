/*
 * Moves one channel out of the user's list on the channel grid and checks the change both in the
 * local SQLite table and on the server. ChannelProbe, borrowed from EditChannelActivityTest,
 * performs raw channel-list requests. The setup snapshots the server's full list, and the teardown
 * writes that snapshot back. All network results arrive on the main thread, so every wait sleeps
 * and then drains the main looper.
 */
package com.evderen.toutiao.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;

import com.evderen.common.net.EvderenApi;
import com.evderen.toutiao.R;
import com.evderen.toutiao.TestEnv;
import com.evderen.toutiao.app.MyApp;
import com.evderen.toutiao.bean.ChannelItem;
import com.evderen.toutiao.bean.ChannelListItemBean;
import com.evderen.toutiao.db.ChannelDao;
import com.evderen.toutiao.result.ChannelListResult;
import com.evderen.toutiao.ui.EditChannelActivityTest.ChannelProbe;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** 栏目管理（ChannelActivity）把“拍卖”移到其他频道，点完成后存入 SQLite 和服务器。 */
@RunWith(RobolectricTestRunner.class)
public class ChannelActivityTest {
    private ChannelProbe probe;
    /**
     * The server's shown channels followed by its hidden ones, as fetched before the test.
     */
    private List<ChannelListItemBean> before;

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
        probe = Robolectric.buildActivity(ChannelProbe.class).setup().get();
        before = new ArrayList<>(fetch(EvderenApi.getChannelList(probe, probe)).getShowlist());
        // fetch returns probe.result itself, so both halves come from the same response.
        before.addAll(probe.result.getNoshowlist());
    }

    /** 服务器的栏目还原，别的测试不受影响 */
    @After
    public void restore() throws Exception {
        // Saves the snapshot as the user's channel list after the test, even if the test failed.
        fetch(EvderenApi.saveUserChannels(probe, probe, new Gson().toJson(before)));
    }

    private ChannelListResult fetch(okhttp3.Call call) throws InterruptedException {
        // Cleared first so the wait below sees only the response to this call, not a result left
        // over from an earlier one.
        probe.result = null;
        probe.sendRequest(call);
        await(() -> probe.result != null);
        return probe.result;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 50 ms, about ten seconds, before the final assertion fails with
        // "timed out".
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private boolean hiddenOnServer(String name) throws InterruptedException {
        // Fetches the list anew on every call, so repeated calls see the server's latest state.
        for (ChannelListItemBean c : fetch(EvderenApi.getChannelList(probe, probe)).getNoshowlist())
            if (name.equals(c.getName())) return true;
        return false;
    }

    @Test
    public void moveChannelAndConfirm() throws Exception {
        ChannelActivity screen = Robolectric.buildActivity(ChannelActivity.class).setup().visible().get();
        GridView user = (GridView) screen.findViewById(R.id.userGridView);
        // Position 2 is the third item in the grid; the view passed in is the child at that
        // position.
        user.performItemClick(user.getChildAt(2), 2, 2);   // 拍卖（前两个固定）
        // Advances the main looper clock one second, so delayed work posted by the tap runs before
        // done is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.findViewById(R.id.ll_bottom).performClick();   // 完成
        assertTrue(screen.isFinishing());

        ChannelDao dao = ChannelDao.getInstance(MyApp.getInstance().getSQLHelper());
        StringBuilder other = new StringBuilder();
        for (ChannelItem c : dao.getOtherChannels()) other.append(c.getName()).append(' ');
        assertTrue(other.toString(), other.toString().contains("拍卖"));
        // Queries the rows marked selected=1 directly and checks the moved channel is not among
        // them.
        assertFalse(dao.dao.query("selected= ?", new String[]{"1"}).toString().contains("拍卖"));

        boolean hidden = false;
        // The server save finishes after the screen closes, so the check is retried up to 20
        // times, 100 ms apart, with each retry running a full fetch; the assignment inside the
        // condition keeps the last answer.
        for (int i = 0; i < 20 && !(hidden = hiddenOnServer("拍卖")); i++) Thread.sleep(100);
        assertTrue(hidden);
    }
}
