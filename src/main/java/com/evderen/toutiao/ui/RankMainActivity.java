/*
 * Shows ranking pages in a ViewPager, one fragment per channel read from the rank resource arrays,
 * with a radio group for the period tabs. onCreate finds the views and highlights a word on the
 * today button. It then builds channelItems followed by the fragments and adapter, and finally
 * wires the page-change and radio listeners and the animation receiver. Drags are handled in
 * dispatchTouchEvent, and the animating flag it sets is cleared through stopAnimating.
 */
package com.evderen.toutiao.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.evderen.toutiao.ui.base.BaseActivity;
import com.evderen.common.util.CommonUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.ChannelItem;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.fragment.BaseFragment;
import com.evderen.toutiao.fragment.RankBaseFragment;
import com.evderen.toutiao.view.XViewPager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Ranking screen with a fixed channel set from resources and one RankBaseFragment per channel. It uses
 * the same drag-to-hide header logic as the news screen.
 */
public class RankMainActivity extends BaseActivity {

    public ArrayList<BaseFragment> fragments;
    /**
     * Period tabs; only todayButton is highlighted when the screen is created.
     */
    RadioButton todayButton, weekButton, monthButton;
    RadioGroup tabGroup;
    /**
     * 让左右滑动的内容跟着变化
     **/
    XViewPager viewPager;
    /**
     * 完整频道列表
     */
    private ArrayList<ChannelItem> channelItems = new ArrayList<>();
    private HashMap<Integer, BaseFragment> fragmentCache;
    /**
     * 频道管理顶部布局
     */
    private LinearLayout channelLayout;


    private View topLine;

    /**
     * Flipped by each accepted drag; it decides whether the next drag must go up or down.
     */
    private boolean isChannelShown = false;
    /**
     * Set by dispatchTouchEvent and cleared in this class only by stopAnimating.
     */
    boolean animating = false;
    IntentFilter filter = new IntentFilter();
    /**
     * Listens for "android.action.IsAnim". It is registered at the end of onCreate and
     * unregistered in onDestroy.
     */
    RankAnimStateReceiver animReceiver = new RankAnimStateReceiver(this, (byte) 0);
    private float downX = 0;
    private float downY = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_rank_main);
        fragments = new ArrayList<>();
        fragmentCache = new HashMap<>();
        tabGroup = (RadioGroup) findViewById(R.id.mRadioGroup_content);
        todayButton = (RadioButton) findViewById(R.id.rb_today);
        weekButton = (RadioButton) findViewById(R.id.rb_week);
        monthButton = (RadioButton) findViewById(R.id.rb_month);
        viewPager = (XViewPager) findViewById(R.id.mViewPager);
        channelLayout = (LinearLayout) findViewById(R.id.ll_news_channel);
        topLine = findViewById(R.id.v_top_line);
        // Must run after the buttons are found, since highlightText reads the button's current
        // text.
        highlightText(todayButton, "今日", "#fffffc00");

        // loadChannels must come first, because initFragments iterates channelItems.
        loadChannels();
        initFragments();

        // Listeners are attached only after the adapter has been set.
        viewPager.setOnPageChangeListener(pageChangeListener);
        tabGroup.setOnCheckedChangeListener(new RankTabCheckedListener(this));

        filter.addAction("android.action.IsAnim");
        registerReceiver(animReceiver, filter);
    }

    /**
     * Highlights the first occurrence of text with a background span. For button text "ABCD" and
     * text "BC", start is 1 and end is 3. The text is rebuilt from toString, so any earlier span
     * on the button is dropped, and if text is absent the button is left plain.
     */
    private static void highlightText(RadioButton button, String text, String color) {
        int start = button.getText().toString().indexOf(text);
        int end = start + text.length();
        SpannableStringBuilder ssb = new SpannableStringBuilder(
                button.getText().toString());
        if (start != -1) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            ssb.setSpan(
                    new BackgroundColorSpan(Color.parseColor(color)),
                    start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        button.setText(ssb);
    }

    /**
     * 高亮按钮文字，供页面切换监听调用
     */
    static void highlight(RankMainActivity activity, RadioButton button, String text, String color) {
        highlightText(button, text, color);
    }

    /**
     * 结束动画状态
     */
    static boolean stopAnimating(RankMainActivity activity, boolean value) {
        activity.animating = false;
        return false;
    }


    /**
     * 获取完全频道
     */
    private void loadChannels() {
        // Ids and names are paired by index, so the names array must be at least as long as the
        // ids array.
        channelItems.clear();
        int[] ids = getResources().getIntArray(R.array.rankChancelIdList);
        String[] titles = getResources().getStringArray(R.array.rankChancelNameList);
        channelItems = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            ChannelItem channelItem = new ChannelItem();
            channelItem.setId(ids[i]);
            channelItem.setName(titles[i]);
            channelItems.add(channelItem);
        }
    }

    /**
     * 生成各频道Fragment
     */
    private void initFragments() {
        fragments.clear();
        int count = channelItems.size();
        for (int i = 0; i < count; i++) {
            Bundle bundle = new Bundle();
            bundle.putString("text", channelItems.get(i).getName());
            bundle.putInt("id", channelItems.get(i).getId());
            // The cache lives as long as the activity, so each channel id gets a single
            // RankBaseFragment.
            if (fragmentCache.containsKey(channelItems.get(i).getId())) {
                fragments.add(fragmentCache.get(channelItems.get(i).getId()));
            } else {
                RankBaseFragment fragment = new RankBaseFragment();
                fragment.setArguments(bundle);
                fragmentCache.put(channelItems.get(i).getId(), fragment);
                fragments.add(fragment);
            }
        }
        // A new adapter wraps the shared fragments list each time this runs.
        RankFragmentAdapter pagerAdapter = new RankFragmentAdapter(this, getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Children see every event first. While animating, drags are ignored and false is
        // returned.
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
                // True when y increases. Because downY is updated on every move, each comparison
                // is against the previous event.
                boolean isSlideUp = curPosY > downY;
                downY = curPosY;
                downX = curPosX;
                // A move from y 300 to 312 with x drift 2 gives offsetY 12 and isSlideUp true.
                // Only shouldShow can then hold, and only when isChannelShown is true.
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
                    // Small moves leave all state untouched.
                    break;
                }
                isChannelShown = !isChannelShown;
                animating = true;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Network results are ignored on this screen.
     */
    @Override
    public final void onNetSuccess(String type, Bundle data, NetResponseEvent event) {

    }

    @Override
    public final void onNetFailure(String type, Bundle data, NetResponseEvent event) {
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the animation receiver is registered here, so it is the only one unregistered; a
        // failure is caught and not rethrown.
        if (null != animReceiver) {
            try {
                this.unregisterReceiver(animReceiver);
            } catch (Exception e) {
                new StringBuilder("unregisterReceiver bc failure :").append(e.getCause());
            }
        }

    }

    /**
     * Created at construction, before onCreate installs it on the pager.
     */
    public android.support.v4.view.ViewPager.OnPageChangeListener pageChangeListener = new RankPageChangeListener(this);

    private boolean shouldShow = false;
    private boolean shouldHide = false;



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

}
