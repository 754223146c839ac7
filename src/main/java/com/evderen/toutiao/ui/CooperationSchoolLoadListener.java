/*
 * Pull-up load handler that requests the cooperation school list at the activity's current
 * pageIndex, passing the activity twice to getCooperationSchools.
 */
package com.evderen.toutiao.ui;

import com.evderen.common.net.EvderenApi;
import com.evderen.toutiao.view.Pull2RefreshListView;

/**
 * 上拉加载下一页合作院校（pageIndex 在上一页返回时已加一）
 */
final class CooperationSchoolLoadListener implements Pull2RefreshListView.OnLoadListener {
    final CooperationSchoolActivity activity;

    CooperationSchoolLoadListener(CooperationSchoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoad() {
        // pageIndex is not changed here, so repeated loads made before a response arrives ask for
        // the same page.
        activity.sendRequest(EvderenApi.getCooperationSchools(activity, activity, activity.pageIndex));
    }
}
