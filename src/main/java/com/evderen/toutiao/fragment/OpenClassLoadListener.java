package com.evderen.toutiao.fragment;

import android.view.View;

import com.evderen.toutiao.listener.ExhibitionVisibilityListener;

final class OpenClassLoadListener implements ExhibitionVisibilityListener {
    final OpenClassMainFragment fragment;

    OpenClassLoadListener(OpenClassMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    final public void hideProgress() {}

    @Override
    final public void showProgress() {
        // Only showProgress acts, revealing the search layout; hideProgress leaves it unchanged.
        fragment.searchLayout.setVisibility(View.VISIBLE);
    }
}
