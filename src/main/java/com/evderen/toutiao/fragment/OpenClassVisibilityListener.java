/*
 * Connects a sticky-header callback to OpenClassMainFragment. It reads searchLayout on every call,
 * so that view must exist before the first show.
 */
package com.evderen.toutiao.fragment;

import android.view.View;

import com.evderen.toutiao.listener.StickListener;

final class OpenClassVisibilityListener implements StickListener {
    final OpenClassMainFragment fragment;

    OpenClassVisibilityListener(OpenClassMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    final public void hide() {}

    @Override
    final public void show() {
        // Only show acts, revealing the search layout; hide leaves it unchanged.
        fragment.searchLayout.setVisibility(View.VISIBLE);
    }
}
