/*
 * Sends real requests through BaseActivity's sendRequest to the test server and records what
 * reaches a probe subclass's success and failure callbacks. One test checks that a reply reaches
 * only the screen that sent it, even while another screen on the same base is alive. The other
 * checks that a server error and a failed connection both go to the failure callback, with the
 * base showing a toast. Replies come back on the main looper, so every wait idles it.
 */
package com.evderen.toutiao.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;

import com.evderen.common.net.CacheMode;
import com.evderen.common.net.EvderenApi;
import com.evderen.toutiao.TestEnv;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.result.NewsListResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The base screen's request path against the stub server: replies reach their own screen, failures are shown. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** A screen on the base that records what reaches its callbacks. */
    public static class ProbeActivity extends BaseActivity {
        /**
         * Both lists are filled on the main thread by the callbacks and read by the test after
         * idling.
         */
        final List<NetResponseEvent> successes = new ArrayList<>();
        final List<NetResponseEvent> failures = new ArrayList<>();

        @Override
        public void onNetSuccess(String url, Bundle data, NetResponseEvent event) {
            successes.add(event);
        }

        @Override
        public void onNetFailure(String url, Bundle data, NetResponseEvent event) {
            // super still runs so the base shows its failure toast, which the failure test
            // asserts.
            super.onNetFailure(url, data, event);
            failures.add(event);
        }
    }

    private ProbeActivity screen;

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
        screen = Robolectric.buildActivity(ProbeActivity.class).setup().get();
    }

    /**
     * Polls up to 200 times with a 50 ms sleep and a main-looper idle, about ten seconds in all;
     * the idle runs whatever the request thread posted to the main thread.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void aScreenGetsItsOwnReplyOnly() throws Exception {
        // A second live screen on the base is there to catch a reply handed to every listener
        // instead of only to the sender.
        ProbeActivity other = Robolectric.buildActivity(ProbeActivity.class).setup().get();
        screen.sendRequest(EvderenApi.getNewsList(screen, screen, 2, 1, null, 0, CacheMode.NETWORK_ONLY));
        await(() -> screen.successes.size() == 1);
        // Waits past the first reply and idles again, so a late delivery to the other screen would
        // still be seen.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(other.successes.isEmpty() && other.failures.isEmpty());
        NewsListResult result = (NewsListResult) screen.successes.get(0).data.getSerializable("data");
        // The test server's news list for these arguments holds 8 items.
        assertEquals(8, result.getNewslist().size());
    }

    @Test
    public void serverErrorAndNetworkErrorReachTheFailureCallback() throws Exception {
        screen.sendRequest(EvderenApi.loginByPassport(screen, screen, "artfan", "wrong"));
        await(() -> screen.failures.size() == 1);
        // A wrong password gives a server-side error, and the base shows its message as the toast.
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());

        // Nothing listens on port 1 of localhost, so this request fails without any server reply;
        // the url goes to requestDecodedUrl Base64-encoded without line wraps.
        String deadUrl = Base64.encodeToString("http://localhost:1/".getBytes("UTF-8"), Base64.NO_WRAP);
        screen.sendRequest(EvderenApi.requestDecodedUrl(screen, screen, deadUrl));
        await(() -> screen.failures.size() == 2);
        // A connection failure carries no result, and the toast shows the event's desc instead.
        assertNull(screen.failures.get(1).result);
        assertEquals(screen.failures.get(1).desc, ShadowToast.getTextOfLatestToast());
        assertTrue(screen.successes.isEmpty());
    }
}
