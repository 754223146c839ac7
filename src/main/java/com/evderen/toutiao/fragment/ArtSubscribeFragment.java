/*
 * Lists one category of art accounts in a pull-to-refresh list and lets the user subscribe to
 * them. initData creates a ListPager, and requestPage and onDataLoaded are its load callbacks.
 * Responses come back through onNetSuccess or onNetFailure, which pass the list to
 * pageLoader.onLoaded, and onDataLoaded then merges the items into artList and the adapter. A
 * successful subscribe posts a SubscribeEvent, and onEventMainThread marks matching items, so this
 * page updates the same way as any other page that hears the event.
 */
package com.evderen.toutiao.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.util.CommonUtils;
import com.evderen.common.util.ListPager;
import com.evderen.common.util.LoadMode;
import com.evderen.common.util.ToastUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.adapter.ArtClassAdapter;
import com.evderen.toutiao.bean.ArtSubscribeResult;
import com.evderen.toutiao.callback.Refreshable;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.event.SubscribeEvent;
import com.evderen.toutiao.ui.base.BaseActivity;
import com.evderen.toutiao.view.Pull2RefreshListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 艺术号分类下的一页：参数 text 为分类名，id 为分类ID（-1 为荐号）。列出该分类的艺术号，可订阅。
 */
public class ArtSubscribeFragment extends BaseLoginFragment implements
        ListPager.LoadCallback<List<ArtSubscribeResult.ArtListBean>>, Refreshable {

    String text;
    int categoryId;

    Pull2RefreshListView listView;
    ArtClassAdapter adapter;
    /**
     * This one list is shared with the adapter. onDataLoaded clears it only for loads that are not
     * LOAD_MORE, and onEventMainThread edits its items in place.
     */
    List<ArtSubscribeResult.ArtListBean> artList = new ArrayList<>();
    ListPager<List<ArtSubscribeResult.ArtListBean>> pageLoader;

    /** 未登录时的提示框 */
    Dialog dialog;
    /** 正在订阅的艺术号ID */
    int selectedCatId;
    /** 正在订阅的条目位置 */
    int subscribeStatus;

    @Override
    public int getLayoutId() {
        return R.layout.fm_art_subscribe;
    }

    @Override
    public void initViews() {
        Bundle args = getArguments();
        text = args.getString("text");
        // A missing id defaults to -1, the value that stands for the recommended list. requestPage
        // then calls getRecommendArts, and onNetSuccess never reports more pages.
        categoryId = args.getInt("id", -1);

        listView = (Pull2RefreshListView) getView().findViewById(R.id.plv_art_subscribe);
        listView.setCanRefresh(true);
        listView.setCanLoadMore(true);
        listView.setAutoLoadMore(true);
        listView.setOnRefreshListener(new ArtSubscribeRefreshListener(this));
        // Pulling up reaches pageLoader.loadMore through ArtSubscribeLoadMoreListener.
        listView.setOnLoadListener(new ArtSubscribeLoadMoreListener(this));

        adapter = new ArtClassAdapter(activity, artList);
        adapter.subscribeListener = new ArtSubscribeSelectListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // Created here because BaseFragment runs initViews before initData, so the list and
        // adapter already exist when the first result arrives.
        pageLoader = new ListPager<>(1, this);
        pageLoader.loadFirst();
    }

    @Override
    public void requestPage(int page, LoadMode mode) {
        // 荐号只有一页
        if (categoryId == -1) {
            sendRequest(EvderenApi.getRecommendArts(this, context));
        } else {
            sendRequest(EvderenApi.getSubscribedArticles(this, context, page, String.valueOf(categoryId)));
        }
    }

    @Override
    public void onDataLoaded(List<ArtSubscribeResult.ArtListBean> data, boolean hasMore, LoadMode mode, Object extra) {
        if (mode != LoadMode.LOAD_MORE) {
            artList.clear();
        }
        if (data != null) {
            artList.addAll(data);
        }
        adapter.setItems(artList);
        listView.onRefreshComplete();
        listView.onLoadComplete();
        listView.setCanLoadMore(hasMore);
        if (emptyView != null) {
            emptyView.setVisibility(artList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void refresh() {
        pageLoader.reload();
    }

    /**
     * Casts activity to BaseActivity, so the host must be a BaseActivity or a ClassCastException
     * is thrown.
     */
    void showLoading(boolean show) {
        if (show) {
            ((BaseActivity) activity).showLoading();
        } else {
            ((BaseActivity) activity).hideLoading();
        }
    }

    /** 未登录时先提示，点“登录”再去登录页 */
    @Override
    public void gotoLogin() {
        // Built on the first call and reused afterwards, so repeated taps show the same dialog
        // instead of creating new ones.
        if (dialog == null) {
            dialog = new Dialog(activity);
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_art_login, null);
            view.findViewById(R.id.tv_art_login).setOnClickListener(new ArtSubscribeLoginClickListener(this));
            dialog.setContentView(view);
        }
        dialog.show();
    }

    @Override
    public void onNetSuccess(String url, Bundle data, NetResponseEvent event) {
        // Both list URLs share one branch. The parsed ArtSubscribeResult sits under the "data"
        // key.
        if (CommonUtils.isEqual(EvderenApi.artListUrl, url) || CommonUtils.isEqual(EvderenApi.recommendArtListUrl, url)) {
            ArtSubscribeResult result = (ArtSubscribeResult) data.getSerializable("data");
            // hasMore is always false for the recommended list. For a category it is true only
            // when morePage is 1; for example, morePage 0 turns pull-up off after this page.
            pageLoader.onLoaded(result.artList, categoryId != -1 && result.morePage == 1, null);
        } else if (CommonUtils.isEqual(EvderenApi.artOrderAddUrl, url)) {
            showLoading(false);
            // On success the server result is present, so its msg is shown directly.
            ToastUtils.show(context, event.result.getMsg());
            SubscribeEvent subscribeEvent = new SubscribeEvent();
            subscribeEvent.artid = selectedCatId;
            // Every registered page receives this event, including this one through
            // onEventMainThread, and each marks the account as subscribed.
            EventBus.getDefault().post(subscribeEvent);
        }
    }

    @Override
    public void onNetFailure(String url, Bundle data, NetResponseEvent event) {
        // Unlike BaseFragment.onNetFailure, a failed list load shows no toast. It still reports
        // null data and no more pages so the pager can finish the pending load.
        if (CommonUtils.isEqual(EvderenApi.artListUrl, url) || CommonUtils.isEqual(EvderenApi.recommendArtListUrl, url)) {
            pageLoader.onLoaded(null, false, null);
        } else if (CommonUtils.isEqual(EvderenApi.artOrderAddUrl, url)) {
            showLoading(false);
            // result is null on network errors, so desc is shown instead.
            ToastUtils.show(context, event.result != null ? event.result.getMsg() : event.desc);
        }
    }

    /** 订阅成功（本页或别处）：标记为已订阅，订阅数加一 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SubscribeEvent event) {
        for (ArtSubscribeResult.ArtListBean bean : artList) {
            // The artIsOrdered guard stops orderedNumbers from being counted twice when the same
            // event arrives again. For example, a count of 10 becomes 11 only once.
            if (bean.artid == event.artid && bean.artIsOrdered != 1) {
                bean.artIsOrdered = 1;
                bean.orderedNumbers++;
            }
        }
        // Setting the same list again makes the adapter redraw the changed rows.
        adapter.setItems(artList);
    }
}
