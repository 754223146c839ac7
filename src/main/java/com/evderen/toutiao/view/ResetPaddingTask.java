/*
 * Hides the header's progress image and sets the header's top padding to minus headerHeight, which
 * moves the header content up by its own height.
 */
package com.evderen.toutiao.view;

import android.view.View;

final class ResetPaddingTask implements Runnable {

    final Pull2RefreshListView view;

    ResetPaddingTask(Pull2RefreshListView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.progressImageView.setVisibility(View.INVISIBLE);
        view.headerView.setPadding(0, view.headerHeight * -1, 0, 0);
    }
}
