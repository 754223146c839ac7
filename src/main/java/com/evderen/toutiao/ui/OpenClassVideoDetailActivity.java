/*
 * Shows an open-class video detail page: it reads a video id from the launching Intent, requests
 * that video's details, and on success fills in the player, title, comment count, collect icon,
 * recommended-episode strip, intro web page, related video and an ad slot. The videoId and
 * detailResult fields are the shared state. Every way of switching episodes (strip tap, episode
 * popup, previous/next buttons, related video) sets videoId and calls loadVideoDetail, and the
 * next successful response replaces detailResult and rebuilds the page. Playback goes through a
 * VideoController whose lifecycle calls follow the activity's, and a ConnectivityReceiver re-runs
 * updatePlayback on network changes. Comment and collect actions need login status 1 in
 * PreferenceUtils and data from an earlier detail response.
 */
package com.evderen.toutiao.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.evderen.common.util.ImageLoader2;
import com.evderen.common.net.EvderenApi;
import com.evderen.common.preference.PreferenceUtils;
import com.evderen.common.util.CommonUtils;
import com.evderen.common.util.WebSettingsUtil;
import com.evderen.toutiao.R;
import com.evderen.toutiao.adapter.OpenClassEpisodeAdapter;
import com.evderen.toutiao.event.CommentNoticeEvent;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.listener.NetResponseListener;
import com.evderen.toutiao.result.OpenClassVideoDetailResult;
import com.evderen.toutiao.ui.base.BaseActivity;
import com.evderen.toutiao.view.ColumnHorizontalScrollView;
import com.evderen.toutiao.view.MyTextView;
import com.evderen.toutiao.view.Pull2RefreshListView;
import com.evderen.toutiao.view.ReplyDialogFactory;
import com.evderen.toutiao.view.ShareDialog;
import com.evderen.common.util.ToastUtils;
import com.evderen.toutiao.view.dialog.LoadingDialog;
import com.evderen.toutiao.web.BaseWebViewClient;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;
import com.universalvideoview.EpisodeButtonClickListener;
import com.universalvideoview.VideoViewCallback;
import com.universalvideoview.VideoController;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 公开课视频详情页
 */
public class OpenClassVideoDetailActivity extends BaseActivity implements View.OnClickListener,
        NetResponseListener, EpisodeButtonClickListener {
    public boolean initialized = false;
    /**
     * 视频监听器
     */
    private VideoViewCallback videoListener = new VideoViewCallback() {
        @Override
        public void onScaleChange(boolean isFullscreen) {
            // Entering fullscreen sets the video container to match its parent and adds
            // FLAG_FULLSCREEN to the window. It also hides the share/collect/comment bar and the
            // page's own status bar layout so the video covers the screen.
            if (isFullscreen) {
                // LP全屏
                videoViewLayout.setLayoutParams(new PercentRelativeLayout.LayoutParams(PercentRelativeLayout.LayoutParams.MATCH_PARENT, PercentRelativeLayout.LayoutParams.MATCH_PARENT));
                WindowManager.LayoutParams attrs = getWindow().getAttributes();
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                getWindow().setAttributes(attrs);
                // SYSTEM_UI_FLAG_LAYOUT_STABLE exists only from API 14, hence the guard. The exit
                // branch below does not reset this flag.
                if (Build.VERSION.SDK_INT >= 14) {
                    // ICE全屏
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
                shareCollectLayout.setVisibility(View.GONE);
                // 收起系统状态条
                statusBarLayout.setVisibility(View.GONE);

            } else {
                // Leaving fullscreen puts back the params captured in onCreate rather than
                // building new ones, so the layout's original percentage sizing returns. This
                // relies on videoLayoutParams having been saved before any scale change.
                videoViewLayout.setLayoutParams(videoLayoutParams);
                WindowManager.LayoutParams attrs = getWindow().getAttributes();
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                getWindow().setAttributes(attrs);
                // 恢复系统状态条
                statusBarLayout.setVisibility(View.VISIBLE);
                shareCollectLayout.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onPause(MediaPlayer player) {

        }

        @Override
        public void onStart(MediaPlayer player) {

        }

        @Override
        public void onBufferingStart(MediaPlayer player) {

        }

        @Override
        public void onBufferingEnd(MediaPlayer video) {

        }

        @Override
        public void onCompletion(MediaPlayer player) {
            // Each time a video finishes, an interstitial ad is requested; it is shown when it
            // arrives.
            loadInterstitialAd();
        }
    };

    private MyTextView titleView;
    private MyTextView episodeView;
    private MyTextView clickNumView;

    private ColumnHorizontalScrollView columnScrollView;
    private WebView webView;
    private LinearLayout adLayout;
    LinearLayout recommendLayout;
    private RelativeLayout relevantVideoLayout;
    PopupWindow episodesPopup;
    OpenClassEpisodeAdapter episodesAdapter;
    /**
     * The video container's original layout params, kept so onScaleChange can restore them after
     * fullscreen.
     */
    PercentRelativeLayout.LayoutParams videoLayoutParams;
    //GDT
    private BannerView bannerView;
    private ViewGroup bannerContainer;
    InterstitialAD interstitialAd;

    /**
     * The last successfully parsed detail response. It is null until the first one arrives and is
     * replaced on each later success. Most click handlers and the episode buttons read from it.
     */
    OpenClassVideoDetailResult detailResult;
    private ImageView closeBannerButton;
    private RelativeLayout gdtAdLayout;
    VideoController videoController;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    ConnectivityReceiver connectivityReceiver;
    /**
     * Both network dialogs are created on demand and reused. Each branch of updatePlayback
     * dismisses the other dialog before showing its own, so that method never leaves both on
     * screen.
     */
    AlertDialog mobileNetworkDialog;
    AlertDialog disconnectedDialog;
    TextView commentInput;
    /**
     * Looked up only in the comment dialog's OnShowListener, so it is set once that dialog has
     * been shown for the first time. sendComment reads the text from it.
     */
    protected EditText commentEdit;
    protected TextView commentTextView;
    /**
     * Id of the video currently requested, taken from the "videoID" extra and overwritten whenever
     * another episode is chosen. The comment-list, comment and collect calls convert it with
     * Integer.valueOf, so those expect a numeric string.
     */
    String videoId;
    private ShareDialog shareDialog;
    /**
     * Built lazily on the first write-comment click and reused afterwards.
     */
    Dialog commentDialog;

    RelativeLayout videoViewLayout;
    private RelativeLayout webLayout;
    RelativeLayout shareCollectLayout;
    RelativeLayout statusBarLayout;
    private UniversalVideoView videoView;
    private UniversalMediaController mediaController;
    ScrollView scrollView;
    private ImageView backButton;
    private ImageView videoImage;
    private ImageView adImage;
    private ImageView shareButton;
    private ImageView collectButton;
    private MyTextView commentNumView;
    private MyTextView videoTitleView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_video_detail);
        // Paired with ShareSDK.stopSDK at the start of onDestroy.
        ShareSDK.initSDK(this);

        // If this extra is absent, videoId is null and loadVideoDetail sends no request, so the
        // page stays unfilled.
        videoId = getIntent().getStringExtra("videoID");

        // A failure to build the share dialog is only logged. shareDialog then stays null, and the
        // share button does nothing because onClick checks for null.
        try {
            shareDialog = new ShareDialog(this, R.style.MyMenuStyle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 控件
        videoViewLayout = (RelativeLayout) findViewById(R.id.rl_videoview);
        videoView = (UniversalVideoView) findViewById(R.id.videoView);
        mediaController = (UniversalMediaController) findViewById(R.id.mediaController);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        statusBarLayout = (RelativeLayout) findViewById(R.id.rl_statusBar);
        backButton = (ImageView) findViewById(R.id.btn_back);
        commentNumView = (MyTextView) findViewById(R.id.tv_commentNum);

        videoTitleView = (MyTextView) findViewById(R.id.tv_videoTitle);
        columnScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
        recommendLayout = (LinearLayout) findViewById(R.id.mRadioGroup_content);
        webLayout = (RelativeLayout) findViewById(R.id.rl_webview);

        webView = (WebView) findViewById(R.id.webkit);
        relevantVideoLayout = (RelativeLayout) findViewById(R.id.rl_relevant_video);
        videoImage = (ImageView) findViewById(R.id.img_video);
        titleView = (MyTextView) findViewById(R.id.tv_title);
        episodeView = (MyTextView) findViewById(R.id.tv_episode);
        clickNumView = (MyTextView) findViewById(R.id.tv_click_num);
        adLayout = (LinearLayout) findViewById(R.id.ll_ad);
        adImage = (ImageView) findViewById(R.id.img_ad);
        bannerContainer = (ViewGroup) findViewById(R.id.bannerContainer);
        closeBannerButton = (ImageView) findViewById(R.id.iv_close_banner);
        gdtAdLayout = (RelativeLayout) findViewById(R.id.ll_gdt_ad);
        shareCollectLayout = (RelativeLayout) findViewById(R.id.rl_share_collect_comment);
        shareButton = (ImageView) findViewById(R.id.img_share);
        collectButton = (ImageView) findViewById(R.id.img_collect);
        commentInput = (TextView) findViewById(R.id.et_newcomment);

        // Captured before any fullscreen switch, so this holds the layout's own percentage params.
        // The cast assumes the container sits inside a PercentRelativeLayout.
        videoLayoutParams = (PercentRelativeLayout.LayoutParams) videoViewLayout.getLayoutParams();
        // The intro WebView is configured through WebSettingsUtil with zoom turned off, and its
        // page loads go through BaseWebViewClient.
        WebSettings webSettings = webView.getSettings();
        WebSettingsUtil.initSettings(context, webSettings);
        WebSettingsUtil.setDefaultSettings(webSettings);
        WebSettingsUtil.setUserAgent(context, webSettings);
        WebSettingsUtil.setSupportZoom(webSettings, false);
        webView.setWebViewClient(new BaseWebViewClient(this));

        // 按钮事件监听
        backButton.setOnClickListener(this);
        relevantVideoLayout.setOnClickListener(this);
        adLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        commentNumView.setOnClickListener(this);
        closeBannerButton.setOnClickListener(this);
        // The media controller's extra episode buttons report back to this activity, arriving at
        // onPreviousBtnClick and onNextBtnClick below.
        mediaController.setExtraButtonClickListener(this);

        // Listens for connectivity broadcasts so that playback can react when the network changes.
        // The receiver does nothing until detailResult exists, so broadcasts that arrive before
        // the first response are ignored.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        connectivityReceiver = new ConnectivityReceiver();
        registerReceiver(connectivityReceiver, filter);
        // The controller ties the video view, media controller and container together. The
        // activity's lifecycle methods below forward to it.
        videoController = new VideoController(this, videoView, mediaController, videoViewLayout);
        videoController.setVideoViewCallback(videoListener);

        // First detail request. The result comes back asynchronously in onNetSuccess or
        // onNetFailure.
        loadVideoDetail();


    }

    /**
     * 加载插屏广告
     */
    private void loadInterstitialAd() {
        // The interstitial object is created once and reused, and a fresh listener is attached
        // before each load.
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAD(this, "YOUR_GDT_APP_ID", "YOUR_INTERSTITIAL_POS_ID");
        }
        interstitialAd.setADListener(new AbstractInterstitialADListener() {

            @Override
            public void onADReceive() {
                // Shows the ad as soon as it is received, so an ad can follow every completed
                // video.
                interstitialAd.show();
            }

            @Override
            public void onNoAD(int errorCode) {

            }
        });
        interstitialAd.loadAD();
    }

    /**
     * 弹出全部剧集列表
     */
    private void showEpisodesPopup() {
        // No popup opens when the episode list is null or empty.
        if (detailResult.episodes != null && detailResult.episodes.size() > 0) {
            View popupView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.ppw_openclass_recommend_list, null);
            ImageView closeButton = (ImageView) popupView.findViewById(R.id.btn_close);
            Pull2RefreshListView listView = (Pull2RefreshListView) popupView.findViewById(R.id.plv_openclass_ppw_list);
            // A new adapter is built for each popup. Its row clicks come back through onItemClick,
            // which uses the reported position as an index into detailResult.episodes.
            episodesAdapter = new OpenClassEpisodeAdapter(this, detailResult.episodes);
            listView.setAdapter(episodesAdapter);
            episodesAdapter.onItemClickListener = this;
            closeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    episodesPopup.dismiss();
                    episodesPopup = null;
                }
            });
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; the final true makes the
            // popup focusable.
            episodesPopup = new PopupWindow(popupView, -1, -2, true);
            episodesPopup.update();
            episodesPopup.setContentView(popupView);
            // An empty BitmapDrawable background combined with setOutsideTouchable lets a tap
            // outside the popup dismiss it.
            episodesPopup.setBackgroundDrawable(new BitmapDrawable());
            episodesPopup.setOutsideTouchable(true);
            episodesPopup.setAnimationStyle(R.style.PopupFromBottomAnimation);
            // Anchored below the video container, with an x offset equal to the container's width.
            // The show call goes through VdsAgent.
            VdsAgent.showAsDropDown(episodesPopup, videoViewLayout, videoViewLayout.getWidth(), 0);
        }
    }


    /**
     * 保存多媒体的信息
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Playback state is written before super so that onRestoreInstanceState can hand the same
        // bundle back to restoreState.
        if (videoController != null) {
            videoController.saveState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoController != null) {
            videoController.onResume();
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoController != null) {
            videoController.onPause();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (videoController != null) {
            // The player is released whenever the page stops, for example when the comment list or
            // an ad page is opened over it.
            videoController.release();
        }


    }

    @Override
    public void onBackPressed() {

        // Back only closes the page when videoController.onBackPressed() returns false; otherwise the press is
        // consumed.
        if (videoController != null && !videoController.onBackPressed()) {
            super.onBackPressed();
        }

    }

    /**
     * 恢复多媒体的信息
     */
    @Override
    protected void onRestoreInstanceState(Bundle outState) {
        super.onRestoreInstanceState(outState);
        if (videoController != null) {
            videoController.restoreState(outState);
        }


    }

    /**
     * 加载公开课视频详情信息
     */
    final void loadVideoDetail() {
        // A null or empty id sends nothing, so the page keeps its current content.
        if (!TextUtils.isEmpty(videoId)) {
            // This activity is passed as the listener, so the response is routed back to
            // onNetSuccess or onNetFailure and told apart there by URL.
            sendRequest(EvderenApi.getOpenClassVideoDetail(this, context, videoId));
        }
    }

    @Override
    public final void onNetSuccess(String url, Bundle params, NetResponseEvent event) {
        // One callback serves four requests, distinguished by URL: detail, add comment, add
        // collect and remove collect. The ad-click request sent from onClick matches none of them
        // and reaches only the last line of this method.
        if (CommonUtils.isEqual(EvderenApi.openClassVideoDetailUrl, url)) {
            OpenClassVideoDetailResult result = (OpenClassVideoDetailResult) params.getSerializable("data");
            // A null payload leaves the page as it was, including the error view.
            if (result != null) {
                errorView.setVisibility(View.GONE);

                detailResult = result;
                setCommentCount(detailResult.commentNum);
                if (!TextUtils.isEmpty(detailResult.title)) {

                    videoTitleView.setText(detailResult.title);

                }
                // The collect icon changes only when the flag is non-empty; otherwise the previous
                // icon stays.
                if (!TextUtils.isEmpty(detailResult.iscollected)) {
                    setCollectIcon(detailResult.iscollected);
                }

                // Whether playback starts now or waits for the user is decided by network state in
                // updatePlayback. Without a video URL the player is left as it was.
                if (!TextUtils.isEmpty(detailResult.videoUrl)) {
                    updatePlayback();

                }


                // The recommendation strip is rebuilt from scratch on each successful detail
                // response. Old children are removed, one item is added per episode, and a
                // trailing "more" item opens the full episode popup.
                if (detailResult.recommendEpisodes != null && detailResult.recommendEpisodes.size() > 0) {
                    final List<OpenClassVideoDetailResult.OpenClassVideoEpisodesBean> recommendEpisodesList = detailResult.recommendEpisodes;
                    recommendLayout.removeAllViews();
                    int size = recommendEpisodesList.size();
                    View v = null;
                    columnScrollView.setup(this, CommonUtils.getScreenWidth(context), recommendLayout);
                    for (int i = 0; i < size; i++) {
                        v = getLayoutInflater().inflate(R.layout.item_recommend_episodes, null);
                        // The child added at position i is this layout, so
                        // recommendLayout.indexOfChild in the click handler maps back to position
                        // i in recommendEpisodesList.
                        RelativeLayout relativeLayout = (RelativeLayout) v.findViewById(R.id.rl_recommend_episodes);
                        ImageView imageView = (ImageView) v.findViewById(R.id.img_recommend_episodes);
                        ImageView playImage = (ImageView) v.findViewById(R.id.img_current_play);
                        MyTextView textView = (MyTextView) v.findViewById(R.id.tv_recommend_episodes);
                        textView.setText(recommendEpisodesList.get(i).title);
                        // The episode whose current flag is "1" gets the play marker and a gray
                        // title. The flag must be non-null because equals is called on it.
                        if (recommendEpisodesList.get(i).current.equals("1")) {
                            playImage.setVisibility(View.VISIBLE);
                            textView.setTextColor(ContextCompat.getColor(context, R.color.gray_96));
                        } else {
                            playImage.setVisibility(View.GONE);
                        }
                        ImageLoader2.init(context);
                        ImageLoader2.displayImage(recommendEpisodesList.get(i).img, imageView);
                        relativeLayout.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The index is read from the tapped view's position at click time.
                                // This works because the "more" item is appended only after all
                                // episode items. For example, tapping the third item gives index
                                // 2, which loads recommendEpisodesList.get(2).video_id.
                                videoId = recommendEpisodesList.get(recommendLayout.indexOfChild(v)).video_id;
                                loadVideoDetail();
                            }
                        });
                        recommendLayout.addView(relativeLayout, i);
                    }
                    //more episodes
                    v = getLayoutInflater().inflate(R.layout.item_recommend_episodes_more, null);
                    MyTextView textView = (MyTextView) v.findViewById(R.id.tv_recommend_episodes_more);
                    textView.setText(getString(R.string.recommend_episodes_more));
                    v.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            showEpisodesPopup();
                        }
                    });
                    recommendLayout.addView(v);
                }
                // The intro page is loaded only when a URL is given; otherwise the WebView keeps
                // its previous page.
                if (!TextUtils.isEmpty(detailResult.introUrl)) {
                    webView.loadUrl(detailResult.introUrl);

                }

                // When no related video is sent, its views keep their earlier text and image.
                if (detailResult.relevantVideo != null) {
                    OpenClassVideoDetailResult.RelevantVideoBean relevantVideoBean = detailResult.relevantVideo;
                    titleView.setText(relevantVideoBean.title);
                    episodeView.setText(relevantVideoBean.episode);
                    clickNumView.setText(relevantVideoBean.click_num);
                    ImageLoader2.init(context);
                    ImageLoader2.displayImage(relevantVideoBean.img, videoImage);

                }
                // A server-supplied ad picture takes the ad slot and hides the banner area.
                // Without one, the banner area is shown and a new BannerView is loaded.
                if (detailResult.ad != null && !TextUtils.isEmpty(detailResult.ad.pic)) {
                    adLayout.setVisibility(View.VISIBLE);
                    gdtAdLayout.setVisibility(View.GONE);
                    //根据屏幕宽度，适配屏幕大小，屏幕宽度为640px,其他分辨率屏幕下，高度自适应
                    int width = CommonUtils.getScreenWidth(context);
                    // Keeps the 640×120 aspect ratio. For example, a width of 1080 gives
                    // 1080*120/640 = 202, because integer division happens before the casts.
                    int height = (int) (float) (width * 120 / 640);
                    LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(width, height);
                    adImage.setLayoutParams(ll);
                    ImageLoader2.init(context);
                    ImageLoader2.displayImage(detailResult.ad.pic, adImage);
                } else {
                    adLayout.setVisibility(View.GONE);
                    gdtAdLayout.setVisibility(View.VISIBLE);
                    // Used only when the server sends no ad picture. A new banner replaces the
                    // previous one in bannerContainer on each such response.
                    if (bannerView != null) {
                        bannerContainer.removeView(bannerView);
                        bannerView.destroy();
                    }
                    this.bannerView = new BannerView(this, ADSize.BANNER, "YOUR_GDT_APP_ID", "YOUR_BANNER_POS_ID");
                    bannerView.setRefresh(60);
                    bannerView.setADListener(new AbstractBannerADListener() {

                        @Override
                        public void onNoAD(int errorCode) {

                        }

                        @Override
                        public void onADReceiv() {

                        }
                    });
                    bannerContainer.addView(bannerView);
                    bannerView.loadAD();

                }

            }
        } else if (CommonUtils.isEqual(EvderenApi.addCommentUrl, url)) {
            // A successful comment bumps the count locally instead of reloading the details.
            ToastUtils.show(this, "评论成功！");
            if (detailResult != null) {
                detailResult.commentNum++;
                setCommentCount(detailResult.commentNum);
            }
        } else if (CommonUtils.isEqual(EvderenApi.collectAddUrl, url)) {
            ToastUtils.show(this, "收藏成功！");
            // The flag is flipped locally on success, so the next tap on collect sends the
            // opposite request. This branch assumes detailResult is already set.
            detailResult.iscollected = "1";
            setCollectIcon(detailResult.iscollected);
        } else if (CommonUtils.isEqual(EvderenApi.collectDeleteUrl, url)) {
            ToastUtils.show(this, "取消收藏成功！");
            detailResult.iscollected = "0";
            setCollectIcon(detailResult.iscollected);
        }
        // Runs after every response handled here. The comment input therefore becomes clickable
        // only once the first one has arrived.
        commentInput.setOnClickListener(this);
    }

    @Override
    public final void onNetFailure(String url, Bundle params, NetResponseEvent event) {
        // Shared failure handling comes from the base class. The error view is shown only when the
        // detail request fails.
        super.onNetFailure(url, params, event);
        if (CommonUtils.isEqual(EvderenApi.openClassVideoDetailUrl, url)) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置收藏状态
     *
     * @param isCollected 1:收藏
     *                    0:取消收藏
     */
    private void setCollectIcon(String isCollected) {
        // Any value other than "1" shows the uncollected icon. The argument must be non-null.
        if (isCollected.equals("1")) {
            collectButton.setImageResource(R.drawable.btn_collect_down);
        } else {
            collectButton.setImageResource(R.drawable.btn_collect);
        }
    }

    @Override
    public final void onVideoStateChanged(boolean isPlaying) {

    }

    @Override
    public final void onVideoEvent() {

    }

    /**
     * Called from OpenClassEpisodeAdapter when a popup row is tapped, with type used as the row's
     * index into detailResult.episodes. Only views with id ll_item_main switch episode, and the
     * popup is dismissed and cleared first.
     */
    @Override
    public final void onItemClick(View old, int type) {
        switch (old.getId()) {
            case R.id.ll_item_main:
                episodesPopup.dismiss();
                episodesPopup = null;
                videoId = detailResult.episodes.get(type).video_id;
                loadVideoDetail();
                break;
            default:
                break;
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Each click is reported to VdsAgent before being dispatched by view id.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.iv_close_banner:
                gdtAdLayout.setVisibility(View.GONE);
                break;
            case R.id.et_newcomment:
                onWriteComment(v);
                break;
            case R.id.tv_commentNum:
                Intent commentIntent = new Intent(context,
                        NewsDetailCommentListActivity.class);
                // Resource type 9, paired with the numeric video id, is also used by the
                // add-comment and collect requests.
                commentIntent.putExtra("resType", 9);
                commentIntent.putExtra("newsid", Integer.valueOf(videoId));
                startActivity(commentIntent);
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.no_anim);
                break;
            case R.id.rl_relevant_video:
                // Tapping the related video before any details have arrived does nothing.
                if (detailResult == null) {
                    break;
                }
                videoId = detailResult.relevantVideo.video_id;
                loadVideoDetail();
                break;
            case R.id.ll_ad:
                // Records the ad click with the server, then opens the ad link in
                // CommonWebViewActivity.
                sendRequest(EvderenApi.addArtAdvertClick(this, context, detailResult.ad.aid));
                Intent intent = new Intent(context, CommonWebViewActivity.class);
                intent.putExtra("url", detailResult.ad.link);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.no_anim);
                break;
            case R.id.img_share:
                if (shareDialog != null && detailResult != null && detailResult.shareInfo != null) {
                    shareDialog.show(detailResult.shareInfo);
                }
                break;
            case R.id.img_collect:
                // Collecting needs loginStatus 1, otherwise the user is sent to login. A flag of
                // "1" sends a remove request and "0" sends an add request; any other flag sends
                // nothing.
                if (PreferenceUtils.getInt("loginStatus", 0) != 1) {
                    gotoLogin();
                } else {
                    if (detailResult != null && "1".equals(detailResult.iscollected)) {

                        sendRequest(EvderenApi.removeCollect(this, context, Integer.valueOf(videoId), 9));
                    } else if (detailResult != null && "0".equals(detailResult.iscollected)) {

                        sendRequest(EvderenApi.addCollect(this, context, Integer.valueOf(videoId), 9));
                    }
                }
                break;
            default:
                break;


        }
    }


    /**
     * 设置上一集点击事件
     */
    @Override
    public void onPreviousBtnClick(View view) {
        // Finds the entry marked current "1" in recommendEpisodes and loads the one before it. For
        // example, current at index 2 loads index 1's video_id, while current at index 0 shows the
        // no-previous toast.
        if (detailResult == null || detailResult.recommendEpisodes == null) {
            return;
        }
        for (int i = 0; i < detailResult.recommendEpisodes.size(); i++) {
            if (detailResult.recommendEpisodes.get(i).current.equals("1")) {
                if (i - 1 < 0) {
                    ToastUtils.show(context, getString(R.string.no_last_set));
                } else {
                    videoId = detailResult.recommendEpisodes.get(i - 1).video_id;
                    loadVideoDetail();
                }

            }
        }

    }

    /**
     * 设置下一集点击事件
     */
    @Override
    public void onNextBtnClick(View view) {
        // Mirror of the previous-episode logic. With 5 entries and current at index 4, 4+1 >= 5,
        // so the no-next toast is shown; current at index 1 loads index 2.
        if (detailResult == null || detailResult.recommendEpisodes == null) {
            return;
        }
        for (int i = 0; i < detailResult.recommendEpisodes.size(); i++) {
            if (detailResult.recommendEpisodes.get(i).current.equals("1")) {
                if (i + 1 >= detailResult.recommendEpisodes.size()) {
                    ToastUtils.show(context, getString(R.string.no_next_set));
                } else {
                    videoId = detailResult.recommendEpisodes.get(i + 1).video_id;
                    loadVideoDetail();
                }

            }
        }

    }

    /**
     * 设置“写评论”按钮的点击事件
     */
    public void onWriteComment(View view) {
        // Writing a comment needs loginStatus 1; otherwise the user is sent to login.
        if (PreferenceUtils.getInt("loginStatus", 0) != 1) {
            gotoLogin();
        } else {
            if (commentDialog == null) {
                // The send callback ignores the text it receives and calls sendComment, which
                // reads commentEdit instead. The OnShowListener below sets commentEdit.
                commentDialog = ReplyDialogFactory.create(this, new ReplyDialogFactory.ReplyListener() {

                    @Override
                    public void send(String txt) {
                        sendComment();
                    }
                });
                commentDialog.setOnShowListener(new DialogInterface.OnShowListener() {

                    @Override
                    public void onShow(DialogInterface dialog) {
                        commentEdit = (EditText) commentDialog.findViewById(R.id.etComment);
                        commentTextView =
                                (TextView) commentDialog.findViewById(R.id.write_comment);
                    }
                });
            }
            // The dialog is shown through VdsAgent, and the same instance is reused on later
            // clicks.
            VdsAgent.showDialog(commentDialog);
        }
    }

    /**
     * 发表评论
     */
    protected final void sendComment() {
        // The field is cleared right after the request is sent, without waiting for the response.
        // The count update happens later, in the add-comment branch of onNetSuccess.
        final String txt = commentEdit.getText().toString();

        sendRequest(EvderenApi.addComment(this, context, Integer.valueOf(videoId), 9, txt));

        commentEdit.setText("");

    }


    @Override
    public void onDestroy() {
        // Teardown order: stop ShareSDK, dismiss the share dialog, detach and destroy the WebView,
        // destroy any banner, then unregister the connectivity receiver.
        ShareSDK.stopSDK(this);
        super.onDestroy();
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }

        // An exception during WebView teardown is only logged, so the banner and receiver cleanup
        // below still runs.
        try {
            if (webView != null) {
                if (webView.getParent() != null) {
                    ((ViewGroup) webView.getParent()).removeView(webView);
                }
                webView.removeAllViews();
                webView.destroy();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bannerView != null) {
            bannerView.destroy();
        }
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(connectivityReceiver);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While mediaController.isFullScreen() is true, back is consumed and fullscreen is turned off.
            // Otherwise back closes the share dialog, and only then falls through to the default
            // handling.
            if (mediaController.isFullScreen()) {
                mediaController.setFullScreen(false);
                return true;
            } else if (shareDialog != null && shareDialog.isShowing()) {
                shareDialog.dismiss();
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            CommonUtils.adjustVolumeUp(context);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            CommonUtils.adjustVolumeDown(context);
            return true;
        }


        return super.onKeyDown(keyCode, event);
    }

    /**
     * On each connectivity broadcast, once a detail response exists, re-runs updatePlayback. That
     * may start playback, pause and ask on a mobile network, or pause and warn when disconnected.
     */
    final class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (detailResult != null) {
                    updatePlayback();
                }

            }
        }
    }

    /**
     * 收到新评论后刷新评论数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentNoticeEvent event) {
        // Counts only notices whose newsId, as a string, equals the current videoId; for example,
        // videoId "42" matches newsId 42.
        if (videoId != null && videoId.equals(String.valueOf(event.newsId))) {
            detailResult.commentNum++;
            setCommentCount(detailResult.commentNum);

        }
    }

    /**
     * 设置评论评论数
     */
    private void setCommentCount(int count) {
        // The display is capped: 999 shows "999" and 1000 shows "999+". The view is made visible
        // once the count is above 0, and a zero count does not hide it.
        if (count < 1000) {
            commentNumView.setText(String.valueOf(count));
        } else {
            commentNumView.setText("999+");
        }
        if (count > 0) {
            if (commentNumView.getVisibility() != View.VISIBLE) {
                commentNumView.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * 根据网络状态确定是否自动播放
     */
    private void updatePlayback() {

        // The video path is set on every call before the branch, so the controller always holds
        // the newest URL even when playback is deferred. Code 1 plays directly, 0 shows the
        // mobile-network prompt, and any other value shows the disconnected prompt.
        int networkType = CommonUtils.getNetworkType(context);
        videoController.setVideoPath(detailResult.videoUrl);
        if (networkType == 1) {

            if (disconnectedDialog != null && disconnectedDialog.isShowing()) {
                disconnectedDialog.dismiss();
            }

            if (mobileNetworkDialog != null && mobileNetworkDialog.isShowing()) {
                mobileNetworkDialog.dismiss();
            }

            // Starts only if not already playing, so repeated broadcasts on the same network do
            // not restart the video.
            if (!videoController.isPlaying()) {
                videoController.play(detailResult.videoUrl);
            }
        } else if (networkType == 0) {
            if (videoController.isPlaying()) {
                videoController.onPause();
            }

            if (disconnectedDialog != null && disconnectedDialog.isShowing()) {
                disconnectedDialog.dismiss();
            }

            // A new prompt is built only when none is showing, so repeated broadcasts do not stack
            // dialogs.
            if (mobileNetworkDialog == null || !mobileNetworkDialog.isShowing()) {
                mobileNetworkDialog = LoadingDialog.create(this, "当前为移动网络，是否继续播放", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.btn_cancel:
                                // Cancel goes through onBackPressed, so the same
                                // videoController.onBackPressed() check decides whether the page actually
                                // closes.
                                OpenClassVideoDetailActivity.this.onBackPressed();
                                break;
                            case R.id.btn_ok:
                                mobileNetworkDialog.dismiss();
                                // Confirming plays the video despite the mobile network.
                                videoController.play(detailResult.videoUrl);
                        }
                    }
                });
                mobileNetworkDialog.show();
            }

        } else {
            if (videoController.isPlaying()) {
                videoController.onPause();
            }

            if (mobileNetworkDialog != null && mobileNetworkDialog.isShowing()) {
                mobileNetworkDialog.dismiss();
            }

            // Same rule as the mobile prompt: a new dialog only when none is showing.
            if (disconnectedDialog == null || !disconnectedDialog.isShowing()) {
                disconnectedDialog = LoadingDialog.create(this, "当网络断开，请检查网络", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.btn_cancel:
                                OpenClassVideoDetailActivity.this.onBackPressed();
                                break;
                            case R.id.btn_ok:
                                // Confirming only closes the prompt. Playback waits until a later
                                // connectivity broadcast runs updatePlayback again.
                                disconnectedDialog.dismiss();
                        }
                    }
                });
                disconnectedDialog.show();
            }

        }

    }
}
