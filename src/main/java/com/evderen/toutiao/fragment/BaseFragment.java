/*
 * Shared lifecycle for fragments. onAttach stores the context and activity, onCreate registers
 * with EventBus and onDestroy unregisters, and onActivityCreated finds emptyView before running
 * initViews and then initData. lazyLoad runs at most once, from whichever of onActivityCreated or
 * setUserVisibleHint first sees both a ready view and a visible hint. Responses arrive as
 * NetResponseEvent on the main thread and are filtered by request tag before they reach
 * onNetSuccess or onNetFailure.
 */
package com.evderen.toutiao.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.util.ToastUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.event.NetResponseEvent;
import com.trello.rxlifecycle.components.support.RxFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import okhttp3.Call;

/**
 * Fragment 基类：加载 getLayoutId() 布局，依次调用 initViews、initData，首次可见时调用 lazyLoad；
 * 发送请求并把发给本页面的结果交给 onNetSuccess / onNetFailure，注册 EventBus
 */
public abstract class BaseFragment extends RxFragment {

    protected Activity activity;
    protected Context context;
    /** 布局中 id 为 emptyView 的视图（没有则为 null） */
    protected View emptyView;
    /**
     * viewReady turns true only after initViews and initData. lazyLoaded stays true once set, so
     * lazyLoad never runs twice or before the views exist.
     */
    private boolean viewReady, lazyLoaded;

    public abstract int getLayoutId();

    public void initViews() {
    }

    public void initData() {
    }

    /** 第一次对用户可见时调用一次 */
    public void lazyLoad() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so events still arrive between onDestroyView and
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findViewById returns null when the layout has no emptyView, so subclasses check it
        // before use.
        emptyView = getView().findViewById(R.id.emptyView);
        initViews();
        initData();
        viewReady = true;
        // Covers a page that was already marked visible before its view was ready.
        tryLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can change before the view exists, in which case tryLazyLoad waits for
        // onActivityCreated.
        tryLazyLoad();
    }

    private void tryLazyLoad() {
        // For example, a page whose hint turns true early loads when onActivityCreated sets
        // viewReady, while a page created hidden loads when its hint later turns true.
        if (viewReady && !lazyLoaded && getUserVisibleHint()) {
            lazyLoaded = true;
            lazyLoad();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 请求由 ArtHttpClient 发出，结果经 onNetSuccess / onNetFailure 回到本页面；页面销毁后不再接收。
     * 不在销毁时取消，离开页面前发出的保存等请求仍会到达服务器
     */
    public void sendRequest(Call call) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetResponseEvent(NetResponseEvent event) {
        // Every registered fragment receives every response, so the tag check keeps out other
        // pages' results. isAdded drops results that arrive after the fragment is detached.
        if (!EvderenApi.requestTag(this).equals(event.requestTag) || !isAdded()) {
            return;
        }
        if (event.isSuccess) {
            onNetSuccess(event.url, event.data, event);
        } else {
            onNetFailure(event.url, event.data, event);
        }
    }

    public void onNetSuccess(String url, Bundle data, NetResponseEvent event) {
    }

    /** 提示服务器的说明，网络出错时提示 event.desc */
    public void onNetFailure(String url, Bundle data, NetResponseEvent event) {
        ToastUtils.show(context, event.result != null ? event.result.getMsg() : event.desc);
    }
}
