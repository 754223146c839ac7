/*
 * Hosts the ranking screen: a radio-button tab row above a pager that shows one RankBaseFragment
 * per ranking channel. Each channel pairs an id and a name taken from two resource arrays.
 * initViews highlights part of the first tab's label, reads the channels, builds the fragment list
 * and pager adapter, and then hooks up the page-change and tab-check listeners, both of which are
 * given this fragment. Pages are created by ChannelPagerAdapter from the channel ids alone.
 * onResume and onPause start and end analytics page timing.
 */
package com.evderen.toutiao.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.ChannelItem;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.view.XViewPager;

import java.util.ArrayList;
import java.util.HashMap;

public class RankMainFragment extends BaseLoginFragment {

    public ArrayList<BaseFragment> fragments;
    XViewPager pager;
    private ArrayList<ChannelItem> channels = new ArrayList<ChannelItem>();
    /**
     * Maps a channel id to the fragment built for it, so building again reuses the same instance
     * for that id.
     */
    private HashMap<Integer, BaseFragment> fragmentCache;
    public ViewPager.OnPageChangeListener pageChangeListener = new RankPageChangeListener(this);
    private View bottomLine;
    RadioGroup tabGroup;
    RadioButton todayButton, weekButton, monthButton;

    @Override
    public int getLayoutId() {
        return R.layout.fm_rank_main;
    }

    @Override
    public void initViews() {
        fragments = new ArrayList<BaseFragment>();
        fragmentCache = new HashMap<Integer, BaseFragment>();
        tabGroup = (RadioGroup) getView().findViewById(R.id.tabsContainer);
        todayButton = (RadioButton) getView().findViewById(R.id.rb_today);
        weekButton = (RadioButton) getView().findViewById(R.id.rb_week);
        monthButton = (RadioButton) getView().findViewById(R.id.rb_month);

        pager = (XViewPager) getView().findViewById(R.id.id_stickynavlayout_viewpager);
        bottomLine = getView().findViewById(R.id.tabsBottomLine);

        highlightText(todayButton, "今日", "#fffffc00");
        loadChannels();
        buildFragments();
        pager.setOnPageChangeListener(pageChangeListener);
        tabGroup.setOnCheckedChangeListener(new RankTabCheckListener(this));
    }

    @Override
    public void lazyLoad() {
    }

    /**
     * Puts a colored background span over the first occurrence of subStr in the button's text; for
     * the text "今日榜" and subStr "今日", start is 0 and end is 2.
     */
    static void highlightText(RadioButton radioButton, String subStr, String color) {
        int start = radioButton.getText()
                .toString()
                .indexOf(subStr);
        int end = start + subStr.length();
        SpannableStringBuilder spannableStringBuilder;
        spannableStringBuilder = new SpannableStringBuilder(radioButton.getText()
                .toString());
        // When subStr is not found, the text is set back as plain text without a span.
        if (start != -1) {
            BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(Color.parseColor(color));
            spannableStringBuilder.setSpan(backgroundColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        radioButton.setText(spannableStringBuilder);
    }

    /**
     * Pairs the two resource arrays by index, driven by the id array's length, so the name array
     * needs at least as many entries as the id array.
     */
    private void loadChannels() {
        channels.clear();
        int rankingId[] = getResources().getIntArray(R.array.rankChancelIdList);
        String rankingName[] = getResources().getStringArray(R.array.rankChancelNameList);
        channels = new ArrayList<ChannelItem>();

        for (int i = 0; i < rankingId.length; i++) {
            ChannelItem item = new ChannelItem();
            item.setId(rankingId[i]);
            item.setName(rankingName[i]);
            channels.add(item);
        }
    }

    private void buildFragments() {
        fragments.clear();
        int count = channels.size();
        // Collects the channel ids in tab order; these ids alone are what the pager adapter uses
        // to make its pages.
        int[] ids = new int[count];
        for (int i = 0; i < count; i++) {
            Bundle data = new Bundle();
            data.putString("text", channels.get(i)
                    .getName());
            data.putInt("id", channels.get(i)
                    .getId());
            new StringBuilder("=================").append(channels.get(i)
                    .getId());
            new StringBuilder("=================").append(fragmentCache.containsKey(channels.get(i)
                    .getId()));
            ids[i] = channels.get(i)
                    .getId();
            // A channel id already in the cache reuses its fragment; otherwise a new one is made
            // with the channel's arguments and cached.
            if (fragmentCache.containsKey(channels.get(i)
                    .getId())) {
                fragments.add(fragmentCache.get(channels.get(i)
                        .getId()));
            }
            else {
                RankBaseFragment fragment = new RankBaseFragment();
                fragment.setArguments(data);
                fragmentCache.put(channels.get(i)
                        .getId(), fragment);
                fragments.add(fragment);
            }
        }

        // Keeps up to two pages on each side of the current one alive, so switching between nearby
        // tabs does not recreate them.
        pager.setOffscreenPageLimit(2);
        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        pager.setAdapter(new ChannelPagerAdapter(getChildFragmentManager(), ids));
    }

    final class ChannelPagerAdapter extends FragmentPagerAdapter {

        private int[] channelIds;

        public ChannelPagerAdapter(FragmentManager fm, int[] ids) {
            super(fm);
            channelIds = ids;
        }

        /**
         * FragmentPagerAdapter calls this only when the FragmentManager has no fragment for the
         * position yet. The new fragment gets its channel through its arguments ("id").
         */
        @Override
        public Fragment getItem(int position) {
            Bundle data = new Bundle();
            data.putString("text", "");
            // channelId and title are also set directly on the new fragment, as well as through
            // its arguments.
            data.putInt("id", channelIds[position]);
            RankBaseFragment fragment = new RankBaseFragment();
            fragment.setArguments(data);
            fragment.channelId = channelIds[position];
            fragment.title = "";
            return fragment;
        }

        @Override
        public int getCount() {
            return channelIds.length;
        }
    }

    @Override
    public void onNetSuccess(String url, Bundle data, NetResponseEvent e) {
    }

    @Override
    public void onNetFailure(String url, Bundle data, NetResponseEvent e) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name "ranking_time" is opened here and closed under the same name in onPause,
        // so the two calls must stay paired.
        com.umeng.analytics.MobclickAgent.onPageStart("ranking_time");
        com.umeng.analytics.MobclickAgent.onResume(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("ranking_time");
        com.umeng.analytics.MobclickAgent.onPause(getContext());
    }
}
