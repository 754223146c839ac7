/*
 * Lists art-class search results for the keyword from the launching intent and lets the user
 * subscribe to items. Paging goes through a ListPager that starts at page 1. This class supplies
 * the pager's callbacks: requestPage sends the article search, and onDataLoaded updates the list
 * and adapter. Each search response is handed to the pager with morePage==1 as its has-more flag.
 * A subscribe success posts a SubscribeEvent over EventBus. The SubscribeEvent handler here marks
 * the item as ordered, using selectedIndex while a subscription from this page is pending and
 * otherwise matching by artid.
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
import com.evderen.toutiao.ui.base.BaseActivity;
import com.evderen.toutiao.view.LoadingView;
import com.evderen.toutiao.view.Pull2RefreshListView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchArtClassResultActivity extends BaseActivity implements View.OnClickListener,
		ListPager.LoadCallback<List<ArtSubscribeResult.ArtListBean>>{
	
	private ImageView backButton;
	private RelativeLayout dataLayout;
	private Pull2RefreshListView listView;
	RelativeLayout titleLayout;
	int pageIndex;
	String keyword;
	private LoadingView loadingView;
	private ArtClassAdapter adapter;
	private List<ArtSubscribeResult.ArtListBean> artList;
	/**
	 * True while a subscribe request from this page awaits its outcome; cleared on failure or when
	 * the event is handled.
	 */
	boolean hasPendingSubscribe;
	ListPager<List<ArtSubscribeResult.ArtListBean>> pager;
	/**
	 * Position in artList of the item being subscribed, -1 when none; it must index artList when
	 * the subscribe response arrives.
	 */
	int selectedIndex = -1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.ac_art_subscribe);
		
		keyword = getIntent().getStringExtra("keyword");
		
		dataLayout = (RelativeLayout) findViewById(R.id.rl_subscribe_data);
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		listView = (Pull2RefreshListView) findViewById(R.id.pull_art_subscribe_list);
		// 标题栏
		backButton = (ImageView) findViewById(R.id.iv_art_subscribe_back);
		titleLayout = (RelativeLayout) findViewById(R.id.rl_art_subscribe_title);
		titleLayout.setVisibility(View.VISIBLE);

		backButton.setOnClickListener(this);
		listView.setCanLoadMore(true);
		listView.setAutoLoadMore(true);
		listView.setOnLoadListener(new ArtClassLoadMoreListener(this));
		// Pages are numbered from 1.
		pager=new ListPager<>(1,this);
		pager.loadFirst();

	}
	
	@Override
	public final void onNetSuccess(String url, Bundle params, NetResponseEvent event) {
		if (CommonUtils.isEqual(EvderenApi.artSearchUrl, url)) {
			// A response arrived, so the no-data layout is hidden until onDataLoaded finds the
			// data empty.
			dataLayout.setVisibility(View.GONE);
			loadingView.hide();
			ArtSubscribeResult result = (ArtSubscribeResult) params.getSerializable("data");
			// A morePage of 1 means another page can be requested.
			pager.onLoaded(result.artList,result.morePage==1,null);
		} else if (CommonUtils.isEqual(EvderenApi.artOrderAddUrl, url)) {
			// 订阅成功：通知各页面（本页按 selectedIndex 更新）
			ToastUtils.show(context, event.result.getMsg());
			SubscribeEvent subscribeEvent = new SubscribeEvent();
			// The event carries the artid of the item at selectedIndex, so selectedIndex must
			// still be valid here.
			subscribeEvent.artid = artList.get(selectedIndex).artid;
			EventBus.getDefault().post(subscribeEvent);
		}
	}
	
	@Override
	public final void onNetFailure(String url, Bundle params, NetResponseEvent event) {
		if (CommonUtils.isEqual(EvderenApi.artSearchUrl, url)) {
			dataLayout.setVisibility(View.VISIBLE);
			loadingView.hide();
			hideLoading();
			// The failure goes to the pager only once a list exists, as an empty page that still
			// allows load-more; a failed first load leaves artList null.
			if (artList != null) pager.onLoaded(null, true, null);
		} else if (CommonUtils.isEqual(EvderenApi.artOrderAddUrl, url)) {
			// With the flag cleared, a later SubscribeEvent is matched by artid instead of by
			// selectedIndex.
			hasPendingSubscribe = false;
			ToastUtils.show(context, event.result != null ? event.result.getMsg() : event.desc);
		}
	}
	

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.iv_art_subscribe_back:
			finish();
			break;
		default:
			break;
		}
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SubscribeEvent event) {
		// A pending subscription from this page updates only the selected item; events from
		// elsewhere update every item whose artid matches. Either path sets artIsOrdered to 1 and
		// adds one to orderedNumbers.
		if (hasPendingSubscribe){
			artList.get(selectedIndex).artIsOrdered=1;
			artList.get(selectedIndex).orderedNumbers++;
			hasPendingSubscribe=false;
			selectedIndex=-1;
		}else {
			for (int i = 0; i < artList.size(); i++) {
				if (artList.get(i).artid == event.artid) {
					artList.get(i).artIsOrdered = 1;
					artList.get(i).orderedNumbers++;
				}
			}
		}
		adapter.setItems(artList);
	}
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.no_anim, R.anim.push_right_out);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(LoginStateChangeEvent event) {
		// Any login change reloads from the first page.
		pager.loadFirst();
	}

	@Override
	public final void requestPage(int pageIndex, LoadMode mode) {
		// Only the initial load shows the loading indicator.
		if(LoadMode.INIT == mode){
			showLoading();
		}
		sendRequest(EvderenApi.searchArticles(this, this, keyword, pageIndex));
	}

	@Override
	public final void onDataLoaded(List<ArtSubscribeResult.ArtListBean> data, boolean hasMore,
			LoadMode mode, Object content) {
		if(LoadMode.INIT == mode){
			hideLoading();
		}
		// Any mode except load-more replaces the current items.
		boolean isreset = LoadMode.LOAD_MORE != mode;
		if(data == null || data.size() == 0){
			dataLayout.setVisibility(View.VISIBLE);
		}
		if(isreset && artList!=null){
			// removeAll with itself empties the list in place, keeping the same object the adapter
			// holds.
			artList.removeAll(artList);
		}
		// On the first load, the returned list itself becomes artList and an adapter is built with
		// a fixed highlight colour; later loads append into that list.
		if(artList==null) {
			artList=data;
			listView.setSelection(0);
			adapter = new ArtClassAdapter(this, artList,"c0ffff00",keyword);
			listView.setAdapter(adapter);
		}else{
			if(data != null) {
				artList.addAll(data);
			}
			adapter.setItems(artList);
			listView.onLoadComplete();
		}
		if (hasMore)
			listView.setCanLoadMore(true);
		else
			listView.setCanLoadMore(false);

		// The item listener is set again after every load.
		adapter.subscribeListener=new ArtClassItemListener(this);
	}
}
