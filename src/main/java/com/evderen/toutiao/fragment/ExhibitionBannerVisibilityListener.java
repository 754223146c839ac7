/*
 * Shows the exhibition tabs' bottom line when the StickListener reports show, and sets it to GONE
 * on hide so it takes no layout space.
 */
package com.evderen.toutiao.fragment;

import android.view.View;

import com.evderen.toutiao.listener.StickListener;

final class ExhibitionBannerVisibilityListener implements StickListener {
    final ExhibitionMainFragment fragment;

    ExhibitionBannerVisibilityListener(ExhibitionMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void show() {
        fragment.tabsBottomLine.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hide() {
        fragment.tabsBottomLine.setVisibility(View.GONE);
    }
}
