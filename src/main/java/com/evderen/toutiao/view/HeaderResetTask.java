/*
 * Runnable that calls Pull2RefreshListView.updateHeader with false for the list view it was built
 * with.
 */
package com.evderen.toutiao.view;

final class HeaderResetTask implements Runnable {


    final Pull2RefreshListView view;

    HeaderResetTask(Pull2RefreshListView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        Pull2RefreshListView.updateHeader(view, false);
    }
}
