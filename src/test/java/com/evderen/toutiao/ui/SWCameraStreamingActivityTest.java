/*
 * Tests the broadcaster's screen for a live while logged in. It starts a stream and toggles the
 * comment panel, then switches camera. It pauses and continues, and ends the live through the back
 * key and a confirm dialog, after which a viewer page shows the live as ended. A second test
 * starts live 34 and expects the screen to close with a toast. State is read from the activity's
 * streamingManager, stopButton and confirmDialog fields.
 */
package com.evderen.toutiao.ui;

import static com.evderen.toutiao.ui.LiveTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.evderen.toutiao.R;
import com.evderen.toutiao.TestEnv;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Broadcasting my live with the streaming stand-in against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class SWCameraStreamingActivityTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
        // Every test in this class runs logged in.
        LiveTestSupport.login("artfan", "secret1");
    }

    private static SWCameraStreamingActivity open(int liveId) {
        // Only the liveId extra is passed to the screen.
        Intent intent = new Intent().putExtra("liveId", liveId);
        return Robolectric.buildActivity(SWCameraStreamingActivity.class, intent).setup().get();
    }

    @Test
    public void startPauseSwitchAndEndMyLive() throws Exception {
        SWCameraStreamingActivity screen = open(36);
        TextView start = (TextView) screen.findViewById(R.id.tv_start_streaming);
        start.performClick();
        // Streaming starts asynchronously; both the manager state and the stop button must change,
        // and the start button must then be GONE.
        await(() -> screen.streamingManager.isStreaming() && screen.stopButton.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, start.getVisibility());

        // the comment panel shows and hides
        View panel = screen.findViewById(R.id.fl_sws_swich);
        // The panel starts INVISIBLE, not GONE, and each tap on the switch button toggles it.
        assertEquals(View.INVISIBLE, panel.getVisibility());
        screen.findViewById(R.id.ll_swichbutton).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        screen.findViewById(R.id.ll_swichbutton).performClick();
        assertEquals(View.INVISIBLE, panel.getVisibility());

        // switching camera
        CameraStreamingSetting.CAMERA_FACING_ID before = screen.streamingManager.getCameraFacingId();
        screen.findViewById(R.id.iv_live_camera).performClick();
        await(() -> screen.streamingManager.getCameraFacingId() != before);

        // pause, then continue
        screen.stopButton.performClick();
        await(() -> start.getVisibility() == View.VISIBLE && !screen.streamingManager.isStreaming());
        assertEquals("继续直播", start.getText().toString());
        // stopping the stream reports SHUTDOWN, which reports the pause once more: let that settle
        long settle = System.currentTimeMillis() + 1000;
        // await serves as a one-second delay that keeps idling the main looper, so the late pause
        // report is handled before the next click.
        await(() -> System.currentTimeMillis() > settle);
        start.performClick();
        await(() -> screen.streamingManager.isStreaming() && start.getVisibility() == View.GONE);

        // end, after confirming
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        await(() -> screen.confirmDialog != null && screen.confirmDialog.isShowing());
        screen.confirmDialog.findViewById(R.id.btn_ok).performClick();
        // Only the OK button of the confirm dialog finishes the screen.
        assertTrue(screen.isFinishing());

        // viewers now see it ended
        LiveDetailActivity viewer = Robolectric.buildActivity(LiveDetailActivity.class, new Intent().putExtra("liveId", 36)).setup().get();
        await(() -> "国画小品直播".equals(((TextView) viewer.findViewById(R.id.tv_title)).getText().toString()));
        // Once the viewer page has loaded the title of live 36, its liveStatus must be 2.
        assertEquals(2, viewer.liveStatus);
    }

    @Test
    public void aStoppedLiveClosesTheScreen() throws Exception {
        SWCameraStreamingActivity screen = open(34);
        screen.findViewById(R.id.tv_start_streaming).performClick();
        // The screen's own isFinishing serves as the poll condition.
        await(screen::isFinishing);
        assertEquals("直播已结束", ShadowToast.getTextOfLatestToast());
    }
}
