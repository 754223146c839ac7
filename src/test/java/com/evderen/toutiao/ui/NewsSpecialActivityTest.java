/*
 * Tests the special page for news 2108. Logged in, the page's web view loads its address, and the
 * collect button toggles collection. Each toggle is confirmed by a toast, and the collected
 * special is shown by its title in the collection screen. The share button then shows a share
 * dialog. A second test feeds the web view client a failed non-main-frame request and checks that
 * the page and its bar stay visible.
 */
package com.evderen.toutiao.ui;

import static com.evderen.toutiao.ui.ArtClassificationActivityTest.await;
import static com.evderen.toutiao.ui.ArtClassificationActivityTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.evderen.toutiao.R;
import com.evderen.toutiao.TestEnv;
import com.evderen.toutiao.view.ShareDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

/** An editor's special (news 2108): its page loads, collect (listed in 我的收藏 by its title) and uncollect (type 8), share. */
@RunWith(RobolectricTestRunner.class)
public class NewsSpecialActivityTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
    }

    @Test
    public void specialLoadsCollectsUncollectsAndShares() throws Exception {
        login("newsreader", "read10");
        // The extras give the news id plus cid and fromtype, the same values in both tests.
        NewsSpecialActivity screen = Robolectric.buildActivity(NewsSpecialActivity.class,
                new Intent().putExtra("newsid", 2108).putExtra("cid", 1).putExtra("fromtype", 1)).setup().get();
        WebView web = (WebView) screen.findViewById(R.id.news_special_webview);
        // The page address is loaded asynchronously, so the shadow's last loaded address is polled
        // rather than checked at once.
        await(() -> "https://service.example/special/2108.html".equals(shadowOf(web).getLastLoadedUrl()));

        screen.findViewById(R.id.news_special_collect).performClick();
        // Completion of the first click, which collects, is read from the latest toast.
        await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // 我的收藏里有它的标题
        ListView favourites = (ListView) Robolectric.buildActivity(MyCollectActivity.class).setup().get().findViewById(R.id.plv_news_list);
        // MyCommentActivityTest.rows gives the data adapter of that list; poll until it has a row.
        await(() -> MyCommentActivityTest.rows(favourites).getCount() > 0);
        assertEquals("版画工作坊报名开启", ((TextView) MyCommentActivityTest.rows(favourites).getView(0, null, favourites).findViewById(R.id.tv_collect_title)).getText().toString());
        // A second click on the same button uncollects, confirmed by its own toast.
        screen.findViewById(R.id.news_special_collect).performClick();
        await(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));

        screen.findViewById(R.id.news_special_share).performClick();
        // The latest dialog must be a ShareDialog and must be showing.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /** A picture of the page that fails to load leaves the page and its bar shown. */
    @Test
    public void aFailedPictureKeepsThePageShown() throws Exception {
        // This test does not log in; only loading and error handling are exercised.
        NewsSpecialActivity screen = Robolectric.buildActivity(NewsSpecialActivity.class,
                new Intent().putExtra("newsid", 2108).putExtra("cid", 1).putExtra("fromtype", 1)).setup().get();
        WebView web = (WebView) screen.findViewById(R.id.news_special_webview);
        await(() -> "https://service.example/special/2108.html".equals(shadowOf(web).getLastLoadedUrl()));
        // A dynamic proxy implements WebResourceRequest: isForMainFrame answers false, marking a
        // sub-resource such as a picture, and every other method returns null.
        WebResourceRequest picture = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> "isForMainFrame".equals(method.getName()) ? false : null);
        // Calls the client's error callback directly with a null error, as the web view would
        // after a failed load.
        shadowOf(web).getWebViewClient().onReceivedError(web, picture, null);
        // Both the web view and the page bar must still be VISIBLE after the error.
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_news_special).getVisibility());
    }
}
