// Stand-in for the iFlytek speech SDK (not served): the synthesizer's playback callback.
package com.iflytek.cloud;

public interface SynthesizerListener {
    void onSpeakBegin();

    // error 为 null 表示正常读完
    void onCompleted(SpeechError error);
}
