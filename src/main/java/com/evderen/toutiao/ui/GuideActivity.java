/*
 * Shows a three-page onboarding pager with a row of dot indicators, then leaves either to the main
 * screen or back to the caller. The adapter's constructor inflates the pages, takes the enter and
 * next images from the third page and builds one dot per page, so dots and dotContainer must exist
 * before it is created. PageChangeListener moves the selected dot on every page change. By
 * watching scroll states, it also detects a swipe past the last page: from settings this closes
 * the guide, otherwise it animates the enter image in.
 */
package com.evderen.toutiao.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evderen.common.preference.PreferenceUtils;
import com.evderen.common.util.CommonUtils;
import com.evderen.toutiao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 *
 */
public class GuideActivity extends Activity {

	private ViewPager viewPager; // viewPager

	private LinearLayout dotContainer;

	/**
	 * One dot per page, filled by the adapter constructor; index i matches page i.
	 */
	private List<View> dots; // 小圆点
	List<View> pageViews;
	private LinearLayout nowButtonLayout;
	private TextView skipText;
	private GuidePagerAdapter adapter;

	/**
	 * Starts at 0 because the adapter marks the first dot as selected.
	 */
	private int lastPosition = 0; // 记录上一个选中的页面

	// 是否从设置中进入
	boolean fromSetting;
	private String from;

	private View page1;
	private View page2;
	private View page3;
	private ImageView enterButton;
	private ImageView nextButton;

	/**
	 * Last selected page index, copied in onPageSelected and read by onPageScrollStateChanged to
	 * tell whether the user is on the final page.
	 */
	private int position = 0;

	/**
	 * Set by every state other than SETTLING and cleared on SETTLING, so an IDLE that arrives
	 * while it is true means the drag did not change page.
	 */
	protected boolean pageIdle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_guide);

		/**
		 * 读取启动参数：是否从设置进入、来源页面
		 */
		Intent intent = getIntent();
		fromSetting = intent.getBooleanExtra("isSetting", false);
		from = intent.getStringExtra("from");
		viewPager = (ViewPager) findViewById(R.id.vp_guide);
		dotContainer = (LinearLayout) findViewById(R.id.llDotContainer);
		nowButtonLayout = (LinearLayout) findViewById(R.id.ll_guide_now);
		skipText = (TextView) findViewById(R.id.mtv_guide);
		skipText.setVisibility(View.GONE);
		// Must be created, and the container emptied, before the adapter below, whose constructor
		// adds one dot view to each.
		dots = new ArrayList<View>();

		dotContainer.removeAllViews();

		adapter = new GuidePagerAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new PageChangeListener());

		nowButtonLayout.setOnClickListener(new GuideNextClickListener(this));

		// Only the label depends on the entry point; skipText itself stays hidden because it was
		// set to GONE above.
		if (fromSetting) {
			skipText.setText("跳出");
		} else {

			skipText.setText("立即体验  >");

		}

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
	protected void onDestroy() {

		super.onDestroy();
		dots = null;
		viewPager = null;
		dotContainer = null;
		nowButtonLayout = null;
		adapter = null;
		skipText = null;
	}

	/**
	 * 响应跳转按钮：从关于我们进入时直接返回，
	 * 否则将引导页版本号置为0、标记已非首次进入，并进入主界面
	 */
	public void startActivity(View view) {
		// The about-page check comes first, so a guide opened from there neither writes the
		// preferences nor opens MainLayoutActivity.
		if (from != null && from.equals("aboutUs")) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		} else {
			PreferenceUtils.putInt("guidePageVersion", 0);
			PreferenceUtils.putBoolean("isFirstIn", false);
			Intent intent = new Intent(GuideActivity.this,
					MainLayoutActivity.class);
			// This call takes an Intent, so it resolves to Activity.startActivity rather than to
			// this View overload.
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		}
	}

	/**
	 * 指引页面更改事件监听器
	 * <p/>
	 * 当滑动到最后一个页面时,显示跳转按钮
	 */
	private final class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public final void onPageSelected(int position) {
			new StringBuilder("position = ").append(position);
			// The unselected drawable goes on the previous dot before the new one is filled; for
			// example, moving from page 0 to 1 empties dot 0 and fills dot 1.
			dots.get(lastPosition).setBackgroundResource(
					R.drawable.btn_story_quan);
			dots.get(position).setBackgroundResource(R.drawable.btn_story_dian);

			lastPosition = position;

			GuideActivity.this.position = position;


		}

		@Override
		public final void onPageScrollStateChanged(int state) {
			// A drag that returns to IDLE without SETTLING means the page did not move. On the last
			// page, that is a swipe past the end.
			if (state == ViewPager.SCROLL_STATE_SETTLING) {
				pageIdle = false;

				// Every settle, in either direction, restores the next image, so leaving the last
				// page and coming back starts with the enter image hidden again.
				enterButton.setVisibility(View.GONE);
				nextButton.setVisibility(View.VISIBLE);
			} else if (state == ViewPager.SCROLL_STATE_IDLE && pageIdle) {
				// adapter.getCount() is 3, so this is position 2. A drag on page 2 that cannot
				// move further goes DRAGGING then IDLE and reaches this check.
				if (position == adapter.getCount() - 1) {
					if (fromSetting) {
						finish();
						overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
					} else {
						// The visibility check keeps repeated swipes past the end from replaying
						// the animation.
						if (enterButton.getVisibility() == View.GONE) {

							Animation enter = AnimationUtils.loadAnimation(GuideActivity.this, R.anim.push_right_in);
							Animation exit = AnimationUtils.loadAnimation(GuideActivity.this, R.anim.push_left_out);
							enterButton.setAnimation(enter);
							nextButton.setAnimation(exit);

							enterButton.setVisibility(View.VISIBLE);
							nextButton.setVisibility(View.GONE);
						}
					}
				}
			} else {
				pageIdle = true;
			}
		}
	}

	/**
	 * 指引页面Adapter
	 */
	private final class GuidePagerAdapter extends PagerAdapter {
		public GuidePagerAdapter() {
			// pageViews is created only here, so getCount depends on this constructor having run.
			pageViews = new ArrayList<View>();

			page1 = getLayoutInflater().inflate(R.layout.item_guide_1, null);
			page2 = getLayoutInflater().inflate(R.layout.item_guide_2, null);
			page3 = getLayoutInflater().inflate(R.layout.item_guide_3, null);

			enterButton = (ImageView) page3.findViewById(R.id.imageView3);
			nextButton = (ImageView) page3.findViewById(R.id.imageView4);
			// The height is set to 161 dp, converted to pixels for the current screen.
			nextButton.getLayoutParams().height = CommonUtils.dip2px(GuideActivity.this, 161);

			pageViews.add(page1);
			pageViews.add(page2);
			pageViews.add(page3);


			// 创建小圆点指示器
			for (int i = 0; i < pageViews.size(); i++) {
				View dotItem = getLayoutInflater().inflate(
						R.layout.viewpager_dot, null);
				// 默认选中第一页

				if (i == 0)
					dotItem.setBackgroundResource(R.drawable.btn_story_dian);

				// Each dot is 8 dp square, with 4 dp side margins and 10 dp top and bottom
				// margins.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						CommonUtils.dip2px(GuideActivity.this, 8),
						CommonUtils.dip2px(GuideActivity.this, 8));
				params.setMargins(CommonUtils.dip2px(GuideActivity.this, 4),
						CommonUtils.dip2px(GuideActivity.this, 10),
						CommonUtils.dip2px(GuideActivity.this, 4),
						CommonUtils.dip2px(GuideActivity.this, 10));
				dotContainer.addView(dotItem, params);
				dots.add(dotItem);
			}


		}

		@Override
		public final int getCount() {
			return pageViews.size();

		}

		@Override
		public final boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so an identity comparison
			// finds it.
			return view == object;
		}

		/**
		 * ViewPager calls the ViewGroup variant, which in PagerAdapter by default forwards to this
		 * View overload.
		 */
		@Override
		public final Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position));
			return pageViews.get(position);
		}

		@Override
		public final void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public final Parcelable saveState() {
			// No adapter state is saved; the constructor rebuilds the pages from their layouts.
			return null;
		}

		@Override
		public final void finishUpdate(View container) {
		}

		@Override
		public final void startUpdate(View container) {
		}

		@Override
		public final void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public final void destroyItem(ViewGroup container, int position,
									  Object object) {
			// This ViewGroup overload is the one ViewPager calls, so it removes the page directly
			// rather than going through the View overload above.
			container.removeView((View) object);
		}
	}
}
