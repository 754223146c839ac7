/*
 * Shows one chat room's messages under a blank header, merging pages fetched on pull-down with
 * live messages from the event bus. initViews restores the source type and room id from the
 * arguments, then builds the adapter and pager. On pull-down the pager reloads and requestPage
 * sends lastId. onNetSuccess stores the returned lastId and hands the list on, and onDataLoaded
 * prepends refreshed pages. Bus messages for this room are appended to the end.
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
import com.evderen.toutiao.rc.RCLoadMoreVIew;
import com.evderen.toutiao.result.CommentRoomListResult;
import com.evderen.toutiao.view.pulluplayout.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveRCChatFragment<IRCChatItemBean> extends BaseLoginFragment implements ListPager.LoadCallback<List<IRCChatItemBean>>, PullToRefreshLayout.OnPullLoadListener {

    private int sourceType;
    /**
     * 聊天室id
     */
    private String chatRoomId;

    @Bind(R.id.rvList)
    RecyclerView rvList;
    @Bind(R.id.pullLoadLayout)
    PullToRefreshLayout pullLoadLayout;
    ChatRoomAdapter adapter;

    /**
     * This is null until a page or a live message arrives. The adapter is built with this value
     * and later gets the list through setData.
     */
    public List<IRCChatItemBean> chatItems;

    private ListPager<List<IRCChatItemBean>> paginator;
    /**
     * 最后一项id，
     */
    int lastId;

    /**
     * The values go into both the fields and the arguments, so initViews can restore them when the
     * system recreates the fragment from its arguments alone.
     */
    public static LiveRCChatFragment newInstance(int sourceType, String chatRoomId) {
        LiveRCChatFragment fragment = new LiveRCChatFragment();
        fragment.sourceType = sourceType;
        fragment.chatRoomId = chatRoomId;
        Bundle args = new Bundle();
        args.putInt("sourceType", sourceType);
        args.putString("chatRoomId", chatRoomId);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * 当前的用户ID
     */
    private String currentUserId;

    @Override
    public final int getLayoutId() {
        return R.layout.fm_live_chart;
    }

    @Override
    public final void initViews() {
        currentUserId = PreferenceUtils.getString("uid", "");
        if (getArguments() != null) {
            sourceType = getArguments().getInt("sourceType", sourceType);
            chatRoomId = getArguments().getString("chatRoomId", chatRoomId);
        }
        pullLoadLayout.setPullUpEnable(false);
        pullLoadLayout.setOnPullLoadListener(this);
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvList.setLayoutManager(layoutManager);
        adapter = new ChatRoomAdapter(this, chatItems);
        rvList.setAdapter(adapter);

        //头部填充空白
        View headView = LayoutInflater.from(activity).inflate(R.layout.view_chat_room_empty, rvList, false);
        adapter.addHeaderView(headView);

        adapter.setLoadMoreView(new RCLoadMoreVIew());
        // The page number is never used, because requestPage asks by lastId.
        paginator = new ListPager<>(1, this);

        // A new fragment has lastId 0, so pull-down starts disabled, and onDataLoaded changes it
        // later.
        if (lastId == 0) {
            pullLoadLayout.setPullDownEnable(false);
        } else {
            pullLoadLayout.setPullDownEnable(true);
        }

    }

    @Override
    public final void lazyLoad() {

    }

    @Override
    public final void onNetSuccess(String url, Bundle params, NetResponseEvent event) {
        if (EvderenApi.commentRoomListUrl.equals(url)) {
            CommentRoomListResult result = (CommentRoomListResult) event.result;
            // Stores the cursor for the next requestPage. A 0 from the server makes hasMore false
            // below.
            lastId = result.lastId;

            List<IRCChatItemBean> list = (List<IRCChatItemBean>) result.list;

            paginator.onLoaded(list, result.lastId != 0, null);
        }

    }

    @Override
    public final void onNetFailure(String url, Bundle params, NetResponseEvent event) {
        if (EvderenApi.commentRoomListUrl.equals(url)) {
            // The pager gets a null list here. In onDataLoaded a null list only ends the pull
            // animation, so the items and the pull-down state stay as they were.
            paginator.onLoaded(null, true, null);
        }
    }

    LinearLayoutManager layoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(LiveRCChatFragment.this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(LiveRCChatFragment.this);
    }

    @Override
    public final void requestPage(int page, LoadMode mode) {
        // page and mode are ignored, and every request carries the lastId stored by the last
        // success.
        sendRequest(EvderenApi.getCommentRooms(this, context, sourceType, lastId));
    }

    @Override
    public final void onDataLoaded(List<IRCChatItemBean> data, boolean hasMore, LoadMode mode, Object payload) {

        if (mode == LoadMode.PULL_REFRESH) {
            pullLoadLayout.finishRefresh(0);
        } else if (mode == LoadMode.LOAD_MORE) {
            pullLoadLayout.finishLoadMore(0);
        }

        // Empty or failed loads stop here, after the pull animation has ended, and leave the items
        // and the pull-down state unchanged.
        if (data == null || data.size() == 0) return;

        if (hasMore) {
            pullLoadLayout.setPullDownEnable(true);
        } else {
            pullLoadLayout.setPullDownEnable(false);
        }

        // Example: with 20 items and a refreshed page of 10, the 10 go in at index 0 and the list
        // jumps to the last adapter position.
        if (mode == LoadMode.PULL_REFRESH) {
            if (chatItems == null) {
                chatItems = data;
            } else {
                chatItems.addAll(0, data);
            }
            adapter.setData(chatItems);
            int total = adapter.getItemCount() - 1;
            layoutManager.scrollToPositionWithOffset(total, 0);
        } else {
            // chatItems must already be non-null here, because this branch does not create it.
            this.chatItems.addAll(data);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs on the main thread. Messages for another room, or messages that arrive before initViews
     * builds the adapter, are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseRCChatItemBean event) {

        if (adapter == null || !TextUtils.equals(event.getChatRoomId(), chatRoomId))
            return;

        // When the first item arrives with nothing loaded, a new list is given to the adapter, so
        // later pages prepend into it.
        if (this.chatItems == null) {
            this.chatItems = new ArrayList<>();
            adapter.setData(this.chatItems);
        }

        this.chatItems.add((IRCChatItemBean) event);

        adapter.notifyDataSetChanged();

        // Only the user's own messages post LiveRCChatScrollRunnable, with no delay, so it runs
        // after this handler returns.
        if ((currentUserId.equals((event.uid)))) {
            rvList.postDelayed(new LiveRCChatScrollRunnable(this), 0);
        }
    }

    @Override
    public final void onRefresh() {
        paginator.reload();
    }

    @Override
    public final void onLoadMore() {

    }


}
