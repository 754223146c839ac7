/*
 * Builds the news home screen: a scrollable row of channel tabs above a ViewPager with one
 * NewsBaseFragment per channel, both generated from the same channel list. initData reads the
 * cached channel list. buildTabs falls back to resource arrays and requests the server list when
 * that cache is empty, and buildFragments fills the list the pager adapter was given. Page changes
 * reach selectTab through the page-change listener, which styles the chosen tab and scrolls the
 * tab strip. Vertical drags in dispatchTouchEvent toggle the channel header, broadcast the
 * direction and block drags until animating is cleared by onAnimationEnd or stopAnimating.
 */
package com.evderen.toutiao.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.TypedValue;
import com.evderen.toutiao.view.XViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.preference.PreferenceUtils;
import com.evderen.common.push.PushMessage;
import com.evderen.common.util.CacheUtils;
import com.evderen.common.util.CommonUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.ChannelItem;
import com.evderen.toutiao.bean.ChannelListBean;
import com.evderen.toutiao.fragment.BaseFragment;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.fragment.NewsBaseFragment;
import com.evderen.toutiao.handler.MessageHandler;
import com.evderen.toutiao.result.ChannelListResult;
import com.evderen.toutiao.view.ColumnHorizontalScrollView;
import com.evderen.toutiao.view.MyTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsMainActivity extends BaseSlideActivity implements Animation.AnimationListener {

	/**
	 * The same list object is handed to pagerAdapter in initData; buildFragments clears and
	 * refills it in place before the adapter is attached.
	 */
	public ArrayList<BaseFragment> fragments;
	/** 自定义HorizontalScrollView */
	ColumnHorizontalScrollView columnScrollView;
	/** 新闻容器 */
	LinearLayout tabContainer;
	private NewsFragmentAdapter pagerAdapter;
	/** 完整新闻列表 */
	private ArrayList<ChannelItem> channelItems = new ArrayList<>();
	/** 用户选择的新闻分类列表 */
	private List<ChannelListBean> channels = new ArrayList<>();
	/** 可选择的新闻分类列表 */
	private List<ChannelListBean> hiddenChannels = new ArrayList<>();

	int lastTabIndex = 0;

	RelativeLayout columnLayout;
	/** 更多栏目布局 **/
	LinearLayout moreColumnsLayout;
	/** 让左右滑动的内容跟着变化 **/
	XViewPager viewPager;
	// 当前选中的栏目序号
	int selectedTab = 0;
	/**
	 * Maps channel id to fragment. initData replaces the map on every call, so reuse happens only
	 * within one build, when two channels share an id.
	 */
	private HashMap<Integer, BaseFragment> fragmentCache;

	private ArrayList<ChannelItem> pendingChannels = new ArrayList<>();
	/**
	 * 自动滚动操作
	 */
	int scrollX = 0;
	/**
	 * Set by buildTabs only when the selected tab is past index 0. selectTab then scrolls to the
	 * accumulated scrollX once instead of the centering offset, and clears this flag.
	 */
	boolean skipNextScroll = false;

	/**
	 * 频道管理顶部布局
	 */
	private LinearLayout channelLayout;

	private View topLine;

	/**
	 * Flipped by each accepted drag before the animation callbacks run, so onAnimationStart and
	 * onAnimationEnd read the new state.
	 */
	private boolean isChannelShown = false;
	/**
	 * While true, dispatchTouchEvent still forwards events to the views but returns false and
	 * ignores drags.
	 */
	boolean animating = false;
	IntentFilter animFilter = new IntentFilter();
	/**
	 * Registered in onCreate for the "android.action.IsAnim" action and unregistered in onDestroy.
	 */
	AnimStateReceiver animReceiver = new AnimStateReceiver(this, (byte) 0);
	/**
	 * Last touch position. ACTION_MOVE overwrites it, so each move is measured against the
	 * previous event, not against the initial press.
	 */
	private float downX = 0;
	private float downY = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_news_main);
		viewPager = (XViewPager) findViewById(R.id.mViewPager);
		// 设置滑动监听
		viewPager.setOnPageChangeListener(pageChangeListener);
		channelLayout = (LinearLayout) findViewById(R.id.ll_news_channel);
		columnScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		tabContainer = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		columnLayout = (RelativeLayout) findViewById(R.id.rl_column);
		moreColumnsLayout = (LinearLayout) findViewById(R.id.ll_more_columns);
		moreColumnsLayout.setOnClickListener(new MoreColumnsClickListener(this));

		// Must run after the views above are found, because buildTabs and buildFragments use
		// tabContainer, columnScrollView and viewPager.
		initData();

		topLine = findViewById(R.id.v_top_line);

		// 处理消息通知点击事件
		Intent intent = getIntent();
		// A notification tap carries a PushMessage under "msg". It is posted to MessageHandler as
		// message 0.
		if (intent != null) {
			PushMessage msg = (PushMessage) intent
					.getSerializableExtra("msg");
			if (msg != null) {
				MessageHandler mHandler = new MessageHandler(
						this, null);
				mHandler.sendMessage(mHandler.obtainMessage(0, msg));
			}
		}
		// 监听频道刷新广播
		IntentFilter intentFilter = new IntentFilter(
				"com.evderen.toutiao.checkrefresh");
		// Both receivers registered in onCreate are unregistered in onDestroy.
		registerReceiver(checkRefreshReceiver, intentFilter);

		animFilter.addAction("android.action.IsAnim");
		registerReceiver(animReceiver, animFilter);
	}

	/**
	 * Rebuilds tabs and pages from scratch. It is called from onCreate and again from
	 * onActivityResult, each time with a new adapter and an empty fragment cache.
	 */
	private void initData() {
		fragments = new ArrayList<>();
		fragmentCache = new HashMap<>();
		pagerAdapter = new NewsFragmentAdapter(this, getSupportFragmentManager(), fragments);
		// Empties the previous list object before the field points at the cached one. The cached
		// value may be null, which buildTabs handles.
		channels.clear();
		// 获取用户频道列表
		channels = (List<ChannelListBean>) CacheUtils.readObject(this,
				"showList");
		buildTabs();// 动态生成TabItem
		buildFragments();// 动态生成Fragment
		viewPager.setCurrentItem(selectedTab + 0);
	}

	/**
	 * 生成新闻Tab
	 */
	private void buildTabs() {
		// Tabs are rebuilt from empty, so child index i matches channel index i, which selectTab
		// relies on when it looks up a tab by page index.
		tabContainer.removeAllViews();
		columnScrollView.setup(NewsMainActivity.this,
				CommonUtils.getScreenWidth(NewsMainActivity.this), tabContainer);
		// The fallback pairs the id and name arrays by index, so the names array must be at least
		// as long as the ids array. The server list requested here is only stored by
		// onNetSuccess and does not rebuild the tabs now shown.
		if (null == channels || channels.size() == 0) {
			int[] ids = getResources().getIntArray(
					R.array.newsChancelIdList);
			String[] titles = getResources().getStringArray(
					R.array.newsChancelNameList);
			channels = new ArrayList<>();
			for (int i = 0; i < ids.length; i++) {
				ChannelListBean channelItem = new ChannelListBean();
				channelItem.setId(ids[i]);
				channelItem.setName(titles[i]);
				channels.add(channelItem);

			}
			sendRequest(EvderenApi.getChannelList(this, this));
		}

		if (null != channels && channels.size() > 0) {
			int count = channels.size();
			for (int i = 0; i < count; i++) {

				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.leftMargin = CommonUtils.dip2px(
						NewsMainActivity.this, 18);//dp >> Pixel
				layoutParams.rightMargin = CommonUtils.dip2px(
						NewsMainActivity.this, 18);
				MyTextView columnTextView = new MyTextView(NewsMainActivity.this, 1);
				columnTextView.setBackgroundResource(R.drawable.bg_tag_bottom_selector);
				columnTextView.setGravity(Gravity.CENTER);
				columnTextView.setId(channels.get(i).getId());
				columnTextView.setText(channels.get(i).getName());
				columnTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				columnTextView.setTextColor(getResources().getColor(R.color.tv_channel_text_color_normal));
				// For the selected tab, the inner loop adds this view's measured width once per
				// tab before it. With selectedTab 0 it adds nothing and leaves skipNextScroll
				// false.
				if (selectedTab == i) {
					for (int j = 0; j < selectedTab + 0; j++) {
						scrollX += columnTextView.getMeasuredWidth();
						skipNextScroll = true;
					}
					columnTextView.setSelected(true);
					columnTextView.setTextColor(getResources().getColor(R.color.tv_channel_text_color_focus));
					new StringBuilder("index = ").append(i);
				}
				columnTextView.setOnClickListener(new TabClickListener(this));
				// Inserted at index i with 18dp margins on both sides.
				tabContainer.addView(columnTextView, i, layoutParams);
			}
		}
	}

	/**
	 * 生成各频道Fragment
	 */
	private void buildFragments() {
		// Clears the list shared with pagerAdapter, then refills it in channel order.
		fragments.clear();
		if (channels != null && channels.size() > 0) {
			int count = channels.size();
			for (int i = 0; i < count; i++) {
				Bundle bundle = new Bundle();
				bundle.putString("text", channels.get(i).getName());
				bundle.putInt("id", channels.get(i).getId());
				// Arguments text and id are set only on a newly created fragment; a fragment taken
				// from the cache keeps the arguments it was created with.
				if (fragmentCache.containsKey(channels.get(i).getId())) {
					fragments.add(fragmentCache.get(channels.get(i).getId()));
				} else {
					NewsBaseFragment fragment = new NewsBaseFragment();
					fragment.setArguments(bundle);
					fragmentCache.put(channels.get(i).getId(), fragment);
					fragments.add(fragment);
				}
			}
			// The adapter is attached only when there is at least one channel.
			viewPager.setAdapter(pagerAdapter);
		}

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 with result code 10 rebuilds tabs and pages from the cache through
		// initData. Any other result only reaches the superclass.
		switch (requestCode) {
			case 1:
				if (resultCode == 10) {
					initData();
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The superclass dispatch runs first, so child views get every event even when this method
		// then returns false.
		super.dispatchTouchEvent(event);
		if (animating) {
			return false;
		}
		int action = event.getAction();
		float curPosX = event.getX();
		float curPosY = event.getY();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				downY = curPosY;
				downX = curPosX;
				break;
			case MotionEvent.ACTION_UP:
				break;
			case MotionEvent.ACTION_MOVE:
				float offsetY = Math.abs(curPosY - downY);
				float offsetX = Math.abs(curPosX - downX);
				// True when y grows, that is, when the finger moves down the screen.
				boolean isSlideUp = curPosY > downY;
				downY = curPosY;
				downX = curPosX;
				// With 8 px thresholds, a move from y 500 to 490 with 3 px of sideways drift gives
				// offsetY 10 and offsetX 3 with isSlideUp false. shouldHide then holds if the
				// header is not shown.
				this.shouldHide = (offsetX < 8 && offsetY > 8 && !isChannelShown && !isSlideUp);
				this.shouldShow = (offsetX < 8 && offsetY > 8 && isChannelShown && isSlideUp);
				if (shouldHide) {
					viewPager.setPadding(0, 0, 0, 0);
					topLine.setVisibility(View.VISIBLE);
					Intent i = new Intent();
					i.setAction("android.action.UP");
					i.putExtra("UpOrDown", "isUp");
					sendBroadcast(i);
				} else if (shouldShow) {
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) channelLayout.getLayoutParams();
					layoutParams.setMargins(0, 0, 0, 0);
					channelLayout.setLayoutParams(layoutParams);
					viewPager.setPadding(0, CommonUtils.dip2px(getApplicationContext(), 50), 0, 0);
					topLine.setVisibility(View.GONE);
					Intent i = new Intent();
					i.setAction("android.action.DOWN");
					i.putExtra("UpOrDown", "isDown");
					sendBroadcast(i);
				} else {
					// Moves under the thresholds leave isChannelShown and animating unchanged.
					break;
				}
				// animating set here stays true until onAnimationEnd or stopAnimating clears it.
				isChannelShown = !isChannelShown;
				animating = true;
				break;
			default:
				break;
		}
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float postX, float postY) {
		return false;
	}

	@Override
	public final void onNetSuccess(String type, Bundle data, NetResponseEvent event) {
		// 接收频道列表返回数据
		if (CommonUtils.isEqual(EvderenApi.channelListUrl, type)) {
			ChannelListResult result = (ChannelListResult) data
					.getSerializable("data");
			if (null != result) {
				// 获取完成频道的时间
				PreferenceUtils.putLong("getChannelTime", System.currentTimeMillis());
				// 已选新闻分类列表
				if (null != result.getShowlist()
						&& result.getShowlist().size() > 0) {
					// Copied into a new list and cached under showList, the key initData reads on
					// its next call.
					channels = new ArrayList<ChannelListBean>(result.getShowlist());
					CacheUtils.saveObject(this, channels, "showList");
				}
				// 可选新闻分类列表
				if (null != result.getNoshowlist()
						&& result.getNoshowlist().size() > 0) {
					hiddenChannels = new ArrayList<ChannelListBean>(result.getNoshowlist());
					CacheUtils.saveObject(this, hiddenChannels, "noShowList");
				}
			}
		}
	}

	@Override
	public final void onNetFailure(String type, Bundle data, NetResponseEvent event) {
		super.onNetFailure(type, data, event);
		// Writes the current channels, which may be the resource fallback, under showList. A later
		// initData that reads this list back skips both the fallback and the request.
		if (CommonUtils.isEqual(EvderenApi.channelListUrl, type)) {
			CacheUtils.saveObject(this, channels, "showList");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each unregister has its own try block, so a failure on one does not stop the other; the
		// exception is not rethrown.
		if (null != checkRefreshReceiver) {
			try {
				this.unregisterReceiver(checkRefreshReceiver);
			} catch (Exception e) {
				new StringBuilder("unregisterReceiver checkRefreshReceiver failure :").append(e.getCause());
			}
		}
		if (null != animReceiver) {
			try {
				this.unregisterReceiver(animReceiver);
			} catch (Exception e) {
				new StringBuilder("unregisterReceiver bc failure :").append(e.getCause());
			}
		}

	}

	/**
	 * Field initializers run when the activity is constructed, so this listener exists before
	 * onCreate installs it on the pager.
	 */
	public android.support.v4.view.ViewPager.OnPageChangeListener pageChangeListener = new NewsPageChangeListener(this);

	@Override
	public final boolean canSlideBack() {
		return false;
	}

	private boolean shouldShow = false;
	private boolean shouldHide = false;

	/**
	 * 选中栏目并滚动栏目条，供页面切换监听调用
	 */
	static void selectTab(NewsMainActivity activity, int tab_postion) {
		new StringBuilder("tab_postion = ").append(tab_postion);
		activity.selectedTab = tab_postion;
		// A tab at or past the last index scrolls to the end through a posted task. With 6 tabs
		// that is index 5 or higher, and with no tabs any index qualifies.
		if (activity.selectedTab >= activity.tabContainer.getChildCount() - 1) {
			activity.columnScrollView.post(new ScrollToEndTask(activity));
		} else {
			View checkView = activity.tabContainer.getChildAt(tab_postion);
			int k = checkView.getMeasuredWidth();
			int l = checkView.getLeft();
			// Offset that centers the tab on screen. For left 300, width 100 and screen width 720
			// it is 300 + 50 - 360 = -10.
			int i2 = l + k / 2 - CommonUtils.getScreenWidth(activity) / 2;
			if (activity.skipNextScroll) {
				activity.skipNextScroll = false;
			} else {
				activity.scrollX = i2;
			}
			activity.columnScrollView.smoothScrollTo(activity.scrollX, 0);
		}
		//判断是否选中
		for (int j = 0; j < activity.tabContainer.getChildCount(); j++) {
			// Every child is cast to MyTextView, so the container must hold only tabs added by
			// buildTabs.
			MyTextView checkView = (MyTextView) activity.tabContainer.getChildAt(j);
			boolean ischeck;
			if (j == tab_postion) {
				ischeck = true;
				checkView.setTextColor(activity.getResources().getColor(R.color.tv_channel_text_color_focus));
			} else {
				ischeck = false;
				checkView.setTextColor(activity.getResources().getColor(R.color.tv_channel_text_color_normal));
			}
			checkView.setSelected(ischeck);
		}
	}

	/**
	 * 结束动画状态
	 */
	static boolean stopAnimating(NewsMainActivity activity, boolean value) {
		activity.animating = false;
		return false;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Runs after isChannelShown has been toggled. When it is true, padding is cleared and the
		// top line shown; otherwise the header margins are zeroed and the pager is padded by 50dp.
		channelLayout.setVisibility(View.VISIBLE);
		if (isChannelShown) {
			viewPager.setPadding(0, 0, 0, 0);
			topLine.setVisibility(View.VISIBLE);
		} else {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) channelLayout.getLayoutParams();
			layoutParams.setMargins(0, 0, 0, 0);
			channelLayout.setLayoutParams(layoutParams);
			viewPager.setPadding(0, CommonUtils.dip2px(getApplicationContext(), 50), 0, 0);
			topLine.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The header is hidden only when the state reads shown. animating is cleared either way,
		// which re-enables drags.
		if (isChannelShown) {
			channelLayout.setVisibility(View.GONE);
		}
		animating = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	/**
	 * 监听频道刷新广播
	 */
	private final BroadcastReceiver checkRefreshReceiver = new CheckRefreshReceiver(this);
}
