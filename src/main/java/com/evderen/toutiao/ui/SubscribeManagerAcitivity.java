/*
 * Lists the art accounts the user subscribes to, page by page, and lets the user open one, cancel
 * a subscription, or go add more. List loads go through loadSubscribes, and onNetSuccess and
 * onNetFailure tell list and delete responses apart by URL. Page holds the next page to fetch. It
 * advances only after a non-empty list response, and both pull-to-refresh and a SubscribeEvent
 * reset it to 1. A successful cancel posts a SubscribeEvent, whose handler here reloads the list
 * from page 1.
 */
package com.evderen.toutiao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.util.CommonUtils;
import com.evderen.common.util.ToastUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.adapter.SubscribeAdapter;
import com.evderen.toutiao.bean.SubscribeManagerResult;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.event.SubscribeEvent;
import com.evderen.toutiao.ui.base.BaseActivity;
import com.evderen.toutiao.view.Pull2RefreshListView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubscribeManagerAcitivity extends BaseActivity implements View.OnClickListener {

    /** “退出”按钮 */
    private ImageView backButton;
    /** “添加”按钮 */
    private ImageView addButton;
    /** 我的订阅列表ListView */
    Pull2RefreshListView subscribeListView;
    /** 我的订阅列表数据源 */
    ArrayList<SubscribeManagerResult.ArtListBean> artList = new ArrayList<>();
    /** 我的订阅列表adapter */
    SubscribeAdapter subscribeAdapter;
    /** 页码 */
    int page = 1;
    /** 是否有更多数据 */
    private int morePage;
    /** 无订阅时显示的布局 */
    RelativeLayout dataLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_subscribe_manager);

        //绑定View
        backButton = (ImageView) findViewById(R.id.btn_back);
        addButton = (ImageView) findViewById(R.id.btn_add);
        dataLayout = (RelativeLayout) findViewById(R.id.rl_subscribe_data);

        //监听
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);

        //适配器
        subscribeListView = (Pull2RefreshListView) findViewById(R.id.plv_my_subscribe_list);
        // Load-more starts enabled. Each list response then sets it from the server's morePage
        // flag, or turns it off when a page comes back empty.
        subscribeListView.setCanLoadMore(true);
        subscribeListView.setCanRefresh(true);
        subscribeListView.setAutoLoadMore(true);
        subscribeAdapter = new SubscribeAdapter(this, artList);
        subscribeListView.setAdapter(subscribeAdapter);

        //加载更多
        subscribeListView.setOnLoadListener(new Pull2RefreshListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Page is not incremented here because onNetSuccess already advanced it after the
                // previous page, so this asks for the next one. A failed load leaves page
                // unchanged, so the same page is requested again.
                loadSubscribes();
            }
        });
        //刷新
        subscribeListView.setOnRefreshListener(new Pull2RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadSubscribes();
            }
        });

        //列表条目按钮监听
        subscribeAdapter.subscribeListener = new SubscribeAdapter.SubscribeClickListener() {
            @Override
            public void onSubscribe(int artId) {
                // 打开艺术号主页
                Intent intent = new Intent(SubscribeManagerAcitivity.this, ArtNoDetailsActivity.class);
                // The account screen receives the id as an int extra named "artid".
                intent.putExtra("artid", artId);
                startActivity(intent);
            }
        };

        subscribeAdapter.cancelListener = new SubscribeAdapter.CancelClickListener() {
            @Override
            public void onCancel(String position, int artId) {

                // Only the id goes to the server; the list itself is refreshed after the delete
                // response, through the posted SubscribeEvent.
                sendRequest(EvderenApi.deleteArtOrder(context, context, artId));
            }
        };

        //加载数据源
        loadSubscribes();
    }

    protected final void loadSubscribes() {
        sendRequest(EvderenApi.getSubscribeManager(this, this, page));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public final void onNetSuccess(String url, Bundle params, NetResponseEvent event) {
        if (CommonUtils.isEqual(EvderenApi.artOrderListUrl, url)) {
            // The list response is cast from event.result rather than read from the params bundle.
            SubscribeManagerResult result = (SubscribeManagerResult) event.result;


            // An empty first page empties the list and shows the no-subscription layout; an empty
            // later page only ends load-more.
            subscribeListView.onRefreshComplete();
            if (result.artList.size() == 0) {
                subscribeListView.setCanLoadMore(false);
                if (page == 1) {
                    artList.clear();
                    subscribeAdapter.setArtList(artList);
                    ToastUtils.show(context, "点击右上角+订阅艺术号");
                    dataLayout.setVisibility(View.VISIBLE);
                }
            } else {
                dataLayout.setVisibility(View.GONE);
                if (page == 1) {
                    artList.clear();
                    // The field now points at the server's list, so later pages append into that
                    // list.
                    artList = result.artList;
                } else {
                    artList.addAll(result.artList);
                }
                ArrayList<SubscribeManagerResult.ArtListBean> artList = this.artList;

                subscribeAdapter.setArtList(artList);
                // Example: the first load asks for page 1 and gets 10 rows with morePage 1, so the
                // list is replaced, load-more stays on and page becomes 2 for the next onLoad.
                morePage = ((SubscribeManagerResult) event.result).morePage;
                if (morePage == 1) {
                    subscribeListView.setCanLoadMore(true);
                } else {
                    subscribeListView.setCanLoadMore(false);
                }
                //结束刷新
                subscribeListView.onRefreshComplete();
                page++;
            }

        } else if (CommonUtils.isEqual(EvderenApi.artOrderDeleteUrl, url)) {
            ToastUtils.show(this, event.result.getMsg());
            // This screen's own handler reloads the list, so the row goes
            EventBus.getDefault().post(new SubscribeEvent());
        }
    }

    @Override
    public final void onNetFailure(String url, Bundle params, NetResponseEvent event) {
        if (CommonUtils.isEqual(EvderenApi.artOrderListUrl, url)) {
            subscribeListView.onRefreshComplete();
            // Prefers the server's message and falls back to the event description when there is
            // no parsed result.
            ToastUtils.show(context, event.result != null ? event.result.getMsg() : event.desc);
        } else if (CommonUtils.isEqual(EvderenApi.artOrderDeleteUrl, url)) {
            ToastUtils.show(this, event.result != null ? event.result.getMsg() : event.desc);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                overridePendingTransition(R.anim.no_anim, R.anim.push_right_out);
                break;
            case R.id.btn_add:
                // Opens the category screen, sliding it in from the right while this screen stays
                // still.
                Intent intent = new Intent(this, ArtClassificationActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.no_anim);
                break;
        }

    }


    /** 订阅或取消订阅后从第一页重新加载 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SubscribeEvent event) {
        // Restarting from page 1 replaces the whole list, so subscriptions added or removed
        // elsewhere show up here.
        page = 1;
        loadSubscribes();
    }


    @Override
    public void finish() {
        super.finish();
        // Every call to finish, including the one from the back button, slides this screen out to
        // the right.
        overridePendingTransition(R.anim.no_anim, R.anim.push_right_out);
    }
}
