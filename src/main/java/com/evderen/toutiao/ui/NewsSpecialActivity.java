/*
 * Shows a special-topic page in a WebView with a top bar for back, collect and share. In
 * exhibition mode the URL comes straight from the intent and collecting is hidden; share data is
 * then assembled from the loaded page's title, URL and first image. Otherwise the activity
 * requests the topic detail and loads its linkurl once that arrives, and collection state is
 * toggled through further requests. NewsWebViewClient writes load results back into the activity's
 * fields, and dispatchTouchEvent slides the top bar out or in on vertical swipes. Back steps
 * through web history before it finishes the activity and posts BackEvent.
 */
package com.evderen.toutiao.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.ShareSDK;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.preference.PreferenceUtils;
import com.evderen.common.util.CommonUtils;
import com.evderen.common.util.WebSettingsUtil;
import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.ShareInfoBean;
import com.evderen.toutiao.event.BackEvent;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.result.BaseResult;
import com.evderen.toutiao.result.NewsSpecialResult;
import com.evderen.toutiao.ui.base.BaseActivity;
import com.evderen.toutiao.view.DownloadHandler;
import com.evderen.toutiao.view.ShareDialog;
import com.evderen.common.util.ToastUtils;
import com.evderen.toutiao.web.BaseWebViewClient;
import com.evderen.toutiao.web.WebCacheCallback;
import com.evderen.toutiao.web.WebResourceHandler;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.EventBus;

/**
 *      新闻专题
 */

public class NewsSpecialActivity extends BaseActivity implements View.OnClickListener {
	private WebView webView;
	private ImageView collectView;
	private ImageView shareView;

	private int newsId;
	private int cid;		// 文章的类别id
	/**
	 * 1 means collected; set from the detail response and changed only by a collect response with
	 * code 0.
	 */
	private int isCollected;
	/**
	 * Non-null once the detail response supplies it or once fillShareInfo builds one from the
	 * page.
	 */
	private ShareInfoBean shareInfo;
        
	/**
	 * The server link in topic mode. In exhibition mode it starts as the intent link and is then
	 * replaced by each finished page's URL.
	 */
	private String linkUrl;
	private String imageUrl;
	private String pageTitle;
        
	private int fromType;
	private RelativeLayout contentLayout;
	private boolean isExhibition;
	/**
	 * Set on a main-frame load error and never cleared afterwards, so later page finishes leave
	 * the empty view shown.
	 */
	private boolean loadError;
		
	private ShareDialog shareMenu;
	/**
	 * False at start. The swipe logic hides the bar while this is false and shows it while true,
	 * and flips it after each animation it starts.
	 */
	private boolean menuShown = false;
	/**
	 * Last pointer position, refreshed on each down and move event, so distances are measured per
	 * event and not from the start of the gesture.
	 */
	private float touchX = 0.0f;
	private float touchY = 0.0f;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ac_news_special);
        
        //  init ShareSDK (分享只用)
        ShareSDK.initSDK(this);
       
        Intent intent = getIntent();
        newsId = intent.getIntExtra("newsid", -1);
        cid = intent.getIntExtra("cid", -1);
        fromType = intent.getIntExtra("fromtype", -1);
        isExhibition = intent.getBooleanExtra("isExhibitionDetail", false);
        
        // A failed construction leaves shareMenu null, and the share, back, destroy and
        // configuration paths all check for that.
        try {
                shareMenu = new ShareDialog(this, R.style.MyMenuStyle, newsId, cid);
        } catch (Exception e) {
                e.printStackTrace();  
        }
        
        contentLayout = (RelativeLayout) findViewById(R.id.rl_news_special);
        ImageView backView = (ImageView) findViewById(R.id.news_special_back);
        collectView = (ImageView) findViewById(R.id.news_special_collect);
        shareView = (ImageView) findViewById(R.id.news_special_share);
        
        
        backView.setOnClickListener(this);
        collectView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        
        // 展览详情分享删除
        if (isExhibition) {
        	shareView.setVisibility(View.GONE);
        }
    
      
        // Exhibition pages load directly when a link is given; without a link no page is loaded.
        if (isExhibition) {
            linkUrl = intent.getStringExtra("link");
            if (linkUrl != null) {
                loadWebView();
            }
            collectView.setVisibility(View.GONE);
        } else {
            // > 主编专题详情
            sendRequest(EvderenApi.getSpecialNews(this, this, newsId, cid, fromType));
        }
    }

    @Override
    public final void onNetSuccess(final String url, final Bundle args, final NetResponseEvent event) {
        // 主编专题
        if (CommonUtils.isEqual(EvderenApi.specialDetailUrl, url)) {
            NewsSpecialResult result = (NewsSpecialResult) args.getSerializable("data");
            // A null result leaves the empty view as it was, and a missing link shows it.
            if (result != null) {
                emptyView.setVisibility(View.GONE);
                isCollected = result.getIscollected();
                linkUrl = result.getLinkurl();
                shareInfo = result.getShareinfo();
                
                if (isCollected == 1) {
                	collectView.setImageResource(R.drawable.special_iscollected_selector);
                } else {
                	collectView.setImageResource(R.drawable.special_collect_selector);
                }
                if (linkUrl != null) {
                    loadWebView();
                } else {
        			emptyView.setVisibility(View.VISIBLE);
                }
            }
            
        } else if (CommonUtils.isEqual(EvderenApi.collectDeleteUrl, url)) {
            BaseResult result = (BaseResult) args.getSerializable("data");
            if (result != null) {
                // The icon and state change only on code 0; other codes keep the current state and
                // show nothing.
                if (result.getCode() == 0) {
                	collectView.setImageResource(R.drawable.special_collect_selector);
                	isCollected = 0;
                	ToastUtils.show(this, "取消收藏");
                    PreferenceUtils.putInt("dataupdate", 1);
                }
            }      
            
        } else if (CommonUtils.isEqual(EvderenApi.collectAddUrl, url)) {
            BaseResult result = (BaseResult) args.getSerializable("data");
            if (result != null) {
                if (result.getCode() == 0) {
                	collectView.setImageResource(R.drawable.special_iscollected_selector);
                	isCollected = 1;
                	ToastUtils.show(this, "收藏成功");
                    PreferenceUtils.putInt("dataupdate", 1);
                }
            }
        }
    }
      
    private void loadWebView() {
        webView = (WebView) findViewById(R.id.news_special_webview);
        // 0 is a fully transparent colour, so the layout behind shows through while the page
        // loads.
        webView.setBackgroundColor(0); // 设置背景色
        WebSettings ws = webView.getSettings();
        WebSettingsUtil.setCachePath(context, ws);
        WebSettingsUtil.setUserAgent(context, ws);
        WebSettingsUtil.setJavaScriptEnabled(ws, true);
        webView.setDownloadListener(new DownloadHandler(this));
        webView.setWebViewClient(new NewsWebViewClient(this, new WebResourceHandler(context)));
        webView.setOnTouchListener(new WebViewTouchListener(this));
        // An empty link still installs the settings and listeners but loads nothing.
        if (!CommonUtils.isEmpty(linkUrl)) {
            webView.loadUrl(linkUrl);
        }
        webView.requestFocus();
    }

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.news_special_back:
			exitPage();
			break;
			
		case R.id.news_special_share:
			// Server share data wins. Otherwise share data is built from the exhibition page only
			// once both its title and URL are known, and the tap does nothing until then.
			if (shareInfo != null) {
                if (shareMenu != null) {
            		shareMenu.show(shareInfo);
                }
			} else {   // 展览页面的分享
                if (!TextUtils.isEmpty(pageTitle) && !TextUtils.isEmpty(linkUrl)) {
            		fillShareInfo(null);	
            		if (shareMenu != null) {
            			shareMenu.show(shareInfo);
            		}
            	} 	
			}
			break;
			
		case R.id.news_special_collect:
            // Status 1 counts as logged in; otherwise the login flow opens and no request is sent.
            int num = PreferenceUtils.getInt("loginStatus", 0);
            if (num != 1) {	// 判断是否登录
                    gotoLogin();
                    return;
            }
        	
			// The request goes out without touching the icon; onNetSuccess updates it when the
			// server answers with code 0.
			if (1 == isCollected) {	// 已收藏
				sendRequest(EvderenApi.removeCollect(this, getApplicationContext(), newsId, 8));
			} else {	// 未收藏
				sendRequest(EvderenApi.addCollect(this, getApplicationContext(), newsId, 8));
			}
			break;
		}
	}
	
    final void fillShareInfo(String imgUrl) {
        // A null or empty argument keeps the imageUrl stored earlier. Trimming and removing every
        // double quote turns a JSON-quoted value such as "\"a.jpg\"" into a.jpg.
        if (!TextUtils.isEmpty(imgUrl))
            imageUrl = imgUrl.trim().replace("\"", "");
        // Each call makes a new bean and replaces any earlier one, including one from the server.
        shareInfo = new ShareInfoBean();
        shareInfo.setTitle(pageTitle);
        shareInfo.setWapurl(linkUrl);
        if (!TextUtils.isEmpty(imageUrl)) {
        	shareInfo.setImg(imageUrl);
        }
    }

	final class NewsWebViewClient extends BaseWebViewClient {

		public NewsWebViewClient(Activity activity, WebCacheCallback cacheCallback) {
			super(activity, cacheCallback);
		}

		@Override
		public final void onPageFinished(WebView webView, String url) {
			// Skipped after a main-frame error, so the empty view shown there stays visible.
			if (loadError == false) {	// 页面没有加载失败
				emptyView.setVisibility(View.GONE);
				
				if (isExhibition) {
					// 展览
					pageTitle = NewsSpecialActivity.this. webView.getTitle();
					linkUrl = url;
	                
	                String js = "javascript:";
	                js += "(function(){return document.getElementsByTagName(\"img\")[0] ? document.getElementsByTagName(\"img\")[0].src : ''})()";
	                ImageUrlCallback callback = new ImageUrlCallback(NewsSpecialActivity.this);
	                NewsSpecialActivity.this.webView.evaluateJavascript(js, callback);
	                
	                // Share is offered only for pages with a title, because the share tap needs
	                // one before it calls fillShareInfo.
	                if (!TextUtils.isEmpty(pageTitle)) {
	                	shareView.setVisibility(View.VISIBLE);
	    			} else {
	    				shareView.setVisibility(View.GONE);
	    			}
				} 
			}
		}

		@Override
		public final void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
			super.onReceivedError(view, request, error);
			// Errors from images, scripts or other subresources are ignored; only a failed main
			// document switches to the empty view.
			if (!request.isForMainFrame()) return;
			loadError = true;
			
			emptyView.setVisibility(View.VISIBLE);
			NewsSpecialActivity.this.webView.setVisibility(View.GONE);
			NewsSpecialActivity.this.contentLayout.setVisibility(View.GONE);
		}
	}
   
	@Override
    public void onDestroy() {
        // Stops ShareSDK to match the initSDK call in onCreate, then dismisses any open share
        // dialog before the WebView is torn down.
        ShareSDK.stopSDK(this);
        super.onDestroy();
    	if (shareMenu != null && shareMenu.isShowing()) {
    		shareMenu.dismiss();
    	}
    	
    	try {
			if (webView != null) {
				// The WebView is detached from its parent before destroy; any exception during
				// teardown is printed and swallowed.
				if (webView.getParent() != null) {
					((ViewGroup)webView.getParent()).removeView(webView);
				}
				webView.removeAllViews();
				webView.destroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

   
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and both volume keys are consumed here; every other key goes to the default
		// handling.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// An open share dialog is closed first; otherwise back acts like the back button in
			// the bar.
			if (shareMenu != null && shareMenu.isShowing()) {
				shareMenu.dismiss();
			} else {
				exitPage();
			}
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {   // 音量增大
			AudioManager am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
			// Volume keys always act on the music stream and show the system volume panel.
			am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) { // 音量减少
			AudioManager am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
			am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
		}  else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
    private void exitPage() {
    	// Web history is used up first, so leaving takes one back press per page visited plus one
    	// more.
    	if (webView != null && webView.canGoBack()) {
 		  	webView.goBack();
 	  	} else {
 		  	// Returns RESULT_OK and posts BackEvent before finishing with a slide-out-to-the-right
 		  	// transition.
 		  	setResult(RESULT_OK, new Intent());
 		  	
			BackEvent event = new BackEvent();
	    	EventBus.getDefault().post(event);
	    	
			finish();
			overridePendingTransition(R.anim.no_anim, R.anim.push_right_out);
 	  	}
	}
    

   @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
    	// The event always goes to the views first. This method only watches movement and always
    	// reports the event as handled.
    	super.dispatchTouchEvent(event);
    	int action = event.getAction();
    	float touX = event.getX();
		float touY = event.getY();
    	
    	switch(action) {
    	case MotionEvent.ACTION_DOWN:
    		touchY = touY;
    		touchX = touX;
    		break;
    		
    	case MotionEvent.ACTION_UP:
    		break;
    		
    	case MotionEvent.ACTION_MOVE:
    		// Both distances count from the previous event. E.g. from (100,200) to (103,212): x is
    		// 3, y is 12 and isDown is true, so the bar is shown if menuShown is true.
    		float x = Math.abs(touX - touchX);
    		float y = Math.abs(touY - touchY);
    		boolean isDown = (touY > touchY);
    		touchY = touY;
    		touchX = touX;
    		
    		// 向下滑动时显示顶部栏
    		boolean needShowAnim = (x < 8 && y > 8 && menuShown && isDown);
    		
    		// 向上滑动时隐藏顶部栏
    		boolean needHideAnim = (x < 8 && y > 8 && !menuShown && !isDown);
    		
    		if (needHideAnim) {
    			Animation hiddenAction = AnimationUtils.loadAnimation(this, R.anim.push_top_out);
    			hiddenAction.setAnimationListener(new HideAnimationListener());
    			contentLayout.startAnimation(hiddenAction);
    		} else if (needShowAnim) {
    			Animation showAction = AnimationUtils.loadAnimation(this, R.anim.push_top_in);
    			showAction.setAnimationListener(new ShowAnimationListener());
    			contentLayout.startAnimation(showAction);
    		} else {
    			// Without an animation the toggle below is skipped, so menuShown changes only when
    			// an animation starts.
    			break;
    		}
			menuShown = menuShown ? false : true;
    	}
    	return true;
    }
   
   /**
    * The bar stays visible while it slides out and is set gone only when the animation ends.
    */
   final class HideAnimationListener implements Animation.AnimationListener {
	@Override
	public final void onAnimationStart(Animation animation) {
	}
	@Override
	public final void onAnimationEnd(Animation animation) {
		contentLayout.setVisibility(View.GONE);
	}
	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
	}

	/**
	 * Visibility is restored only when the slide-in animation ends.
	 */
	final class ShowAnimationListener implements Animation.AnimationListener {
		@Override
		public final void onAnimationStart(Animation animation) {
		}
		@Override
		public final void onAnimationEnd(Animation animation) {
			contentLayout.setVisibility(View.VISIBLE);
		}
		@Override
		public final void onAnimationRepeat(Animation animation) {
		}
	}

	@Override
	protected void onResume() {
		// Only topic pages are locked to portrait, and this happens before the resume continues.
		if (!isExhibition) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onResume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// On every configuration change the share dialog is refreshed through its owning activity,
		// whether it is showing or not.
		if (shareMenu != null) {
			ShareDialog.refresh(shareMenu.activity, shareMenu);
		}
	}
}
