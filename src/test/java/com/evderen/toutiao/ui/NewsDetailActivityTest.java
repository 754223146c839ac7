/*
 * Drives NewsDetailActivity for news 2127 as "newslistener". One ListView holds the title row,
 * body paragraphs, a related-news heading and the related items. A single test walks the screen's
 * actions in order on one instance. It opens a related item, collects and then uncollects (checked
 * by toast text), and writes a comment that raises the shown count to 1. It then starts read-aloud
 * with the voice preference set to 2 and opens the share dialog. Because the steps share state,
 * each one waits for its result before the next begins.
 */
package com.evderen.toutiao.ui;

import static com.evderen.toutiao.ui.ArtClassificationActivityTest.await;
import static com.evderen.toutiao.ui.ArtClassificationActivityTest.login;
import static com.evderen.toutiao.ui.MyCommentActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evderen.common.preference.PreferenceUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.TestEnv;
import com.evderen.toutiao.view.ShareDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The older article screen (news 2127, as newslistener): title, body and related news; collect; comment; read aloud; share. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
    }

    /**
     * An id of 0 means the row itself is the TextView, as for a body paragraph. Any other id is
     * looked up inside the row.
     */
    private static String text(View row, int id) {
        return ((TextView) (id == 0 ? row : row.findViewById(id))).getText().toString();
    }

    @Test
    public void articleShowsAndItsActionsWork() throws Exception {
        login("newslistener", "listen12");
        NewsDetailActivity screen = Robolectric.buildActivity(NewsDetailActivity.class, new Intent().putExtra("newsid", 2127)).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lv_info);
        // 标题行、两段正文、“相关新闻”、三条相关新闻
        await(() -> rows(list).getCount() == 7);
        // Row 0 is the title row. Its view is kept because the listen button used later sits
        // inside it.
        View title = rows(list).getView(0, null, list);
        assertEquals("海上画派的百年回望", text(title, R.id.tv_title));
        // Rows 1 and 2 are the body paragraphs and row 3 is the heading, so row 4 is the first of
        // the three related items.
        assertEquals("开埠之后，画家们云集上海，以画谋生。", text(rows(list).getView(1, null, list), 0));
        View related = rows(list).getView(4, null, list);
        assertEquals("乡村美术馆的试验", text(related, R.id.tv_title));
        // Clicking the related row starts another NewsDetailActivity for that item's id.
        related.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2128, next.getIntExtra("newsid", -1));

        // 收藏，再点取消收藏
        screen.findViewById(R.id.iv_collect).performClick();
        // The same button toggles. Waiting for the first toast ensures the uncollect click follows
        // a finished collect.
        await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        screen.findViewById(R.id.iv_collect).performClick();
        await(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));

        // 写评论：评论数加一
        screen.findViewById(R.id.tv_write_comment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etComment)).setText("海派的笔墨很有烟火气");
        dialog.findViewById(R.id.btn_send).performClick();
        // tv_show_comment_count is itself a TextView, so it is read with id 0.
        await(() -> "1".equals(text(screen.findViewById(R.id.tv_show_comment_count), 0)));

        // 听新闻：用用户中心选的女声（isManVoice 为 2），取朗读文字后开始读，标题在先
        PreferenceUtils.putInt("isManVoice", 2);
        title.findViewById(R.id.tv_listen).performClick();
        assertEquals("xiaoyan", ReflectionHelpers.getField(screen, "voiceName"));
        // The text to read is fetched before reading starts, so the first segment, the title, is
        // checked only after isSpeaking turns true.
        await(() -> screen.isSpeaking);
        assertEquals("海上画派的百年回望", screen.speechSegments.get(0));

        // 分享
        screen.findViewById(R.id.iv_news_detail_share).performClick();
        // The latest dialog must be a ShareDialog that is already showing.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
    }
}
