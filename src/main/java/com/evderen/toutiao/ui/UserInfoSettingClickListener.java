/*
 * From the camera-permission dialog, dismisses the dialog and opens the system app-details
 * settings screen for this package so the permission can be granted there.
 */
package com.evderen.toutiao.ui;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 相机权限被拒后点“设置”：关闭提示框，打开本应用的系统设置页去开权限
 */
final class UserInfoSettingClickListener implements View.OnClickListener {

    final UserInfoActivity activity;

    UserInfoSettingClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        activity.permissionDialog.dismiss();
        // The "package" scheme URI built from getPackageName selects this app's own details page.
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
