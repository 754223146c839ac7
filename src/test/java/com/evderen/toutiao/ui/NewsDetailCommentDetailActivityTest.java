/*
 * Tests NewsDetailCommentDetailActivity for comment 806: a reader replies to it and praises it,
 * and the comment's own author is refused a reply. open builds the screen and waits until the
 * comment text has loaded, so every later click acts on loaded data. login switches the user
 * between the two parts, and each part builds its own screen.
 */
package com.evderen.toutiao.ui;

import static com.evderen.toutiao.ui.ArtClassificationActivityTest.await;
import static com.evderen.toutiao.ui.ArtClassificationActivityTest.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.evderen.toutiao.R;
import com.evderen.toutiao.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** One news comment (806, by newscritic) with its replies: reply, praise; its author can't reply to it. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailCommentDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
    }

    private static NewsDetailCommentDetailActivity open() throws Exception {
        NewsDetailCommentDetailActivity screen = Robolectric.buildActivity(NewsDetailCommentDetailActivity.class,
                new Intent().putExtra("commentId", 806)).setup().get();
        // The comment body appearing marks the load as finished; clicks made before it would act
        // on an unfilled screen.
        await(() -> "颜色选得很大胆".equals(text(screen, R.id.tv_comment_info)));
        return screen;
    }

    private static String text(NewsDetailCommentDetailActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void repliesPraisesAndShowsWhyNoReply() throws Exception {
        login("newsreader", "read10");
        NewsDetailCommentDetailActivity screen = open();
        assertEquals("0", text(screen, R.id.tv_comment_num));

        // 回复：回复列表重新加载，回复数变 1
        screen.findViewById(R.id.ll_commentNum).performClick();
        // Idles the main looper so anything the click posted runs before the latest dialog is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etComment)).setText("我也觉得配色很好");
        dialog.findViewById(R.id.btn_send).performClick();
        // The reply count text reaching "1" marks that the reply list has reloaded, and the
        // success toast is checked only after that.
        await(() -> "1".equals(text(screen, R.id.tv_comment_num)));
        assertEquals("回复成功！", ShadowToast.getTextOfLatestToast());

        // 赞这条评论
        screen.findViewById(R.id.ll_praise).performClick();
        // The praise count goes from the shown value to 1 only once the server reply has been
        // handled, hence the wait.
        await(() -> "1".equals(text(screen, R.id.tv_praise_num)));

        // 评论的作者不能回复自己：显示服务器给的原因
        login("newscritic", "crit11");
        NewsDetailCommentDetailActivity own = open();
        own.findViewById(R.id.ll_commentNum).performClick();
        // The refusal toast is checked right after the click with no wait, and its text is the
        // reason the server gave.
        assertEquals("不能回复自己的评论", ShadowToast.getTextOfLatestToast());
    }
}
