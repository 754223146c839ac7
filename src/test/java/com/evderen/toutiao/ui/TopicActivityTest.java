/*
 * Covers a topic screen. Its header shows the topic title and its adapter holds the viewpoints.
 * The write button opens a dialog that refuses empty text with a toast and posts written text,
 * which appears first in the list. Liking another user's viewpoint twice first sets its praise
 * state and count, then only toasts that it was already liked. A second test checks that the
 * expand control on a long topic makes the content area taller.
 */
package com.evderen.toutiao.ui;

import static com.evderen.toutiao.ui.ArtClassificationActivityTest.await;
import static com.evderen.toutiao.ui.ArtClassificationActivityTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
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

/** A topic shows its content and viewpoints; an empty viewpoint is refused, a written one is posted; a second like says so. */
@RunWith(RobolectricTestRunner.class)
public class TopicActivityTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
    }

    @Test
    public void postAViewpointAndLikeOneTwice() throws Exception {
        login("collector", "coll33");
        TopicActivity screen = Robolectric.buildActivity(TopicActivity.class, new Intent().putExtra("topicId", 7)).setup().get();
        // ideaAdapter is created only when the data arrives, so it is checked for null before
        // reading its size.
        await(() -> screen.ideaAdapter != null && screen.ideaAdapter.getData().size() == 2);
        assertEquals("你心中最好的当代水墨作品是哪一件？", ((TextView) screen.headerView.findViewById(R.id.tv_topic_title)).getText().toString());

        screen.findViewById(R.id.tv_topic_tlod).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Sending with an empty box must stop at the toast without posting.
        dialog.findViewById(R.id.btn_send).performClick();
        assertEquals("您还未输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.etComment)).setText("我更喜欢大写意花鸟");
        dialog.findViewById(R.id.btn_send).performClick();
        await(() -> screen.ideaAdapter.getData().size() == 3);
        // The new viewpoint is inserted at index 0, which pushes the earlier ones down. The list
        // grows from 2 to 3, so index 2 is an existing viewpoint.
        assertEquals("我更喜欢大写意花鸟", screen.ideaAdapter.getData().get(0).content);

        // 赞一条别人的观点：第二次提示已经赞过
        screen.ideaAdapter.zanListener.cancelZan(null, 2);
        await(() -> screen.ideaAdapter.getData().get(2).isPraise == 1);
        assertEquals(1, screen.ideaAdapter.getData().get(2).praisenum);
        screen.ideaAdapter.zanListener.cancelZan(null, 2);
        // The second call is answered at once with the toast and no wait, so the already-liked
        // state is checked locally.
        assertEquals("您已经赞过了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void expandShowsTheWholeLongContent() throws Exception {
        // Topic 71 has long content and no login is needed; the expand control only becomes
        // visible once that content is loaded.
        TopicActivity screen = Robolectric.buildActivity(TopicActivity.class, new Intent().putExtra("topicId", 71)).setup().get();
        View expand = screen.headerView.findViewById(R.id.relate_content);
        View content = screen.headerView.findViewById(R.id.ll_topic_content);
        await(() -> expand.getVisibility() == View.VISIBLE);
        // The collapsed height is taken from the layout params before the click, and the click
        // must raise it.
        int collapsed = content.getLayoutParams().height;
        expand.performClick();
        assertTrue(content.getLayoutParams().height > collapsed);
    }
}
