/*
 * Butter Knife click binding for the article page's voice control, constructed by the generated
 * binder for the activity it forwards to.
 */
package com.evderen.toutiao.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced, so rapid repeat clicks are dropped before reaching activity.onClick. The binder is
 * only stored.
 */
final class ArticleDetailVoiceClickListener extends DebouncingOnClickListener {

    final ArticleDetailActivity$$ViewBinder binder;
    final ArticleDetailActivity activity;

    ArticleDetailVoiceClickListener(ArticleDetailActivity$$ViewBinder binder, ArticleDetailActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        // Forwards the clicked view directly to the activity's common onClick handler.
        activity.onClick(view);
    }
}
