// Stand-in for the Qiniu PLDroid player's PLMediaPlayer (not served): the listener interfaces and error codes.
package com.pili.pldroid.player;

public class PLMediaPlayer {
    public static final int ERROR_CODE_IO_ERROR = -5;
    public static final int ERROR_CODE_OPEN_FAILED = -2;

    public interface OnCompletionListener {
        void onCompletion(PLMediaPlayer player);
    }

    public interface OnErrorListener {
        boolean onError(PLMediaPlayer player, int errorCode);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(PLMediaPlayer player, int percent);
    }
}
