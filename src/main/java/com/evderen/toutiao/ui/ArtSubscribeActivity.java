/*
 * Shows the user's booked lectures as a paged pull-to-refresh list driven by a ListPager.
 * requestPage sends the list request, onNetSuccess hands each returned page back to the pager, and
 * onDataLoaded merges it into artList, which the adapter shares. A successful booking request
 * posts a SubscribeEvent. Its handler marks the lecture as booked and raises its count, using
 * pendingPosition when orderPending is set and otherwise matching by artid. A login change reloads
 * the list through the pager.
 */
package com.evderen.toutiao.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.util.CommonUtils;
import com.evderen.common.util.ListPager;
import com.evderen.common.util.LoadMode;
import com.evderen.common.util.ToastUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.adapter.ArtClassAdapter;
import com.evderen.toutiao.bean.ArtSubscribeResult;
import com.evderen.toutiao.event.LoginStateChangeEvent;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.event.SubscribeEvent;
import com.evderen.toutiao.result.BaseResult;
import com.evderen.toutiao.ui.base.BaseActivity;
import com.evderen.toutiao.view.LoadingView;
import com.evderen.toutiao.view.Pull2RefreshListView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description 已预约讲座列表
 */
public class ArtSubscribeActivity extends BaseActivity implements View.OnClickListener, ListPager.LoadCallback<List<ArtSubscribeResult.ArtListBean>> {


    private ImageView backButton;
    private Pull2RefreshListView subscribeList;
    /**
     * Null until the first page arrives. From then on the same list object is the adapter's data:
     * it is emptied in place on a refresh and appended to on load more.
     */
    private List<ArtSubscribeResult.ArtListBean> artList;
    /**
     * Built once, when the first page is delivered, and reused for every later page.
     */
    private ArtClassAdapter adapter;
    /***
     * 用于标识是否有待更新状态的预约操作
     */
    boolean orderPending;
    /***
     * 用于保存待更新状态的讲座在列表中的位置
     */
    int pendingPosition = -1;
    /***
     * 用于保存预约操作的artid
     */
    int subscribedArtId;

    private LoadingView loadingView;
    private RelativeLayout dataLayout;
    /**
     * Supplies the page number and load mode that requestPage receives.
     */
    ListPager<List<ArtSubscribeResult.ArtListBean>> loader;


    /**
     * Views are looked up and the load-more listener is set before the pager is created and
     * started, because its callbacks use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_art_subscribe);
        dataLayout = (RelativeLayout) findViewById(R.id.rl_subscribe_data);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        subscribeList = (Pull2RefreshListView) findViewById(R.id.pull_art_subscribe_list);
        backButton = (ImageView) findViewById(R.id.iv_art_subscribe_back);
        backButton.setOnClickListener(this);

        subscribeList.setCanLoadMore(true);
        subscribeList.setAutoLoadMore(true);
        subscribeList.setOnLoadListener(new ArtSubscribeLoadMoreListener(this));

        // The pager calls back into requestPage and onDataLoaded through the LoadCallback this
        // activity implements. The first argument 1 is passed as given.
        loader = new ListPager<>(1, this);
        //加载数据
        loader.loadFirst();
    }

    @Override
    public final void onNetSuccess(String api, Bundle bundle, NetResponseEvent event) {
        // Responses are routed by their API string, since the list request and the booking request
        // share these two callbacks.
        if (CommonUtils.isEqual(EvderenApi.artListUrl, api)) {
            // A successful list load hides dataLayout, which onNetFailure shows when a list load
            // fails.
            dataLayout.setVisibility(View.GONE);
            loadingView.hide();
            ArtSubscribeResult subscribeResult = (ArtSubscribeResult) bundle.getSerializable("data");
            // A morePage value of 1 is read as another page existing. The extra argument is null,
            // and onDataLoaded does not read it.
            loader.onLoaded(subscribeResult.artList, subscribeResult.morePage == 1, null);
        } else if (CommonUtils.isEqual(EvderenApi.artOrderAddUrl, api)) {
            hideLoading();
            BaseResult result = event.result;
            ToastUtils.show(context, result.getMsg());

            // The event carries subscribedArtId, so this activity's SubscribeEvent handler and any
            // other subscriber on the default bus can update their rows.
            SubscribeEvent subscribeEvent = new SubscribeEvent();
            subscribeEvent.artid = subscribedArtId;
            EventBus.getDefault().post(subscribeEvent);
        }
    }

    @Override
    public final void onNetFailure(String api, Bundle bundle, NetResponseEvent event) {
        if (CommonUtils.isEqual(EvderenApi.artListUrl, api)) {
            dataLayout.setVisibility(View.VISIBLE);
            loadingView.hide();
            hideLoading();
        } else if (CommonUtils.isEqual(EvderenApi.artOrderAddUrl, api)) {
            // A failed booking only shows the server message. No event is posted, so the list
            // keeps its old state.
            hideLoading();
            BaseResult result = event.result;
            ToastUtils.show(context, result.getMsg());
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The back button is the only view this listener is attached to here.
        if (v.getId() == R.id.iv_art_subscribe_back) {
            finish();
        }
    }

    /***
     * 预约操作完成后刷新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SubscribeEvent event) {
        // The pending path updates one known row. It then clears the flag and resets the position
        // to -1, so a later event without a pending booking falls through to the artid search.
        if (orderPending) {
            //更新待预约讲座的状态
            artList.get(pendingPosition).artIsOrdered = 1;
            artList.get(pendingPosition).orderedNumbers += 1;
            //将预约标志置为false
            orderPending = false;
            pendingPosition = -1;

        } else {
            //在列表数据中找到预约的讲座更新状态和预约数量
            for (int index = 0; index < artList.size(); index++) {
                // The loop does not stop at the first match, so every row with that artid is
                // updated. For example, a row with orderedNumbers 10 becomes 11, with artIsOrdered
                // set to 1. If no row matches, the list is left unchanged.
                if (artList.get(index).artid == event.artid) {
                    artList.get(index).artIsOrdered = 1;
                    artList.get(index).orderedNumbers += 1;
                }
            }
        }
        //更新列表显示
        adapter.setItems(artList);
    }
    @Override
    public void finish() {
        super.finish();
        // Replaces the exit transition with a slide out to the right. The back button reaches this
        // through finish as well.
        overridePendingTransition(R.anim.no_anim, R.anim.push_right_out);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateChangeEvent event) {
        // Reloading through the pager fetches the list again under the new login state.
        loader.reload();
    }
    @Override
    public final void requestPage(int newPage, LoadMode mode) {
        // Only the initial load shows the blocking loading view. Pull-to-refresh and load-more
        // requests rely on the list's own indicators.
        if (LoadMode.INIT == mode) {
            showLoading();
        }
        // The last argument is passed as an empty string.
        sendRequest(EvderenApi.getSubscribedArticles(this, context, newPage, ""));
    }

    @Override
    public final void onDataLoaded(List<ArtSubscribeResult.ArtListBean> list, boolean hasNextPage, LoadMode mode, Object extra) {
        // Hides the loading view that requestPage showed for the same INIT mode.
        if (LoadMode.INIT == mode) {
            hideLoading();
        }
        //刷新的时候先清空列表数据
        if (LoadMode.LOAD_MORE != mode && artList != null) {
            // removeAll with the list itself as the argument empties it in place, so the adapter
            // that shares this list sees the refresh without a new list being created.
            artList.removeAll(artList);
        }
        // On the first page the delivered list becomes artList, the view scrolls to the top and
        // the adapter is built around it. Later pages are appended, and the load-more footer is
        // closed with onLoadComplete.
        if (artList == null) {
            artList = list;
            subscribeList.setSelection(0);
            adapter = new ArtClassAdapter(this, artList);
            subscribeList.setAdapter(adapter);
        } else {
            artList.addAll(list);
            adapter.setItems(artList);
            subscribeList.onLoadComplete();
        }
        //设置是否可以加载更多
        if (hasNextPage) {
            // hasNextPage switches load more on or off, so auto-loading stops after the last page.
            subscribeList.setCanLoadMore(true);
        } else {
            subscribeList.setCanLoadMore(false);
        }
        //设置adapter的回调
        adapter.subscribeListener = new ArtSubscribeLoadCallback(this);
    }
}
