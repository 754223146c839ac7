/*
 * Opens the in-app web screen the way the art-account ad does and fakes the WebView's callbacks by
 * hand. The test pushes history entries, reports progress and page finish, and answers the
 * evaluated script's callback. The first test covers progress, sharing and two-step back
 * navigation. The second shows that an error reported before the page finishes keeps sharing
 * hidden.
 */
package com.evderen.toutiao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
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
import org.robolectric.shadows.ShadowWebView;

/** An in-app web page (an art account's ad) loads with progress and back, and shares its title, URL and first image; a load error hides sharing. */
@RunWith(RobolectricTestRunner.class)
public class CommonWebViewActivityTest {

    /**
     * The page URL passed in the url extra; the test expects it to be both the URL loaded and the
     * URL shared.
     */
    private static final String AD = "https://ad.example/art-fair";

    private CommonWebViewActivity screen;
    private WebView webView;
    private ShadowWebView web;

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
        // 艺术号的广告条这样打开它
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class)
                .putExtra("url", AD).putExtra("title", "艺术博览会");
        screen = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
        webView = (WebView) screen.findViewById(R.id.webView);
        web = shadowOf(webView);
    }

    /** 网页引擎在此不取页面：由测试报告加载的进度与完成 */
    private void pageLoaded(String url) {
        // Adds the URL to the shadow's history so the screen can see a page to go back to.
        web.pushEntryToHistory(url);
        web.getWebChromeClient().onProgressChanged(webView, 60);
        // At 60 the progress bar must be showing; reaching 100 below must hide it.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.progressbar).getVisibility());
        web.getWebChromeClient().onProgressChanged(webView, 100);
        web.getWebViewClient().onPageFinished(webView, url);
    }

    @Test
    public void loadsTheAdAndSharesItsTitleUrlAndFirstImage() {
        assertEquals(AD, web.getLastLoadedUrl());
        pageLoaded(AD);
        assertEquals(View.GONE, screen.findViewById(R.id.progressbar).getVisibility());
        View share = screen.findViewById(R.id.tvShare);
        assertEquals(View.VISIBLE, share.getVisibility());
        String title = ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString();
        // 页面脚本报回第一张图（JSON 字符串）
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("\"https://ad.example/fair.jpg\"");

        share.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(title, screen.shareInfo.title);
        assertEquals(AD, screen.shareInfo.wapurl);
        assertEquals("https://ad.example/fair.jpg", screen.shareInfo.img);
        // Closes the share dialog so it does not stay showing during the back-navigation steps.
        ShadowDialog.getLatestDialog().dismiss();

        // 进入下一页后，返回回到广告页，再返回关闭页面
        webView.loadUrl("https://ad.example/art-fair/tickets");
        pageLoaded("https://ad.example/art-fair/tickets");
        // With two history entries, the close control is offered alongside back.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvClose).getVisibility());
        screen.findViewById(R.id.llBack).performClick();
        // The first back press steps the WebView back once instead of closing the screen.
        assertEquals(1, web.getGoBackInvocations());
        screen.findViewById(R.id.llBack).performClick();
        // The second back press closes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aLoadErrorHidesSharing() {
        // The error is reported before the page finishes; sharing must stay hidden even after the
        // normal progress and finish calls.
        web.getWebViewClient().onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", AD);
        pageLoaded(AD);
        assertEquals(View.GONE, screen.findViewById(R.id.tvShare).getVisibility());
    }
}
