/*
 * Opens news 2109 and works through the page's controls and bridge messages in one test. It taps
 * the native buttons on the screen, and it fakes messages from the page by handing jsbridge URLs
 * straight to the WebView client. Each step then checks the JavaScript the screen evaluated last,
 * a toast, a dialog, or the next started intent. The steps share server state: the second like is
 * refused, and the collect button toggles. Because of that, their order matters.
 */
package com.evderen.toutiao.ui;

import static com.evderen.toutiao.ui.ArtClassificationActivityTest.await;
import static com.evderen.toutiao.ui.ArtClassificationActivityTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.evderen.toutiao.R;
import com.evderen.toutiao.TestEnv;
import com.evderen.toutiao.ui.presenter.VoicePresenter;
import com.evderen.toutiao.view.ShareDialog;
import com.evderen.toutiao.view.TTAudioPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** The article page (news 2109) against the stub server, its buttons and its page's bridge messages. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailActivityTest {

    /**
     * Set inside the test before any pageSends call; pageSends and started would throw a
     * NullPointerException if called earlier.
     */
    private ArticleDetailActivity screen;
    private ShadowWebView web;

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
    }

    /** The page sends jsbridge://name?data=json, as its script does. */
    private void pageSends(String name, String json) {
        // Uri.encode keeps the JSON's braces, quotes and colons intact inside the query value; a
        // null json sends the bare name, as with "back" or "refresh".
        String url = "jsbridge://" + name + (json == null ? "" : "?data=" + Uri.encode(json));
        // True means the client consumed the URL, so the WebView would not try to navigate to it.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(screen.webView, url));
        // Runs the work the handler posted to the main thread, so the assertions that follow see
        // its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent started() {
        // Each call removes one recorded intent, so calls must follow the taps in the same order.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void articleLoadsAndItsActionsWork() throws Exception {
        login("newsreader", "read10");
        screen = Robolectric.buildActivity(ArticleDetailActivity.class, new Intent().putExtra("newsid", 2109)).setup().get();
        web = shadowOf(screen.webView);
        await(() -> "https://service.example/news/2109.html".equals(web.getLastLoadedUrl()));
        // The comment count starts at 0; posting one comment later must raise it to exactly 1.
        assertEquals("0", screen.tvCommentNum.getText().toString());
        // The banner view is added to the container, but the container stays hidden.
        await(() -> screen.bannerContainer.getChildCount() == 1 && screen.bannerContainer.getVisibility() == View.GONE);

        // 赞文章：页面更新赞；再赞一次服务器拒绝
        pageSends("back", null);
        // After the first "back" message, the screen calls a script on the page; the second
        // identical message gets the server's refusal as a toast.
        await(() -> "updateNewsPraiseHtml()".equals(web.getLastEvaluatedJavascript()));
        pageSends("back", null);
        await(() -> "您已点过赞了".equals(ShadowToast.getTextOfLatestToast()));

        // 收藏，再点取消收藏
        screen.ivCollect.performClick();
        await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        screen.ivCollect.performClick();
        await(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));

        // 订阅文章的艺术号；点艺术号打开它的主页
        pageSends("articleCollect", "{\"artId\":3003}");
        await(() -> "changeArtState()".equals(web.getLastEvaluatedJavascript()));
        pageSends("articleLike", "{\"artId\":3003}");
        // The art id from the message's JSON, 3003, travels on as the artid extra.
        assertEquals(3003, started().getIntExtra("artid", -1));

        // 写评论：评论数加一
        screen.et_newcomment.performClick();
        // Tapping the comment box opens a dialog; its text field and send button are reached
        // through that dialog, not the screen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etComment)).setText("想去她的工作室看看");
        dialog.findViewById(R.id.btn_send).performClick();
        await(() -> "1".equals(screen.tvCommentNum.getText().toString()));

        // 评论列表（底栏和页面的“更多评论”）
        screen.rlCommentNum.performClick();
        Intent list = started();
        assertEquals(NewsDetailCommentListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(2109, list.getIntExtra("newsid", -1));
        pageSends("refresh", null);
        // The "refresh" message opens the same comment list screen as the bottom bar.
        assertEquals(NewsDetailCommentListActivity.class.getName(), started().getComponent().getClassName());

        // 看大图、图集
        pageSends("multiImage", "{\"currentLink\":\"https://service.example/b.jpg\",\"images\":[\"https://service.example/a.jpg\",\"https://service.example/b.jpg\"]}");
        Intent images = started();
        assertEquals(ForLargeImageActivity.class.getName(), images.getComponent().getClassName());
        // The current link is the second entry of images, so the index is 1.
        assertEquals(1, images.getIntExtra("index", -1));
        pageSends("imageAlbum", "{\"ablumId\":\"7\",\"ablumName\":\"壁画\",\"imageList\":[{\"picurl\":\"https://service.example/a.jpg\",\"desc\":\"东墙\"}]}");
        assertEquals(ForLargImageOtherActivity.class.getName(), started().getComponent().getClassName());

        // 播放音频（播放条先隐藏，播放时显示并缓冲）、视频
        TTAudioPlayer audio = (TTAudioPlayer) screen.findViewById(R.id.ttap_audio);
        assertEquals(View.GONE, audio.audioLayout.getVisibility());
        pageSends("audioPlay", "{\"audioUrl\":\"https://service.example/a.mp3\"}");
        // The player bar appears, with its loading indicator shown, as soon as playback is
        // requested.
        assertEquals(View.VISIBLE, audio.audioLayout.getVisibility());
        assertEquals(View.VISIBLE, audio.loadingView.getVisibility());
        pageSends("videoPlay", "{\"videoUrl\":\"https://service.example/v.mp4\",\"videoImage\":\"\"}");
        assertEquals(View.VISIBLE, screen.flVideoLayout.getVisibility());

        // 朗读：取语音段落后开始读
        screen.ivVoice.performClick();
        // voicePresenter is private to the screen, so it is read by reflection.
        VoicePresenter voice = (VoicePresenter) ReflectionHelpers.getField(screen, "voicePresenter");
        await(() -> voice.state == 3);
        assertEquals("陶瓷艺术家的一天", voice.soundList.get(0));
        // Three text segments came back, and the first is the article title.
        assertEquals(3, voice.soundList.size());

        // 分享
        screen.ivShare.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
    }
}
