/*
 * Back button for the cooperation school page; it only calls finish, with no custom exit animation
 * and no click tracking.
 */
package com.evderen.toutiao.ui;

import android.view.View;

/**
 * 合作院校页的返回按钮
 */
final class CooperationSchoolBackListener implements View.OnClickListener {
    final CooperationSchoolActivity activity;

    CooperationSchoolBackListener(CooperationSchoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
