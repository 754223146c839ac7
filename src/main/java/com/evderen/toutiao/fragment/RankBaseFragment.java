/*
 * Shows one ranking list in a pull-to-refresh list, chosen by the channel id in the fragment's
 * arguments. onLazyLoad attaches the adapter and requests the list: straight from the network
 * until one load has succeeded, and cache-first after that. onResume starts an automatic refresh
 * once the last success is an hour old or more. The refresh flag and the timestamp are kept in
 * preferences under keys built from the channel id, and the network callbacks replace the shared
 * items list in place.
 */
package com.evderen.toutiao.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.net.RequestOptions.CacheMode;
import com.evderen.common.preference.PreferenceUtils;
import com.evderen.common.util.CommonUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.adapter.RankListAdapter;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.result.RankListResult;
import com.evderen.common.util.ToastUtils;
import com.evderen.toutiao.view.Pull2RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class RankBaseFragment extends FrameBaseLazyFragment {

    Context appContext;
    String title;
    public Pull2RefreshListView listView;
    int channelId;

    protected RankListAdapter adapter;
    protected List<Object> items;

    protected int currentPage = 1;

    private String cacheTag;
    private String cacheKey;
    private Activity activity;

    private String refreshFlagKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // "id" selects the ranking channel and "text" its title; without arguments channelId stays
        // 0.
        Bundle args = getArguments();
        if (args != null) {
            channelId = args.getInt("id");
            title = args.getString("text");
        }
        // 缓存时间与刷新标记按排行榜类型分开保存
        cacheTag = "rank" + channelId;
        // For channel 2 the keys are "rank2Refresh" for the flag and "rank2UpdateTime" for the
        // timestamp.
        refreshFlagKey = cacheTag + "Refresh";
        activity = getActivity();
        if (activity != null) {
            appContext = activity.getApplicationContext();
            super.onCreate(savedInstanceState);
        }
    }

    @Override
    @SuppressLint("InlinedApi")
    public void initViews() {
        listView = (Pull2RefreshListView) getView().findViewById(R.id.plv_news_list);
        listView.setCanRefresh(true);
        listView.setMoveToFirstItemAfterRefresh(true);
    }

    /**
     * Starts the list's automatic refresh unless one is already running; any exception is printed
     * and ignored.
     */
    private void tryLazyLoad() {
        try {
            if (listView != null && !listView.isRefreshing) {
                listView.isLoading = true;
                listView.autoRefresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void lazyLoad() {
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        cacheKey = cacheTag;
        if (items == null) {
            items = new ArrayList<Object>();
        }
        if (activity != null) {
            adapter = new RankListAdapter(activity, items, channelId);
            listView.setAdapter(adapter);
            listView.setOnRefreshListener(new RankRefreshListener(this));
            // The flag reads "true" until it has been saved once, so the first load goes to the
            // network and later ones read the cache first.
            if ("true".equals(PreferenceUtils.getString(refreshFlagKey, "true"))) {
                sendRequest(EvderenApi.getRankingList(this, appContext, channelId, CacheMode.NETWORK_FIRST));
            }
            else {
                sendRequest(EvderenApi.getRankingList(this, appContext, channelId, CacheMode.CACHE_FIRST));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no stored time the default of 0 makes the gap huge, so the first resume always
        // refreshes.
        long lastUpdateTime = PreferenceUtils.getLong(cacheKey + "UpdateTime", 0L);
        long currentTime = System.currentTimeMillis();
        // 60 * 60 * 1000 = 3,600,000 ms, one hour.
        if (currentTime - lastUpdateTime >= 60 * 60 * 1000) {
            tryLazyLoad();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fm_news_list;
    }

    @Override
    public void onNetSuccess(String url, Bundle data, NetResponseEvent e) {
        if (CommonUtils.isEqual(EvderenApi.newsRankingUrl, url)) {
            RankListResult listResult = (RankListResult) data.getSerializable("data");
            // Only a non-empty list counts as success; a null or empty one goes to the no-data
            // branch.
            if (listResult != null && listResult.getList() != null && listResult.getList().size() > 0) {
                emptyView.setVisibility(View.GONE);
                items.clear();
                if (listResult != null) {
                    items.addAll(listResult.getList());
                    adapter.items = items;
                    adapter.notifyDataSetChanged();
                    // The flag is set to "false" only after a non-empty success, which switches
                    // later loads to cache-first.
                    if ("true".equals(PreferenceUtils.getString(refreshFlagKey, "true"))) {
                        PreferenceUtils.putString(refreshFlagKey, "false");
                    }
                }
                listView.onRefreshComplete();
                // The timestamp is written only here, so failures and empty replies leave the
                // hourly check counting from the last real success.
                PreferenceUtils.putLong(cacheKey + "UpdateTime", System.currentTimeMillis());
            }
            else {
                // An empty reply clears the rows, shows the empty view and a toast, but keeps the
                // refresh flag and timestamp as they were.
                emptyView.setVisibility(View.VISIBLE);
                if (items != null) {
                    items.clear();
                    adapter.items = items;
                    adapter.notifyDataSetChanged();
                }
                if (activity != null) {
                    ToastUtils.show(activity, R.string.tip_nodata);
                }
                listView.onRefreshComplete();
            }
        }
    }

    @Override
    public void onNetFailure(String url, Bundle data, NetResponseEvent e) {
        // Any failure clears the list rather than keeping stale rows.
        emptyView.setVisibility(View.VISIBLE);
        if (items != null) {
            items.clear();
            adapter.items = items;
            adapter.notifyDataSetChanged();
        }
        listView.onRefreshComplete();
    }
}
