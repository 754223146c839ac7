/*
 * Gates opening the camera from UserMessageActivity on the CAMERA permission, using request code
 * 2. requestCameraPermission starts the flow; handleRequestResult reads the system's answer; the
 * rationale callback's proceed re-issues the same request. Paths that end without a grant,
 * including the callback's cancel, create and show a LoadingDialog on the activity.
 */
package com.evderen.toutiao.ui;

import android.Manifest;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;
import com.evderen.toutiao.view.dialog.LoadingDialog;

import java.lang.ref.WeakReference;

final class UserMessageCameraPermission {

    /**
     * A single-entry array shared by every check and request here, so all of them ask about the
     * same permission.
     */
    private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};

    /**
     * Three outcomes: call RxGalleryFinalApi.openCamera directly, go through grantPermission with a callback, or ask the
     * system with code 2.
     */
    static void requestCameraPermission(UserMessageActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, CAMERA_PERMISSIONS)) {
            cn.finalteam.rxgalleryfinal.RxGalleryFinalApi.openCamera(activity);
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, CAMERA_PERMISSIONS)) {
            UserMessageActivity.grantPermission(new CameraPermissionCallback(activity));
        } else {
            ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, 2);
        }
    }

    /**
     * Must be fed the code and results from the activity's permission-result callback. Only code 2
     * is acted on, matching the code used in both request calls.
     */
    static void handleRequestResult(UserMessageActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // The grant results are examined only when the app targets Android M or later, or
                // the permission is already held; otherwise a LoadingDialog is shown at once.
                if (PermissionUtils.getTargetSdkVersion(activity) >= Build.VERSION_CODES.M
                        || PermissionUtils.hasSelfPermissions(activity, CAMERA_PERMISSIONS)) {
                    // A denial takes the same action whether or not a rationale would now be
                    // offered.
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        cn.finalteam.rxgalleryfinal.RxGalleryFinalApi.openCamera(activity);
                    } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, CAMERA_PERMISSIONS)) {
                        LoadingDialog.create(activity).show();
                    } else {
                        LoadingDialog.create(activity).show();
                    }
                } else {
                    LoadingDialog.create(activity).show();
                }
                break;
            default:
                break;
        }
    }

    private static final class CameraPermissionCallback implements PermissionRequest {

        /**
         * A weak reference, so a pending rationale does not keep the activity alive; proceed and
         * cancel do nothing once it has been cleared.
         */
        private final WeakReference<UserMessageActivity> activityRef;

        private CameraPermissionCallback(UserMessageActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void proceed() {
            UserMessageActivity activity = activityRef.get();
            if (activity != null) {
                ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, 2);
            }
        }

        @Override
        public final void cancel() {
            UserMessageActivity activity = activityRef.get();
            if (activity != null) {
                LoadingDialog.create(activity).show();
            }
        }
    }
}
