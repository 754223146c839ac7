/*
 * Robolectric test that opens a viewpoint's comment list from the topic screen, then sends
 * comments, praises a row and opens comment details, checking both the list screen and the topic
 * adapter's comment count. Text is entered through the latest dialog by write. row forces a layout
 * so list rows exist to search. openDetail starts the detail screen from the intent the list
 * screen launched. Loading runs asynchronously, so each state change is polled with await.
 */
package com.evderen.toutiao.ui;

import static com.evderen.toutiao.ui.ArtClassificationActivityTest.await;
import static com.evderen.toutiao.ui.ArtClassificationActivityTest.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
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

/** A viewpoint's comments (opened from its topic): write one (the topic's count stays the total past one page), praise one; a comment's detail shows its replies and takes one; my own comment says why it can't. */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailCommentListActivityTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
    }

    private static void write(String text) {
        // Running pending main-thread tasks first lets a dialog opened by the preceding call exist
        // before getLatestDialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etComment)).setText(text);
        dialog.findViewById(R.id.btn_send).performClick();
    }

    /** The laid-out comment row showing this text, or null. */
    private static View row(ListView list, String content) {
        // A ListView only creates child rows during layout, so the list is measured and laid out
        // at a fixed 1080x5000 each time. Rows past that height are never searched. Until data
        // arrives this returns null, which is why callers poll it inside await.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView info = (TextView) list.getChildAt(i).findViewById(R.id.tv_comment_info);
            if (info != null && content.equals(info.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    private TopicDetailCommentDetailActivity openDetail(TopicDetailCommentListActivity screen, ListView list, int index) {
        // The click position is the comment index plus one, while the id is the index itself; for
        // example, index 1 clicks position 2.
        list.performItemClick(null, index + 1, index);
        return Robolectric.buildActivity(TopicDetailCommentDetailActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
    }

    @Test
    public void writePraiseAndReply() throws Exception {
        login("topictalker", "talk53");
        // 从专题页的观点点“评论”进入
        TopicActivity topic = Robolectric.buildActivity(TopicActivity.class, new Intent().putExtra("topicId", 64)).setup().get();
        // The topic's viewpoints load asynchronously, so the adapter may still be null or empty
        // here.
        await(() -> topic.ideaAdapter != null && topic.ideaAdapter.getData().size() == 1);
        // Index 0 is the single loaded viewpoint; the call starts the comment list, whose intent
        // builds the next screen.
        topic.ideaAdapter.toldListener.goToTopicTold(null, 0);
        TopicDetailCommentListActivity screen = Robolectric.buildActivity(TopicDetailCommentListActivity.class,
                shadowOf(topic).getNextStartedActivity()).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.plv_list);
        await(() -> row(list, "先让孩子随便玩颜色") != null);

        // 服务器拒绝的空评论：提示服务器的说明
        screen.onWriteComment(null);
        write("");
        await(() -> "内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        screen.onWriteComment(null);
        write("三岁就能拿蜡笔");
        // The new comment lands at index 0 ahead of the seeded one, and the topic adapter's count
        // rises to 2 on the other screen.
        await(() -> screen.comments.size() == 2);
        assertEquals("三岁就能拿蜡笔", screen.comments.get(0).getContent());
        assertEquals(2, topic.ideaAdapter.getData().get(0).commentnum);

        row(list, "先让孩子随便玩颜色").findViewById(R.id.ll_praise).performClick();
        // The seeded comment moved to index 1 when the new one was put in front of it.
        await(() -> screen.comments.get(1).getIsPraised() == 1);
        assertEquals("1", ((TextView) row(list, "先让孩子随便玩颜色").findViewById(R.id.tv_praise_num)).getText().toString());

        // 别人的评论：看到回复，并能回复
        TopicDetailCommentDetailActivity detail = openDetail(screen, list, 1);
        await(() -> detail.commentList.size() == 1);
        assertEquals("兴趣最重要", detail.commentList.get(0).content);
        detail.commentNumLayout.performClick();
        write("同意");
        await(() -> detail.commentList.size() == 2);
        // The reply count goes from one existing reply to 2.
        assertEquals("2", detail.replyNumView.getText().toString());

        // 自己的评论不能回复，提示原因
        TopicDetailCommentDetailActivity mine = openDetail(screen, list, 0);
        mine.commentNumLayout.performClick();
        assertEquals("不能回复自己的评论", ShadowToast.getTextOfLatestToast());

        // 评论多过一页：专题页的评论数仍是总数
        for (int i = 3; i <= 12; i++) {
            int total = i;
            screen.onWriteComment(null);
            write("第" + i + "条");
            await(() -> topic.ideaAdapter.getData().get(0).commentnum == total && screen.comments.size() == Math.min(total, 10));
        }
    }
}
