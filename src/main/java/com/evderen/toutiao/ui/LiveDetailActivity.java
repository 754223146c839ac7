/*
 * Shows the detail page for one live broadcast. onCreate reads the liveId extra and requests its
 * details, and onNetSuccess then picks one of three screens from the returned status. A broadcast
 * that has not started gets a poster with its start time. An ended one gets either a permanent
 * pause message or a recording played through HistoryVideoPlayer, and a running one gets the
 * stream through LivePlayer. Once the live player exists it becomes the NetDelegate, so every
 * later network result goes to it. Lifecycle callbacks, the back key and chat events go to
 * whichever player was built, and a connectivity receiver registered after the details arrive
 * redraws the pause screen when the network drops.
 */
package com.evderen.toutiao.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.net.NetDelegate;
import com.evderen.common.util.CommonUtils;
import com.evderen.common.util.ImageLoader2;
import com.evderen.common.util.ToastUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.adapter.CommentListAdapter3;
import com.evderen.toutiao.bean.BaseRCChatItemBean;
import com.evderen.toutiao.bean.IRCChatItemBean;
import com.evderen.toutiao.bean.LiveDetails;
import com.evderen.toutiao.bean.ShareInfoBean;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.fragment.LiveDetailBottomFragment;
import com.evderen.toutiao.fragment.LiveRCChatFragment;
import com.evderen.toutiao.listener.CommentListener;
import com.evderen.toutiao.ui.base.BaseActivity;
import com.evderen.toutiao.ui.controller.PlayerController;
import com.evderen.toutiao.ui.player.CommentSwitchClickListener;
import com.evderen.toutiao.ui.player.HistoryVideoPlayer;
import com.evderen.toutiao.ui.player.LiveLayoutClickListener;
import com.evderen.toutiao.ui.player.LivePlayer;
import com.evderen.toutiao.ui.player.PauseClickListener;
import com.evderen.toutiao.ui.player.ScaleClickListener;
import com.evderen.toutiao.ui.player.StopClickListener;
import com.evderen.toutiao.view.ShareDialog;
import com.bumptech.glide.Glide;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.qiniu.MediaController;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveDetailActivity extends BaseActivity implements CommentListener {

    private int lastState = 0;
    int liveId;
    /**
     * Status from the detail response. 0 is not started, 2 is ended, and any other value takes the
     * live branch, but onBackPressed only asks the live controller when the value is exactly 1.
     */
    int liveStatus;
    private String liveTime;
    private int isPause;
    private String className;
    private String liveName;
    /**
     * Copied from ispersistent. For an ended broadcast, 0 shows the permanent pause message
     * instead of the recording, and any other value plays the history url.
     */
    int persistent;
    private String livePic;
    String persistentMessage;

    private FrameLayout bottomLayout;
    private NetworkChangeReceiver networkReceiver;
    LivePlayer livePlayer;
    RelativeLayout liveLayout;
    ImageView pauseBackground;
    RelativeLayout pauseLayout;
    RelativeLayout videoLayout;
    TextView liveStatusText;
    /**
     * Both controllers stay null until onNetSuccess builds a player, so every lifecycle forward
     * checks for null. At most one is set, because the status branches exclude each other.
     */
    private PlayerController historyController;
    private PlayerController liveController;
    HistoryVideoPlayer historyPlayer;
    String pauseUrl;
    private TextView startTimeText;
    private TextView titleText;
    ShareDialog menuDialog;

    LiveDetailBottomFragment bottomFragment;
    /**
     * Null until the live branch runs. Once it is set, onNetSuccess and onNetFailure hand every
     * response to the live player and stop parsing the detail response here.
     */
    private NetDelegate netDelegate;
    ShareInfoBean shareInfo;
    /**
     * Set only after the detail response has been applied and the network receiver registered.
     */
    boolean dataLoaded;
    private ImageView shareButton;
    private ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_live_detail);

        bottomLayout = (FrameLayout) findViewById(R.id.flBottom);
        liveLayout = (RelativeLayout) findViewById(R.id.rlLive);
        videoLayout = (RelativeLayout) findViewById(R.id.prlVideoLayout);
        pauseLayout = (RelativeLayout) findViewById(R.id.relate_pause);
        // The bottom fragment is looked up by the tag "bottom" and used at once, so it must
        // already be attached here. Setting this activity as its detailListener lets it call back
        // through CommentListener.
        bottomFragment = (LiveDetailBottomFragment)getSupportFragmentManager().findFragmentByTag("bottom");
        bottomFragment.detailListener = this;
        pauseBackground = (ImageView) findViewById(R.id.iv_pausebackgrond);
        backButton = (ImageView) findViewById(R.id.btn_back);
        liveStatusText = (TextView) findViewById(R.id.tv_live_str);
        startTimeText = (TextView) findViewById(R.id.tv_live_starttime);
        titleText = (TextView) findViewById(R.id.tv_title);
        shareButton = (ImageView) findViewById(R.id.iv_live_share);
        backButton.setOnClickListener(new BackClickListener2(this));
        shareButton.setOnClickListener(new ShareClickListener(this));

        // -1 is the default when the extra is missing, and the check below treats it as an invalid
        // id.
        liveId = getIntent().getIntExtra("liveId", -1);
        menuDialog = new ShareDialog(this, R.style.MyMenuStyle);
        // The result arrives later in onNetSuccess or onNetFailure, and both pick it out by
        // comparing the url with EvderenApi.liveDetailsUrl.
        sendRequest(EvderenApi.getLiveDetails(this, context, liveId));
        if (liveId == -1) {
            ToastUtils.show(this, "直播id错误");
            finish();
        }
    }

    @Override
    public final void onNetSuccess(String s, Bundle requestData, NetResponseEvent event) {
        // After the live branch has run, the player receives all responses, including those for
        // its own requests.
        if (netDelegate != null) {
            netDelegate.onNetResponse(s, requestData, event);
        } else {
            // Only the detail request is handled here; responses for other urls are ignored while
            // no delegate is set.
            if (CommonUtils.isEqual(EvderenApi.liveDetailsUrl, s)) {
                //保存后台请求的直播数据
                LiveDetails liveDetails = (LiveDetails) requestData.getSerializable("data");
                // A null payload leaves the page unfilled and registers no network receiver.
                if (liveDetails != null) {
                    liveStatus = liveDetails.baseList.livestatus;
                    liveTime = liveDetails.baseList.livetime;
                    isPause = liveDetails.baseList.ispause;
                    pauseUrl = liveDetails.baseList.pauseurl;
                    persistentMessage = liveDetails.baseList.persistentmes;
                    persistent = liveDetails.baseList.ispersistent;
                    livePic = liveDetails.baseList.livepic;
                    className = liveDetails.baseList.classname;
                    liveName = liveDetails.baseList.livename;
                    shareInfo = liveDetails.shareinfo;
                    titleText.setText(liveName);

                    String url;
                    // Ended broadcasts use the recorded historyurl; the others use videourl,
                    // although only the live branch passes it to a player.
                    if (liveStatus == 2) {
                        url = liveDetails.baseList.historyurl;
                    } else {
                        url = liveDetails.baseList.videourl;
                    }

                    if (liveStatus == 2) {
                        // 已结束
                        if (persistent == 0) {
                            //永久暂停
                            pauseLayout.setVisibility(View.VISIBLE);
                            liveStatusText.setText(persistentMessage);
                            ImageLoader2.load(Glide.with(context), pauseUrl).centerCrop().into(pauseBackground);
                            videoLayout.setVisibility(View.GONE);
                            liveLayout.setVisibility(View.VISIBLE);
                        } else {
                            //已经结束播放历史
                            liveLayout.setVisibility(View.GONE);
                            pauseLayout.setVisibility(View.GONE);
                            videoLayout.setVisibility(View.VISIBLE);
                            // The history player doubles as historyController, so save/restore,
                            // stop, pause/resume and back handling reach it; initPlayer runs right
                            // after construction.
                            historyPlayer = new HistoryVideoPlayer(this, url);
                            historyController = historyPlayer;
                            historyPlayer.initPlayer();//初始化播放器
                        }
                    } else if (liveStatus == 0) {
                        //未开始
                        ImageLoader2.load(Glide.with(context), livePic).centerCrop().into(pauseBackground);
                        liveLayout.setVisibility(View.VISIBLE);
                        videoLayout.setVisibility(View.GONE);
                        pauseLayout.setVisibility(View.VISIBLE);
                        startTimeText.setVisibility(View.VISIBLE);
                        startTimeText.setText(liveTime);
                        liveStatusText.setText("直播开始时间");
                    } else {
                        //直播中
                        liveLayout.setVisibility(View.VISIBLE);
                        videoLayout.setVisibility(View.GONE);
                        // The live player has three roles: the concrete player for pause, resume
                        // and destroy; the controller for back and chat events; and the network
                        // delegate.
                        livePlayer = new LivePlayer(this, liveId, isPause, url, persistentMessage, pauseUrl);//初始化直播数据
                        liveController = livePlayer;
                        netDelegate = livePlayer; //网络回调交给直播播放器处理

                        //初始化直播播放器的控件
                        livePlayer.scaleButton = (ImageButton) livePlayer.activity.findViewById(R.id.scale_button);
                        livePlayer.pauseBackground = (ImageView) livePlayer.activity.findViewById(R.id.iv_pausebackgrond);
                        livePlayer.videoView = (PLVideoTextureView) livePlayer.activity.findViewById(R.id.liveVideoView);
                        livePlayer.titleText = (TextView) livePlayer.activity.findViewById(R.id.tv_title);
                        livePlayer.liveStatusText = (TextView) livePlayer.activity.findViewById(R.id.tv_live_str);
                        livePlayer.liveLayout = (RelativeLayout) livePlayer.activity.findViewById(R.id.rlLive);
                        livePlayer.pauseLayout = (RelativeLayout) livePlayer.activity.findViewById(R.id.relate_pause);
                        livePlayer.topControlLayout = (RelativeLayout) livePlayer.activity.findViewById(R.id.relate_top_control);
                        livePlayer.stopButton = (ImageView) livePlayer.activity.findViewById(R.id.iv_live_stop);
                        livePlayer.backButton = (ImageView) livePlayer.activity.findViewById(R.id.btn_back);
                        livePlayer.switchButtonLayout = (LinearLayout) livePlayer.activity.findViewById(R.id.ll_swichbutton);
                        livePlayer.commentListView = (ListView) livePlayer.activity.findViewById(R.id.lv_comment_list);
                        livePlayer.commentSwitchOn = (ImageView) livePlayer.activity.findViewById(R.id.comment_swich_on);
                        livePlayer.commentSwitchOff = (ImageView) livePlayer.activity.findViewById(R.id.comment_swich_off);
                        livePlayer.switchButtonLayout.setOnClickListener(new CommentSwitchClickListener(livePlayer));
                        livePlayer.scaleButton.setOnClickListener(new ScaleClickListener(livePlayer));
                        livePlayer.stopButton.setOnClickListener(new StopClickListener(livePlayer));
                        livePlayer.pauseLayout.setOnClickListener(new PauseClickListener(livePlayer));
                        livePlayer.liveLayout.setOnClickListener(new LiveLayoutClickListener(livePlayer));

                        //播放器参数
                        AVOptions options = new AVOptions();
                        options.setInteger("timeout", 10000);
                        options.setInteger("get-av-frame-timeout", 10000);
                        options.setInteger("probesize", 131072);
                        options.setInteger("live-streaming", livePlayer.liveStreaming);
                        if (livePlayer.liveStreaming == 1) {
                            options.setInteger("delay-optimization", 1);
                        }
                        options.setInteger("mediacodec", 2);
                        // Playback is started explicitly by startPlayback at the end of this
                        // branch, after the listeners, path and comment adapter are in place.
                        options.setInteger("start-on-prepared", 0);
                        livePlayer.videoView.setAVOptions(options);
                        livePlayer.mediaController = new MediaController(livePlayer.activity, false, livePlayer.liveStreaming == 1);
                        livePlayer.videoView.setOnCompletionListener(livePlayer.completionListener);
                        livePlayer.videoView.setOnErrorListener(livePlayer.errorListener);
                        livePlayer.videoView.setOnBufferingUpdateListener(livePlayer.bufferingUpdateListener);
                        livePlayer.videoView.setVideoPath(livePlayer.videoPath);
                        // A list the player already holds is kept, so existing comments survive
                        // into the new adapter.
                        if (livePlayer.comments == null) {
                            livePlayer.comments = new ArrayList<>();
                        }
                        livePlayer.commentAdapter = new CommentListAdapter3(livePlayer.comments, livePlayer.context);
                        livePlayer.commentListView.setAdapter(livePlayer.commentAdapter);
                        livePlayer.startPlayback();
                    }

                    // The receiver is registered only after the screens and players are set up.
                    // Its handler can therefore rely on historyPlayer existing in the ended,
                    // non-permanent case.
                    IntentFilter filter = new IntentFilter();
                    // 设置接收广播的类型

                    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                    // 调用Context的registerReceiver（）方法进行动态注册
                    networkReceiver = new NetworkChangeReceiver();
                    registerReceiver(networkReceiver, filter);

                    dataLoaded = true;

                    // The deferred bottom-area setup runs 300 ms later on the UI thread, posted
                    // through bottomLayout.
                    bottomLayout.postDelayed(new DelayedInitTask(this), 300);
                }
            }
        }
    }

    @Override
    public final void onNetFailure(String s, Bundle requestData, NetResponseEvent event) {
        // 直播详情的失败由本页或播放器提示，其余交给基类
        if (!CommonUtils.isEqual(EvderenApi.liveDetailsUrl, s)) {
            super.onNetFailure(s, requestData, event);
        }
        // The delegate sees every failure, even one the base class has already reported. Before
        // the delegate exists, only a detail failure is shown, as a toast with event.desc.
        if (netDelegate != null) {
            netDelegate.onNetError(s, requestData, event);
        } else {
            if (CommonUtils.isEqual(EvderenApi.liveDetailsUrl, s)) {
                ToastUtils.show(this, event.desc);
            }
        }
    }

    /**
     * 按键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 根据键值来判断是哪个键被个触发了,并做出响应的事件
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // Volume keys adjust the volume through CommonUtils and return true, so the system
            // does not handle them a second time.
            CommonUtils.adjustVolumeUp(context);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            CommonUtils.adjustVolumeDown(context);
        } else { // 如果不是触发在这几个按键中的某一个，交由操作系统去响应这个事件
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The history player writes its state into outState before the base class saves;
        // onRestoreInstanceState reads it back after the base restore.
        if(historyController != null){
            historyController.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the history player receives onStop; the live player's video view is stopped in
        // onDestroy instead.
        if(historyController != null){
            historyController.onStop();
        }
    }

    @Override
    public void onBackPressed() {
        // The history controller is asked first and can consume the key by returning true. If
        // neither controller consumes it, the activity finishes through the base implementation.
        if (historyController != null && historyController.onBackPressed()) {
            return ;
        }
        if (liveStatus == 1 && liveController != null && liveController.onBackPressed()) {
            return ;
        }
        super.onBackPressed();
    }

    /**
     * 恢复之前的状态
     * @param savedInstanceState
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if(historyController != null){
            historyController.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The status decides which player is paused. On a not-started page both players are null,
        // so nothing happens.
        if (liveStatus == 2) {
            //历史
            if(historyController != null){
                historyController.onPause();
            }
        } else {
            //直播中
            if (livePlayer != null) {
                livePlayer.onPause();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (liveStatus == 2) {
            //历史
            if(historyController != null){
                historyController.onResume();
            }
        } else {
            //直播中
            if (livePlayer != null) {
                livePlayer.onResume();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消广播注册
        if (networkReceiver != null) {
            // The receiver is unregistered only if it was registered, since unregistering an
            // unknown receiver throws IllegalArgumentException; that is the case when no detail
            // response arrived.
            unregisterReceiver(networkReceiver);
        }
        if (livePlayer!=null) {
            // Only the live video view is stopped here; the history player gets no teardown call
            // in this method.
            livePlayer.videoView.stopPlayback();
        }
    }


    /**
     * 监听网络状态的广播接收器
     */
    final class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            //获取当前网络的状态
            int netState = CommonUtils.getNetworkType(LiveDetailActivity.this.context);
            if (netState == -1) {
                //断网了
                if (liveStatus == 2) {
                    //停止 历史播放
                    if(persistent == 0){
                        //永久停播
                        pauseLayout.setVisibility(View.VISIBLE);
                        liveStatusText.setText(persistentMessage);
                        ImageLoader2.load(Glide.with(LiveDetailActivity.this), pauseUrl).centerCrop().into(pauseBackground);
                        videoLayout.setVisibility(View.GONE);
                        liveLayout.setVisibility(View.VISIBLE);
                    }else{
                        liveLayout.setVisibility(View.GONE);
                        pauseLayout.setVisibility(View.GONE);
                        videoLayout.setVisibility(View.VISIBLE);
                        // Otherwise the recording view is shown again and the existing history
                        // player is initialised again.
                        historyPlayer.initPlayer();//初始化播放器
                    }
                }else{
                    // Live and not-started pages both show the network message over the pause
                    // image. On a not-started page the start time text stays visible below it.
                    pauseLayout.setVisibility(View.VISIBLE);
                    liveStatusText.setText("由于网络问题，请稍后继续观看");
                    ImageLoader2.load(Glide.with(LiveDetailActivity.this), pauseUrl).centerCrop().into(pauseBackground);
                    videoLayout.setVisibility(View.GONE);
                    liveLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Reads the chat fragment held by the bottom fragment and returns its item list itself, not a
     * copy, or null when that child fragment is absent.
     */
    public final List<IRCChatItemBean> getChatMessages() {
        LiveRCChatFragment fragment = (LiveRCChatFragment) bottomFragment.findFragment("fragment_rc_chat");
        return fragment == null ? null : fragment.chatItems;
    }


    /**
     * 收到聊天消息时通知直播控制器
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseRCChatItemBean event) {
        if (liveController != null) {
            liveController.onChatMessage();
        }
    }

}
