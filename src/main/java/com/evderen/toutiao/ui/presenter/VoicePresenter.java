/*
 * Reads an article aloud one paragraph at a time. A successful synthesizer init triggers the
 * request for the paragraph texts through the host activity, and speak does nothing until both
 * synthesizer and soundList are set. Each finished paragraph arrives in onCompleted, which starts
 * the next one, so an article plays as a chain of speak calls that share currentIndex and state.
 */
package com.evderen.toutiao.ui.presenter;

import android.content.Context;

import com.evderen.common.net.EvderenApi;
import com.evderen.toutiao.ui.base.BaseActivity;
import com.evderen.toutiao.ui.callback.VoiceCallback;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

import java.util.List;

/**
 * 文章语音播报：取文章的语音文字段落，逐段交给语音合成读出。
 * state：0 未播报，3 正在播报，4 已暂停
 */
public class VoicePresenter implements InitListener, SynthesizerListener {

    public final Context context;
    public final VoiceCallback callback;
    // 发请求的界面，语音数据的回复由它收（soundIndexUrl）
    private final BaseActivity host;
    private final int newsId;

    public SpeechSynthesizer synthesizer;
    public boolean initialized;
    public String voiceName;
    public List<String> soundList;
    public int currentIndex;
    public int state;

    public VoicePresenter(Context context, int newsId, VoiceCallback callback, BaseActivity host) {
        this.context = context;
        this.newsId = newsId;
        this.callback = callback;
        this.host = host;
    }

    /** 请求文章的语音文字 */
    public void loadSoundData() {
        host.sendRequest(EvderenApi.getNewsSound(EvderenApi.requestTag(host), context, newsId));
    }

    /** 从第 index 段开始读 */
    public void speak(int index) {
        // A missing engine, missing text or out-of-range start index returns without touching
        // state, so nothing plays and no animation starts.
        if (synthesizer == null || soundList == null || index >= soundList.size()) {
            return;
        }
        currentIndex = index;
        state = 3;
        synthesizer.startSpeaking(soundList.get(index), this);
        callback.startVoiceAnimation();
    }

    /** 暂停播报，再点时从暂停处继续 */
    public void stop() {
        // A pause only happens while state is 3 and the engine is really speaking; any other call
        // is ignored and leaves state unchanged.
        if (synthesizer != null && state == 3 && synthesizer.isSpeaking()) {
            synthesizer.pauseSpeaking();
            state = 4;
            callback.stopVoiceAnimation();
        }
    }

    @Override
    public void onInit(int code) {
        // Only a successful init goes on to load the texts; on failure the buffering dialog is
        // closed so the user is not left waiting.
        if (code == ErrorCode.SUCCESS) {
            initialized = true;
            loadSoundData();
        } else {
            callback.hideBufferingDialog();
            callback.showToast("语音初始化失败");
        }
    }

    @Override
    public void onSpeakBegin() {
        callback.hideBufferingDialog();
    }

    /** 一段读完接着读下一段，全部读完回到开头 */
    @Override
    public void onCompleted(SpeechError error) {
        // Example with three paragraphs: finishing index 0 or 1 calls speak(1) or speak(2);
        // finishing index 2 fails the size check and falls through to the reset. Any error also
        // ends the chain there.
        if (error == null && soundList != null && currentIndex + 1 < soundList.size()) {
            speak(currentIndex + 1);
            return;
        }
        if (error != null) {
            callback.showToast("语音播报出错");
        }
        state = 0;
        currentIndex = 0;
        callback.stopVoiceAnimation();
    }
}
