/*
 * Hosts a generic in-app browser that opens the "url" extra and lets the user share the page. When
 * a page finishes loading, WebPageClient sets the title and decides whether sharing is allowed. If
 * it is, the client records currentUrl and reads the first image's address, through
 * evaluateJavascript on KitKat and later or through the JsBridge object on older versions.
 * buildShareInfo combines url, content, title and image into the ShareInfoBean that the share
 * dialog shows. ProgressChromeClient drives the progress bar and the close button, and back
 * presses step through the page history before finishing.
 */
package com.evderen.toutiao.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.evderen.common.util.WebSettingsUtil;
import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.ShareInfoBean;
import com.evderen.toutiao.ui.base.BaseActivity;
import com.evderen.toutiao.view.ShareDialog;
import com.evderen.toutiao.web.BaseWebViewClient;
import com.evderen.toutiao.web.WebResourceHandler;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * @Description 通用浏览界面
 */
public class CommonWebViewActivity extends BaseActivity implements View.OnClickListener {
	private WebView webView;
	private ProgressBar progressBar;
	private TextView closeButton;
	private TextView titleView;
	private LinearLayout backLayout;
	private TextView shareButton;

	private ShareDialog shareDialog;

	/**
	 * url is the address opened from the intent. content and pageTitle also start as intent
	 * extras, but pageTitle is overwritten with the title of each page that finishes loading.
	 */
	String url;
	String content;
	String pageTitle;
	String currentUrl;
	String shareImageUrl;

	/**
	 * Set on any load error and never cleared in this class, so the share button stays hidden for
	 * the rest of the activity.
	 */
	private boolean hasError;

	/***
	 * 根据当前页面信息生成分享内容
	 */
	static void buildShareInfo(CommonWebViewActivity activity) {
		activity.shareInfo = new ShareInfoBean();
		activity.shareInfo.setWapurl(activity.currentUrl);
		// The description from the intent is kept only while the shown page is the one first
		// opened. For example, after following a link from url to another page, the description is
		// set empty.
		if (activity.url.equals(activity.currentUrl)) {
			activity.shareInfo.setDesc(activity.content != null ? activity.content : "");
		} else {
			activity.shareInfo.setDesc("");
		}
		if (!TextUtils.isEmpty(activity.shareImageUrl)) {
			// The image address is trimmed and its double quotes are removed, since
			// evaluateJavascript hands back a JSON-encoded string wrapped in quotes.
			activity.shareImageUrl = activity.shareImageUrl.trim().replace("\"", "");
			new StringBuilder("shareImageUrl\u2014\u2014pic:").append(activity.shareImageUrl);
			activity.shareInfo.setImg(activity.shareImageUrl);
		}
		// A missing page title is stored as an empty title rather than left unset.
		if (!TextUtils.isEmpty(activity.pageTitle)) {
			activity.shareInfo.setTitle(activity.pageTitle);
		} else {
			activity.shareInfo.setTitle("");
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ShareSDK is started here and stopped in onDestroy.
		ShareSDK.initSDK(this);
		setContentView(R.layout.ac_common_webview);
		Intent intent = this.getIntent();
		url = intent.getStringExtra("url");
		content = intent.getStringExtra("content");
		pageTitle = intent.getStringExtra("title");
		// If building the dialog fails, shareDialog stays null, and each use of it checks for
		// that.
		try {
			shareDialog = new ShareDialog(this, R.style.MyMenuStyle);
		} catch (Exception e) {
			e.printStackTrace();
		}
		backLayout = (LinearLayout) findViewById(R.id.llBack);
		webView = (WebView) findViewById(R.id.webView);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		closeButton = (TextView) findViewById(R.id.tvClose);
		shareButton = (TextView) findViewById(R.id.tvShare);
		titleView = (TextView) findViewById(R.id.tvTitle);

		closeButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		titleView.getPaint().setFakeBoldText(true);

        WebSettingsUtil.initSettings(this, webView.getSettings());

		webView.setWebViewClient(new WebPageClient(this));
		VdsAgent.setWebChromeClient(webView, new ProgressChromeClient());
		// The name local_obj must match the name the fallback script calls in onPageFinished.
		webView.addJavascriptInterface(new JsBridge(), "local_obj");
		
		// Without a url extra, nothing is loaded.
		if(url != null) {
			webView.loadUrl(url);
		}

		// With isFlush set, the caller receives result code 100 however the activity ends.
		if(intent.getBooleanExtra("isFlush", false)) {
			this.setResult(100);
		}
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		if (v.getId() == R.id.llBack) {
			goBackOrFinish();
		} else if (v.getId() == R.id.tvShare) {
			// shareInfo stays null until buildShareInfo has run for a page.
			if (shareDialog != null) {
				shareDialog.show(shareInfo);
			}
		} else if(v.getId() == R.id.tvClose) {
			finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(this);
		// An open share dialog is dismissed so it does not outlive the window.
		if (shareDialog != null && shareDialog.isShowing()) {
			shareDialog.dismiss();
			shareDialog = null;
		}
		try {
			if (webView != null) {
				// The WebView is detached from its parent and cleared before it is destroyed. Any
				// exception here is logged and ignored.
				if (webView.getParent() != null) {
					((ViewGroup) webView.getParent()).removeView(webView);
				}
				webView.removeAllViews();
				webView.destroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onBackPressed() {
        // An open share dialog takes the back press first. After that comes the page history, and
        // finally finishing the activity.
        if (shareDialog != null && shareDialog.isShowing()) {
			shareDialog.dismiss();
		} else {
            goBackOrFinish();
        }
	}

	/**
	 * Shared by the back row and the system back key.
	 */
	private void goBackOrFinish() {
		if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
	}
	
	final class ProgressChromeClient extends WebChromeClient{

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			
			new StringBuilder("progress:").append(newProgress);
			progressBar.setVisibility(View.VISIBLE);
			// incrementProgressBy adds newProgress to the current value rather than setting it.
			// For example, reports of 30 and then 70 push the bar to 100. At 100 the bar is reset
			// to 0 and hidden.
			progressBar.incrementProgressBy(newProgress);
			if(newProgress == 100){
				progressBar.setProgress(0);
                progressBar.setVisibility(View.GONE);

                // The close button is shown only when there is history to go back through.
                // Otherwise back already closes the page.
                if (webView.canGoBack()) {
                    closeButton.setVisibility(View.VISIBLE);
                } else {
                    closeButton.setVisibility(View.GONE);
                }
			}
		}
		
	}

    /**
     * Rebuilt by buildShareInfo and passed to the share dialog when the share button is tapped.
     */
    ShareInfoBean shareInfo;
	final class WebPageClient extends BaseWebViewClient {

		public WebPageClient(Activity activity) {
			super(activity, new WebResourceHandler(activity));
		}
		
		@Override
		@SuppressLint("NewApi")
		public void onPageFinished(WebView view, String url) {
			// Any exception while updating the title or share state hides the share button.
			try {
				pageTitle = view.getTitle();
				if (hasError || TextUtils.isEmpty(pageTitle)) {
					shareButton.setVisibility(View.GONE);
				} else {
					titleView.setText(pageTitle);
					// Pages with no url, or on any of the listed hosts, keep the share button
					// hidden.
					if (TextUtils.isEmpty(url) || url.contains("passport.evderen.net") || url.contains("pay.evderen.net") || url.contains("alipay.com") || url.contains("95516.com")) {
						shareButton.setVisibility(View.GONE);
					} else {
						shareButton.setVisibility(View.VISIBLE);
						// currentUrl changes only for shareable pages. buildShareInfo uses it as
						// the share address and compares it with url to pick the description.
						currentUrl = url;
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
							view.evaluateJavascript("javascript:(function(){" +
									"return document.getElementsByTagName(\"img\")[0] ? document.getElementsByTagName(\"img\")[0].src : ''" +
									"})()", new ShareImageCallback(CommonWebViewActivity.this));
						} else {
							// The fallback script passes the first image address to
							// JsBridge.seeAHref, or an empty string when the page has no img
							// element.
							view.loadUrl("javascript:window.local_obj.seeAHref(document.getElementsByTagName(\"img\")[0] ? document.getElementsByTagName(\"img\")[0].src : '');");
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				try {
					shareButton.setVisibility(View.GONE);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// An error hides the share button immediately and, through hasError, on every page
			// that finishes afterwards.
			hasError = true;
			shareButton.setVisibility(View.GONE);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

		}
	}

    /***
     * 以 local_obj 注入到页面中的对象
     */
    public final class JsBridge{
        /** 页面报来第一张图的地址，作为分享图 */
        @JavascriptInterface
        public void seeAHref(String src) {
            // Called from page script. It stores the reported address and rebuilds the share info
            // from the current page state.
            shareImageUrl = src;
            buildShareInfo(CommonWebViewActivity.this);
        }
    }
}
