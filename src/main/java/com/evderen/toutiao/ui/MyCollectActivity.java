/*
 * Lists the user's saved items with pull-to-refresh and load-more, reloading page 1 on every
 * resume, and deletes items after confirmation. Each request goes through getMyCollects with
 * pageIndex. onNetSuccess replaces collectList on page 1 or appends to it on later pages, then
 * hands it to CollectAdapter, which reports delete and live clicks back through
 * onDeleteClickListener. A deletion removes the item locally right after sending removeCollect,
 * and the delete reply only redraws the list and shows the empty view when nothing is left.
 */
package com.evderen.toutiao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.util.CommonUtils;
import com.evderen.common.util.ToastUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.adapter.CollectAdapter;
import com.evderen.toutiao.adapter.CollectAdapter.onDeleteClickListener;
import com.evderen.toutiao.adapter.wrapper.AdapterWrapper;
import com.evderen.toutiao.adapter.wrapper.LoadMoreAdapter;
import com.evderen.toutiao.bean.MyCollectListItemBean;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.result.MyCollectListResult;
import com.evderen.toutiao.ui.base.BaseActivity;
import com.evderen.toutiao.view.ConfirmDialog;
import com.evderen.toutiao.view.Pull2RefreshListView;
import com.evderen.toutiao.view.Pull2RefreshListView.OnLoadListener;
import com.evderen.toutiao.view.Pull2RefreshListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MyCollectActivity extends BaseActivity implements
		onDeleteClickListener {
	Pull2RefreshListView listView;
	/**
	 * One list instance kept for the screen's life. It is cleared and refilled rather than
	 * replaced, and passed to the adapter on every update.
	 */
	protected List<MyCollectListItemBean> collectList = new ArrayList<MyCollectListItemBean>();
	private CollectAdapter collectAdapter;
	protected int totalPages;
	protected int pageIndex = 1;
	/**
	 * Total count from a first-page reply, passed to the list view through setCount.
	 */
	protected int collectCount;
	private ImageView backButton;
	ConfirmDialog deleteDialog;
	int liveId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_my_collect);
		backButton = (ImageView) findViewById(R.id.btn_back);
		listView = (Pull2RefreshListView) findViewById(R.id.plv_news_list);
		// Created with no data. Its first setData happens when the first page arrives.
		collectAdapter = new CollectAdapter(this, null, pageIndex);
		collectAdapter.deleteClickListener = this;
		AdapterWrapper adapterWrapper = new AdapterWrapper(
				collectAdapter, null);
		LoadMoreAdapter mAdapter = new LoadMoreAdapter(adapterWrapper);
		mAdapter.attachTo(listView);
		listView.setAdapter(mAdapter);
		listView.setAdapter(collectAdapter);
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
				overridePendingTransition(R.anim.no_anim, R.anim.push_bottom_out);
			}
		});
		listView.setCanLoadMore(true);
		listView.setAutoLoadMore(true);
		listView.setMoveToFirstItemAfterRefresh(true);
		listView.setOnLoadListener(new OnLoadListener() {
			@Override
			public void onLoad() {
				pageIndex++;
				sendRequest(EvderenApi.getMyCollects(MyCollectActivity.this,
						MyCollectActivity.this, pageIndex));
			}

		});

		listView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				pageIndex = 1;
				sendRequest(EvderenApi.getMyCollects(MyCollectActivity.this,
						MyCollectActivity.this, pageIndex));
			}

		});

	}

	/**
	 * The screen's first request is made here rather than in onCreate. It repeats on every return,
	 * reloading from page 1.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		pageIndex = 1;
		sendRequest(EvderenApi.getMyCollects(MyCollectActivity.this,
				MyCollectActivity.this, pageIndex));
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public final void onNetSuccess(String url, Bundle resultBundle,
			NetResponseEvent event) {
		if (CommonUtils.isEqual(
				EvderenApi.collectListUrl, url)) {
			MyCollectListResult collectListResult = (MyCollectListResult) resultBundle
					.getSerializable("data");
			// A null result, a null list and an empty list all count as no data.
			if (collectListResult != null
					&& collectListResult.getNewslist() != null
					&& collectListResult.getNewslist().size() > 0) {
				emptyView.setVisibility(View.GONE);
				// Page 1 resets totalPages, the count and the list before adding the new items.
				if (pageIndex == 1) {
					collectList.clear();
					totalPages = collectListResult.getMorePage();
					collectCount = collectListResult.getCount();
					listView.setCount(collectCount);
					if (collectListResult.getNewslist() != null) {
						List<MyCollectListItemBean> list = collectListResult
								.getNewslist();
						collectList.addAll(list);
					}
					// The adapter receives this activity, the list and the page index on each
					// first page.
					collectAdapter.activity = this;
					collectAdapter.setData(collectList, pageIndex);
					collectAdapter.pageIndex = pageIndex;
					collectAdapter.notifyDataSetChanged();
					listView.onRefreshComplete();
				} else {
					totalPages = collectListResult.getMorePage();
					collectList.addAll(collectListResult.getNewslist());
					collectAdapter.setData(collectList, pageIndex);
					collectAdapter.pageIndex = pageIndex;
					collectAdapter.notifyDataSetChanged();
					listView.onLoadComplete();
				}

				// A morePage value of exactly 1 keeps load-more enabled, and any other value turns
				// it off.
				if (totalPages == 1) {
					listView.setCanLoadMore(true);
				} else {
					listView.setCanLoadMore(false);
				}
			} else {
				// An empty first page ends the refresh, shows the empty view and toasts the
				// server's msg when a result exists. In both branches further loading and
				// auto-load are switched off.
				if (pageIndex == 1) {
					listView.onRefreshComplete();
					emptyView.setVisibility(View.VISIBLE);
					if (collectListResult != null) {
						ToastUtils.show(this, collectListResult.getMsg());
					}
				} else {
					listView.onLoadComplete();
					emptyView.setVisibility(View.GONE);
				}
				listView.setCanLoadMore(false);
				listView.setAutoLoadMore(false);
			}
		} else if (CommonUtils.isEqual(
				EvderenApi.collectDeleteUrl, url)) {
			// The item was already removed from collectList when the delete was confirmed, so this
			// reply only redraws the list and checks whether it is now empty.
			collectAdapter.setData(collectList, pageIndex);
			collectAdapter.notifyDataSetChanged();
			if (collectList.size() == 0) {
				emptyView.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	public final void onNetFailure(String url, Bundle resultBundle,
			NetResponseEvent event) {
		super.onNetFailure(url, resultBundle, event);

		if (CommonUtils.isEqual(
				EvderenApi.collectListUrl, url)) {
			// A failed first page empties the list and shows the empty view. A failed later page
			// only ends the loading state and keeps the items already shown.
			if (pageIndex == 1) {
				if (collectList != null)
					collectList.clear();
				collectAdapter.setData(collectList, pageIndex);
				collectAdapter.notifyDataSetChanged();
				listView.onRefreshComplete();
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
				listView.onLoadComplete();
			}
			listView.setCanLoadMore(false);
			listView.setAutoLoadMore(false);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with the slide-out animation; other keys get default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.no_anim, R.anim.push_bottom_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final void onDeleteClick(View view, final int position) {
		switch (view.getId()) {
		case R.id.tv_collect_delete:
			deleteDialog = new ConfirmDialog(
					MyCollectActivity.this, "是否确认删除", "取消",
					"确定", new ConfirmDialog.ConfirmClick() {
						@Override
						public void onClick(ConfirmDialog dialog, boolean isconfirm) {
							// position indexes collectList, which the adapter shows, so the item
							// is read before it is removed. If get_id does not parse as an int,
							// parseInt throws before the request is sent or the item removed.
							if (isconfirm) {
								MyCollectListItemBean myCollectListItemBean = collectList
										.get(position);
								sendRequest(EvderenApi.removeCollect(
										MyCollectActivity.this,
										MyCollectActivity.this,
										Integer.parseInt(myCollectListItemBean
												.get_id()), myCollectListItemBean.getType()));

								// Removed locally without waiting for the reply. The delete reply
								// in onNetSuccess then refreshes the adapter.
								collectList.remove(position);
							}
							// The dialog is dismissed for both confirm and cancel.
							deleteDialog.dismiss();
						}
					});
			deleteDialog.show();
			break;
		default:
			break;
		}
	}

	@Override
	public final void onLiveClick(int liveId) {
		// Opens the live detail screen for the clicked id and also keeps that id in the liveId
		// field.
		this.liveId = liveId;
		Intent intent = new Intent(this, LiveDetailActivity.class);
		intent.putExtra("liveId", liveId);
		startActivity(intent);
	}

}
