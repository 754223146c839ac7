/*
 * Covers LiveDetailActivity for each live state in the server data, chosen by the liveId extra: 31
 * in progress, 32 not started, 33 ended with a replay, 34 ended without one, 35 paused, and -1
 * invalid. Each test builds the screen with open() and then polls with await. await delegates to
 * LiveTestSupport and advances the main looper clock, because the intro, chat history, player
 * state and server replies all arrive asynchronously. The chat test also joins the same room with
 * a second RongIMClient, to show that another user's message reaches both the chat fragment and
 * the overlay list over the video.
 */
package com.evderen.toutiao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evderen.toutiao.R;
import com.evderen.toutiao.TestEnv;
import com.evderen.toutiao.fragment.LiveRCChatFragment;
import com.evderen.toutiao.view.ShareDialog;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

/** Watching a live or its replay, with its intro and chat room, against the stub server and the IM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
    }

    private static LiveDetailActivity open(int liveId) {
        // The id goes in as an int extra named liveId, and open(-1) relies on this to reach the
        // bad-id path.
        Intent intent = new Intent().putExtra("liveId", liveId);
        return Robolectric.buildActivity(LiveDetailActivity.class, intent).setup().get();
    }

    private static String text(View root, int id) {
        // Callers pass the window's decor view as root, so the search covers the whole view tree,
        // including fragment views.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Uses LiveTestSupport's loop, which also advances the looper clock 50 ms per round, so
        // delayed posts such as player start can fire.
        LiveTestSupport.await(done);
    }

    @Test
    public void aLiveInProgressPlaysWithItsChatRoom() throws Exception {
        // Logs in first, because collecting needs a login, as the logged-out test shows.
        LiveTestSupport.login("artfan", "secret1");
        LiveDetailActivity screen = open(31);
        PLVideoTextureView video = (PLVideoTextureView) screen.findViewById(R.id.liveVideoView);
        await(video::isPlaying);
        assertEquals("水墨名家现场直播", text(screen.getWindow().getDecorView(), R.id.tv_title));
        // The intro view may not exist until its fragment is attached, hence the null check before
        // reading it.
        await(() -> screen.findViewById(R.id.tvIntro) != null && text(screen.getWindow().getDecorView(), R.id.tvIntro).startsWith("名家现场示范"));

        // 聊天 tab: the newest 10 of 12 comments, then one page back through history
        ViewGroup tabs = (ViewGroup) screen.findViewById(R.id.tabsContainer);
        // Child 1 of the tab strip is the chat tab.
        tabs.getChildAt(1).performClick();
        LiveRCChatFragment chat = (LiveRCChatFragment) screen.bottomFragment.findFragment("fragment_rc_chat");
        await(() -> chat.getView() != null && chat.getView().isShown());
        // The first page holds the newest 10 of the room's 12 comments, oldest first, so index 9
        // is the latest.
        List<?> items = chat.chatItems;
        assertEquals(10, items.size());
        assertEquals("下周还有吗", ((com.evderen.toutiao.bean.IRCChatItemBean) items.get(9)).getContent());
        // onRefresh loads the earlier page in front: 12 items, with the oldest at index 0 and the
        // newest still last at index 11.
        chat.onRefresh();
        await(() -> chat.chatItems.size() == 12);
        assertEquals("老师的用笔好稳", ((com.evderen.toutiao.bean.IRCChatItemBean) chat.chatItems.get(0)).getContent());
        assertEquals("下周还有吗", ((com.evderen.toutiao.bean.IRCChatItemBean) chat.chatItems.get(11)).getContent());

        // a comment sent goes to the server and the room, and shows in the chat and over the video
        screen.findViewById(R.id.tvSend).performClick();
        // The send button opens a comment dialog rather than sending directly.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etComment)).setText("笔墨当随时代");
        dialog.findViewById(R.id.btn_send).performClick();
        // The sent comment is appended as the 13th item once it has gone through.
        await(() -> chat.chatItems.size() == 13);
        assertEquals("笔墨当随时代", ((com.evderen.toutiao.bean.IRCChatItemBean) chat.chatItems.get(12)).getContent());

        // another user in the same room
        RongIMClient other = new RongIMClient("1003");
        other.joinChatRoom("room31", -1, new RongIMClient.OperationCallback() {
            @Override public void onSuccess() { }
            @Override public void onError(RongIMClient.ErrorCode errorCode) { }
        });
        // Idling delivers the join before the message is sent.
        shadowOf(Looper.getMainLooper()).idle();
        TextMessage message = TextMessage.obtain("我也在看");
        message.setUserInfo(new UserInfo("1003", "collector", null));
        other.sendMessage(Conversation.ConversationType.CHATROOM, "room31", message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override public void onAttached(Message m) { }
            @Override public void onSuccess(Message m) { }
            @Override public void onError(Message m, RongIMClient.ErrorCode e) { }
        });
        // The 14th item carries the nickname from the UserInfo attached to the message, and the
        // overlay over the video lists the same 14 items.
        await(() -> chat.chatItems.size() == 14);
        assertEquals("collector", ((com.evderen.toutiao.bean.IRCChatItemBean) chat.chatItems.get(13)).getNickname());
        ListView overlay = (ListView) screen.findViewById(R.id.lv_comment_list);
        await(() -> overlay.getAdapter().getCount() == 14);

        // collect, then uncollect
        screen.findViewById(R.id.ivCollect).performClick();
        await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // More than a second of wall time passes before the second tap, which is expected to undo
        // the collect.
        Thread.sleep(1100);
        screen.findViewById(R.id.ivCollect).performClick();
        await(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));

        // share
        screen.findViewById(R.id.ivShare).performClick();
        // The share button shows the app's ShareDialog.
        await(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
    }

    @Test
    public void loggedOutCollectGoesToLogin() throws Exception {
        // No login in this test, so collecting live 33 must redirect to login.
        LiveDetailActivity screen = open(33);
        await(() -> screen.findViewById(R.id.tvIntro) != null && text(screen.getWindow().getDecorView(), R.id.tvIntro).startsWith("临《兰亭序》"));
        screen.findViewById(R.id.ivCollect).performClick();
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // Collecting while logged out starts LoginActivity and shows the please-log-in toast.
        assertEquals("com.evderen.toutiao.ui.LoginActivity", shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anEndedLivePlaysItsReplayAndANotStartedOneShowsItsStartTime() throws Exception {
        LiveDetailActivity ended = open(33);
        PLVideoTextureView replay = (PLVideoTextureView) ended.findViewById(R.id.historyVideoView);
        // Live 33 has ended with a replay, so the history player plays and its video layout is
        // visible.
        await(replay::isPlaying);
        assertEquals(View.VISIBLE, ended.findViewById(R.id.prlVideoLayout).getVisibility());

        LiveDetailActivity noReplay = open(34);
        // Live 34 has ended with no replay, so only the ended-without-replay notice shows.
        await(() -> "本次直播已结束，暂无回放".equals(text(noReplay.getWindow().getDecorView(), R.id.tv_live_str)));

        LiveDetailActivity upcoming = open(32);
        // Live 32 has not started, so the caption reads start time and the start-time field holds
        // the scheduled time.
        await(() -> "2024-06-20 19:00".equals(text(upcoming.getWindow().getDecorView(), R.id.tv_live_starttime)));
        assertEquals("直播开始时间", text(upcoming.getWindow().getDecorView(), R.id.tv_live_str));
    }

    @Test
    public void aPausedLiveAndALostNetworkShowTheNotice() throws Exception {
        LiveDetailActivity paused = open(35);
        await(() -> "主播暂时离开，请稍候".equals(text(paused.getWindow().getDecorView(), R.id.tv_live_str)));
        // Live 35 is paused by the host, so the pause overlay is visible with its notice.
        assertEquals(View.VISIBLE, paused.findViewById(R.id.relate_pause).getVisibility());

        LiveDetailActivity screen = open(31);
        PLVideoTextureView video = (PLVideoTextureView) screen.findViewById(R.id.liveVideoView);
        await(video::isPlaying);
        ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // While live 31 plays, clearing the active network and then broadcasting
        // CONNECTIVITY_ACTION lets the screen's receiver see the loss and show the network notice
        // on the pause overlay.
        screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> "由于网络问题，请稍后继续观看".equals(text(screen.getWindow().getDecorView(), R.id.tv_live_str)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.relate_pause).getVisibility());
    }

    @Test
    public void aWrongLiveIdClosesTheScreen() throws Exception {
        LiveDetailActivity screen = open(-1);
        // An id of -1 is rejected during setup with a toast and a finish, both checked without
        // waiting.
        assertEquals("直播id错误", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
