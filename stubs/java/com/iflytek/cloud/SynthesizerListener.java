// Stand-in for the iFlytek speech SDK (not served): the synthesizer's playback callback.
package com.iflytek.cloud;

public interface SynthesizerListener {
    void onSpeakBegin();

    // error 为 null 表示正常读完
    void onCompleted(SpeechError error);

    // 以下回调替身不发出，监听器可不实现
    default void onBufferProgress(int percent, int beginPos, int endPos, String info) {
    }

    default void onSpeakProgress(int percent, int beginPos, int endPos) {
    }

    default void onSpeakPaused() {
    }

    default void onSpeakResumed() {
    }

    default void onEvent(int eventType, int arg1, int arg2, android.os.Bundle obj) {
    }
}
