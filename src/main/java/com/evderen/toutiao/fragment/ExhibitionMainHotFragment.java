/*
 * Shows the "recent hot" exhibition list on the first pager page and also supplies the parent's
 * banner items. ListPager drives paging: it calls requestPage, which sends the home request, and
 * the response handlers pass the outcome to ListPager.onLoaded, whose results reach onDataLoaded.
 * onDataLoaded stops the host's spinner or ends load-more, posts any focus items as
 * ExhibitionMainHotEvent, and then replaces or extends the list. pendingReload, set by a BackEvent
 * or by the parent, makes the next resume skip its automatic refresh.
 */
package com.evderen.toutiao.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.util.CommonUtils;
import com.evderen.common.util.ListPager;
import com.evderen.common.util.LoadMode;
import com.evderen.toutiao.R;
import com.evderen.toutiao.adapter.ExhibitionHotListAdapter;
import com.evderen.toutiao.bean.ExhibitionHotListItemBean;
import com.evderen.toutiao.callback.RefreshController;
import com.evderen.toutiao.callback.PendingReloadable;
import com.evderen.toutiao.callback.Refreshable;
import com.evderen.toutiao.event.BackEvent;
import com.evderen.toutiao.event.ExhibitionMainHotEvent;
import com.evderen.toutiao.event.ExhibitionShowGuideEvent;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.event.RefreshEvent;
import com.evderen.toutiao.result.ExhibitionHomeResult;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 展览館——近期热门
 * 通用的列表
 */
public class ExhibitionMainHotFragment extends BasePagerChildFragment
        implements ListPager.LoadCallback<List<ExhibitionHotListItemBean>>, PendingReloadable, Refreshable {
    //recycler view 适配器
    protected ExhibitionHotListAdapter adapter;
    //展览馆历史列表
    protected List<ExhibitionHotListItemBean> hotList;
    //页面数据加载
    ListPager<List<ExhibitionHotListItemBean>> dataLoader;
    //关联展览馆主界面
    RefreshController host;
    //recycler view
    public RecyclerView recyclerView;
    /**
     * When true, the next onResume on the visible page clears the flag instead of refreshing.
     */
    private boolean pendingReload;

    @Override
    public final int getLayoutId() {
        return R.layout.fm_exhibition_main_list;
    }

    @Override
    public final void initViews() {
        //获取recycler view
        recyclerView = (RecyclerView) getView().findViewById(R.id.plv_news_list);
        //初始化一个线性 布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        //适配器
        adapter = new ExhibitionHotListAdapter(this.activity, this.hotList);
        //绑定适配器
        recyclerView.setAdapter(adapter);
        //给适配器添加监听
        adapter.setOnLoadMoreListener(new ExhibitionMainHotLoadMoreListener(this));
        View empty_view = LayoutInflater.from(this.activity).inflate(R.layout.view_empty, null);
        //向适配器添加一个内容为空的view
        adapter.setEmptyView(empty_view);
        // Paging starts at page 1, and this fragment is the callback for requests and loaded data.
        dataLoader = new ListPager<List<ExhibitionHotListItemBean>>(1, this);
    }

    /**
     * Starts the host's spinner only when it is not already refreshing, so overlapping triggers do
     * not start a second refresh. Any exception from the host calls is dropped.
     */
    private void refreshIfNeeded() {
        try {
            if (!host.isRefreshing()) {
                host.startRefresh();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void initData() {
        recyclerView.setVisibility(View.VISIBLE);
        // The first page is requested directly, without going through the host's pull-refresh.
        dataLoader.loadFirst();
        MobclickAgent.onEvent(getContext(), "recent_popular_opentimes");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the visible tab refreshes itself. A pending reload uses up one resume instead, for
        // example after the parent's request code 2.
        if (isCurrentPage(position)) {
            if (!pendingReload) {
                refreshIfNeeded();
            } else {
                pendingReload = false;
            }
            MobclickAgent.onPageStart("recent_popular_browsetime");
            MobclickAgent.onResume(getContext());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("recent_popular_browsetime");
        MobclickAgent.onPause(getContext());
    }

    @Override
    public final void onNetSuccess(String apiName, Bundle reqData, NetResponseEvent responseEvent) {
        // Other APIs' responses are ignored. "data" holds the parsed home result, and a morePage
        // of 1 means more pages exist.
        if (CommonUtils.isEqual(EvderenApi.exhibitIndexUrl, apiName)) {
            ExhibitionHomeResult result = (ExhibitionHomeResult) reqData.getSerializable("data");
            dataLoader.onLoaded(result.getHotList(), result.getMorePage() == 1, responseEvent);
            ExhibitionShowGuideEvent event = new ExhibitionShowGuideEvent();
            // Posted after every successful home response; the parent shows the guide only the
            // first time.
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public final void onNetFailure(String apiName, Bundle reqData, NetResponseEvent responseEvent) {
        super.onNetFailure(apiName, reqData, responseEvent);
        if (CommonUtils.isEqual(EvderenApi.exhibitIndexUrl, apiName)) {
            // A failure is reported with null data and a null response, which onDataLoaded handles
            // by stopping the spinner or marking load-more as failed.
            dataLoader.onLoaded(null, true, null);
        }
    }

    @Override
    public final void refresh() {
        // Reached from the parent's onRefresh while this page is visible.
        dataLoader.reload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent event) {
        refreshIfNeeded();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BackEvent event) {
        // Every BackEvent marks a pending reload, even while this page is hidden.
        pendingReload = true;
    }

    @Override
    public final void setPendingReload(boolean pendingReload) {
        this.pendingReload = pendingReload;
    }

    /**
     * When byButton is false the list first jumps to its top row; both paths then use the guarded
     * refresh.
     */
    public final void scrollToTopAndRefresh(boolean byButton) {
        if (!byButton) {
            recyclerView.scrollToPosition(0);
        }
        refreshIfNeeded();
    }

    @Override
    public final void requestPage(int pageNum, LoadMode loadMode) {
        // loadMode does not change the request; only the page number differs.
        sendRequest(EvderenApi.getExhibitionHome(this, context, pageNum));
    }

    @Override
    public final void onDataLoaded(List<ExhibitionHotListItemBean> data, boolean hasMore, LoadMode loadMode,
                                   Object response) {
        // The host's spinner covers first loads and reloads, while load-more has its own footer
        // state.
        if (loadMode != LoadMode.LOAD_MORE) {
            host.stopRefresh();
        } else {
            adapter.loadMoreComplete();
        }
        // A null response comes from the failure path.
        if (response == null) {
            if (loadMode == LoadMode.LOAD_MORE) {
                adapter.loadMoreFailed();
            }
            return;
        }
        NetResponseEvent response_event = (NetResponseEvent) response;
        if (response_event.result == null) {
            return;
        }
        ExhibitionHomeResult result = (ExhibitionHomeResult) response_event.result;
        //发送主界面轮播消息
        if (result.getFocusList() != null && result.getFocusList().size() > 0) {
            ExhibitionMainHotEvent event = new ExhibitionMainHotEvent();
            event.result = result.getFocusList();
            EventBus.getDefault().post(event);
        }

        // An empty page leaves the current list as it is and does not call loadMoreEnd.
        if (data == null || data.size() == 0) {
            return;
        }
        if (loadMode == LoadMode.LOAD_MORE) {
            // Load-more appends to the list last handed to the adapter; other modes replace the
            // reference and the adapter data.
            this.hotList.addAll(data);
            adapter.notifyDataSetChanged();
        } else {
            this.hotList = data;
            adapter.setData(data);
        }

        if (!hasMore) {
            adapter.loadMoreEnd();
        }

    }

}
