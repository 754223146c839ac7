/*
 * Shows a paged list of the user's lives, filtered by a status argument, and opens
 * LiveDetailActivity for a tapped item. ListPager drives the paging and calls requestPage with a
 * page number, which sends getMyLives. The network callback hands the parsed page back through
 * pageLoader.onLoaded, and onDataLoaded then merges it into liveList and the adapter. liveList is
 * shared with the adapter and is read again by onItemClick.
 */
package com.evderen.toutiao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.util.CommonUtils;
import com.evderen.common.util.ListPager;
import com.evderen.common.util.LoadMode;
import com.evderen.common.util.ToastUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.adapter.LiveAdapter;
import com.evderen.toutiao.bean.LiveBean;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.result.BaseResult;
import com.evderen.toutiao.ui.LiveDetailActivity;
import com.evderen.toutiao.view.LoadingView;
import com.evderen.toutiao.view.Pull2RefreshListView;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.List;

public class LiveFragment extends BaseLoginFragment implements ListPager.LoadCallback<List<LiveBean.ListItemBean>>,
        LiveAdapter.LiveItemClickListener
{
    private Pull2RefreshListView listView;
    private LoadingView loadingView;
    ListPager<List<LiveBean.ListItemBean>> pageLoader;

    private LiveAdapter adapter;
    private RelativeLayout subscribeLayout;

    List<LiveBean.ListItemBean> liveList;
    RelativeLayout titleBar;
    int status;
    int selectedLiveId;

    RxPermissions rxPermissions;

    @Override
    public int getLayoutId()
    {
        return R.layout.ac_openclass_video_list;
    }

    @Override
    public void initViews()
    {
        activity = getActivity();
        if (activity != null)
        {
            Bundle args = getArguments();
            // status comes from the arguments, defaults to 0 when they are absent, and is sent
            // with every page request.
            status = args != null ? args.getInt("status", 0) : 0;

            titleBar = (RelativeLayout) getView().findViewById(R.id.rl_titlebar);
            titleBar.setVisibility(View.GONE);
            subscribeLayout = (RelativeLayout) getView().findViewById(R.id.rl_subscribe_data);
            loadingView = (LoadingView) getView().findViewById(R.id.loadingView);
            listView = (Pull2RefreshListView) getView().findViewById(R.id.plv_news_list);
            listView.setCanLoadMore(true);
            listView.setAutoLoadMore(true);
            listView.setOnLoadListener(new LiveFragmentLoadMoreListener(this));
            listView.setOnRefreshListener(new LiveFragmentRefreshListener(this));
            rxPermissions = new RxPermissions(activity);

            // Paging starts at page 1 with this fragment as the callback; loadFirst starts the
            // first request.
            pageLoader = new ListPager<>(1, this);
            pageLoader.loadFirst();
        }
    }

    @Override
    public void initData()
    {

    }

    @Override
    public void onNetSuccess(String url, Bundle data, NetResponseEvent event)
    {
        if (CommonUtils.isEqual(EvderenApi.myLiveListUrl, url))
        {
            LiveBean liveBean = (LiveBean) data.getSerializable("data");
            subscribeLayout.setVisibility(View.GONE);
            loadingView.hide();
            // A morePage of 1 is the only value that keeps load-more enabled.
            pageLoader.onLoaded(liveBean.list, liveBean.morePage == 1, null);
        }
    }

    @Override
    public void onNetFailure(String url, Bundle data, NetResponseEvent event)
    {
        if (CommonUtils.isEqual(EvderenApi.myLiveListUrl, url))
        {
            ToastUtils.show(context, event.desc);
            // A failure is still reported to the pager, with a null list, so the refresh and load
            // indicators can end.
            pageLoader.onLoaded(null, true, null);
        }
        else if (CommonUtils.isEqual(EvderenApi.liveDetailsUrl, url))
        {
            ToastUtils.show(context, event.desc);
        }
    }

    @Override
    public void requestPage(int page, LoadMode loadModed)
    {
        sendRequest(EvderenApi.getMyLives(this, context, page, status));
    }

    @Override
    public void onDataLoaded(List<LiveBean.ListItemBean> list, boolean hasValue, LoadMode loadMode, Object o)
    {
        // A failed load (null list) only ends the indicators.
        if (list == null)
        {
            listView.onRefreshComplete();
            listView.onLoadComplete();
            return;
        }
        // Any load other than LOAD_MORE empties the current list in place, so the branch below
        // rebuilds the adapter. Example: a refresh with 20 items clears the old list, its size is
        // 0, and the 20 items become liveList with a new adapter. A following load-more of 20
        // appends to make 40.
        if (LoadMode.LOAD_MORE != loadMode)
        {
            if (liveList != null)
                liveList.removeAll(liveList);
        }
        if (liveList == null || liveList.size() == 0)
        {
            // liveList becomes the list passed in, not a copy.
            liveList = list;
            listView.setSelection(0);
            adapter = new LiveAdapter(context, liveList, 1, activity);
            listView.setAdapter(adapter);
            adapter.streamingListener = new LiveStartStreamingListener(this);
        }
        else
        {
            liveList.addAll(list);
            adapter.setData(liveList);
            listView.onLoadComplete();
        }
        if (hasValue)
        {
            listView.setCanLoadMore(true);
        }
        else
        {
            listView.setCanLoadMore(false);
        }
        adapter.itemClickListener = this;
        listView.onRefreshComplete();
    }

    @Override
    public void onItemClick(int position)
    {
        // position indexes liveList directly, so it must match the adapter's row order.
        selectedLiveId = liveList.get(position).id;
        Intent intent = new Intent(activity, LiveDetailActivity.class);
        intent.putExtra("liveId", selectedLiveId);
        startActivity(intent);
    }
}
