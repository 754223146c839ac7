/*
 * Runs a live camera broadcast with software encoding. onCreate builds the profile, camera and
 * microphone settings, prepares the MediaStreamingManager over the preview view, registers a
 * receiver for connectivity and screen events, and asks the server for live details. The push URL
 * comes only from a successful initLive response in onNetSuccess, which applies it to the profile,
 * marks streaming and starts the chronometer. Streaming-state callbacks set isReady and
 * isStreaming. A SHUTDOWN sends the pause request, and the success of that request runs pauseLive.
 * Lifecycle methods, callbacks and listeners share these flags and the main-thread handler's
 * pending messages, and onPause and onDestroy clear those messages.
 */
package com.evderen.toutiao.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.util.CommonUtils;
import com.evderen.common.util.ToastUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.LiveDetails;
import com.evderen.toutiao.bean.LiveInitResult;
import com.evderen.toutiao.bean.ShareInfoBean;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.fragment.LiveSwsCommentFragment;
import com.evderen.toutiao.result.BaseResult;
import com.evderen.toutiao.ui.base.BaseActivity;
import com.evderen.toutiao.view.ConfirmDialog;
import com.evderen.toutiao.view.ShareDialog;
import com.evderen.toutiao.view.dialog.LoadingDialog;
import com.qiniu.CameraPreviewFrameView;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting.CAMERA_FACING_ID;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URISyntaxException;
import java.util.List;

/**
 * 软编相机推流界面
 */
public class SWCameraStreamingActivity extends BaseActivity implements
		CameraPreviewFrameView.Listener,
		StreamingSessionListener,
		StreamingStateChangedListener {

	public TextView startStreamingText;
	public ImageView stopButton;
	public Chronometer timer;
	/**
	 * Holds the elapsedRealtime of the last pauseLive call. Zero means the broadcast was never
	 * paused, and onNetSuccess then starts the chronometer from now instead of shifting its base.
	 */
	public long pauseTime;
	private ConnectivityReceiver connectivityReceiver;
	public TextView wifiStatusText;// 切换网络提示
	protected MediaStreamingManager streamingManager;
	protected CameraStreamingSetting cameraSetting;
	protected MicrophoneStreamingSetting microphoneSetting;
	protected StreamingProfile streamingProfile;
	protected boolean isStreaming = false;
	boolean isConnecting = false;
	boolean settingsReady = false;
	boolean isStopRequested = false;
	boolean isStartRequested = false;
	private boolean restartPending = false;
	protected boolean isReady = false;
	/**
	 * Bound to the main looper, so its delayed messages (0 from startTimerTick, 1 from pauseLive,
	 * 2 from zoom) run on the UI thread. startTimerTick and pauseLive drop every pending message
	 * before posting their own.
	 */
	protected Handler handler = new StreamHandler(this, Looper.getMainLooper());
	int liveId;
	ShareInfoBean shareInfo;// 分享信息
	/**
	 * Set in onZoomValueChanged and clamped to 0..maxZoom. maxZoom stays 0 until the READY state,
	 * so earlier zoom requests give 0.
	 */
	int zoomLevel = 0;
	private int maxZoom = 0;
	private ImageView shareButton;// 分享

	ConfirmDialog confirmDialog;
	AlertDialog alertDialog;

	String pendingTitle;
	String pendingMessage;

	private ImageView cameraSwitchButton;
	private int cameraFacingIndex;
	
	private LiveSwsCommentFragment commentFragment;
	ImageView commentSwitchOnButton;
	ImageView commentSwitchOffButton;
	private LinearLayout switchButtonLayout;
	FrameLayout swsSwitchLayout;

	ShareDialog styledMenu;
	CameraSwitchTask cameraSwitchTask = new CameraSwitchTask();

	@SuppressWarnings("WrongConstant")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_camera_sw_streaming);

		streamingProfile = new StreamingProfile();
		// No publish URL is set here. onNetSuccess adds it after initLive succeeds and then
		// applies the profile to the manager again.
		streamingProfile
				.setVideoQuality(12)
				.setAudioQuality(20)
				.setEncodingSizeLevel(3)
				.setDnsManager(createDnsManager())
				.setAdaptiveBitrateEnable(true)
				.setFpsControllerEnable(true)
				.setStreamStatusConfig(
						new StreamingProfile.StreamStatusConfig(3))
				.setSendingBufferProfile(
						new StreamingProfile.SendingBufferProfile(0.2f, 0.8f, 3.0f, 20 * 1000L));

		CAMERA_FACING_ID cameraFacingId;

		// Prefers the third camera, then the front one, then the back one. The chosen ordinal is
		// kept so that CameraSwitchTask can cycle on from it.
		if (CameraStreamingSetting.hasCameraFacing(CAMERA_FACING_ID.CAMERA_FACING_3RD)) {
			cameraFacingId = CAMERA_FACING_ID.CAMERA_FACING_3RD;
		} else if (CameraStreamingSetting.hasCameraFacing(CAMERA_FACING_ID.CAMERA_FACING_FRONT)) {
			cameraFacingId = CAMERA_FACING_ID.CAMERA_FACING_FRONT;
		} else {
			cameraFacingId = CAMERA_FACING_ID.CAMERA_FACING_BACK;
		}
		cameraFacingIndex = cameraFacingId.ordinal();

		cameraSetting = new CameraStreamingSetting();
		cameraSetting.setCameraId(0)
				.setContinuousFocusModeEnabled(true)
				.setRecordingHint(false)
				.setCameraFacingId(cameraFacingId)
				.setResetTouchFocusDelayInMs(3000)
				.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)
				.setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.MEDIUM)
				.setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9)
				.setBuiltInFaceBeautyEnabled(false)
				.setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY);

		settingsReady = true;

		microphoneSetting = new MicrophoneStreamingSetting();
		microphoneSetting.setBluetoothSCOEnabled(false);

		findViewById(R.id.content);

		cameraSwitchButton = (ImageView) findViewById(R.id.iv_live_camera);
		startStreamingText = (TextView) findViewById(R.id.tv_start_streaming);
		stopButton = (ImageView) findViewById(R.id.iv_live_stop);
		wifiStatusText = (TextView) findViewById(R.id.live_wifi_status);
		timer = (Chronometer) findViewById(R.id.text_timer);

		ImageView closeButton = (ImageView) findViewById(R.id.iv_live_close);
		shareButton = (ImageView) findViewById(R.id.iv_live_share);
		commentSwitchOnButton = (ImageView) findViewById(R.id.comment_swich_on);
		commentSwitchOffButton = (ImageView) findViewById(R.id.comment_swich_off);
		switchButtonLayout = (LinearLayout) findViewById(R.id.ll_swichbutton);
		commentFragment = (LiveSwsCommentFragment) getSupportFragmentManager().findFragmentByTag("sws_swich");
		swsSwitchLayout = (FrameLayout) findViewById(R.id.fl_sws_swich);
		// The comment panel takes half the screen width at full height. For example, a 1080 px
		// wide screen gives a 540 px panel.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(CommonUtils.getScreenWidth(context)/2, ViewGroup.LayoutParams.MATCH_PARENT);
		swsSwitchLayout.setLayoutParams(params);


		switchButtonLayout.setOnClickListener(new CommentSwitchClickListener(this));

		closeButton.setOnClickListener(new CloseClickListener(this));

		stopButton.setOnClickListener(new StopClickListener(this));

		shareButton.setOnClickListener(new ShareClickListener(this));

		startStreamingText.setOnClickListener(new StartClickListener(this));
		cameraSwitchButton.setOnClickListener(new CameraSwitchClickListener(this));

		AspectFrameLayout afl = (AspectFrameLayout) findViewById(R.id.cameraPreview_afl);
		afl.setShowMode(AspectFrameLayout.SHOW_MODE.FULL);

		CameraPreviewFrameView cameraPreviewFrameView = (CameraPreviewFrameView) findViewById(R.id.cameraPreview_surfaceView);
		cameraPreviewFrameView.setListener(this);

		// prepare must run here before onResume calls resume. The two listeners route state and
		// session callbacks to this activity.
		streamingManager = new MediaStreamingManager(this, afl, cameraPreviewFrameView, AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC);
		streamingManager.prepare(cameraSetting, microphoneSetting, null, streamingProfile);
		streamingManager.setStreamingStateListener(this);
		streamingManager.setStreamingSessionListener(this);

		// Defaults to 0 when the extra is missing. Every server request from this screen carries
		// this id.
		liveId = getIntent().getIntExtra("liveId", 0);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		intentFilter.addAction(Intent.ACTION_SCREEN_ON);
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		connectivityReceiver = new ConnectivityReceiver();
		// Registered here and unregistered in onDestroy, so the two calls must stay paired.
		registerReceiver(connectivityReceiver, intentFilter);
		sendRequest(EvderenApi.getLiveDetails(this, context, liveId));
		try {
			styledMenu = new ShareDialog(this, R.style.MyMenuStyle);
		} catch (Exception e) {
			e.printStackTrace();
		}
		commentFragment.reconnect();
		commentFragment.loadLiveDetail(liveId);
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		streamingManager.resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The flags are cleared first so that taps and zoom are ignored while paused, and queued
		// messages are dropped before the manager pauses.
		isReady = false;
		isStreaming = false;
		handler.removeCallbacksAndMessages(null);
		streamingManager.pause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver goes first and the handler is cleared last, so no queued message runs after
		// the manager is destroyed.
		unregisterReceiver(connectivityReceiver);
		streamingManager.destroy();
		handler.removeCallbacksAndMessages(null);
	}

	/** 结束直播的请求要送到服务器，没有网络时不能结束 */
	final boolean canEndLive() {
		// A network type of -1 counts as no network, both here and in ConnectivityReceiver.
		return CommonUtils.getNetworkType(context) != -1;
	}

	final void showExitError() {
		ToastUtils.show(context, "网络不可用，请联网后再结束直播");
	}

	public final void endLive() {
		// Sends the end request and finishes at once without waiting for the response. With no
		// network it only shows a toast, and the screen stays open.
		if(canEndLive()){
			sendRequest(EvderenApi.endLive(this, context, liveId));
			finish();
		}else{
			showExitError();
		}
	}

	@Override
	public final void onNetSuccess(String url, Bundle bundle,
			NetResponseEvent event) {
		if (CommonUtils.isEqual(EvderenApi.initLiveUrl, url)) {
			switchButtonLayout.setVisibility(View.VISIBLE);
			// The comment panel is shown only while the "on" switch button is hidden.
			if(commentSwitchOnButton.getVisibility()==View.VISIBLE){
				swsSwitchLayout.setVisibility(View.INVISIBLE);
			}else{
				swsSwitchLayout.setVisibility(View.VISIBLE);
			}
			LiveInitResult result = (LiveInitResult) event.result;
			// A malformed pushUrl is only printed, and the profile is still applied afterwards.
			try {
				streamingProfile.setPublishUrl(result.pushUrl);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
			streamingManager.setStreamingProfile(streamingProfile);

			isStreaming = true;
			startTimerTick();

			startStreamingText.setVisibility(View.GONE);
			stopButton.setVisibility(View.VISIBLE);
			// On resume, the base moves forward by the paused time, so the pause is not counted.
			// Example: base 1000, paused at 5000, resumed at 8000 gives base 4000, which still
			// shows 4000 ms elapsed.
			if (pauseTime != 0) {
				timer.setBase(timer.getBase() + (SystemClock.elapsedRealtime() - pauseTime));
			} else {
				timer.setBase(SystemClock.elapsedRealtime());
			}
			timer.start();

		} else if (CommonUtils.isEqual(EvderenApi.endLiveUrl, url)) {
			BaseResult result;
			result = (BaseResult) bundle.getSerializable("data");
			result.getCode();
		} else if (CommonUtils.isEqual(EvderenApi.livePauseUrl, url)) {
			// The server accepted the pause, so the UI switches to the paused layout and both
			// comment layouts are hidden.
			pauseLive();
			swsSwitchLayout.setVisibility(View.GONE);
			switchButtonLayout.setVisibility(View.GONE);
		} else if (CommonUtils.isEqual(EvderenApi.liveStatusUrl, url)) {
		} else if (CommonUtils.isEqual(EvderenApi.liveDetailsUrl, url)) {
			LiveDetails details = (LiveDetails) bundle.getSerializable("data");
			// shareInfo stays null until this response arrives.
			shareInfo = details.shareinfo;
		}
	}

	@Override
	public final void onNetFailure(String url, Bundle bundle,
			NetResponseEvent event) {
		// For failed pause, end or init requests, the server's description is shown as a toast.
		if (CommonUtils.isEqual(EvderenApi.livePauseUrl, url) || CommonUtils.isEqual(EvderenApi.endLiveUrl, url) || CommonUtils.isEqual(EvderenApi.initLiveUrl, url)) {
			ToastUtils.show(context, event.desc);
		} else if (CommonUtils.isEqual(EvderenApi.liveStatusUrl, url)) {
			BaseResult result = event.result;
			// Only this result code closes the screen. Any other liveStatus failure is ignored.
			if (result != null && result.getCode() == -90002) {
				ToastUtils.show(context, getResources().getString(R.string.stoping_live));
				finish();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed and sent to confirmExit.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	final class CameraSwitchTask implements Runnable {
		@Override
		public final void run() {
			// The index moves to the next camera modulo the camera count and is mapped back to a
			// facing by ordinal. With two cameras, 1 becomes 0 and 0 becomes 1. An index matching
			// neither the BACK nor the FRONT ordinal gives CAMERA_FACING_3RD.
			cameraFacingIndex = (cameraFacingIndex + 1) % CameraStreamingSetting.getNumberOfCameras();
			CAMERA_FACING_ID facingId;
			if (cameraFacingIndex == CAMERA_FACING_ID.CAMERA_FACING_BACK.ordinal()) {
				facingId = CAMERA_FACING_ID.CAMERA_FACING_BACK;
			} else if (cameraFacingIndex == CAMERA_FACING_ID.CAMERA_FACING_FRONT.ordinal()) {
				facingId = CAMERA_FACING_ID.CAMERA_FACING_FRONT;
			} else {
				facingId = CAMERA_FACING_ID.CAMERA_FACING_3RD;
			}
			streamingManager.switchCamera(facingId);
		}
	}

    public final void confirmExit() {
        // A visible start text means no broadcast is running (never started or paused), so the
        // screen closes directly. Otherwise any open dialog is dismissed first, so only one
        // confirm dialog shows.
        if (startStreamingText.getVisibility() == View.VISIBLE) {
            finish();
        } else {
            if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            confirmDialog = new ConfirmDialog(this,
                    "您要结束录播吗？", "取消", "确定", new ConfirmExitListener(this));
            confirmDialog.show();
        }
    }

	private void startTimerTick() {
		// Acts only while isStreaming is set. It replaces every pending message, zoom ones
		// included, with message 0 after 50 ms.
		if (isStreaming) {
			handler.removeCallbacksAndMessages(null);
			handler.sendMessageDelayed(handler.obtainMessage(0), 50);
		}
	}

	protected final void pauseLive() {
		// The start text becomes the resume button. pauseTime is recorded so that onNetSuccess can
		// shift the chronometer base when streaming resumes.
		startStreamingText.setText("继续直播");
		startStreamingText.setVisibility(View.VISIBLE);
		stopButton.setVisibility(View.GONE);
		timer.stop();
		pauseTime = SystemClock.elapsedRealtime();
		handler.removeCallbacksAndMessages(null);
		handler.sendMessageDelayed(handler.obtainMessage(1), 50);
	}

	private static com.qiniu.android.dns.DnsManager createDnsManager() {
		com.qiniu.android.dns.http.DnspodFree firstResolver = new com.qiniu.android.dns.http.DnspodFree();
		// The resolvers are passed to DnsManager in array order: the HTTP resolver, the system
		// default, then one bound to a fixed address. If that address cannot be resolved, the
		// exception is printed and the third slot is null.
		com.qiniu.android.dns.IResolver[] resolvers = new com.qiniu.android.dns.IResolver[3];
		resolvers[0] = firstResolver;
		resolvers[1] = com.qiniu.android.dns.local.AndroidDnsServer.defaultResolver();
		com.qiniu.android.dns.IResolver fixedServerResolver = null;
		try {
			fixedServerResolver = new com.qiniu.android.dns.local.Resolver(InetAddress.getByName("119.29.29.29"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		resolvers[2] = fixedServerResolver;
		return new com.qiniu.android.dns.DnsManager(com.qiniu.android.dns.NetworkInfo.normal, resolvers);
	}

	@Override
	public boolean onRecordAudioFailedHandled(int err) {
		// When audio recording fails, the code switches to the video-only software codec, restarts
		// streaming and returns true to mark the error handled.
		streamingManager.updateEncodingType(AVCodecType.SW_VIDEO_CODEC);
		streamingManager.startStreaming();
		return true;
	}

	@Override
	public boolean onRestartStreamingHandled(int err) {
		return streamingManager.startStreaming();
	}

	@Override
	public Camera.Size onPreviewSizeSelected(List<Camera.Size> sizes) {
		// Returns the first size in list order whose height is at least 480. For heights 240, 480
		// and 720 it returns 480. It returns null for a null list or when no size qualifies.
		if (sizes != null) {
			for (Camera.Size size : sizes) {
				if (size.height >= 480) {
					return size;
				}
			}
		}
		return null;
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent event) {
		// Taps reach the manager only after the READY state.
		if (isReady) {
			streamingManager.doSingleTapUp((int) event.getX(), (int) event.getY());
			return true;
		}
		return false;
	}

	@Override
	public final boolean onZoomValueChanged(float factor) {
		if (!isReady || !streamingManager.isZoomSupported()) {
			return false;
		}
		// The factor is scaled by maxZoom and clamped. With maxZoom 60, 0.5 gives 30 and 1.2 gives
		// 72, clamped to 60. Message 2 is posted only when none is pending, so a request is
		// dropped and false returned while one waits its 33 ms.
		zoomLevel = (int) (maxZoom * factor);
		zoomLevel = Math.min(zoomLevel, maxZoom);
		zoomLevel = Math.max(0, zoomLevel);
		if (!handler.hasMessages(2)) {
			handler.sendMessageDelayed(handler.obtainMessage(2), 33);
			return true;
		}

		return false;
	}

	@Override
	public void onStateChanged(StreamingState state, Object extra) {
		switch (state) {
			case READY:
				// READY records the zoom range and calls startTimerTick, which posts only if
				// isStreaming is already set.
				isReady = true;
				maxZoom = streamingManager.getMaxZoom();
				startTimerTick();
				break;
			case STREAMING:
				isStreaming = true;
				break;
			case SHUTDOWN:
				isStreaming = false;
				if (restartPending) {
					restartPending = false;
					startTimerTick();
				}
				break;
			default:
				break;
		}
		// Error states with a network present run NetworkErrorRunnable on the UI thread, and error
		// states without a network do nothing. SHUTDOWN is not an error state, so it always
		// reaches the else branch and sends the pause request.
		if (CommonUtils.getNetworkType(context) != -1 && (state == StreamingState.IOERROR || state == StreamingState.UNKNOWN || state == StreamingState.DISCONNECTED)) {
			runOnUiThread(new NetworkErrorRunnable(this));
		} else if (state == StreamingState.SHUTDOWN) {
			sendLiveStatus();
		}
	}

    /**
     * Sends the pauseLive request. Its success in onNetSuccess runs pauseLive.
     */
    public final void sendLiveStatus() {
        sendRequest(EvderenApi.pauseLive(this, context, liveId));
    }

    /**
     * Sends initLive. Its success in onNetSuccess supplies the push URL and starts the timer.
     */
    public final void sendLiveUpdate() {
        sendRequest(EvderenApi.initLive(this, context, liveId));
    }

    public final class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // With no network, only the local paused UI and the warning are shown. No request
                // is sent, because none could be delivered.
                if (CommonUtils.getNetworkType(SWCameraStreamingActivity.this.context) == -1) {
                    pauseLive();
                    wifiStatusText.setVisibility(View.VISIBLE);
                } else if (CommonUtils
                        .getNetworkType(SWCameraStreamingActivity.this.context) == 0) {
                    // Type 0 is the case the dialog text calls mobile network. The pause is
                    // reported and the user is asked whether to continue, and a new dialog is
                    // created only if none is showing.
                    sendLiveStatus();
                    wifiStatusText.setVisibility(View.GONE);
                    if (alertDialog == null || !alertDialog.isShowing()) {
                        alertDialog = LoadingDialog.create(SWCameraStreamingActivity.this, "当前为移动网络，是否继续直播",
                                ContinueLiveListener.create(this));
                        alertDialog.show();
                    }
                } else {
                    wifiStatusText.setVisibility(View.GONE);
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                // Turning the screen off reports a pause to the server.
                sendLiveStatus();
            }
        }
    }

}
