/*
 * Resets the exhibition header when its scroll offset is at most 50 dp: it clears the search box
 * and scrolls the sticky layout to exactly 50 dp.
 */
package com.evderen.toutiao.fragment;

import com.evderen.common.util.CommonUtils;

final class ExhibitionResetScrollTask implements Runnable {
    final ExhibitionMainFragment fragment;

    ExhibitionResetScrollTask(ExhibitionMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int currentPosition = fragment.stickyNavLayout.getScrollY();
        // If dip2px gives 150 px, a scrollY of 0 or 150 triggers the reset, and 151 leaves
        // everything unchanged.
        if (currentPosition <= CommonUtils.dip2px(fragment.context, 50)) {
            fragment.searchEditText.setText("");
            fragment.stickyNavLayout.scrollTo(0, CommonUtils.dip2px(fragment.context, 50));
        }
    }
}
