/*
 * Hooks a screen implements so voice playback can drive its animation, buffering dialog and
 * toasts.
 */
package com.evderen.toutiao.ui.callback;

/**
 * 语音播报时界面要做的事：播报动画、缓冲提示、提示语
 */
public interface VoiceCallback {

    void startVoiceAnimation();

    void stopVoiceAnimation();

    void showBufferingDialog();

    void hideBufferingDialog();

    void showToast(String message);
}
