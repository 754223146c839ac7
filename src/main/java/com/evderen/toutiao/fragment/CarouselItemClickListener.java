/*
 * Click handler bound to one carousel position that opens that item's detail screen, choosing the
 * live or video screen by the item's type.
 */
package com.evderen.toutiao.fragment;

import android.content.Intent;
import android.view.View;

import com.evderen.toutiao.ui.LiveDetailActivity;
import com.evderen.toutiao.ui.OpenClassVideoDetailActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class CarouselItemClickListener implements View.OnClickListener {
    /**
     * The position is fixed at construction but read against fragment.carousel at click time, so
     * the list must still hold an entry there.
     */
    final OpenClassMainFragment.CarouselAdapter holder;
    final int position;

    CarouselItemClickListener(OpenClassMainFragment.CarouselAdapter holder,
                              int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Type 12 parses video_id as an int under "liveId", so it must be numeric or parseInt
        // throws; other types pass the raw string under "videoID".
        if (holder.fragment.carousel.get(position).type == 12) {
            Intent intent = new Intent(holder.fragment.context, LiveDetailActivity.class);
            intent.putExtra("liveId", Integer.parseInt(holder.fragment.carousel.get(position).video_id));
            holder.fragment.startActivity(intent);
        } else {
            Intent intent = new Intent(holder.fragment.context, OpenClassVideoDetailActivity.class);
            intent.putExtra("videoID", holder.fragment.carousel.get(position).video_id);
            holder.fragment.startActivity(intent);
        }
    }
}
