/*
 * Lays out its children left to right and wraps to a new row when the next child plus right
 * padding would pass the measured width, with horizontalSpace between items and verticalSpace
 * between rows. onMeasure computes each child's bounds directly with setLeft, setTop, setRight and
 * setBottom, and onLayout just applies them. previewInsertPoint and animateSwap rerun the same
 * wrapping pass over a reordered list, store the resulting rectangles in targetRects keyed by
 * child index and animate existing children to them over 200 ms. While the animating flag is true
 * both methods return without doing anything, and setAnimating is the static hook that clears it.
 * findOverlappingChild maps a dragged rectangle to a child index.
 */
package com.evderen.toutiao.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.evderen.common.util.CommonUtils;

import java.util.ArrayList;

/**
 * 自动换行排列子View的ViewGroup
 */
public class WrapViewGroup extends ViewGroup {

    /**
     * Spacing in pixels, converted from dp when set.
     */
    private int horizontalSpace, verticalSpace;
    /**
     * Indexes of the items in the row being built, used to shift that row when centring; each pass
     * clears and refills it.
     */
    private ArrayList<Integer> rowChildIndexes = new ArrayList<>();
    /**
     * When true, each finished row is shifted right by half of its free width.
     */
    private boolean horizontalCenter;
    /**
     * Set by the animation methods and checked at their start, so a second insert or swap cannot
     * begin while one is running.
     */
    boolean animating;
    /**
     * Target bounds for the children being moved, keyed by their current child index.
     */
    SparseArray<Rect> targetRects = new SparseArray<>();

    // 无论传入的值如何，都将animating置为false
    static boolean setAnimating(WrapViewGroup group, boolean value) {
        group.animating = false;
        return false;
    }

    public WrapViewGroup(Context context) {
        super(context);
        initSpacing();
    }

    public WrapViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSpacing();
    }

    /**
     * Defaults are 10 dp between items and 15 dp between rows.
     */
    private void initSpacing() {
        horizontalSpace = CommonUtils.dip2px(getContext(), 10);
        verticalSpace = CommonUtils.dip2px(getContext(), 15);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default measure runs first and gives the width that the wrap test uses, and the
        // height compared at the end.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int selfWidth = getMeasuredWidth();
        int selfHeight = getMeasuredHeight();

        // x and y are the top-left of the current child, right is its right edge and bottom is the
        // current row's bottom edge.
        int x = getPaddingLeft(), y = getPaddingTop(), right = x, bottom = y;
        rowChildIndexes.clear();
        int children = getChildCount();
        View child;
        for (int i = 0; i < children; i++) {
            child = getChildAt(i);
            // A spec of 0 is UNSPECIFIED with size 0, so each child reports its natural size
            // whatever the parent's width.
            child.measure(0, 0);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The row's bottom is set only by the first child of each row, so later children in
            // that row share that bottom edge: a taller later child ends at the first child's
            // bottom.
            if (i == 0) {
                rowChildIndexes.add(i);
                right = right + w;
                bottom = bottom + h;
            } else {
                // Example with width 300, no padding and 20 px spacing for three 100 px children:
                // the second goes from 120 to 220 and fits, while the third would reach 340 and
                // wraps to x 0 on the next row.
                x = right + horizontalSpace;
                right = x + w;
                if (right + getPaddingRight() > selfWidth) {
                    if (horizontalCenter) {
                        // The free width is the content width minus the row's span from its first
                        // child's left to its last child's right, read from bounds already set.
                        // With content width 300 and a row from 0 to 220, the indent is 40. It
                        // must run before the row list is cleared.
                        int indent = (selfWidth - getPaddingLeft() - getPaddingRight() - (getChildAt(rowChildIndexes.get(rowChildIndexes.size() - 1)).getRight() - getChildAt(rowChildIndexes.get(0)).getLeft())) / 2;
                        View v;
                        for (int j = 0; j < rowChildIndexes.size(); j++) {
                            v = getChildAt(rowChildIndexes.get(j));
                            v.setLeft(v.getLeft() + indent);
                            v.setRight(v.getRight() + indent);
                        }
                    }
                    rowChildIndexes.clear();
                    x = getPaddingLeft();
                    y = bottom + verticalSpace;
                    right = x + w;
                    bottom = y + h;
                }
                rowChildIndexes.add(i);
            }
            // Bounds are set here instead of in onLayout, so onLayout depends on this pass having
            // run.
            child.setLeft(x);
            child.setTop(y);
            child.setRight(right);
            child.setBottom(bottom);

            // The last row never meets a wrap, so it is centred here once the final child's bounds
            // are set.
            if (horizontalCenter && (children == 1 || i == children - 1)) {
                int indent = (selfWidth - getPaddingLeft() - getPaddingRight() - (getChildAt(rowChildIndexes.get(rowChildIndexes.size() - 1)).getRight() - getChildAt(rowChildIndexes.get(0)).getLeft())) / 2;
                View v;
                for (int j = 0; j < rowChildIndexes.size(); j++) {
                    v = getChildAt(rowChildIndexes.get(j));
                    v.setLeft(v.getLeft() + indent);
                    v.setRight(v.getRight() + indent);
                }
            }
        }

        // Only when the rows run past the default height is the size measured again. resolveSize
        // keeps the result within the parent's spec: EXACTLY keeps the given size and AT_MOST caps
        // it.
        if (bottom + getPaddingBottom() > selfHeight) {
            int measuredWidth = resolveSize(selfWidth, widthMeasureSpec);
            int measuredHeight = resolveSize(bottom + getPaddingBottom(), heightMeasureSpec);
            setMeasuredDimension(measuredWidth, measuredHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View child;
        for (int j = 0; j < getChildCount(); j++) {
            child = getChildAt(j);
            // Reuses the bounds computed in onMeasure; the l, t, r and b arguments are not used.
            child.layout(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
        }
    }

    /**
     * Plans inserting insertView at position without adding it to the group. It walks one more
     * slot than there are children, puts insertView in slot position and shifts later children one
     * slot on, then animates those shifted children to their new rectangles. It returns the
     * top-left where insertView would land, or null while another animation is running.
     */
    public synchronized final Point previewInsertPoint(final View insertView, final int position) {
        if (!animating) {
            int children = getChildCount();
            animating = true;
            // Hidden while it is measured for its slot.
            insertView.setVisibility(View.INVISIBLE);
            targetRects.clear();
            Point destinationPoint = new Point();
            View child;
            int selfWidth = getMeasuredWidth();
            int selfHeight = getMeasuredHeight();

            int x = getPaddingLeft(), y = getPaddingTop(), right = x, bottom = y;
            rowChildIndexes.clear();
            // With three children and position 1, slots 0 to 3 hold child 0, insertView, child 1
            // and child 2, and targetRects gets keys 1 and 2.
            for (int i = 0; i <= children; i++) {
                if (i < position) {
                    child = getChildAt(i);
                } else if (i == position) {
                    child = insertView;
                } else {
                    child = getChildAt(i - 1);
                }
                child.measure(0, 0);
                int w = child.getMeasuredWidth();
                int h = child.getMeasuredHeight();
                if (i == 0) {
                    rowChildIndexes.add(i);
                    right = right + w;
                    bottom = bottom + h;
                } else {
                    x = right + horizontalSpace;
                    right = x + w;
                    if (right + getPaddingRight() > selfWidth) {
                        //切换行
                        rowChildIndexes.clear();
                        x = getPaddingLeft();
                        y = bottom + verticalSpace;
                        right = x + w;
                        bottom = y + h;
                    }
                    rowChildIndexes.add(i);
                }
                if (horizontalCenter && (children == 1 || i == children - 1)) {//行中心处理
                    int indent = (selfWidth - getPaddingLeft() - getPaddingRight() - (getChildAt(rowChildIndexes.get(rowChildIndexes.size() - 1)).getRight() - getChildAt(rowChildIndexes.get(0)).getLeft())) / 2;
                    View v;
                    for (int j = 0; j < rowChildIndexes.size(); j++) {
                        v = getChildAt(rowChildIndexes.get(j));
                        v.setLeft(v.getLeft() + indent);
                        v.setRight(v.getRight() + indent);
                    }
                }
                // Slot i holds child i - 1 when i is past position, so that is the child's current
                // index and the key used to animate it.
                if (i > position) {//将要发生位移的childView的目的rect
                    targetRects.put(i - 1, new Rect(x, y, right, bottom));
                }
                if (i == position) {//插入时的目的位置
                    destinationPoint.set(x, y);
                }
            }

            // A taller content height is stored as the minimum height when the insert adds a row.
            if (bottom + getPaddingBottom() > selfHeight) {//新增一行处理
                setMinimumHeight(bottom + getPaddingBottom());
            }
            ObjectAnimator vAnimator;
            //位移动画
            for (int j = 0; j < targetRects.size(); j++) {
                int key = targetRects.keyAt(j);
                // The left, top, right and bottom properties animate through View's matching
                // setters, moving each child directly without a layout pass, over 200 ms at
                // constant speed. There is one animator and one SwapAnimationListener per moved
                // child.
                vAnimator = ObjectAnimator.ofPropertyValuesHolder(getChildAt(key),
                        PropertyValuesHolder.ofInt("left", targetRects.valueAt(j).left),
                        PropertyValuesHolder.ofInt("top", targetRects.valueAt(j).top),
                        PropertyValuesHolder.ofInt("right", targetRects.valueAt(j).right),
                        PropertyValuesHolder.ofInt("bottom", targetRects.valueAt(j).bottom)
                ).setDuration(200);
                vAnimator.setInterpolator(new LinearInterpolator());
                vAnimator.addListener(new SwapAnimationListener(
                        this, key, insertView, position));
                vAnimator.start();
            }
            return destinationPoint;
        }
        return null;
    }

    /**
     * view互换位置动效
     */
    public synchronized final void animateSwap(final View insertView, final View destinationView, final int originPosition) {
        if (!animating) {
            insertView.setVisibility(View.INVISIBLE);
            destinationView.setVisibility(View.INVISIBLE);
            animating = true;
            targetRects.clear();
            View child;
            ArrayList<View> children = new ArrayList<>();
            // When the list reaches originPosition, destinationView is added and i is stepped back
            // so the same child is looked at again. With children A, B, C, insertView B and
            // originPosition 0, the list becomes destinationView, A, C.
            for (int i = 0; i < getChildCount(); i++) {//重排顺序
                if (children.size() == originPosition) {
                    children.add(destinationView);
                    i--;
                } else if (indexOfChild(insertView) != i) {
                    children.add(getChildAt(i));
                }
            }
            // Covers an originPosition equal to the final list size, where the loop ends before it
            // can add destinationView.
            if (children.size() == originPosition) {
                children.add(destinationView);
            }

            int selfWidth = getMeasuredWidth();
            int selfHeight = getMeasuredHeight();

            int x = getPaddingLeft(), y = getPaddingTop(), right = x, bottom = y;
            rowChildIndexes.clear();
            for (int index = 0; index < children.size(); index++) {
                child = children.get(index);
                child.measure(0, 0);
                int w = child.getMeasuredWidth();
                int h = child.getMeasuredHeight();
                if (index == 0) {
                    rowChildIndexes.add(index);
                    right = right + w;
                    bottom = bottom + h;
                } else {
                    x = right + horizontalSpace;
                    right = x + w;
                    if (right + getPaddingRight() > selfWidth) {
                        //切换行
                        rowChildIndexes.clear();
                        x = getPaddingLeft();
                        y = bottom + verticalSpace;
                        right = x + w;
                        bottom = y + h;
                    }
                    rowChildIndexes.add(index);
                }
                if (horizontalCenter && (children.size() == 1 || index == children.size() - 1)) {
                    int indent = (selfWidth - getPaddingLeft() - getPaddingRight() - (getChildAt(rowChildIndexes.get(rowChildIndexes.size() - 1)).getRight() - getChildAt(rowChildIndexes.get(0)).getLeft())) / 2;
                    View v;
                    for (int j = 0; j < rowChildIndexes.size(); j++) {
                        v = getChildAt(rowChildIndexes.get(j));
                        v.setLeft(v.getLeft() + indent);
                        v.setRight(v.getRight() + indent);
                    }
                }
                // destinationView gets no target; the others are keyed by their current child
                // index.
                if (!child.equals(destinationView)) {
                    targetRects.put(indexOfChild(child), new Rect(x, y, right, bottom));
                }
            }

            if (bottom + getPaddingBottom() > selfHeight) {
                setMinimumHeight(bottom + getPaddingBottom());
            }
            ObjectAnimator vAnimator;
            //位移动画
            for (int key = 0; key < targetRects.size(); key++) {
                int targetIdx = targetRects.keyAt(key);
                // indexOfChild returns -1 for a view that is not in this group, and such entries
                // are not animated.
                if (targetIdx != -1) {
                    vAnimator = ObjectAnimator.ofPropertyValuesHolder(getChildAt(targetIdx),
                            PropertyValuesHolder.ofInt("left", targetRects.valueAt(key).left),
                            PropertyValuesHolder.ofInt("top", targetRects.valueAt(key).top),
                            PropertyValuesHolder.ofInt("right", targetRects.valueAt(key).right),
                            PropertyValuesHolder.ofInt("bottom", targetRects.valueAt(key).bottom)
                    ).setDuration(200);
                    vAnimator.setInterpolator(new LinearInterpolator());
                    vAnimator.addListener(new SwapAnimationEndListener(
                            this, targetIdx, insertView, destinationView, originPosition));
                    vAnimator.start();
                }
            }
        }
    }

    /**
     * 寻找与rect重叠且左上角距离最近的子View
     */
    public final int findOverlappingChild(Rect rect) {
        Rect childRect;
        int shortest = -1, idx = -1;
        View child;
        for (int i = 0; i < getChildCount(); i++) {
            child = getChildAt(i);
            childRect = new Rect(child.getLeft(),
                    child.getTop(),
                    child.getRight(),
                    child.getBottom());
            if (childRect.contains(rect.left, rect.top)
                    || childRect.contains(rect.left, rect.bottom)
                    || childRect.contains(rect.right, rect.top)
                    || childRect.contains(rect.right, rect.bottom)
                    ) {//重叠判断
                int distance = Math.abs((int) Math.sqrt((child.getLeft() - rect.left) * (child.getLeft() - rect.left)
                        + ((child.getTop() - rect.top) * (child.getTop() - rect.top))));
                if (shortest == -1 || distance <= shortest) {
                    shortest = distance;
                    idx = i;
                }
            }
        }
        return idx;
    }

    /**
     * Returns pixels, while the setter takes dp.
     */
    public int getHorizontal_space() {
        return horizontalSpace;
    }

    /**
     * Takes dp and converts it to pixels, as initSpacing does.
     */
    public void setHorizontal_space(int horizontal_space) {
        this.horizontalSpace = CommonUtils.dip2px(getContext(), horizontal_space);
        invalidate();
    }

    public int getVertical_space() {
        return verticalSpace;
    }

    /**
     * Takes dp and converts it to pixels; the getter returns pixels.
     */
    public void setVertical_space(int vertical_space) {
        this.verticalSpace = CommonUtils.dip2px(getContext(), vertical_space);
    }

    public void setHorizontalCenter(boolean horizontalCenter) {
        this.horizontalCenter = horizontalCenter;
        invalidate();
    }
}
