/*
 * Calls autoRefresh if the list is not refreshing, and if isRefreshing is still false afterwards,
 * posts headerRunnable to the view's message queue.
 */
package com.evderen.toutiao.view;

final class RefreshRetryTask implements Runnable {


    final Pull2RefreshListView view;

    RefreshRetryTask(Pull2RefreshListView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        if (!view.isRefreshing) {
            view.autoRefresh();
        }
        if (!view.isRefreshing) {
            view.post(view.headerRunnable);
        }
    }
}
