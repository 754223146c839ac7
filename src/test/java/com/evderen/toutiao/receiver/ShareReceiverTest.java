/*
 * Robolectric checks of the share-result receiver. The test first shares through the panel on a
 * WeiZhan page and then broadcasts the other result codes itself, reading the latest toast after
 * each one.
 */
package com.evderen.toutiao.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.evderen.toutiao.R;
import com.evderen.toutiao.TestEnv;
import com.evderen.toutiao.ui.WeiZhanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A share result broadcast shows the completed / cancelled / failed toast; the share panel sends it. */
@RunWith(RobolectricTestRunner.class)
public class ShareReceiverTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
        app = RuntimeEnvironment.getApplication();
    }

    private void result(int code) {
        // The receiver listens for this action and reads the result code from the
        // "shareResultCode" extra. The looper idle makes sure its toast is shown before the caller
        // checks.
        app.sendBroadcast(new Intent("com.evderen.toutiao.share_receive").setPackage(app.getPackageName())
                .putExtra("shareResultCode", code));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachShareResultShowsItsToast() {
        Intent page = new Intent(app, WeiZhanActivity.class).putExtra("url", "https://site.example/weizhan/spring");
        WeiZhanActivity screen = Robolectric.buildActivity(WeiZhanActivity.class, page).setup().get();
        // Tapping share and then the WeChat entry in the dialog must lead to the "completed"
        // toast, with no broadcast sent by the test.
        screen.findViewById(R.id.news_special_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wechat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.share_completed), ShadowToast.getTextOfLatestToast());

        // A code of 0 maps to the "canceled" text and -1 maps to "failed".
        result(0);
        assertEquals(app.getString(R.string.share_canceled), ShadowToast.getTextOfLatestToast());
        result(-1);
        assertEquals(app.getString(R.string.share_failed), ShadowToast.getTextOfLatestToast());
    }
}
