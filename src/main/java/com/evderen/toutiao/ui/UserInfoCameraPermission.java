/*
 * Gates opening the camera from UserInfoActivity on the CAMERA permission. requestCameraPermission
 * starts the flow; the system's answer comes back through handleRequestResult under request code
 * 1, and the rationale callback's proceed re-issues that same request. Every path that ends
 * without the permission shows the activity's camera permission dialog.
 */
package com.evderen.toutiao.ui;

import android.Manifest;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class UserInfoCameraPermission {

    /**
     * A single-entry array, shared by the checks, the system request and the callback, so all of
     * them ask about exactly the same permission.
     */
    private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};

    /**
     * Three outcomes: call RxGalleryFinalApi.openCamera directly, go through grantPermission with a callback, or ask the
     * system with code 1.
     */
    static void requestCameraPermission(UserInfoActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, CAMERA_PERMISSIONS)) {
            cn.finalteam.rxgalleryfinal.RxGalleryFinalApi.openCamera(activity);
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, CAMERA_PERMISSIONS)) {
            UserInfoActivity.grantPermission(new CameraPermissionCallback(activity));
        } else {
            ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, 1);
        }
    }

    /**
     * Must be passed the request code and results from the activity's permission-result callback.
     * Codes other than 1 fall through and do nothing, so the code must match the one used when
     * asking.
     */
    static void handleRequestResult(UserInfoActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // The grant results are checked only when the app targets Android M or later, or
                // the permission is already held; otherwise the dialog is shown at once.
                if (PermissionUtils.getTargetSdkVersion(activity) >= Build.VERSION_CODES.M
                        || PermissionUtils.hasSelfPermissions(activity, CAMERA_PERMISSIONS)) {
                    // A denial shows the same dialog whether or not a rationale would be offered
                    // next time.
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        cn.finalteam.rxgalleryfinal.RxGalleryFinalApi.openCamera(activity);
                    } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, CAMERA_PERMISSIONS)) {
                        activity.showCameraPermissionDialog();
                    } else {
                        activity.showCameraPermissionDialog();
                    }
                } else {
                    activity.showCameraPermissionDialog();
                }
                break;
            default:
                break;
        }
    }

    private static final class CameraPermissionCallback implements PermissionRequest {

        /**
         * A weak reference, so a pending rationale does not keep a finished activity alive; both
         * methods do nothing once it has been cleared.
         */
        private final WeakReference<UserInfoActivity> activityRef;

        private CameraPermissionCallback(UserInfoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void proceed() {
            UserInfoActivity activity = activityRef.get();
            if (activity != null) {
                ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, 1);
            }
        }

        @Override
        public final void cancel() {
            UserInfoActivity activity = activityRef.get();
            if (activity != null) {
                activity.showCameraPermissionDialog();
            }
        }
    }
}
