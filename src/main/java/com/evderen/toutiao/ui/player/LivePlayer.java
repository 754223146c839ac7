/*
 * Drives a live stream on the detail screen. The public view fields and mediaController must be
 * assigned before startPlayback runs, which then either shows the pause screen or plays. When the
 * stream completes or fails, checkLiveState asks the server for fresh live details. onNetResponse
 * then shows the ended message for status 2, shows the pause screen when isPause is 1, or loads
 * the returned URL and plays unless the user pressed stop. Together, stopped, isPause and the
 * pause screen's visibility decide whether onResume restarts the video.
 */
package com.evderen.toutiao.ui.player;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evderen.common.net.EvderenApi;
import com.evderen.common.net.NetDelegate;
import com.evderen.common.util.CommonUtils;
import com.evderen.common.util.ImageLoader2;
import com.evderen.toutiao.R;
import com.evderen.toutiao.adapter.CommentListAdapter3;
import com.evderen.toutiao.bean.IRCChatItemBean;
import com.evderen.toutiao.bean.LiveDetails;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.ui.LiveDetailActivity;
import com.evderen.toutiao.ui.controller.PlayerController;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.qiniu.MediaController;

import java.util.List;

/**
 * 直播中的播放器：播放直播流，暂停、断流时显示暂停图并向服务器查询直播状态，
 * 视频上叠加聊天室消息，全屏切换
 */
public class LivePlayer implements NetDelegate, PlayerController {

    public final LiveDetailActivity activity;
    public final Context context;
    private final int liveId;
    /**
     * Set to 1 while the broadcast is paused and 0 otherwise. It is refreshed from every
     * live-details response.
     */
    private int isPause;
    public String videoPath;
    /**
     * The pause screen's message and image; both are replaced from every live-details response.
     */
    private String persistentMessage;
    private String pauseUrl;
    /** 1 表示直播流 */
    public int liveStreaming = 1;

    public ImageButton scaleButton;
    public ImageView pauseBackground;
    public PLVideoTextureView videoView;
    public TextView titleText;
    public TextView liveStatusText;
    public RelativeLayout liveLayout;
    public RelativeLayout pauseLayout;
    public RelativeLayout topControlLayout;
    public ImageView stopButton;
    public ImageView backButton;
    public LinearLayout switchButtonLayout;
    public ListView commentListView;
    public ImageView commentSwitchOn;
    public ImageView commentSwitchOff;
    public MediaController mediaController;
    public List<IRCChatItemBean> comments;
    public CommentListAdapter3 commentAdapter;

    /** 用户点了停止 */
    boolean stopped;

    /** 直播流结束：向服务器查询是暂停还是结束 */
    public final PLMediaPlayer.OnCompletionListener completionListener = new PLMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(PLMediaPlayer player) {
            // Completion is not treated as the end of the broadcast; the server's live status
            // decides what to show next.
            checkLiveState();
        }
    };

    /** 播放出错（断流、打不开）：同样查询直播状态 */
    public final PLMediaPlayer.OnErrorListener errorListener = new PLMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(PLMediaPlayer player, int errorCode) {
            // Errors follow the same path as completion, so a dropped feed also ends in a server
            // check.
            checkLiveState();
            return true;
        }
    };

    /** 缓冲完成后去掉暂停图 */
    public final PLMediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new PLMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(PLMediaPlayer player, int percent) {
            // Hides the pause screen only when fully buffered and not paused. While isPause is 1,
            // the pause screen stays even at 100 percent.
            if (percent >= 100 && isPause == 0) {
                pauseLayout.setVisibility(View.GONE);
            }
        }
    };

    public LivePlayer(LiveDetailActivity activity, int liveId, int isPause, String url, String persistentMessage, String pauseUrl) {
        this.activity = activity;
        this.context = activity;
        this.liveId = liveId;
        this.isPause = isPause;
        this.videoPath = url;
        this.persistentMessage = persistentMessage;
        this.pauseUrl = pauseUrl;
    }

    /** 开始播放；直播暂停中则显示暂停图 */
    public void startPlayback() {
        // The controller is attached in both branches, so it is already in place when playback
        // starts later.
        videoView.setMediaController(mediaController);
        if (isPause == 1) {
            // Nothing is started here. onResume will not start playback either while isPause is 1,
            // so a later server response must clear the pause first.
            showPause(persistentMessage);
        } else {
            pauseLayout.setVisibility(View.GONE);
            play();
        }
    }

    void play() {
        // Clearing stopped lets onResume and server responses restart playback again.
        stopped = false;
        stopButton.setImageResource(R.drawable.live_stop);
        videoView.start();
    }

    void stop() {
        // stopped blocks restarts from onResume and from onNetResponse until play() runs again.
        stopped = true;
        stopButton.setImageResource(R.drawable.live_play);
        videoView.pause();
    }

    void showPause(String message) {
        // The video is paused first so it does not keep playing behind the pause screen.
        videoView.pause();
        pauseLayout.setVisibility(View.VISIBLE);
        liveStatusText.setText(message);
        // Loads the pauseUrl current at call time, so callers must update it first, as
        // onNetResponse does.
        ImageLoader2.load(Glide.with(activity), pauseUrl).centerCrop().into(pauseBackground);
    }

    /** 重新取直播详情，结果回到 onNetResponse */
    void checkLiveState() {
        // Always queries the same liveId that was given at construction.
        activity.sendRequest(EvderenApi.getLiveDetails(activity, context, liveId));
    }

    boolean isFullScreen() {
        // Any landscape orientation counts as fullscreen, however the rotation happened.
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    void toggleFullScreen() {
        // Requests the opposite orientation. For example, in landscape this requests portrait,
        // which ends fullscreen.
        activity.setRequestedOrientation(isFullScreen() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onNetResponse(String url, Bundle data, NetResponseEvent event) {
        // Responses for other URLs are ignored, so this delegate can receive unrelated replies
        // safely without side effects.
        if (CommonUtils.isEqual(EvderenApi.liveDetailsUrl, url)) {
            // The pause fields are stored before branching, so showPause and a later onResume see
            // the fresh values.
            LiveDetails details = (LiveDetails) data.getSerializable("data");
            isPause = details.baseList.ispause;
            pauseUrl = details.baseList.pauseurl;
            persistentMessage = details.baseList.persistentmes;
            // Status 2 takes priority. For example, ispause 0 together with livestatus 2 still
            // shows the ended message.
            if (details.baseList.livestatus == 2) {
                showPause("直播已结束");
            } else if (isPause == 1) {
                showPause(persistentMessage);
            } else if (!stopped) {
                videoPath = details.baseList.videourl;
                videoView.setVideoPath(videoPath);
                pauseLayout.setVisibility(View.GONE);
                play();
            }
        }
    }

    @Override
    public void onNetError(String url, Bundle data, NetResponseEvent event) {
        if (CommonUtils.isEqual(EvderenApi.liveDetailsUrl, url)) {
            // A failed status check always ends on the pause screen, with isPause left unchanged.
            showPause("由于网络问题，请稍后继续观看");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onPause() {
        // Pauses unconditionally. Whether to restart is decided in onResume.
        videoView.pause();
    }

    @Override
    public void onResume() {
        // Restarts only when the user did not stop, the broadcast is not paused and no pause
        // screen is showing. For example, after the ended message, the visible pause screen
        // prevents resuming.
        if (!stopped && isPause == 0 && pauseLayout.getVisibility() != View.VISIBLE) {
            videoView.start();
        }
    }

    /** 全屏时返回键先退出全屏 */
    @Override
    public boolean onBackPressed() {
        if (isFullScreen()) {
            // Portrait is requested and the back key is consumed, so the screen leaves fullscreen
            // instead of closing.
            toggleFullScreen();
            return true;
        }
        return false;
    }

    /** 聊天室的新消息在下一帧并入视频上的消息列表（聊天页先收下消息） */
    @Override
    public void onChatMessage() {
        commentListView.post(new Runnable() {
            @Override
            public void run() {
                // Read inside the posted runnable, so it picks up the activity's list as it is
                // when the runnable runs.
                List<IRCChatItemBean> messages = activity.getChatMessages();
                if (messages != null) {
                    comments = messages;
                    commentAdapter.setComments(messages);
                    // Scrolls to the newest message, which is at index size - 1.
                    commentListView.setSelection(messages.size() - 1);
                }
            }
        });
    }
}
