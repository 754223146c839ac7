/*
 * Base fragment that calls onLazyLoad once both onActivityCreated and the first visible hint have
 * happened, in either order. Only the first true visibility hint counts, so a fragment that never
 * receives setUserVisibleHint(true) never lazy-loads.
 */
package com.evderen.toutiao.fragment;

import android.os.Bundle;

public abstract class FrameBaseLazyFragment extends BaseFragment {

    private static final String TAG = FrameBaseLazyFragment.class.getSimpleName();
    private boolean firstVisible = true, firstHidden = true,
            firstResume = true, loaded;

    /**
     * Empty hook for subclasses to override with their first load.
     */
    public void onLazyLoad() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tryLazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
        } else {
            getUserVisibleHint();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        getUserVisibleHint();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the first true hint reaches tryLazyLoad. Hiding the fragment and showing it again
        // later loads nothing.
        if (isVisibleToUser) {
            if (firstVisible) {
                firstVisible = false;
                tryLazyLoad();
            }
        } else {
            if (firstHidden) {
                firstHidden = false;
            }

        }
    }

    // 第一次调用只做标记，第二次调用（onActivityCreated 与首次可见都已发生）才执行 onLazyLoad
    private synchronized void tryLazyLoad() {
        if (loaded) {
            onLazyLoad();
        } else {
            loaded = true;
        }

    }

}
