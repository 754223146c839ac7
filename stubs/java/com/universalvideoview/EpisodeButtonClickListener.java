// Stand-in for universalvideoview (not served): the open-class page's extra-button listener (ExtraButtonClickListener's calls plus the previous / next episode buttons).
package com.universalvideoview;

import android.view.View;

public interface EpisodeButtonClickListener extends ExtraButtonClickListener {
    // 上一集
    void onPreviousBtnClick(View view);

    // 下一集
    void onNextBtnClick(View view);
}
