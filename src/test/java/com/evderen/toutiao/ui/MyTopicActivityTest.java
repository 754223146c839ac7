/*
 * Tests MyTopicActivity's two fragments, viewpoints and comments on them, using the login probe
 * and polling helpers from MyCommentActivityTest. After both lists load two rows each, the first
 * viewpoint is deleted through its confirm dialog. A freshly built screen then shows one viewpoint
 * and one comment, which shows that a comment was removed along with the viewpoint.
 */
package com.evderen.toutiao.ui;

import static com.evderen.toutiao.ui.MyCommentActivityTest.await;
import static com.evderen.toutiao.ui.MyCommentActivityTest.rows;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.evderen.common.net.EvderenApi;
import com.evderen.toutiao.R;
import com.evderen.toutiao.TestEnv;
import com.evderen.toutiao.ui.MyCommentActivityTest.LoginProbe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** "my viewpoints" and "comments on them" page from the server; a viewpoint is deleted after the confirm dialog. */
@RunWith(RobolectricTestRunner.class)
public class MyTopicActivityTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
        LoginProbe probe = Robolectric.buildActivity(LoginProbe.class).setup().get();
        probe.sendRequest(EvderenApi.loginByPassport(probe, probe, "artfan", "secret1"));
        await(() -> probe.done);
    }

    /**
     * Both fragments contain a list with the same id, so the page index chooses the fragment
     * first; 0 is viewpoints and 1 is comments.
     */
    private static ListView list(MyTopicActivity screen, int page) {
        return (ListView) screen.getSupportFragmentManager().getFragments().get(page).getView().findViewById(R.id.plv_my_comment_list);
    }

    @Test
    public void viewpointsAndTheirCommentsPageFromTheServerAndAViewpointIsDeleted() throws Exception {
        MyTopicActivity screen = Robolectric.buildActivity(MyTopicActivity.class).setup().get();
        ListView mine = list(screen, 0), comments = list(screen, 1);
        // Both lists load independently; waiting on both counts keeps the first-row read from
        // racing either load.
        await(() -> rows(mine).getCount() == 2 && rows(comments).getCount() == 2);
        TextView first = (TextView) rows(mine).getView(0, null, mine).findViewById(R.id.mycomment_content);
        assertEquals("工具变了，创作的判断还在人", first.getText().toString());

        rows(mine).getView(0, null, mine).findViewById(R.id.mycomment_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // The count drops from 2 to 1 right after OK is clicked, with no wait.
        assertEquals(1, rows(mine).getCount());

        // 服务器上观点连同它的评论一起删除
        MyTopicActivity again = Robolectric.buildActivity(MyTopicActivity.class).setup().get();
        ListView mineAgain = list(again, 0), commentsAgain = list(again, 1);
        // Both lists must reach 1, which shows that the comment list also lost an entry, not only
        // the viewpoint list.
        await(() -> rows(mineAgain).getCount() == 1 && rows(commentsAgain).getCount() == 1);
        TextView left = (TextView) rows(commentsAgain).getView(0, null, commentsAgain).findViewById(R.id.mycomment_content);
        // The surviving comment is checked by its text, so the one removed is the comment on the
        // deleted viewpoint.
        assertEquals("但运营成本谁来承担？", left.getText().toString());
    }
}
