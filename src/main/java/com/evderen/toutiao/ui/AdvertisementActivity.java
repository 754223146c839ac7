/*
 * Displays an advertisement page in a WebView. The title and link come from the intent, and the
 * back button is wired to BackClickListener. The WebView is configured through WebSettingsUtil
 * before anything loads. The activity sends no network requests, so both network callbacks are
 * left empty.
 */
package com.evderen.toutiao.ui;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.evderen.common.util.CommonUtils;
import com.evderen.common.util.WebSettingsUtil;
import com.evderen.toutiao.R;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.ui.base.BaseActivity;
import com.evderen.toutiao.web.BaseWebViewClient;

/**
 * 展示广告页面
 */
public class AdvertisementActivity extends BaseActivity {

    WebView webView;
    String link;
    String title;
    ImageView backButton;
    TextView titleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_artno_details_advertisement);

        webView = (WebView) findViewById(R.id.webView);
        backButton = (ImageView) findViewById(R.id.iv_art_subscribe_back);
        backButton.setOnClickListener(new BackClickListener(this));

        title = getIntent().getStringExtra("title");
        link = getIntent().getStringExtra("link");

        titleText = (TextView) findViewById(R.id.tv_artno_title);
        titleText.setText(title);

        // The settings are initialised, given defaults and a user agent, and zoom is switched off
        // last, after the shared defaults are applied.
        WebSettings settings = webView.getSettings();

        WebSettingsUtil.initSettings(context, settings);

        WebSettingsUtil.setDefaultSettings(settings);

        WebSettingsUtil.setUserAgent(context, settings);

        WebSettingsUtil.setSupportZoom(settings, false);


        WebViewClient client = new BaseWebViewClient(this);
        webView.setWebViewClient(client);

        // With a null or empty link the WebView stays blank and only the title is shown.
        if (!CommonUtils.isEmpty(link)) {
            webView.loadUrl(link);
        }
    }


    @Override
    public final void onNetSuccess(String url, Bundle result, NetResponseEvent check) {
    }


    @Override
    public final void onNetFailure(String url, Bundle errorInfo, NetResponseEvent error) {
    }
}
