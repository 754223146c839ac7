/*
 * Scrolls the exhibition sticky layout to a fixed 50 dp offset, converted to pixels for the
 * fragment's context, wherever it currently is.
 */
package com.evderen.toutiao.fragment;

import com.evderen.common.util.CommonUtils;

final class ExhibitionScrollRunnable implements Runnable {
    final ExhibitionMainFragment fragment;

    ExhibitionScrollRunnable(ExhibitionMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.stickyNavLayout.scrollTo(0, CommonUtils.dip2px(fragment.context, 50));
    }
}
