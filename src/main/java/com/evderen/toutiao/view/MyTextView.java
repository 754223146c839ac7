/*
 * A TextView subclass that keeps the Context it was built with in a protected field for
 * subclasses; otherwise it behaves as a plain TextView.
 */
package com.evderen.toutiao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 应用里统一用的 TextView；子类按行数估算高度时用到 context
 */
public class MyTextView extends TextView {

    protected Context context;

    public MyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * model：代码里建的标签样式，现只有 1（默认样式）
     */
    public MyTextView(Context context, AttributeSet attrs, int defStyle, int model) {
        // model is ignored here; this delegates to the three-argument constructor, which stores
        // the context.
        this(context, attrs, defStyle);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * model is not used; only the context is kept.
     */
    public MyTextView(Context context, int model) {
        super(context);
        this.context = context;
    }
}
