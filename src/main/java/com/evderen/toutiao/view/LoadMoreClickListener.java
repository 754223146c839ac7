/*
 * Starts a load-more on click: when canLoadMore is set, it moves loadMoreState to 1 and calls
 * callLoadListener, unless loadMoreState is already 1.
 */
package com.evderen.toutiao.view;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class LoadMoreClickListener implements View.OnClickListener {


    final Pull2RefreshListView view;

    LoadMoreClickListener(Pull2RefreshListView view) {
        this.view = view;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (view.canLoadMore) {
            // When canRefresh is set, a headerState of 2 also blocks the load; otherwise only
            // loadMoreState is checked.
            if (view.canRefresh) {
                if (view.loadMoreState != 1 && view.headerState != 2) {
                    // The state is set to 1 before the listener runs, so a second click made
                    // during the load is ignored.
                    Pull2RefreshListView.setLoadMoreState(view, 1);
                    view.callLoadListener();
                }
            } else if (view.loadMoreState != 1) {
                Pull2RefreshListView.setLoadMoreState(view, 1);
                view.callLoadListener();
            }
        }
    }
}
