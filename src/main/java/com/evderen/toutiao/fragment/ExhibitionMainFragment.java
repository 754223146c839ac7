/*
 * Builds the exhibition home screen: a banner header inside a StickyNavLayout, above a three-tab
 * ViewPager whose pages are child list fragments. initViews wires the banner, tab strip, pager,
 * search box and screening button. Tab taps from ColumnTabController move the pager, and the
 * chosen index is saved with the instance state and read back in onCreateView. The child pages
 * call back through RefreshController to start and stop the pull-refresh spinner, and through
 * PositionPredicate to ask whether their position is the visible page. Banner items arrive as an
 * ExhibitionMainHotEvent on the main thread and resize the header, while a pull-to-refresh is
 * passed on to whichever child is visible.
 */
package com.evderen.toutiao.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evderen.common.preference.PreferenceUtils;
import com.evderen.common.util.CommonUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.adapter.BaseFragmentTabAdapter;
import com.evderen.toutiao.adapter.SimplePageChangeListener;
import com.evderen.toutiao.callback.RefreshController;
import com.evderen.toutiao.callback.PendingReloadable;
import com.evderen.toutiao.callback.Refreshable;
import com.evderen.toutiao.event.ExhibitionMainHotEvent;
import com.evderen.toutiao.event.ExhibitionShowGuideEvent;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.ui.SearchExhibitonResultActivity;
import com.evderen.toutiao.view.ColumnHorizontalScrollView;
import com.evderen.toutiao.view.ScrollBannerView;
import com.evderen.toutiao.view.StickyNavLayout;
import com.evderen.toutiao.view.controller.BannerController;
import com.evderen.toutiao.view.controller.BannerViewPagerPoint;
import com.evderen.toutiao.view.tab.ColumnTabController;
import com.evderen.toutiao.view.tab.ColumnTabController.OnTabSelectListener;
import com.evderen.toutiao.view.prlayout.PullRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 展览館-主页
 */
public class ExhibitionMainFragment extends BaseLoginFragment
        implements RefreshController, PositionPredicate, OnTabSelectListener,
        PullRefreshLayout.RefreshListener {
    /**
     * Titles in pager order: position 0 is the hot list and positions 1 and 2 are the other list
     * fragment (see getItem). getCount returns 3 on its own, so the adapter must be changed
     * together with this array.
     */
    private static final String[] tabTitles = new String[]{"近期热门", "即将开始", "即将结束"};
    // 顶部图片轮播
    private ScrollBannerView scrollBannerView;
    // 头部
    private RelativeLayout topView;
    // 轮播圆点
    private LinearLayout dotContainer;
    /**
     * Tab indicator strip; hidden together with the header and pager when the banner event brings
     * no items.
     */
    private View indicatorView;
    // 适配器
    ExhibitionPagerAdapter pagerAdapter;
    // 轮播图高度
    private int bannerHeight;
    private PullRefreshLayout refreshLayout;
    /**
     * Registered on the ViewPager in initViews; it is built when the field is initialised and
     * holds a reference to this fragment.
     */
    public SimplePageChangeListener hostListener = new ExhibitionPageChangeListener(this);
    private LinearLayout screeningLayout;
    // 无数据时显示
    private RelativeLayout noDataLayout;
    RelativeLayout guideView;

    EditText searchEditText;
    ColumnTabController tabController;
    FragmentManager fragmentManager;
    private ColumnHorizontalScrollView tabsScrollView;
    private LinearLayout tabsContainer;


    private Context appContext;
    Activity activity;
    StickyNavLayout stickyNavLayout;
    View tabsBottomLine;
    ViewPager viewPager;

    /**
     * Visible tab, from 0 to 2. It is kept across recreation under "currentTabPosition" and is
     * sent as "index" when search results are opened.
     */
    private int currentTabIndex = 0;//当前展览馆频道

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 展览馆重建时，保持原有的频道
        if (savedInstanceState != null) {
            // Restores the tab shown before recreation, or 0 when the key is absent.
            currentTabIndex = savedInstanceState.getInt("currentTabPosition", 0);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fm_exhibition_main;
    }

    @Override
    public final void initViews() {
        activity = getActivity();
        // The tab controller and the application context both need the activity, so nothing is
        // looked up or wired without one.
        if (activity == null) {
            return;
        }
        appContext = activity.getApplicationContext();
        //获取控件
        scrollBannerView = (ScrollBannerView) getView().findViewById(R.id.scrollBannerView);
        topView = (RelativeLayout) getView().findViewById(R.id.id_stickynavlayout_topview);
        dotContainer = (LinearLayout) getView().findViewById(R.id.llDotContainer);
        indicatorView = getView().findViewById(R.id.id_stickynavlayout_indicator);
        noDataLayout = (RelativeLayout) getView().findViewById(R.id.rl_no_data);
        refreshLayout = (PullRefreshLayout) getView().findViewById(R.id.pullRefreshLayout);
        // Pull gestures come to this fragment, which passes them to the visible child in
        // onRefresh.
        refreshLayout.setOnRefreshListener(this);
        ImageView iv_vertical_line = (ImageView) getView().findViewById(R.id.iv_vertical_line);
        // 屏幕宽度大于720像素时隐藏竖线图标
        if (activity != null && CommonUtils.getScreenWidth(activity) > 720) {
            iv_vertical_line.setVisibility(View.GONE);
        }
        viewPager = (ViewPager) getView().findViewById(R.id.id_stickynavlayout_viewpager);
        viewPager.addOnPageChangeListener(hostListener);
        // A limit of two pages on each side covers all three tabs from any position, so no page is
        // destroyed by switching tabs once it has been created.
        viewPager.setOffscreenPageLimit(2);
        tabsScrollView = (ColumnHorizontalScrollView) getView().findViewById(R.id.tabsScrollView);
        tabsContainer = (LinearLayout) getView().findViewById(R.id.tabsContainer);
        screeningLayout = (LinearLayout) getView().findViewById(R.id.llScreening);
        screeningLayout.setOnClickListener(new ExhibitionScreenClickListener(this));
        tabsBottomLine = getView().findViewById(R.id.tabsBottomLine);
        stickyNavLayout = (StickyNavLayout) getView().findViewById(R.id.id_stick);
        // The sticky layout reports changes in the header's stuck state to a listener that holds
        // this fragment.
        stickyNavLayout.stickListener = new ExhibitionBannerVisibilityListener(this);
        searchEditText = (EditText) getView().findViewById(R.id.etSearch);
        searchEditText.setOnKeyListener(new ExhibitionSearchKeyListener(this));
        //adapter
        tabController = new ColumnTabController(activity, tabsContainer, tabsScrollView);
        tabController.onTabSelectListener = this;
        // Builds the tab strip with the saved index preselected. Later taps come back through
        // onTabSelected.
        tabController.setTabs(tabTitles, currentTabIndex);
        fragmentManager = getChildFragmentManager();
        if (tabTitles != null && tabTitles.length > 0) {
            // getItem creates the page fragments on demand. setCurrentItem after setAdapter
            // reopens the saved tab; for example, a saved 2 shows the third list directly.
            pagerAdapter = new ExhibitionPagerAdapter(fragmentManager, R.id.id_stickynavlayout_viewpager);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(currentTabIndex);
        }
        // Posted to the view's message queue, so it runs after this setup has returned rather than
        // inside it.
        stickyNavLayout.post(new ExhibitionScrollRunnable(this));
        PreferenceUtils.putBoolean("isShowNewIcon", false);
    }

    @Override
    public final void initData() {
    }

    @Override
    public final void onTabSelected(int page) {
        // The index is updated before the pager moves, so saved state and search intents see the
        // new tab. Passing false switches pages without the swipe animation.
        currentTabIndex = page;
        viewPager.setCurrentItem(page, false);
    }

    @Override
    public final void onNetSuccess(String tag, Bundle data, NetResponseEvent event) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 1 carries screening filters. Code 2 marks the visible child so that it
        // skips its next automatic refresh on resume.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    // Each filter defaults to 0 when its extra is missing. The filters are copied
                    // into the results intent together with the current tab and isNeedCache set to
                    // true.
                    int province = intent.getIntExtra("selectProvinceId", 0);
                    int museum = intent.getIntExtra("selectExhibitionId", 0);
                    int select_sponsorId = intent.getIntExtra("selectSponsorId", 0);
                    int showModel = intent.getIntExtra("selectShowModelId", 0);

                    Intent searchIntent = new Intent(activity, SearchExhibitonResultActivity.class);
                    searchIntent.putExtra("index", currentTabIndex);
                    searchIntent.putExtra("selectProvinceId", province);
                    searchIntent.putExtra("selectExhibitionId", museum);
                    searchIntent.putExtra("selectSponsorId", select_sponsorId);
                    searchIntent.putExtra("isNeedCache", true);
                    searchIntent.putExtra("selectShowModelId", showModel);
                    startActivity(searchIntent);
                    activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.no_anim);

                }
                break;
            case 2:
                ((PendingReloadable) pagerAdapter.findFragment(viewPager.getCurrentItem())).setPendingReload(true);
                break;
            default:
                break;
        }
        // Every result, including the two handled codes, still goes on to the base class.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts analytics timing for this page; onPause ends it with the same page name.
        MobclickAgent.onPageStart("exhibition_time");
        MobclickAgent.onResume(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("exhibition_time");
        MobclickAgent.onPause(getContext());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Read back in onCreateView when the fragment is recreated.
        outState.putInt("currentTabPosition", currentTabIndex);
        super.onSaveInstanceState(outState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ExhibitionMainHotEvent event) {
        // The items are the hot list's focus entries. A missing or empty list hides the header,
        // indicator and pager and shows the no-data layout instead.
        ArrayList list = (ArrayList) event.result;
        if (list == null || list.size() <= 0) {
            topView.setVisibility(View.INVISIBLE);
            indicatorView.setVisibility(View.INVISIBLE);
            viewPager.setVisibility(View.INVISIBLE);
            noDataLayout.setVisibility(View.VISIBLE);
            return;
        }

        topView.setVisibility(View.VISIBLE);
        indicatorView.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        // 清空dotView集合
        dotContainer.removeAllViews();
        // 屏宽
        int screenWidth = CommonUtils.getScreenWidth(appContext);
        // 轮播图高度按574:1080的比例计算
        bannerHeight = screenWidth * 574 / 1080;
        TextView tv_top_title = (TextView) getView().findViewById(R.id.tv_top_title);
        BannerController bannerController =
                new BannerController<>(
                        context, scrollBannerView, dotContainer, tv_top_title,
                        list, new ExhibitionBannerItemClickListener(this, list));
        // The banner fills the screen width, with a height of width × 574 / 1080 in integer math.
        // For example, a 1080 px screen gives 574 px and a 720 px screen gives 382 px.
        RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams(screenWidth, bannerHeight);
        bannerController.bannerView.setLayoutParams(bannerLayoutParams);
        // The banner view is fed from the controller's items and click listener, and its point
        // indicator is driven by the same controller.
        bannerController.bannerView.setData(bannerController.items, 5000, R.drawable.no_picture, null);
        bannerController.bannerView.setOnScrollBannerItemClick(bannerController.itemClickListener);
        bannerController.bannerView.setViewPagerPoint(new BannerViewPagerPoint(bannerController));
        ViewGroup.LayoutParams topLayoutParams = topView.getLayoutParams();
        // The header height is the banner plus 50 dp and 45 dp. For example, at density 2 on a
        // 1080 px screen this is 574 + 100 + 90 = 764 px.
        topLayoutParams.height = bannerHeight + CommonUtils.dip2px(context, 50) + CommonUtils.dip2px(context, 45);
        topView.setLayoutParams(topLayoutParams);
        // 头部高度变化后通知StickyNavLayout
        stickyNavLayout.onTopViewChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ExhibitionShowGuideEvent event) {
        // The guide is shown at most once. The flag defaults to true and is cleared right after
        // inflating, so later events do nothing and the ViewStub, which can only be inflated once,
        // is not inflated again.
        if (PreferenceUtils.getBoolean("isExhibitionFirstShow", true)) {
            // The guide image sits 60 dp below the banner's bottom edge. bannerHeight is whatever
            // the last banner event set, or 0 if none has arrived.
            int guideY = bannerHeight + CommonUtils.dip2px(appContext, 60);
            ViewStub vsGuide = (ViewStub) getView().findViewById(R.id.vsGuide);
            guideView = (RelativeLayout) vsGuide.inflate();
            guideView.setOnClickListener(new ExhibitionCloseClickListener(this));
            ImageView iv_exhibition_guide = (ImageView) getView().findViewById(R.id.iv_exhibition_guide);
            iv_exhibition_guide.setY(guideY);
            PreferenceUtils.putBoolean("isExhibitionFirstShow", false);
        }
    }


    //下拉刷新 来源PullRefreshLayout
    @Override
    public final void onRefresh() {
        // A child that is not Refreshable is left alone.
        Fragment fragment = pagerAdapter.findFragment(viewPager.getCurrentItem());
        // findFragment is asked for the fragment at the pager's current item.
        if (fragment instanceof Refreshable) {
            ((Refreshable) fragment).refresh();
        }
    }

    @Override
    public final void stopRefresh() {
        // Children call this when a first-page load or reload finishes, whether it succeeded or
        // failed. It hides the spinner and then posts a scroll reset for the sticky layout.
        refreshLayout.setRefreshing(false);
        stickyNavLayout.post(new ExhibitionResetScrollTask(this));
    }

    @Override
    public final void startRefresh() {
        // Children call this on resume or on a RefreshEvent; the hot page calls it only when
        // isRefreshing is false.
        refreshLayout.autoRefresh();
    }

    @Override
    public final boolean isRefreshing() {
        // Reads the layout's public refreshing field directly.
        return refreshLayout.refreshing;
    }

    @Override
    public final boolean test(int position) {
        // Backs the children's isCurrentPage checks. It is false until initViews has assigned the
        // pager.
        return viewPager != null && viewPager.getCurrentItem() == position;
    }

    //展览馆 适配器重写主适配器
    final class ExhibitionPagerAdapter extends BaseFragmentTabAdapter {

        public ExhibitionPagerAdapter(FragmentManager fm, int containerId) {
            super(fm, R.id.id_stickynavlayout_viewpager);
        }

        @Override
        public final Fragment getItem(int position) {
            BasePagerChildFragment fragment;
            Bundle bundle = new Bundle();
            // The "id" argument is the position. The other list fragment reads it in onCreate as
            // pageId to choose type 1 or 2.
            bundle.putInt("id", position);
            if (position == 0) {
                ExhibitionMainHotFragment hotFragment = new ExhibitionMainHotFragment();
                hotFragment.setArguments(bundle);
                // host and the predicate are set directly on the new instance rather than passed
                // in the argument Bundle. The child uses host to start and stop the spinner.
                hotFragment.host = ExhibitionMainFragment.this;
                hotFragment.setPosition(position);
                hotFragment.setPositionPredicate(ExhibitionMainFragment.this);
                fragment = hotFragment;
            } else {
                ExhibitionMainOtherFragment otherFragment = new ExhibitionMainOtherFragment();
                otherFragment.setArguments(bundle);
                otherFragment.host = ExhibitionMainFragment.this;
                otherFragment.setPosition(position);
                otherFragment.setPositionPredicate(ExhibitionMainFragment.this);
                fragment = otherFragment;
            }
            return fragment;
        }

        @Override
        public final int getCount() {
            // Fixed at three pages, matching tabTitles.
            return 3;
        }

    }

}
