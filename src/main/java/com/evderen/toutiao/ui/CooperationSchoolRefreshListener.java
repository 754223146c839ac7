/*
 * Restarts the cooperation-school list from page one on pull-down. It resets the activity's shared
 * page counter and sends a fresh request.
 */
package com.evderen.toutiao.ui;

import com.evderen.common.net.EvderenApi;
import com.evderen.toutiao.view.Pull2RefreshListView;

/**
 * 下拉刷新：从第一页重新加载合作院校
 */
final class CooperationSchoolRefreshListener implements Pull2RefreshListView.OnRefreshListener {
    final CooperationSchoolActivity activity;

    CooperationSchoolRefreshListener(CooperationSchoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.pageIndex = 1;
        activity.sendRequest(EvderenApi.getCooperationSchools(activity, activity, activity.pageIndex));
    }
}
