/*
 * Tests MyCommentActivity's two fragments, "my comments" and "replies to me". It also holds
 * helpers that the other screen tests in this package import: LoginProbe, await, rows and
 * pullToRefresh. After logging in, the test waits for both lists and pulls the first one to
 * refresh, checking that its rows were replaced and not appended. It then deletes a comment
 * through the confirm dialog and reopens the screen to see that the deletion held. Data rows are
 * always read from the wrapped adapter, so header and footer views never count.
 */
package com.evderen.toutiao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evderen.common.net.EvderenApi;
import com.evderen.toutiao.R;
import com.evderen.toutiao.TestEnv;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.ui.base.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** "my comments" and "replies to me" page from the server; a comment is deleted after the confirm dialog. */
@RunWith(RobolectricTestRunner.class)
public class MyCommentActivityTest {

    /** Logs in through the app's request path. */
    public static class LoginProbe extends BaseActivity {
        /**
         * Set by the success callback and read by await's polling. Callers reset it before reusing
         * a probe for another request.
         */
        boolean done;

        /**
         * Only success is recorded, so a failed request leaves done false and the waiting await
         * fails with "timed out".
         */
        @Override
        public void onNetSuccess(String url, Bundle data, NetResponseEvent event) {
            done = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
        LoginProbe probe = Robolectric.buildActivity(LoginProbe.class).setup().get();
        probe.sendRequest(EvderenApi.loginByPassport(probe, probe, "artfan", "secret1"));
        await(() -> probe.done);
    }

    /**
     * Checks the condition first, then sleeps 50 ms and idles the main looper up to 200 times,
     * about 10 seconds in all, so that posted results get delivered. The final assert fails with
     * "timed out" if the condition still does not hold.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Precondition: the list's adapter must be a HeaderViewListAdapter, as ListView installs once
     * header or footer views exist. Any other adapter makes the cast throw.
     */
    static ListAdapter rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** Drags the list down past its header and lets go, as a user pulling to refresh. */
    static void pullToRefresh(ListView list) {
        // Selecting the top row and giving the list a fixed 480 by 800 measure and layout puts it
        // at the top with real bounds before touch events arrive.
        list.setSelection(0);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        long t = SystemClock.uptimeMillis();
        // Each step pairs an action with a y coordinate: down at 0, a small move to 10, a long
        // drag to 3000, and release there. All events share time t and x of 10.
        for (float[] step : new float[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 10},
                {MotionEvent.ACTION_MOVE, 3000}, {MotionEvent.ACTION_UP, 3000}}) {
            MotionEvent e = MotionEvent.obtain(t, t, (int) step[0], 10, step[1], 0);
            list.onTouchEvent(e);
            // recycle hands the event back to MotionEvent's pool once the list has handled it.
            e.recycle();
        }
    }

    @Test
    public void commentsAndRepliesPageFromTheServerAndACommentIsDeleted() throws Exception {
        MyCommentActivity screen = Robolectric.buildActivity(MyCommentActivity.class).setup().get();
        ListView mine = (ListView) screen.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.plv_my_comment_list);
        ListView replies = (ListView) screen.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.plv_my_comment_list);
        // Fragment 0 is "my comments" and fragment 1 is "replies"; the wait ends only when both
        // counts match.
        await(() -> rows(mine).getCount() == 2 && rows(replies).getCount() == 1);
        TextView reply = (TextView) rows(replies).getView(0, null, replies).findViewById(R.id.mycomment_content);
        assertEquals("同意，雕塑区尤其好", reply.getText().toString());

        // 下拉刷新后第一页替换原列表，而不是接在后面
        pullToRefresh(mine);
        // Sleeps and idles for a fixed 1.5 seconds instead of using await, because the count
        // should stay at 2 and there is no change to wait for.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, rows(mine).getCount());

        rows(mine).getView(0, null, mine).findViewById(R.id.mycomment_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_ok).performClick();
        // The count drops right after OK, without waiting for any server reply.
        assertEquals(1, rows(mine).getCount());

        // 服务器上也已删除：重新打开只剩一条
        MyCommentActivity again = Robolectric.buildActivity(MyCommentActivity.class).setup().get();
        ListView mineAgain = (ListView) again.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.plv_my_comment_list);
        // A fresh screen loads the list again, so a single remaining row shows the delete took
        // effect on the server too.
        await(() -> rows(mineAgain).getCount() == 1);
        TextView left = (TextView) rows(mineAgain).getView(0, null, mineAgain).findViewById(R.id.mycomment_content);
        assertEquals("现场人很多，作品质量不错", left.getText().toString());
    }
}
