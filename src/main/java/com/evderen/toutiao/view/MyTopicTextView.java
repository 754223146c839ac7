/*
 * Replaces the measured height of a text view with one estimated from its text: the single-line
 * drawn width divided by the available content width gives a wrapped line count, and height
 * becomes that count times the font height plus extra spacing between lines plus vertical compound
 * padding. The width from the superclass measure is kept.
 */
package com.evderen.toutiao.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.widget.LinearLayout;

public class MyTopicTextView extends MyTextView {

	public MyTopicTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyTopicTextView(Context context, AttributeSet attrs, int defStyle, int model) {
		super(context, attrs, defStyle, model);
	}

	public MyTopicTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyTopicTextView(Context context, int resource) {
		super(context, resource);
	}

	/*
	 * 可以直接根据padding，margin修改double width/height
	 * 
	 * @see android.view.View#onMeasure(int, int)
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Before a layout exists the superclass size is left unchanged.
		if (getLayout() != null) {
			String content = getText().toString();

			Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
			@SuppressWarnings("deprecation")
			float screenWidth = display.getWidth();

			// The parent must be a LinearLayout and the layout params LinearLayout.LayoutParams,
			// or these casts throw.
			float width = ((LinearLayout) getParent()).getPaddingLeft();
			float width_1 = ((LinearLayout) getParent()).getPaddingRight();
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
			float width_2 = params.leftMargin;
			float width_3 = params.rightMargin;
			float spacingExtra = getLineSpacingExtra();

			// 当前字符串的 绘制size 不能换行
			float textSize = getPaint().measureText(content);
			// 字符串可以显示的绘制size 允许计算出大概多少行
			float realSize = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();

			// Example: text drawn 450 px wide with 200 px available gives ceil(2.25)=3 lines, so
			// height is three font heights plus two spacingExtra. Empty text gives zero lines and
			// a height of minus spacingExtra before padding.
			int line = (int) Math.ceil(textSize / realSize);
			float height = (getPaint().getFontMetrics().descent - getPaint().getFontMetrics().ascent) * line + spacingExtra * (line - 1);
			int pHeight = getCompoundPaddingTop() + getCompoundPaddingBottom();// 文本离上下的距离
			setMeasuredDimension(getMeasuredWidth(), (int) Math.ceil(height) + pHeight);
		}
	}
}
