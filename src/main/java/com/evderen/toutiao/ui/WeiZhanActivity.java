/*
 * Shows the web page named by the "url" intent extra in a WebView under a toolbar with back and
 * share buttons. Every touch passes through this activity's dispatchTouchEvent, which tracks
 * finger movement and slides the toolbar out on upward swipes and back in on downward ones. The
 * WebView's own touch listener forwards touches so they reach the same logic. The page title
 * arrives through the chrome client and the first image address through a JavaScript callback
 * after each page finishes; both feed the share dialog together with the URL. Tapped images or
 * links can open in a new instance of this activity, and a load error leaves only the empty view
 * visible.
 */
package com.evderen.toutiao.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.ShareSDK;

import com.evderen.common.util.CommonUtils;
import com.evderen.common.util.WebSettingsUtil;
import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.ShareInfoBean;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.ui.base.BaseActivity;
import com.evderen.toutiao.web.BaseWebViewClient;
import com.evderen.toutiao.view.ShareDialog;
import com.evderen.toutiao.view.DownloadHandler;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class WeiZhanActivity extends BaseActivity implements View.OnClickListener {

	private WebView webView;
	private ImageView backButton;
	private ImageView collectButton;
	private ImageView shareButton;
	private RelativeLayout toolbarLayout;
	
	/**
	 * Set by onReceivedError and read by onPageFinished to choose the empty view's visibility.
	 */
	private boolean loadFailed;//是否加载失败
	/**
	 * Flipped as soon as a hide or show animation starts, while the toolbar's real visibility
	 * changes only in the listeners when the animation ends.
	 */
	private boolean toolbarHidden = false;//标题栏是否已经隐藏
	/**
	 * Last touch position: set on ACTION_DOWN and overwritten on every ACTION_MOVE, so each move's
	 * deltas are measured from the previous event, not from where the gesture began.
	 */
	private float downX = 0;
	private float downY = 0;
	private boolean showToolbarPending = false;//是否需要显示标题栏
	private boolean hideToolbarPending = false;//是否需要隐藏标题栏
	/**
	 * True only while super.dispatchTouchEvent runs, so the WebView touch listener can tell events
	 * already coming through this activity from others and not process them twice.
	 */
	private boolean dispatchingTouch = false;
	
	private ShareDialog shareMenu;
	private ShareInfoBean shareInfo;
	
	private String articleUrl;
	private String imageUrl;
	private String title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_news_special);
		ShareSDK.initSDK(this);
		// May be null when the extra is absent, which decides the branch below.
		articleUrl = getIntent().getStringExtra("url");

		// If construction throws, shareMenu stays null; onClick, onKeyDown and onDestroy all check
		// for that.
		try {
			shareMenu = new ShareDialog(WeiZhanActivity.this, R.style.MyMenuStyle, 0, 0);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		toolbarLayout = (RelativeLayout) findViewById(R.id.rl_news_special);
		backButton = (ImageView) findViewById(R.id.news_special_back);
		collectButton = (ImageView) findViewById(R.id.news_special_collect);
		shareButton = (ImageView) findViewById(R.id.news_special_share);

		// 隐藏收藏按钮
		collectButton.setVisibility(View.GONE);

		backButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);

		if (articleUrl != null) {
			webView = (WebView) findViewById(R.id.news_special_webview);
			WebSettings settings = webView.getSettings();

			// 设置使用缓存，设置缓存模式和缓存文件路径
			WebSettingsUtil.setCachePath(context, settings);

			// 设置启用或者禁用插件
			WebSettingsUtil.setPluginState(settings);

			// 设置是否启用脚本执行
			WebSettingsUtil.setJavaScriptEnabled(settings, true);

			// 为webview设置下载监听
			webView.setDownloadListener(new DownloadHandler(this));

			// 设置WebViewClient
			webView.setWebViewClient(new ArticleWebViewClient(this));

			// 设置WebChromeClient
			WebView my = webView;
			// Keeps each received page title in the activity's title field for sharing.
			WebChromeClient wvcc = new TitleChromeClient();
			if ( !(my instanceof WebView) ){
				my.setWebChromeClient(wvcc);
			} else {
				VdsAgent.setWebChromeClient(my, wvcc);
			}
			
			// 为标题的隐藏和显示设置滑动监听
			webView.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Passes WebView touches that did not arrive through the activity's dispatch to
					// the swipe detection below; returning false lets the WebView still scroll and
					// click as usual.
					if (!dispatchingTouch) {
						dispatchTouchEvent(event);
					}
					return false;
				}
			});
			
			// A non-null but empty URL is not loaded.
			if(!CommonUtils.isEmpty(articleUrl)){
				webView.loadUrl(articleUrl);
			}

			webView.requestFocus();
			
			// 网页脚本回传第一张图片的地址
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				// Registers the object under the name the script in onPageFinished calls; below
				// this SDK level it is not added, so imageUrl stays null.
				webView.addJavascriptInterface(new JsObject(),"local_obj"); 
			}
			
		} else {
			// Without a URL webView stays null, which is why onKeyDown checks it; the empty view shows instead.
			emptyView.setVisibility(View.VISIBLE);
		}
	}
	
	// 接收网页中第一张图片的地址，用于分享
	public final class JsObject {
		JsObject() {
		}

		@JavascriptInterface
		public void seeAHref(String url) {
			imageUrl = url;
		}
	}

	@Override
	public final void onNetSuccess(String address, Bundle data, NetResponseEvent responseEvent) {
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.news_special_back:
			finish();
			overridePendingTransition(R.anim.no_anim, R.anim.push_right_out);
			break;
		case R.id.news_special_share:
			// Created once and reused; its fields are overwritten on every tap with the current
			// URL, title and image, any of which may still be null if the page has not reported
			// it.
			if (shareInfo == null) {
				shareInfo = new ShareInfoBean();
			}
			if (shareMenu != null) {
				shareInfo.setWapurl(articleUrl);
				shareInfo.setTitle(title);
				shareInfo.setImg(imageUrl);
				shareMenu.show(shareInfo);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		ShareSDK.stopSDK(this);
		super.onDestroy();
		// dialog,优化内存
		if (shareMenu != null && shareMenu.isShowing()) {
			shareMenu.dismiss();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back press order: close the share dialog if showing, else step back in WebView history,
		// else finish with the slide-out animation; the key is always consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (shareMenu != null && shareMenu.isShowing()) {
				shareMenu.dismiss();
			} else {
				if (webView != null && webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
					overridePendingTransition(R.anim.no_anim, R.anim.push_right_out);
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@SuppressLint("NewApi")
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		dispatchingTouch = true;
		try {
			// Child views receive the event first; the finally block clears the flag even if a
			// child throws.
			super.dispatchTouchEvent(event);
		} finally {
			dispatchingTouch = false;
		}
		int action = event.getAction();
		float curX = event.getX();
		float curY = event.getY();
		float DX = 0;
		float DY = 0;
		boolean down = false;//向下滑
		switch(action){ 
		case MotionEvent.ACTION_DOWN:
			downY = curY;
			downX = curX;
			break;
		case MotionEvent.ACTION_MOVE: 
			DX = Math.abs(curX - downX);
			DY = Math.abs(curY - downY);
			
			if (curY > downY) {// 手指向下滑
				down = true;
			} else {
				down = false;
			}
			
			downY = curY;
			downX = curX;
			
			// Example: previous move at y=300, this one at y=280 with x changing by 3: DX=3<8,
			// DY=20>8, down is false, so a visible toolbar is hidden. The 8-pixel threshold
			// applies to each single move event.
			hideToolbarPending = ((DX < 8) && (DY > 8) && !toolbarHidden && !down) ? true : false;
			showToolbarPending = ((DX < 8) && (DY > 8) && toolbarHidden && down) ? true : false;
			
			if (hideToolbarPending) {
				Animation anim = AnimationUtils.loadAnimation(this, R.anim.push_top_out);
				anim.setAnimationListener(new HideAnimationListener());
				toolbarLayout.startAnimation(anim);
			} else if (showToolbarPending) {
				Animation anim = AnimationUtils.loadAnimation(this, R.anim.push_top_in);
				anim.setAnimationListener(new ShowAnimationListener());
				toolbarLayout.startAnimation(anim);
			}
			if (hideToolbarPending || showToolbarPending) {
				// State flips now, so the next qualifying swipe in the opposite direction reverses
				// it even while the animation still runs.
				toolbarHidden = !toolbarHidden;
			}
			break;
		
		case MotionEvent.ACTION_UP:
			break;
		}
		return true;
	}
	
	final class ArticleWebViewClient extends BaseWebViewClient {
		public ArticleWebViewClient(Context context) {
			super(context);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			// The base client gets the first chance; when it claims the URL, true is returned
			// without the hit test.
			boolean catchRequest = super.shouldOverrideUrlLoading(view, url);
			if (!catchRequest) {
				
				
				// 长按网页，必须打开新窗口，方可获得图片地址
				WebView.HitTestResult hitResult = view.getHitTestResult();
				if (hitResult != null) {
					int hitType = hitResult.getType();
					Intent intent = null;
					new StringBuilder("hitType===").append(hitType);
					if (hitType == WebView.HitTestResult.IMAGE_TYPE
							|| hitType == WebView.HitTestResult.IMAGE_ANCHOR_TYPE
							|| hitType == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE
							|| hitType == WebView.HitTestResult.SRC_ANCHOR_TYPE
							|| hitType == WebView.HitTestResult.ANCHOR_TYPE) {

						intent = new Intent(WeiZhanActivity.this, WeiZhanActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("url", url);
						startActivity(intent);
						overridePendingTransition(R.anim.push_right_in, R.anim.no_anim);
						return true;
					}
				}
				
				return false;
			} else {
				return true;
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
		}

		@SuppressLint("NewApi")
		@Override
		public void onPageFinished(WebView view, String url) {
			// loadFailed is never reset, so after one error the empty view stays shown for later
			// pages.
			if (!loadFailed) {
				emptyView.setVisibility(View.GONE);
			} else {
				emptyView.setVisibility(View.VISIBLE);
			}
			// Sends the first img src, or an empty string when there is none, to
			// JsObject.seeAHref, so imageUrl follows the latest finished page.
			view.loadUrl("javascript:window.local_obj.seeAHref(document.getElementsByTagName(\"img\")[0] ? document.getElementsByTagName(\"img\")[0].src : '');");
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Leaves only the empty view visible.
			loadFailed = true;
			emptyView.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			toolbarLayout.setVisibility(View.GONE);
		}
	}
	
	final class ShowAnimationListener implements Animation.AnimationListener {
		@Override
		public final void onAnimationStart(Animation anim) {

		}

		@Override
		public final void onAnimationEnd(Animation anim) {
			// The toolbar becomes visible only when the push-in animation ends.
			toolbarLayout.setVisibility(View.VISIBLE);
		}

		@Override
		public final void onAnimationRepeat(Animation anim) {

		}
	}
	
	final class HideAnimationListener implements Animation.AnimationListener {
		@Override
		public final void onAnimationStart(Animation anim) {
		}

		@Override
		public final void onAnimationEnd(Animation anim) {
			// The toolbar is set to GONE only after the push-out animation ends, so it stays
			// visible while sliding away.
			toolbarLayout.setVisibility(View.GONE);
		}

		@Override
		public final void onAnimationRepeat(Animation anim) {
		}
	}
	
	final class TitleChromeClient extends WebChromeClient {
		@Override
		public final void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			WeiZhanActivity.this.title = title;
		}
	}
}
