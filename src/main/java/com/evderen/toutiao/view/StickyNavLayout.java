/*
 * A vertical LinearLayout that slides its header away by changing its own scrollY, which is
 * clamped between 0 and headerHeight. onInterceptTouchEvent takes over a drag when the header
 * should move; onTouchEvent turns the drag into scrollBy. scrollTo does the clamping and tells
 * StickListener when the stuck state flips. onMeasure sizes the content to fill everything below
 * the indicator. Children are found by id in onFinishInflate, and headerHeight is refreshed on
 * every layout.
 */
package com.evderen.toutiao.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evderen.toutiao.R;
import com.evderen.toutiao.listener.StickListener;

/**
 * 竖直排列的 头部(id_stickynavlayout_topview) / 栏目条(id_stickynavlayout_indicator，可无) / 内容(id_stickynavlayout_viewpager)。
 * 上滑先把头部滑走，栏目条吸顶后再交给内容滚动；内容滚到顶后下拉再把头部拉回来
 */
public class StickyNavLayout extends LinearLayout {

    /**
     * Gets show() when the indicator becomes stuck at the top and hide() when the header starts to
     * reappear.
     */
    public StickListener stickListener;
    // 头部已完全滑走（栏目条吸顶）
    public boolean isTopHidden;
    // 头部高度，即最大滚动距离
    public int headerHeight;
    private View topView, navView, contentView;
    private final int touchSlop;
    /**
     * Shared by the intercept and touch handlers; each move consumes the distance since the last
     * stored y.
     */
    private float lastY;

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        topView = findViewById(R.id.id_stickynavlayout_topview);
        navView = findViewById(R.id.id_stickynavlayout_indicator);
        contentView = findViewById(R.id.id_stickynavlayout_viewpager);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 内容高度 = 本身高度 - 栏目条，头部滑走后内容正好占满
        if (contentView != null) {
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            // For example, with a measured height of 1800 and an indicator of 120, the content is
            // set to 1680.
            int height = getMeasuredHeight() - (navView != null ? navView.getMeasuredHeight() : 0);
            // The second measure pass runs only when the height actually changes, so stable
            // layouts are measured once.
            if (height > 0 && params.height != height) {
                params.height = height;
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Read from the measured height, so after onTopViewChanged triggers a relayout, the scroll
        // limit follows the new header size.
        headerHeight = topView != null ? topView.getMeasuredHeight() : 0;
    }

    /**
     * 头部高度变了，重新测量
     */
    public void onTopViewChanged() {
        requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = y - lastY;
                // For example, with a touchSlop of 16, a 20px upward drag (dy of -20) while the
                // header shows is intercepted. A downward drag is taken only while the header is
                // partly hidden and the content is already at its top.
                if (Math.abs(dy) > touchSlop
                        && ((dy < 0 && !isTopHidden) || (dy > 0 && getScrollY() > 0 && !canScrollUp(contentView)))) {
                    // Resetting lastY at interception makes onTouchEvent's first scrollBy start
                    // from this point without a jump.
                    lastY = y;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                // The finger moving up 30px gives a scroll of +30, hiding more of the header;
                // scrollTo clamps the result.
                scrollBy(0, (int) (lastY - y));
                lastY = y;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void scrollTo(int x, int y) {
        // For example, with headerHeight 400, a request for 450 becomes 400 and a request for -10
        // becomes 0.
        y = Math.max(0, Math.min(y, headerHeight));
        super.scrollTo(x, y);
        // A zero-height header never counts as hidden.
        boolean hidden = headerHeight > 0 && y == headerHeight;
        if (hidden != isTopHidden) {
            isTopHidden = hidden;
            if (stickListener != null) {
                if (hidden) {
                    stickListener.show();
                } else {
                    stickListener.hide();
                }
            }
        }
    }

    /**
     * 头部没到顶或内容还能上滚时，外层下拉刷新不接手
     */
    @Override
    public boolean canScrollVertically(int direction) {
        if (direction < 0) {
            // Upward scrolling is still possible while the header is partly hidden or the content
            // can scroll up itself.
            return getScrollY() > 0 || canScrollUp(contentView);
        }
        return super.canScrollVertically(direction);
    }

    // 内容（翻页时取当前页）是否还能往上滚
    private static boolean canScrollUp(View view) {
        // A missing or non-visible view counts as unable to scroll.
        if (view == null || view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewPager) {
            ViewPager pager = (ViewPager) view;
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                // The page whose left edge equals the pager's scrollX is the one on screen; only
                // that page is checked.
                if (page.getLeft() == pager.getScrollX()) {
                    return canScrollUp(page);
                }
            }
        } else if (view instanceof ViewGroup) {
            // For other groups, any descendant that can scroll up is enough.
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollUp(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
