/*
 * Forwards a tap on a video row's info area to the adapter's listener, with the row position
 * captured at bind time. When no listener is set, the tap is ignored.
 */
package com.evderen.toutiao.adapter;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class VideoItemPositionClickListener implements View.OnClickListener {
        final OpenClassVideoAdapter adapter;
        final int position;

        VideoItemPositionClickListener(OpenClassVideoAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        @Instrumented
        public final void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (adapter.listener != null) {
                adapter.listener.onItemClick(v, position);
            }
        }
    }
