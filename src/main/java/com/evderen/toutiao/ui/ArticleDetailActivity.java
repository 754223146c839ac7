/*
 * Shows one news article. onCreate binds views and reads the article id, letting a saved value
 * override the intent extra. It wires the web page's script bridge, the video controller and the
 * spoken-reading presenter, then requests the detail and the praise state. Every reply lands in
 * onNetSuccess or onNetFailure and is routed by comparing its URL with the API's URL constants;
 * the detail reply fills newsDetail, shareInfo and collected, which later taps read. Taps reach
 * onClick, page actions arrive through the ArticleActions methods, and VoicePresenter state 3
 * means speaking and 4 paused.
 */
package com.evderen.toutiao.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.ShareSDK;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.preference.PreferenceUtils;
import com.evderen.common.util.CommonUtils;
import com.evderen.common.util.ToastUtils;
import com.evderen.common.util.WebSettingsUtil;
import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.ImageAlbumBean;
import com.evderen.toutiao.bean.ShareInfoBean;
import com.evderen.toutiao.bridge.JsBridgeHandler;
import com.evderen.toutiao.bridge.JsWebViewClient;
import com.evderen.toutiao.bridge.handler.ArticleActions;
import com.evderen.toutiao.event.CommentNoticeEvent;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.result.ArtPraisedResult;
import com.evderen.toutiao.result.BaseResult;
import com.evderen.toutiao.result.NewsDetailResult;
import com.evderen.toutiao.result.NewsDetailSoundResult;
import com.evderen.toutiao.ui.base.BaseActivity;
import com.evderen.toutiao.ui.callback.VoiceCallback;
import com.evderen.toutiao.ui.presenter.VoicePresenter;
import com.evderen.toutiao.view.ReplyDialogFactory;
import com.evderen.toutiao.view.ShareDialog;
import com.evderen.toutiao.view.TTAudioPlayer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerView;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 资讯详情页
 *
 */
public class ArticleDetailActivity extends BaseActivity implements ArticleActions, VoiceCallback {

	/**
	 * Filled by the view binder in onCreate and cleared again by its unbind.
	 */
	@Bind(R.id.webView) WebView webView;
	@Bind(R.id.ivBack) ImageView ivBack;
	@Bind(R.id.ivVoice) ImageView ivVoice;
	@Bind(R.id.ivCollect) ImageView ivCollect;
	@Bind(R.id.ivShare) ImageView ivShare;
	@Bind(R.id.rlBottom) RelativeLayout rlBottom;

	@Bind(R.id.videoView) UniversalVideoView videoView;
	@Bind(R.id.mediaController) UniversalMediaController mediaController;
	@Bind(R.id.flVideoLayout) FrameLayout flVideoLayout;
	@Bind(R.id.tvCommentNum) TextView tvCommentNum;
	@Bind(R.id.rlCommentNum) RelativeLayout rlCommentNum;
	@Bind(R.id.rtTitle) RelativeLayout rtTitle;
	@Bind(R.id.et_newcomment) TextView et_newcomment;
	@Bind(R.id.bannerContainer) ViewGroup bannerContainer;
	protected TextView commentHintView;
	@Bind(R.id.iv_close_banner)
	ImageView iv_close_banner;

	/**
	 * Taken from ivVoice's drawable; frame 0 is the idle icon.
	 */
	private AnimationDrawable voiceAnimation;
	private TTAudioPlayer audioPlayer;
	private VoicePresenter voicePresenter;

	Dialog commentDialog;							// 评论dialog
	protected EditText newCommentInput;				// 输入框
    /**
     * Id of the comment last liked, used to build the page script call once the like reply
     * arrives.
     */
    int commentId;
    /**
     * 1 for an article praise, 5 for a comment praise; the addPraise reply branch uses it to pick
     * its handling.
     */
    int praiseType;
    /**
     * Set from the praise-check reply; 1 makes onBack show a toast instead of sending another
     * praise.
     */
    int praised;
    PercentRelativeLayout.LayoutParams videoLayoutParams;

	private ShareDialog shareMenu;		// 分享
	private ShareInfoBean shareInfo;	// 分享信息

	/**
	 * Stays -1 when the intent carries no "newsid" extra and no state is restored.
	 */
	int newsId;
	/**
	 * 1 when collected, 0 otherwise; it changes only after the server answers with code 0.
	 */
	private int collected;				// 收藏

    /**
     * Null until the detail reply arrives.
     */
    private NewsDetailResult newsDetail;

    // 播放器回调
    private com.universalvideoview.VideoViewCallback videoCallback = new VideoStateCallback(this);

    /**
     * Created only when the detail reply has isShowAd equal to 1; destroyed in onDestroy.
     */
    private BannerView adBanner;
    private com.universalvideoview.ExtraButtonClickListener mediaButtonListener = new MediaButtonClickListener(this);

    /**
     * Loads one article by id and hosts its page, video, audio, spoken reading, comments, likes,
     * favourites and sharing. Network replies come back through onNetSuccess and onNetFailure and
     * are matched by URL.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_article_detail);
        ButterKnife.bind(this);
        // -1 is the fallback when the extra is missing.
        newsId = getIntent().getIntExtra("newsid", -1);
        audioPlayer = (TTAudioPlayer) findViewById(R.id.ttap_audio);
        // After recreation the saved id replaces the intent value.
        if (savedInstanceState != null) {
            newsId = savedInstanceState.getInt("newsId");
        }

        ShareSDK.initSDK(this);
        // On failure shareMenu stays null, and the share and back-key code check for that.
        try {
            shareMenu = new ShareDialog(ArticleDetailActivity.this, R.style.MyMenuStyle);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The drawable must be an AnimationDrawable or this cast throws. Starting, stopping and
        // selecting frame 0 leaves the icon on its idle frame.
        voiceAnimation = (AnimationDrawable) ivVoice.getDrawable();
        voiceAnimation.start();
        voiceAnimation.stop();
        voiceAnimation.selectDrawable(0);

        // 设置 web 控件加载网页
        WebSettingsUtil.initSettings(context, webView.getSettings());
		// This activity is passed as the ArticleActions handler for the bridge client.
		webView.setWebViewClient(new JsWebViewClient(context, webView, this, new JsBridgeHandler(context)));

		// 以下为视频播放功能
        videoLayoutParams = (PercentRelativeLayout.LayoutParams) flVideoLayout.getLayoutParams();
        // Must exist before the first onResume; the lifecycle methods check it for null.
        videoController = new com.universalvideoview.VideoController(this, videoView, mediaController, flVideoLayout);
        videoController.setVideoViewCallback(videoCallback);
        mediaController.setBackBtnVisible(true);
        mediaController.setCloseBtnVisible(true);
        mediaController.setExtraButtonClickListener(mediaButtonListener);

        // The presenter gets the article id and this activity, which implements VoiceCallback.
        voicePresenter = new VoicePresenter(context, newsId, this, this);
        // Hidden again by the first line of both onNetSuccess and onNetFailure.
        showLoading();
        // 获取数据
        sendRequest(EvderenApi.getNewsDetail(this, this, newsId));
        // 判断赞过没有
        sendRequest(EvderenApi.checkIsPraised(this, this, newsId, 1));
    }

    @Override
	protected void onSaveInstanceState(Bundle outState) {
		// Read back in onCreate so the same article reloads after recreation.
		outState.putInt("newsId", newsId);
		if (videoController!=null) videoController.saveState(outState);
		super.onSaveInstanceState(outState);
	}

    @Override
	protected void onResume() {
		super.onResume();
		if (videoController != null) videoController.onResume();
		// vpRefresh runs on every resume, including the first one after onCreate.
		webView.evaluateJavascript("vpRefresh()", new ResumeScriptCallback(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (videoController != null) videoController.onPause();
	}

	@Override
	public void onBackPressed() {
		// The activity closes on back only when videoController.onBackPressed() returns false.
		if (videoController != null && !videoController.onBackPressed())
	        super.onBackPressed();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (videoController != null) videoController.restoreState(savedInstanceState);
	}

    private com.universalvideoview.VideoController videoController;


	@Override
	public final void onNetSuccess(String url, Bundle bundle, NetResponseEvent event) {
		// Every reply hides the loading indicator, whatever its URL.
		hideLoading();

		// Only the first branch whose URL matches runs; unknown URLs do nothing beyond hiding the
		// loader.
		if (CommonUtils.isEqual(EvderenApi.addCommentUrl, url)) {	// 评论返回
			ToastUtils.show(this, "评论成功！");
            // The count is bumped locally instead of refetching the detail, once it has loaded.
            if (newsDetail != null) {
                newsDetail.commentnum++;
                setCommentCount(newsDetail.commentnum);
            }
            webView.evaluateJavascript("vpRefresh()", new CommentRefreshCallback(this));
		} else if (CommonUtils.isEqual(EvderenApi.collectDeleteUrl, url)) {	// 删除收藏

			// Code 0 means success; any other code, or a null result, leaves the icon, flag and
			// state unchanged without a toast.
			BaseResult result = (BaseResult) bundle.getSerializable("data");
			if (result != null && result.getCode() == 0) {
				ivCollect.setImageResource(R.drawable.btn_collect);
				collected = 0;
				ToastUtils.show(this, "取消收藏");
                PreferenceUtils.putInt("dataupdate", 1);
			}

		} else if (CommonUtils.isEqual(EvderenApi.collectAddUrl, url)) {	// 添加收藏

			BaseResult result = (BaseResult) bundle.getSerializable("data");
			if (result != null && result.getCode() == 0) {
				ivCollect.setImageResource(R.drawable.btn_collect_down);
				collected = 1;
				ToastUtils.show(this, "收藏成功");
                PreferenceUtils.putInt("dataupdate", 1);
			}

		} else if (CommonUtils.isEqual(EvderenApi.newsDetailUrl, url)) {	// 请求新闻详情

			newsDetail = (NewsDetailResult) bundle.getSerializable("data");
            // The article itself is rendered from the wap URL in the web view.
            webView.loadUrl(newsDetail.contentWapUrl);
            shareInfo = newsDetail.shareinfo;
			// Seeds the collect toggle that onClick reads, so tapping before this reply always
			// sends addCollect.
			collected = newsDetail.iscollected;
            // set the icon of collect button
            if (collected == 1) {
                ivCollect.setImageResource(R.drawable.btn_collect_down);
            } else {
                ivCollect.setImageResource(R.drawable.btn_collect);
            }

            // The bottom bar appears only after a detail reply; a failed detail hides it.
            rlBottom.setVisibility(View.VISIBLE);
			setCommentCount(newsDetail.commentnum);
            if (newsDetail.isShowAd == 1) {
                // The banner is added to the container before loadAD, so the ad fills a view
                // already on screen.
                adBanner = new BannerView(this, ADSize.BANNER, "YOUR_GDT_APP_ID",
                        "YOUR_GDT_BANNER_POS_ID");
                // The banner reloads on a 60-unit refresh period as set here.
                adBanner.setRefresh(60);
                adBanner.setADListener(new BannerAdListener(this));
                bannerContainer.addView(adBanner);
                adBanner.loadAD();
            }

		} else if (CommonUtils.isEqual(EvderenApi.soundIndexUrl, url)) {	// 加载语音数据
            VoicePresenter presenter = voicePresenter;
            if (CommonUtils.isEqual(EvderenApi.soundIndexUrl, url)) {
                // The buffering dialog opened by the voice tap is closed first, whether or not
                // data came back.
                presenter.callback.hideBufferingDialog();
                NewsDetailSoundResult soundResult = (NewsDetailSoundResult) bundle.getSerializable("data");
                if (soundResult != null) {
                    presenter.soundList = soundResult.getDatalist();
                    // A fresh list always starts reading from its first entry.
                    presenter.currentIndex = 0;
                    presenter.speak(presenter.currentIndex);
                } else {
                    presenter.callback.showToast("暂无语音数据");
                }
            }
        } else if (CommonUtils.isEqual(EvderenApi.artOrderAddUrl, url)) {
            // Collecting from the page has no local state; the page is told to redraw its collect
            // state.
            webView.evaluateJavascript("changeArtState()", new ArtStateScriptCallback(this));
        } else if (CommonUtils.isEqual(EvderenApi.checkIsParisedUrl, url)) {
            ArtPraisedResult praisedResult = (ArtPraisedResult) bundle.getSerializable("data");
            // Stored for onBack so a second praise is refused locally.
            praised = praisedResult.isPraised;
            if (praisedResult.isPraised == 1) {
                webView.evaluateJavascript("updateNewsPraiseHtml()", new PraisedScriptCallback(this));
            }
        } else if (CommonUtils.isEqual(EvderenApi.addPraiseUrl, url)) {
            // praiseType set by onBack or onCommentLike decides which page element is refreshed.
            if (praiseType == 1) {
                webView.evaluateJavascript("updateNewsPraiseHtml()", new PraiseScriptCallback(this));
            } else {
                BaseResult result = (BaseResult) bundle.getSerializable("data");
                // Only the exact success message counts as a new like; any other message is shown
                // as already liked.
                if (!result.getMsg().equals("点赞成功")) {
                    ToastUtils.show(context, "您已点过赞了");
                } else {
                    // The comment id is quoted into the script, e.g. commentId 42 gives
                    // updateCommentPraiseHtml('42').
                    webView.evaluateJavascript("updateCommentPraiseHtml('" + commentId + "')",
                            new CommentPraiseScriptCallback(this));
                }
            }
        }
	}

	@Override
	public final void onNetFailure(String url, Bundle bundle, NetResponseEvent event) {
        hideLoading();
        if (CommonUtils.isEqual(EvderenApi.addCommentUrl, url)) {

			// The comment and collect failures defer entirely to the base class handling.
			super.onNetFailure(url, bundle, event);
		} else if (CommonUtils.isEqual(EvderenApi.collectDeleteUrl, url)) {

			super.onNetFailure(url, bundle, event);
		} else if (CommonUtils.isEqual(EvderenApi.collectAddUrl, url)) {

			super.onNetFailure(url, bundle, event);
		} else if (CommonUtils.isEqual(EvderenApi.newsDetailUrl, url)) {

			super.onNetFailure(url, bundle, event);
			// Without a detail, the bottom bar and comment count are hidden so no action can use
			// missing data.
			rlBottom.setVisibility(View.GONE);
			rlCommentNum.setVisibility(View.GONE);
        } else if (CommonUtils.isEqual(EvderenApi.soundIndexUrl, url)) {
            super.onNetFailure(url, bundle, event);
            VoicePresenter presenter = voicePresenter;
            if (CommonUtils.isEqual(EvderenApi.soundIndexUrl, url)) {
                // Closes the buffering dialog so it does not stay up after a failed fetch.
                presenter.callback.hideBufferingDialog();
            }
        } else if (CommonUtils.isEqual(EvderenApi.checkIsParisedUrl, url)) {
            // 查询点赞状态失败时不提示
        } else if (CommonUtils.isEqual(EvderenApi.addPraiseUrl, url)) {
            // Any failed praise request is reported as already liked.
            ToastUtils.show(context, "您已点过赞了");
        }
	}

	@OnClick({R.id.ivBack, R.id.rlCommentNum, R.id.et_newcomment, R.id.ivVoice, R.id.ivShare, R.id.ivCollect, R.id.iv_close_banner})
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.ivBack:
			finish();
			break;
		case R.id.rlCommentNum:

			// resType 1 marks the list as news comments; onRefresh opens the same screen.
			Intent it = new Intent(context, NewsDetailCommentListActivity.class);
			it.putExtra("resType", 1);
			it.putExtra("newsid", newsId);
			startActivity(it);
			break;
		case R.id.iv_close_banner:
			// Only hides the banner; the ad view itself is destroyed in onDestroy.
			bannerContainer.setVisibility(View.GONE);
			iv_close_banner.setVisibility(View.GONE);
			break;
		case R.id.et_newcomment:
            // Commenting needs a logged-in user; otherwise the login screen opens and no dialog
            // appears.
            if (!isLoggedIn()) {
                gotoLogin();
                break;
            }
            // The dialog is built once and reused on later taps.
            if (commentDialog == null) {
                commentDialog = ReplyDialogFactory.create(this, new ReplyDialogListener
                        (this));
                // 从资讯点击评论框，弹出评论对话框，同时弹出键盘
                commentDialog.setOnShowListener(new ReplyDialogShowListener(this));
            }
            commentDialog.show();

			break;
		case R.id.ivVoice: {											// 语音播报
            VoicePresenter presenter = voicePresenter;
            // state 为 3 表示正在播报，为 4 表示已暂停
            if (presenter.synthesizer != null && presenter.state == 3 && presenter.synthesizer.isSpeaking()) {
                // A tap while speaking acts as stop.
                presenter.stop();
                break;
            }
            // The synthesizer branch below runs only when there is no initialized synthesizer yet.
            if (presenter.synthesizer != null && presenter.initialized) {
                // With a loaded list, taps resume or continue reading. Without one, the list is
                // fetched first and onNetSuccess starts reading at 0.
                if (presenter.soundList != null && presenter.soundList.size() != 0) {
                    if (presenter.synthesizer.isSpeaking() && presenter.state != 0) {
                        // Already speaking: state 3 only restarts the icon animation, while state
                        // 4 resumes and switches to state 3.
                        if (presenter.state == 3) {
                            presenter.callback.startVoiceAnimation();
                            break;
                        }
                        if (presenter.state == 4) {
                            presenter.synthesizer.resumeSpeaking();
                            presenter.callback.startVoiceAnimation();
                            presenter.state = 3;
                        }
                        break;
                    }
                    // Not speaking, so reading restarts at currentIndex rather than at the start
                    // of the list.
                    presenter.speak(presenter.currentIndex);
                    break;
                }
                // The dialog is closed again by the sound list reply, success or failure.
                presenter.callback.showBufferingDialog();
                presenter.loadSoundData();
                break;
            }
            // 首次播报时创建语音合成器
            presenter.callback.showBufferingDialog();
            // This tap only creates and configures the synthesizer, with the presenter as its
            // listener; it loads no list and starts no reading here.
            presenter.synthesizer = SpeechSynthesizer.createSynthesizer(presenter.context, presenter);
            presenter.synthesizer.setParameter("engine_type", "cloud");
            // The preference defaults to 1, so without a stored choice "xiaoyu" is used.
            if (1 == PreferenceUtils.getInt("isManVoice", 1)) {
                presenter.voiceName = "xiaoyu";
            } else {
                presenter.voiceName = "xiaoyan";
            }
            presenter.synthesizer.setParameter("voice_name", presenter.voiceName);
            presenter.synthesizer.setParameter("speed", "50");
            presenter.synthesizer.setParameter("pitch", "50");
            AudioManager audioManager = (AudioManager) presenter.context.getSystemService("audio");
            // The level is scaled to 0–100 with integer division, e.g. 7 of 15 gives 700 / 15 = 46.
            int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            presenter.synthesizer.setParameter("volume", String.valueOf(volume));
            // "3" matches AudioManager.STREAM_MUSIC, the same stream the volume above was read
            // from.
            presenter.synthesizer.setParameter("stream_type", "3");
			break;
		}
		case R.id.ivShare:												// 分享

			// Sharing needs both a menu and the shareinfo from the detail reply; siteurl is
			// overwritten with the wap URL before showing.
			if (shareMenu != null && shareInfo !=null) {
                shareInfo.setSiteurl(shareInfo.getWapurl());
				shareMenu.show(shareInfo);
			}

			break;
		case R.id.ivCollect:													// 收藏

			// Collecting needs a logged-in user.
			if (!isLoggedIn()) {
				gotoLogin();
				break;
			}

			// The request is chosen from the current toggle; the icon changes only when the reply
			// succeeds.
			if (1 == collected) {
                sendRequest(EvderenApi.removeCollect(this, this, newsId, 1));
			} else {
                sendRequest(EvderenApi.addCollect(this, this, newsId, 1));
			}

			break;
		}
	}

	@Override
    protected void onStop() {
        super.onStop();
        // Reading stops whenever the screen is no longer visible.
        if (voicePresenter != null)
            voicePresenter.stop();
    }

	@Override
	public void onDestroy() {
        ShareSDK.stopSDK(this);
		super.onDestroy();
		// The synthesizer is destroyed, and the list and initialized flag reset, so a later first
		// tap would build a new one.
		if (voicePresenter != null) {
            VoicePresenter presenter = voicePresenter;
            if (presenter.synthesizer != null) {
                try {
                    if (presenter.synthesizer != null) {
                        presenter.callback.stopVoiceAnimation();
                        presenter.synthesizer.stopSpeaking();
                        presenter.synthesizer.destroy();
                        presenter.synthesizer = null;
                        presenter.soundList = null;
                        presenter.initialized = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (shareMenu != null && shareMenu.isShowing()) {
			shareMenu.dismiss();
		}
        try {
			if (webView != null) {
				// The web view is detached from its parent before destroy; errors here are only
				// printed.
				if (webView.getParent() != null)
					((ViewGroup)webView.getParent()).removeView(webView);          
				webView.removeAllViews();
				webView.destroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The video controller, the audio player helper and the banner each release their own
		// resources.
		if (videoController != null) videoController.release();
		if (audioPlayer != null) audioPlayer.playerHelper.release();
		if (adBanner != null) adBanner.destroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Back only dismisses a visible share menu and still falls through to the default
			// handling.
			if (shareMenu != null && shareMenu.isShowing()) {
				shareMenu.dismiss();
			}

		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {

            // Volume keys are consumed, and returning true keeps the system from handling them
            // too.
            CommonUtils.adjustVolumeUp(context);
			return true;

		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {

            CommonUtils.adjustVolumeDown(context);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

    @Override public final void playVideo(String videoUrl) {
        // The video area is made visible before playback starts.
        flVideoLayout.setVisibility(View.VISIBLE);
        videoController.play(videoUrl);
    }

    @Override public final void playAudio(String audioUrl) {
        TTAudioPlayer player = audioPlayer;
        player.audioUrl = audioUrl;
        // The player is created on first use only.
        if (player.playerHelper == null) {
            player.initPlayer();
        }
        // 显示播放条并开始缓冲动画
        if (player.audioLayout.getVisibility() != View.VISIBLE) {
            player.audioLayout.setVisibility(View.VISIBLE);
            player.controlButton.setVisibility(View.GONE);
            player.loadingView.setVisibility(View.VISIBLE);
            if (player.loadingAnimation == null) {
                player.loadingAnimation = (AnimationDrawable) player.loadingView.getBackground();
            }
            if (!player.loadingAnimation.isRunning()) {
                player.loadingAnimation.start();
            }
        }
        player.playerHelper.play(audioUrl);
    }

    @Override public final void showImages(int index, List<String> imgList) {
        Intent intent = new Intent(this, ForLargeImageActivity.class);
        intent.putExtra("index", index);
        // The list goes out as an ArrayList extra, so the cast requires callers to pass an
        // ArrayList.
        intent.putStringArrayListExtra("infoList", (ArrayList<String>) imgList);
        startActivity(intent);
    }

    @Override public final void showAlbum(List<ImageAlbumBean> imgAlbumList) {
        Intent intent=new Intent(this,ForLargImageOtherActivity.class);
        Bundle bundle=new Bundle();
        // Sent as a Serializable extra, so the list must be serializable.
        bundle.putSerializable("imgalbumlist", (Serializable) imgAlbumList);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override public final void onArticleFavorite(int artId) {
        Intent intent = new Intent(context, ArtNoDetailsActivity.class);
        intent.putExtra("artid", artId);
        startActivity(intent);
    }
    @Override public final void onArticleCollect(int artId) {
        showLoading();
        sendRequest(EvderenApi.addArtOrder(this, context, artId));
    }
    @Override public final void onCommentLike(int commentId) {
        // The id and type 5 are stored for the addPraise reply branch.
        this.commentId = commentId;
        praiseType = 5;
        sendRequest(EvderenApi.addPraise(this, context, commentId, 5));
    }
    @Override public final void onRefresh() {
        Intent it = new Intent(context, NewsDetailCommentListActivity.class);
        it.putExtra("resType", /* 新闻 */ 1);
        it.putExtra("newsid", newsId);
        startActivity(it);
    }
    @Override public final void onBack() {
        // praised comes from the praise-check reply; only when it is not 1 is a type 1 praise sent
        // for the article.
        if (praised == 1) {
            ToastUtils.show(context, "您已经点过赞了");
        } else {
            praiseType = 1;
            sendRequest(EvderenApi.addPraise(this, context, newsId, 1));
        }
    }

    @Override public final void onCommentDelete(int commentId) {
        try {
            // Opens the detail screen of the given comment; any exception from starting it is
            // ignored.
            Intent intent = new Intent(this, NewsDetailCommentDetailActivity.class);
            intent.putExtra("commentId", commentId);
            startActivity(intent);
        } catch (Exception e) {}

    }

    @Override public final void stopVoiceAnimation() {
        // Stopping and selecting frame 0 returns the icon to its idle look.
        voiceAnimation.stop();
        voiceAnimation.selectDrawable(0);
    }

    @Override public final void startVoiceAnimation() {
        ivVoice.setImageDrawable(voiceAnimation);
        voiceAnimation.start();
    }

    private ProgressDialog progressDialog;
    @Override public final void showBufferingDialog() {
        // Nothing is shown once the activity is finishing.
        if (isFinishing()) return;
        // The dialog is built and shown only on the first call, and it can be cancelled with back.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, "", " 正在缓冲. 请稍后",
                    true);
            progressDialog.setCancelable(true);
        }
    }

    @Override public final void hideBufferingDialog() {
        // Only a dialog that is showing is dismissed.
        if (progressDialog != null
                && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override public final void showToast(String message) {
        ToastUtils.show(this, message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentNoticeEvent event) {
        // Only events for this article's nonzero id bump the count.
        if (event.newsId == newsId && newsId != 0) {
            newsDetail.commentnum++;
            setCommentCount(newsDetail.commentnum);
        }
    }
    private void setCommentCount(int commentCount) {
        // Counts of 1000 or more are capped, e.g. 999 shows "999" and 1000 shows "999+".
        if (commentCount < 1000) {
            tvCommentNum.setText(String.valueOf(commentCount));
        } else {
            tvCommentNum.setText("999+");
        }
        // The count row is shown once the count is above 0; it is never hidden here.
        if (commentCount > 0 && rlCommentNum.getVisibility() != View.VISIBLE) {
            rlCommentNum.setVisibility(View.VISIBLE);
        }
    }
}
