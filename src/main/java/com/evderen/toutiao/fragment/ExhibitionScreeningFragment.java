/*
 * Shows exhibition search results in a pull-to-refresh RecyclerView, one page at a time, for a
 * single tab of a pager. Filter values come from the fragment arguments in onCreate, or later from
 * setFilter. lazyLoad sets fragmentType from tabId and asks the ListPager for the first page. The
 * pager then calls requestPage, which sends the exhibitSearchUrl request. onNetSuccess and
 * onNetFailure pass each response back to the pager, and onDataLoaded updates the adapter.
 * initViews creates the pager and views, so it must run before any load, refresh or load-more
 * call.
 */
package com.evderen.toutiao.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.evderen.common.net.EvderenApi;
import com.evderen.common.util.CommonUtils;
import com.evderen.common.util.ListPager;
import com.evderen.common.util.LoadMode;
import com.evderen.toutiao.R;
import com.evderen.toutiao.adapter.ExhibitionListAdapter;
import com.evderen.toutiao.bean.ExhitionListItemBean;
import com.evderen.toutiao.event.BackEvent;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.result.ExhibitionListResult;
import com.evderen.toutiao.view.prlayout.PullRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 展览列表ListFragment
 *
 */
public class ExhibitionScreeningFragment extends BasePagerChildFragment implements
        ListPager.LoadCallback<List<ExhitionListItemBean>>, PullRefreshLayout.RefreshListener {

    /**
     * Created in initViews with starting page 1, and this fragment is its callback for requestPage
     * and onDataLoaded.
     */
    ListPager<List<ExhitionListItemBean>> pager;

    private PullRefreshLayout pullRefreshLayout;
    private RecyclerView plv;

    private ExhibitionListAdapter adapter;
    /**
     * Null until the first non-load-more result replaces it, and grown in place by later load-more
     * pages.
     */
    private List<ExhitionListItemBean> items;

    /**
     * Filter values sent with every request. A selection missing from the arguments is -1.
     */
    private String keyword = null;
    private int provinceId;
    private int exhibitionId;
    private int sponsorId;
    private int tabId;
    private int showModelId;

    /**
     * Set by a BackEvent and cleared by the next onResume, so returning from another screen skips
     * exactly one automatic reload.
     */
    public boolean skipRefresh;
    private int pageSize = 5;

    /**
     * Sent with each request and compared against each response's tag. It is saved across
     * recreation so responses are still filtered before lazyLoad runs again.
     */
    private int fragmentType;
    private boolean firstPage = true;
    private String exhibitionKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle arg = getArguments();
        // Without arguments the tab is 0, the keyword is null and every selection is -1.
        tabId = arg != null ? arg.getInt("id", 0) : 0;
        keyword = arg != null ? arg.getString("keyword") : null;
        provinceId = arg != null ? arg.getInt("selectProvinceId", -1) : -1;
        exhibitionId = arg != null ? arg.getInt("selectExhibitionId", -1) : -1;
        sponsorId = arg != null ? arg.getInt("selectSponsorId", -1) : -1;
        showModelId = arg != null ? arg.getInt("selectShowModelId", -1) : -1;
        // An empty keyword becomes null, so requests treat it the same as having no keyword.
        if (TextUtils.isEmpty(keyword)) {
            keyword = null;
        }
        exhibitionKey = "exhibition" + tabId;
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // -1 marks a missing saved value. In that case fragmentType keeps its default of 0
            // until lazyLoad sets it.
            int type = savedInstanceState.getInt("fragmentType", -1);
            if (type != -1) {
                fragmentType = type;
            }
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keeps the response filter in onNetSuccess working for a recreated fragment.
        outState.putInt("fragmentType", fragmentType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fm_exhibition_screen_list;
    }

    @Override
    public final void initViews() {
        pullRefreshLayout = (PullRefreshLayout) getView().findViewById(R.id.refreshLayout);
        pullRefreshLayout.setOnRefreshListener(this);

        plv = (RecyclerView) getView().findViewById(R.id.plv_news_list);
        plv.setLayoutManager(new LinearLayoutManager(context));

        adapter = new ExhibitionListAdapter(activity, items);
        plv.setAdapter(adapter);

        adapter.setOnLoadMoreListener(new ExhibitionScreeningLoadMoreListener(this));

        View empty = LayoutInflater.from(activity).inflate(R.layout.view_empty, null);
        adapter.setEmptyView(empty);
        // Both loadData and the refresh and load-more paths use this pager, so they fail if
        // initViews has not run.
        pager = new ListPager<>(1, this);
        ImageView ivNoData = (ImageView) empty.findViewById(R.id.ivNoData);
        TextView tvTipNoData = (TextView) empty.findViewById(R.id.tvTipNoData);
        // The empty view shows only its text tip, with the image hidden.
        ivNoData.setVisibility(View.GONE);
        tvTipNoData.setVisibility(View.VISIBLE);

    }

    /**
     * Any exception from autoRefresh is printed and swallowed, so a reload started from onResume
     * or setFilter cannot crash the fragment.
     */
    private void reloadData() {
        // Only the fragment at the pager's current position reloads, so filter changes on hidden
        // tabs send no request.
        if (isCurrentPage(position)) {
            try {
                pullRefreshLayout.autoRefresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public final void lazyLoad() {
        plv.setVisibility(View.VISIBLE);

        // Tabs 0, 1 and 2 each load with fragmentType equal to the tab. Any other tabId, for
        // example 3, sends nothing and keeps the previous fragmentType.
        switch (tabId) {
            case 0:
                fragmentType = 0;
                loadData();
                break;

            case 1:
                fragmentType = 1;
                loadData();
                break;

            case 2:
                fragmentType = 2;
                loadData();
                break;
        }

    }

    private void loadData() {
        if (isCurrentPage(position)) {
            pager.loadFirst();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A normal resume reloads. A resume right after a BackEvent only resets the flag.
        if (!skipRefresh)
            reloadData();
        else
            skipRefresh = false;
        MobclickAgent.onResume(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getContext());
    }


    @Override
    public final void onNetSuccess(String url, Bundle loading, NetResponseEvent event) {
        if (CommonUtils.isEqual(EvderenApi.exhibitSearchUrl, url)) {
            //过滤掉之前的网络请求数据
            if ((int) event.tag != fragmentType) {
                return;
            }

            ExhibitionListResult result = (ExhibitionListResult) loading.getSerializable("data");
            // morePage is true only when getMorePage() returns 1. The event is passed as msg, and
            // a non-null msg is how onDataLoaded recognizes a successful load.
            pager.onLoaded(result.getList(), result.getMorePage() == 1, event);
        }
    }


    @Override
    public final void onNetFailure(String url, Bundle loading, NetResponseEvent responseEvent) {
        super.onNetFailure(url, loading, responseEvent);
        if (CommonUtils.isEqual(EvderenApi.exhibitSearchUrl, url)) {
            // A null msg marks the load as failed in onDataLoaded. morePage true leaves paging
            // open for a retry.
            pager.onLoaded(null, true, null);
        }
    }

    /**
     * tabId is stored here, but requests send fragmentType, which only lazyLoad updates.
     * Changing the tab through this method alone does not change the type sent.
     */
    public final void setFilter(String keyword, int provinceId, int exhibitionId, int sponsorId,
                                int tabId, int showModelId) {
        this.keyword = keyword;
        this.provinceId = provinceId;
        this.exhibitionId = exhibitionId;
        this.sponsorId = sponsorId;
        this.tabId = tabId;
        this.showModelId = showModelId;
        reloadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BackEvent event) {
        skipRefresh = true;
    }

    @Override
    public final void onRefresh() {
        // Called for the pull gesture, and it reloads the list from the first page.
        pager.reload();
    }

    public final void loadMore() {
        pager.loadMore();
    }


    @Override
    public final void requestPage(int page, LoadMode requestMode) {
        // The page index comes from the pager, and the other arguments are the current fields, so
        // values changed by setFilter apply from the next request on.
        sendRequest(EvderenApi.getExhibitionList(this, context, page, keyword, provinceId, exhibitionId, sponsorId,
                fragmentType, firstPage, showModelId));
    }

    @Override
    public final void onDataLoaded(List<ExhitionListItemBean> newItems, boolean morePage,
                                   LoadMode requestMode, Object msg) {
        // Stops whichever indicator matches the mode, whether the load succeeded or failed.
        if (requestMode != LoadMode.LOAD_MORE) {
            pullRefreshLayout.setRefreshing(false);
        } else {
            adapter.loadMoreComplete();
        }

        // A failed request leaves the list untouched, and only a failed load-more marks the footer
        // as failed. An empty first page replaces the list, so the empty view shows.
        if (msg == null) {
            if (requestMode == LoadMode.LOAD_MORE) {
                adapter.loadMoreFailed();
            }
        } else if (((NetResponseEvent) msg).result != null && newItems != null
                && (newItems.size() != 0 || requestMode != LoadMode.LOAD_MORE)) {
            if (requestMode == LoadMode.LOAD_MORE) {
                items.addAll(newItems);
                adapter.notifyDataSetChanged();
            } else {
                // items now holds the returned list, so later load-more pages are added to it.
                items = newItems;
                adapter.setData(newItems);
            }
            // With no further page the adapter is told to stop offering load-more.
            if (!morePage) {
                adapter.loadMoreEnd();
            }
        }
    }

}
