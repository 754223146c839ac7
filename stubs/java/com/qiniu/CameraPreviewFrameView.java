// Stand-in for the Qiniu streaming demo's CameraPreviewFrameView (not served): the camera preview surface that
// hands taps (onSingleTapUp, tap to focus) and pinch zoom factors (onZoomValueChanged) to its listener.
package com.qiniu;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CameraPreviewFrameView extends GLSurfaceView {

    public interface Listener {
        boolean onSingleTapUp(MotionEvent event);

        boolean onZoomValueChanged(float factor);
    }

    private Listener listener;

    public CameraPreviewFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Unlike the demo view, which uses gesture detectors, this treats any finger lift as a tap
        // and never reports zoom.
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            return listener.onSingleTapUp(event);
        }
        return true;
    }
}
