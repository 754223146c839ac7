/*
 * Shows the user's push-message history in a pull-to-refresh list, one server page per request.
 * Refresh resets pageIndex to 1 and load-more increments it, and both then call loadMessages.
 * onNetSuccess uses pageIndex to either replace the list with the first page or append a later
 * one, and it toggles between the list and the empty view.
 */
package com.evderen.toutiao.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.util.CommonUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.adapter.MessageAdapter;
import com.evderen.toutiao.bean.PushMsgListItemBean;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.result.MessageListResult;
import com.evderen.toutiao.ui.base.BaseActivity;
import com.evderen.common.util.ToastUtils;
import com.evderen.toutiao.view.Pull2RefreshListView;
import com.evderen.toutiao.view.Pull2RefreshListView.OnLoadListener;
import com.evderen.toutiao.view.Pull2RefreshListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity {
	Pull2RefreshListView listView;
	private MessageAdapter messageAdapter;
	List<PushMsgListItemBean> pushMsgList;
	protected int totalPages;
	/**
	 * One-based page of the latest request. onNetSuccess reads it to choose between replacing and
	 * appending.
	 */
	protected int pageIndex = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_message_list);
		listView = (Pull2RefreshListView) findViewById(R.id.plv_list);
		pushMsgList = new ArrayList<PushMsgListItemBean>();
		messageAdapter = new MessageAdapter(this, pushMsgList);
		listView.setAdapter(messageAdapter);
		pageIndex = 1;
		listView.setCanLoadMore(true);
		listView.setAutoLoadMore(true);
		listView.setMoveToFirstItemAfterRefresh(true);
		listView.setCanRefresh(true);
		ImageView backButton = (ImageView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.no_anim, R.anim.push_down_out);
			}
		});
		listView.setOnLoadListener(new OnLoadListener() {
			@Override
			public void onLoad() {
				pageIndex++;
				loadMessages();

			}
		});
		listView.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				pageIndex = 1;
				loadMessages();
			}
		});
		listView.setOnItemClickListener(new MessageItemClickListener(this));

		loadMessages();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 读取当前页的消息
	 */
	protected final void loadMessages() {
		// The reply arrives in onNetSuccess, which decides between replace and append from
		// pageIndex.
		sendRequest(EvderenApi.getPushHistory(this, this,
				pageIndex));
	}

	@Override
	public final void onNetSuccess(String url, Bundle resultBundle,
			NetResponseEvent event) {

		if (CommonUtils.isEqual(EvderenApi.pushHistoryUrl, url)) {
			MessageListResult messageListResult = (MessageListResult) resultBundle
					.getSerializable("data");
			// A null result, a null list and an empty list all count as no data.
			if (messageListResult != null
					&& messageListResult.getDatalist() != null
					&& messageListResult.getDatalist().size() > 0) {
				emptyView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				if (pageIndex == 1) {
					// On page 1 the old list is cleared and the field then points at the reply's
					// own list. Later pages append to that list, which the adapter shares through
					// dataList.
					pushMsgList.clear();
					if (messageListResult != null) {
						totalPages = messageListResult.getMorePage();
						pushMsgList = messageListResult
								.getDatalist();
						messageAdapter.dataList = pushMsgList;
						messageAdapter.notifyDataSetChanged();
						listView.onRefreshComplete();
					}
				} else {
					totalPages = messageListResult.getMorePage();
					pushMsgList.addAll(messageListResult
							.getDatalist());
					messageAdapter.dataList = pushMsgList;
					messageAdapter.notifyDataSetChanged();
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
				// An empty first page clears the shown items, toasts no-data and shows the empty
				// view. An empty later page toasts no-more-data and only ends the loading state.
				if (pageIndex == 1) {
					if (pushMsgList != null && pushMsgList.size() > 0) {
						pushMsgList.clear();
						messageAdapter.dataList = pushMsgList;
						messageAdapter.notifyDataSetChanged();
					}
					ToastUtils.show(this, R.string.tip_nodata);
					emptyView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				} else {
					ToastUtils.show(this,
							R.string.tip_nomoredata);
					listView.onLoadComplete();
					emptyView.setVisibility(View.GONE);
				}
				// After an empty reply, load-more stays off until a later reply turns it back on.
				listView.setCanLoadMore(false);
				listView.setAutoLoadMore(true);
			}
		}
	}

	@Override
	public final void onNetFailure(String url, Bundle resultBundle,
			NetResponseEvent event) {

	}

}
