package com.evderen.toutiao.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;

import com.evderen.common.net.CacheMode;
import com.evderen.common.net.EvderenApi;
import com.evderen.common.preference.PreferenceUtils;
import com.evderen.common.util.ListPager;
import com.evderen.common.util.LoadMode;
import com.evderen.toutiao.TestEnv;
import com.evderen.toutiao.bean.LoginResult;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.result.NewsListResult;
import com.evderen.toutiao.ui.session.LoginSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The base screen's request path, ListPager and the login state, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** A screen on the base that records what reaches its callbacks. */
    public static class ProbeActivity extends BaseActivity {
        final List<NetResponseEvent> successes = new ArrayList<>();
        final List<NetResponseEvent> failures = new ArrayList<>();

        @Override
        public void onNetSuccess(String url, Bundle data, NetResponseEvent event) {
            successes.add(event);
        }

        @Override
        public void onNetFailure(String url, Bundle data, NetResponseEvent event) {
            failures.add(event);
        }
    }

    private ProbeActivity screen;

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
        screen = Robolectric.buildActivity(ProbeActivity.class).setup().get();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void aScreenGetsItsOwnReplyOnly() throws Exception {
        ProbeActivity other = Robolectric.buildActivity(ProbeActivity.class).setup().get();
        screen.sendRequest(EvderenApi.getNewsList(screen, screen, 2, 1, null, 0, CacheMode.NETWORK_ONLY));
        await(() -> screen.successes.size() == 1);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(other.successes.isEmpty() && other.failures.isEmpty());
        NewsListResult result = (NewsListResult) screen.successes.get(0).data.getSerializable("data");
        assertEquals(8, result.getNewslist().size());
    }

    @Test
    public void serverErrorAndNetworkErrorReachTheFailureCallback() throws Exception {
        screen.sendRequest(EvderenApi.loginByPassport(screen, screen, "artfan", "wrong"));
        await(() -> screen.failures.size() == 1);
        assertEquals("用户名或密码错误", screen.failures.get(0).result.getMsg());

        String deadUrl = Base64.encodeToString("http://localhost:1/".getBytes("UTF-8"), Base64.NO_WRAP);
        screen.sendRequest(EvderenApi.requestDecodedUrl(screen, screen, deadUrl));
        await(() -> screen.failures.size() == 2);
        assertNull(screen.failures.get(1).result);
        assertTrue(screen.successes.isEmpty());
    }

    @Test
    public void listPagerPagesForwardAndStopsWhenTheServerHasNoMore() throws Exception {
        List<Integer> requested = new ArrayList<>();
        List<Integer> sizes = new ArrayList<>();
        ListPager<List<?>> pager = new ListPager<>(1, new ListPager.LoadCallback<List<?>>() {
            @Override
            public void requestPage(int page, LoadMode mode) {
                requested.add(page);
                screen.sendRequest(EvderenApi.getNewsList(screen, screen, 1, page, null, 0, CacheMode.NETWORK_ONLY));
            }

            @Override
            public void onDataLoaded(List<?> data, boolean hasMore, LoadMode mode, Object extra) {
                sizes.add(data.size());
            }
        });
        pager.loadFirst();
        for (int page = 1; page <= 3; page++) {
            int count = page;
            await(() -> screen.successes.size() == count);
            NewsListResult result = (NewsListResult) screen.successes.get(page - 1).data.getSerializable("data");
            pager.onLoaded(result.getNewslist(), result.getMorePage() == 1, result);
            pager.loadMore();
        }
        assertEquals(List.of(1, 2, 3), requested);
        assertEquals(List.of(10, 10, 8), sizes);

        pager.reload();
        assertEquals(Integer.valueOf(1), requested.get(3));
    }

    @Test
    public void loginStateWrittenByALoginIsWhatScreensRead() throws Exception {
        assertFalse(BaseActivity.isLoggedIn());
        screen.sendRequest(EvderenApi.loginByPassport(screen, screen, "artfan", "secret1"));
        await(() -> screen.successes.size() == 1);
        LoginSession.save((LoginResult) screen.successes.get(0).data.getSerializable("data"));
        assertTrue(BaseActivity.isLoggedIn());
        assertEquals("artfan", PreferenceUtils.getString("username", null));
        assertEquals("13800000001", PreferenceUtils.getString("mobile", null));
    }
}
