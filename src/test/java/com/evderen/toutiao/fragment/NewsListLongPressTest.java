/*
 * Logs in as a stub-server user through a bare activity and saves the session, then opens the news
 * tab. It long-presses the first news row and chooses collect, expecting a success toast, the
 * collected flag on that item and the item first in MyCollectActivity. It then long-presses the
 * next row and chooses not interested, expecting that item to leave the list.
 */
package com.evderen.toutiao.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evderen.common.net.EvderenApi;
import com.evderen.toutiao.R;
import com.evderen.toutiao.TestEnv;
import com.evderen.toutiao.bean.NewsListItemBean;
import com.evderen.toutiao.bean.LoginResult;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.ui.base.BaseActivity;
import com.evderen.toutiao.ui.MyCollectActivity;
import com.evderen.toutiao.ui.session.LoginSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Long-press a news row of 推荐: collect (then in newsreader's favourites), not interested (row gone). */
@RunWith(RobolectricTestRunner.class)
public class NewsListLongPressTest {

    /** A bare screen that logs in through the server. */
    public static class LoginProbe extends BaseActivity {
        /**
         * Written by the reply callback on the main looper and polled by await; null until the
         * reply arrives.
         */
        LoginResult result;

        @Override
        public void onNetSuccess(String url, android.os.Bundle data, NetResponseEvent event) {
            // The login payload is read from the reply Bundle under "data".
            result = (LoginResult) data.getSerializable("data");
        }
    }

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
    }

    /**
     * At most 200 × 50 ms = 10 s, checking before each sleep; the assert reports a timeout.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Long-presses the row of data item index and taps a popup option. */
    private static void longPressAndChoose(NewsBaseFragment page, int index, int option) {
        RecyclerView list = page.recyclerView;
        // Scrolling first makes the row's view holder exist; findViewHolderForAdapterPosition
        // returns null for rows not laid out.
        list.scrollToPosition(index);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.rl_main);
        // True means a long-click listener consumed the press.
        assertTrue(row.performLongClick());
        // Robolectric keeps the most recent popup, which must be the one the long press opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(option).performClick();
        // Choosing an option must also close the popup.
        assertFalse(popup.isShowing());
    }

    @Test
    public void collectsAndDislikesFromThePopup() throws Exception {
        LoginProbe probe = Robolectric.buildActivity(LoginProbe.class).setup().get();
        // These credentials must be accepted by the stub server.
        probe.sendRequest(EvderenApi.loginByPassport(probe, probe, "newsreader", "read10"));
        await(() -> probe.result != null);
        // The session is saved before the tab opens, so the news screens start out logged in.
        LoginSession.save(probe.result);

        NewsMainFragment tab = TestEnv.openTab(R.id.news, "newsmain");
        NewsBaseFragment page = (NewsBaseFragment) tab.pagerAdapter.getFragment(0);
        // More than 10 because index 0 holds the banner package and news starts at index 1.
        await(() -> page.dataList.size() > 10);

        // 收藏：第一条新闻标为已收藏，并出现在“我的收藏”
        // a stale page also refreshes on resume: let that second copy of page 1 arrive first
        Thread.sleep(500);
        // Waiting until refreshing stops keeps a reload from replacing the list during the long
        // press.
        await(() -> page.dataList.size() > 10 && !page.callback.isRefreshing());
        // Index 1 is the first news row because index 0 is the banner.
        NewsListItemBean first = (NewsListItemBean) page.dataList.get(1);
        longPressAndChoose(page, 1, R.id.rl_collect);
        await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // Matched by id rather than object, since a reload can replace the bean objects.
        int id = first.getNewsid();
        assertTrue(page.dataList.stream().anyMatch(o -> o instanceof NewsListItemBean
                && ((NewsListItemBean) o).getNewsid() == id && ((NewsListItemBean) o).getIscollected() == 1));
        MyCollectActivity favourites = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        ListView list = (ListView) favourites.findViewById(R.id.plv_news_list);
        // The adapter count includes header and footer views, so exceeding them means at least one
        // favourite has loaded.
        await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // Builds the first data row straight from the adapter, without needing a layout pass.
        View favourite = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals(first.getTitle(), ((TextView) favourite.findViewById(R.id.tv_collect_title)).getText().toString());

        // 不喜欢：那一行从列表去掉
        NewsListItemBean second = (NewsListItemBean) page.dataList.get(2);
        // Taken before the long press, so the list must shrink by exactly one.
        int before = page.dataList.size();
        longPressAndChoose(page, 2, R.id.rl_unlike);
        await(() -> page.dataList.size() == before - 1);
        assertFalse(page.dataList.contains(second));
    }
}
