/*
 * Connects the pull-to-refresh list's OnLoadListener to ArtNoDetailsActivity; each load event
 * makes one loadArticlePage call, and paging is left to the activity.
 */
package com.evderen.toutiao.ui;

import com.evderen.toutiao.view.Pull2RefreshListView;

/**
 * Loads the next article page when the list asks for more.
 */
final class ArtNoDetailsLoadMoreListener implements Pull2RefreshListView.OnLoadListener {

    final ArtNoDetailsActivity activity;

    ArtNoDetailsLoadMoreListener(ArtNoDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoad() {
        activity.loadArticlePage();
    }
}
