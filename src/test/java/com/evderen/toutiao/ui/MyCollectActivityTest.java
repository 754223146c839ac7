/*
 * Exercises MyCollectActivity after logging in through LoginProbe, which sends the request along
 * the app's own request path and sets done in its success callback. The first test reads titles
 * through the wrapped adapter and clicks rows to see which detail screen and id each favourite
 * opens. It then deletes one favourite through the confirm dialog and opens a fresh screen to
 * confirm the stored list shrank. The second test logs in as another user and adds eleven
 * favourites. It loads the second page, then cycles the activity lifecycle to check that the
 * reload does not append duplicates.
 */
package com.evderen.toutiao.ui;

import static com.evderen.toutiao.ui.MyCommentActivityTest.await;
import static com.evderen.toutiao.ui.MyCommentActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evderen.common.net.EvderenApi;
import com.evderen.toutiao.R;
import com.evderen.toutiao.TestEnv;
import com.evderen.toutiao.ui.MyCommentActivityTest.LoginProbe;
import com.evderen.toutiao.view.Pull2RefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Favourites page from the server; one is deleted after the confirm dialog; a favourited live or article opens. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectActivityTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
        LoginProbe probe = Robolectric.buildActivity(LoginProbe.class).setup().get();
        probe.sendRequest(EvderenApi.loginByPassport(probe, probe, "artfan", "secret1"));
        // Waiting here means every test starts with the login reply already handled.
        await(() -> probe.done);
    }

    /**
     * Reads a data row's title from a freshly built view of the wrapped adapter, so row is a
     * 0-based index over data rows with headers excluded.
     */
    private static String title(ListView list, int row) {
        return ((TextView) rows(list).getView(row, null, list).findViewById(R.id.tv_collect_title)).getText().toString();
    }

    @Test
    public void favouritesOpenAndOneIsDeleted() throws Exception {
        MyCollectActivity screen = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.plv_news_list);
        await(() -> rows(list).getCount() == 3);
        assertEquals("一幅油画背后的修复故事", title(list, 0));

        // 收藏的直播打开直播详情，文章打开文章详情
        rows(list).getView(1, null, list).performClick();
        // Clicks are made on the adapter's row views, not through the ListView, and the started
        // intent is read without idling the looper.
        Intent live = shadowOf(screen).getNextStartedActivity();
        assertEquals(LiveDetailActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(601, live.getIntExtra("liveId", -1));
        rows(list).getView(0, null, list).performClick();
        Intent article = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.evderen.toutiao.ui.ArticleDetailActivity", article.getComponent().getClassName());
        assertEquals(2104, article.getIntExtra("newsid", -1));

        // Deletion takes two steps: the row's delete link shows a dialog, and its OK button
        // removes the item. The count drops from 3 to 2 right after, with no await.
        rows(list).getView(0, null, list).findViewById(R.id.tv_collect_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals(2, rows(list).getCount());

        // 服务器上也已取消收藏
        MyCollectActivity again = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        ListView listAgain = (ListView) again.findViewById(R.id.plv_news_list);
        // A new activity loads the list again, so a count of 2 with the former second row now
        // first shows that the deletion persisted.
        await(() -> rows(listAgain).getCount() == 2);
        assertEquals("直播：当代雕塑展开幕式", title(listAgain, 0));
    }

    @Test
    public void returningAfterTheSecondPageShowsNoDuplicates() throws Exception {
        LoginProbe probe = Robolectric.buildActivity(LoginProbe.class).setup().get();
        probe.sendRequest(EvderenApi.loginByPassport(probe, probe, "collector", "coll33"));
        await(() -> probe.done);
        // Ids 2101 through 2111 inclusive make eleven favourites. done is reset before each
        // request so that await waits for that request's own reply.
        for (int id = 2101; id <= 2111; id++) {
            probe.done = false;
            probe.sendRequest(EvderenApi.addCollect(probe, probe, id, 1));
            await(() -> probe.done);
        }
        ActivityController<MyCollectActivity> controller = Robolectric.buildActivity(MyCollectActivity.class).setup();
        Pull2RefreshListView list = (Pull2RefreshListView) controller.get().findViewById(R.id.plv_news_list);
        // The first page holds ten rows, so the eleventh favourite can only arrive with the second
        // page.
        await(() -> rows(list).getCount() == 10);
        // Reporting the last item as visible and then a scroll state of 0 (idle) triggers
        // load-more as if the user had scrolled to the bottom and stopped.
        list.onScroll(list, 0, list.getCount(), list.getCount());
        list.onScrollStateChanged(list, 0);
        await(() -> rows(list).getCount() == 11);

        // 打开详情后返回：第二页不再重复追加
        controller.pause().stop().restart().start().resume();
        // Waits for the reload to move the count off 11, then requires exactly 10, so the first
        // page replaced the list instead of being appended to it.
        await(() -> rows(list).getCount() != 11);
        assertEquals(10, rows(list).getCount());
    }
}
