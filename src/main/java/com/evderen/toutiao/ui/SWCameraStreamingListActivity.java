/*
 * Shows a paged list of lives with pull-to-refresh and load-more, and opens LiveDetailActivity for
 * a tapped item. The ListPager calls requestPage, which sends the list request. onNetSuccess and
 * onNetFailure pass the outcome to the pager's onLoaded, and the pager delivers it to
 * onDataLoaded, which updates liveItems and the adapter. onItemClick indexes into liveItems, so
 * that list must match what the adapter shows.
 */
package com.evderen.toutiao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.util.CommonUtils;
import com.evderen.common.util.ListPager;
import com.evderen.common.util.LoadMode;
import com.evderen.toutiao.R;
import com.evderen.toutiao.adapter.LiveAdapter;
import com.evderen.toutiao.bean.LiveBean;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.ui.base.BaseActivity;
import com.evderen.toutiao.view.MyTextView;
import com.evderen.toutiao.view.Pull2RefreshListView;

import java.util.List;

public class SWCameraStreamingListActivity extends BaseActivity implements
        ListPager.LoadCallback<List<LiveBean.ListItemBean>>, LiveAdapter.LiveItemClickListener {

	ImageView backButton;
	MyTextView titleView;
    Pull2RefreshListView listView;
	RelativeLayout emptyLayout;

	LiveAdapter adapter;
    ListPager pageLoader;
    List<LiveBean.ListItemBean> liveItems;
	/**
	 * The id of the last tapped item, sent to the detail screen as the "liveId" extra.
	 */
	int selectedLiveId;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_openclass_video_list);

		emptyLayout = (RelativeLayout) findViewById(R.id.rl_subscribe_data);
		backButton = (ImageView) findViewById(R.id.btn_back);
		titleView = (MyTextView) findViewById(R.id.tv_title);

		listView = (Pull2RefreshListView) findViewById(R.id.plv_news_list);
		listView.setVisibility(View.VISIBLE);
        listView.setCanLoadMore(true);
        listView.setAutoLoadMore(true);
        listView.setCanRefresh(true);
        listView.setOnLoadListener(new LoadMoreListener(this));
        listView.setOnRefreshListener(new RefreshListener(this));

		titleView.setText(getString(R.string.live_list));

		backButton.setOnClickListener(new BackClickListener(this));

        // liveItems is still null here. The adapter receives the real list through setItems when
        // the first page arrives.
        adapter = new LiveAdapter(context, liveItems, this);
        listView.setAdapter(adapter);
		adapter.itemClickListener = this;
		pageLoader = new ListPager<>(1, this);
		// Loading starts at page 1. In INIT mode, requestPage shows the loading dialog and
		// onDataLoaded hides it.
		pageLoader.loadFirst();
	}

    @Override
    public final void onNetSuccess(String url, Bundle bundle,
                                  NetResponseEvent event) {
        if (CommonUtils.isEqual(EvderenApi.liveListUrl, url)) {
            LiveBean bean =(LiveBean) bundle
                    .getSerializable("data");
            // A morePage of 1 means more pages exist. Any other value turns load-more off.
            pageLoader.onLoaded(bean.list, bean.morePage == 1, null);
        }
    }

    @Override
    public final void onNetFailure(String url, Bundle bundle,
                                 NetResponseEvent event) {
        if (CommonUtils.isEqual(EvderenApi.liveListUrl, url)) {
            // A failure passes null items with hasMorePage true, so a failed load-more keeps
            // loading enabled for a retry.
            pageLoader.onLoaded(null, true, null);
        } else if (CommonUtils.isEqual(EvderenApi.liveDetailsUrl, url)) {
			// Detail failures go to the base class handling. Other failures are ignored.
			super.onNetFailure(url, bundle, event);
		}
    }

    @Override
    public final void onItemClick(int position) {
        // The position indexes liveItems directly, so it relies on the adapter showing that same
        // list in the same order.
        selectedLiveId = liveItems.get(position).id;
        Intent intent = new Intent(this, LiveDetailActivity.class);
        intent.putExtra("liveId", selectedLiveId);
        startActivity(intent);
    }

    @Override
    public final void requestPage(int page, LoadMode mode) {
        // Only INIT shows the loading dialog. Refresh and load-more rely on the list's own
        // indicators, which onDataLoaded completes.
        if (LoadMode.INIT == mode) {
            showLoading();
        }
        sendRequest(EvderenApi.getLiveList(this, context, page));
    }

    @Override
    public final void onDataLoaded(List<LiveBean.ListItemBean> newItems, boolean hasMorePage, LoadMode mode, Object container) {
        if (LoadMode.INIT == mode) {
            hideLoading();
        }
        if (LoadMode.PULL_REFRESH == mode) {
            listView.onRefreshComplete();
        }
        if (LoadMode.LOAD_MORE == mode) {
            listView.onLoadComplete();
        }

        // An empty or null load-more page while items are shown keeps the items, and loading more
        // follows hasMorePage, so a failure can be retried. Any other empty or null page shows the
        // empty layout. Both return before the items change.
        if (newItems == null || newItems.size() == 0) {
            if (LoadMode.LOAD_MORE == mode && liveItems != null && liveItems.size() > 0) {
                listView.setCanLoadMore(hasMorePage);
                return;
            }
			emptyLayout.setVisibility(View.VISIBLE);
			return;
		}

        emptyLayout.setVisibility(View.GONE);
        // INIT and PULL_REFRESH replace the list, as does LOAD_MORE when no list is held yet.
        // Otherwise LOAD_MORE appends to the list object the adapter already holds.
        if (LoadMode.LOAD_MORE != mode || liveItems == null) {
            liveItems = newItems;
            adapter.setItems(liveItems);
        } else {
            liveItems.addAll(newItems);
            adapter.notifyDataSetChanged();
        }
        if (hasMorePage) {
            listView.setCanLoadMore(true);
        } else {
			listView.setCanLoadMore(false);
		}
	}
}
