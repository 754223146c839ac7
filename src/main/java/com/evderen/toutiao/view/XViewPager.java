/*
 * ViewPager subclass that only forwards the two standard constructors, so it behaves exactly like
 * ViewPager and can also be inflated from XML.
 */
package com.evderen.toutiao.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Title: XViewPager
 */
public class XViewPager extends ViewPager {

    public XViewPager(Context context) {
        super(context);
    }

    public XViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
