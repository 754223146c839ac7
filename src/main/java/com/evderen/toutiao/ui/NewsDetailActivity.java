/*
 * Shows one news article in one of two modes, chosen once in onCreate from the isWebType extra: a
 * native list built from the server's content items, or a web page loaded into a WebView. onCreate
 * wires the views and sends the detail request. onNetSuccess tells replies apart by request URL
 * and handles the detail, collect, comment, read-aloud text and sendHongbao replies. Inline video,
 * inline audio and speech read-aloud share one screen, so starting any of them first hides or
 * stops the others; a phone call pauses all three, and onStop hides the video, pauses the audio
 * and stops speech. Video progress ticks, the audio helper's position callbacks, speech start and
 * the page's JavaScript bridge reach the views through the handler's numbered messages.
 */
package com.evderen.toutiao.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebIconDatabase;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.umeng.analytics.MobclickAgent;
import com.evderen.toutiao.ui.base.BaseActivity;
import com.evderen.common.net.EvderenApi;
import com.evderen.common.preference.PreferenceUtils;
import com.evderen.common.util.CommonUtils;
import com.evderen.common.util.AudioPlayerHelper;
import com.evderen.toutiao.R;
import com.evderen.toutiao.adapter.NewsDetailAdapter;
import com.evderen.toutiao.adapter.RelatedNewsAdapter;
import com.evderen.toutiao.bean.HtmlContent;
import com.evderen.toutiao.bean.NewsDetailTitleBean;
import com.evderen.toutiao.bean.Relationnews;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.result.BaseResult;
import com.evderen.toutiao.result.NewsDetailResult;
import com.evderen.toutiao.result.NewsDetailSoundResult;
import com.evderen.toutiao.result.PostWxResult;
import com.evderen.toutiao.view.MenuDialogs;
import com.evderen.toutiao.view.MyVideoView;
import com.evderen.toutiao.view.NewsDetailPull2RefreshListView;
import com.evderen.toutiao.view.ShareDialog;
import com.evderen.common.util.ToastUtils;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsDetailActivity extends BaseActivity {
	/**
	 * Holds the last parsed detail reply. It stays null until the first detail success, and the
	 * share, comment-count and collect-icon code all read it.
	 */
	private NewsDetailResult newsDetail;
	private NewsDetailPull2RefreshListView listView;
	/**
	 * Created once in onCreate in native mode and given a fresh displayItems list after each
	 * detail reply.
	 */
	private NewsDetailAdapter detailAdapter;
	private RelatedNewsAdapter secondaryAdapter;
	/** 分享菜单 */
	private ShareDialog shareMenu;
	/** 当前新闻是否已收藏:1已收藏,0未收藏 */
	private int collectedState;
	// 标识滑动方向为向上
	private boolean isScrollingUp = false;
	/** 当前新闻id */
	int newsId;
	/** 分类id */
	int categoryId;
	/** 来源类型 */
	private int fromType;
	/** 相关新闻id */
	private int relatedNewsId;
	/** 当前显示的item列表 */
	List<Object> displayItems;
	/** 新闻正文内容 */
	private List<HtmlContent> contentList;
	/** 图片的地址集 */
	ArrayList<String> imageUrls;
	/** 图片在列表中的位置 */
	ArrayList<Integer> imagePositions;
	/**
	 * Looked up only after the detail request has been sent, and hidden when that request fails.
	 */
	RelativeLayout titleLayout;
	/** 当前显示模式 */
	protected int displayMode = 1;
	// 视频播放相关
	MyVideoView videoView;
	RelativeLayout videoLayout;
	RelativeLayout videoControlLayout;
	ImageView videoControlButton;
	ImageView videoCloseButton;
	ImageView videoSizeButton;
	SeekBar videoSeekBar;
	TextView videoCurTime;
	TextView videoTotalTime;
	private ProgressDialog bufferingDialog;
	ProgressBar videoLoadingBar;
	boolean isFullScreen;
	protected boolean videoPlaying;
	boolean videoPausedByUser;
	boolean videoPrepared;
	RelativeLayout audioLayout;
	// 音频播放相关
	ImageView audioControlButton;
	ImageView audioLoadingView;
	AnimationDrawable audioLoadingAnim;
	private ImageView audioCloseButton;
	SeekBar audioSeekBar;
	TextView audioCurTime;
	TextView audioTotalTime;
	LinearLayout audioControlLayout;
	AudioPlayerHelper audioPlayer;
	/** 是否暂停了音频 */
	boolean audioPausedByUser;
	/** 音频播放中 */
	protected boolean audioPlaying;
	// 讯飞tts相关
	SpeechSynthesizer speechSynthesizer;

	/**
	 * Built during activity construction on the main thread, so every message runs on the UI
	 * thread. Codes: 0 sets the audio time label from arg1 in ms, 1 ticks the video seek bar, 3
	 * marks speech as started, 4 and 5 play a video or audio url taken from the Bundle (5 also
	 * carries a duration), and 7 resets both audio labels.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 音频播放进度
				audioCurTime.setText(formatTime(msg.arg1));
				break;
			case 1:
				// 视频播放进度
				if (videoView.isPlaying()) {
					videoSeekBar.setProgress(videoView.getCurrentPosition());
				}
				break;
			case 3:
				// 开始朗读
				dismissBufferingDialog();
				// The animation is set as the button background before start, so the same drawable
				// that onResume reloads is the one that runs.
				listenButton.setBackgroundDrawable(listenAnim);
				listenAnim.start();
				break;
			case 4:
				playVideo(msg.getData().getString("url"));
				break;
			case 5:
				playAudio(msg.getData().getString("url"), msg.getData().getInt("duration"));
				break;
			case 7:
				audioCurTime.setText("00:00");
				audioTotalTime.setText("00:00");
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Read once from the intent and never changed afterwards. It selects the WebView branch in
	 * onCreate and the reply and touch handling that go with it.
	 */
	private boolean isWebType;
	/**
	 * The page loaded in web mode. Its host also decides which links stay inside this WebView.
	 */
	private String webPath;
	/**
	 * The largest top margin, in pixels, that a downward drag may give the WebView; onCreate sets
	 * it from 68dp.
	 */
	private int topMarginLimit;
	/**
	 * Taken from the WebView on the first drag that needs it, then changed in place and set back
	 * on the view.
	 */
	private RelativeLayout.LayoutParams webLayoutParams;
	private Bundle lastBundle;
	RelativeLayout webViewLayout;
	private WebView webView;
	/**
	 * Recomputed on every move event. Together with isScrollingUp, these two flags decide whether
	 * the top divider is shown or hidden.
	 */
	private boolean hideTopBarFlag = false;
	private boolean scrollingDown = false;
	private boolean scrollingUp = false;
	private boolean showTopBarFlag = false;
	/**
	 * Pointer position of the previous down or move event. Each move measures its deltas against
	 * it and then overwrites it.
	 */
	private float lastTouchY = 0.0F;
	private float lastTouchX = 0.0F;
	private boolean openedFromMain;
	/**
	 * The collect toggle. Collect replies swap it between the filled and the empty icon.
	 */
	private ImageView collectButton;
	/**
	 * 初始化监听器。
	 */
	private InitListener ttsInitListener = new InitListener() {

		// Code 0 means the synthesizer is ready, and only then is the read-aloud text requested;
		// its reply starts the speaking. Any other code closes the buffering dialog and shows the
		// code in a toast.
		@Override
		public void onInit(int code) {
			if (code == 0) {
				speechInitialized = true;
				// 合成器就绪后获取朗读文本
				sendRequest(EvderenApi.getNewsSound(EvderenApi.requestTag(NewsDetailActivity.this), NewsDetailActivity.this, newsId));
			} else {
				dismissBufferingDialog();
				ToastUtils.show(NewsDetailActivity.this, "初始化失败,错误码：" + code);
			}
		}
	};

	/**
	 * Reads the news one segment at a time. Each clean completion starts the next segment with
	 * this same listener.
	 */
	SynthesizerListener ttsListener = new SynthesizerListener() {

		@Override
		public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
		}

		@Override
		public void onCompleted(SpeechError error) {
			// Example with three segments: when segment 2 finishes, the index becomes 3 and no
			// segment is left. The button then resets, and speechNeedsRestart makes the next tap
			// start again from segment 0. An error only shows its description and leaves
			// isSpeaking unchanged.
			if (error == null) {
				// 分段朗读,读完一段接着读下一段
				speechSegmentIndex++;
				if (speechSynthesizer != null && speechSegments != null
						&& speechSegmentIndex < speechSegments.size()) {
					speechSynthesizer.startSpeaking(speechSegments.get(speechSegmentIndex), this);
				} else {
					isSpeaking = false;
					speechNeedsRestart = true;
					listenAnim.stop();
					listenButton.setBackgroundResource(R.drawable.btn_read_text);
				}
			} else {
				showToast(error.getPlainDescription(true));
			}
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}

		@Override
		public void onSpeakProgress(int percent, int beginPos, int endPos) {
		}

		@Override
		public void onSpeakBegin() {
			isSpeaking = true;
			// Handled through handler message 3, which closes the buffering dialog and starts the
			// button animation.
			sendSpeakBegin();
		}

		@Override
		public void onSpeakPaused() {
		}

		@Override
		public void onSpeakResumed() {
		}
	};
	// 读文引擎类型
	private String ttsEngineType = "cloud";
	/**
	 * Used by the cloud engine. onListenNews overwrites it from the isManVoice preference before
	 * each new synthesizer is built.
	 */
	private String voiceName = "xiaoyan";
	/**
	 * Set in onSpeakBegin and cleared by pause, stop, a phone call or the end of the last segment.
	 */
	boolean isSpeaking;
	/**
	 * The text segments from the sound reply. onStop clears them, so the next listen tap requests
	 * the text again.
	 */
	List<String> speechSegments;
	/** 合成器已初始化 */
	boolean speechInitialized;
	/** 朗读文本已获取 */
	boolean speechTextReady;
	/**
	 * Position in speechSegments of the segment being read. The sound reply and a restart set it
	 * to 0, and each completion moves it forward.
	 */
	int speechSegmentIndex;
	/** 分段朗读末尾重新开始朗读 */
	boolean speechNeedsRestart;
	/**
	 * onResume loads this again each time, and every start and stop uses the current instance.
	 */
	AnimationDrawable listenAnim;
	ImageView listenButton;
	/** 页面顶部分割线 */
	private View topLine;
	/**
	 * Kept in a field so that onDestroy can unregister the same listener.
	 */
	private PhoneStateListener callStateListener;

	/**
	 * 视频播放时每秒刷新一次进度
	 */
	final void startProgressThread() {
		// Each call starts a new thread that sleeps one second and then posts message 1, for as
		// long as videoPlaying stays true. If videoPlaying is already false at the first check,
		// the thread ends at once. The check after the sleep skips the post when playback stopped
		// during that second.
		new Thread() {
			public void run() {
				while (videoPlaying) {
					try {
						sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (videoPlaying)
						handler.sendEmptyMessage(1);
				}
			};
		}.start();

	}

	// 音频的进度条变化事件
	private SeekBar.OnSeekBarChangeListener audioSeekListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Seeks only when the drag ends, so the player does not jump on every small change
			// while the user is dragging.
			if (audioPlayer.player != null)
				audioPlayer.player.seekTo(seekBar.getProgress());

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Runs for user drags and for progress set in code, so the label always follows the
			// bar. Example: progress 65000 shows "01:05".
			audioCurTime.setText(formatTime(progress));
		}
	};
	// 视频的进度条变化事件
	private SeekBar.OnSeekBarChangeListener videoSeekListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// As with audio, the video seeks only when the thumb is released.
			videoView.seekTo(seekBar.getProgress());

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			videoCurTime.setText(formatTime(progress));
		}
	};

	/**
	 * Drops the leftover milliseconds, and minutes are never folded into hours. Example: 125000 ms
	 * is 125 s and gives "02:05"; 3725000 ms gives "62:05".
	 */
	private static String formatTime(int millis) {
		int seconds = millis / 1000;
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}

	private void authorizeWechat() {
		// Needs loginStatus 1, otherwise the user is sent to log in. The stored platform account
		// is removed before showUser is called. The listener only prints errors.
		if (PreferenceUtils.getInt("loginStatus", 0) != 1) {
			gotoLogin();
		} else {
			Platform platform = new Wechat(this);
			platform.setPlatformActionListener(new PlatformActionListener() {

				@Override
				public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
				}

				@Override
				public void onError(Platform platform, int action, Throwable throwable) {
					throwable.printStackTrace();
				}

				@Override
				public void onCancel(Platform platform, int action) {
				}
			});
			platform.removeAccount();
			platform.SSOSetting(true);
			platform.showUser(null);
		}
	}

	/**
	 * The JavaScript bridge calls this off the UI thread. The message passes the url to playVideo,
	 * which then runs on the UI thread.
	 */
	private void postPlayVideo(String url) {
		Message message = new Message();
		message.what = 4;
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		message.setData(bundle);
		handler.sendMessage(message);
	}

	/**
	 * Works like postPlayVideo, and also carries the clip duration in milliseconds under
	 * "duration".
	 */
	private void postPlayAudio(String url, int duration) {
		Message message = new Message();
		message.what = 5;
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putInt("duration", duration);
		message.setData(bundle);
		handler.sendMessage(message);
	}

	/**
	 * Opens the image viewer with a list of one url, so index 0 is the only valid position.
	 */
	private void showLargeImage(String url) {
		Intent intent = new Intent(this, ForLargeImageActivity.class);
		ArrayList<String> list = new ArrayList<String>();
		list.add(url);
		intent.putExtra("index", 0);
		intent.putStringArrayListExtra("infoList", list);
		startActivity(intent);
	}

	/**
	 * Stops any read-aloud and hides any video before the audio panel is used. The loading view
	 * and its animation are shown only when the panel was hidden; the controls come back when the
	 * helper reports that preparing has ended.
	 */
	private void playAudio(String url, final int duration) {
		if (speechSynthesizer != null && speechInitialized && speechTextReady && isSpeaking) {
			stopSpeaking();
		}
		hideVideo();
		if (audioLayout.getVisibility() != View.VISIBLE) {
			audioLayout.setVisibility(View.VISIBLE);
			audioControlLayout.setVisibility(View.GONE);
			audioLoadingView.setVisibility(View.VISIBLE);
			if (audioLoadingAnim == null) {
				audioLoadingAnim = (AnimationDrawable) audioLoadingView.getBackground();
			}
			if (!audioLoadingAnim.isRunning()) {
				audioLoadingAnim.start();
			}
		}
		// The seek bar range and the total label use the duration given by the page, before the
		// player knows the real length.
		audioSeekBar.setMax(duration);
		// This thread does nothing but post the label update back to the UI thread.
		new Thread() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						audioTotalTime.setText(formatTime(duration));
					}
				});
			}
		}.start();
		// reset() returns the player to the idle state that setDataSource requires, whatever state
		// the last clip left it in. prepareAsync() returns at once and the source is prepared in
		// the background. Any failure is printed and swallowed.
		AudioPlayerHelper helper = audioPlayer;
		try {
			helper.player.reset();
			helper.player.setDataSource(url);
			helper.player.prepareAsync();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void sendSpeakBegin() {
		handler.sendEmptyMessage(3);
	}

	/**
	 * Returns true only when both hosts match, ignoring case, and url uses http or https. An empty
	 * webPath, a null url or a webPath without a host all return false.
	 */
	private boolean isWebPathHost(String url) {
		if (CommonUtils.isEmpty(webPath) || url == null) {
			return false;
		}
		String baseHost = Uri.parse(webPath).getHost();
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		return baseHost != null && baseHost.equalsIgnoreCase(uri.getHost())
				&& ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
	}

	private void showToast(String text) {
		ToastUtils.show(this, text);
	}

	/**
	 * Stops read-aloud and hides audio first. The first time the view is shown it is sized to the
	 * full screen width and 250dp high; later calls keep that size.
	 */
	private void playVideo(String url) {
		if (speechSynthesizer != null && speechInitialized && speechTextReady && isSpeaking) {
			stopSpeaking();
		}
		hideAudio();
		if (videoView.getVisibility() != View.VISIBLE) {
			videoView.setVisibility(View.VISIBLE);
			videoControlLayout.setVisibility(View.VISIBLE);
			videoLayout.setVisibility(View.VISIBLE);
			videoLoadingBar.setVisibility(View.VISIBLE);
			WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics metrics = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(metrics);
			int widthPixels = metrics.widthPixels;
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthPixels,
					CommonUtils.dip2px(this, 250));
			videoView.setLayoutParams(params);
		}
		videoView.setVideoURI(Uri.parse(url));
		// seekTo(0) after start makes a reused view play the new source from the beginning.
		videoView.start();
		videoView.seekTo(0);
		// If videoPlaying is still false here, this thread ends at once. onPrepared sets the flag
		// and starts the thread that actually ticks.
		startProgressThread();
		videoControlButton.setImageResource(R.drawable.icon_video_pause_detail);
		// When playback completes, the view stays on screen, the bar goes back to 0 and the button
		// shows play.
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				videoPlaying = false;
				videoSeekBar.setProgress(0);
				videoControlButton.setImageResource(R.drawable.btn_video_play);
			}
		});
		// Returning true marks the error as handled, so the player does not go on to call the
		// completion listener.
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				videoLoadingBar.setVisibility(View.GONE);
				ToastUtils.show(NewsDetailActivity.this, "缓冲失败，请重试");
				return true;
			}
		});
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				// The seek bar range and the total label come from the real duration, and all
				// controls appear once the video can play.
				videoPrepared = true;
				videoPlaying = true;
				videoLoadingBar.setVisibility(View.GONE);
				videoSeekBar.setMax(mp.getDuration());
				videoTotalTime.setText(formatTime(mp.getDuration()));
				videoCloseButton.setVisibility(View.VISIBLE);
				videoControlButton.setVisibility(View.VISIBLE);
				videoSizeButton.setVisibility(View.VISIBLE);
				videoSeekBar.setVisibility(View.VISIBLE);
				videoCurTime.setVisibility(View.VISIBLE);
				videoTotalTime.setVisibility(View.VISIBLE);
				startProgressThread();
			}
		});
		videoControlLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击视频区域显示或隐藏控制按钮
				int visibility = videoControlButton.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
				videoCloseButton.setVisibility(visibility);
				videoControlButton.setVisibility(visibility);
				videoSizeButton.setVisibility(visibility);
				videoSeekBar.setVisibility(visibility);
				videoCurTime.setVisibility(visibility);
				videoTotalTime.setVisibility(visibility);
			}
		});
	}

	/**
	 * Replies are matched on EvderenApi's URL fields.
	 */
	@SuppressLint("NewApi")
	@Override
	public final void onNetSuccess(String url, Bundle bundle, NetResponseEvent event) {
		// In web mode only the collect state and the comment count are taken from the reply,
		// because the page itself shows the article. In native mode the list items are rebuilt
		// from the reply.
		if (CommonUtils.isEqual(EvderenApi.newsDetailUrl, url)) {
			// 获取新闻详情
			newsDetail = (NewsDetailResult) bundle.getSerializable("data");
			if (isWebType) {
				lastBundle = bundle;
				if (newsDetail != null) {
					emptyView.setVisibility(View.GONE);
					collectedState = newsDetail.getIscollected();
					updateCollectIcon();
					updateCommentCount();
				}
			} else {
				lastBundle = bundle;
				// A reply that is null or has no content items shows the no-data toast and the
				// empty view instead.
				if (newsDetail != null && newsDetail.getContent() != null && newsDetail.getContent().size() > 0) {
					emptyView.setVisibility(View.GONE);
					if (contentList != null)
						contentList.clear();

					contentList = newsDetail.getContent();
					imageUrls = null;
					imagePositions = null;
					// Collects the image urls in order and tags each image item with its image
					// index. Example: content text, img, text, img gives image indexes 0 and 1 at
					// list positions 2 and 4.
					int imageIndex = 0;
					for (int i = 0; i < contentList.size(); i++) {
						HtmlContent htmlContent = contentList.get(i);
						if ("img".equals(htmlContent.getType())) {
							if (imageUrls == null) {
								imageUrls = new ArrayList<String>();
							}
							if (imagePositions == null) {
								imagePositions = new ArrayList<Integer>();
							}

							imageUrls.add(contentList.get(i).getValue());
							contentList.get(i).setIndex(imageIndex);
							imageIndex++;
							// 加1是因为列表头视图占了一个item
							imagePositions.add(i + 1);
						} else
							continue;
					}

					if (contentList != null) {
						if (newsDetail != null) {
							collectedState = newsDetail.getIscollected();

							// Item order is the title header, every content item, and then the
							// "相关新闻" label followed by the related items, but only when there are
							// related items.
							displayItems = new ArrayList<Object>();

							NewsDetailTitleBean titleBean = new NewsDetailTitleBean();
							titleBean.setCommentnum(newsDetail.getCommentnum());
							titleBean.setTitle(newsDetail.getTitle());
							titleBean.setSource(newsDetail.getSourcename());
							titleBean.setPublishtime(newsDetail.getPublishtime());
							displayItems.add(titleBean);

							displayItems.addAll(newsDetail.getContent());

							List<Relationnews> relationnews = newsDetail.getRelationnews();
							if (relationnews != null && relationnews.size() > 0) {
								displayItems.add("相关新闻");
								displayItems.addAll(newsDetail.getRelationnews());
							}

							updateCollectIcon();
							updateCommentCount();
						}
						// The header's listen button runs onListenNews, which starts or toggles
						// read-aloud.
						detailAdapter.headerClickListener = new NewsDetailAdapter.HeaderClickListener() {

							@Override
							public void onclick(View view) {
								onListenNews(view);

							}
						};
						detailAdapter.items = displayItems;
						detailAdapter.notifyDataSetChanged();

					}
				} else {
					ToastUtils.show(this, R.string.tip_nodata);
					emptyView.setVisibility(View.VISIBLE);
				}
			}
		} else if (CommonUtils.isEqual(EvderenApi.collectDeleteUrl, url)) {// 取消收藏
			BaseResult result = (BaseResult) bundle.getSerializable("data");
			// Only error code "0" counts as success. Any other reply leaves the icon,
			// collectedState and the dataupdate flag unchanged.
			if ((result != null && "0".equals(result.getErrorCode()))) {
				collectButton.setImageResource(R.drawable.btn_collect);
				collectedState = 0;
				ToastUtils.show(this, "取消收藏");
				PreferenceUtils.putInt("dataupdate", 1);
			}
		} else if (CommonUtils.isEqual(EvderenApi.collectAddUrl, url)) {
			// 收藏
			BaseResult result = (BaseResult) bundle.getSerializable("data");
			// Works like the remove branch: state and icon change only on error code "0", and
			// dataupdate is set to 1.
			if ((result != null && "0".equals(result.getErrorCode()))) {
				collectButton.setImageResource(R.drawable.btn_collect_down);
				collectedState = 1;
				ToastUtils.show(this, "收藏成功");
				PreferenceUtils.putInt("dataupdate", 1);
			}
		} else if (CommonUtils.isEqual(EvderenApi.soundIndexUrl, url)) {
			NewsDetailSoundResult soundResult = (NewsDetailSoundResult) bundle.getSerializable("data");
			if (soundResult != null) {
				// Starts reading segment 0 at once. speechTextReady is set only when startSpeaking
				// returns 0, so after a failed start the toggle branch of onListenNews stays
				// closed.
				speechSegments = soundResult.getDatalist();

				speechSegmentIndex = 0;
				int speechState = speechSynthesizer.startSpeaking(speechSegments.get(0), ttsListener);
				if (speechState != 0) {
					dismissBufferingDialog();
					// 21001: 未安装语音组件
					if (speechState != 21001)
						ToastUtils.show(this, "语音合成失败,错误码: " + speechState);
				} else
					speechTextReady = true;
			}
		} else if (CommonUtils.isEqual(EvderenApi.addCommentUrl, url)) {
			// 发布评论成功后评论数目+1
			ToastUtils.show(this, "评论成功！");

			// The count is raised locally, without refetching, once newsDetail has loaded.
			if (newsDetail != null) {
				newsDetail.setCommentnum(newsDetail.getCommentnum() + 1);
				updateCommentCount();
			}
			PreferenceUtils.putInt("dataupdate", 1);
		} else if (CommonUtils.isEqual(EvderenApi.sendHongbaoUrl, url)) {
			// Shows the server's message text whatever it reports.
			PostWxResult postWxResult = (PostWxResult) bundle.getSerializable("data");
			if (postWxResult != null) {
				ToastUtils.show(this, postWxResult.getMsg());
			}
		}
	}

	/**
	 * Reads newsDetail, so it may run only after a detail reply has arrived. Counts above 99 show
	 * "99+": 120 shows "99+" and 99 shows "99".
	 */
	private void updateCommentCount() {
		// 更新评论条数
		final TextView show_count = (TextView) findViewById(R.id.tv_show_comment_count);
		int commentNum = newsDetail.getCommentnum();
		if (commentNum > 99) {
			show_count.setText("99+");
		} else
			show_count.setText(String.valueOf(commentNum));
	}

	/**
	 * Takes the collected flag from the reply itself, not from collectedState.
	 */
	private void updateCollectIcon() {
		// 初始化收藏按钮图标
		final ImageView collect = (ImageView) findViewById(R.id.iv_collect);
		boolean collected = newsDetail.getIscollected() == 1;
		if (collected) {
			collect.setImageResource(R.drawable.btn_collect_down);
		} else
			collect.setImageResource(R.drawable.btn_collect);
	}

	/**
	 * Shuts the synthesizer down instead of pausing it, and the next listen tap builds a new one.
	 * Any exception is ignored.
	 */
	final void stopSpeaking() {
		try {
			if (speechSynthesizer != null) {
				speechSynthesizer.stopSpeaking();
				listenButton.setBackgroundResource(R.drawable.btn_read_text);
				isSpeaking = false;
				speechSynthesizer.destroy();
				speechSynthesizer = null;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Does nothing when the video view is not shown. Otherwise it stops playback if the video is
	 * running, leaves full screen, and hides the view and all of its controls.
	 */
	final void hideVideo() {
		if (videoView.getVisibility() == View.VISIBLE) {
			if (videoView != null && videoView.isPlaying()) {
				videoView.stopPlayback();
				videoPlaying = false;
				videoPausedByUser = true;
			}
			if (isFullScreen) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				isFullScreen = !isFullScreen;
			}

			videoView.setVisibility(View.GONE);
			videoControlLayout.setVisibility(View.GONE);
			videoLayout.setVisibility(View.GONE);
			videoCloseButton.setVisibility(View.GONE);
			videoControlButton.setVisibility(View.GONE);
			videoSizeButton.setVisibility(View.GONE);
			videoSeekBar.setVisibility(View.GONE);
			videoCurTime.setVisibility(View.GONE);
			videoTotalTime.setVisibility(View.GONE);
		}
	}

	/**
	 * Does nothing when the panel is hidden. It rewinds the player and resets the bar and labels
	 * before stopping, so the next clip starts from zero.
	 */
	final void hideAudio() {
		if (audioLayout.getVisibility() == View.VISIBLE) {
			audioPlayer.player.seekTo(0);
			audioSeekBar.setProgress(0);
			// Message 7 sets both time labels to "00:00" on the UI thread.
			handler.sendEmptyMessage(7);
			if (audioPlayer != null && audioPlayer.isPlaying()) {
				audioPlayer.stop();
				audioPlaying = false;
				audioPausedByUser = true;
			}

			audioLayout.setVisibility(View.GONE);

		}
	}

	private void showBufferingDialog() {
		// Skipped while the activity is finishing. The dialog can be cancelled, so the back key
		// closes it.
		if (!isFinishing()) {
			ProgressDialog progressDialog = ProgressDialog.show(this, "", " 正在缓冲. 请稍后", true);
			progressDialog.setCancelable(true);
			bufferingDialog = progressDialog;
		}
	}

	final void dismissBufferingDialog() {
		// Does nothing when no dialog was ever shown or it is already closed.
		if (bufferingDialog != null && bufferingDialog.isShowing()) {
			bufferingDialog.dismiss();
		}
	}

	@Override
	public final void onNetFailure(String url, Bundle bundle, NetResponseEvent event) {
		// Closes any buffering dialog for every failed request, including the sound request.
		dismissBufferingDialog();
		super.onNetFailure(url, bundle, event);
		// 获取详情失败时清空列表
		if (CommonUtils.isEqual(EvderenApi.newsDetailUrl, url)) {
			if (displayItems != null)
				displayItems.clear();
			if (isWebType) {
				// 网页形式没有相关新闻列表
				if (secondaryAdapter != null) {
					secondaryAdapter.items = displayItems;
					secondaryAdapter.notifyDataSetChanged();
				}
			} else {
				detailAdapter.items = displayItems;
				detailAdapter.notifyDataSetChanged();
			}

			// The listen button and the title bar are hidden, so nothing tries to read or title an
			// article that failed to load.
			listenButton.setVisibility(View.GONE);
			titleLayout.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Goes back in WebView history only when the device is online and there is history to go back
	 * to. Otherwise the activity closes, and it opens MainLayoutActivity first when openedFromMain
	 * is set.
	 */
	protected void back() {
		NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		boolean networkAvailable = activeNetworkInfo != null && activeNetworkInfo.isConnected()
				&& activeNetworkInfo.isAvailable();
		if (networkAvailable && webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			if (!openedFromMain) {
				finish();
			} else {
				startActivity(new Intent(NewsDetailActivity.this, MainLayoutActivity.class));
				finish();
			}
			overridePendingTransition(R.anim.no_anim, R.anim.push_right_out);
		}
	}

	/**
	 * Closes video and audio first. The first tap builds and configures a synthesizer, and its
	 * init listener then fetches the text. Once the synthesizer is initialized and a text is
	 * ready, later taps fetch the text again if it was cleared, or else pause, restart or resume.
	 */
	public void onListenNews(View view) {
		hideVideo();
		hideAudio();
		if (speechSynthesizer == null) {
			showBufferingDialog();
			speechSynthesizer = SpeechSynthesizer.createSynthesizer(NewsDetailActivity.this, ttsInitListener);

			if (ttsEngineType.equals("cloud")) {
				speechSynthesizer.setParameter("engine_type", "cloud");
				// 设置在线合成发音人
				if (1 == PreferenceUtils.getInt("isManVoice", 1)) {
					voiceName = "xiaoyu";
				} else
					voiceName = "xiaoyan";
				speechSynthesizer.setParameter("voice_name", voiceName);
			} else {
				speechSynthesizer.setParameter("engine_type", "local");
				speechSynthesizer.setParameter("voice_name", "");
			}
			// 设置合成语速
			speechSynthesizer.setParameter("speed", "50");
			// 设置合成音调
			speechSynthesizer.setParameter("pitch", "50");

			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			// 当前音量
			int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			// 最大音量
			int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// 设置合成音量
			int volume = (currentVolume * 100) / maxVolume;

			speechSynthesizer.setParameter("volume", String.valueOf(volume));
			// 设置播放器音频流类型
			speechSynthesizer.setParameter("stream_type", "3");
		} else if (speechSynthesizer != null && speechInitialized && speechTextReady) {
			// onStop clears the segments, so a tap after coming back shows the dialog and fetches
			// the text again.
			if (speechSegments == null) {
				showBufferingDialog();
				sendRequest(EvderenApi.getNewsSound(EvderenApi.requestTag(NewsDetailActivity.this), NewsDetailActivity.this, newsId));
			} else {

				// Pause comes before restart, and restart comes before resume, so a tap after the
				// last segment starts over at segment 0.
				if (speechSynthesizer != null && isSpeaking) {
					isSpeaking = false;
					speechSynthesizer.pauseSpeaking();
					listenAnim.stop();
					listenButton.setBackgroundResource(R.drawable.btn_read_text);
				} else if (speechNeedsRestart) {
					speechNeedsRestart = false;
					speechSegmentIndex = 0;
					int speechState = speechSynthesizer.startSpeaking(speechSegments.get(0), ttsListener);
					if (speechState != 0 && speechState != 21001) {
						ToastUtils.show(this, "语音合成失败,错误码: " + speechState);
					}
				} else {
					isSpeaking = true;
					speechSynthesizer.resumeSpeaking();
					listenButton.setBackgroundDrawable(listenAnim);
					listenAnim.start();
				}
			}
		}
	}

	/**
	 * One listener shared by the video and audio controls, which picks its action by view id.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_close:
				hideVideo();
				break;
			case R.id.iv_control:
				// Pause and play keep videoPlaying and videoPausedByUser in step. Play starts the
				// progress thread again, because the old thread ended when videoPlaying became
				// false.
				if (videoView.isPlaying()) {
					videoControlButton.setImageResource(R.drawable.btn_video_play);
					videoView.pause();
					videoPlaying = false;
					videoPausedByUser = true;
				} else {
					videoPausedByUser = false;
					videoControlButton.setImageResource(R.drawable.icon_video_pause_detail);
					videoView.start();
					videoPlaying = true;
					startProgressThread();
				}
				break;
			case R.id.iv_big_or_small:
				// Switches between landscape full screen and portrait with full screen cleared.
				// isFullScreen flips after either branch.
				if (!isFullScreen) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
				}
				isFullScreen = !isFullScreen;
				break;
			case R.id.iv_audio_close:
				hideAudio();
				break;
			case R.id.iv_audio_control:
				// Pause and resume act directly on the helper's MediaPlayer and keep audioPlaying
				// and audioPausedByUser in step.
				if (audioPlayer.isPlaying()) {
					audioControlButton.setImageResource(R.drawable.btn_audio_play);
					audioPlayer.player.pause();
					audioPausedByUser = true;
					audioPlaying = false;
				} else {
					audioPausedByUser = false;
					audioControlButton.setImageResource(R.drawable.btn_audio_stop);
					audioPlayer.player.start();
					audioPlaying = true;
				}
				break;
			default:
				break;
			}

		}
	};

	public void onshare(View view) {
		// Does nothing until the detail has loaded, or when the share dialog could not be built.
		// The share info's site url is set to the wap url before the dialog is shown.
		if (shareMenu != null && newsDetail != null) {
			newsDetail.getShareinfo().setSiteurl(newsDetail.getWapurl());
			shareMenu.show(newsDetail.getShareinfo());
		}
	}

	public void oncollect(View view) {
		// A user who is not logged in is sent to log in. Otherwise a remove or an add request is
		// sent depending on collectedState; the icon and the state change only when the reply
		// arrives.
		int isLogin = PreferenceUtils.getInt("loginStatus", 0);
		if (isLogin != 1) {
			gotoLogin();
		} else {
			if (1 == collectedState) {// 之前已收藏,点击切换为未收藏状态
				sendRequest(EvderenApi.removeCollect(this, getApplicationContext(), newsId, 1));
			} else {
				sendRequest(EvderenApi.addCollect(this, getApplicationContext(), newsId, 1));
			}
		}
	}

	public void onback(View view) {
		back();
	}

	Dialog commentDialog;

	/**
	 * The dialog is built once and titled with the news title if it has loaded by then; later
	 * calls show the same dialog again. The input gets focus each time the dialog opens.
	 */
	public void onWriteComment(View view) {
		int isLogin = PreferenceUtils.getInt("loginStatus", 0);
		if (isLogin != 1) {
			gotoLogin();
		} else {
			if (commentDialog == null) {
				commentDialog = MenuDialogs.createCommentDialog(NewsDetailActivity.this,
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (commentInput != null) {
									sendComment();
								}
							}
						}, newsDetail != null ? newsDetail.getTitle() : "发表评论");
				commentInput = (EditText) commentDialog.findViewById(R.id.etComment);
				commentDialog.setOnShowListener(new DialogInterface.OnShowListener() {

					@Override
					public void onShow(DialogInterface dialog) {
						if (commentInput != null) {
							commentInput.requestFocus();
						}
					}
				});
			}

			commentDialog.show();
		}
	}

	/**
	 * Uses request code 1, and onActivityResult reads the updated count back.
	 */
	public void onToCommentList(View view) {
		Intent intent = new Intent(NewsDetailActivity.this, NewsDetailCommentListActivity.class);
		intent.putExtra("newsid", newsId);
		startActivityForResult(intent, 1);
		overridePendingTransition(R.anim.push_right_in, R.anim.no_anim);

	}

	protected int savedScrollY;
	protected int savedScrollX;

	protected EditText commentInput;
	protected float touchSlopDistance;
	public void dismissEdit(View view){
		
	}

	/**
	 * The super call runs first, so the views below get every event, and the method always returns
	 * true. The show and hide flags take turns through isScrollingUp.
	 */
	@SuppressLint("NewApi")
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		super.dispatchTouchEvent(event);
		int action = event.getAction();
		float x = event.getX();
		float y = event.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastTouchX = x;
			lastTouchY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// Each delta is measured from the previous event only, not from where the touch
			// started.
			float offsetY = Math.abs(y - lastTouchY);
			float offsetX = Math.abs(x - lastTouchX);
			boolean scrollDown = y > lastTouchY;

			lastTouchX = x;
			lastTouchY = y;

			// Showing needs a move that goes up, is mostly vertical, is more than 8 px and comes
			// while isScrollingUp is false; hiding needs the same kind of move going down while it
			// is true. Example: dx 3 and dy 20 upward shows the divider.
			showTopBarFlag = offsetX < 8.0F && offsetY > 8.0F && !isScrollingUp && !scrollDown;

			hideTopBarFlag = offsetX < 8.0F && offsetY > 8.0F && isScrollingUp && scrollDown;

			// In web mode an upward drag shrinks the WebView's top margin, never below 0. A
			// downward drag grows it, never above topMarginLimit, and only while the page is
			// scrolled to its top.
			if (isWebType && webView != null) {
				scrollingUp = !scrollDown;
				scrollingDown = scrollDown;
				if (scrollingUp) {
					if (webLayoutParams == null)
						webLayoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
					if (webLayoutParams.topMargin > 0) {

						// The compound assignment cuts the result to an int: a margin of 20 minus
						// 12.7 gives 7.
						webLayoutParams.topMargin -= offsetY;
						webLayoutParams.topMargin = Math.max(0, webLayoutParams.topMargin);
						webView.setLayoutParams(webLayoutParams);

					}
				} else if (scrollingDown) {
					if (webView.getScrollY() == 0) {
						if (webLayoutParams == null)
							webLayoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
						if (webLayoutParams.topMargin < topMarginLimit) {
							webLayoutParams.topMargin += offsetY;
							webLayoutParams.topMargin = Math.min(topMarginLimit, webLayoutParams.topMargin);
							webView.setLayoutParams(webLayoutParams);
						}
					}
				}
			}

			// When neither flag is set, the break leaves isScrollingUp unchanged.
			if (showTopBarFlag) {
				topLine.setVisibility(View.VISIBLE);
			} else if (hideTopBarFlag) {
				topLine.setVisibility(View.GONE);
			} else {
				break;
			}

			// Flips only when the divider changed, so the next change needs a drag in the other
			// direction.
			isScrollingUp = !isScrollingUp;
			break;

		default:
			break;
		}
		return true;
	}

	/**
	 * Clears the input right after sending. The comment count goes up in onNetSuccess when the
	 * reply arrives.
	 */
	protected final void sendComment() {
		sendRequest(EvderenApi.addComment(this, this, newsId, 1, commentInput.getText().toString()));
		commentInput.setText("");
	}

	/**
	 * Code 1: the comment list returns its count with result code 1, and only counts above 0
	 * update the label, with the same 99+ cap. Code 2: the list scrolls to the returned image
	 * position.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {

		case 1:
			if (resultCode == 1) {
				if (data != null) {
					int commentNum = data.getIntExtra("CommentNum", 0);
					if (commentNum > 0) {
						// 更新评论条数
						final TextView show_count = (TextView) findViewById(R.id.tv_show_comment_count);
						if (commentNum > 99) {
							show_count.setText("99+");
						} else
							show_count.setText(String.valueOf(commentNum));
					}

				}
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				if (data != null) {
					int imageIndexInNewsList = data.getIntExtra("imageIndexInNewsList", 0);
					// 列表头视图占了1,所以需要+1
					listView.setSelection(imageIndexInNewsList + 1);
				}
			}
			break;
		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The extras are read before the layout is set, so isWebType can pick the branch below.
	 * Numeric extras that are missing become -1.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			newsId = intent.getIntExtra("newsid", -1);
			categoryId = intent.getIntExtra("cid", -1);
			fromType = intent.getIntExtra("fromtype", -1);
			relatedNewsId = intent.getIntExtra("rnewsid", -1);
			webPath = intent.getStringExtra("path");
			isWebType = intent.getBooleanExtra("isWebType", false);
		}
		setContentView(R.layout.ac_news_detail);
		ShareSDK.initSDK(this);
		webViewLayout = (RelativeLayout) this.findViewById(R.id.rl_webview);
		listView = (NewsDetailPull2RefreshListView) this.findViewById(R.id.lv_info);

		try {
			// If this throws, shareMenu stays null; onshare and the back key both check for that.
			shareMenu = new ShareDialog(this, R.style.MyMenuStyle, newsId, categoryId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		collectButton = (ImageView) this.findViewById(R.id.iv_collect);

		videoLayout = (RelativeLayout) this.findViewById(R.id.rlVideo);
		videoView = (MyVideoView) this.findViewById(R.id.vv_videoview);
		videoControlLayout = (RelativeLayout) this.findViewById(R.id.rl_videoview);
		videoCloseButton = (ImageView) this.findViewById(R.id.iv_close);
		videoControlButton = (ImageView) this.findViewById(R.id.iv_control);
		videoSizeButton = (ImageView) this.findViewById(R.id.iv_big_or_small);
		videoSeekBar = (SeekBar) this.findViewById(R.id.sbProgress);
		videoCurTime = (TextView) this.findViewById(R.id.tv_cur_time);
		videoTotalTime = (TextView) this.findViewById(R.id.tv_total_time);
		videoLoadingBar = (ProgressBar) this.findViewById(R.id.pbloading);
		videoSeekBar.setOnSeekBarChangeListener(videoSeekListener);
		videoControlButton.setOnClickListener(clickListener);
		videoSizeButton.setOnClickListener(clickListener);
		videoCloseButton.setOnClickListener(clickListener);

		audioLayout = (RelativeLayout) this.findViewById(R.id.rlAudio);
		audioCloseButton = (ImageView) this.findViewById(R.id.iv_audio_close);
		audioControlButton = (ImageView) this.findViewById(R.id.iv_audio_control);
		audioSeekBar = (SeekBar) this.findViewById(R.id.sbProgress_audio);
		audioCurTime = (TextView) this.findViewById(R.id.tv_audio_cur_time);
		audioTotalTime = (TextView) this.findViewById(R.id.tv_audio_total_time);
		listenButton = (ImageView) this.findViewById(R.id.iv_listen_news);
		// This instance is replaced on every onResume.
		listenAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_listen_btn);

		audioControlButton.setOnClickListener(clickListener);
		audioCloseButton.setOnClickListener(clickListener);
		audioSeekBar.setOnSeekBarChangeListener(audioSeekListener);
		// The pause-style icon is set up front, because the control is shown while a clip is
		// playing.
		audioControlButton.setImageResource(R.drawable.btn_audio_stop);

		topLine = this.findViewById(R.id.v_top_line);

		audioLoadingView = (ImageView) this.findViewById(R.id.iv_audio_loading);
		audioControlLayout = (LinearLayout) this.findViewById(R.id.ll_audio_control);

		// Web mode hides the list, configures the WebView, keeps same-host links inside it and
		// registers the JavaScript bridge under the name artexpressjs.
		if (isWebType) {
			listView.setVisibility(View.GONE);
			webViewLayout.setVisibility(View.VISIBLE);
			webView = (WebView) this.findViewById(R.id.webkit);
			// From KitKat on the WebView delivers icons without this database (and may have none
			// to open).
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				WebIconDatabase.getInstance().open(getDir("icons", MODE_PRIVATE).getPath());
			}
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setBuiltInZoomControls(false);
			webView.getSettings().setUseWideViewPort(true);
			// 设置是否支持缩放
			webView.getSettings().setSupportZoom(false);
			webView.getSettings().setLoadWithOverviewMode(true);
			if (android.os.Build.VERSION.SDK_INT >= 8) {
				webView.getSettings().setPluginState(WebSettings.PluginState.ON);
			} else {
				webView.getSettings().setPluginsEnabled(true);
			}

			webView.setWebViewClient(new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Always returns true, so the WebView never loads a url by itself. Same-host
					// urls are loaded here, other http-prefixed urls open CommonWebViewActivity,
					// and any other url is dropped.
					if (isWebPathHost(url)) {
						view.loadUrl(url);
					} else if (url != null && url.startsWith("http")) {
						// 其他站点的链接在独立页面中打开
						Intent adIntent = new Intent(NewsDetailActivity.this, CommonWebViewActivity.class);
						adIntent.putExtra("url", url);
						startActivity(adIntent);
						overridePendingTransition(R.anim.push_left_in, R.anim.no_anim);
					}
					return true;
				}
			});
			// Returns false so the WebView still handles the touch after taking focus.
			webView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// 触摸时让网页获得焦点,以便输入
					if (!v.hasFocus()) {
						v.requestFocus();
					}
					return false;
				}
			});

			if (!CommonUtils.isEmpty(webPath)) {
				webView.loadUrl(webPath);
			}
			webView.requestFocus();
			// The bridge methods run off the UI thread. Video and audio go through the handler,
			// getHongbao goes through runOnUiThread, and the methods that only start activities
			// call them directly.
			webView.addJavascriptInterface(new NewsDetailActivity$OnWebViewListener() {

				@JavascriptInterface
				@Override
				public void seePic(String url) {
					showLargeImage(url);
				}

				@JavascriptInterface
				@Override
				public void seeVideo(String url2) {
					postPlayVideo(url2);
				}

				@JavascriptInterface
				@Override
				public void getHongbao() {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							authorizeWechat();
						}
					});
				}

				@JavascriptInterface
				@Override
				public void seeAHref(int oflag, int indexAHref_local, String url) {
					// 0：站内；1：站外
					if (oflag == 0) {
						if (indexAHref_local != -1) {
							Intent newsIntent = new Intent(NewsDetailActivity.this, NewsDetailActivity.class);
							newsIntent.putExtra("newsid", indexAHref_local);
							startActivity(newsIntent);
							overridePendingTransition(R.anim.push_right_in, R.anim.no_anim);
						}
					} else {
						seeAd(url, 0, "", "0");
					}
				}

				@JavascriptInterface
				@Override
				public void seeAd(String url, int isfinish, String title, String hideTitle) {
					// Only non-empty http-prefixed urls open. isfinish 1 closes this screen after
					// the new one starts, and hideTitle "1" hides the title.
					if (!CommonUtils.isEmpty(url) && url.startsWith("http")) {
						Intent adIntent = new Intent(NewsDetailActivity.this, CommonWebViewActivity.class);
						adIntent.putExtra("url", url);
						adIntent.putExtra("title", title);
						adIntent.putExtra("hideTitle", "1".equals(hideTitle));
						startActivity(adIntent);
						if (isfinish == 1) {
							finish();
						}
						overridePendingTransition(R.anim.push_left_in, R.anim.no_anim);
					}
				}

				@JavascriptInterface
				@Override
				public void seeAudio(String url, int duration) {
					postPlayAudio(url, duration);
				}
			}, "artexpressjs");

		} else {
			// Native mode builds the adapter and its listeners once and turns off load-more and
			// auto refresh.
			webViewLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			listView.setCacheColorHint(0);
			listView.setLongClickable(true);
			listView.setCanLoadMore(false);
			listView.setDoRefreshOnUIChanged(false);
			listView.setAutoLoadMore(false);
			listView.setOnRefreshListener(new NewsDetailPull2RefreshListView.RefreshListener() {

				@Override
				public void onRefresh() {
					sendRequest(EvderenApi.getNewsDetail(NewsDetailActivity.this, NewsDetailActivity.this, newsId));
				}
			});
			// Pull-to-refresh is disabled (setting the listener enabled it), but the listener
			// still refetches the detail if a refresh fires.
			listView.setCanRefresh(false);

			if (detailAdapter == null) {
				detailAdapter = new NewsDetailAdapter(NewsDetailActivity.this, newsId, categoryId);
				detailAdapter.itemClickListener = new NewsDetailAdapter.ItemClickListener() {

					@Override
					public void onClick(View v, int position) {
						// A related item opens another detail, with cid parsed from its text and
						// set to 0 when that text is empty or null. An image item opens the image
						// viewer.
						Object object = displayItems.get(position);
						if (object instanceof Relationnews) {
							Intent newsIntent = new Intent(NewsDetailActivity.this, NewsDetailActivity.class);
							Relationnews relativeNews = (Relationnews) object;
							String cidString = relativeNews.getCid();
							int cid = 0;
							if (cidString != null && !"".equals(cidString))
								cid = Integer.parseInt(cidString);
							newsIntent.putExtra("newsid", relativeNews.getNewsid());
							newsIntent.putExtra("cid", cid);
							startActivity(newsIntent);
							overridePendingTransition(R.anim.push_left_in, R.anim.no_anim);
						} else if (object instanceof HtmlContent
								&& "img".equals(((HtmlContent) object).getType())) {
							showLargeImage(((HtmlContent) object).getValue());
						}
					}
				};
				detailAdapter.itemLongClickListener = new NewsDetailAdapter.ItemLongClickListener() {

					@Override
					public boolean onLongClick(View v, int position) {
						// Returns false, so long clicks are not consumed here.
						return false;
					}
				};

				detailAdapter.linkClickListener = new NewsDetailAdapter.LinkClickListener() {

					@Override
					public void onclick(String url) {

						// Only http-prefixed links open in CommonWebViewActivity; others are
						// ignored.
						if (url.startsWith("http")) {
							Intent adIntent = new Intent(NewsDetailActivity.this, CommonWebViewActivity.class);
							adIntent.putExtra("url", url);
							startActivity(adIntent);
							overridePendingTransition(R.anim.push_left_in, R.anim.no_anim);
						}
					}
				};
				listView.setAdapter(detailAdapter);
			}

		}

		// The detail request is sent in both modes, and onNetSuccess handles the reply.
		sendRequest(EvderenApi.getNewsDetail(this, this, newsId));
		titleLayout = (RelativeLayout) findViewById(R.id.main_title);
		// The helper reports its position through message 0, so the time label is updated on the
		// UI thread.
		audioPlayer = new AudioPlayerHelper(audioSeekBar, new AudioPlayerHelper.OnSycCallback() {

			@Override
			public void onCallback(int cur, int total) {
				Message message = new Message();
				message.what = 0;
				message.arg1 = cur;
				message.arg2 = total;

				handler.sendMessage(message);
			}
		}, this);
		audioPlayer.stateListener = new AudioPlayerHelper.UserOperationStateListener() {

			@Override
			public void onUserStartingPlaying() {
				// Hides the loading view and shows the button and both time labels.
				audioLoadingView.setVisibility(View.GONE);
				audioControlButton.setVisibility(View.VISIBLE);
				audioCurTime.setVisibility(View.VISIBLE);
				audioTotalTime.setVisibility(View.VISIBLE);
			}

			@Override
			public void onBufferingStateChanged(boolean start) {
				audioLoadingView.setVisibility(start ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onUserPausingPlaying() {
				audioControlButton.setImageResource(R.drawable.btn_audio_play);
				audioPlayer.player.pause();
				audioPausedByUser = true;
				audioPlaying = false;
			}

			@Override
			public void onPreparingStateChanged(boolean start) {
				// A false value means preparing has ended: the loading view and its animation
				// stop, the controls appear and audioPlaying is set.
				if (!start) {
					audioLoadingView.setVisibility(View.GONE);
					if (audioLoadingAnim != null)
						audioLoadingAnim.stop();
					audioControlLayout.setVisibility(View.VISIBLE);
					audioPlaying = true;
				}
			}
		};
		audioPlayer.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// On completion the bar and the label reset and the button shows play, so the next
				// tap starts the clip again.
				audioSeekBar.setProgress(0);
				audioCurTime.setText("00:00");
				audioControlButton.setImageResource(R.drawable.btn_audio_play);
				audioPlaying = false;
				audioPausedByUser = true;
			}
		});

		// On API levels above 9, disk and network use on this thread is logged, and leaked SQLite
		// objects end the process.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads().detectDiskWrites().detectNetwork()
					.penaltyLog()
					.build();
			StrictMode.setThreadPolicy(policy);
			StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects()
					.penaltyLog()
					.penaltyDeath().build();
			StrictMode.setVmPolicy(vmPolicy);
		}
		// 68dp converted to pixels for the current screen density.
		topMarginLimit = CommonUtils.dip2px(this, 68);
		// 来电时暂停播放
		TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		callStateListener = new PhoneStateListener() {

			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				// Any call state other than idle pauses speech, video and audio, and all three can
				// be resumed with their own controls.
				if (state != TelephonyManager.CALL_STATE_IDLE) {
					if (speechSynthesizer != null && isSpeaking) {
						isSpeaking = false;
						speechSynthesizer.pauseSpeaking();
						listenAnim.stop();
						listenButton.setBackgroundResource(R.drawable.btn_read_text);
					}
					if (videoView.isPlaying()) {
						videoControlButton.setImageResource(R.drawable.btn_video_play);
						videoView.pause();
						videoPlaying = false;
						videoPausedByUser = true;
					}
					if (audioPlayer.isPlaying()) {
						audioControlButton.setImageResource(R.drawable.btn_audio_play);
						audioPlayer.player.pause();
						audioPausedByUser = true;
						audioPlaying = false;
					}
				}
			}
		};
		manager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	/**
	 * Unregisters the call listener, shuts down the synthesizer, cancels the helper's timer,
	 * releases its player and closes the share dialog.
	 */
	@Override
	protected void onDestroy() {
		ShareSDK.stopSDK(this);
		super.onDestroy();
		if (callStateListener != null) {
			((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(callStateListener,
					PhoneStateListener.LISTEN_NONE);
		}
		stopSpeaking();
		if (audioPlayer != null) {
			audioPlayer.timer.cancel();
			if (audioPlayer.player != null)
				audioPlayer.player.release();
		}
		if (shareMenu != null && shareMenu.isShowing())
			shareMenu.dismiss();

	}

	/**
	 * Back closes the topmost item first: the share dialog, then the comment dialog, then the
	 * audio panel, then the video panel, and otherwise calls back(). Back is always consumed. The
	 * volume keys move the music stream one step and show the system volume UI.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (shareMenu != null && shareMenu.isShowing())
				shareMenu.dismiss();
			else if (commentDialog != null && commentDialog.isShowing())
				commentDialog.dismiss();
			else if (audioLayout.getVisibility() == View.VISIBLE) {
				// Unlike hideAudio, this stops the clip without rewinding it or resetting the
				// labels.
				audioLayout.setVisibility(View.GONE);
				if (audioPlayer != null && audioPlayer.isPlaying()) {
					audioPlayer.stop();
					audioPlaying = false;
				}
			} else if (videoView.getVisibility() == View.VISIBLE) {

				// Clearing videoPlaying ends the progress thread after its current sleep.
				videoPlaying = false;
				videoView.setVisibility(View.GONE);
				videoControlLayout.setVisibility(View.GONE);
				if (isFullScreen) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
					isFullScreen = !isFullScreen;
				}
				videoLayout.setVisibility(View.GONE);
				videoCloseButton.setVisibility(View.GONE);
				videoControlButton.setVisibility(View.GONE);
				videoSizeButton.setVisibility(View.GONE);
				videoSeekBar.setVisibility(View.GONE);
				videoCurTime.setVisibility(View.GONE);
				videoTotalTime.setVisibility(View.GONE);

			} else {
				// 最后执行返回操作
				back();
			}

			return true;

		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {

			// 增大音量
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

			// 调节媒体音量，调高一级，同时显示UI
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
					AudioManager.FLAG_SHOW_UI);
			return true;

		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {

			// 减小音量
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

			// 调节媒体音量，调低一级，同时显示UI
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
					AudioManager.FLAG_SHOW_UI);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// A stored "true" value triggers a fresh detail request, so the counts update, and the
		// flag is then reset to "false".
		if ("true".equals(PreferenceUtils.getString("isCommentAction", "false"))) {
			sendRequest(EvderenApi.getNewsDetail(this, this, newsId));
			PreferenceUtils.putString("isCommentAction", "false");
		}
		// Loading the drawable again means later starts and stops use a fresh animation instance.
		listenAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_listen_btn);

		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);

	}

	
	/**
	 * Hides the video, pauses the audio and stops speech if it is speaking.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (videoView.getVisibility() == View.VISIBLE) {
			videoPlaying = false;
			videoView.setVisibility(View.GONE);
			videoControlLayout.setVisibility(View.GONE);
			if (isFullScreen) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				isFullScreen = !isFullScreen;
			}
			videoLayout.setVisibility(View.GONE);
			videoCloseButton.setVisibility(View.GONE);
			videoControlButton.setVisibility(View.GONE);
			videoSizeButton.setVisibility(View.GONE);
			videoSeekBar.setVisibility(View.GONE);
			videoCurTime.setVisibility(View.GONE);
			videoTotalTime.setVisibility(View.GONE);
		}
		if (audioPlayer != null && audioPlayer.isPlaying()) {
			audioPlayer.player.pause();
			audioControlButton.setImageResource(R.drawable.btn_audio_play);
			audioPlaying = false;
		}
		if (speechSynthesizer != null && speechInitialized && speechTextReady) {
			if (isSpeaking) {
				stopSpeaking();
			}
		}
		// Clearing the segments sends the next listen tap down the path that fetches the text
		// again.
		speechSegments = null;
	}

}
