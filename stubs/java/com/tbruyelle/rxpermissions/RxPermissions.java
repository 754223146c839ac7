// Stand-in for RxPermissions (not served): there is no system permission dialog; request() answers true when the
// system holds every requested permission for the app (on a device: the user allowed them), else false.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import rx.Observable;

public class RxPermissions {

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            // Unlike RxPermissions, this never asks the user and only checks the grants the app
            // already holds.
            granted &= activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        return Observable.just(granted);
    }
}
