// Stand-in for the Tencent ad SDK (not served): the interstitial's listener; the stand-in only ever reports "no ad".
package com.qq.e.ads.interstitial;

public abstract class AbstractInterstitialADListener {
    public abstract void onADReceive();

    public abstract void onNoAD(int errorCode);
}
