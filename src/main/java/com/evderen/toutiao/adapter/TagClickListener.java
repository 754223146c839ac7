/*
 * When the adapter has a listener, a tap reads the clicked view's tag as an Integer. The view's
 * tag must hold an Integer, or the cast throws.
 */
package com.evderen.toutiao.adapter;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

   final class TagClickListener implements View.OnClickListener {
        final NewsListAdapter2 adapter;

        TagClickListener(NewsListAdapter2 adapter) {
            this.adapter = adapter;
        }

        @Override
        @Instrumented
        public final void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (adapter.listener != null) {
                ((Integer) v.getTag()).intValue();
            }
        }
   }
