/*
 * Runnable that scrolls the fragment's stickyNav to an absolute offset of 50dp, converted to
 * pixels for the current density.
 */
package com.evderen.toutiao.fragment;

import com.evderen.common.util.CommonUtils;

final class OpenClassScrollTopDelayTask implements Runnable {
    final OpenClassMainFragment fragment;

    OpenClassScrollTopDelayTask(OpenClassMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    final public void run() {
        fragment.stickyNav.scrollTo(0, CommonUtils.dip2px(fragment.context, 50));
    }
}
