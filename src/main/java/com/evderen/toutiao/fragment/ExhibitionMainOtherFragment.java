/*
 * Serves pager pages 1 and 2, the "starting soon" and "ending soon" lists. They share one layout
 * and differ only in fragmentType, which is sent with the search request. lazyLoad turns the "id"
 * argument, kept as pageId, into the type, and the type is saved across recreation. Paging follows
 * the hot list: ListPager calls requestPage, the response handlers pass results to onLoaded, and
 * onDataLoaded updates the spinner, footer and list. Responses are matched against fragmentType
 * through the event tag, so each page keeps only its own results. The keyword, province,
 * exhibition, sponsor and show-model filters keep their initial values in this class.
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
import com.evderen.toutiao.adapter.ExhibitionListAdapter;
import com.evderen.toutiao.bean.ExhitionListItemBean;
import com.evderen.toutiao.callback.RefreshController;
import com.evderen.toutiao.callback.PendingReloadable;
import com.evderen.toutiao.callback.Refreshable;
import com.evderen.toutiao.event.BackEvent;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.event.RefreshEvent;
import com.evderen.toutiao.result.ExhibitionListResult;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 展览館——即将开始、即将结束
 * 两个子fm(即将开始、即将结束)在此处，通过参数区分
 */

public class ExhibitionMainOtherFragment extends BasePagerChildFragment
        implements ListPager.LoadCallback<List<ExhitionListItemBean>>, PendingReloadable, Refreshable {
    //展览馆列表
    private List<ExhitionListItemBean> listData;
    //适配器
    private ExhibitionListAdapter adapter;
    //展览馆 分页
    ListPager<List<ExhitionListItemBean>> dataLoader;
    //recycler view控件
    private RecyclerView recyclerView;
    //页卡id
    private int pageId;
    //主
    RefreshController host;

    /**
     * When true, the next onResume on the visible page clears the flag instead of refreshing.
     */
    private boolean pendingReload;

    //筛选
    private String keyword = null;
    private int provinceId = -1;
    private int exhibitionId = -1;
    private int sponsorId = -1;
    private int fragmentType;// 1: 即将开始 2: 即将结束
    private int showModelId = -1;
    /**
     * Passed unchanged with every list request.
     */
    private boolean isNeedCache = false;

    //初始化参数
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 获取bundle
        Bundle bundle = getArguments();
        // 初始化页卡id
        pageId = bundle != null ? bundle.getInt("id", 0) : 0;
        // pageId is read before super.onCreate. It is 0 when there are no arguments, and lazyLoad
        // treats that value as having no type.
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The saved type is used only when present; -1 means the key was missing, which leaves
            // 0 until lazyLoad sets it.
            int fragmentType = savedInstanceState.getInt("fragmentType", -1);
            if (fragmentType != -1) {
                this.fragmentType = fragmentType;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keeping the type lets tag matching and analytics work after recreation, even before
        // lazyLoad runs again.
        outState.putInt("fragmentType", fragmentType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fm_exhibition_main_list;
    }

    @Override
    public final void initViews() {
        recyclerView = (RecyclerView) getView().findViewById(R.id.plv_news_list);
        recyclerView = (RecyclerView) getView().findViewById(R.id.plv_news_list);
        //初始化一个线性 布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        //适配器
        adapter = new ExhibitionListAdapter(this.activity, this.listData);
        //绑定适配器
        recyclerView.setAdapter(adapter);
        //给适配器添加监听
        adapter.setOnLoadMoreListener(new ExhibitionMainOtherLoadMoreListener(this));
        View empty_view = LayoutInflater.from(this.activity).inflate(R.layout.view_empty, null);
        //向适配器添加一个内容为空的view
        adapter.setEmptyView(empty_view);
        // Paging starts at page 1, with this fragment as the callback.
        dataLoader = new ListPager<>(1, this);
    }


    /**
     * Unlike the hot list, this calls startRefresh without checking isRefreshing. Exceptions are
     * printed and then dropped.
     */
    private void requestRefresh() {
        try {
            host.startRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 第一次翻到本页时加载
    @Override
    public final void lazyLoad() {
        // pageId 1 gives type 1 and pageId 2 gives type 2. Any other value, such as 0, leaves the
        // type unchanged and loads nothing.
        switch (pageId) {
            case 1://即将开始
                fragmentType = 1;
                loadData();
                MobclickAgent.onEvent(getContext(), "begin_opentimes");
                break;
            case 2://即将结束
                fragmentType = 2;
                loadData();
                MobclickAgent.onEvent(getContext(), "end_opentimes");
                break;
            default:
                break;
        }
    }

    //只在当前页时请求数据
    private void loadData() {
        // lazyLoad runs when the tab is shown, so this holds then.
        if (isCurrentPage(position)) {
            // The type is already set by lazyLoad, so requestPage sends the right list type.
            dataLoader.loadFirst();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the same pending-reload rule as the hot list. The analytics page name depends on
        // the type, and with type 0 no page timing starts.
        if (isCurrentPage(position)) {
            if (!pendingReload) {
                requestRefresh();
            } else {
                pendingReload = false;
            }
            if (fragmentType == 1) {
                MobclickAgent.onPageStart("begin_browsetime");
            } else if (fragmentType == 2) {
                MobclickAgent.onPageStart("end_browsetime");
            }
            MobclickAgent.onResume(getContext());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unlike onResume, this ends page timing without checking whether this is the visible
        // page.
        if (fragmentType == 1) {
            MobclickAgent.onPageEnd("begin_browsetime");
        } else if (fragmentType == 2) {
            MobclickAgent.onPageEnd("end_browsetime");
        }
        MobclickAgent.onPause(getContext());
    }

    @Override
    public final void onNetFailure(String apiName, Bundle conditions, NetResponseEvent event) {
        super.onNetFailure(apiName, conditions, event);
        // Failures are matched by API name only, without the tag check used on success.
        if (CommonUtils.isEqual(EvderenApi.exhibitSearchUrl, apiName)) {
            dataLoader.onLoaded(null, true, null);
        }
    }

    @Override
    public final void onNetSuccess(String apiName, Bundle conditions, NetResponseEvent event) {
        if (CommonUtils.isEqual(EvderenApi.exhibitSearchUrl, apiName)) {
            // The tag carries the type that was requested. A response whose tag differs is
            // ignored; for example, a tag of 2 reaching the type-1 page changes nothing.
            if (((Integer) event.tag).intValue() == this.fragmentType) {
                ExhibitionListResult result = (ExhibitionListResult) conditions.getSerializable("data");
                dataLoader.onLoaded(result.getList(), result.getMorePage() == 1, event);
            }
        }
    }

    @Override
    public final void refresh() {
        dataLoader.reload();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent event) {
        requestRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BackEvent event) {
        pendingReload = true;
    }

    @Override
    public final void setPendingReload(boolean pendingReload) {
        this.pendingReload = pendingReload;
    }

    public final void scrollToTopAndRefresh(boolean byButton) {
        if (!byButton) {
            recyclerView.scrollToPosition(0);
        }
        requestRefresh();
    }

    @Override
    public final void requestPage(int pageNum, LoadMode loadMode) {
        // Sends the page number from ListPager together with the type, the filter fields and
        // isNeedCache.
        sendRequest(EvderenApi.getExhibitionList(this, context, pageNum, keyword, provinceId, exhibitionId,
                sponsorId, fragmentType, isNeedCache, showModelId));
    }

    @Override
    public final void onDataLoaded(List<ExhitionListItemBean> data, boolean hasMore, LoadMode loadMode, Object response) {
        // The host's spinner covers first loads and reloads, while load-more ends its footer
        // state.
        if (loadMode != LoadMode.LOAD_MORE) {
            host.stopRefresh();
        } else {
            adapter.loadMoreComplete();
        }
        if (response == null) {
            if (loadMode == LoadMode.LOAD_MORE) {
                adapter.loadMoreFailed();
            }
            return;
        }
        NetResponseEvent response_event = (NetResponseEvent) response;
        // A missing result or an empty page leaves the list untouched and does not call
        // loadMoreEnd.
        if (response_event.result == null || data == null || data.size() == 0) {
            return;
        }
        if (loadMode == LoadMode.LOAD_MORE) {
            // Load-more appends to the list last handed to the adapter; other modes replace it.
            this.listData.addAll(data);
            adapter.notifyDataSetChanged();
        } else {
            this.listData = data;
            adapter.setData(data);
        }
        if (!hasMore) {
            adapter.loadMoreEnd();
        }
    }

}
