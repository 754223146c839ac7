// Stand-in for the Qiniu player demo's MediaController (not served): the play controls bar over a
// PLVideoTextureView; it only keeps its shown state.
package com.qiniu;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.IMediaController;

public class MediaController extends FrameLayout implements IMediaController {

    private boolean showing;

    public MediaController(Context context, boolean useFastForward, boolean disableProgressBar) {
        super(context);
    }

    @Override
    public void setAnchorView(View view) {
    }

    @Override
    public void show() {
        // Only sets the flag; the demo controller pops up its control bar.
        showing = true;
    }

    @Override
    public void hide() {
        showing = false;
    }

    @Override
    public boolean isShowing() {
        return showing;
    }
}
