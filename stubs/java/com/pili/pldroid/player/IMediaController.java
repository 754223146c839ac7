// Stand-in for the Qiniu PLDroid player's media controller interface (not served).
package com.pili.pldroid.player;

import android.view.View;

public interface IMediaController {
    void setAnchorView(View view);

    void show();

    void hide();

    boolean isShowing();
}
