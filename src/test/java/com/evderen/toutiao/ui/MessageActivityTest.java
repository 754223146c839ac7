/*
 * Drives MessageActivity in Robolectric: it waits for the push-history list to load two rows,
 * checks the first row's text, then clicks each row and inspects which activity, if any, the
 * screen started. Clicks go through the ListView, so their positions are offset by its header
 * count. Row content is read from the wrapped adapter returned by rows, which skips the headers.
 */
package com.evderen.toutiao.ui;

import static com.evderen.toutiao.ui.MyCommentActivityTest.await;
import static com.evderen.toutiao.ui.MyCommentActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.evderen.toutiao.R;
import com.evderen.toutiao.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The push history pages from the server; tapping a message opens the article it points to. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
    }

    @Test
    public void historyListsMessagesAndATapOpensTheArticle() throws Exception {
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.plv_list);
        // The list fills asynchronously, so await polls, idling the main looper each time, until
        // the wrapped adapter holds both messages.
        await(() -> rows(list).getCount() == 2);
        TextView title = (TextView) rows(list).getView(0, null, list).findViewById(R.id.tv_message_content);
        assertEquals("春季艺术博览会今日开幕，现场直击", title.getText().toString());

        // 系统消息没有可打开的内容
        list.performItemClick(null, 1 + list.getHeaderViewsCount(), 0);
        // Idling the main looper runs any click handling posted to it before the started-activity
        // queue is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen).getNextStartedActivity());

        // A position equal to the header count is the first data row, the article message.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.evderen.toutiao.ui.ArticleDetailActivity", opened.getComponent().getClassName());
        // The -1 default makes a missing "newsid" extra fail the comparison instead of throwing.
        assertEquals(2101, opened.getIntExtra("newsid", -1));
    }
}
