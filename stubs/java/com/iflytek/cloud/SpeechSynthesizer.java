// Stand-in for the iFlytek cloud speech synthesizer (not served): speaks nothing, but takes the time a reading would (about 0.2 s a character) and reports begin and completion to its listener on the main thread.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 语音合成：不发声，按文字长度计时，开始和读完时回调监听器
 */
public class SpeechSynthesizer {

    private static final long MILLIS_PER_CHAR = 200;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SynthesizerListener listener;
    private boolean speaking;
    private long remaining;
    private long startedAt;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            speaking = false;
            SynthesizerListener l = listener;
            listener = null;
            if (l != null) {
                l.onCompleted(null);
            }
        }
    };

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener initListener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (initListener != null) {
            synthesizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    // Init always reports SUCCESS here; the iFlytek synthesizer passes a failure
                    // code when the engine cannot start.
                    initListener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return synthesizer;
    }

    // 参数（引擎、发音人、语速、音量）对不发声的替身无影响
    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startSpeaking(String text, final SynthesizerListener listener) {
        handler.removeCallbacks(completion);
        this.listener = listener;
        speaking = true;
        remaining = (text == null ? 0 : text.length()) * MILLIS_PER_CHAR;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (SpeechSynthesizer.this.listener == listener) {
                    listener.onSpeakBegin();
                }
            }
        });
        resume();
        return ErrorCode.SUCCESS;
    }

    public boolean isSpeaking() {
        return speaking;
    }

    public void pauseSpeaking() {
        if (speaking) {
            handler.removeCallbacks(completion);
            remaining = Math.max(0, remaining - (System.currentTimeMillis() - startedAt));
        }
    }

    public void resumeSpeaking() {
        if (speaking) {
            handler.removeCallbacks(completion);
            resume();
        }
    }

    public void stopSpeaking() {
        handler.removeCallbacks(completion);
        speaking = false;
        listener = null;
    }

    public boolean destroy() {
        stopSpeaking();
        return true;
    }

    private void resume() {
        startedAt = System.currentTimeMillis();
        handler.postDelayed(completion, remaining);
    }
}
