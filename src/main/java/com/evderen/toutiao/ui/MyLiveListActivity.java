/*
 * Builds a three-tab screen over a ViewPager, with tab titles for live, upcoming and past entries
 * carrying category ids 1, 0 and 2, and one LiveFragment per tab. onCreate fills the category list
 * first. setupTabs then turns that list into tab views, and loadFragments turns it into fragments
 * in the same order, so tab index i and pager page i name the same category. selectTab scrolls the
 * tab strip and recolors the titles for a chosen index. onRefresh passes a pull-to-refresh to
 * whichever fragment is on screen.
 */
package com.evderen.toutiao.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evderen.common.util.CommonUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.adapter.LiveFragmentAdapter;
import com.evderen.toutiao.callback.Refreshable;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.fragment.LiveFragment;
import com.evderen.toutiao.result.ArtClassicationResult;
import com.evderen.toutiao.ui.base.BaseActivity;
import com.evderen.toutiao.view.ColumnHorizontalScrollView;
import com.evderen.toutiao.view.MyTextView;
import com.evderen.toutiao.view.prlayout.PullRefreshLayout;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class MyLiveListActivity extends BaseActivity implements View.OnClickListener, PullRefreshLayout.RefreshListener {
	
	/**
	 * Tab definitions in display order; the id of each becomes the tab view id and the fragment's
	 * "status" argument.
	 */
	List<ArtClassicationResult.CategoryListBean> categories;
	
	/**
	 * Index of the highlighted tab, and also the page onCreate shows first.
	 */
	int selectedTab = 0;
	int defaultTab = 1;
	boolean initialized;
	
	/**
	 * Holds one Fragment per category; it is handed to pagerAdapter in onCreate before
	 * loadFragments fills it.
	 */
	ArrayList fragments;
	
	LiveFragmentAdapter pagerAdapter;
	
	/**
	 * Scrolls the tab strip so the selected tab is centered and highlights its title.
	 */
	static void selectTab(MyLiveListActivity activity, int position) {
		new StringBuilder("tab_postion = ").append(position);
		activity.selectedTab = position;
		// The last tab, or any index past it, scrolls the strip to its end; any other tab is
		// centered.
		if (activity.selectedTab >= activity.tabContainer.getChildCount() - 1) {
			activity.columnScrollView.post(new ScrollToEndRunnable(activity));
		} else {
			View tab = activity.tabContainer.getChildAt(position);
			int tabWidth = tab.getMeasuredWidth();
			// A width of 0 means the tab has not been laid out yet, so it is measured with an
			// unspecified size to get a usable width.
			if (tabWidth == 0) {
				tab.measure(0, 0);
				tabWidth = tab.getMeasuredWidth();
			}
			int left = tab.getLeft();
			// Offset that puts the tab's center at the screen's center. For example, tab 1 on a
			// 1080 px screen has width 360 and left 360, so 180 + 360 - 540 = 0; tab 0 would give
			// -360.
			int scrollX = tabWidth / 2 + left - CommonUtils.getScreenWidth(activity.context) / 2;
			// Scrolling is posted so it runs after any pending layout of the strip.
			activity.columnScrollView.post(new ScrollToTabRunnable(activity, scrollX));
		}
		for (int i = 0; i < activity.tabContainer.getChildCount(); i++) {
			// Relies on the structure setupTabs builds: each child is a LinearLayout whose first
			// child is the MyTextView title.
			View tabText = ((LinearLayout) activity.tabContainer.getChildAt(i)).getChildAt(0);
			boolean selected;
			if (i == position) {
				((MyTextView) tabText).setTextColor(activity.getResources().getColor(R.color.tv_channel_text_color_focus));
				selected = true;
			} else {
				((MyTextView) tabText).setTextColor(activity.getResources().getColor(R.color.tv_channel_text_color_normal));
				selected = false;
			}
			tabText.setSelected(selected);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_art_class);
		categories = new ArrayList<>();
		
		ArtClassicationResult.CategoryListBean liveType = new ArtClassicationResult.CategoryListBean();
		liveType.setCategoryName("直播");
		liveType.setId(1);
		categories.add(liveType);
		
		ArtClassicationResult.CategoryListBean annoType = new ArtClassicationResult.CategoryListBean();
		annoType.setCategoryName("预告");
		annoType.setId(0);
		categories.add(annoType);
		
		ArtClassicationResult.CategoryListBean backType = new ArtClassicationResult.CategoryListBean();
		backType.setCategoryName("回顾");
		backType.setId(2);
		categories.add(backType);
		
		((TextView) findViewById(R.id.tv_artno_title)).setText("我的直播");
		searchButton = (ImageView) findViewById(R.id.artclass_img_search);
		searchButton.setVisibility(View.GONE);
		backButton = (ImageView) findViewById(R.id.iv_art_subscribe_back);
		backButton.setOnClickListener(this);
		columnScrollView = (ColumnHorizontalScrollView) findViewById(R.id.tabsScrollView);
		viewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
		// pageListener is a field initializer, so it is already set when onCreate runs.
		viewPager.setOnPageChangeListener(pageListener);
		tabContainer = (LinearLayout) findViewById(R.id.tabsContainer);
		
		fragments = new ArrayList();
		pagerAdapter = new LiveFragmentAdapter(getSupportFragmentManager(), fragments);
		
		// Order matters here: tabs and fragments are both built from categories, and the pager
		// receives its adapter in loadFragments before setCurrentItem.
		setupTabs();
		loadFragments();
		viewPager.setCurrentItem(selectedTab);
		initialized = true;
	}
	
	@Override
	public final void onNetSuccess(String uri, Bundle bundle, NetResponseEvent event) {
	}
	
	@Override
	public final void onNetFailure(String uri, Bundle bundle, NetResponseEvent event) {
	}
	
	/**
	 * Created at construction time with a reference to this activity.
	 */
	public ViewPager.OnPageChangeListener pageListener = new LiveTabPageListener(this);
	
	ImageView backButton;
	ImageView searchButton;
	
	LinearLayout tabContainer;
	ColumnHorizontalScrollView columnScrollView;
	ViewPager viewPager;
	
	private void setupTabs() {
		// Clearing first keeps repeated calls from stacking duplicate tabs.
		tabContainer.removeAllViews();
		
		columnScrollView.setup(this, CommonUtils.getScreenWidth(context), tabContainer);
		if (categories != null) {
			categories.size();
		}
		if (categories != null && categories.size() > 0) {
			
			int count = categories.size();
			
			for (int i = 0; i < count; i++) {
				// Each tab is a third of the screen wide, so the three tabs fill the width, e.g.
				// 360 px each on a 1080 px screen.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtils.getScreenWidth(context) / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
				MyTextView tabText = new MyTextView(context, 1);
				tabText.setLayoutParams(params);
				tabText.setBackgroundResource(R.drawable.bg_tag_bottom_selector);
				tabText.setGravity(Gravity.CENTER);
				// The view id is the category id, 1, 0 or 2 here.
				tabText.setId(categories.get(i).getId());
				tabText.setText(categories.get(i).getCategoryName());
				tabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				tabText.setTextColor(getResources().getColor(R.color.tv_channel_text_color_normal));
				
				// Only the tab at selectedTab starts selected and in the focus color; the rest
				// keep the normal color.
				if (selectedTab == i) {
					tabText.setSelected(true);
					tabText.setTextColor(getResources().getColor(R.color.tv_channel_text_color_focus));
					new StringBuilder("index = ").append(i);
				}
				
				LinearLayout layout = new LinearLayout(context);
				LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
				layout.setGravity(Gravity.CENTER);
				layout.addView(tabText, params);
				
				if (i < selectedTab) {
					layout.measure(0, 0);
				}
				
				layout.setOnClickListener(new TabClickListener(this));
				// Inserted at index i so child order matches category order, which selectTab and
				// the pager rely on.
				tabContainer.addView(layout, i, para);
			}
		}
	}
	
	private void loadFragments() {
		// Rebuilt from scratch on each call, with one LiveFragment per category carrying its id as
		// "status".
		fragments.clear();
		for (int i = 0; i < categories.size(); i++) {
			Bundle bundle = new Bundle();
			bundle.putInt("status", categories.get(i).getId());
			LiveFragment fragment = new LiveFragment();
			fragment.setArguments(bundle);
			fragments.add(fragment);
		}
		viewPager.setAdapter(pagerAdapter);
	}
	
	public void finish() {
		super.finish();
		// Adds the slide-out animation to every way this activity finishes, including the back
		// button.
		overridePendingTransition(R.anim.no_anim, R.anim.push_right_out);
	}
	
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// Only the back button is registered with this listener here.
		switch (v.getId()) {
		
		case R.id.iv_art_subscribe_back:
			finish();
			break;
		
		default:
			break;
		}
	}
	
	
	@Override
	public final void onRefresh() {
		// Picks the fragment by the pager's current index; fragments that don't implement
		// Refreshable ignore the refresh.
		Fragment f = (Fragment) fragments.get(viewPager.getCurrentItem());
		if (f instanceof Refreshable) {
			((Refreshable) f).refresh();
		}
	}
	
	
}
