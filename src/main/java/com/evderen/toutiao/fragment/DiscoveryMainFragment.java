/*
 * Builds the discovery screen as one RecyclerView. Its header holds a looping banner and an
 * art-account list, and the rows are recommended articles. lazyLoad resets page to 1 and requests
 * the find page. The first response fills the banner, the accounts and the articles and starts
 * auto-scroll, later responses append articles, and morePage decides whether load-more continues.
 * Subscribe results come back on artOrderAddUrl and mark channelId subscribed in both lists.
 */
package com.evderen.toutiao.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.util.CommonUtils;
import com.evderen.common.util.ToastUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.adapter.DiscoveryArtAdapter;
import com.evderen.toutiao.adapter.DiscoveryNewsAdapter;
import com.evderen.toutiao.adapter.DiscoveryTopPagerAdapter;
import com.evderen.toutiao.bean.FindResult;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.view.ConfirmDialog;
import com.evderen.toutiao.view.LoopViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现：顶部推荐卡片轮播（每 2 秒翻一页）、推荐艺术号列表、推荐文章列表（滑到底加载下一页）
 */
public class DiscoveryMainFragment extends BaseLoginFragment {

    LoopViewPager bannerView;
    /**
     * Reset to 0 together with the banner on every first-page load.
     */
    int bannerPosition;
    Handler handler = new Handler();
    /**
     * Posted only by startAutoScroll, and removed when the fragment is hidden and in
     * onDestroyView.
     */
    Runnable autoScrollTask = new DiscoveryMainAutoScrollTask(this);

    RecyclerView recyclerView;
    /**
     * Page of the last find request. A value of 1 also tells onNetSuccess to replace the header
     * data instead of appending.
     */
    int page = 1;

    // 最近点的订阅：艺术号列表中的位置、顶部卡片的位置、艺术号 id
    int channelIndex;
    int subChannelIndex;
    int channelId;

    Dialog loginDialog;

    private DiscoveryTopPagerAdapter topAdapter;
    private DiscoveryArtAdapter artAdapter;
    /**
     * Replaced rather than cleared on first-page loads, and never set to null, so the subscribe
     * loop iterates over it without a check.
     */
    private List<FindResult.RecommendArtListBean> arts = new ArrayList<>();
    private DiscoveryNewsAdapter newsAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fm_discovery_main;
    }

    @Override
    public void initViews() {
        recyclerView = (RecyclerView) getView().findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        View headerView = LayoutInflater.from(context).inflate(R.layout.fm_discovery_header, recyclerView, false);

        bannerView = (LoopViewPager) headerView.findViewById(R.id.vp_top);
        topAdapter = new DiscoveryTopPagerAdapter(context, new ArrayList<FindResult.RecommendListBean>(),
                CommonUtils.getScreenWidth(context), bannerView.getLayoutParams().height);
        topAdapter.followListener = new DiscoveryMainSubChannelSelectListener(this);
        topAdapter.itemClickListener = new DiscoveryMainArticleClickListener(this);
        bannerView.setAdapter(topAdapter);
        bannerView.setOnPageChangeListener(new DiscoveryMainBannerPageListener(this));

        artAdapter = new DiscoveryArtAdapter(activity, arts);
        artAdapter.followListener = new DiscoveryMainChannelSelectListener(this);
        ((ListView) headerView.findViewById(R.id.lv_art)).setAdapter(artAdapter);
        headerView.findViewById(R.id.tv_classification).setOnClickListener(new DiscoveryMainClassificationClickListener(this));

        newsAdapter = new DiscoveryNewsAdapter(new ArrayList<FindResult.RecommendNewsListBean>());
        // The header goes into the article adapter so the banner and accounts scroll together with
        // the article rows.
        newsAdapter.addHeaderView(headerView);
        newsAdapter.setOnLoadMoreListener(new DiscoveryMainLoadMoreListener(this));
        recyclerView.setAdapter(newsAdapter);
    }

    @Override
    public void lazyLoad() {
        // Resetting to page 1 makes the response replace the header data. BaseFragment calls
        // lazyLoad at most once per instance.
        page = 1;
        loadMore();
    }

    /** 请求第 page 页 */
    void loadMore() {
        // Requests whatever page currently holds and does not change page itself. onNetFailure
        // lowers page again when a later page fails.
        sendRequest(EvderenApi.getFindPage(this, context, page));
    }

    void showLoginDialog() {
        // Created on first use and reused afterwards.
        if (loginDialog == null) {
            loginDialog = new ConfirmDialog(activity, "登录后才能订阅", "取消", "登录", new DiscoveryMainLoginClickListener(this));
        }
        loginDialog.show();
    }

    @Override
    public void onNetSuccess(String url, Bundle data, NetResponseEvent event) {
        if (CommonUtils.isEqual(EvderenApi.findIndexUrl, url)) {
            FindResult result = (FindResult) data.getSerializable("data");
            if (page == 1) {
                // 第一页带顶部卡片和艺术号
                topAdapter.recommends = result.recommendList;
                topAdapter.notifyDataSetChanged();
                bannerPosition = 0;
                bannerView.setCurrentItem(0, false);
                // A missing account list becomes an empty one, so arts is never null.
                arts = result.recommendArtList != null ? result.recommendArtList : new ArrayList<FindResult.RecommendArtListBean>();
                artAdapter.setArts(arts);
                newsAdapter.setData(result.recommendNewsList);
                // Runs after the new cards are set, so the more-than-one-card check uses the new
                // count.
                startAutoScroll();
            } else if (result.recommendNewsList != null) {
                newsAdapter.addData(result.recommendNewsList);
            }
            // morePage 1 keeps load-more enabled. Any other value ends it; for example, 0 shows
            // the end row.
            if (result.morePage == 1) {
                newsAdapter.loadMoreComplete();
            } else {
                newsAdapter.loadMoreEnd();
            }
        } else if (CommonUtils.isEqual(EvderenApi.artOrderAddUrl, url)) {
            // 订阅成功：两处列表里这个艺术号都改为已订阅
            for (FindResult.RecommendArtListBean art : arts) {
                if (art.artid == channelId) {
                    art.artIsOrdered = 1;
                }
            }
            // recommends can be null when the first response had no recommendList.
            if (topAdapter.recommends != null) {
                for (FindResult.RecommendListBean recommend : topAdapter.recommends) {
                    if (recommend.artid == channelId) {
                        recommend.artIsOrdered = 1;
                    }
                }
            }
            artAdapter.notifyDataSetChanged();
            topAdapter.notifyDataSetChanged();
            ToastUtils.show(context, "订阅成功");
        }
    }

    @Override
    public void onNetFailure(String url, Bundle data, NetResponseEvent event) {
        if (CommonUtils.isEqual(EvderenApi.findIndexUrl, url)) {
            // page above 1 means a load-more request failed. Stepping back means the next loadMore
            // asks for the same page again, and the adapter shows its failure row.
            if (page > 1) {
                page--;
                newsAdapter.loadMoreFailed();
            }
        }
        // Every failure is shown to the user, including failed load-more requests.
        ToastUtils.show(context, event.result != null ? event.result.getMsg() : event.desc);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            handler.removeCallbacks(autoScrollTask);
        } else {
            startAutoScroll();
        }
    }

    private void startAutoScroll() {
        handler.removeCallbacks(autoScrollTask);
        // No rotation happens for an empty or single-card banner, or while the fragment is hidden.
        // Removing the task first keeps only one pending post, so repeated calls do not speed up
        // the rotation.
        if (!isHidden() && topAdapter.getCount() > 1) {
            handler.postDelayed(autoScrollTask, 2000);
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the pending task so it does not touch the banner after the view is gone.
        handler.removeCallbacks(autoScrollTask);
        super.onDestroyView();
    }
}
