/*
 * Runnable that sets stickyNav's scroll position to 50dp in pixels, an absolute target rather than
 * a relative step.
 */
package com.evderen.toutiao.fragment;

import com.evderen.common.util.CommonUtils;

final class OpenClassScrollTopTask implements Runnable {
    final OpenClassMainFragment fragment;

    OpenClassScrollTopTask(OpenClassMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    final public void run() {
        fragment.stickyNav.scrollTo(0, CommonUtils.dip2px(fragment.context, 50));
    }
}
