/*
 * Drives the art-account screen on Robolectric for account 3015, after logging in through the
 * shared login helper. The test waits, through the shared await helper, for the first ten
 * articles, then checks the header fields. It fakes two scrolls to the bottom to pull more pages.
 * It then taps subscribe twice, share, the first article row and the ad image, checking the intent
 * or dialog each tap produces. Every check reads the screen's package-visible fields, so the test
 * depends on those names.
 */
package com.evderen.toutiao.ui;

import static com.evderen.toutiao.ui.ArtClassificationActivityTest.await;
import static com.evderen.toutiao.ui.ArtClassificationActivityTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.evderen.toutiao.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** An account page shows its header and its articles page by page; subscribe, share, open an article, tap the ad. */
@RunWith(RobolectricTestRunner.class)
public class ArtNoDetailsActivityTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts from a fresh TestEnv, so login state and server data set by other tests
        // do not leak in.
        TestEnv.start();
    }

    private static void scrollToEnd(ArtNoDetailsActivity screen) {
        // Reports the first visible row as 0 and the visible count as the full item count, so the
        // whole list counts as seen; it reads getCount each time, so header and footer rows are
        // included.
        screen.listView.onScroll(screen.listView, 0, screen.listView.getCount(), screen.listView.getCount());
        // State 0 is the idle scroll state; this tells the list that the scroll has stopped.
        screen.listView.onScrollStateChanged(screen.listView, 0);
    }

    @Test
    public void headerPagesSubscribeShareArticleAndAd() throws Exception {
        login("artpager", "page50");
        ArtNoDetailsActivity screen = Robolectric.buildActivity(ArtNoDetailsActivity.class, new Intent().putExtra("artid", 3015)).setup().get();
        // Ten items is one full page; the next two waits go from 10 to 20 and then to 21, so the
        // third page brings only one article.
        await(() -> screen.newsList != null && screen.newsList.size() == 10);
        assertEquals("陶瓷艺术馆", screen.titleText.getText().toString());
        assertEquals("窑口、釉色与当代陶艺", screen.descText.getText().toString());
        assertEquals("订阅", screen.subscribeButton.getText().toString());

        // 滑到底两次：第二页、第三页依次接上
        scrollToEnd(screen);
        await(() -> screen.newsList.size() == 20);
        scrollToEnd(screen);
        await(() -> screen.newsList.size() == 21);
        // Index 20 is the 21st article, the single one from the third page.
        assertEquals("陶瓷艺术馆：釉色笔记21", screen.newsList.get(20).title);

        screen.subscribeButton.performClick();
        await(() -> "已订阅".equals(screen.subscribeButton.getText().toString()));
        // 已订阅时再点不再请求（服务器会回“您已订阅过该艺术号”）
        screen.subscribeButton.performClick();
        // Gives any request from the second tap time to finish, then runs what it posted on the
        // main thread; a null latest toast means no toast has appeared in this test.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        screen.shareButton.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // 表头之后的第一行是第一篇文章
        screen.listView.performItemClick(null, 2, 0);
        // getNextStartedActivity removes the intent it returns, so the ad check further down sees
        // only the ad's intent.
        Intent article = shadowOf(screen).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(4201, article.getIntExtra("newsid", 0));
        // Builds the article screen from the recorded intent to show that the news id reaches the
        // page the screen loads.
        ArticleDetailActivity articlePage = Robolectric.buildActivity(ArticleDetailActivity.class, article).setup().get();
        await(() -> "https://service.example/news/4201.html".equals(shadowOf(articlePage.webView).getLastLoadedUrl()));

        // The ad image must be visible before it is tapped, because performClick on a hidden view
        // still fires its listener.
        assertEquals(View.VISIBLE, screen.adImage.getVisibility());
        screen.adImage.performClick();
        Intent ad = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("https://service.example/ad/62.html", ad.getStringExtra("url"));
    }
}
