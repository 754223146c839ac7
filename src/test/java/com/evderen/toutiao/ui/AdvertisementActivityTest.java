/*
 * Robolectric check that the advert screen takes its title and link from the starting intent's
 * "title" and "link" extras. It shows the title and loads the link in its WebView.
 */
package com.evderen.toutiao.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

/** The advert page shows its title and loads its link. */
@RunWith(RobolectricTestRunner.class)
public class AdvertisementActivityTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
    }

    @Test
    public void showsTheTitleAndLoadsTheLink() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdvertisementActivity.class)
                .putExtra("title", "春季艺术博览会")
                .putExtra("link", "https://ad.example/spring-fair");
        AdvertisementActivity screen = Robolectric.buildActivity(AdvertisementActivity.class, intent).setup().get();

        assertEquals("春季艺术博览会", ((TextView) screen.findViewById(R.id.tv_artno_title)).getText().toString());
        WebView web = (WebView) screen.findViewById(R.id.webView);
        // The shadow WebView records the last URL passed to loadUrl, which shows the link was
        // loaded and not just stored.
        assertEquals("https://ad.example/spring-fair", shadowOf(web).getLastLoadedUrl());
    }
}
