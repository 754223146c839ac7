/*
 * Hosts the comment list for one live broadcast and drives the RongIM steps needed to join its
 * chat room. loadLiveDetail requests the detail. The response names the room, adds
 * LiveSwsChatFragment under a fixed tag if it is absent, and passes it the comment list and
 * lastId. connectRongCloud connects with the held token or requests a new one. Either the detail
 * or the connection may finish first, because each path joins the room once both are in place.
 */
package com.evderen.toutiao.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.util.ToastUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.app.MyApp;
import com.evderen.toutiao.event.ConnectRCEvent;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.listener.CommentListener;
import com.evderen.toutiao.result.BaseResult;
import com.evderen.toutiao.result.IMTokenResult;
import com.evderen.toutiao.result.LiveDetailResult;

import io.rong.imlib.RongIMClient;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveSwsCommentFragment extends BaseLoginFragment {


    /**
     * This is set in initViews. onNetSuccess needs it to find or add the chat fragment.
     */
    private FragmentManager childFragmentManager;

    /**
     * 直播ID
     */
    private int liveId;

    /**
     * 聊天室ID
     */
    private String chatRoomId;
    /**
     * 是否已经连接融云
     */
    boolean connected;
    /**
     * 是否已经加入聊天室
     */
    boolean detailLoaded;


    /**
     * 是否需要连接聊天室 尚未连接时应为true
     */
    boolean connectPending;

    /**
     * 融云的token
     */
    private String imToken;

    private CommentListener listener;

    @Override
    public final int getLayoutId() {
        return R.layout.fm_live_sws_comment;
    }

    @Override
    public final void initViews() {
        childFragmentManager = getChildFragmentManager();
    }


    @Override
    public final void lazyLoad() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 重新连接聊天室
     */
    public final void reconnect() {

        // When logged in, this runs the token and connect step. When logged out, it drops the
        // RongIM connection instead.
        if (isLoggedIn()) {
            connectRongCloud();
        } else {
            RongIMClient.getInstance().disconnect();
        }
    }

    /**
     * 去获取直播详情
     *
     * @param liveId 直播ID
     */
    public final void loadLiveDetail(int liveId) {
        this.liveId = liveId;
        sendRequest(EvderenApi.getLiveDetail(this, context, liveId));
    }

    @Override
    public final void onNetSuccess(String url, Bundle params, NetResponseEvent event) {

        if (EvderenApi.liveDetailUrl.equals(url)) {
            //获取直播详情
            LiveDetailResult result = (LiveDetailResult) event.result;
            // The fixed tag lets a repeated detail response reuse the existing chat fragment
            // instead of adding another one to flContainer.
            String tag = "fragment_sws_chat";
            Fragment fragment = childFragmentManager.findFragmentByTag(tag);
            chatRoomId = result.chatRoomId;
            if (fragment == null) {
                fragment = LiveSwsChatFragment.newInstance(liveId, chatRoomId);
                FragmentTransaction tran = childFragmentManager.beginTransaction();
                // commit only schedules the add, so a new child has no views or adapter yet. The
                // values set below are read when it builds its views.
                tran.add(R.id.flContainer, fragment, tag).commit();
            }
            LiveSwsChatFragment chartFragment = (LiveSwsChatFragment) fragment;
            chartFragment.chatItems = result.commentList;
            chartFragment.lastId = result.lastId;

            // A child whose views already exist gets its list and pull-down state refreshed here,
            // as initViews would do on a new one.
            if (chartFragment.adapter != null) {
                chartFragment.adapter.notifyDataSetChanged();
                if (result.lastId == 0) {
                    chartFragment.pullLoadLayout.setPullDownEnable(false);
                } else {
                    chartFragment.pullLoadLayout.setPullDownEnable(true);
                }
            }

            // Connected before the room was known: join it now.
            if (connected && !detailLoaded) {
                joinChatRoom();
            }
            if (listener != null) {

            }


        } else if (EvderenApi.imTokenUrl.equals(url)) {
            //获取融云的TOKEN
            imToken = ((IMTokenResult) event.result).token;
            // The token request is sent from connectRongCloud, so this retries the connect with the new
            // token.
            connectRongCloud();
        }
    }

    /**
     * This starts at 2 and is decremented before the check. A first expired-token failure retries
     * (2 to 1), and a second one gives up (1 to 0).
     */
    private int retryCount = 2;

    @Override
    public final void onNetFailure(String url, Bundle params, NetResponseEvent event) {
        super.onNetFailure(url, params, event);

        if (EvderenApi.liveDetailUrl.equals(url)) {
            if (listener != null && event.result == null) {
                BaseResult result = new BaseResult();
                result.setCode(-1);
                result.setMsg(event.desc);

            }
        } else if (EvderenApi.imTokenUrl.equals(url)) {

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConnectRCEvent event) {

        if (event.isSuccess) {
            // This lets a detail response that arrives later join the room itself.
            connected = true;
            // The room is joined only after a successful connection, once the detail has named it.
            if (chatRoomId != null) {
                joinChatRoom();
            }
        } else {

            // Other connect failures are not retried here.
            if (event.isTokenPast) {
                retryCount--;
                if (retryCount > 0)
                    connectRongCloud();
            }
        }

    }

    /**
     * 第2步 申请token
     */
    final void connectRongCloud() {
        // Without a login the user is sent to log in, and no token request or connection is
        // attempted.
        if (!isLoggedIn()) {
            gotoLogin();
            return;
        }

        // When connectRC reports false for the current token, a new token is requested; its
        // response comes back to connectRongCloud.
        if (!MyApp.getInstance().connectRC(imToken)) {
            sendRequest(EvderenApi.getImToken(this, context));
        }
    }

    /**
     * 第3步 连接聊天室加入聊天室
     */
    final void joinChatRoom() {
        RongIMClient.getInstance().joinChatRoom(chatRoomId,-1,new LiveSwsCommentJoinCallback(this));
    }

    /**
     * 按当前状态继续连接融云或加入聊天室
     */
    void retryJoin() {
        // Picks the first missing step in order: login, then connection, then joining. Once
        // connected and joined, it does nothing.
        if (!isLoggedIn()) {
            gotoLogin();
        } else if (!connected) {
            connectPending = true;
            connectRongCloud();
        } else if (!detailLoaded) {
            connectPending = true;
            joinChatRoom();
        }
    }

    void showConnectError(int errorCode) {
        // The error code is appended so that different failures can be told apart.
        ToastUtils.show(context, "连接聊天室错误,请稍后重试（" + errorCode + "）");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RongIMClient.getInstance().quitChatRoom(chatRoomId, new LiveSwsCommentQuitCallback(this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
