/*
 * Shows a news search screen: a search bar preloaded with any keyword from the launching intent,
 * over a pull-to-refresh list filled page by page from the news search endpoint. search() resets
 * to page 1 and sends the request. onNetSuccess and onNetFailure act only on responses for the
 * news search URL, and use the shared page field to tell a first page (replace the list) from a
 * later page (append). The items list is shared with the adapter, so each change is followed by
 * setData and notifyDataSetChanged.
 */
package com.evderen.toutiao.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.util.CommonUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.adapter.SearchResultAdapter;
import com.evderen.toutiao.adapter.wrapper.AdapterWrapper;
import com.evderen.toutiao.adapter.wrapper.LoadMoreAdapter;
import com.evderen.toutiao.bean.SearchListItemBean;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.result.SearchResult;
import com.evderen.toutiao.ui.base.BaseActivity;
import com.evderen.toutiao.view.Pull2RefreshListView;
import com.evderen.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class SearchActivity extends BaseActivity{
	
	private Pull2RefreshListView listView;
	
	/**
	 * Backing list shared with the adapter; cleared on each first-page response and appended to on
	 * later pages.
	 */
	List<SearchListItemBean> items = new ArrayList<SearchListItemBean>();
	private ImageView backButton;
	EditText searchEdit;
	ImageView deleteButton;
	private TextView searchButton;

	/**
	 * Highlight colour for the keyword, taken from the first page of results and copied to the
	 * adapter; null until then.
	 */
	protected String keycolor;
	
	String keyword;
	
	private int pageIndex = 0;
	
	/**
	 * Server flag: 1 means another page exists and load-more stays enabled.
	 */
	private int morePage;
	
	SearchResultAdapter adapter;
	
	private LinearLayout menuLayout;

	private int count;
	
	/**
	 * Page currently requested; 1 marks a fresh search, larger values are load-more requests, and
	 * both response handlers branch on it.
	 */
	int page = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.ac_search);
		
		keyword = getIntent().getStringExtra("keyword");
		
		backButton = (ImageView) findViewById(R.id.btn_back);
		listView = (Pull2RefreshListView) findViewById(R.id.plv_news_list);

		menuLayout = (LinearLayout) findViewById(R.id.menu_search_layout);
		// 搜索菜单
		searchEdit = (EditText) findViewById(R.id.menu_search_edit);
		deleteButton = (ImageView) findViewById(R.id.menu_search_delete_btn);
		searchButton = (TextView) findViewById(R.id.menu_search_btn);

		searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
		
		menuLayout.setVisibility(View.VISIBLE);
		CommonUtils.setHint(searchEdit, "请输入关键字");

		searchEdit.requestFocus();
		searchEdit.setFocusable(true);
		Timer timer = new Timer();
		// The task runs once, 300 ms later, on the Timer's own thread.
		timer.schedule(new ShowKeyboardTask(this), 300);
		// keycolor is still null here; the first successful page sets it on the adapter.
		adapter = new SearchResultAdapter(this, items,page,keycolor,keyword);
		LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(new AdapterWrapper(adapter, null));
		loadMoreAdapter.attachTo(listView);
		listView.setAdapter(loadMoreAdapter);
		listView.setAdapter(adapter);

		backButton.setOnClickListener(new SearchBackClickListener(this));

		searchEdit.addTextChangedListener(new SearchTextWatcher(this));

		deleteButton.setOnClickListener(new SearchDeleteClickListener(this));

		searchButton.setOnClickListener(new SearchClickListener(this));

		// Load-more starts enabled; responses turn it off when the server reports no further page.
		listView.setCanLoadMore(true);
		listView.setAutoLoadMore(true);
		listView.setMoveToFirstItemAfterRefresh(true);
		listView.setOnLoadListener(new SearchLoadMoreListener(this));
		
		// A keyword from the intent starts a search at once, with the cursor placed after the
		// text.
		if(!TextUtils.isEmpty(keyword)){
			searchEdit.setText(keyword);
			searchEdit.setSelection(keyword.length());
			search();
		}
	}
	
	/**
	 * Always restarts from page 1 with the current keyword field, so the next response replaces
	 * the list rather than appending to it.
	 */
	final void search(){
		page = 1;
		sendRequest(EvderenApi.searchNews(SearchActivity.this,SearchActivity.this,keyword,page));
	}
	
	@Override
	public final void onNetSuccess(String url, Bundle params, NetResponseEvent event) {
		// Responses for other URLs are ignored.
		if (CommonUtils.isEqual(EvderenApi.newsSearchUrl, url)) {
			SearchResult result = (SearchResult)params.getSerializable("data");
			
			// An empty or missing list on page 1 means no results: old items are cleared and the
			// empty view replaces the list. On a later page it only ends the load-more spinner.
			if(result == null || result.getNewslist() == null || result.getNewslist().size()<=0){
				if(page == 1){
					if(items != null && items.size() > 0){
						items.clear();
						adapter.setData(items,page);
						adapter.page = page;
						adapter.keyword=keyword;
						adapter.notifyDataSetChanged();
					}
					ToastUtils.show(this, R.string.tip_nodata);
					emptyView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}else{
					ToastUtils.show(this, R.string.tip_nomoredata);
					listView.onLoadComplete();
					emptyView.setVisibility(View.GONE);
				}
				// In both cases no further pages are requested.
				listView.setCanLoadMore(false);
				listView.setAutoLoadMore(true);

			}else{
				emptyView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				// A first page replaces everything and captures count and keycolor; later pages
				// don't pass keycolor to the adapter again.
				if(page == 1){	
					items.clear();//提前清空
					if(result !=null){
						morePage = result.getMorePage();
						count=result.getCount();
						keycolor=result.getKeycolor();
						listView.setCount(count);
						if (result.getNewslist() != null) {
							items.addAll(result.getNewslist());
						}
						adapter.setData(items,page);
						adapter.page = page;
						adapter.keyword=keyword;
						adapter.keycolor=keycolor;
						adapter.notifyDataSetChanged();
					}
				}else{
					morePage = result.getMorePage();
					items.addAll(result.getNewslist());
					adapter.setData(items,page);
					adapter.page = page;
					adapter.notifyDataSetChanged();
					listView.onLoadComplete();
				}
				
				// Example: morePage 1 keeps load-more on; 0 or any other value turns it off.
				if(morePage == 1){
					listView.setCanLoadMore(true);
				}else{
					listView.setCanLoadMore(false);
				}
			}
		}
	}

	@Override
	public final void onNetFailure(String url, Bundle params, NetResponseEvent event) {
		super.onNetFailure(url, params, event);
		if (CommonUtils.isEqual(EvderenApi.newsSearchUrl, url)) {
			// A failed first page empties the list and shows the empty view; a failed later page
			// keeps the loaded items and only stops the spinner.
			if(page==1){
				if(items!=null){
					items.clear();
				}
				adapter.setData(items,page);
				adapter.notifyDataSetChanged();
				emptyView.setVisibility(View.VISIBLE);
			}else{
				emptyView.setVisibility(View.GONE);
				listView.onLoadComplete();
			}
			listView.setCanLoadMore(false);
			listView.setAutoLoadMore(true);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with a slide-down exit animation instead of the default
		// transition.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			this.overridePendingTransition(R.anim.no_anim, R.anim.push_bottom_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
