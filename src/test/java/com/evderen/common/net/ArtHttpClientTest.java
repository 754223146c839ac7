/*
 * Checks CACHE_ONLY against the stub server. Replies arrive as NetResponseEvents on the default
 * EventBus; the test collects them into a queue and takes them one at a time. A cache-only request
 * made before anything is cached must fail with no result. After a NETWORK_ONLY request has filled
 * the cache, the same CACHE_ONLY request must succeed with a ten-item page.
 */
package com.evderen.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evderen.toutiao.TestEnv;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.result.NewsListResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** EvderenApi through ArtHttpClient against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ArtHttpClientTest {

    /**
     * The queue lets next() block until a reply posted from another thread arrives.
     */
    private final BlockingQueue<NetResponseEvent> events = new LinkedBlockingQueue<>();
    private final Context context = RuntimeEnvironment.getApplication();

    @Subscribe
    public void onEvent(NetResponseEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
        // Registers on the fresh bus that TestEnv.start just made possible; registering earlier
        // would bind to the previous test's bus.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private NetResponseEvent next() throws InterruptedException {
        // Waits up to ten seconds; null means no reply came.
        NetResponseEvent event = events.poll(10, TimeUnit.SECONDS);
        assertTrue("no reply", event != null);
        // Each reply must carry the tag made from this test object, showing it answers this test's
        // request.
        assertEquals(EvderenApi.requestTag(this), event.requestTag);
        return event;
    }

    @Test
    public void cacheOnlyAnswersFromTheCacheWithoutTheServer() throws Exception {
        // All three requests use identical arguments, so the later CACHE_ONLY call can read what
        // the NETWORK_ONLY call stored.
        EvderenApi.getNewsList(this, context, 1, 2, null, 0, CacheMode.CACHE_ONLY);
        NetResponseEvent event = next();
        assertFalse(event.isSuccess);
        assertNull(event.result);

        EvderenApi.getNewsList(this, context, 1, 2, null, 0, CacheMode.NETWORK_ONLY);
        assertTrue(next().isSuccess);
        EvderenApi.getNewsList(this, context, 1, 2, null, 0, CacheMode.CACHE_ONLY);
        event = next();
        assertTrue(event.isSuccess);
        assertEquals(CacheMode.CACHE_ONLY, event.cacheMode);
        // The payload travels in the event's Bundle under "data".
        assertEquals(10, ((NewsListResult) event.data.getSerializable("data")).getNewslist().size());
    }
}
