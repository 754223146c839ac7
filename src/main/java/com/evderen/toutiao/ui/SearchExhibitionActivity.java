/*
 * Shows an exhibition search box above two groups of hot keywords, artists and organisations, and
 * hands each search on to SearchExhibitonResultActivity. Hot keywords are fetched at most once per
 * 30 minutes: the last fetch time is kept in preferences and the lists in an object cache. Within
 * that window the cached lists are used, and a missing cache forces a fetch. fillHotWords lays the
 * words out as clickable labels in rows that wrap to the screen width, and tapping one fills the
 * box and runs search().
 */
package com.evderen.toutiao.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evderen.common.preference.PreferenceUtils;
import com.evderen.common.net.EvderenApi;
import com.evderen.common.util.CacheUtils;
import com.evderen.common.util.CommonUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.result.HotKeyWordResult;
import com.evderen.toutiao.ui.base.BaseActivity;
import com.evderen.common.util.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class SearchExhibitionActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView backButton;
	EditText searchEdit;
	ImageView deleteButton;
	private TextView searchButton;
	private List<String> hotArtists;
	private List<String> hotOrgans;
	private LinearLayout hotArtistLayout;
	private LinearLayout hotArtistContainer;
	private LinearLayout hotOrganLayout;
	private LinearLayout hotOrganContainer;
	
	/**
	 * Width available for one row of hot words: screen width in pixels minus 40 dp, set in
	 * onCreate before any row is laid out.
	 */
	private float contentWidth;

	String keyword;
	
	protected int page = 1;
	protected List<Object> items;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.ac_search_exhibition);
		
		keyword = getIntent().getStringExtra("keyword");
		
		backButton = (ImageView) findViewById(R.id.btn_back);
		
		searchEdit = (EditText) findViewById(R.id.menu_search_edit);
		deleteButton = (ImageView) findViewById(R.id.menu_search_delete_btn);
		searchButton = (TextView) findViewById(R.id.menu_search_btn);
		hotArtistContainer = (LinearLayout) findViewById(R.id.ll_hot_artist);
		hotOrganContainer = (LinearLayout) findViewById(R.id.ll_hot_organ);
		hotArtistLayout = (LinearLayout) findViewById(R.id.ll_hotArtist);
		hotOrganLayout = (LinearLayout) findViewById(R.id.ll_hot_organization);
		
		searchEdit.setOnEditorActionListener(new ExhibitionEditorActionListener(this));

		backButton.setOnClickListener(new ExhibitionBackClickListener(this));

		searchEdit.addTextChangedListener(new ExhibitionTextWatcher(this));

		deleteButton.setOnClickListener(new ExhibitionDeleteClickListener(this));
		searchButton.setOnClickListener(new ExhibitionSearchClickListener(this));

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		contentWidth = metrics.widthPixels - CommonUtils.dip2px(this, 40);
		
		// Time of the last fetch, 0 if there was none, so a first run always fetches.
		long lastGetHotTime = PreferenceUtils.getLong("hotKeyWord",0);
		// 30 * 60 * 1000 = 1,800,000 ms, i.e. 30 minutes; lists at or past that age are fetched
		// again.
		if ( System.currentTimeMillis() - lastGetHotTime >= 30 * 60 * 1000 ){
			sendRequest(EvderenApi.getHotKeywords(this, this));
		} else {
			hotArtists = (List<String>) CacheUtils.readObject(this, "hotArtist");
			hotOrgans = (List<String>) CacheUtils.readObject(this, "hotOrgan");
			// If either cached list is missing, both are fetched again instead of showing one
			// group.
			if(hotArtists == null || hotOrgans == null){
				sendRequest(EvderenApi.getHotKeywords(this, this));
			}else{
				// An empty group hides its whole container.
				if(hotArtists == null || hotArtists.size() == 0){
					hotArtistContainer.setVisibility(View.GONE);
				} else {
						hotArtistContainer.setVisibility(View.VISIBLE);
						this.fillHotWords(hotArtistLayout,hotArtists);
				}
					
				if(hotOrgans == null || hotOrgans.size() == 0){
					hotOrganContainer.setVisibility(View.GONE);
				} else {
						hotOrganContainer.setVisibility(View.VISIBLE);
						this.fillHotWords(hotOrganLayout,hotOrgans);
				}
			}
		}
		
		// A keyword from the intent is searched at once, which opens the result screen
		// immediately.
		if(!TextUtils.isEmpty(keyword)){
			searchEdit.setText(keyword);
			searchEdit.setSelection(keyword.length());
			search();
		}
	}

	final void search(){
		// Reads the box, not the intent, so text set by a hot-word tap is what gets searched.
		keyword = searchEdit.getText().toString();
		// Empty text shows a prompt instead of opening results.
		if(keyword != null && !keyword.equals("")){
			Intent intent = new Intent(SearchExhibitionActivity.this, SearchExhibitonResultActivity.class);
			intent.putExtra("keyword", keyword);
			startActivity(intent);
			this.overridePendingTransition(R.anim.push_bottom_in,R.anim.no_anim);
		}else{
			ToastUtils.show(this, "需要输入关键字");
		}

		// The keyboard is hidden in both cases.
		InputMethodManager imm = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// 隐藏软键盘
		imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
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
		if(CommonUtils.isEqual(EvderenApi.hotKeywordUrl, url)) {
			HotKeyWordResult result = (HotKeyWordResult) params.getSerializable("data");

			hotArtists = result.hotArtist;
			hotOrgans = result.hotOrgan;
			// The fetch time is stored even when a list comes back empty, so the next 30 minutes
			// use the cache.
			PreferenceUtils.putLong("hotKeyWord",System.currentTimeMillis());
			// An empty server list falls back to the cached one and leaves the cache as it is; a
			// non-empty list is shown and saved over the cache.
			if (hotArtists == null || hotArtists.size() == 0) {
				hotArtists = (List<String>) CacheUtils.readObject(this, "hotArtist");
				if(hotArtists == null || hotArtists.size() == 0){
					hotArtistContainer.setVisibility(View.GONE);
				} else {
					hotArtistContainer.setVisibility(View.VISIBLE);
					this.fillHotWords(hotArtistLayout,hotArtists);
				}
			} else {
				hotArtistContainer.setVisibility(View.VISIBLE);
				this.fillHotWords(hotArtistLayout,hotArtists);
				CacheUtils.saveObject(this,hotArtists,"hotArtist");
			}

			if (hotOrgans == null || hotOrgans.size() == 0) {
				hotOrgans = (List<String>) CacheUtils.readObject(this, "hotOrgan");
				if(hotOrgans == null || hotOrgans.size() == 0){
					hotOrganContainer.setVisibility(View.GONE);
				} else {
					hotOrganContainer.setVisibility(View.VISIBLE);
					this.fillHotWords(hotOrganLayout,hotOrgans);
				}

			} else {
				hotOrganContainer.setVisibility(View.VISIBLE);
				this.fillHotWords(hotOrganLayout,hotOrgans);
				CacheUtils.saveObject(this,hotOrgans,"hotOrgan");
			}
		}
	}

	/**
	 * Wraps hotWords into horizontal rows added to container. Each word costs its measured text
	 * width plus twice the label's left padding plus a 15 dp gap. A word joins the current row
	 * while the remaining width stays above zero; otherwise it starts a new row. Example with
	 * contentWidth 1000 px and costs 400, 400 and 300: the remaining width goes 600, 200, then
	 * -100, so the third word opens row two with 700 px left.
	 */
	private void fillHotWords(LinearLayout container, List<String> hotWords) {
		int margin = CommonUtils.dip2px(this,5);
		int intervalWidth = CommonUtils.dip2px(this,15);

		Paint paint = new Paint();
		LayoutInflater layoutInflater = getLayoutInflater();
		TextView textView = (TextView) layoutInflater.inflate(R.layout.item_search_hot,null);
		// Every label gets 5 dp margins on its left and right.
		LinearLayout.LayoutParams textViewLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		textViewLp.setMargins(margin,0,margin,0);

		// The paint measures with the label's own text size, so measured widths match the drawn
		// text.
		paint.setTextSize(textView.getTextSize());
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setGravity(Gravity.CENTER);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT
				, LinearLayout.LayoutParams.WRAP_CONTENT));
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams linearLayoutLr = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT
				, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The first row wraps its content and has no top margin; later rows fill the width and sit
		// 15 dp below the previous one.
		container.addView(linearLayout);
		float currentContentWidth = contentWidth;
		for(int i=0;i < hotWords.size();i++){
			String str = hotWords.get(i);
			float stringLength = paint.measureText(str) + (textView.getPaddingLeft() * 2) + intervalWidth;
			currentContentWidth = currentContentWidth - stringLength;
			// A word that uses up the remaining width exactly, leaving 0, still goes to a new row.
			if(currentContentWidth > 0) {
				textView.setText(str);
				textView.setOnClickListener(this);
				linearLayout.addView(textView,textViewLp);
			}else{
				linearLayout = new LinearLayout(this);
				linearLayout.setGravity(Gravity.CENTER);
				linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
						, LinearLayout.LayoutParams.WRAP_CONTENT));
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);
				textView.setText(str);
				textView.setOnClickListener(this);
				linearLayout.addView(textView,textViewLp);
				linearLayoutLr.setMargins(0,intervalWidth,0,0);
				container.addView(linearLayout,linearLayoutLr);
				// The new row's budget starts from the full width minus the word just placed.
				currentContentWidth = contentWidth - stringLength;
			}
			// A fresh label is inflated for each word, because a view can have only one parent.
			textView = (TextView) layoutInflater.inflate(R.layout.item_search_hot,null);
		}
	}

	@Override
	public final void onNetFailure(String url, Bundle params, NetResponseEvent event) {
		super.onNetFailure(url, params, event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back closes the screen with a slide-down exit animation.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			this.overridePendingTransition(R.anim.no_anim, R.anim.push_bottom_out);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()){
			// Only views with the tv_key_word id run a search; the hot-word labels get this
			// listener in fillHotWords.
			case R.id.tv_key_word:
				TextView textView = (TextView) v;
				searchEdit.setText(textView.getText());
				search();
				break;
			default:
				break;
		}
	}
}
