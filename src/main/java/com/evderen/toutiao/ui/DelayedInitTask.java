/*
 * Runs later and skips loading when the activity is finishing, so a page that is closing does not
 * start fetching its details.
 */
package com.evderen.toutiao.ui;

/**
 * 直播画面就绪后，让底部面板加载简介、收藏状态、分享信息和评论
 */
final class DelayedInitTask implements Runnable {
    private final LiveDetailActivity activity;

    DelayedInitTask(LiveDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.bottomFragment.loadLiveDetail(activity.liveId);
        }
    }
}
