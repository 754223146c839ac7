/*
 * Item-click handler for the live list. It stores the clicked item's id on the fragment and
 * requests camera, audio and storage permissions. When the permission result is true, it starts
 * SWCameraStreamingActivity with that id; otherwise it shows a loading dialog.
 */
package com.evderen.toutiao.fragment;

import android.content.Intent;

import com.evderen.toutiao.adapter.LiveAdapter;
import com.evderen.toutiao.ui.SWCameraStreamingActivity;
import com.evderen.toutiao.view.dialog.LoadingDialog;

final class LiveStartStreamingListener implements LiveAdapter.LiveItemClickListener {
    final LiveFragment fragment;

    LiveStartStreamingListener(LiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(int position) {
        this.fragment.selectedLiveId = this.fragment.liveList.get(position).id;

        this.fragment.rxPermissions.request("android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE").subscribe(permission -> {

            if (permission) {
                Intent intent = new Intent(this.fragment.activity, SWCameraStreamingActivity.class);
                // The id is read from the fragment field when the permission result arrives, so a
                // second click before that point changes which id is sent.
                intent.putExtra("liveId", this.fragment.selectedLiveId);
                this.fragment.activity.startActivity(intent);
            } else {
                LoadingDialog.create(this.fragment.activity).show();
            }

        });
    }
}
