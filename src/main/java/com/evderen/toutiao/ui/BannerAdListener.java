/*
 * Banner callback for the article page that keeps the banner container and its close button either
 * both visible or both hidden.
 */
package com.evderen.toutiao.ui;

import android.view.View;

import com.qq.e.ads.banner.AbstractBannerADListener;

/**
 * 文章页横幅广告：有广告时显示广告区和关闭按钮，没有广告时收起
 */
final class BannerAdListener extends AbstractBannerADListener {

    final ArticleDetailActivity activity;

    BannerAdListener(ArticleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNoAD(int errorCode) {
        // GONE rather than INVISIBLE, so an empty banner takes no layout space.
        activity.bannerContainer.setVisibility(View.GONE);
        activity.iv_close_banner.setVisibility(View.GONE);
    }

    @Override
    public final void onADReceiv() {
        activity.bannerContainer.setVisibility(View.VISIBLE);
        activity.iv_close_banner.setVisibility(View.VISIBLE);
    }
}
