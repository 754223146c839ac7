/*
 * Lists one chat room's comments, merging pages fetched on pull-down with live messages from the
 * event bus. It is also filled from outside, because LiveSwsCommentFragment writes chatItems and
 * lastId from the live detail. initViews restores the source type and room id from the arguments,
 * then builds the adapter and pager. On pull-down, requestPage sends lastId, onNetSuccess stores
 * the returned lastId and hands the list on, and onDataLoaded prepends refreshed pages. Each bus
 * message for this room is appended.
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
import com.evderen.toutiao.adapter.CommentRecyclerAdapter;
import com.evderen.toutiao.bean.BaseRCChatItemBean;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.rc.RCLoadMoreVIew;
import com.evderen.toutiao.result.CommentRoomListResult;
import com.evderen.toutiao.view.pulluplayout.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveSwsChatFragment<IRCChatItemBean> extends BaseLoginFragment implements ListPager.LoadCallback<List<IRCChatItemBean>>, PullToRefreshLayout.OnPullLoadListener {

    private int sourceType;
    /**
     * 聊天室id
     */
    private String chatRoomId;

    @Bind(R.id.rvList)
    RecyclerView rvList;
    @Bind(R.id.pullLoadLayout)
    PullToRefreshLayout pullLoadLayout;
    CommentRecyclerAdapter adapter;

    /**
     * This is package-private so LiveSwsCommentFragment can fill it from the live detail. If that
     * happens before initViews, the adapter is built with that list.
     */
    List<IRCChatItemBean> chatItems;

    private ListPager<List<IRCChatItemBean>> paginator;
    /**
     * 最后一项id，
     */
    int lastId;

    /**
     * The values go into both the fields and the arguments, so initViews can restore them when the
     * system recreates the fragment from its arguments.
     */
    public static LiveSwsChatFragment newInstance(int sourceType, String chatRoomId) {
        LiveSwsChatFragment fragment = new LiveSwsChatFragment();
        fragment.sourceType = sourceType;
        fragment.chatRoomId = chatRoomId;
        Bundle args = new Bundle();
        args.putInt("sourceType", sourceType);
        args.putString("chatRoomId", chatRoomId);
        fragment.setArguments(args);
        return fragment;
    }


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
        adapter = new CommentRecyclerAdapter(this, chatItems);
        rvList.setAdapter(adapter);
        adapter.setLoadMoreView(new RCLoadMoreVIew());
        // The page number is never used, because requestPage asks by lastId.
        paginator = new ListPager<>(1, this);

        // lastId is 0 unless the parent set it first, in which case pull-down starts enabled.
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
            // This is kept as the cursor for the next request. A returned 0 also turns pull-down
            // off through hasMore being false.
            lastId = result.lastId;

            List<IRCChatItemBean> list = (List<IRCChatItemBean>) result.list;

            paginator.onLoaded(list, result.lastId != 0, null);
        }

    }

    @Override
    public final void onNetFailure(String url, Bundle params, NetResponseEvent event) {
        if (EvderenApi.commentRoomListUrl.equals(url)) {
            // The pager gets a null list here. In onDataLoaded a null list only ends the pull
            // animation, so the items and the pull-down state stay unchanged.
            paginator.onLoaded(null, true, null);
        }
    }

    LinearLayoutManager layoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(LiveSwsChatFragment.this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(LiveSwsChatFragment.this);
    }

    @Override
    public final void requestPage(int page, LoadMode mode) {
        // page and mode are ignored, and every request carries the lastId stored by the last
        // success or by the parent.
        sendRequest(EvderenApi.getCommentRooms(this, context, sourceType, lastId));
    }

    @Override
    public final void onDataLoaded(List<IRCChatItemBean> data, boolean hasMore, LoadMode mode, Object payload) {

        if (mode == LoadMode.PULL_REFRESH) {
            pullLoadLayout.finishRefresh(0);
        } else if (mode == LoadMode.LOAD_MORE) {
            pullLoadLayout.finishLoadMore(0);
        }

        // Empty or failed loads stop here, after the pull animation has ended.
        if (data == null || data.size() == 0) return;

        if (hasMore) {
            pullLoadLayout.setPullDownEnable(true);
        } else {
            pullLoadLayout.setPullDownEnable(false);
        }

        // Example: with 20 items and a refreshed page of 10, the 10 go in at index 0 and the view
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
     * 收到新的IM消息放到最后
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseRCChatItemBean event) {


        // Messages for another room, and messages that arrive before initViews has created the
        // adapter, are dropped.
        if (adapter == null || !TextUtils.equals(event.getChatRoomId(), chatRoomId))
            return;

        // When nothing is loaded yet, a new list is created and given to the adapter, so later
        // refreshes prepend into it.
        if (this.chatItems == null) {
            this.chatItems = new ArrayList<>();
            adapter.setData(this.chatItems);
        }

        this.chatItems.add((IRCChatItemBean) event);
        adapter.notifyDataSetChanged();

        // Unlike the user-only check elsewhere, every message posts LiveSwsChatScrollRunnable,
        // with a one-second delay.
        rvList.postDelayed(new LiveSwsChatScrollRunnable(this), 1000);

    }


    @Override
    public final void onRefresh() {
        paginator.reload();
    }

    @Override
    public final void onLoadMore() {

    }


}
