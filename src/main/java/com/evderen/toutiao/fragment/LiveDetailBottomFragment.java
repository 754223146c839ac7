/*
 * Drives the lower half of a live detail screen: a two-tab strip that swaps child pages (an intro
 * page and one of two chat pages) inside R.id.flContainer, plus a reply button, a collect toggle
 * and a share menu. loadLiveDetail must be called first. It sets liveId and requests the detail,
 * and the response fills the intro text, the collect icon, the share data, chatRoomId and
 * isChatRoom, then seeds whichever chat page the room type selects. In chat-room mode the
 * RongCloud path runs connectRongCloud, an optional token request, then a ConnectRCEvent from
 * EventBus, then joinChatRoom, sharing rcConnected and tokenRetries across those steps. A comment
 * is saved on the server first, and only its success response forwards it to the chat room and
 * posts it on EventBus.
 */
package com.evderen.toutiao.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.framework.ShareSDK;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.util.CommonUtils;
import com.evderen.common.util.ToastUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.app.MyApp;
import com.evderen.toutiao.bean.BaseRCChatItemBean;
import com.evderen.toutiao.bean.LiveCommentListBean;
import com.evderen.toutiao.bean.ShareInfoBean;
import com.evderen.toutiao.listener.CommentListener;
import com.evderen.toutiao.event.ConnectRCEvent;
import com.evderen.toutiao.event.LoginStateChangeEvent;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.result.BaseResult;
import com.evderen.toutiao.result.IMTokenResult;
import com.evderen.toutiao.result.LiveDetailResult;
import com.evderen.toutiao.view.ColumnHorizontalScrollView;
import com.evderen.toutiao.view.ReplyDialogFactory;
import com.evderen.toutiao.view.ShareDialog;
import com.evderen.toutiao.view.tab.ColumnTabController;
import com.growingio.android.sdk.agent.VdsAgent;
import com.jakewharton.rxbinding.view.RxView;
import com.trello.rxlifecycle.android.FragmentEvent;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class LiveDetailBottomFragment extends BaseLoginFragment implements ColumnTabController.OnTabSelectListener
{

    /**
     * Tab titles by position: index 0 opens the intro page and index 1 the chat page, matching the
     * switch in onTabSelected.
     */
    private static final String[] tabTitles = new String[]{"简介", "聊天"};
    @Bind(R.id.tabsContainer) LinearLayout tabsContainer;
    @Bind(R.id.tabsScrollView) ColumnHorizontalScrollView tabsScrollView;
    @Bind(R.id.tvSend) TextView tvSend;
    @Bind(R.id.ivShare) ImageView ivShare;
    @Bind(R.id.ivCollect) ImageView ivCollect;
    /**
     * Built at the end of initViews and reports selections back through onTabSelected; the
     * EventBus handler for posted comments also drives it to tab 1.
     */
    private ColumnTabController tabSwitcher;
    /**
     * Child fragment manager, so the tab pages live inside this fragment rather than in the
     * activity.
     */
    private FragmentManager fragmentManager;

    public CommentListener detailListener;

    /**
     * Set only by the detail response. Until that arrives, every chat-room step is skipped and tab
     * 1 opens the plain chat page.
     */
    private boolean isChatRoom;

    int liveId;
    String chatRoomId;

    private String imToken;
    /**
     * Expired-token retries left. Starting at 2, the first expired-token event drops it to 1 and
     * reconnects, and the second drops it to 0 and shows error -1, so one fresh token is tried.
     */
    private int tokenRetries = 2;

    /**
     * Set true only by a successful ConnectRCEvent; nothing in this class sets it back to false.
     */
    private boolean rcConnected;

    boolean connectPending;
    boolean joinedChatRoom;

    String userId, userNickname;
    Uri avatarUri;

    private ShareInfoBean shareInfo;
    /**
     * Stays -1 until the detail response arrives, then 1 means collected and any other value means
     * not collected. updateCollectIcon ignores clicks while it is -1.
     */
    private int collectState = -1;
    private ShareDialog shareMenu;

    @Override
    public int getLayoutId()
    {
        return R.layout.fm_live_detail_bottom;
    }

    @Override
    public void initViews()
    {
        // Assigned first because the intro transaction below, the tab switcher and onTabSelected
        // all use it.
        fragmentManager = getChildFragmentManager();

        ShareSDK.initSDK(activity);

        // The intro page is added up front under the tag fragment_intro, because the detail
        // response later looks it up by that tag to set its text.
        Fragment fragmentIntro = LiveIntroFragment.newInstance();
        fragmentManager.beginTransaction().add(R.id.flContainer, fragmentIntro, "fragment_intro")
                .hide(fragmentIntro).show(fragmentIntro).commit();


        // Each button stream keeps only the first click per second and ends at DETACH, so a fast
        // double tap triggers one action.
        RxView.clicks(tvSend).throttleFirst(1000L, TimeUnit.MILLISECONDS).compose(
                bindUntilEvent(FragmentEvent.DETACH)).observeOn(
                AndroidSchedulers.mainThread()).subscribe(new Action1<Void>()
        {
            @Override
            public void call(Void o)
            {
                showShareDialog();
            }
        });

        RxView.clicks(ivCollect).throttleFirst(1000L, TimeUnit.MILLISECONDS).compose(
                bindUntilEvent(FragmentEvent.DETACH)).observeOn(
                AndroidSchedulers.mainThread()).subscribe(new Action1<Void>()
        {
            @Override
            public void call(Void o)
            {
                // The login and chat-room check runs before the collect toggle. When the user is
                // not logged in, login opens but updateCollectIcon still runs.
                connectChatRoomIfNeeded();
                updateCollectIcon();
            }
        });

        RxView.clicks(ivShare).throttleFirst(1000L, TimeUnit.MILLISECONDS).compose(
                bindUntilEvent(FragmentEvent.DETACH)).observeOn(
                AndroidSchedulers.mainThread()).subscribe(new Action1<Void>()
        {
            @Override
            public void call(Void o)
            {
                showShareMenu();
            }
        }, Throwable::printStackTrace);

        // Built last, after the views are bound and the fragment manager is set, with index 0
        // (intro) as the starting tab.
        tabSwitcher = new ColumnTabController(activity, tabsContainer, tabsScrollView);
        tabSwitcher.onTabSelectListener = this;
        tabSwitcher.setTabs(tabTitles, 0);
    }

    @Override
    public void initData()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);//BaseFragment.onCreateView后执行
        return view;
    }

    //----------------------------------------- IM Connection -----------------------------------------
    private void connectRongCloud()
    {
        // Re-entered after the token response. If connectRC returns false, a token is requested,
        // and onNetSuccess stores it in imToken and calls this method again.
        if (!isLoggedIn())
        {
            gotoLogin();
        }
        else if (!MyApp.getInstance().connectRC(imToken))
        {
            sendRequest(EvderenApi.getImToken(this, context));
        }
    }

    private void showConnectError(int errorCode)
    {
        ToastUtils.show(context, "连接消息服务器错误,请稍后重试（" + errorCode + "）");
    }

    void showChatRoomError(int errorCode)
    {
        ToastUtils.show(context, "连接聊天室错误,请稍后重试（" + errorCode + "）");
    }

    private void joinChatRoom()
    {
        // Called after a successful connect, and from connectChatRoomIfNeeded when connected but
        // not yet joined. The outcome goes to LiveDetailJoinRoomCallback, which is given this
        // fragment.
        RongIMClient.getInstance().joinChatRoom(chatRoomId, -1, new LiveDetailJoinRoomCallback(this));
    }

    //--------------------------------------- onEvent ---------------------------------------
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConnectRCEvent event)
    {
        // Success records the connection and moves straight on to joining the room. An expired
        // token spends one retry, and any other failure shows the event's error code.
        if (event.isSuccess)
        {
            rcConnected = true;
            joinChatRoom();
        }
        else if (event.isTokenPast)
        {
            tokenRetries--;
            if (tokenRetries <= 0)
                showConnectError(-1);
            else
                connectRongCloud();
        }
        else
        {
            showConnectError(event.errorCode);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateChangeEvent event)
    {
        // Login changes matter only in chat-room mode: logging in starts the RongCloud connection
        // and logging out disconnects it.
        if (isChatRoom)
        {
            if (isLoggedIn())
                connectRongCloud();
            else
                RongIMClient.getInstance().disconnect();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseRCChatItemBean event)
    {
        // Receives BaseRCChatItemBean posts, including the one onNetSuccess makes after a comment
        // is saved, and switches to the chat tab.
        tabSwitcher.selectTab(1, true);
    }

    //--------------------------------------- onEvent end ---------------------------------------

    @Override
    public void onTabSelected(int position)
    {
        String tag = null;
        // Any position other than 1 falls to default and shows the intro page. Position 1 picks
        // the RongCloud page or the plain chat page by isChatRoom, and first starts the connection
        // if it is not up yet.
        switch (position)
        {
            default:
                tag = "fragment_intro";
                break;
            case 1:
                if (isChatRoom)
                {
                    if (!rcConnected)
                    {
                        connectPending = true;
                        connectChatRoomIfNeeded();
                    }
                    tag = "fragment_rc_chat";
                }
                else
                    tag = "fragment_chat";
                break;
        }
        if (!TextUtils.isEmpty(tag))
        {
            // Each child fragment gets its own transaction: the one whose tag matches is shown and
            // all others are hidden. Example: with intro and fragment_chat added and the tag
            // fragment_chat, intro is hidden, the chat page is shown, isFind becomes true and
            // nothing new is created.
            List<Fragment> fragments = fragmentManager.getFragments();
            boolean isFind = false;
            int size = fragments.size();
            for (int i = 0; i < size; i++)
            {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                Fragment f = fragments.get(i);
                if (f.getTag().equals(tag))
                {
                    ft.show(f);
                    isFind = true;
                }
                else
                {
                    ft.hide(f);
                }
                // commitAllowingStateLoss lets the switch go through even after the state has been
                // saved.
                ft.commitAllowingStateLoss();
            }
            // No child carries the tag yet, so the chosen chat page is created from liveId and
            // chatRoomId and added to the container.
            if (!isFind)
            {
                if ("fragment_chat".equals(tag))
                {
                    LiveChatFragment f = LiveChatFragment.newInstance(liveId, chatRoomId);
                    fragmentManager.beginTransaction().add(R.id.flContainer, f, "fragment_chat").hide(f).show(f)
                            .commit();
                }
                else if ("fragment_rc_chat".equals(tag))
                {
                    LiveRCChatFragment f = LiveRCChatFragment.newInstance(liveId, chatRoomId);
                    fragmentManager.beginTransaction().add(R.id.flContainer, f, "fragment_rc_chat").hide(f).show(f)
                            .commit();
                }

            }
            currentTag = tag;
        }
    }

    /**
     * Used by the detail response to get a chat page it can fill. A new page is added hidden so
     * the current tab stays on screen, and any tag other than the two chat tags returns null when
     * not found.
     */
    private Fragment getOrCreateFragment(String tag)
    {
        Fragment fragment = findFragment(tag);
        if (fragment == null)
        {
            fragment = null;
            if ("fragment_chat".equals(tag))
            {
                fragment = LiveChatFragment.newInstance(liveId, chatRoomId);
                fragmentManager.beginTransaction().add(R.id.flContainer, fragment, "fragment_chat").hide(fragment)
                        .commit();
            }
            else if ("fragment_rc_chat".equals(tag))
            {
                fragment = LiveRCChatFragment.newInstance(liveId, chatRoomId);
                fragmentManager.beginTransaction().add(R.id.flContainer, fragment, "fragment_rc_chat").hide(fragment)
                        .commit();
            }
        }
        return fragment;
    }

    public Fragment findFragment(String tag)
    {
        return fragmentManager.findFragmentByTag(tag);
    }

    @Override
    public void onNetSuccess(String url, Bundle data, NetResponseEvent event)
    {
        if (EvderenApi.liveDetailUrl.equals(url))
        {
            LiveDetailResult result = (LiveDetailResult) event.result;

            LiveDetailResult.InfoBean baseList = result.baseList;
            // Relies on the intro page added in initViews being found by its tag with its view
            // already bound, since tvIntro is written directly.
            LiveIntroFragment fragment = (LiveIntroFragment) findFragment("fragment_intro");
            fragment.tvIntro.setText(baseList.context);

            // The server flag sets both collectState and the icon: 1 shows the collected drawable
            // and any other value shows the plain one.
            collectState = result.iscollected;
            if (collectState == 1)
                ivCollect.setImageResource(R.drawable.btn_collect_down);
            else
                ivCollect.setImageResource(R.drawable.btn_collect);
            // Kept for showShareMenu, which does nothing while this is null.
            shareInfo = result.shareinfo;

            // 1 selects the RongCloud chat room; any other value selects the plain comment list.
            // Used by the chat fragments created below, and later by joinChatRoom, sendMessage,
            // sendComment and quitChatRoom.
            chatRoomId = result.chatRoomId;
            if (result.isChatRoom == 1)
            {
                isChatRoom = true;
                LiveRCChatFragment fragmentChat = (LiveRCChatFragment) getOrCreateFragment("fragment_rc_chat");
                List<LiveCommentListBean> commentList = result.commentList;
                int lastId = result.lastId;
                // The list and paging cursor are stored even before the page has an adapter. Only
                // when the adapter exists is it refreshed and pull-down toggled: lastId 0 disables
                // pull-down, and any other value, such as 57, enables it.
                fragmentChat.chatItems = commentList;
                fragmentChat.lastId = lastId;
                if (fragmentChat.adapter != null)
                {
                    fragmentChat.adapter.notifyDataSetChanged();
                    if (lastId == 0)
                        fragmentChat.pullLoadLayout.setPullDownEnable(false);
                    else
                        fragmentChat.pullLoadLayout.setPullDownEnable(true);
                }
            }
            else
            {
                isChatRoom = false;
                // Same seeding for the plain chat page, which stores the list in messages instead
                // of chatItems.
                LiveChatFragment fragmentChat = (LiveChatFragment) getOrCreateFragment("fragment_chat");
                List<LiveCommentListBean> commentList = result.commentList;
                int lastId = result.lastId;
                fragmentChat.messages = commentList;
                fragmentChat.lastId = lastId;
                if (fragmentChat.adapter != null)
                {
                    fragmentChat.adapter.notifyDataSetChanged();
                    if (lastId == 0)
                        fragmentChat.pullLoadLayout.setPullDownEnable(false);
                    else
                        fragmentChat.pullLoadLayout.setPullDownEnable(true);
                }
            }

            if (detailListener != null)
            {
            }

        }
        else if (EvderenApi.imTokenUrl.equals(url))
        {
            // The fresh token goes straight back into connectRongCloud, which tries the connection
            // again with it.
            imToken = ((IMTokenResult) event.result).token;

            connectRongCloud();
        }
        else if (EvderenApi.addCommentUrl.equals(url))
        {
            // event.tag carries the bean built in sendComment. Only its content is reused for the
            // chat-room message, while the sender info comes from the current userId, userNickname
            // and avatarUri.
            BaseRCChatItemBean bean = (BaseRCChatItemBean) event.tag;

            if (isChatRoom)
            {
                MessageContent messageContent = TextMessage.obtain(bean.content);
                UserInfo info = new UserInfo(userId, userNickname, avatarUri);
                messageContent.setUserInfo(info);
                // The comment is already saved on the server at this point. In chat-room mode it
                // is also sent to the room as a RongCloud text message, and the result goes to
                // LiveDetailSendMessageCallback.
                RongIMClient.getInstance().sendMessage(Conversation.ConversationType.CHATROOM, chatRoomId,
                        messageContent, null, null, new LiveDetailSendMessageCallback(this));
            }
            // Posted in both modes, so a comment on the plain chat page also triggers the jump to
            // the chat tab.
            EventBus.getDefault().post(bean);
        }
        else if (CommonUtils.isEqual(EvderenApi.collectDeleteUrl, url))
        {
            BaseResult result = event.result;
            // The icon and state change only on result code 0; any other code leaves both as they
            // were.
            if (result.getCode() == 0)
            {
                ivCollect.setImageResource(R.drawable.btn_collect);
                collectState = 0;
                ToastUtils.show(context, "取消收藏");
            }
        }
        else if (CommonUtils.isEqual(EvderenApi.collectAddUrl, url))
        {
            BaseResult result = event.result;
            // Same rule for adding: only code 0 marks the item collected.
            if (result.getCode() == 0)
            {
                ivCollect.setImageResource(R.drawable.btn_collect_down);
                collectState = 1;
                ToastUtils.show(context, "收藏成功");
            }
        }
    }

    @Override
    public void onNetFailure(String url, Bundle data, NetResponseEvent event)
    {
        super.onNetFailure(url, data, event);

        if (EvderenApi.liveDetailUrl.equals(url))
        {
            if (detailListener != null && event.result == null)
            {
                BaseResult result = new BaseResult();
                result.setCode(-1);
                result.setMsg(event.desc);
            }
        }
        else if (EvderenApi.imTokenUrl.equals(url))
        {

        }
        else if (EvderenApi.addCommentUrl.equals(url))
        {
        }
        else if (CommonUtils.isEqual(EvderenApi.collectDeleteUrl, url))
        {
            // A failed removal puts back the collected icon, and a failed add (next branch) puts
            // back the plain one. collectState is left unchanged in both cases.
            ivCollect.setImageResource(R.drawable.btn_collect_down);
        }
        else if (CommonUtils.isEqual(EvderenApi.collectAddUrl, url))
        {
            ivCollect.setImageResource(R.drawable.btn_collect);
        }
    }

    public void loadLiveDetail(int liveId)
    {
        // liveId is stored before the request, so the later comment, collect and chat-page calls
        // use the same id.
        this.liveId = liveId;
        sendRequest(EvderenApi.getLiveDetail(this, context, liveId));
    }

    /**
     * Opens login when needed and returns. In chat-room mode it then connects if not connected, or
     * joins the room if connected but not joined, setting connectPending either way. Outside
     * chat-room mode it does nothing more.
     */
    void connectChatRoomIfNeeded()
    {
        if (!isLoggedIn())
        {
            gotoLogin();
            return;
        }
        if (isChatRoom)
        {
            if (!rcConnected)
            {
                connectPending = true;
                connectRongCloud();
            }
            else if (!joinedChatRoom)
            {
                connectPending = true;
                joinChatRoom();
            }
        }
    }

    /**
     * 发送评论，成功后通过聊天室转发
     */
    void sendComment(String content)
    {
        BaseRCChatItemBean bean = new BaseRCChatItemBean();
        bean.content = content;
        if (avatarUri != null)
        {
            bean.avatar = avatarUri.toString();
        }
        bean.nickname = userNickname;
        bean.uid = userId;
        bean.chatRoomId = chatRoomId;
        // Stamped with the device clock in milliseconds at the moment of sending.
        bean.time = System.currentTimeMillis();
        // The bean travels as the request's tag and comes back in onNetSuccess as event.tag, where
        // it is forwarded.
        sendRequest(EvderenApi.addComment(this, context, liveId, 12, content, bean));
    }

    /**
     * Created once with this fragment and reused by the reply dialog built in showShareDialog.
     */
    private View.OnClickListener menuClickListener = new LiveDetailSendCommentListener(this);

    private DialogInterface.OnShowListener dialogShowListener = new LiveDetailCommentShowListener(this);

    Dialog dialog;

    void showShareDialog()
    {
        // Runs the login and chat-room check first, then shows the reply dialog even when login
        // was opened.
        connectChatRoomIfNeeded();

        // The dialog is built once and reused, so its click and show listeners are attached only
        // the first time.
        if (dialog == null)
        {
            dialog = ReplyDialogFactory.create(activity, menuClickListener);
            dialog.setOnShowListener(dialogShowListener);
        }

        VdsAgent.showDialog(dialog);
    }

    /***
     * 更新收藏的显示
     */
    void updateCollectIcon()
    {
        // Nothing happens while the state is -1. Otherwise the icon is first set to the current
        // state and the opposite request is sent: collected (1) sends removeCollect, and anything
        // else sends addCollect. The icon flips only in onNetSuccess, on result code 0.
        if (collectState != -1)
        {
            if (collectState == 1)
            {
                ivCollect.setImageResource(R.drawable.btn_collect_down);
                sendRequest(EvderenApi.removeCollect(LiveDetailBottomFragment.this, context, liveId, 12));
            }
            else
            {
                ivCollect.setImageResource(R.drawable.btn_collect);
                sendRequest(EvderenApi.addCollect(LiveDetailBottomFragment.this, context, liveId, 12));
            }
        }
    }

    void showShareMenu()
    {
        if (shareInfo != null && activity != null)
        {
            if (shareMenu == null)
            {
                shareMenu = new ShareDialog(activity, R.style.MyMenuStyle);
            }
            // siteurl is overwritten with the wap url each time, before the menu shows this info.
            shareInfo.setSiteurl(shareInfo.getWapurl());
            shareMenu.show(shareInfo);
        }
    }

    private String currentTag;

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (shareMenu != null && shareMenu.isShowing())
            shareMenu.dismiss();

        // quitChatRoom is called on every destroy with the current chatRoomId, and its result goes
        // to LiveDetailQuitRoomCallback.
        RongIMClient.getInstance().quitChatRoom(chatRoomId, new LiveDetailQuitRoomCallback(this));
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Clears the bound view fields through the generated ViewBinder, after the super call.
        ButterKnife.unbind(this);
    }
}
