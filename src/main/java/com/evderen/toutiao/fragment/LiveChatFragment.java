/*
 * Chat list for a live room. Pages of room messages are loaded from commentRoomListUrl through a
 * ListPager, and live messages arrive as BaseRCChatItemBean events on the main thread. Each
 * response's lastId is stored and sent with the next request, and it decides whether pull-down
 * stays enabled. Pull gestures go through the pager to requestPage. onNetSuccess and onNetFailure
 * then pass the result to onDataLoaded, which either puts the page before the list or adds it
 * after. Views are bound in onCreateView and unbound in onDestroyView.
 */
package com.evderen.toutiao.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.preference.PreferenceUtils;
import com.evderen.common.util.ListPager;
import com.evderen.common.util.LoadMode;
import com.evderen.toutiao.R;
import com.evderen.toutiao.adapter.ChatRoomAdapter;
import com.evderen.toutiao.bean.BaseRCChatItemBean;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.result.CommentRoomListResult;
import com.evderen.toutiao.view.pulluplayout.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播页面聊天Fragment
 *
 */
public class LiveChatFragment<IRCChatItemBean> extends BaseLoginFragment implements ListPager.LoadCallback<List<IRCChatItemBean>>, PullToRefreshLayout.OnPullLoadListener {
    @Bind(R.id.rvList) RecyclerView rvList;
    @Bind(R.id.pullLoadLayout) PullToRefreshLayout pullLoadLayout;
    LinearLayoutManager layoutManager;
    ChatRoomAdapter adapter;
    /**
     * Null until the first page or the first event arrives, then handed to the adapter with
     * setData. Pages and live events all add to this one list.
     */
    List<IRCChatItemBean> messages;
    private int type;
    private String chatRoomId;
    /**
     * Compared with each event's uid to detect the user's own messages.
     */
    private String currentUid;

    private ListPager<List<IRCChatItemBean>> pager;
    /**
     * Paging cursor: 0 until a response sets it. It is sent with every request, and while it is 0
     * pull-down stays disabled.
     */
    int lastId;


    /**
     * type and chatRoomId are set on the fields and kept in the arguments, which initViews reads
     * back after a recreate. chatRoomId filters incoming chat events, and type is sent with every
     * room request.
     */
    public static LiveChatFragment newInstance(int type, String chatRoomId) {

        LiveChatFragment fragment = new LiveChatFragment();
        fragment.type = type;
        fragment.chatRoomId = chatRoomId;
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("chatRoomId", chatRoomId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public final int getLayoutId() {
        return R.layout.fm_live_chart;
    }

    @Override
    public final void initViews() {
        // Defaults to an empty string when no uid is stored.
        currentUid = PreferenceUtils.getString("uid", "");
        if (getArguments() != null) {
            // Each field keeps its value from newInstance when the argument is missing.
            type = getArguments().getInt("type", type);
            chatRoomId = getArguments().getString("chatRoomId", chatRoomId);
        }

        pullLoadLayout.setOnPullLoadListener(this);
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvList.setLayoutManager(layoutManager);
        adapter = new ChatRoomAdapter(this, messages);
        rvList.setAdapter(adapter);
        View empty = LayoutInflater.from(activity).inflate(R.layout.view_chat_room_empty, rvList, false);
        adapter.setEmptyView(empty);

        // The page number given here is not used by requestPage, which pages by lastId.
        pager = new ListPager<>(1, this);

        // On a fresh instance lastId is 0, so pull-down stays off until a response reports more.
        if (lastId == 0) {
            pullLoadLayout.setPullDownEnable(false);
        } else {
            pullLoadLayout.setPullDownEnable(true);
        }
    }


    /**
     * Empty, so no first page is requested from here.
     */
    @Override
    public final void lazyLoad() {

    }

    @Override
    public final void onNetSuccess(String url, Bundle loading, NetResponseEvent event) {
        if (EvderenApi.commentRoomListUrl.equals(url)) {
            CommentRoomListResult vs = (CommentRoomListResult) event.result;
            // lastId is stored before onLoaded runs, so the next request already uses it. For
            // example, a response with lastId 0 gives morePage false, and onDataLoaded then
            // disables pull-down.
            lastId = vs.lastId;
            List list = vs.list;
            pager.onLoaded(list, vs.lastId != 0, null);
        }

    }

    @Override
    public final void onNetFailure(String url, Bundle loading, NetResponseEvent responseEvent) {
        if (EvderenApi.commentRoomListUrl.equals(url)) {
            // Null messages make onDataLoaded stop the indicators and return without touching the
            // list.
            pager.onLoaded(null, true, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The bound fields stay null until this runs after the view is created.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears rvList and pullLoadLayout through the binder's unbind.
        ButterKnife.unbind(this);
    }

    @Override
    public final void requestPage(int pageIndex, LoadMode requestMode) {
        // Pages by the type and the last received lastId rather than by pageIndex.
        sendRequest(EvderenApi.getCommentRooms(this, context, type, lastId));
    }

    @Override
    public final void onDataLoaded(List<IRCChatItemBean> newMessages, boolean morePage, LoadMode requestMode, Object msg) {
        // Indicators stop before the empty check, so failed or empty loads still end the gesture.
        if (requestMode == LoadMode.PULL_REFRESH) {
            pullLoadLayout.finishRefresh(0);
        } else if (requestMode == LoadMode.LOAD_MORE) {
            pullLoadLayout.finishLoadMore(0);
        }

        if (newMessages == null || newMessages.size() == 0) {
            return;
        }
        if (morePage) {
            pullLoadLayout.setPullDownEnable(true);
        } else {
            pullLoadLayout.setPullDownEnable(false);
        }

        // A refresh puts the older page before the list and scrolls to the last item, while the
        // other modes append.
        if (requestMode == LoadMode.PULL_REFRESH) {
            // For example, a list [c, d] refreshed with page [a, b] becomes [a, b, c, d], and the
            // view scrolls to index 3.
            if (messages == null) {
                messages = newMessages;
            } else {
                messages.addAll(0, newMessages);
            }
            adapter.setData(messages);
            int position = adapter.getItemCount() - 1;
            layoutManager.scrollToPositionWithOffset(position, 0);
        } else {
            // A first appended page creates the list and passes it to the adapter before adding to
            // it.
            if (messages == null) {
                messages = new ArrayList<>();
                adapter.setData(messages);
            }
            messages.addAll(newMessages);
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseRCChatItemBean rcMessage) {
        // Events that arrive before initViews has created the adapter, and events for another
        // room, are dropped.
        if (adapter != null && TextUtils.equals(rcMessage.getChatRoomId(), chatRoomId)) {
            if (messages == null) {
                messages = new ArrayList<>();
                adapter.setData(messages);
            }

            messages.add((IRCChatItemBean) rcMessage);
            adapter.notifyDataSetChanged();

            // 自己发送信息之后滚动到底部
            if (currentUid.equals(rcMessage.uid)) {
                // Posting the scroll lets it run on a later main-thread pass, after the adapter
                // change has been handled.
                rvList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LiveChatFragment.this.rvList.scrollToPosition(LiveChatFragment.this.adapter.getItemCount() - 1);
                    }
                }, 0);
            }
        }
    }


    /**
     * Pull down puts the older page before the chat, pull up loads the next page. This decides
     * which LoadMode branch onDataLoaded takes.
     */
    @Override
    public final void onRefresh() {
        pager.reload();
    }

    /**
     * Called for pull-up, and it takes the non-refresh branch of onDataLoaded, which adds the page
     * to the end.
     */
    @Override
    public final void onLoadMore() {
        pager.loadMore();
    }

}
