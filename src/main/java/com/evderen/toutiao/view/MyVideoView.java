/*
 * MyVideoView is a VideoView that sizes itself from the parent's measure specs alone, ignoring the
 * video's own aspect ratio.
 */
package com.evderen.toutiao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class MyVideoView extends VideoView {
    public MyVideoView(Context context) {
        super(context);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //重新计算控件的宽高
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //采用默认值
        int height = getDefaultSize(0, heightMeasureSpec);
        // getDefaultSize with 0 takes the spec size for AT_MOST and EXACTLY and 0 for UNSPECIFIED,
        // so the view fills the space offered.
        int width = getDefaultSize(0, widthMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
