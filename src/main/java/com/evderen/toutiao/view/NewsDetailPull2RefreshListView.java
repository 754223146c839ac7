/*
 * Turns a ListView into an article page whose hidden header and footer are dragged out to move to
 * the previous or next article. onScroll records which rows are visible, and onTouchEvent uses
 * that to start a gesture only when the top row or the last row is showing. The gesture then
 * drives one state per end (headState or footState) through DONE, PULL_TO_REFRESH and
 * RELEASE_TO_REFRESH, and updateHeadView and updateFootView redraw padding and texts for each
 * state. Releasing past the threshold calls RefreshListener.onRefresh for the header or
 * LoadListener2.onLoad for the footer. The text setters fill the titles and sources shown at both
 * ends and rely on init having created those views in the constructor.
 */
package com.evderen.toutiao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evderen.common.util.ImageLoader2;
import com.evderen.common.preference.PreferenceUtils;
import com.evderen.common.util.CommonUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.listener.ScrollListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * Acts as its own OnScrollListener, registered in init, so that firstVisibleItem, lastVisibleItem
 * and visibleItemCountOffset stay current for the touch handling.
 */
public class NewsDetailPull2RefreshListView extends ListView implements AbsListView.OnScrollListener
{
    /**
     * Gates the footer gesture in onTouchEvent; turned on by setCanLoadMore(true) or by setting a
     * non-null LoadListener2.
     */
    private boolean      canLoadMore        = false; // 可以加载更多
    /**
     * Gates the header gesture in onTouchEvent; turned on by setCanRefresh(true) or by setting a
     * non-null RefreshListener.
     */
    private boolean      canRefresh         = false; // 可以刷新
    private boolean      autoLoadMore       = false; // 自动加载更多
    private LoadListener2 loadListener;

    private boolean       moveToFirstItemAfterRefresh = true;

    private String textLastTitle;
    private String textLastSource;
    private String textNextTitle;
    private String textNextSource;
    /**
     * Position of the first visible row as reported by onScroll, counting the header row, so 0
     * means the header row is at the top.
     */
    private int    firstVisibleItem         = 0;
    /**
     * First visible position plus visible count minus 2; it equals visibleItemCountOffset exactly
     * when the last row, the footer, is on screen.
     */
    private int    lastVisibleItem          = 0;
    /**
     * Total row count minus 2, compared with lastVisibleItem to tell whether the footer row is
     * showing.
     */
    private int    visibleItemCountOffset   = 0;

    private LinearLayout headView;        // List的头布局
    private View          footView;       // List的尾布局
    private TextView      headTipsTextView;        // 头布局的提示（上一篇）
    private TextView      footTipsTextView;        // 尾布局的提示（下一篇）
    private TextView      headLastUpdatedTextView;          // 头布局的来源
    private TextView      footLastUpdatedTextView;          // 尾布局的来源
    private ImageView     headProgress;           // 下拉刷新的进度图标
    private ImageView     footProgress;           // 上拉刷新的进度图标

    private int headState;        // 下拉刷新当前的状态
    private int footState;        // 上拉刷新的当前状态
    private static final int RELEASE_TO_REFRESH = 0; // 拉过阈值，松开刷新的状态
    private static final int PULL_TO_REFRESH    = 1; // 拉动过程中、未到阈值的状态
    private static final int REFRESHING         = 2; // 正在刷新的状态
    private static final int DONE               = 3; // 默认的状态

    private RotateAnimation flipAnimation;  // RotateAnimation，与flipBackAnimation结合控制进度图标方向变化
    private RotateAnimation flipBackAnimation;   // RotateAnimation，与flipAnimation结合控制进度图标方向变化

    private boolean headRefreshing;  // 是否已拉到松开刷新的位置
    private boolean footRefreshing;  // 是否已拉到松开刷新的位置
    private int     startY;          // 手指Touch屏幕的时候Y的坐标
    /**
     * Y coordinate where the footer gesture started, the counterpart of startY for upward drags.
     */
    private int     startYNext;

    /**
     * Measured header height plus 50dp, set in init; both ends use it as their hidden offset, and
     * half of the drag distance must reach it to arm a release.
     */
    private int         headHeight;            // 下拉刷新的头布局高度
    private int headWidth;            // 下拉刷新的头布局宽度
    /**
     * Assigned 68dp at the end of init.
     */
    private int pullThreshold;       // 尾布局的顶部内边距
    private LayoutInflater inflater;             // 布局加载器
    private boolean        headTouching;   // 是否已记录起始Y坐标
    private boolean        footTouching;   // 是否已记录起始Y坐标

    private PauseOnScrollListener pauseOnScrollListener;
    private ScrollListener        scrollListener;
    private String                label;
    private boolean               doRefreshOnUIChanged = false;
    private RefreshListener       refreshListener;
    private PullListener onPullListener;
    public boolean scrollEnabled = false;

    /**
     * Read from preferences in init, with -1 meaning no saved value; updateHeadView compares it
     * with -1.
     */
    private long lastSaveTime   = 0;
    private long lastRefreshTime= 0;  //上次刷新时间
    private boolean pendingRefresh = false;
    private String className = "";

    public NewsDetailPull2RefreshListView(Context context)
    {
        super(context);

        init(context);
    }

    public NewsDetailPull2RefreshListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        init(context);
    }

    public NewsDetailPull2RefreshListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        init(context);
    }

    /**
     * Reports a fixed extent of 1 instead of the real one; computeVerticalScrollOffset rescales
     * the offset so it still spans the whole range.
     */
    protected int computeVerticalScrollExtent()
    {
        return 1;
    }

    protected int computeVerticalScrollOffset()
    {
        int realRange = super.computeVerticalScrollRange();
        int range = realRange - super.computeVerticalScrollExtent();
        // Zero range means the content exactly fits; returning early avoids dividing by zero.
        if (range == 0)
            return 0;
        // Stretches the real offset from 0..range to 0..realRange: with realRange 1000, real
        // extent 200 and offset 400, range is 800 and the result is 1000 * 400 / 800 = 500; at the
        // bottom, offset 800 gives 1000.
        return (int) (realRange * super.computeVerticalScrollOffset() * 1.0f / range);
    }

    public String getLabel()
    {
        return label;
    }

    public PullListener getOnPullListener()
    {
        return onPullListener;
    }

    public ScrollListener getScrollListener()
    {
        return scrollListener;
    }

    public String getTextLastSource()
    {
        return textLastSource;
    }

    public String getTextLastTitle()
    {
        return textLastTitle;
    }

    public String getTextNextSource()
    {
        return textNextSource;
    }

    public String getTextNextTitle()
    {
        return textNextTitle;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        // Example: first 5, 5 visible and 10 rows give lastVisibleItem 8 and
        // visibleItemCountOffset 8, so the footer gesture may start; one row higher they differ.
        this.lastVisibleItem = firstVisibleItem + visibleItemCount - 2;
        this.visibleItemCountOffset = totalItemCount - 2;
        // True whenever the rows do not all fit on screen at once.
        if(totalItemCount > visibleItemCount) {
            scrollingDown = true;
        }
        else
            scrollingDown = false;

        if(scrollListener != null)
            scrollListener.onScroll(firstVisibleItem, totalItemCount);
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Runs the header logic, then the footer logic, on the same event; every path ends in
     * super.onTouchEvent, so ordinary list scrolling carries on during a pull.
     */
    public boolean onTouchEvent(MotionEvent event)
    {
        if(canRefresh)
        {
            // While the footer is in REFRESHING, this returns at once, skipping both the header
            // block and the footer block.
            if(canLoadMore && footState == REFRESHING)
            {
                return super.onTouchEvent(event);
            }
            switch (event.getAction())
            {
            case MotionEvent.ACTION_DOWN:

                // A press away from the top records nothing; the MOVE case can still start the
                // gesture later once the header row scrolls into view.
                if (firstVisibleItem == 0 && !headTouching)
                {
                    // 第一项可见，并且尚未记录起始位置
                    headTouching = true;
                    // 可以下拉刷新，记录按下的Y坐标
                    startY = (int) event.getY();
                }
                else if (firstVisibleItem == 0 && headTouching)
                {
                    startY = (int) event.getY();
                }

                break;

            case MotionEvent.ACTION_UP:
                // Releasing past the threshold notifies the refresh listener. Both pull states fall
                // back to DONE, which hides the header again.
                if (headState == PULL_TO_REFRESH)
                {
                    // 状态为拉动中，恢复默认
                    headState = DONE;
                    // 更新头布局
                    updateHeadView();
                }

                // Checked after the PULL_TO_REFRESH case has already set DONE, so onRefresh fires
                // only when the release happens in RELEASE_TO_REFRESH.
                if (headState == RELEASE_TO_REFRESH)
                {
                    // 状态为松开刷新，恢复默认
                    headState = DONE;
                    // 更新头布局
                    updateHeadView();
                    if (refreshListener != null)
                        refreshListener.onRefresh();
                }
                
                // Reports the header fully collapsed (rate 1.0) on every release, whether or not a
                // refresh fired.
                if(onPullListener != null)
                    onPullListener.onPull(1.0);
                
                // Clearing the flags makes the next gesture take a fresh start point.
                headTouching = false;
                headRefreshing = false;
                break;

            case MotionEvent.ACTION_MOVE:
                int mTempY = (int) event.getY();
                // Starts the gesture mid-drag when the list reaches the top, so the distance
                // counts from that point rather than from the original press.
                if (!headTouching && firstVisibleItem == 0)
                {
                    headTouching = true;
                    startY = mTempY;
                }

                // The three state checks run in the order RELEASE, PULL, DONE, so one move can
                // step back from RELEASE to PULL, while a move out of DONE only reaches PULL and
                // the step to RELEASE waits for a later move.
                if (headState != REFRESHING && headTouching)
                {
                    // 状态不是正在刷新
                    if (headState == RELEASE_TO_REFRESH)
                    {
                        // 状态为松开刷新
                        setSelection(0);

                        // 向上推回到阈值以内
                        if ((mTempY - startY) / 2 < headHeight && mTempY - startY > 0)
                        {
                            headState = PULL_TO_REFRESH;
                            updateHeadView();
                        }
                        else if (mTempY - startY <= 0)
                        {
                            headState = DONE;
                            updateHeadView();
                        }
                    }
                    // Half the finger distance is compared with headHeight: with headHeight 200, a
                    // 400px downward drag arms the release and sets headRefreshing;
                    // setSelection(0) keeps the header row pinned at the top meanwhile.
                    if (headState == PULL_TO_REFRESH)
                    {
                        // 状态为拉动中
                        setSelection(0);

                        // 向下拉过阈值
                        if ((mTempY - startY) / 2 >= headHeight)
                        {
                            headState = RELEASE_TO_REFRESH;
                            headRefreshing = true;
                            updateHeadView();
                        }
                        else if (mTempY - startY <= 0)
                        {
                            headState = DONE;
                            updateHeadView();
                        }
                    }
                    if (headState == DONE)
                    {
                        // 状态为没有刷新
                        if (mTempY - startY > 0)
                        {
                            headState = PULL_TO_REFRESH;
                            updateHeadView();
                        }
                    }

                    // Example with headHeight 200 and a 100px drag: top padding is -200 + 50 =
                    // -150, so 50px of header show.
                    if (headState == PULL_TO_REFRESH)
                    {
                        // 拉动中，随手指移动头布局
                        headView.setPadding(0, -1 * headHeight + (mTempY - startY) / 2, 0, 0);
                        if(onPullListener != null)
                        {
                            // Same example: rate = (200 - 50) / 200 = 0.75; it falls to 0 at the
                            // threshold. The half distance is integer-divided before the cast.
                            double pullRate = (double) (headHeight - (mTempY - startY) / 2) / headHeight;
                            onPullListener.onPull(pullRate);
                        }
                    }
                    // Past the threshold the padding keeps growing with the drag and turns
                    // positive, pushing the header further down.
                    if (headState == RELEASE_TO_REFRESH)
                    {
                        // 松开刷新状态
                        headView.setPadding(0, (mTempY - startY) / 2 - headHeight, 0, 0);
                    }

                    new StringBuilder("mHeadState===").append(headState);
                    new StringBuilder("_TempY===").append(mTempY);
                    new StringBuilder("mStartY===").append(startY);
                    new StringBuilder("mHeadViewHeight===").append(headHeight);
                    new StringBuilder("(_TempY - mStartY) / RATIO- mHeadViewHeight===").append((mTempY - startY) / 2 - headHeight);
                }

                break;
            default:
                break;
            }
        }

        // Mirrors the header block but measures the drag upward as startYNext minus the current Y,
        // and moves the footer's bottom padding.
        if(canLoadMore)
        {
            // Returns at once while the header is in REFRESHING.
            if(canRefresh && headState == REFRESHING)
            {
                return super.onTouchEvent(event);
            }
            switch (event.getAction())
            {
            case MotionEvent.ACTION_DOWN:

                // Only a press made while the footer row is on screen records a start point.
                if (lastVisibleItem == visibleItemCountOffset && !footTouching)
                {
                    // 最后一项可见，并且尚未记录起始位置
                    footTouching = true;
                    // 可以上拉加载，记录按下的Y坐标
                    startYNext = (int) event.getY();
                }
                else if (lastVisibleItem == visibleItemCountOffset && footTouching)
                {
                    startYNext = (int) event.getY();
                }

                break;

            case MotionEvent.ACTION_UP:
                if (footState == PULL_TO_REFRESH)
                {
                    // 状态为拉动中，恢复默认
                    footState = DONE;
                    // 更新尾布局
                    updateFootView();
                }

                // onLoad fires only from RELEASE_TO_REFRESH; releasing before the threshold just
                // returns the footer to DONE.
                if (footState == RELEASE_TO_REFRESH)
                {
                    // 状态为松开刷新，恢复默认
                    footState = DONE;
                    // 更新尾布局
                    updateFootView();
                    if (loadListener != null)
                        loadListener.onLoad();
                }

                footTouching = false;
                footRefreshing = false;
                break;

            case MotionEvent.ACTION_MOVE:
            {
                int mTempY = (int) event.getY();
                // Starts the footer gesture mid-drag once the footer row comes into view,
                // measuring from that point.
                if (!footTouching && lastVisibleItem == visibleItemCountOffset)
                {
                    footTouching = true;
                    startYNext = mTempY;
                }

                // The footer reuses headHeight as its threshold: with headHeight 200, a 400px
                // upward drag moves it to RELEASE_TO_REFRESH.
                if (footState != REFRESHING && footTouching)
                {
                    // 状态不是正在刷新
                    if (footState == RELEASE_TO_REFRESH)
                    {
                        // 向下推回到阈值以内
                        if ((startYNext - mTempY) / 2 < headHeight && startYNext - mTempY > 0)
                        {
                            footState = PULL_TO_REFRESH;
                            updateFootView();
                        }
                        else if (startYNext - mTempY <= 0)
                        {
                            footState = DONE;
                            updateFootView();
                        }
                    }
                    if (footState == PULL_TO_REFRESH)
                    {
                        // 向上拉过阈值
                        if ((startYNext - mTempY) / 2 >= headHeight)
                        {
                            footState = RELEASE_TO_REFRESH;

                            footRefreshing = true;
                            updateFootView();
                        }
                        else if (startYNext - mTempY <= 0)
                        {
                            footState = DONE;
                            updateFootView();
                        }
                    }
                    if (footState == DONE)
                    {
                        // 状态为没有刷新
                        if (startYNext - mTempY > 0)
                        {
                            footState = PULL_TO_REFRESH;
                            updateFootView();
                        }
                    }

                    // Example: headHeight 200 and a 100px upward drag give bottom padding -150;
                    // top padding stays pullThreshold.
                    if (footState == PULL_TO_REFRESH)
                    {
                        // 拉动中，随手指移动尾布局
                        footView.setPadding(0, pullThreshold, 0, -1 * headHeight + (startYNext - mTempY) / 2);
                    }
                    // Past the threshold the bottom padding turns positive and grows with the
                    // drag.
                    if (footState == RELEASE_TO_REFRESH)
                    {
                        // 松开刷新状态
                        footView.setPadding(0, pullThreshold, 0, (startYNext - mTempY) / 2 - headHeight);
                    }

                    new StringBuilder("mEndState===").append(footState);
                    new StringBuilder("_TempY===").append(mTempY);
                    new StringBuilder("mStartYNext===").append(startYNext);
                    new StringBuilder("mHeadViewHeight===").append(headHeight);
                    new StringBuilder(" (_TempY - mStartYNext) / RATIO- mHeadViewHeight===").append((mTempY - startYNext) / 2 - headHeight);
                }
            }
            break;
            default:
                break;
            }
        }

        return super.onTouchEvent(event);
    }

    private void init(Context context)
    {
        className = getClass().toString();

        // A default of -1 stands for no saved time.
        lastSaveTime = PreferenceUtils.getLong("lastSaveTime", -1);

        setCacheColorHint(context.getResources().getColor(R.color.transparent));
        setOnLongClickListener(null);

        inflater = LayoutInflater.from(context);

        headView = (LinearLayout) inflater.inflate(R.layout.news_detail_pull_to_refresh_head, null);
        headProgress = (ImageView) headView.findViewById(R.id.head_progress);
        headTipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
        headLastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);

        // 测量头布局

        ViewGroup.LayoutParams params = headView.getLayoutParams();
        // The header was inflated with no parent, so it may have no layout params; MATCH_PARENT by
        // WRAP_CONTENT is assumed then.
        if (params == null)
        {
            params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Measures the header before any layout pass, with no parent size, to learn its natural
        // height.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
        int lpHeight = params.height;
        int childHeightSpec;
        // A fixed positive layout height is measured exactly; otherwise the header may take
        // whatever height its content needs.
        if (lpHeight > 0)
        {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        }
        else
        {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        headView.measure(childWidthSpec, childHeightSpec);
        // The extra 50dp makes the hidden offset and the pull threshold larger than the header's
        // own height.
        headHeight = headView.getMeasuredHeight() + CommonUtils.dip2px(getContext(), 50);
        headWidth = headView.getMeasuredWidth();
        // Added with isSelectable false so the header row cannot be selected or clicked.
        addHeaderView(headView, null, false);

        // 为刚才定义的头布局设置内边距，距离负的头布局的高，也就相当于隐藏了头布局
        headView.setPadding(0, -1 * headHeight, 0, 0);

        // Runs before pullThreshold is assigned below, so here the footer's top padding uses 0.
        initFooterView();
        
        setOnScrollListener(this);

        LinearInterpolator lir = new LinearInterpolator();

        // Rotates an icon by 180 degrees about its centre over 250ms with linear speed; fillAfter
        // holds the end angle.
        flipAnimation = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipAnimation.setInterpolator(lir);
        flipAnimation.setDuration(250);
        flipAnimation.setFillAfter(true);
        
        // The reverse turn, from -180 back to 0, with the same timing.
        flipBackAnimation = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipBackAnimation.setInterpolator(lir);
        flipBackAnimation.setDuration(250);
        flipBackAnimation.setFillAfter(true);

        ImageLoader2.init(context);
        ImageLoader imageLoader = ImageLoader2.getImageLoader();

        pauseOnScrollListener = new PauseOnScrollListener(imageLoader, true, true);
        
        // 设置尾布局的顶部内边距
        pullThreshold = CommonUtils.dip2px(context, 68);
    }

    /**
     * Inflates the footer and adds it to the list; setCanLoadMore and setOnLoadListener call it
     * again only when the list has no footer.
     */
    private void initFooterView() {
        // Create ListView footer
        footView = inflater.inflate(R.layout.news_detail_pull_to_refresh_load_more, null);
        footView.setVisibility(VISIBLE);

        footTipsTextView = (TextView) footView.findViewById(R.id.head_tipsTextViewNext);
        footLastUpdatedTextView = (TextView) footView.findViewById(R.id.head_lastUpdatedTextViewNext);
        footProgress = (ImageView) footView.findViewById(R.id.head_progress_next);
        addFooterView(footView);

        // A negative bottom padding of headHeight hides the footer until it is pulled.
        footView.setPadding(0, pullThreshold, 0, -1 * headHeight);
    }
    
    /**
     * Set in onScroll: true while the rows do not all fit on screen.
     */
    private boolean scrollingDown;

    /**
     * Redraws the header for headState; onTouchEvent calls it after each state change.
     */
    private void updateHeadView()
    {
        switch (headState)
        {

        case RELEASE_TO_REFRESH:
            headProgress.setVisibility(VISIBLE);
            headTipsTextView.setVisibility(VISIBLE);
            headLastUpdatedTextView.setVisibility(VISIBLE);
            headTipsTextView.setText(textLastTitle);
            break;

        case PULL_TO_REFRESH:
            headTipsTextView.setVisibility(VISIBLE);
            headLastUpdatedTextView.setVisibility(VISIBLE);
            if(lastSaveTime == -1)
            {
                headLastUpdatedTextView.setText(textLastSource);
            }
            else
            {
                long nowTime = System.currentTimeMillis();
                headLastUpdatedTextView.setText(textLastSource);
            }

            break;

        case REFRESHING:
            // Zero padding shows the whole header at its natural height.
            headView.setPadding(0, 0, 0, 0);
            headProgress.setVisibility(VISIBLE);
            headTipsTextView.setText(textLastTitle);
            headLastUpdatedTextView.setVisibility(VISIBLE);
            break;

        case DONE:
            // Back to the hidden offset first set in init.
            headView.setPadding(0, -1 * headHeight, 0, 0);
            break;
        }
    }
    
    /**
     * Footer counterpart of updateHeadView, driven by footState.
     */
    private void updateFootView() {
        switch (footState)
        {

        case RELEASE_TO_REFRESH:
            footProgress.setVisibility(VISIBLE);
            footTipsTextView.setVisibility(VISIBLE);
            footLastUpdatedTextView.setVisibility(VISIBLE);
            footTipsTextView.setText(textNextTitle);
            break;

        case PULL_TO_REFRESH:
            footTipsTextView.setVisibility(VISIBLE);
            footLastUpdatedTextView.setVisibility(VISIBLE);
            footLastUpdatedTextView.setText(textNextSource);
            break;

        case REFRESHING:
            footView.setPadding(0, pullThreshold, 0, 0);
            break;

        // Sets the top padding to 0, while the pull states keep pullThreshold above the footer
        // content.
        case DONE:
            footView.setPadding(0, 0, 0, -1 * headHeight);
            break;
        }
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }
    
    /**
     * Only turning it on adds a footer, and only if none is present; turning it off keeps the
     * footer in the list and just stops the gesture.
     */
    public void setCanLoadMore(boolean canLoadMore)
    {
        this.canLoadMore = canLoadMore;
        if(this.canLoadMore)
        {
            if(getFooterViewsCount() == 0)
            {
                initFooterView();
            }
        }
    }

    public void setCanRefresh(boolean canRefresh)
    {
        this.canRefresh = canRefresh;
    }

    public void setDoRefreshOnUIChanged(boolean doRefreshOnUIChanged) {
        this.doRefreshOnUIChanged = doRefreshOnUIChanged;
    }
    
    public void setLabel(String label)
    {
        this.label = label;
    }
    
    public void setMoveToFirstItemAfterRefresh(boolean scrollUp) {
        moveToFirstItemAfterRefresh = scrollUp;
    }
    
    /**
     * A null listener is ignored and leaves canLoadMore unchanged; a non-null one enables the
     * footer gesture and adds a footer if none is present.
     */
    public void setOnLoadListener(LoadListener2 loadListener)
    {
        if(loadListener != null)
        {
            this.loadListener = loadListener;
            canLoadMore = true;
            if(canLoadMore)
            {
                if(getFooterViewsCount() == 0)
                {
                    initFooterView();
                }
            }
        }
    }
    
    public void setOnPullListener(PullListener onPullListener) {
        this.onPullListener = onPullListener;
    }

    /**
     * A null listener is ignored; a non-null one enables the header gesture.
     */
    public void setOnRefreshListener(RefreshListener refreshListener) {
        if(refreshListener != null)
        {
            this.refreshListener = refreshListener;
            canRefresh = true;
        }
    }
    
    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Updates the header's source text at once and keeps it for updateHeadView, which shows it
     * again on PULL_TO_REFRESH.
     */
    public void setTextLastSource(String title) {
        textLastSource = title;
        headLastUpdatedTextView.setText(textLastSource);
    }

    /**
     * Stores the title with the previous-article prefix, so getTextLastTitle returns the prefixed
     * text.
     */
    public void setTextLastTitle(String title) {
        textLastTitle = "上一篇：" + title;
        headTipsTextView.setText(textLastTitle);
    }

    /**
     * Updates the footer's source text at once and keeps it for updateFootView.
     */
    public void setTextNextSource(String title) {
        textNextSource = title;
        footLastUpdatedTextView.setText(textNextSource);
    }

    /**
     * Stores the title with the next-article prefix, so getTextNextTitle returns the prefixed
     * text.
     */
    public void setTextNextTitle(String title) {
        textNextTitle = "下一篇：" + title;
        footTipsTextView.setText(textNextTitle);
    }
    

    /**
     * 下拉时回调头部收起的比例：1 为完全收起，0 为拉到刷新阈值
     */
    public interface PullListener {
        void onPull(double rate);
    }

    /**
     * Called from onTouchEvent when the header is released past its threshold.
     */
    public interface RefreshListener {
        void onRefresh();
    }

    /**
     * Called from onTouchEvent when the footer is released past its threshold.
     */
    public interface LoadListener2 {
        void onLoad();
    }
}
