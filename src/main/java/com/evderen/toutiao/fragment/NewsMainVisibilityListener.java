/*
 * Stick listener that shows the tab bar's bottom line on show and sets it to GONE on hide, so it
 * takes no layout space.
 */
package com.evderen.toutiao.fragment;

import android.view.View;

import com.evderen.toutiao.listener.StickListener;

final class NewsMainVisibilityListener implements StickListener {
    final NewsMainFragment fragment;

    NewsMainVisibilityListener(NewsMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void show() {
        this.fragment.tabsBottomLine.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hide() {
        this.fragment.tabsBottomLine.setVisibility(View.GONE);
    }
}
