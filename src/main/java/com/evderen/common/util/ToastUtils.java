/*
 * Shows short toasts with the application context, so the toast holds no reference to the calling
 * Activity.
 */
package com.evderen.common.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(Context context, CharSequence text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        // The resource is resolved to text first, so an unknown id throws
        // Resources.NotFoundException.
        show(context, context.getString(resId));
    }
}
