/*
 * Tests news search. A search by the button loads a first page of ten results whose first title
 * contains the keyword, and scrolling to the end loads a second page up to fourteen. A tap on a
 * result opens the article with its news id. Finally, a search with no match started from the
 * keyboard's search action shows the empty view with no rows.
 */
package com.evderen.toutiao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.evderen.toutiao.R;
import com.evderen.toutiao.TestEnv;
import com.evderen.toutiao.view.Pull2RefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/** Search news by keyword, page through the results; no results shows the empty tip. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times with 50 ms sleeps; idle runs only main-looper work already due.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void searchPagesAndEmptyTip() throws Exception {
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        Pull2RefreshListView list = (Pull2RefreshListView) screen.findViewById(R.id.plv_news_list);
        screen.searchEdit.setText("展");
        screen.findViewById(R.id.menu_search_btn).performClick();
        // The first page holds 10 results.
        await(() -> screen.adapter.getCount() == 10);
        TextView title = (TextView) screen.adapter.getView(0, null, list).findViewById(R.id.tv_search_title);
        assertTrue(title.getText().toString().contains("展"));

        // 滑到底停下：加载第二页
        int rows = list.getAdapter().getCount();
        // A scroll reaching the end followed by scroll state 0 (idle) loads the next page, here 4
        // more, for 14.
        list.onScroll(list, 0, rows, rows);
        list.onScrollStateChanged(list, 0);
        await(() -> screen.adapter.getCount() == 14);

        // 点一行打开文章
        screen.adapter.getView(0, null, list).performClick();
        Intent article = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.evderen.toutiao.ui.ArticleDetailActivity", article.getComponent().getClassName());
        // The item keeps its news id as a string, while the intent carries it as an int extra, so
        // it is parsed before comparing.
        assertEquals(Integer.parseInt(screen.items.get(0).getNewsid()), article.getIntExtra("newsid", -1));

        // 软键盘的搜索键；没有结果时显示空页面
        screen.searchEdit.setText("没有这样的新闻");
        // Calling onEditorAction with IME_ACTION_SEARCH acts like pressing search on the soft
        // keyboard.
        screen.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> screen.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        // A search with no results also clears the earlier rows, leaving the adapter at 0.
        assertEquals(0, screen.adapter.getCount());
    }
}
