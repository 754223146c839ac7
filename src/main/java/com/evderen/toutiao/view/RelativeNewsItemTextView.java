/*
 * Text view whose measured height is recomputed from an estimated line count, not from its layout.
 * The usable width is the screen width minus the parent's horizontal padding. Height is lines ×
 * (descent − ascent) plus compound top and bottom padding. The parent must be a LinearLayout.
 */
package com.evderen.toutiao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evderen.common.util.CommonUtils;

public class RelativeNewsItemTextView extends MyTextView {


    public RelativeNewsItemTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getLayout() == null) {
            return;
        }
        String content = getText().toString();
        float screenWidth = CommonUtils.getScreenWidth(getContext());
        int pl = ((LinearLayout) getParent()).getPaddingLeft();
        int pr = ((LinearLayout) getParent()).getPaddingRight();
        float textDesiredWidth = getPaint().measureText(content);

        // Example: text measuring 500 px, a 360 px screen and 10 px padding on each side give
        // ceil(500 / 340) = 2 lines.
        int lineCount = (int) Math.ceil(textDesiredWidth / (screenWidth - pl - pr));
        float itemHeight = getPaint().getFontMetrics().descent - getPaint().getFontMetrics().ascent;
        int allH = getCompoundPaddingTop() + getCompoundPaddingBottom();
        int nHeight = allH + (int)Math.ceil(itemHeight * lineCount);
        setMeasuredDimension(getMeasuredWidth(), nHeight);
    }
}
