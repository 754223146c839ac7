/*
 * Audio player widget that inflates audio_view into itself, wires the seek bar and the play, close
 * and reload controls to their listener classes, and creates an AudioPlayerHelper that is given
 * the seek bar and reports back through PlaybackCallback and PlaybackCompletionListener. The
 * prepared and seeking flags have package access, so the listener classes in this package can read
 * and set them. The helper is created at the end of the constructor and released when the view
 * leaves its window.
 */
package com.evderen.toutiao.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evderen.common.util.AudioPlayerHelper;
import com.evderen.toutiao.R;

/**
 * Title: TTAudioPlayer
 * description: 音频播放器
 */
public class TTAudioPlayer extends FrameLayout {

    /**
     * Kept for creating the AudioPlayerHelper in initPlayer, which may be called again after
     * construction.
     */
    final Context context;
    public RelativeLayout audioLayout;
    MyTextView curTimeView, totalTimeView;
    //播放器
    public AudioPlayerHelper playerHelper;
    public String audioUrl;
    boolean prepared;
    boolean seeking;
    public boolean autoPlay;
    SeekBar progressBar;
    public ImageView controlButton;
    /**关闭按钮*/
    private ImageView closeButton;
    public LinearLayout controlLayout;
    public ImageView loadingView;
    public AnimationDrawable loadingAnimation;
    TextView resetView;


    /**
     * Built during field initialization, before the constructor body runs, so it already exists
     * when the constructor attaches it to the seek bar.
     */
    private SeekBar.OnSeekBarChangeListener seekListener = new AudioSeekListener(this);

    // 无论传入的值如何，都将prepared置为true
    static boolean setPrepared(TTAudioPlayer player, boolean value) {
        player.prepared = true;
        return true;
    }

    public TTAudioPlayer(Context context) {
        this(context, null);
    }

    public TTAudioPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TTAudioPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, inflate returns this view itself, so the findViewById calls
        // below search the children just added to it.
        View view = inflater.inflate(R.layout.audio_view, this, true);
        audioLayout = (RelativeLayout) view.findViewById(R.id.rlAudio);
        curTimeView = (MyTextView) view.findViewById(R.id.tv_audio_cur_time);
        totalTimeView = (MyTextView) view.findViewById(R.id.tv_audio_total_time);
        progressBar = (SeekBar) view.findViewById(R.id.sbProgress_audio);
        controlButton = (ImageView) view.findViewById(R.id.iv_audio_control);
        loadingView = (ImageView) view.findViewById(R.id.iv_audio_loading);

        closeButton = (ImageView) view.findViewById(R.id.iv_audio_close);
        controlLayout = (LinearLayout) view.findViewById(R.id.ll_audio_control);
        //重新加载按钮
        resetView = (TextView) view.findViewById(R.id.tv_reset);

        // Every view lookup above must succeed before the listeners are attached; a missing id in
        // the layout would make these calls fail.
        progressBar.setOnSeekBarChangeListener(seekListener);
        controlButton.setOnClickListener(new PlayClickListener(this));
        closeButton.setOnClickListener(new CloseClickListener(this));
        resetView.setOnClickListener(new ResetClickListener(this));
        //初始化播放器
        initPlayer();
    }

    /**
     * Delegates to the helper, which is never null after the constructor because initPlayer runs
     * there.
     */
    public boolean getPlayerState(){
        return playerHelper.isPlaying();
    }

    /**
     * 刷新当前时间
     */
    public final void refreshCurrentTime() {
        // The player's position is in milliseconds; integer division drops the fraction. For
        // 3725000 ms: 3725 s, hours 1, minutes 62 - 60 = 2, seconds 3725 - 3600 - 120 = 5, shown
        // as 1:02:05, with hours not zero-padded.
        int current = playerHelper.player.getCurrentPosition() / 1000;
        int hours = current / 3600;
        int minutes = current / 60 - hours * 60;
        int seconds = current - hours * 3600 - minutes * 60;

        String timeStr;
        timeStr = String.format("%d:%02d:%02d", hours, minutes, seconds);

        curTimeView.setText(timeStr);
    }

    /**
     * Replaces any earlier helper; the completion listener is set on the new helper straight after
     * it is created.
     */
    public void initPlayer() {

        playerHelper = new AudioPlayerHelper(progressBar, new PlaybackCallback(this), context);
        playerHelper.completionListener = new PlaybackCompletionListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releases the player before the view finishes detaching, so playback stops with the
        // widget.
        playerHelper.release();
        super.onDetachedFromWindow();
    }



}
