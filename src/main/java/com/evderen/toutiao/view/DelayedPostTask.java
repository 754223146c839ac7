/*
 * Schedules the list view's footerRunnable so that it runs 10 seconds after the last refresh: with
 * refreshTimeDiff at 4000 ms it waits 6000 ms, and at 10000 or more it waits a full 10000.
 */
package com.evderen.toutiao.view;

final class DelayedPostTask implements Runnable {


    final Pull2RefreshListView view;

    DelayedPostTask(Pull2RefreshListView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        if (view.refreshTimeDiff < 10L * 1000) {
            view.postDelayed(view.footerRunnable, 10L * 1000 - view.refreshTimeDiff);
        } else {
            view.postDelayed(view.footerRunnable, 10L * 1000);
        }
    }
}
