/*
 * Builds the open-class home screen as one list: its header holds an image carousel with dot
 * indicators and a horizontal row of live sessions, its body lists videos, and its footer holds a
 * horizontal row of organizations. initViews finds the views, sizes the carousel and wires the
 * listeners. loadData runs on lazy load and again each time the fragment is shown; it attaches a
 * fresh adapter over the shared videos list and requests the index. onNetSuccess rebuilds
 * whichever sections the response carries, recreating the carousel adapter and its dots, while
 * onNetFailure empties the list. A Handler drives carousel auto-scroll and is emptied in
 * onDestroy.
 */
package com.evderen.toutiao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.util.ImageLoader2;
import com.evderen.common.util.CommonUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.adapter.OpenClassVideoAdapter;
import com.evderen.toutiao.bean.LiveBean;
import com.evderen.toutiao.bean.VideoListBean;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.listener.NetResponseListener;
import com.evderen.toutiao.result.BaseResult;
import com.evderen.toutiao.result.OpenClassListResult;
import com.evderen.toutiao.ui.OpenClassVideoDetailActivity;
import com.evderen.toutiao.view.ColumnHorizontalScrollView;
import com.evderen.common.util.ToastUtils;
import com.evderen.toutiao.view.LoopViewPager;
import com.evderen.toutiao.view.MyTextView;
import com.evderen.toutiao.view.Pull2RefreshListView;
import com.evderen.toutiao.view.StickyNavLayout;
import com.evderen.toutiao.view.prlayout.PullRefreshLayout;
import com.bumptech.glide.Glide;
import com.pili.pldroid.player.PLNetworkManager;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the video adapter's listener, so taps on list rows arrive in onItemClick.
 */
public class OpenClassMainFragment extends BaseLoginFragment implements NetResponseListener {

    RelativeLayout topView;

    EditText searchEdit;

    public Pull2RefreshListView listView;
    public PullRefreshLayout refreshLayout;
    public OpenClassVideoAdapter videoAdapter;
    public List<VideoListBean> videos;

    public ImageView screenButton;

    private View headerView, footerView;

    private MyTextView carouselTitle;

    private ColumnHorizontalScrollView liveScrollView, organScrollView;

    private RelativeLayout carouselLayout;
    RelativeLayout searchLayout;

    LoopViewPager carouselPager;

    private LinearLayout dotLayout;
    private List<View> dots;
    /**
     * Index into dots, and so into carousel, of the dot currently drawn as focused; it is reset to
     * 0 whenever the dot row is rebuilt.
     */
    private int currentDot = 0;

    CarouselAdapter carouselAdapter;
    private RelativeLayout moreOrganLayout, typeLayout;

    StickyNavLayout stickyNav;

    /**
     * These three lists are replaced by each successful response; carousel is read by
     * CarouselAdapter and PageChangeListener.
     */
    List<LiveBean.ListItemBean> lives;
    List<OpenClassListResult.CarouselBean> carousel;
    List<OpenClassListResult.OpenClassListBean> organs;

    int startY;
    int endY;

    LinearLayout liveContainer;
    LinearLayout organContainer;
    // 最近点开的直播：状态和 id
    int liveCount;
    int liveIndex;
    /**
     * Runs autoScrollTask on the main thread; onDestroy removes everything posted to it.
     */
    Handler handler = new Handler();
    /**
     * Host names passed to the player library's DNS cache service, which is started in initViews.
     */
    private static final String[] dnsHosts = {
            "live.hkstv.hk.lxdns.com"
    };

    /**
     * Keeps the carousel title and the dot indicators in step with the page shown.
     */
    private class PageChangeListener implements LoopViewPager.OnLoopPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {}

        @Override
        public void onPageSelected(int position) {
            // The looping pager can report positions outside 0..size-1, so every lookup goes
            // through getRealPosition; the title, the newly focused dot and currentDot all use
            // that same index.
            carouselTitle.setText(carousel.get(carouselAdapter.getRealPosition(position)).title);
            // The old dot is cleared before the new one is set, so when both indexes are equal the
            // dot still ends up focused.
            dots.get(currentDot).setBackgroundResource(R.drawable.dot_normal1);
            dots.get(carouselAdapter.getRealPosition(position)).setBackgroundResource(R.drawable.dot_focused1);
            currentDot = carouselAdapter.getRealPosition(position);
        }
    }

    /**
     * First posted 3000 ms after the carousel is set up in onNetSuccess.
     */
    Runnable autoScrollTask = new CarouselAutoScrollTask(this);

    @Override
    public int getLayoutId() {
        return R.layout.fm_openclass_main;
    }

    @Override
    public void initViews() {
        // A host that cannot be resolved only prints a stack trace, and view setup goes on.
        try {
            PLNetworkManager.getInstance().startDnsCacheService(activity, dnsHosts);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        dots = new ArrayList<View>();
        searchEdit = (EditText) getView().findViewById(R.id.etSearch);
        stickyNav = (StickyNavLayout) getView().findViewById(R.id.id_stick);
        topView = (RelativeLayout) getView().findViewById(R.id.id_stickynavlayout_topview);
        topView.setVisibility(View.VISIBLE);
        screenButton = (ImageView) getView().findViewById(R.id.iv_screen);
        listView = (Pull2RefreshListView) getView().findViewById(R.id.id_stickynavlayout_viewpager);
        refreshLayout = (PullRefreshLayout) getView().findViewById(R.id.pullRefreshLayout);

        // Inflated without a parent because it is attached later with addHeaderView in
        // onNetSuccess, and only when the response has a carousel.
        headerView = LayoutInflater.from(context)
                               .inflate(R.layout.fm_openclass_header, null);
        carouselPager = (LoopViewPager) headerView.findViewById(R.id.openclass_viewpager);
        int screenWidth = CommonUtils.getScreenWidth(context);
        // The carousel height keeps a 640:340 ratio to the screen width; the integer multiply and
        // divide run before the casts, so a width of 1080 px gives 367200 / 640 = 573 px (573.75
        // truncated).
        int screenHeight = (int) (float) (screenWidth * 340 / 640);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth,
                screenHeight);
        carouselPager.setLayoutParams(layoutParams);
        carouselLayout = (RelativeLayout) headerView.findViewById(R.id.re_viewpager);
        carouselTitle = (MyTextView) headerView.findViewById(R.id.re_viewpager_title);
        dotLayout = (LinearLayout) headerView.findViewById(R.id.ll_dot);
        liveScrollView = (ColumnHorizontalScrollView) headerView.findViewById(R.id.more_live_horizontalscrollView);
        liveContainer = (LinearLayout) headerView.findViewById(R.id.more_live_linear);
        typeLayout = (RelativeLayout) headerView.findViewById(R.id.rl_type);

        // Attached later with addFooterView, and only when the response lists organizations.
        footerView = LayoutInflater.from(context)
                                 .inflate(R.layout.fm_openclass_footer, null);
        moreOrganLayout = (RelativeLayout) footerView.findViewById(R.id.rl_more_organ);
        organScrollView = (ColumnHorizontalScrollView) footerView.findViewById(R.id.mColumnHorizontalScrollView);
        organContainer = (LinearLayout) footerView.findViewById(R.id.mRadioGroup_content);

        searchLayout = (RelativeLayout) getView().findViewById(R.id.rlSearch);

        // The list's own refresh and load-more are turned off; pull-to-refresh comes from
        // refreshLayout, whose listener is set in loadData.
        listView.setCanRefresh(false);
        listView.setCanLoadMore(false);
        listView.setMoveToFirstItemAfterRefresh(true);
        searchEdit.setOnKeyListener(new OpenClassSearchKeyListener(this));
        typeLayout.setOnClickListener(new CameraStreamingClickListener(this));
        screenButton.setOnClickListener(new OpenClassScreenClickListener(this));
        stickyNav.stickListener = new OpenClassVisibilityListener(this);
        // post defers the scroll-to-top task to the main thread's queue, so it runs after
        // initViews returns, whereas onTopViewChanged runs at once.
        stickyNav.post(new OpenClassScrollTopTask(this));
        stickyNav.onTopViewChanged();
    }

    @Override
    public void lazyLoad() {
        loadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads each time the fragment becomes visible again, not only on the first lazy load.
        if (!hidden) {
            loadData();
        }
    }

    private void loadData() {
        // videos is created once and survives reloads; onNetSuccess clears and refills it, so the
        // new adapter keeps showing the old rows until the response arrives.
        if (videos == null) {
            videos = new ArrayList<VideoListBean>();
        }
        videoAdapter = new OpenClassVideoAdapter(activity, videos);
        // 重新显示时列表仍是上次的数据，回复到达前点击也要能打开视频
        videoAdapter.listener = this;
        listView.setAdapter(videoAdapter);
        refreshLayout.setOnRefreshListener(new OpenClassRefreshListener(this));
        // The reply comes back through onNetSuccess or onNetFailure, which match it on
        // openClassIndexUrl.
        sendRequest(EvderenApi.getOpenClassList(this, context));
    }

    @Override
    public void onNetSuccess(String url, Bundle data, NetResponseEvent e) {
        // Only the index request is handled here; replies for any other URL are ignored.
        if (CommonUtils.isEqual(EvderenApi.openClassIndexUrl, url)) {
            OpenClassListResult openClassListResult = (OpenClassListResult) data.getSerializable("data");
            if (openClassListResult != null) {
                emptyView.setVisibility(View.GONE);
                // Emptied before the three addVideos calls below, so a reload replaces rows
                // instead of appending to them.
                videos.clear();
                if (openClassListResult != null) {
                    if (openClassListResult.liveList != null && openClassListResult.liveList.size() > 0) {
                        lives = openClassListResult.liveList;
                        // Old live tiles are removed first, so the row ends up with exactly one
                        // tile per entry of lives.
                        liveContainer.removeAllViews();
                        int count = lives.size();
                        liveScrollView.setup(activity, CommonUtils.getScreenWidth(context), liveContainer);
                        for (int i = 0; i < count; i++) {
                            View view = activity.getLayoutInflater()
                                    .inflate(R.layout.item_openclass_centerlive, null);
                            RelativeLayout rl_itemview = (RelativeLayout) view.findViewById(R.id.rel_itemview);
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            // Each tile's image is fixed at 247 by 90 dp, and the title is given
                            // the same width as the image.
                            params.width = CommonUtils.dip2px(context, 247);
                            params.height = CommonUtils.dip2px(context, 90);
                            ImageView imageView = (ImageView) view.findViewById(R.id.img_video);
                            TextView tv = (TextView) view.findViewById(R.id.tv_title);
                            LinearLayout ll_live_status = (LinearLayout) view.findViewById(R.id.ll_live_status);
                            TextView st_lives = (TextView) view.findViewById(R.id.tv_sta_lives);
                            TextView st_time = (TextView) view.findViewById(R.id.tv_sta_lives_time);
                            imageView.setLayoutParams(params);
                            tv.setText(lives.get(i).livename);
                            tv.setWidth(params.width);
                            ll_live_status.setVisibility(View.VISIBLE);
                            // livestatus 0, 1 and 2 each get a label, and 0 also shows livetime;
                            // any other value hides the status row.
                            if (lives.get(i).livestatus == 0) {
                                st_lives.setText("预告 ");
                                st_time.setText(lives.get(i).livetime);
                            }
                            else if (lives.get(i).livestatus == 1) {
                                st_lives.setText("直播中");
                            }
                            else if (lives.get(i).livestatus == 2) {
                                st_lives.setText("回放 ");
                            }
                            else {
                                ll_live_status.setVisibility(View.GONE);
                            }
                            ImageLoader2.load(Glide.with(activity), lives.get(i).livepic)
                                    .placeholder(R.drawable.no_picture)
                                    .centerCrop()
                                    .into(imageView);
                            rl_itemview.setOnClickListener(new LiveItemClickListener(this));
                            // Inserting at index i keeps the tiles in the order of lives.
                            liveContainer.addView(view, i);
                        }
                    }

                    // A missing or empty carousel leaves the previous header, carousel and
                    // auto-scroll untouched.
                    if (openClassListResult.carousel != null && openClassListResult.carousel.size() > 0) {
                        if (carousel != null) {
                            carousel.clear();
                        }
                        carousel = openClassListResult.carousel;
                        // The header is taken off before it is added again, so reloads don't stack
                        // duplicate headers; the pending auto-scroll is cancelled with it, so only
                        // the one posted below stays queued.
                        if (listView.getHeaderViewsCount() > 0) {
                            listView.removeHeaderView(headerView);
                            handler.removeCallbacks(autoScrollTask);
                        }
                        // The header also carries the live row, so that row is on screen only once
                        // a carousel has arrived.
                        listView.addHeaderView(headerView);
                        if (carousel != null && carousel.size() > 0) {
                            carouselPager.setVisibility(View.VISIBLE);
                            carouselLayout.setVisibility(View.VISIBLE);
                            // The adapter, and with it the dot row, is created on the first load.
                            // Later loads rebuild both so they match the current carousel size.
                            if (carouselAdapter == null) {
                                carouselAdapter = new CarouselAdapter();
                                carouselPager.setAdapter(carouselAdapter);
                            }
                            else {
                                dotLayout.removeAllViews();
                                dots.clear();
                                currentDot = 0;
                                carouselAdapter = new CarouselAdapter();
                                carouselPager.setAdapter(carouselAdapter);
                            }
                            carouselPager.setOnPageChangeListener(new PageChangeListener());
                            // Item 0, its title, the focused first dot and currentDot = 0 all
                            // agree after a rebuild.
                            carouselPager.setCurrentItem(0);
                            carouselTitle.setText(carousel.get(0).title);
                            handler.postDelayed(autoScrollTask, 3000);
                        }
                        else {
                            carouselPager.setVisibility(View.GONE);
                            carouselLayout.setVisibility(View.GONE);
                        }
                    }

                    // Rows are appended in a fixed order (newest, then hot, then recommend), and
                    // each is tagged with its section type.
                    if (openClassListResult.newest != null && openClassListResult.newest.size() > 0) {
                        addVideos(openClassListResult.newest, 1);
                    }

                    if (openClassListResult.hot != null && openClassListResult.hot.size() > 0) {
                        addVideos(openClassListResult.hot, 2);
                    }

                    if (openClassListResult.recommend != null && openClassListResult.recommend.size() > 0) {
                        addVideos(openClassListResult.recommend, 3);
                    }

                    if (openClassListResult.openClassList != null && openClassListResult.openClassList.size() > 0) {
                        if (organs != null) {
                            organs.clear();
                        }
                        organs = openClassListResult.openClassList;

                        // As with the header, the footer is removed before it is added again, so
                        // it appears only once.
                        if (listView.getFooterViewsCount() > 0) {
                            listView.removeFooterView(footerView);
                        }
                        listView.addFooterView(footerView);
                        fillOrgans();
                    }

                    // The adapter is pointed at the refilled list before the change is announced.
                    videoAdapter.videos = videos;
                    videoAdapter.notifyDataSetChanged();
                    videoAdapter.listener = this;
                }

                refreshLayout.setRefreshing(false);
                refreshLayout.setEnabled(true);
                // The scroll-to-top task is posted only after the refresh indicator is stopped and
                // pulling is enabled again.
                stickyNav.post(new OpenClassScrollTopDelayTask(this));
            }
            else {
                // A reply without data shows the empty view and a toast but keeps the videos
                // already on screen.
                emptyView.setVisibility(View.VISIBLE);
                if (activity != null) {
                    ToastUtils.show(activity, R.string.tip_nodata);
                }
                refreshLayout.setRefreshing(false);
                refreshLayout.setEnabled(true);
            }
        }
    }

    @Override
    public void onNetFailure(String url, Bundle data, NetResponseEvent e) {
        // The empty view is shown for a failure on any URL.
        emptyView.setVisibility(View.VISIBLE);
        if (CommonUtils.isEqual(EvderenApi.openClassIndexUrl, url)) {
            // videos is still null only when no load has run yet.
            if (videos != null) {
                videos.clear();
                videoAdapter.videos = videos;
                videoAdapter.notifyDataSetChanged();
            }
            refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(true);
        }
        else if (CommonUtils.isEqual(EvderenApi.liveDetailsUrl, url)) {
            // A failed live-details request shows the server's message taken from its BaseResult.
            BaseResult result = (BaseResult) data.getSerializable("data");
            com.evderen.common.util.ToastUtils.show(context, result.getMsg());
        }
    }

    /**
     * Copies each VideoInfoBean's fields into a new VideoListBean appended to videos; type records
     * the section, 1 for newest, 2 for hot and 3 for recommend. An empty input adds nothing.
     */
    private void addVideos(List<OpenClassListResult.VideoInfoBean> infoBeans, int type) {
        for (int i = 0; i < infoBeans.size(); i++) {
            VideoListBean videoInfoBean = new VideoListBean();
            videoInfoBean.type = type;
            videoInfoBean.video_id = infoBeans.get(i).video_id;
            videoInfoBean.title = infoBeans.get(i).title;
            videoInfoBean.episode = infoBeans.get(i).episode;
            videoInfoBean.img = infoBeans.get(i).img;
            videoInfoBean.click_num = infoBeans.get(i).click_num;
            videos.add(videoInfoBean);
        }
    }

    /**
     * Pages for the carousel list. Its constructor also appends one dot per carousel entry to
     * dotLayout and dots, so both must be cleared before a replacement adapter is built, as
     * onNetSuccess does.
     */
    final class CarouselAdapter extends PagerAdapter {
        final OpenClassMainFragment fragment = OpenClassMainFragment.this;

        public CarouselAdapter() {
            for (int i = 0; i < carousel.size(); i++) {
                View dot = activity.getLayoutInflater()
                        .inflate(R.layout.viewpager_dot, null);
                // The first dot starts focused, to match setCurrentItem(0) in onNetSuccess.
                if (i == 0) {
                    dot.setBackgroundResource(R.drawable.dot_focused1);
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(CommonUtils.dip2px(context, 3),
                        CommonUtils.dip2px(context, 3));
                // Each dot is a 3 dp square with 3 dp margins at the sides and 5 dp above and
                // below.
                lp.setMargins(CommonUtils.dip2px(context, 3), CommonUtils.dip2px(context, 5), CommonUtils.dip2px(context, 3), CommonUtils.dip2px(context, 5));
                dotLayout.addView(dot, lp);
                dots.add(dot);
            }
        }

        @Override
        public int getCount() {
            return carousel != null ? carousel.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged,
            // so no page keeps showing an old carousel entry.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int realPosition = getRealPosition(position);
            View view = activity.getLayoutInflater()
                    .inflate(R.layout.item_openclass_viewpager, container, false);
            ImageView imageView;
            imageView = (ImageView) view.findViewById(R.id.img_viewpager);
            ImageLoader2.init(context);
            ImageLoader2.displayImage(carousel.get(realPosition).img, imageView);
            // The click listener gets the real carousel index, not the looping pager position.
            view.setOnClickListener(new CarouselItemClickListener(this, realPosition));
            container.addView(view);
            // The page view itself is the key object, which isViewFromObject compares by identity.
            return view;
        }

        // Maps a looping pager position onto an index of the carousel list
        public int getRealPosition(int position) {
            int count = getCount();
            // The extra + count and second % turn Java's negative remainders into a valid index;
            // with 3 items, -1 gives ((-1 % 3) + 3) % 3 = 2, and 7 gives (1 + 3) % 3 = 1.
            return ((position % count) + count) % count;
        }
    }

    /**
     * Only taps on a row's ll_videoInfo open the detail screen; all other view ids are ignored.
     */
    @Override
    public void onItemClick(View v, int position) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.ll_videoInfo:
                intent = new Intent(context, OpenClassVideoDetailActivity.class);
                // position indexes videos directly and is passed to the detail screen as
                // "videoID".
                intent.putExtra("videoID", videos.get(position).video_id);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * Rebuilds the footer's organization row: one tile per entry of organs, then a trailing "more"
     * tile.
     */
    private void fillOrgans() {
        // Old tiles are removed first, so repeated loads don't duplicate them.
        organContainer.removeAllViews();
        int count = organs.size();
        organScrollView.setup(activity, CommonUtils.getScreenWidth(context), organContainer);
        for (int i = 0; i < count; i++) {
            View view = activity.getLayoutInflater()
                    .inflate(R.layout.view_openclass_organ, null);
            RelativeLayout rl_organ = (RelativeLayout) view.findViewById(R.id.rl_organ);
            ImageView imageView = (ImageView) view.findViewById(R.id.img_organ);
            MyTextView tv = (MyTextView) view.findViewById(R.id.tv_organName);
            tv.setText(organs.get(i).name);
            ImageLoader2.init(context);
            ImageLoader2.displayImage(organs.get(i).img, imageView);
            rl_organ.setOnClickListener(new OpenClassItemClickListener(this));
            organContainer.addView(rl_organ, i);
        }

        // The "more" tile is always added last, after the organization tiles.
        View moreView = activity.getLayoutInflater()
                .inflate(R.layout.view_openclass_more_organ, null);
        MyTextView tvName = (MyTextView) moreView.findViewById(R.id.tv_organName);
        tvName.setText(getString(R.string.open_class_more_organ));
        moreView.setOnClickListener(new CooperationSchoolClickListener(this));
        organContainer.addView(moreView);
        // The footer's separate "more organizations" entry gets its own listener here, each time
        // the row is rebuilt.
        moreOrganLayout.setOnClickListener(new CooperationSchoolEntryClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Passing null removes every pending runnable and message on this handler, which stops
            // carousel auto-scroll once the fragment is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
