/*
 * A ListView with a pull-down header that triggers a refresh and an optional footer that loads
 * more rows. Touch moves in onTouchEvent shift headerState among 0–3, and updateHeader turns each
 * state into header visibility and top padding. Releasing in state 0 calls OnRefreshListener, and
 * the caller must then call onRefreshComplete to collapse the header. When scrolling stops with
 * the last row visible, the footer either calls OnLoadListener (auto mode) or shows a click
 * prompt, and onLoadComplete resets it. With doRefreshOnUIChanged, attach and focus changes run
 * autoRefresh, which stages a refresh only when at least 10 seconds have passed since
 * lastSaveTime; that time is persisted through PreferenceUtils on detach.
 */
package com.evderen.toutiao.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evderen.common.preference.PreferenceUtils;
import com.evderen.common.net.ArtHttpClient;
import com.evderen.common.util.ImageLoader2;
import com.evderen.toutiao.R;
import com.evderen.toutiao.callback.ScrollCallback;
import com.evderen.common.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * 刷新重写
 *
 */
public class Pull2RefreshListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * 上下文
     */
    private Context context;

    /**
     * <ul>
     * 头部控件状态：
     * <li>0 释放刷新
     * <li>1 下拉中
     * <li>2 正在刷新
     * <li>3 刷新完毕
     */
    int headerState;


    /**
     * <ul>
     * 控件底部状态：
     * <li>1 载入中
     * <li>2 点击加载更多
     * <li>3 自动加载
     */
    int loadMoreState;

    //按下时y坐标
    private int startY;
    //是否按下
    private boolean isPulling;
    //第一个可见项
    private int firstVisibleItem;
    //最后可见项
    private int lastVisibleItem;
    //Item计数
    private int count;
    //最后一条索引
    private int lastItemIndex;
    //条目总数是否多于可见数
    private boolean isScrollingDown;

    /**
     * Called on release past the threshold, by autoRefresh in loading mode, and by
     * finishRefreshIfNeeded. Setting it through setOnRefreshListener also turns canRefresh on.
     */
    private OnRefreshListener refreshListener;

    /**
     * Called from callLoadListener. Setting it through setOnLoadListener turns canLoadMore on and
     * adds the footer.
     */
    private OnLoadListener loadListener;

    /**
     * Notified on every scroll-state change, after the load-more handling.
     */
    private ScrollCallback scrollBannerListener;

    /**
     * Measured once in init, along with headerHeight.
     */
    private int headerWidth;
    //header控件的高度
    int headerHeight;

    /**
     * Top padding of -headerHeight hides the header and padding 0 shows it in full. While
     * dragging, the padding follows a third of the finger's travel.
     */
    LinearLayout headerView;
    //箭头的动画
    private RotateAnimation rotateUpAnimation;
    private RotateAnimation rotateDownAnimation;
    private LayoutInflater inflater;
    //提示文本
    private TextView tipsTextView;
    //最后更新文本
    private TextView lastUpdatedTextView;
    //箭头控件
    private ImageView arrowImageView;

    /**
     * Its background is the frame animation held in arrowAnimation. It is shown in states 0 and 2
     * and hidden in state 3.
     */
    ImageView progressImageView;

    /**
     * 底部布局
     */
    private View footerView;
    /**
     * Footer widgets exist only after addLoadMoreFooter has run. updateFooterState and
     * callLoadListener rely on them, so the footer must be added before any load starts.
     */
    private ProgressBar footerProgressBar;
    private TextView loadMoreTextView;
    /**
     * When true, a completed refresh shows "+count" in the header for a moment instead of
     * collapsing at once.
     */
    private boolean isShowCount;
    /**
     * When false, the next scroll-state change hides and removes a visible footer.
     */
    boolean canLoadMore = false;
    /**
     * When false, onTouchEvent skips all header handling and acts like a plain ListView.
     */
    boolean canRefresh = false;
    /**
     * When true, the idle footer is state 3 and loads start by themselves. Otherwise it is state 2
     * and waits for a click.
     */
    private boolean autoLoadMore = false;
    private boolean moveToFirstItemAfterRefresh = false;
    /**
     * Read by onAttachedToWindow, both focus callbacks and autoRefresh. It switches on the timed,
     * focus-driven refresh mode.
     */
    private boolean doRefreshOnUIChanged = false;

    /**
     * Selects the autoRefresh branch that shows the spinner and calls the refresh listener at
     * once.
     */
    public boolean isLoading = false;

    /**
     * Milliseconds at the last onRefreshComplete. It is -1 when preferences hold no saved value,
     * which autoRefresh treats as due.
     */
    private long lastSaveTime = 0;
    /**
     * Milliseconds since lastSaveTime, recomputed on each autoRefresh.
     */
    long refreshTimeDiff = 0;
    /**
     * Stays null if the spinner's background is not an AnimationDrawable; autoRefresh then tries
     * the cast again.
     */
    AnimationDrawable arrowAnimation;
    /**
     * Set by autoRefresh when it starts a refresh. Cleared by onRefreshComplete and on detach, and
     * it blocks repeated autoRefresh calls in the meantime.
     */
    public boolean isRefreshing = false;
    // 界面变化刷新模式下的定时检查：headerRunnable 等到距上次刷新满 10 秒后执行 footerRunnable，
    // footerRunnable 尝试刷新，没刷新就再排 headerRunnable
    Runnable headerRunnable = new DelayedPostTask(this);
    Runnable footerRunnable = new RefreshRetryTask(this);
    /**
     * Built with pause-on-scroll and pause-on-fling enabled, so image loading stops while the list
     * moves. It receives every scroll callback.
     */
    private PauseOnScrollListener scrollListener;
    private OnRefreshDoneListener refreshDoneListener;
    /**
     * Cleared when a focus gain has already delivered the staged refresh, so onWindowFocusChanged
     * does not deliver it again. onRefreshComplete sets it back to true.
     */
    private boolean needRestore = true;


    /**
     * 构造
     *
     * @param context
     */
    public Pull2RefreshListView(Context context) {
        super(context);
        // Each constructor ends in init, which needs the context to inflate the header.
        init(context);
    }

    /**
     * 构造
     *
     * @param context
     * @param attrs
     */
    public Pull2RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Pull2RefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setIsShowCount(boolean isShowCount) {
        this.isShowCount = isShowCount;
    }

    /**
     * Adds the footer only when none exists, so repeated calls do not stack footers. Passing false
     * leaves the footer in place until the next scroll-state change removes it.
     */
    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        if (canLoadMore && getFooterViewsCount() == 0) {
            addLoadMoreFooter();
        }
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void setMoveToFirstItemAfterRefresh(boolean moveToFirstItemAfterRefresh) {
        this.moveToFirstItemAfterRefresh = moveToFirstItemAfterRefresh;
    }

    /**
     * This flag changes what later attach, focus and autoRefresh calls do. It does not act on its
     * own.
     */
    public void setDoRefreshOnUIChanged(boolean doRefreshOnUIChanged) {
        this.doRefreshOnUIChanged = doRefreshOnUIChanged;
    }

    /**
     * Sets the number shown as "+count" after a refresh when isShowCount is on.
     */
    public void setCount(int count) {
        this.count = count;
    }


    private void init(Context context) {
        this.context = context;
        // A missing value reads as -1, meaning no refresh has been recorded.
        this.lastSaveTime = PreferenceUtils.getLong("lastSaveTime", -1L);
        setCacheColorHint(context.getResources().getColor(R.color.transparent));
        setOnLongClickListener(null);
        this.inflater = LayoutInflater.from(context);
        // The header is inflated without a parent, so its layout params may be null; the fallback
        // below covers that case.
        this.headerView = ((LinearLayout) this.inflater.inflate(R.layout.pull_to_refresh_head, null));
        this.arrowImageView = ((ImageView) this.headerView.findViewById(R.id.head_arrowImageView));
        this.arrowImageView.setMinimumWidth(70);
        this.arrowImageView.setMinimumHeight(50);
        this.progressImageView = ((ImageView) this.headerView.findViewById(R.id.head_progress));
        this.progressImageView.setBackgroundResource(R.drawable.header_progress_refresh);
        try {
            // A background that is not an AnimationDrawable throws here. The exception is caught
            // and the header still builds.
            this.arrowAnimation = ((AnimationDrawable) this.progressImageView.getBackground());
            this.arrowAnimation.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.tipsTextView = ((TextView) this.headerView.findViewById(R.id.head_tipsTextView));
        this.lastUpdatedTextView = ((TextView) this.headerView.findViewById(R.id.head_lastUpdatedTextView));
        ViewGroup.LayoutParams params = this.headerView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Measured without a parent. Width comes from the layout params against an unspecified
        // spec. Height is exact when the params give a fixed size, otherwise unspecified.
        int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
        int height = params.height;
        this.headerView.measure(widthSpec, height > 0 ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // headerHeight is both the hiding padding and the pull distance (after dividing by 3)
        // needed to arm a refresh.
        this.headerHeight = this.headerView.getMeasuredHeight();
        this.headerWidth = this.headerView.getMeasuredWidth();
        // The header is added as a non-selectable header with no data. It takes list position 0,
        // so firstVisibleItem 0 means the header is at the top.
        addHeaderView(this.headerView, null, false);
        // The spinner stays hidden until state 0 or 2 shows it.
        this.progressImageView.setVisibility(View.INVISIBLE);
        setOnScrollListener(this);
        LinearInterpolator interpolator = new LinearInterpolator();
        // Half a turn about the arrow's own centre in 250 ms, keeping the end angle.
        this.rotateUpAnimation = new RotateAnimation(0.0F, -180.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        this.rotateUpAnimation.setInterpolator(interpolator);
        this.rotateUpAnimation.setDuration(250L);
        this.rotateUpAnimation.setFillAfter(true);
        // The mirror turn, from -180 back to 0 degrees.
        this.rotateDownAnimation = new RotateAnimation(-180.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        this.rotateDownAnimation.setInterpolator(interpolator);
        this.rotateDownAnimation.setDuration(250L);
        this.rotateDownAnimation.setFillAfter(true);
        ImageLoader2.init(context);
        ImageLoader imageLoader = ImageLoader2.getImageLoader();
        // Fed every scroll event by onScroll and onScrollStateChanged.
        this.scrollListener = new PauseOnScrollListener(imageLoader, true, true);
    }


    /**
     * Saves the refresh time for the next session and cancels both pending checks so they cannot
     * run on a detached view. Clearing isRefreshing lets the next attach call autoRefresh again.
     */
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        PreferenceUtils.putLong("lastSaveTime", this.lastSaveTime);
        removeCallbacks(this.headerRunnable);
        removeCallbacks(this.footerRunnable);
        this.isRefreshing = false;
    }


    /**
     * Acts only in doRefreshOnUIChanged mode. On gaining focus it delivers a refresh staged by
     * autoRefresh and stops the periodic check. On losing focus it tries autoRefresh, and if no
     * refresh started, it begins the periodic check.
     */
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (!this.doRefreshOnUIChanged)
            return;
        if (gainFocus) {
            if (this.isRefreshing) {
                // Cleared first so the window-focus callback does not call the listener a second
                // time.
                this.needRestore = false;
                finishRefreshIfNeeded();
            }
            removeCallbacks(this.headerRunnable);
            removeCallbacks(this.footerRunnable);
        } else {
            if (!this.isRefreshing)
                autoRefresh();
            if (!this.isRefreshing)
                post(this.headerRunnable);
        }
    }


    /**
     * Delivers a staged refresh when the window regains focus while this view is focused, unless
     * onFocusChanged already did.
     */
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if ((this.doRefreshOnUIChanged) && (hasWindowFocus) && (this.isRefreshing) && (this.needRestore) && (isFocused())) {
            finishRefreshIfNeeded();
        }
    }


    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach unless a refresh is already in progress. In plain mode this either
        // starts the loading-mode refresh or collapses the header.
        if (!this.isRefreshing)
            autoRefresh();
        if ((this.doRefreshOnUIChanged) && (!this.isRefreshing))
            post(this.headerRunnable);
    }


    /**
     * The footer text is not updated here, so until the first updateFooterState the layout's own
     * text shows.
     */
    private void addLoadMoreFooter() {
        this.footerView = inflater.inflate(R.layout.pull_to_refresh_load_more, null);
        this.footerView.setVisibility(View.VISIBLE);
        this.footerProgressBar = ((ProgressBar) this.footerView.findViewById(R.id.pull_to_refresh_progress));
        this.loadMoreTextView = ((TextView) this.footerView.findViewById(R.id.load_more));
        this.footerView.setOnClickListener(new LoadMoreClickListener(this));
        addFooterView(this.footerView);
        if (autoLoadMore) {
            loadMoreState = 3;
        } else {
            loadMoreState = 2;
        }
    }


    /**
     * Both indices subtract 2, so they match when the last adapter position is visible. Example:
     * first 10, visible 5, total 15 gives lastVisibleItem 13 and lastItemIndex 13. isScrollingDown
     * is true only when the rows do not all fit on screen.
     */
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        this.lastVisibleItem = (-2 + (firstVisibleItem + visibleItemCount));
        this.lastItemIndex = (totalItemCount - 2);
        if (totalItemCount > visibleItemCount) {
            this.isScrollingDown = true;
        } else {
            this.isScrollingDown = false;
        }
        if ((this.scrollListener != null)) {
            this.scrollListener.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }


    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        if (this.canLoadMore) {
            // A load starts only after scrolling stops with the last row visible and no load in
            // progress (state 1).
            if ((this.lastVisibleItem == this.lastItemIndex) && (scrollState == OnScrollListener.SCROLL_STATE_IDLE) && (this.loadMoreState != 1)) {
                if (this.autoLoadMore) {
                    // When pull-to-refresh is enabled, an automatic load waits while a refresh is
                    // running (headerState 2).
                    if (this.canRefresh) {
                        if (this.headerState != 2) {
                            this.loadMoreState = 1;
                            callLoadListener();
                            updateFooterState();
                        }
                    } else {
                        this.loadMoreState = 1;
                        callLoadListener();
                        updateFooterState();
                    }
                } else {
                    // In click mode, reaching the bottom only shows the "click to load more"
                    // prompt.
                    this.loadMoreState = 2;
                    updateFooterState();
                }
            }
        } else {
            // After removal, getFooterViewsCount is 0, so a later setCanLoadMore(true) inflates a
            // new footer.
            if ((this.footerView != null) && (this.footerView.getVisibility() == View.VISIBLE)) {
                this.footerView.setVisibility(View.GONE);
                removeFooterView(this.footerView);
            }
        }
        // Scroll states are forwarded whether or not a load started.
        if (this.scrollListener != null)
            this.scrollListener.onScrollStateChanged(absListView, scrollState);

        if (this.scrollBannerListener != null) {
            this.scrollBannerListener.onScrollChanged();
        }

    }

    /**
     * Turns loadMoreState into footer visuals. State 1 shows the loading text with progress, 2
     * shows the click prompt, and 3 keeps the footer visible with both hidden. Nothing changes
     * when canLoadMore is false.
     */
    private void updateFooterState() {
        if (this.canLoadMore)
            switch (this.loadMoreState) {
                case 1:
                    if (this.loadMoreTextView.getText().equals(R.string.p2refresh_doing_end_refresh))
                        break;
                    this.loadMoreTextView.setText(R.string.p2refresh_doing_end_refresh);
                    this.loadMoreTextView.setVisibility(View.VISIBLE);
                    this.footerProgressBar.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    this.loadMoreTextView.setText(R.string.p2refresh_end_click_load_more);
                    this.loadMoreTextView.setVisibility(View.VISIBLE);
                    this.footerProgressBar.setVisibility(View.GONE);
                    this.footerView.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    this.loadMoreTextView.setVisibility(View.GONE);
                    this.footerProgressBar.setVisibility(View.GONE);
                    this.footerView.setVisibility(View.VISIBLE);
            }
    }

    /**
     * Only a refresh staged in state 2 is delivered. headerState stays 2 until onRefreshComplete
     * moves it to 3.
     */
    private void finishRefreshIfNeeded() {
        if (this.headerState == 2) {
            callRefreshListener();
            this.isPulling = false;
            this.needRefreshOnRelease = false;
        }
    }

    /**
     * Set when a drag crosses the threshold. Cleared on release, on falling back to state 1, and
     * in finishRefreshIfNeeded.
     */
    private boolean needRefreshOnRelease = false;


    /**
     * Every path ends in super.onTouchEvent, so the list keeps scrolling while the header reacts.
     * The header moves a third of the finger's travel, and a refresh is armed at travel/3 ≥
     * headerHeight. Example: headerHeight 60 needs 180 px of drag. While the list is loading more
     * (state 1), pulls are ignored.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        //判断是否可以刷新，不可以直接走onTouchEvent事件
        if (!this.canRefresh) {
            return super.onTouchEvent(ev);
        }

        //判断是否可以加载更多，并且加载更多处于加载状态，让ListView自己处理事件
        if ((this.canLoadMore) && (this.loadMoreState == 1))
        {
            return super.onTouchEvent(ev);
        }

        //根据不同的touch事件，进行相应处理
        switch (ev.getAction()) {

            //按下
            case MotionEvent.ACTION_DOWN:
                //在ListView头部按下时
                if (firstVisibleItem == 0 && !isPulling) {
                    isPulling = true;
                    startY = (int) ev.getY();
                } else if (firstVisibleItem == 0 && isPulling) {
                    startY = (int) ev.getY();
                }
                break;
            //松开
            case MotionEvent.ACTION_UP:
                //如果不是正在刷新，根据状态更新头部
                if (headerState != 2) {
                    if (headerState == 1) {
                        headerState = 3;
                        updateHeader(false);
                        // A short pull that ends without network also shows an error toast.
                        if (!ArtHttpClient.isNetworkAvailable(context)) {
                            ToastUtils.show(context, "网络错误或数据异常");
                        }
                    }
                    if (headerState == 0) {
                        headerState = 2;
                        updateHeader(false);
                        callRefreshListener();
                    }
                }

                //恢复标志变量
                isPulling = false;
                needRefreshOnRelease = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int y = (int) ev.getY();
                // Tracking can begin partway through a move, once the list reaches the top.
                if ((!this.isPulling) && (this.firstVisibleItem == 0)) {
                    this.isPulling = true;
                    this.startY = y;
                }
                if ((this.headerState != 2) && (this.isPulling)) {
                    if (this.headerState == 0) {
                        // Keeps the header pinned at the top while the pull is being tracked.
                        setSelection(0);
                        // An armed header falls back to state 1 when dragged under the threshold.
                        // Dragging above the start point instead sets state 3 and posts a delayed
                        // reset after 1 s.
                        if ((y - this.startY) / 3 < this.headerHeight && y - this.startY > 0)//向下拉不足，自动回滚
                        {
                            this.headerState = 1;
                            updateHeader(false);
                        } else if (y - this.startY <= 0)//向上拉，自动回滚
                        {
                            this.headerState = 3;
                            Handler handler = new Handler();
                            handler.postDelayed(new HeaderResetTask(this), 1000L);
                        }
                    }
                    if (this.headerState == 1) {
                        setSelection(0);
                        // Arming needs the threshold and an available network. Without network,
                        // the header goes to state 3, so an offline pull cannot start a refresh.
                        if ((y - this.startY) / 3 >= this.headerHeight && ArtHttpClient.isNetworkAvailable(context))//向下拉超出，释放返回
                        {
                            this.headerState = 0;
                            this.needRefreshOnRelease = true;
                            updateHeader(false);
                        } else if ((y - this.startY <= 0) || !ArtHttpClient.isNetworkAvailable(context))//向上提或无网络，直接返回
                        {
                            this.headerState = 3;
                            updateHeader(false);
                        }
                    }
                    // Dragging down again from the collapsed state resumes the pull in state 1.
                    if ((this.headerState == 3) && (y - this.startY > 0))//还在向下拉，恢复为下拉状态
                    {
                        this.headerState = 1;
                        updateHeader(false);
                    }
                    if (this.headerState == 1) {
                        // Padding follows the drag from fully hidden. Example: headerHeight 60 and
                        // 90 px of travel give -60 + 30 = -30, so half the header shows.
                        this.headerView.setPadding(0, -1 * this.headerHeight + (y - this.startY) / 3, 0, 0);
                    }
                    // In the armed state the same formula gives positive padding, stretching the
                    // header past its full height.
                    if (this.headerState == 0)
                        this.headerView.setPadding(0, (y - this.startY) / 3 - this.headerHeight, 0, 0);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * refreshComplete is true only from onRefreshComplete; state 3 may then show the new item count
     * before collapsing.
     */
    private void updateHeader(boolean refreshComplete) {
        switch (this.headerState) {
            case 0:
                this.arrowImageView.setVisibility(View.GONE);
                this.progressImageView.setVisibility(View.VISIBLE);
                this.tipsTextView.setVisibility(View.INVISIBLE);
                this.lastUpdatedTextView.setVisibility(View.INVISIBLE);
                break;
            case 1:
                this.tipsTextView.setVisibility(View.INVISIBLE);
                this.lastUpdatedTextView.setVisibility(View.INVISIBLE);
                this.arrowImageView.setVisibility(View.INVISIBLE);
                if (this.needRefreshOnRelease)
                    this.needRefreshOnRelease = false;
                break;
            case 2:
                this.headerView.setPadding(0, 0, 0, 0);
                this.progressImageView.setVisibility(View.VISIBLE);
                this.lastUpdatedTextView.setVisibility(View.INVISIBLE);
                break;
            case 3:
                if (refreshComplete) {
                    if (this.isShowCount) {
                        Handler handler = new Handler();
                        handler.postDelayed(new ResetPaddingTask(this), 1000L);
                        String countText = "+" + this.count;
                        // The text always starts with "+", so start is 0 and the span covers all of
                        // it: count 12 gives "+12", span 0 to 3.
                        int start = countText.indexOf("+");
                        String spanText = "+" + this.count;
                        int end = start + spanText.length();
                        String shownText = "+" + this.count;
                        SpannableStringBuilder countSpannable = new SpannableStringBuilder(shownText);
                        if (start != -1) {
                            int highlightColor = Color.parseColor("#fffffc00");
                            BackgroundColorSpan highlightSpan = new BackgroundColorSpan(highlightColor);
                            countSpannable.setSpan(highlightSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        this.lastUpdatedTextView.setText(countSpannable);
                        this.lastUpdatedTextView.setVisibility(View.VISIBLE);
                    } else {
                        this.headerView.setPadding(0, -1 * this.headerHeight, 0, 0);
                    }
                    this.progressImageView.setVisibility(View.INVISIBLE);
                } else {
                    this.progressImageView.setVisibility(View.INVISIBLE);
                    this.headerView.setPadding(0, -1 * this.headerHeight, 0, 0);
                }
                break;
        }
    }

    /**
     * Gives other code in the package holding this view a way to call the private updateHeader.
     */
    static void updateHeader(Pull2RefreshListView view, boolean refreshComplete) {
        view.updateHeader(refreshComplete);
    }

    /**
     * 设置底部状态并刷新底部显示
     */
    static void setLoadMoreState(Pull2RefreshListView view, int state) {
        view.loadMoreState = state;
        view.updateFooterState();
    }

    /**
     * A null listener is ignored and leaves canRefresh unchanged.
     */
    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        if (onRefreshListener != null) {
            refreshListener = onRefreshListener;
            canRefresh = true;
        }
    }

    /**
     * A null listener is ignored. Otherwise loading more is enabled and a footer is added if none
     * exists.
     */
    public void setOnLoadListener(OnLoadListener onLoadListener) {
        if (onLoadListener != null) {
            this.loadListener = onLoadListener;
            this.canLoadMore = true;
            if (this.canLoadMore && getFooterViewsCount() == 0)
                addLoadMoreFooter();
        }
    }

    private void callRefreshListener() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * The client must call this after its onRefresh work, on the UI thread because it touches
     * views and creates a Handler. The saved time starts the 10 s window that autoRefresh checks.
     */
    public final void onRefreshComplete() {
        this.lastSaveTime = System.currentTimeMillis();
        this.headerState = 3;
        updateHeader(true);
        this.isRefreshing = false;
        if (this.moveToFirstItemAfterRefresh) {
            this.firstVisibleItem = 0;
            setSelection(0);
        }
        this.needRestore = true;
    }

    /**
     * The loading text and progress are shown before onLoad runs. Afterwards the caller's
     * updateFooterState reflects whatever state onLoad left, including an immediate
     * onLoadComplete.
     */
    final void callLoadListener() {
        if (this.loadListener != null) {
            this.loadMoreTextView.setText(R.string.p2refresh_doing_end_refresh);
            this.loadMoreTextView.setVisibility(View.VISIBLE);
            this.footerProgressBar.setVisibility(View.VISIBLE);
            this.loadListener.onLoad();
        }
    }

    /**
     * Returns the footer to its idle state, auto (3) or click (2), matching autoLoadMore.
     */
    public final void onLoadComplete() {
        if (autoLoadMore) {
            loadMoreState = 3;
        } else {
            loadMoreState = 2;
        }
        updateFooterState();
    }

    /**
     * Has three modes. In UI-change mode it opens the header in state 2 without calling the
     * listener; focus callbacks deliver it later. In loading mode it opens the header and calls
     * the listener at once. Otherwise it only collapses the header.
     */
    public final void autoRefresh() {
        long savedTime = this.lastSaveTime;
        if (this.doRefreshOnUIChanged) {
            this.progressImageView.setVisibility(View.VISIBLE);
            this.refreshTimeDiff = (System.currentTimeMillis() - savedTime);
            long secondsSinceSave = this.refreshTimeDiff / 1000L;
            // A never-saved time always stages a refresh. Example: saved 12,000 ms ago gives 12 s
            // ≥ 10 and also stages one, while 4 s collapses the header and posts a task after 1 s.
            if (savedTime == -1L) {
                this.lastUpdatedTextView.setVisibility(View.INVISIBLE);
                this.headerView.setPadding(0, 0, 0, 0);
                this.headerView.invalidate();
                this.headerState = 2;
                this.isRefreshing = true;
                setSelection(0);
            } else if (secondsSinceSave >= 10L) {
                this.lastUpdatedTextView.setVisibility(View.INVISIBLE);
                this.headerView.setPadding(0, 0, 0, 0);
                this.headerView.invalidate();
                this.headerState = 2;
                this.isRefreshing = true;
                setSelection(0);
            } else {
                this.lastUpdatedTextView.setVisibility(View.INVISIBLE);
                this.headerView.setPadding(0, -1 * this.headerHeight, 0, 0);
                this.headerView.invalidate();
                this.headerState = 3;
                Handler handler = new Handler();
                handler.postDelayed(new FooterResetTask(this), 1000L);
            }
        } else if (this.isLoading) {
            // The frame animation restarts only if it is missing or stopped, so a running one is
            // not reset.
            if ((this.arrowAnimation == null) || (!this.arrowAnimation.isRunning())) {
                try {
                    this.arrowAnimation = ((AnimationDrawable) this.progressImageView.getBackground());
                    this.arrowAnimation.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            this.progressImageView.setVisibility(View.VISIBLE);
            this.refreshTimeDiff = (System.currentTimeMillis() - savedTime);
            this.lastUpdatedTextView.setVisibility(View.INVISIBLE);
            this.headerView.setPadding(0, 0, 0, 0);
            this.headerView.invalidate();
            this.headerState = 2;
            this.isRefreshing = true;
            setSelection(0);
            callRefreshListener();
        } else {
            // Plain mode just collapses the header and posts a delayed task after 1 s.
            this.headerView.setPadding(0, -1 * this.headerHeight, 0, 0);
            this.headerView.invalidate();
            this.headerState = 3;
            Handler handler = new Handler();
            handler.postDelayed(new ListResetTask(this), 1000L);
        }
    }

    public void setScrollListener(ScrollCallback listener) {
        this.scrollBannerListener = listener;
    }

    public void setOnRefreshDoneListener(OnRefreshDoneListener listener) {
        this.refreshDoneListener = listener;
    }

    /**
     * onLoad runs when a footer load starts, and the client ends it with onLoadComplete.
     */
    public interface OnLoadListener {
        public abstract void onLoad();
    }

    public interface OnRefreshDoneListener {
    }

    /**
     * onRefresh runs when a refresh starts, and the client ends it with onRefreshComplete.
     */
    public interface OnRefreshListener {
        public abstract void onRefresh();
    }

}
