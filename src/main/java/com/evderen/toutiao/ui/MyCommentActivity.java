/*
 * Two-tab comments screen that keeps a RadioGroup and an XViewPager in step in both directions.
 * Checking a radio button jumps the pager without animation, and selecting a page checks the
 * matching button. The pager adapter builds one UserCommentFragment per page, typed 1 for the
 * first page and 2 for the second. The back button and the back key both finish with the same
 * slide-out animation, and the network callbacks do nothing.
 */
package com.evderen.toutiao.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import com.evderen.toutiao.view.XViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.ChannelItem;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.fragment.UserCommentFragment;
import com.evderen.toutiao.ui.base.BaseActivity;

import java.util.ArrayList;

public class MyCommentActivity extends BaseActivity {
	private ImageView backButton;
	RadioGroup tabGroup;
	RadioButton myCommentTab, commentMineTab;
	XViewPager viewPager;
	private ArrayList<ChannelItem> channels = new ArrayList<ChannelItem>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_my_comment);
		backButton = (ImageView) findViewById(R.id.btn_back);
		tabGroup = (RadioGroup) findViewById(R.id.tabsContainer);
		myCommentTab = (RadioButton) findViewById(R.id.rb_myComment);
		commentMineTab = (RadioButton) findViewById(R.id.rb_commentMine);
		viewPager = (XViewPager) findViewById(R.id.mViewPager);
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
				overridePendingTransition(R.anim.no_anim, R.anim.push_bottom_out);
			}
		});
		// Marks the keyword inside the first tab's text with a background colour.
		highlightTab(myCommentTab, "我的评论", "#fffffc00");
		viewPager.setAdapter(new CommentPagerAdapter(
				getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(pageChangeListener);
		tabGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.rb_myComment:
							viewPager.setCurrentItem(0, false);
							break;
						case R.id.rb_commentMine:
							viewPager.setCurrentItem(1, false);
							break;
						}
					}
				});
	}

	/**
	 * Finds the keyword in the button's current text and, when found, covers it with a
	 * BackgroundColorSpan of the parsed colour. When the keyword is absent, the same text is set
	 * back without a span.
	 */
	private static void highlightTab(RadioButton tabButton, String keyword, String color) {
		int fromIndex = tabButton.getText().toString().indexOf(keyword);
		// For example, a keyword at index 0 of a four-character text gives an end of 0 + 4 = 4, so
		// the span covers the whole text.
		int toIndex = tabButton.getText().toString().length() + fromIndex;
		SpannableStringBuilder builder = new SpannableStringBuilder(tabButton
				.getText().toString());
		BackgroundColorSpan backgroundColorSpan = null;
		if (fromIndex != -1) {
			backgroundColorSpan = new BackgroundColorSpan(Color
					.parseColor(color));
			builder.setSpan(backgroundColorSpan, fromIndex, toIndex,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		tabButton.setText(builder);
	}

	/**
	 * FragmentPagerAdapter calls getItem only when the manager has no fragment for that position
	 * yet, so type is assigned once per newly built fragment.
	 */
	final class CommentPagerAdapter extends FragmentPagerAdapter {
		public CommentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final Fragment getItem(int position) {
			UserCommentFragment fragment = new UserCommentFragment();
			// Position 0 gives type 1, and position 1 gives type 2.
			fragment.type = position + 1;
			return fragment;
		}

		@Override
		public final int getCount() {
			// Must match the two radio buttons, because onPageSelected handles only positions 0
			// and 1.
			return 2;
		}

	}

	public XViewPager.OnPageChangeListener pageChangeListener = new XViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Checking the button calls the RadioGroup listener, which asks the pager for the page
			// it already shows.
			if (position == 0) {
				tabGroup.check(R.id.rb_myComment);
			} else if (position == 1) {
				tabGroup.check(R.id.rb_commentMine);
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public final void onNetSuccess(String url, Bundle resultBundle,
			NetResponseEvent event) {

	}

	@Override
	public final void onNetFailure(String url, Bundle resultBundle,
			NetResponseEvent event) {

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

}
