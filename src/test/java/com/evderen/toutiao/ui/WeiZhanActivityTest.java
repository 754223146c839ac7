/*
 * Checks the micro-site screen built around a WebView. It loads the url extra and takes the title
 * from the chrome client. When the page finishes it injects a script that reports an image back
 * through the local_obj interface, and the share button opens a dialog with title, url and image.
 * Robolectric fetches no pages, so the test plays the engine's part by calling the callbacks and
 * the interface itself. The second test checks the touch path that hides the toolbar on an upward
 * swipe.
 */
package com.evderen.toutiao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.evderen.toutiao.R;
import com.evderen.toutiao.TestEnv;
import com.evderen.toutiao.bean.ShareInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;

/** A micro-site page loads and shares with its title and first image. */
@RunWith(RobolectricTestRunner.class)
public class WeiZhanActivityTest {

    /**
     * Used both as the url extra and as the url expected to be loaded and shared.
     */
    private static final String SITE = "https://site.example/weizhan/spring";

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
    }

    @Test
    public void loadsThePageAndSharesItsTitleAndFirstImage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeiZhanActivity.class).putExtra("url", SITE);
        WeiZhanActivity screen = Robolectric.buildActivity(WeiZhanActivity.class, intent).setup().get();
        WebView webView = (WebView) screen.findViewById(R.id.news_special_webview);
        ShadowWebView web = shadowOf(webView);
        // The screen must load the url extra as soon as it is set up.
        assertEquals(SITE, web.getLastLoadedUrl());

        // 网页引擎在此不取页面：由测试报标题与完成，再由页面脚本经 local_obj 报回第一张图
        web.getWebChromeClient().onReceivedTitle(webView, "春季微展");
        web.getWebViewClient().onPageFinished(webView, SITE);
        // onPageFinished answers by loading a javascript: url that calls seeAHref on local_obj,
        // which is how the page hands its image back to the screen.
        assertTrue(web.getLastLoadedUrl().startsWith("javascript:window.local_obj.seeAHref("));
        ((WeiZhanActivity.JsObject) web.getJavascriptInterface("local_obj")).seeAHref("https://site.example/cover.jpg");

        screen.findViewById(R.id.news_special_share).performClick();
        // The share click must show a dialog; the values it shares are read from the screen's
        // field below.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // shareInfo is private, so reflection reads what the share was built from; renaming that
        // field breaks this test.
        Field f = WeiZhanActivity.class.getDeclaredField("shareInfo");
        f.setAccessible(true);
        ShareInfoBean shared = (ShareInfoBean) f.get(screen);
        assertEquals("春季微展", shared.title);
        assertEquals(SITE, shared.wapurl);
        assertEquals("https://site.example/cover.jpg", shared.img);
    }

    /** A swipe up over the page hides the toolbar; the page's touch listener must not send the touch round again. */
    @Test
    public void swipeUpOverThePageHidesTheToolbar() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeiZhanActivity.class).putExtra("url", SITE);
        // visible() attaches the window so the parent has a real size to copy and touch events
        // reach the views.
        WeiZhanActivity screen = Robolectric.buildActivity(WeiZhanActivity.class, intent).setup().visible().get();
        // Robolectric's web engine lays the page out at 0x0: give it the screen's size, as on a device
        View page = screen.findViewById(R.id.news_special_webview);
        // Writing the view's frame fields directly skips a layout pass, so the touch points at x
        // 100 and y 300 or 200 fall inside the page.
        ReflectionHelpers.setField(View.class, page, "mRight", ((View) page.getParent()).getWidth());
        ReflectionHelpers.setField(View.class, page, "mBottom", ((View) page.getParent()).getHeight());
        // Down at y 300, then a move to y 200 ten milliseconds later, gives an upward drag of 100
        // pixels.
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 300, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 200, 0));
        // Idling the main looper for a second runs any delayed hiding or animation before
        // visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, screen.findViewById(R.id.rl_news_special).getVisibility());
    }
}
