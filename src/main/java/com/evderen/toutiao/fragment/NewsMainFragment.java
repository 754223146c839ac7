/*
 * Builds the news home screen: a row of channel tabs above a ViewPager whose pages are
 * NewsBaseFragment instances, one per channel, inside a sticky layout with pull-to-refresh.
 * initViews reads the saved "showSet" channel set, or falls back to built-in resource arrays and
 * asks the server for the channel list, then fills the tabs and the ChannelPagerAdapter from the
 * same columnItems list. Channel-list replies, success or failure, only overwrite the saved show
 * and hidden sets, which take effect the next time initViews runs. Each page gets this fragment as
 * its RefreshController and PositionPredicate, so a pull on the shared refresh layout reloads the
 * current page, and pages stop the indicator when their data arrives.
 */
package com.evderen.toutiao.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.preference.PreferenceUtils;
import com.evderen.common.util.CacheUtils;
import com.evderen.common.util.CommonUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.adapter.BaseFragmentStateAdapter;
import com.evderen.toutiao.adapter.SimplePageChangeListener;
import com.evderen.toutiao.bean.ChannelListItemBean;
import com.evderen.toutiao.callback.RefreshController;
import com.evderen.toutiao.callback.Refreshable;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.result.ChannelListResult;
import com.evderen.toutiao.view.ColumnHorizontalScrollView;
import com.evderen.toutiao.view.StickyNavLayout;
import com.evderen.toutiao.view.XViewPager;
import com.evderen.toutiao.view.prlayout.PullRefreshLayout;
import com.evderen.toutiao.view.tab.ColumnTabController;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class NewsMainFragment extends BaseLoginFragment implements RefreshController, PositionPredicate,
        ColumnTabController.OnTabSelectListener, PullRefreshLayout.RefreshListener {
    /**
     * Channel to open on; initViews selects the tab of the saved channel equal to it, and
     * otherwise the first tab.
     */
    public ChannelListItemBean selectedChannel;

    StickyNavLayout stickyNavLayout;
    private XViewPager viewPager;
    RelativeLayout screeningLayout;
    LinearLayout tabsContainer;
    private ColumnHorizontalScrollView tabsScrollView;
    RelativeLayout columnLayout;  // 栏目的Layout
    private PullRefreshLayout refreshLayout;
    EditText searchBox;

    ColumnTabController tabController;
    /**
     * Index of the selected tab and page, set from selectedChannel in initViews and from tab taps.
     */
    int currentTabIndex = 0;

    ChannelPagerAdapter pagerAdapter;
    View tabsBottomLine;
    private FragmentManager fragmentManager;

    /**
     * This list object is handed to pagerAdapter.channels, so the tabs and the pages index the
     * same channels.
     */
    List<ChannelListItemBean> columnItems = new ArrayList<>();
    private int lastTabIndex = 0;
    private boolean tabsChanged = false;

    // 栏目切换中page切换的callback
    public SimplePageChangeListener pageChangeListener = new NewsPageChangeListener(this);

    @Override
    public final int getLayoutId() {
        return R.layout.fm_news_main;
    }

    private Context appContext;
    Activity currentActivity;

    @Override
    public final void initViews() {
        currentActivity = getActivity();
        // All view and adapter setup depends on the activity; without one, nothing below runs.
        if (currentActivity != null) {
            appContext = currentActivity.getApplicationContext();

            viewPager = (XViewPager) getView().findViewById(R.id.id_stickynavlayout_viewpager);

            tabsScrollView = (ColumnHorizontalScrollView) getView().findViewById(R.id.tabsScrollView);
            tabsContainer = (LinearLayout) getView().findViewById(R.id.tabsContainer);
            columnLayout = (RelativeLayout) getView().findViewById(R.id.rl_column);

            screeningLayout = (RelativeLayout) getView().findViewById(R.id.llScreening);
            screeningLayout.setOnClickListener(new NewsMainChannelEditListener(this));

            tabController = new ColumnTabController(currentActivity, tabsContainer, tabsScrollView);
            tabController.onTabSelectListener = this;

            currentTabIndex = 0;

            // 从哪一个栏目开始
            columnItems.clear();

            // The cached object is read as a LinkedHashSet of ChannelListItemBean, the type this
            // class saves, so tab order follows save order; if several saved channels equal
            // selectedChannel, the last one wins. Example: a match as the third entry gives
            // currentTabIndex 2.
            Object cachedColumnSet = CacheUtils.readObject(appContext, "showSet");
            if (cachedColumnSet != null) {
                for (ChannelListItemBean item : (LinkedHashSet<ChannelListItemBean>) cachedColumnSet) {
                    columnItems.add(item);

                    if (selectedChannel != null && selectedChannel.equals(item)) {
                        currentTabIndex = columnItems.size() - 1;
                    }
                }
            }

            tabsContainer.removeAllViews(); // 清除已有栏目选项卡
            if (currentActivity != null) {
                tabsScrollView.setup(currentActivity, CommonUtils.getScreenWidth(appContext), tabsContainer);

                // 联网得到最新频道
                if (columnItems == null || columnItems.size() == 0) {
                    // 页面第一次显示
                    int[] idChannels = getResources().getIntArray(R.array.newsChancelIdList);
                    // Ids and names pair up by index, so the two resource arrays need the same
                    // length; the channel request below is sent only in this no-cache case.
                    String[] nameChannels = getResources().getStringArray(R.array.newsChancelNameList);
                    columnItems = new ArrayList<>();
                    for (int i = 0; i < idChannels.length; i++) {
                        ChannelListItemBean column = new ChannelListItemBean();

                        // 第一个栏目不可自定义
                        if (i == 0)
                            column.setIscustom(0);

                        column.setId(idChannels[i]);
                        column.setName(nameChannels[i]);
                        columnItems.add(column);
                    }

                    // 请求最新频道列表
                    sendRequest(EvderenApi.getChannelList(this, appContext));
                }

                // 个性化栏目
                if (columnItems != null && columnItems.size() > 0) {
                    // Tab labels are the channel names in list order, with currentTabIndex
                    // preselected.
                    String[] tabArray = new String[columnItems.size()];
                    for (int i = 0; i < columnItems.size(); i++) {
                        tabArray[i] = columnItems.get(i).getName();
                    }
                    tabController.setTabs(tabArray, currentTabIndex);
                }
            }

            fragmentManager = getChildFragmentManager();

            // 防止页面已有过pagerAdapter，先进行清除
            if (pagerAdapter == null) {
                // A first setup creates the adapter; a later setup removes the old page fragments
                // first so pages are rebuilt for the new channel list.
                pagerAdapter = new ChannelPagerAdapter(fragmentManager, viewPager);
                pagerAdapter.channels = columnItems;
                viewPager.setAdapter(pagerAdapter);
            } else {
                pagerAdapter.removeAllFragments();
                pagerAdapter.channels = columnItems;
                pagerAdapter.notifyDataSetChanged();
            }

            // Moves the pager to the same index as the selected tab so both start in step.
            viewPager.setCurrentItem(currentTabIndex);
            viewPager.addOnPageChangeListener(pageChangeListener);
            tabsBottomLine = getView().findViewById(R.id.tabsBottomLine);
            refreshLayout = (PullRefreshLayout) getView().findViewById(R.id.pullRefreshLayout);
            refreshLayout.setOnRefreshListener(this);
            searchBox = (EditText) getView().findViewById(R.id.etSearch);
            searchBox.setOnKeyListener(new NewsMainSearchKeyListener(this));

            ImageView ivRankingList = (ImageView) getView().findViewById(R.id.ivRankingList);
            ivRankingList.setOnClickListener(new NewsMainRankingListener(this));

            stickyNavLayout = (StickyNavLayout) getView().findViewById(R.id.id_stick);
            stickyNavLayout.stickListener = new NewsMainVisibilityListener(this);
        }
    }

    @Override
    public final void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing for "home_time" starts here and ends in onPause, along with the analytics
        // agent's own resume and pause calls.
        com.umeng.analytics.MobclickAgent.onPageStart("home_time");
        com.umeng.analytics.MobclickAgent.onResume(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("home_time");
        com.umeng.analytics.MobclickAgent.onPause(getContext());
    }

    @Override
    public final void onNetSuccess(String url, Bundle result, NetResponseEvent event) {
        if (CommonUtils.isEqual(EvderenApi.channelListUrl, url)) {
            ChannelListResult listResult = (ChannelListResult) result.getSerializable("data");

            if (listResult != null) {
                // getChannelTime is stamped for any parsed reply, even one whose lists are empty.
                PreferenceUtils.putLong("getChannelTime", System.currentTimeMillis());

                List<ChannelListItemBean> showList;

                // 显示的栏目
                if (listResult.getShowlist() != null && listResult.getShowlist().size() > 0) {
                    // 处理显示在 TabLayout上的栏目
                    showList = listResult.getShowlist();
                    // columnItems and pagerAdapter.channels keep the previous list, so tabs and pages
                    // keep the old channels until initViews runs again and reads the saved set.

                    LinkedHashSet<Object> showSet = new LinkedHashSet<>();
                    for (int i = 0; i < showList.size(); i++) {
                        showSet.add(showList.get(i));
                    }
                    // Saved as a LinkedHashSet, so order is kept and equal channels appear once;
                    // initViews reads it back on its next run.
                    CacheUtils.saveObject(appContext, showSet, "showSet");
                }

                // 隐藏的栏目
                if (listResult.getNoshowlist() != null && listResult.getNoshowlist().size() > 0) {
                    // The hidden channels are saved the same way, and a missing or empty hidden
                    // list leaves the old saved set.
                    List<ChannelListItemBean> noshow = listResult.getNoshowlist();
                    LinkedHashSet<Object> noShowSet = new LinkedHashSet<>();

                    for (int i = 0; i < noshow.size(); i++) {
                        noShowSet.add(noshow.get(i));
                    }
                    CacheUtils.saveObject(appContext, noShowSet, "noShowSet");
                }
            }
        }
    }

    @Override
    public final void onNetFailure(String url, Bundle result, NetResponseEvent event) {
        super.onNetFailure(url, result, event);
        if (CommonUtils.isEqual(EvderenApi.channelListUrl, url)) {
            // On failure the current columnItems are saved as showSet with an empty hidden set, so
            // the next initViews finds a cache and neither falls back to the defaults nor sends
            // the request again.
            LinkedHashSet<Object> showSet = new LinkedHashSet<>();
            for (int i = 0; i < columnItems.size(); i++) {
                showSet.add(columnItems.get(i));
            }

            CacheUtils.saveObject(appContext, showSet, "showSet");
            CacheUtils.saveObject(appContext, new LinkedHashSet<>(), "noShowSet");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onRefresh() {
        // 得到当前显示的栏目
        Fragment fg = pagerAdapter.getFragment(viewPager.getCurrentItem());
        if (fg instanceof Refreshable) {
            ((Refreshable) fg).refresh();
        }
    }

    @Override
    public final void stopRefresh() {
        // Child pages call this when a load ends; after the indicator stops, a scroll-reset task
        // is posted to run later on the sticky layout.
        refreshLayout.setRefreshing(false);
        stickyNavLayout.post(new NewsScrollResetTask(this));
    }

    @Override
    public final void startRefresh() {
        // Shows the refresh indicator from code; NewsBaseFragment calls this when its list is
        // stale.
        refreshLayout.autoRefresh();
    }

    @Override
    public final boolean isRefreshing() {
        return refreshLayout.refreshing;
    }

    @Override
    public final boolean test(int index) {
        // Pages use this check to learn whether they are shown: true only when the pager exists
        // and its current item equals the index.
        return viewPager != null && viewPager.getCurrentItem() == index;
    }

    @Override
    public final void onTabSelected(int index) {
        currentTabIndex = index;
        // Smooth-scrolls the pager to the tapped tab and records it as current.
        viewPager.setCurrentItem(index, true);
    }

    /**
     * 为ViewPager提供栏目及其内容
     */
    public final class ChannelPagerAdapter extends BaseFragmentStateAdapter {
        /**
         * Shares its list with columnItems; it is null after removeAllFragments, which makes
         * getCount return 0.
         */
        List<ChannelListItemBean> channels;

        public ChannelPagerAdapter(FragmentManager fm, XViewPager viewPager) {
            super(fm, viewPager);
        }

        @Override
        public final int getCount() {
            return channels == null ? 0 : channels.size();
        }

        @Override
        public final Fragment getItem(int position) {
            // The "text" and "id" keys are the ones NewsBaseFragment.onCreate reads; each page
            // also gets its position and this fragment as predicate and refresh callback.
            Bundle data = new Bundle();
            data.putString("text", channels.get(position).getName());
            data.putInt("id", channels.get(position).getId());
            NewsBaseFragment temp = new NewsBaseFragment();
            temp.setArguments(data);
            temp.setPosition(position);
            temp.setPositionPredicate(NewsMainFragment.this);
            temp.callback = NewsMainFragment.this;
            return temp;
        }

        /**
         * 删除所有当前的栏目
         */
        public final void removeAllFragments() {
            // Removes every fragment the child manager lists, committing with state loss allowed
            // so the transaction also goes through after the state has been saved.
            List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments != null) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                for (Fragment fragment : fragments) {
                    fragmentTransaction.remove(fragment);
                }
                fragmentTransaction.commitAllowingStateLoss();
            }
            // Clearing channels and notifying makes the pager drop its pages before initViews
            // assigns the new list and notifies again.
            channels = null;
            notifyDataSetChanged();
        }
    }
}
