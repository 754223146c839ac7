// Stand-in for the Tencent ad SDK (not served): an interstitial that never fills; loadAD reports onNoAD to its listener.
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 插屏广告：没有广告源，加载后回调 onNoAD，show 不显示任何东西
 */
public class InterstitialAD {

    // 无广告
    public static final int NO_AD = 501;

    private AbstractInterstitialADListener listener;

    public InterstitialAD(Activity activity, String appId, String posId) {
    }

    public void setADListener(AbstractInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNoAD(NO_AD);
                }
            }
        });
    }

    public void show() {
    }
}
