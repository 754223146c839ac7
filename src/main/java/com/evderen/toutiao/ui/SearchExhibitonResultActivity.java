/*
 * Shows exhibition search results in three tabs backed by a ViewPager, one
 * ExhibitionScreeningFragment per tab. Each fragment gets the keyword, its tab position and the
 * current filter ids (province, exhibition, sponsor, show model; -1 when the intent has none). It
 * also gets this activity as its PositionPredicate, so it can ask whether it is the visible page.
 * Tab taps switch pages through onTabSelected. Filters returned to onActivityResult are stored in
 * the fields and pushed to the fragment at index.
 */
package com.evderen.toutiao.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evderen.toutiao.R;
import com.evderen.toutiao.adapter.BaseFragmentTabAdapter;
import com.evderen.toutiao.adapter.SimplePageChangeListener;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.fragment.ExhibitionScreeningFragment;
import com.evderen.toutiao.fragment.PositionPredicate;
import com.evderen.toutiao.ui.base.BaseActivity;
import com.evderen.toutiao.view.ColumnHorizontalScrollView;
import com.evderen.toutiao.view.tab.ColumnTabController;

public class SearchExhibitonResultActivity extends BaseActivity implements PositionPredicate,ColumnTabController.OnTabSelectListener {
	
	private ViewPager viewPager;
	private ColumnHorizontalScrollView tabsScrollView;
	private LinearLayout tabsContainer;
	private String keyword;
	private LinearLayout screeningLayout;
	/**
	 * Page shown first, from the intent's index extra (default 0); it also picks which fragment
	 * receives returned filters.
	 */
	int index = 0;
	ColumnTabController tabsHelper;
	ScreeningPagerAdapter pagerAdapter;
	/**
	 * Filter ids are -1 when absent from the intent and 0 when absent from a returned result; each
	 * fragment created later gets a copy.
	 */
	private int selectProvinceId;
	private int selectExhibitionId;
	private int selectSponsorId;
	private int selectShowModelId;

	/**
	 * Three titles, matching the 3 pages from getCount.
	 */
	private static final String[] tabTitles = new String[] {"全部", "即将开始","即将结束"};
	
	public SimplePageChangeListener pageChangeListener = new ResultPageSwitchListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.ac_search_exhibition_result);
		Intent intent = getIntent();
		if(intent != null){
			keyword = intent.getStringExtra("keyword");
			index = intent.getIntExtra("index", 0);
			selectProvinceId = intent.getIntExtra("selectProvinceId",-1);
			selectExhibitionId = intent.getIntExtra("selectExhibitionId",-1);
			selectSponsorId = intent.getIntExtra("selectSponsorId",-1);
			selectShowModelId = intent.getIntExtra("selectShowModelId",-1);
		}
		viewPager = (ViewPager) findViewById(R.id.mViewPager);
		viewPager.addOnPageChangeListener(pageChangeListener);
		// A limit of 2 keeps all three pages alive once they are created.
		viewPager.setOffscreenPageLimit(2);
		ImageView mBack = (ImageView) findViewById(R.id.btn_back);
		mBack.setOnClickListener(new ResultBackClickListener(this));
		tabsScrollView = (ColumnHorizontalScrollView) findViewById(R.id.tabsScrollView);
		tabsContainer = (LinearLayout) findViewById(R.id.tabsContainer);
		screeningLayout = (LinearLayout) findViewById(R.id.llScreening);
		screeningLayout.setOnClickListener(new ScreeningClickListener(this));
		
		tabsHelper = new ColumnTabController(this, tabsContainer, tabsScrollView);
		tabsHelper.onTabSelectListener = this;
		pagerAdapter = new ScreeningPagerAdapter(getSupportFragmentManager(), R.id.mViewPager);

		tabsHelper.setTabs(tabTitles, 0);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(index);
	}
	
	final class ScreeningPagerAdapter extends BaseFragmentTabAdapter{

		public ScreeningPagerAdapter(FragmentManager fm, int container) {
			super(fm, R.id.mViewPager);
		}

		@Override
		public final Fragment getItem(int position) {
			Bundle args = new Bundle();
			args.putInt("id", position);
			args.putString("keyword", keyword);
			args.putBoolean("isExhibitionHome", false);
			args.putInt("selectProvinceId",selectProvinceId);
			args.putInt("selectExhibitionId",selectExhibitionId);
			args.putInt("selectSponsorId",selectSponsorId);
			args.putInt("selectShowModelId",selectShowModelId);
			ExhibitionScreeningFragment f = new ExhibitionScreeningFragment();
			f.setArguments(args);
			f.setPositionPredicate(SearchExhibitonResultActivity.this);
			f.setPosition(position);
			return f;
		}

		@Override
		public final int getCount() {
			return 3;
		}
		
	}
	
	@Override
	public final boolean test(int position) {
		// True only for the page currently shown; false before the ViewPager exists.
		return (viewPager != null && viewPager.getCurrentItem() == position);
	}
	
	@Override
	public final void onNetSuccess(String url, Bundle params,
			NetResponseEvent event) {
	}

	@Override
	public final void onTabSelected(int position) {
		// Jumps to the page without the scroll animation.
		viewPager.setCurrentItem(position, false);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			this.overridePendingTransition(R.anim.no_anim, R.anim.push_bottom_out);
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode){
			// Code 1 carries new filter choices: they are saved for later fragments and applied
			// right away to the fragment at index through setFilter, with index also passed as the
			// tab position.
			case 1:
				if (resultCode == Activity.RESULT_OK && data != null){
					int selectProvincesId = data.getIntExtra("selectProvinceId",0);
					int selectExhibitionId = data.getIntExtra("selectExhibitionId",0);
					int selectSponsorId=data.getIntExtra("selectSponsorId",0);
					int selectShowModelId=data.getIntExtra("selectShowModelId",0);
					this.selectProvinceId = selectProvincesId;
					this.selectExhibitionId = selectExhibitionId;
					this.selectSponsorId=selectSponsorId;
					this.selectShowModelId=selectShowModelId;
					((ExhibitionScreeningFragment)pagerAdapter.findFragment(index)).
							setFilter(this.keyword,selectProvincesId,selectExhibitionId,selectSponsorId,index,selectShowModelId);
				}
				break;
			// Code 2 sets skipRefresh on the fragment at index and then falls through to default.
			case 2:
				((ExhibitionScreeningFragment)pagerAdapter.findFragment(index)).skipRefresh = true;
			default:
				break;
		}
		// The base handler runs for every request code.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
