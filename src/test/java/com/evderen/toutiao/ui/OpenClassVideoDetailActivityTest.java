/*
 * Tests the open-class video page while logged in. It opens a video from the tab and moves between
 * episodes with the media controller and the all-episodes list. It then collects and uncollects,
 * writes a comment and finds it first in the comment list, opens sharing and taps the ad. A second
 * test opens a video whose detail fails to load and checks that taps then leave nothing loaded.
 * Many checks poll fields of the activity such as detailResult, because their values arrive
 * asynchronously.
 */
package com.evderen.toutiao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evderen.toutiao.R;
import com.evderen.toutiao.TestEnv;
import com.evderen.toutiao.fragment.OpenClassMainFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Open a video from the open-class tab and use its page. */
@RunWith(RobolectricTestRunner.class)
public class OpenClassVideoDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
        // Every test in this class runs logged in.
        LiveTestSupport.login("artfan", "secret1");
    }

    private static String title(OpenClassVideoDetailActivity page) {
        // Reads the episode title currently shown on the page.
        return ((TextView) page.findViewById(R.id.tv_videoTitle)).getText().toString();
    }

    @Test
    public void watchEpisodesCollectCommentShareAndAd() throws Exception {
        // 公开课页点“小品创作”
        OpenClassMainFragment tab = TestEnv.openTab(R.id.openClass, "openclass");
        // The tab's videos list fills asynchronously; wait until it has entries.
        LiveTestSupport.await(() -> tab.videos != null && !tab.videos.isEmpty());
        // Searches for the video titled 小品创作; if it is absent the loop runs past the end and get
        // throws IndexOutOfBoundsException.
        int row = 0;
        while (!"小品创作".equals(tab.videos.get(row).title)) row++;
        // Clicks the info area of that row, built from the adapter; the started intent is then
        // read from the tab's activity.
        tab.videoAdapter.getView(row, null, tab.listView).findViewById(R.id.ll_videoInfo).performClick();
        Intent open = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(OpenClassVideoDetailActivity.class.getName(), open.getComponent().getClassName());

        OpenClassVideoDetailActivity page = Robolectric.buildActivity(OpenClassVideoDetailActivity.class, open).setup().get();
        // detailResult stays null until the detail has loaded.
        LiveTestSupport.await(() -> page.detailResult != null);
        assertEquals("第1集 构图与取景", title(page));
        // 五集推荐加“全部剧集”
        assertEquals(6, page.recommendLayout.getChildCount());

        // 第一集没有上一集
        page.findViewById(R.id.mediaController).findViewWithTag("previous").performClick();
        // On the first episode the control tagged previous only shows a toast.
        assertEquals("已经是第一集了", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.mediaController).findViewWithTag("next").performClick();
        // The control tagged next loads episode 2, seen through the title.
        LiveTestSupport.await(() -> "第2集 线条".equals(title(page)));

        // 全部剧集里选最后一集，再点下一集
        LinearLayout row2 = page.recommendLayout;
        // The last child of the recommendation row is the all-episodes entry; clicking it fills
        // episodesAdapter with all 5 episodes.
        row2.getChildAt(row2.getChildCount() - 1).performClick();
        assertEquals(5, page.episodesAdapter.getCount());
        // Index 4 is the fifth and last episode; a null parent is enough to build and click its
        // view.
        page.episodesAdapter.getView(4, null, null).performClick();
        LiveTestSupport.await(() -> "第5集 完成一幅小品".equals(title(page)));
        page.findViewById(R.id.mediaController).findViewWithTag("next").performClick();
        // On the last episode the control tagged next only shows a toast.
        assertEquals("已经是最后一集了", ShadowToast.getTextOfLatestToast());

        // 收藏、取消收藏
        page.findViewById(R.id.img_collect).performClick();
        // iscollected is a string flag, "1" collected and "0" not; the toast is read only after
        // the flag has changed.
        LiveTestSupport.await(() -> "1".equals(page.detailResult.iscollected));
        assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.img_collect).performClick();
        LiveTestSupport.await(() -> "0".equals(page.detailResult.iscollected));

        // 写评论，评论数加一，再打开评论列表
        int before = page.detailResult.commentNum;
        page.findViewById(R.id.et_newcomment).performClick();
        // Runs the posted work so the comment dialog opened by the click exists before it is
        // fetched as the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etComment)).setText("最后一集收得好");
        dialog.findViewById(R.id.btn_send).performClick();
        LiveTestSupport.await(() -> page.detailResult.commentNum == before + 1);
        assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.tv_commentNum).performClick();
        Intent comments = shadowOf(page).getNextStartedActivity();
        assertEquals(NewsDetailCommentListActivity.class.getName(), comments.getComponent().getClassName());
        // The comment list built from the intent the page started must show the new comment first.
        NewsDetailCommentListActivity list = Robolectric.buildActivity(NewsDetailCommentListActivity.class, comments).setup().get();
        LiveTestSupport.await(() -> list.comments != null && !list.comments.isEmpty());
        assertEquals("最后一集收得好", list.comments.get(0).getContent());

        // 分享
        page.findViewById(R.id.img_share).performClick();
        // Sharing opens a dialog that must be showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // 点广告：打开广告页
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_ad).getVisibility());
        // The ad is visible, and tapping it starts CommonWebViewActivity with the ad page's
        // address in the url extra.
        page.findViewById(R.id.ll_ad).performClick();
        Intent ad = shadowOf(page).getNextStartedActivity();
        assertNotNull(ad);
        assertEquals(CommonWebViewActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("https://service.example/ad/61.html", ad.getStringExtra("url"));
    }

    @Test
    public void tapsWhileNoDetailIsLoadedDoNothing() throws Exception {
        // An explicit intent with video id 999; loading its detail fails, which the test
        // recognises when the error view becomes visible.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), OpenClassVideoDetailActivity.class).putExtra("videoID", "999");
        OpenClassVideoDetailActivity page = Robolectric.buildActivity(OpenClassVideoDetailActivity.class, open).setup().get();
        LiveTestSupport.await(() -> page.findViewById(R.id.errorView).getVisibility() == View.VISIBLE);
        // Share, collect, related videos and next are all tapped with no detail loaded; none may
        // throw, and detailResult must stay null.
        page.findViewById(R.id.img_share).performClick();
        page.findViewById(R.id.img_collect).performClick();
        page.findViewById(R.id.rl_relevant_video).performClick();
        page.findViewById(R.id.mediaController).findViewWithTag("next").performClick();
        assertNull(page.detailResult);
    }
}
