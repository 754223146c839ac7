// Stand-in for the Qiniu PLDroid player's PLVideoTextureView (not served): a view that "plays" a path. There is
// no decoder: start() on a path plays (isPlaying), an empty path or a network loss reports onError with
// ERROR_CODE_OPEN_FAILED / ERROR_CODE_IO_ERROR, as the real player does.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLMediaPlayer;

public class PLVideoTextureView extends FrameLayout {

    private final PLMediaPlayer player = new PLMediaPlayer();
    private final Handler main = new Handler(Looper.getMainLooper());
    private AVOptions options;
    private String path;
    private boolean playing;
    private IMediaController mediaController;
    private PLMediaPlayer.OnCompletionListener completionListener;
    private PLMediaPlayer.OnErrorListener errorListener;
    private PLMediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;

    public PLVideoTextureView(Context context) {
        super(context);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAVOptions(AVOptions options) {
        // Ignored by playback, unlike the library, which applies them.
        this.options = options;
    }

    public void setMediaController(IMediaController controller) {
        mediaController = controller;
        if (controller != null) {
            controller.setAnchorView(this);
        }
    }

    public void setOnCompletionListener(PLMediaPlayer.OnCompletionListener listener) {
        // Never called: nothing here ends, whereas the library calls it when media finishes.
        completionListener = listener;
    }

    public void setOnErrorListener(PLMediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnBufferingUpdateListener(PLMediaPlayer.OnBufferingUpdateListener listener) {
        bufferingUpdateListener = listener;
    }

    public void setVideoPath(String path) {
        this.path = path;
        playing = false;
    }

    public void start() {
        if (TextUtils.isEmpty(path)) {
            playing = false;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (errorListener != null) {
                        errorListener.onError(player, PLMediaPlayer.ERROR_CODE_OPEN_FAILED);
                    }
                }
            });
            return;
        }
        playing = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (playing && bufferingUpdateListener != null) {
                    // One jump to 100 per start; the library reports buffering progress as data
                    // loads.
                    bufferingUpdateListener.onBufferingUpdate(player, 100);
                }
            }
        });
    }

    public void pause() {
        playing = false;
    }

    public void stopPlayback() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }
}
