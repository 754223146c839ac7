// Stand-in for universalvideoview (not served): the open-class page's name for the extra-button listener (a_2's calls plus the previous / next episode buttons).
package com.universalvideoview;

import android.view.View;

public interface b_2 extends a_2 {
    // 上一集
    void onPreviousBtnClick(View view);

    // 下一集
    void onNextBtnClick(View view);
}
