/*
 * Shows a paged list of past topics and opens the chosen one in TopicActivity. onCreate wires
 * pull-to-refresh and load-more to loadTopics, with pageIndex reset to 1 or incremented, and then
 * requests the first page. onNetSuccess replaces the list for page 1 or appends later pages, and
 * lets the server's morePage flag switch load-more on or off. Both row taps and topic taps open
 * TopicActivity, unless the topic is the one this screen was opened from.
 */
package com.evderen.toutiao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.util.CommonUtils;
import com.evderen.common.util.ToastUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.adapter.TopicHistoryAdapter;
import com.evderen.toutiao.bean.TopicHistoryResult;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.listener.NetResponseListener;
import com.evderen.toutiao.ui.base.BaseActivity;
import com.evderen.toutiao.view.LoadingView;
import com.evderen.toutiao.view.Pull2RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class TopicHistoryActivity extends BaseActivity implements TopicHistoryAdapter.TopicClickListener,
		NetResponseListener {

	private Pull2RefreshListView listView;
	private LoadingView loadingView;
	ImageView backButton;

	TopicHistoryAdapter topicAdapter;

	List<TopicHistoryResult.TopicListBean> topics;

	/**
	 * The topic that opened this screen, or -1 when the extra is missing; tapping it again does
	 * not start a new screen.
	 */
	int currentTopicId;
	int pageIndex = 1;
	/**
	 * The last morePage value from the server; 1 keeps load-more enabled.
	 */
	int morePage = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_topic_history);

		currentTopicId = getIntent().getIntExtra("topicId", -1);

		listView = (Pull2RefreshListView) findViewById(R.id.pull_art_subscribe_list);
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		backButton = (ImageView) findViewById(R.id.iv_art_subscribe_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				finish();
				// Finishes with no enter animation and a slide-out to the right.
				overridePendingTransition( 0, R.anim.push_right_out);
			}
		});

		if (topics == null) {

			topics = new ArrayList<>();
		}
		topicAdapter = new TopicHistoryAdapter(this, topics);
		listView.setAdapter(topicAdapter);

		pageIndex = 1;

		listView.setOnRefreshListener(new Pull2RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				pageIndex = 1;
				loadTopics();
			}
		});

		// Unlike refresh, load-more is wired up from the start. Whether it can fire is set by
		// setCanLoadMore after each response.
		listView.setOnLoadListener(new Pull2RefreshListView.OnLoadListener() {
			@Override
			public void onLoad() {
				pageIndex++;
				loadTopics();
			}
		});

		loadTopics();
	}

	final void loadTopics() {
		this.sendRequest(EvderenApi.getTopicHistory(this, this, pageIndex));
	}

	@Override
	public final void onItemClick(View view, int position) {

		// The row and topic callbacks do the same thing: they open the tapped topic with
		// isComingHistoryList set to 0.
		int topicId = topics.get(position).topicid;

		if (currentTopicId != topicId) {
			Intent intent = new Intent(TopicHistoryActivity.this, TopicActivity.class);
			intent.putExtra("topicId", topicId);
			intent.putExtra("isComingHistoryList",0);
			startActivity(intent);
		}
	}

	@Override
	public final void onTopicClick(int position) {

		int topicId;

		topicId = topics.get(position).topicid;

		if (currentTopicId != topicId) {
			Intent intent = new Intent(TopicHistoryActivity.this, TopicActivity.class);
			intent.putExtra("topicId", topicId);
			intent.putExtra("isComingHistoryList",0);
			startActivity(intent);
		}
	}


	@Override
	public final void onNetSuccess(String method, Bundle arguments, NetResponseEvent event) {
		// Any success hides the loading view and the empty view, before the request kind is
		// checked.
		loadingView.hide();
		emptyView.setVisibility(View.GONE);
		if (CommonUtils.isEqual(EvderenApi.topicListUrl, method)) {
			TopicHistoryResult result = (TopicHistoryResult) arguments.getSerializable("data");
			if (result != null) {
				// morePage is taken from the result even when the list is empty, and it then
				// decides the load-more state below.
				morePage = result.morePage;
				if(result!=null && result.topicList!=null && result.topicList.size()>0){
					if (pageIndex == 1) {

						if (topics != null) {
							topics.clear();
						}
						// Page 1 replaces the list with the server's object; later pages append to
						// it. Both paths reassign the adapter's list and both click listeners.
						topics = result.topicList;
						topicAdapter.topics = topics;
						topicAdapter.commentListener = this;
						topicAdapter.notifyDataSetChanged();
						topicAdapter.topicListener = this;
						listView.onRefreshComplete();
					} else {

						topics.addAll(result.topicList);
						topicAdapter.topics = topics;
						morePage = result.morePage;
						topicAdapter.commentListener = this;
						topicAdapter.notifyDataSetChanged();
						topicAdapter.topicListener = this;
						listView.onLoadComplete();
					}
				}else{

					if (pageIndex == 1) {
						listView.onRefreshComplete();
						// An empty first page shows the server's message as a toast and shows the
						// empty view.
						ToastUtils.show(context, result.getMsg());
						emptyView.setVisibility(View.VISIBLE);
					} else {
						listView.onLoadComplete();
						emptyView.setVisibility(View.GONE);
					}
				}

				if (morePage == 1) {
					listView.setCanLoadMore(true);
					listView.setAutoLoadMore(true);
				} else {
					listView.setCanLoadMore(false);
					listView.setAutoLoadMore(false);
				}
				// The refresh is marked complete after every handled response, including a
				// load-more.
				listView.onRefreshComplete();
			}
		}
	}

	@Override
	public final void onNetFailure(String method, Bundle arguments, NetResponseEvent event) {
		loadingView.hide();

		if (CommonUtils.isEqual(EvderenApi.topicListUrl, method)) {
			// Only a failed first page shows the empty view; a later page keeps the loaded topics.
			if (pageIndex == 1) {
				emptyView.setVisibility(View.VISIBLE);
				listView.onRefreshComplete();
			} else {
				// A failed later page steps pageIndex back, so the next pull-up asks for the same
				// page again; for example, if page 3 fails, pageIndex returns to 2 and the retry
				// requests 3.
				pageIndex--;
				listView.onLoadComplete();
			}
		}
	}

}
