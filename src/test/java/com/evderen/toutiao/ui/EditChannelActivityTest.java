/*
 * Edits the channel list by tapping labels, then checks the new order in three places. The first
 * is the cache the news page reads. The second is the return intent. The third is the server, read
 * back with ChannelProbe after the save has finished. The test waits on the editChannelTime
 * preference before querying the server, so the server read comes after the save. ChannelProbe and
 * its request pattern are reused by ChannelActivityTest.
 */
package com.evderen.toutiao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.preference.PreferenceUtils;
import com.evderen.common.util.CacheUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.TestEnv;
import com.evderen.toutiao.bean.ChannelListItemBean;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.result.ChannelListResult;
import com.evderen.toutiao.ui.base.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/** Edit channels — hide one, show another, save; the server keeps the new order. */
@RunWith(RobolectricTestRunner.class)
public class EditChannelActivityTest {

    /** Reads the channel list from the server, as the news tab does. */
    public static class ChannelProbe extends BaseActivity {
        /**
         * Null until a response arrives; it keeps only the latest channel-list result, and nothing
         * here resets it.
         */
        ChannelListResult result;

        @Override
        public void onNetSuccess(String url, android.os.Bundle data, NetResponseEvent event) {
            // Assumes the payload under "data" is a channel list; any other successful response
            // would fail this cast.
            result = (ChannelListResult) data.getSerializable("data");
        }
    }

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
    }

    /**
     * Polls up to 200 times, 50 ms apart, draining the main looper each time so network callbacks
     * run; about ten seconds in all.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static String names(ViewGroup group) {
        StringBuilder s = new StringBuilder();
        // Assumes each child is a TextView; the labels are joined by single spaces, and trim drops
        // the final one.
        for (int i = 0; i < group.getChildCount(); i++) s.append(((TextView) group.getChildAt(i)).getText()).append(' ');
        return s.toString().trim();
    }

    @Test
    public void moveChannelsAndSave() throws Exception {
        EditChannelActivity screen = Robolectric.buildActivity(EditChannelActivity.class).setup().get();
        ViewGroup shown = (ViewGroup) screen.findViewById(R.id.wvgRssedLabels);
        ViewGroup hidden = (ViewGroup) screen.findViewById(R.id.wvgOtherLabels);
        // The shown group is filled from a background load, so the test waits for its three labels
        // before reading them.
        await(() -> shown.getChildCount() == 3);
        assertEquals("推荐 展览 拍卖", names(shown));
        assertEquals("设计", names(hidden));

        shown.getChildAt(1).performClick();   // 展览 移到其他栏目
        // Runs the move posted by the first tap before the second tap, so the child indexes used
        // next are up to date.
        shadowOf(Looper.getMainLooper()).idle();
        hidden.getChildAt(0).performClick();  // 设计 移到我的栏目
        shadowOf(Looper.getMainLooper()).idle();

        screen.findViewById(R.id.btn_channel_done).performClick();
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(1, back.getIntExtra("isFromEditChannel", 0));

        // 新闻页按缓存的 showSet 显示栏目
        StringBuilder cached = new StringBuilder();
        for (Object bean : (Iterable<?>) CacheUtils.readObject(screen, "showSet")) cached.append(((ChannelListItemBean) bean).getName()).append(' ');
        // The removed channel drops out and the added channel is appended at the end: showing
        // first, auction second, design third.
        assertEquals("推荐 拍卖 设计", cached.toString().trim());

        // 服务器保存成功后，频道列表是新的顺序
        await(() -> PreferenceUtils.getLong("editChannelTime", 0) > 0);
        // A fresh probe with no stored result, used both as the request's context and as its
        // callback.
        ChannelProbe probe = Robolectric.buildActivity(ChannelProbe.class).setup().get();
        probe.sendRequest(EvderenApi.getChannelList(probe, probe));
        await(() -> probe.result != null);
        assertEquals("拍卖", probe.result.getShowlist().get(1).getName());
        assertEquals("设计", probe.result.getShowlist().get(2).getName());
        assertEquals("展览", probe.result.getNoshowlist().get(0).getName());
    }
}
