// Stand-in for the Tencent ad SDK (not served): the banner's listener; the stand-in banner only ever reports "no ad".
package com.qq.e.ads.banner;

public abstract class AbstractBannerADListener {
    public abstract void onNoAD(int errorCode);

    public abstract void onADReceiv();
}
