// Stand-in for the Qiniu Pili streaming SDK's MediaStreamingManager (not served): no camera or encoder. It reports
// READY on resume(), STREAMING when startStreaming() has a publish URL, and SHUTDOWN when streaming stops
// (stopStreaming, pause), on the main thread as the SDK does.
package com.qiniu.pili.droid.streaming;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.opengl.GLSurfaceView;

import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

public class MediaStreamingManager {

    private final Handler main = new Handler(Looper.getMainLooper());
    private CameraStreamingSetting cameraSetting;
    private StreamingProfile profile;
    private StreamingStateChangedListener stateListener;
    private AVCodecType codecType;
    private boolean streaming;
    private int zoom;

    public MediaStreamingManager(Context context, AspectFrameLayout layout, GLSurfaceView preview, AVCodecType codecType) {
        this.codecType = codecType;
    }

    public boolean prepare(CameraStreamingSetting camera, MicrophoneStreamingSetting microphone, Object watermark,
                           StreamingProfile profile) {
        this.cameraSetting = camera;
        this.profile = profile;
        return true;
    }

    public void setStreamingStateListener(StreamingStateChangedListener listener) {
        stateListener = listener;
    }

    public void setStreamingSessionListener(StreamingSessionListener listener) {
    }

    public void setStreamingProfile(StreamingProfile profile) {
        this.profile = profile;
    }

    public void updateEncodingType(AVCodecType type) {
        codecType = type;
    }

    private void report(final StreamingState state) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (stateListener != null) {
                    stateListener.onStateChanged(state, null);
                }
            }
        });
    }

    /**
     * Reports READY without opening any camera, which the SDK does on resume.
     */
    public boolean resume() {
        report(StreamingState.READY);
        return true;
    }

    public void pause() {
        if (streaming) {
            streaming = false;
            report(StreamingState.SHUTDOWN);
        }
    }

    public void destroy() {
        streaming = false;
        stateListener = null;
    }

    public boolean startStreaming() {
        if (profile == null || profile.publishUrl == null) {
            return false;
        }
        if (!streaming) {
            // Goes straight to STREAMING with no connection and no CONNECTING state, unlike the
            // SDK, which first connects to the publish URL.
            streaming = true;
            report(StreamingState.STREAMING);
        }
        return true;
    }

    public boolean stopStreaming() {
        if (!streaming) {
            return false;
        }
        streaming = false;
        report(StreamingState.SHUTDOWN);
        return true;
    }

    public boolean isStreaming() {
        return streaming;
    }

    public boolean switchCamera(CameraStreamingSetting.CAMERA_FACING_ID id) {
        cameraSetting.setCameraFacingId(id);
        return true;
    }

    public CameraStreamingSetting.CAMERA_FACING_ID getCameraFacingId() {
        return cameraSetting.facingId;
    }

    /**
     * Empty here; the SDK focuses the camera at the tapped point.
     */
    public void doSingleTapUp(int x, int y) {
    }

    public boolean isZoomSupported() {
        return true;
    }

    public int getMaxZoom() {
        // Fixed at 30 here; the SDK reads the camera's maximum zoom.
        return 30;
    }

    public void setZoomValue(int value) {
        zoom = value;
    }
}
