/*
 * Switch listener, obtained through newInstance, that reports each change to VdsAgent and forwards
 * the new checked state to the fragment's setPushStatus.
 */
package com.evderen.toutiao.fragment;

import android.widget.CompoundButton;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class UserCenterSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final UserCenterMainFragment fragment;

    private UserCenterSwitchListener(UserCenterMainFragment fragment) {
        this.fragment = fragment;
    }

    public static CompoundButton.OnCheckedChangeListener newInstance(UserCenterMainFragment fragment) {
        return new UserCenterSwitchListener(fragment);
    }

    @Override
    @Instrumented
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        // CompoundButton calls this for programmatic setChecked calls as well as user taps,
        // whenever the state actually changes.
        fragment.setPushStatus(isChecked);
    }
}
