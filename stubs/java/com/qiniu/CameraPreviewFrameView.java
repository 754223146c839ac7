// Stand-in for the Qiniu streaming demo's CameraPreviewFrameView (not served): the camera preview surface that
// hands taps (a(MotionEvent), tap to focus) and pinch zoom factors (a(float)) to its listener.
package com.qiniu;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CameraPreviewFrameView extends GLSurfaceView {

    public interface a_2 {
        boolean a(MotionEvent event);

        boolean a(float factor);
    }

    private a_2 listener;

    public CameraPreviewFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(a_2 listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            return listener.a(event);
        }
        return true;
    }
}
