/*
 * Exercises HyperlinkInfoActivity's WebView under Robolectric, where ShadowWebView records loads
 * and calls instead of fetching pages. setUp builds the screen and its web shadow fresh for each
 * test. type() enters an address and presses go, and loaded() pushes the last loaded URL into the
 * shadow's history and drains the main looper so the activity's page callbacks run. Tests then
 * assert on the URLs the shadow saw, the back and forward call counts, the history dialog and the
 * no-network dialog.
 */
package com.evderen.toutiao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.evderen.toutiao.R;
import com.evderen.toutiao.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

/** The in-app browser loads a typed URL; back, forward, home and the history list work; no network shows the error dialog. */
@RunWith(RobolectricTestRunner.class)
public class HyperlinkInfoActivityTest {

    private HyperlinkInfoActivity screen;
    private ShadowWebView web;

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
        screen = Robolectric.buildActivity(HyperlinkInfoActivity.class).setup().get();
        web = shadowOf((WebView) screen.findViewById(R.id.webkit));
        // Fires the page-started and page-finished callbacks for the initial load, so the activity
        // is in its after-load state before any test types.
        web.performSuccessfulPageLoadClientCallbacks();
    }

    private void type(String url) {
        ((EditText) screen.findViewById(R.id.url)).setText(url);
        screen.findViewById(R.id.goButton).performClick();
        loaded();
    }

    /** 网页引擎在此不取页面：把载入的地址记进网页历史，再报开始、进度和完成 */
    private void loaded() {
        // Skips the history push when nothing was loaded, as in the no-network test, where the
        // address never reaches the WebView.
        if (web.getLastLoadedUrl() != null) {
            web.pushEntryToHistory(web.getLastLoadedUrl());
        }
        // Running the queued main-looper work lets the activity's callbacks update the buttons and
        // the address bar before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void browsesTypedAddressesAndTheirHistory() {
        type("news.example/a");
        assertEquals("http://news.example/a", web.getLastLoadedUrl());
        type("https://news.example/b");
        assertEquals("https://news.example/b", web.getLastLoadedUrl());
        assertEquals("https://news.example/b", ((EditText) screen.findViewById(R.id.url)).getText().toString());

        assertTrue(screen.findViewById(R.id.backButton).isEnabled());
        screen.findViewById(R.id.backButton).performClick();
        // The shadow does not really navigate, so only the call counts are checked, not the
        // resulting URL.
        assertEquals(1, web.getGoBackInvocations());
        screen.findViewById(R.id.forwardButton).performClick();
        assertEquals(1, web.getGoForwardInvocations());

        // 主页：没带地址打开时回到第一页
        screen.findViewById(R.id.homeButton).performClick();
        loaded();
        // The home button reloads the first address typed.
        assertEquals("http://news.example/a", web.getLastLoadedUrl());

        screen.findViewById(R.id.historyButton).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // Three loads have been recorded so far (a, b, then a again from home), and item 1 selects
        // b.
        assertEquals(3, list.getAdapter().getCount());
        shadowOf(dialog).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://news.example/b", web.getLastLoadedUrl());
    }

    @Test
    public void withoutNetworkTheErrorDialogShowsAndNothingLoads() {
        ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the activity treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        type("news.example/a");
        // The load is refused before reaching the WebView, so the last loaded URL stays null.
        assertNull(web.getLastLoadedUrl());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(screen.getString(R.string.noconnection), shadowOf(dialog).getMessage().toString());
        // The offline dialog cannot be cancelled, so it stays until one of its buttons is used.
        assertFalse(shadowOf(dialog).isCancelable());
    }
}
