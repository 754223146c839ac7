/*
 * Runs one ordered Robolectric scenario over the comment list of news 2110. It loads the first
 * page, then the next page by simulating a scroll to the end. It writes a comment twice: logged
 * out, which starts the login screen, and then logged in. It praises another user's comment and
 * deletes both someone else's comment and one's own. The screen and list fields are shared by
 * every step and by the helpers, and order matters: the new comment becomes row 0, so later steps
 * treat row 0 as one's own and row 1 as someone else's. A second activity built at the end shows
 * what the server kept.
 */
package com.evderen.toutiao.ui;

import static com.evderen.toutiao.ui.ArtClassificationActivityTest.await;
import static com.evderen.toutiao.ui.ArtClassificationActivityTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.evderen.toutiao.R;
import com.evderen.toutiao.TestEnv;
import com.evderen.toutiao.view.Pull2RefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The comments of news 2110 (11 by newscritic, 10 a page): pages, write (login first), praise, delete one's own. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailCommentListActivityTest {

    /**
     * Set by the test method before any helper runs; row and deleteRow read these fields, so they
     * must not be called earlier.
     */
    private NewsDetailCommentListActivity screen;
    private Pull2RefreshListView list;

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
    }

    private View row(int index) {
        // Builds a fresh row view from the activity's own adapter instead of reading a laid-out
        // child, so it works for any row; index counts data rows without the list header.
        return screen.adapter.getView(index, null, list);
    }

    /** Long-presses a row and answers the confirm dialog with OK. */
    private void deleteRow(int index) {
        // The position argument adds the header count, so with one header data row 1 is position
        // 2, while the id argument stays the plain data index.
        list.getOnItemLongClickListener().onItemLongClick(list, row(index), index + list.getHeaderViewsCount(), index);
        // The long press is expected to have opened the confirm dialog as the latest dialog;
        // clicking its OK button confirms the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // Runs the queued main-looper work so the delete has reached the list before the caller
        // checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pagesWritesPraisesAndDeletes() throws Exception {
        screen = Robolectric.buildActivity(NewsDetailCommentListActivity.class,
                new Intent().putExtra("resType", 1).putExtra("newsid", 2110)).setup().get();
        list = (Pull2RefreshListView) screen.findViewById(R.id.plv_list);
        // The first page holds 10 of the 11 comments.
        await(() -> screen.adapter.getCount() == 10);
        // 没有头像的评论显示默认头像
        assertTrue(((ImageView) row(0).findViewById(R.id.iv_header)).getDrawable().getIntrinsicWidth() > 0);
        // The list adapter count includes header and footer views, so passing it as both visible
        // count and total count makes the last visible item the last item.
        int rows = list.getAdapter().getCount();
        // A scroll that reaches the end, followed by scroll state 0 (idle), triggers loading the
        // next page, which adds the eleventh comment.
        list.onScroll(list, 0, rows, rows);
        list.onScrollStateChanged(list, 0);
        await(() -> screen.adapter.getCount() == 11);

        // 未登录写评论：先去登录
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // The write button is taken as the last child of the content root, so reordering that
        // layout would make this click something else.
        View write = root.getChildAt(root.getChildCount() - 1);
        write.performClick();
        // While logged out, the click only starts the login activity and opens no dialog.
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // 登录后写评论：重新加载，新评论在最前
        login("newsreader", "read10");
        // After logging in, the same button opens the comment dialog instead.
        write.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etComment)).setText("壁画比照片上更好看");
        dialog.findViewById(R.id.btn_send).performClick();
        await(() -> "壁画比照片上更好看".equals(screen.comments.get(0).getContent()));

        // 赞别人的评论
        row(1).findViewById(R.id.ll_praise).performClick();
        // Row 1 is now another user's comment because one's own is row 0; praising it takes its
        // count from 0 to 1.
        await(() -> screen.comments.get(1).getPraisenum() == 1);
        assertEquals(1, screen.comments.get(1).getIsPraised());

        // 删别人的评论：服务器不删，那条回到列表
        int before = screen.comments.size();
        // Size and row-1 content are captured first; the wait passes only once the list is back to
        // that size with the same comment at index 1, meaning the removal did not stick.
        String other = screen.comments.get(1).getContent();
        deleteRow(1);
        await(() -> screen.comments.size() == before && other.equals(screen.comments.get(1).getContent()));

        // 删自己的评论：确认后从列表和服务器上去掉
        deleteRow(0);
        // Deleting one's own row 0 shrinks the list by one right after the dialog, with no wait.
        assertEquals(before - 1, screen.comments.size());
        NewsDetailCommentListActivity again = Robolectric.buildActivity(NewsDetailCommentListActivity.class,
                new Intent().putExtra("resType", 1).putExtra("newsid", 2110)).setup().get();
        // A fresh activity shows a first page of 10 again, and the comment that was row 1 is now
        // first, so one's own comment is gone on the server too.
        await(() -> again.adapter.getCount() == 10);
        assertEquals(other, again.comments.get(0).getContent());
    }
}
