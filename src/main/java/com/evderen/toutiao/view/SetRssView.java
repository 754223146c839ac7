/*
 * Shows two wrapping groups of channel labels, one subscribed and one for other channels, and
 * moves labels between them or reorders the subscribed ones by dragging. setData fills both groups
 * through createLabelView, which stores each bean as its label's tag; every later move reads the
 * bean back from that tag. The move methods remove a label from one group and build a hidden
 * replacement in the other. They then post a helper task with the label's old position in this
 * view's coordinates. While setMoveEnable(true) is in effect, ACTION_DOWN hides a subscribed label
 * under a floating copy, ACTION_MOVE drags the copy and swaps slots, and ACTION_UP animates it
 * back and switches dragging off.
 */
package com.evderen.toutiao.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evderen.common.util.CommonUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.ChannelListItemBean;

import java.util.LinkedHashSet;

public class SetRssView extends RelativeLayout {

    /**
     * Package-private fields are left open to other classes in the package, such as the listener
     * and task objects that are handed this view.
     */
    WrapViewGroup rssedLabels;
    private WrapViewGroup otherLabels;
    private TextView otherRssLabel;
    LinearLayout otherRssLabelLayout;

    /**
     * Cleared when moveToRssedLabels gives up because no insert point is available.
     */
    boolean pending;
    Vibrator vibrator;

    TextView header;
    private RelativeLayout.LayoutParams itemLayoutParams;

    private float touchX;
    private float touchY;

    /**
     * Holds 1 while drag-reordering is on and 0 while it is off; set by setMoveEnable and reset to
     * 0 at the end of each drag.
     */
    int moveEnabled;
    /**
     * The real label inside rssedLabels whose slot the drag occupies; it stays invisible while
     * movingView is dragged.
     */
    View pressedView;
    /**
     * Floating copy added directly to this layout, positioned in this view's coordinates, that
     * follows the finger.
     */
    View movingView;

    /**
     * Reset to false on every drag move.
     */
    boolean shakeLeftDone = false;
    boolean shakeRightDone = false;

    ChangeListener changeListener;

    private View.OnClickListener rssedClickListener = new RssedClickListener(this);
    private View.OnLongClickListener rssedLongClickListener = new RssedLongClickListener(this);
    private View.OnClickListener otherClickListener = new OtherClickListener(this);

    private int keepNum;

    public int getKeepNum() {
        return keepNum;
    }

    public void setKeepNum(int keepNum) {
        this.keepNum = keepNum;
    }

    public SetRssView(Context context) {
        super(context);
        initViews();
    }

    public SetRssView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SetRssView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Inflates the layout into this view, and every constructor runs this method.
     */
    private void initViews() {
        vibrator = (Vibrator) (getContext().getSystemService(Context.VIBRATOR_SERVICE));

        itemLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.view_set_rss, this, true);

        otherRssLabel = (TextView) view.findViewById(R.id.tvLabelOtherRssLabel);
        rssedLabels = (WrapViewGroup) view.findViewById(R.id.wvgRssedLabels);
        otherLabels = (WrapViewGroup) view.findViewById(R.id.wvgOtherLabels);
        otherRssLabelLayout = (LinearLayout) view.findViewById(R.id.llOtherRssLabel);

        rssedLabels.setHorizontalCenter(true);
        otherLabels.setHorizontalCenter(true);
    }

    /**
     * Clears both groups and rebuilds them in the sets' iteration order. Null beans are skipped,
     * and a null or empty set leaves its group empty.
     */
    public final void setData(LinkedHashSet<ChannelListItemBean> labels, LinkedHashSet<ChannelListItemBean> otherLabelsData) {
        if (rssedLabels != null) {
            rssedLabels.removeAllViews();
            if (null != labels && labels.size() > 0) {
                for (ChannelListItemBean channelListItemBean : labels) {
                    if (null == channelListItemBean) {
                        continue;
                    }
                    TextView textView = createLabelView(channelListItemBean, true);
                    // Only custom channels (iscustom == 1) get the tap handler, while every
                    // subscribed label gets the long-press handler.
                    if (channelListItemBean.getIscustom() == 1)
                        textView.setOnClickListener(rssedClickListener);
                    textView.setOnLongClickListener(rssedLongClickListener);
                    rssedLabels.addView(textView);
                }
            }
        }

        if (otherLabels != null) {
            otherLabels.removeAllViews();
            if (null != otherLabelsData && otherLabelsData.size() > 0) {
                for (ChannelListItemBean channelListItemBean : otherLabelsData) {
                    if (null == channelListItemBean) {
                        continue;
                    }
                    TextView textView = createLabelView(channelListItemBean, false);
                    textView.setOnClickListener(otherClickListener);
                    otherLabels.addView(textView);
                }
            }
        }
    }

    /**
     * Static bridge so other classes in the package can build labels without access to the private
     * overload.
     */
    static TextView createLabelView(SetRssView view, ChannelListItemBean channelListItemBean, boolean isInRssedLabels) {
        return view.createLabelView(channelListItemBean, isInRssedLabels);
    }

    /**
     * Builds a one-line, centred 13sp label with a 25dp minimum height and 20dp/10dp padding. Its
     * style depends on the group, and within the subscribed group it also depends on whether the
     * channel is custom.
     */
    private TextView createLabelView(ChannelListItemBean channelListItemBean, boolean isInRssedLabels) {
        MyTextView textView = new MyTextView(getContext(), 1);

        textView.setLayoutParams(itemLayoutParams);

        textView.setTextSize(13);
        textView.setGravity(Gravity.CENTER);
        textView.setLines(1);
        textView.setText(channelListItemBean.getName());
        textView.setMinHeight(CommonUtils.dip2px(getContext(), 25));

        if (isInRssedLabels) {
            // Non-custom subscribed channels get the fixed pressed background and plain black
            // text, while custom ones use the selector background and the selector text colour.
            if (channelListItemBean != null && channelListItemBean.getIscustom() == 0) {
                textView.setBackgroundResource(R.drawable.btn_channel_pressed);
                textView.setTextColor(getResources().getColorStateList(R.color.black));
            } else {
                textView.setBackgroundResource(R.drawable.btn_channel_selector);
                textView.setTextColor(getResources().getColorStateList(R.color.btn_channel_textcolor));
            }
        } else {
            textView.setBackgroundResource(R.drawable.btn_channel_noshow);
            textView.setTextColor(getResources().getColor(R.color.gray_64));
        }
        textView.setPadding(CommonUtils.dip2px(getContext(), 20), CommonUtils.dip2px(getContext(), 10), CommonUtils.dip2px(getContext(), 20), CommonUtils.dip2px(getContext(), 10));
        // The tag carries the bean, which the move methods and touch handling cast back from it.
        textView.setTag(channelListItemBean);

        return textView;
    }

    /**
     * Reads the label's position before removing it: a label at x=40 inside rssedLabels at x=16
     * gives destX=56 in this view's coordinates. The replacement starts invisible and is appended
     * to otherLabels; ItemMoveTask is posted so it runs after the current UI-thread work.
     */
    final synchronized void moveToOtherLabels(View view) {
        final float destX = view.getX() + rssedLabels.getX();
        final float destY = view.getY() + rssedLabels.getY();

        rssedLabels.removeView(view);

        TextView textView = createLabelView((ChannelListItemBean) view.getTag(), false);
        textView.setOnClickListener(otherClickListener);
        textView.setVisibility(INVISIBLE);
        otherLabels.addView(textView);

        textView.post(new ItemMoveTask(this, textView, destX, destY, view));
    }

    /**
     * Mirrors moveToOtherLabels, with the offset taken from otherRssLabelLayout instead of
     * rssedLabels.
     */
    final synchronized void moveToRssedLabels(View view) {
        float destX = view.getX() + otherRssLabelLayout.getX();
        float destY = view.getY() + otherRssLabelLayout.getY();

        otherLabels.removeView(view);
        TextView textView = createLabelView((ChannelListItemBean) view.getTag(), true);
        textView.setOnClickListener(rssedClickListener);
        textView.setOnLongClickListener(rssedLongClickListener);
        textView.setVisibility(INVISIBLE);

        int i;

        Point point = null;
        // With a header present, the label is not added here. Its position is previewed at the
        // last child index and passed to the posted task. Without a header, it is appended
        // immediately and point stays null.
        if (header != null) {
            i = rssedLabels.getChildCount() - 1;
            point = rssedLabels.previewInsertPoint(textView, i);
            // A null preview clears pending and returns without posting the task.
            if (point == null) {
                pending = false;
                return;
            }
        } else {
            i = rssedLabels.getChildCount();
            rssedLabels.addView(textView, i);
        }

        textView.post(new MoveToRssedRunnable(this, point, textView, destX, destY, view));
    }

    // Rocks the view back and forth; the two listeners chain the rotations
    void startShakeAnimation(View view) {
        // Both rotations swing between +1 and -1 degrees about the view's centre, for 60ms each.
        RotateAnimation rotateLeft = new RotateAnimation(1.0f, -1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        RotateAnimation rotateRight = new RotateAnimation(-1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateLeft.setDuration(60);
        rotateRight.setDuration(60);
        rotateLeft.setAnimationListener(new ShakeLeftAnimationListener(this, rotateLeft, view, rotateRight));
        rotateRight.setAnimationListener(new ShakeRightAnimationListener(this, rotateRight, view, rotateLeft));
        view.startAnimation(rotateLeft);
    }

    /**
     * Maps the flag to the int form stored in moveEnabled.
     */
    public void setMoveEnable(boolean enable) {
        if (enable) {
            moveEnabled = 1;
        } else {
            moveEnabled = 0;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While dragging is enabled, every gesture is taken from the labels, so their own click
        // listeners get no touches and onTouchEvent handles them.
        return (moveEnabled != 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean r = false;
        if (moveEnabled != 0) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchX = event.getX();
                    touchY = event.getY();

                    // Hit-tests each subscribed label, offsetting its bounds by rssedLabels'
                    // position so they match the event's coordinates in this view.
                    for (int i = 0; i < (rssedLabels.getChildCount()); i++) {
                        View view = rssedLabels.getChildAt(i);
                        Rect rect = new Rect((int) rssedLabels.getX() + view.getLeft(), (int) rssedLabels.getY() + view.getTop(), (int) rssedLabels.getX() + view.getRight(), (int) rssedLabels.getY() + view.getBottom());
                        if (rect.contains((int) touchX, (int) touchY)) {
                            pressedView = view;
                            float x = rssedLabels.getX() + pressedView.getX();
                            float y = rssedLabels.getY() + pressedView.getY();

                            // The original is hidden rather than removed, so its slot keeps its
                            // place in the wrap layout while the copy is dragged.
                            pressedView.setVisibility(INVISIBLE);

                            View movePressedView = createLabelView(((ChannelListItemBean) pressedView.getTag()), true);
                            movePressedView.setX(x);
                            movePressedView.setY(y);

                            movingView = movePressedView;
                            addView(movingView);

                            break;
                        }
                    }

                    // Returning true claims the gesture, so later MOVE and UP events come to this
                    // method.
                    r = pressedView != null && movingView != null;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (movingView != null && pressedView != null) {
                        // Stops an enclosing scroll container from taking over the drag.
                        getParent().requestDisallowInterceptTouchEvent(true);
                        shakeLeftDone = false;
                        shakeRightDone = false;

                        // Movement is measured between consecutive events: a finger moving from
                        // y=100 to y=112 shifts the copy down by 12.
                        float dx = event.getX() - touchX;
                        float dy = event.getY() - touchY;

                        touchX = event.getX();
                        touchY = event.getY();

                        movingView.setX(dx + movingView.getX());
                        movingView.setY(dy + movingView.getY());

                        // Auto-scrolls so the dragged copy stays visible. Above the visible top it
                        // scrolls to the copy's y, clamped at 0 (y=-10 scrolls to 0).
                        if (getParent() instanceof ScrollView) {
                            ScrollView scrollView = (ScrollView) (getParent());
                            float movingViewY = movingView.getY();
                            int scrollViewY = scrollView.getScrollY();
                            if ((movingViewY - scrollViewY) <= 0) {
                                int destY = (int) movingViewY;
                                if (destY < 0) {
                                    destY = 0;
                                }
                                scrollView.scrollTo(0, destY);
                            } else if ((movingViewY + movingView.getMeasuredHeight() - scrollView.getHeight() > scrollViewY)) {
                                int destY = (int) movingViewY + movingView.getMeasuredHeight() - scrollView.getMeasuredHeight();
                                // Caps the scroll at this view's height minus the scroll view's
                                // height: 1200 against 800 allows at most 400.
                                if (destY > (getMeasuredHeight() - scrollView.getMeasuredHeight())) {
                                    destY = getMeasuredHeight() - scrollView.getMeasuredHeight();
                                }
                                scrollView.scrollTo(0, destY);
                            }
                        }

                        // Converts the copy's bounds into rssedLabels' coordinates before asking
                        // which child they overlap.
                        int rssedLabelLeft = (int) (movingView.getX() - rssedLabels.getX());
                        int rssedLabelTop = (int) (movingView.getY() - rssedLabels.getY());
                        int rssedLabelRight = rssedLabelLeft + movingView.getWidth();
                        int rssedLabelBottom = rssedLabelTop + movingView.getHeight();

                        Rect rectangle = new Rect(rssedLabelLeft, rssedLabelTop, rssedLabelRight, rssedLabelBottom);
                        int index = rssedLabels.findOverlappingChild(rectangle);
                        if (index >= 0) {
                            if ((!(index == rssedLabels.indexOfChild(pressedView)) && (rssedLabels.indexOfChild(pressedView) != -1))) {
                                if (index == rssedLabels.indexOfChild(pressedView)) {
                                    break;
                                }
                                // A new label replaces pressedView, with the same listener rule as
                                // setData. After animateSwap, pressedView points to it so later
                                // moves compare against its index.
                                View movedPressedView = createLabelView(((ChannelListItemBean) pressedView.getTag()), true);

                                ChannelListItemBean channelListItemBean = (ChannelListItemBean) pressedView.getTag();
                                if (channelListItemBean != null && channelListItemBean.getIscustom() == 1) {
                                    movedPressedView.setOnClickListener(rssedClickListener);
                                }
                                movedPressedView.setOnLongClickListener(rssedLongClickListener);
                                rssedLabels.animateSwap(pressedView, movedPressedView, index);
                                pressedView = movedPressedView;
                            }
                        }
                        r = true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // 允许父视图拦截事件
                    getParent().requestDisallowInterceptTouchEvent(false);
                    if (movingView != null && pressedView != null) {
                        // Animates the copy over 200ms back to the current position of the hidden
                        // slot, converted to this view's coordinates.
                        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("x", pressedView.getX() + rssedLabels.getX());
                        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("y", pressedView.getY() + rssedLabels.getY());

                        final ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(movingView, pvhX, pvhY).setDuration(200);
                        animator.setInterpolator(new LinearInterpolator());
                        animator.addListener(new DragEndListener(this));
                        animator.start();

                        // Dragging stays off after each drag until setMoveEnable(true) is called
                        // again.
                        moveEnabled = 0;

                        r = true;
                    }
                    break;
                default:
                    // Other action codes fall through to RelativeLayout's handling.
                    r = super.onTouchEvent(event);
                    break;
            }
        }
        return r;
    }

    public void setAddOnClickListener(OnClickListener addOnClickListener) {
        this.addOnClickListener = addOnClickListener;
    }

    private OnClickListener addOnClickListener;

    public void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Callback for changes to the subscribed and other channel sets; in onOtherChanged the flag
     * travels with the set.
     */
    public interface ChangeListener {
        void onRssedChanged(LinkedHashSet<ChannelListItemBean> channelListItemBeans);
        void onOtherChanged(boolean isChanged, LinkedHashSet<ChannelListItemBean> otherChannelListItemBeans);
    }

}
