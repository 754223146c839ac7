/*
 * Drives the user center screen: it shows account controls, a message badge, the cache size and
 * the app version, and turns taps into screens, dialogs or server calls. Each call goes out
 * through sendRequest with this fragment as the callback. The fields pushEnabled and voiceType
 * hold the chosen value until the matching success branch writes it to PreferenceUtils. The
 * showingSettings flag is raised while stored settings are copied into the checkboxes, so those
 * updates are not sent back to the server. refreshLoginState rebuilds the view from preferences on
 * every resume and whenever the fragment becomes visible again, and EventBus events refresh the
 * name and avatar in between.
 */
package com.evderen.toutiao.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.preference.PreferenceUtils;
import com.evderen.common.util.CacheDirUtils;
import com.evderen.common.util.CommonUtils;
import com.evderen.common.util.FileUtils;
import com.evderen.common.util.ImageLoader2;
import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.LiveStatusResult;
import com.evderen.toutiao.event.ChangHeadPortraitEvent;
import com.evderen.toutiao.event.ChangUsernameEvent;
import com.evderen.toutiao.event.LoginStateChangeEvent;
import com.evderen.toutiao.event.MenuEvent;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.handler.UpdateHandler;
import com.evderen.toutiao.result.AvatarResult;
import com.evderen.toutiao.result.CheckNewDataResult;
import com.evderen.toutiao.result.CheckUpdateResult;
import com.evderen.toutiao.result.UpdateAvatarResult;
import com.evderen.toutiao.ui.AboutUsActivity;
import com.evderen.toutiao.ui.LoginActivity;
import com.evderen.toutiao.ui.MessageActivity;
import com.evderen.toutiao.ui.MyCollectActivity;
import com.evderen.toutiao.ui.MyCommentActivity;
import com.evderen.toutiao.ui.MyLiveListActivity;
import com.evderen.toutiao.ui.MyTopicActivity;
import com.evderen.toutiao.ui.SubscribeManagerAcitivity;
import com.evderen.toutiao.ui.UserMessageActivity;
import com.evderen.toutiao.view.ConfirmDialog;
import com.evderen.toutiao.view.ReplyDialogFactory;
import com.evderen.common.util.ToastUtils;
import com.evderen.toutiao.view.dialog.LoadingDialog;
import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.io.File;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * User center tab. The visible controls follow the "loginStatus" preference, which is re-read on
 * every refresh. All network results come back through onNetSuccess and onNetFailure and are told
 * apart by their URL.
 */
public class UserCenterMainFragment extends BaseLoginFragment
        implements View.OnClickListener {
    private RelativeLayout loginLayout;
    LinearLayout subscribeLayout;
    LinearLayout liveListLayout, opinionLayout;
    private ImageView loginImage;
    private ImageView collectImage;
    TextView memoryText;
    private TextView userNameText;
    private TextView systemMessageNumView;
    private TextView versionText;
    private View messageView;
    private CheckBox pushCheckBox;
    private CheckBox soundCheckBox;
    private View clearMemoryView;
    private View checkUpdateView;
    private View suggestView;
    private View aboutUsView;
    private View exitView;
    private ImageView commentImage;
    private Dialog suggestDialog;
    protected EditText commentEdit;
    protected TextView writeCommentText;
    /**
     * Holds 1 or 2, set by setVoiceType and read again in onNetSuccess once the server accepts the
     * change; 1 corresponds to the checked sound box.
     */
    private int voiceType;
    View liveLineView;
    /**
     * Status from the last user-lives response; only the value 1 shows the live list entry and its
     * divider.
     */
    int liveStatus;
    private View buttonsLayout;

    /**
     * Holds 1 or 0, the pending push choice. It is kept until the update-push response arrives, so
     * the "pushStatus" preference changes only after the server confirms.
     */
    private int pushEnabled;
    // 刷新界面时设置开关状态，不发请求
    private boolean showingSettings;
    /**
     * Replaced each time a version check reports no new version; the previous one is dismissed
     * first so two never stack on screen.
     */
    ConfirmDialog updateDialog;
    ImageView avatarBgImage;
    private ImageView newVersionImage;
    private AlertDialog exitDialog;
    private AlertDialog clearMemoryDialog;
    /**
     * Set inside clearCache's subscribe step; it keeps its previous value when the activity is
     * already finishing.
     */
    ProgressDialog loadingDialog;

    /**
     * 初始化控件并设置监听
     */
    @Override
    public final void initViews() {
        // Views are looked up through getView(), so this needs the layout from getLayoutId to be
        // inflated already.
        liveLineView = getView().findViewById(R.id.view_live_xian);
        liveListLayout = (LinearLayout) getView().findViewById(R.id.ll_user_lives);
        loginImage = (ImageView) getView().findViewById(R.id.user_login);
        // 登陆状态按钮布局
        buttonsLayout = (LinearLayout) getView().findViewById(R.id.ll_btns);
        collectImage = (ImageView) getView().findViewById(R.id.user_collect);
        commentImage = (ImageView) getView().findViewById(R.id.user_comment);
        subscribeLayout = (LinearLayout) getView().findViewById(R.id.ll_user_subscribe);
        opinionLayout = (LinearLayout) getView().findViewById(R.id.ll_user_opinion);
        userNameText = (TextView) getView().findViewById(R.id.user_name);
        pushCheckBox = (CheckBox) getView().findViewById(R.id.cb_select_push);
        clearMemoryView = (LinearLayout) getView().findViewById(R.id.ll_clear_memory);
        memoryText = (TextView) getView().findViewById(R.id.tv_my_memory);
        soundCheckBox = (CheckBox) getView().findViewById(R.id.cb_select_sound);
        checkUpdateView = (LinearLayout) getView().findViewById(R.id.ll_check_update);
        versionText = (TextView) getView().findViewById(R.id.tv_my_version);
        suggestView = (LinearLayout) getView().findViewById(R.id.ll_suggest);
        aboutUsView = (LinearLayout) getView().findViewById(R.id.ll_about_us);
        exitView = (LinearLayout) getView().findViewById(R.id.ll_exit);
        avatarBgImage = (ImageView) getView().findViewById(R.id.ivAvatarBg);
        loginLayout = (RelativeLayout) getView().findViewById(R.id.rl_login);
        messageView = (LinearLayout) getView().findViewById(R.id.ll_msg);
        newVersionImage = (ImageView) getView().findViewById(R.id.ivHasNewVersion);
        // The version label is filled once here; refreshLoginState does not touch it again.
        versionText.setText(CommonUtils.getVersionName(context));
        loginImage.setOnClickListener(this);
        clearMemoryView.setOnClickListener(this);
        checkUpdateView.setOnClickListener(this);
        suggestView.setOnClickListener(this);
        aboutUsView.setOnClickListener(this);
        exitView.setOnClickListener(this);
        collectImage.setOnClickListener(this);
        subscribeLayout.setOnClickListener(this);
        opinionLayout.setOnClickListener(this);
        commentImage.setOnClickListener(this);
        messageView.setOnClickListener(this);
        liveListLayout.setOnClickListener(this);

        pushCheckBox.setOnCheckedChangeListener(UserCenterSwitchListener.newInstance(this));
        soundCheckBox.setOnCheckedChangeListener(UserCenterToggleListener.newInstance(this));
        systemMessageNumView = (TextView) getView().findViewById(R.id.tvSystemMessageNum);
        // The badge starts from the count saved by the last new-message response, so it shows
        // before the fresh check sent by refreshLoginState returns.
        int msgNum = PreferenceUtils.getInt("newmsgnum", 0);

        if (msgNum > 0) {
            // 有新消息
            systemMessageNumView.setVisibility(View.VISIBLE);
            String text = String.valueOf(msgNum);
            // Counts above 99 are capped for the badge: 150 shows "99+", while 42 shows "42".
            if (msgNum > 99) {
                text = "99+";
            }
            systemMessageNumView.setText(text);
        } else {
            // 无新消息
            systemMessageNumView.setVisibility(View.GONE);
        }
        // Only a logged-in user asks for live status; otherwise the live entry keeps whatever
        // visibility the layout gives it.
        if (isLoggedIn()) {
            requestUserInfo();
        }
    }

    /**
     * The response is handled in the user-lives branch of onNetSuccess, which shows or hides the
     * live list entry and its divider.
     */
    private void requestUserInfo() {
        sendRequest(EvderenApi.getUserLives(this, context));
    }

    @Override
    public final void initData() {
    }

    /**
     * 发送通知设置
     */
    final void setPushStatus(boolean isPush) {
        // While refreshLoginState copies the stored value into the checkbox, the change is not a
        // user choice and must not reach the server.
        if (showingSettings) {
            return;
        }
        // The choice is kept in a field because the success branch reads it to decide what to
        // store. A failed request leaves "pushStatus" unchanged, so the next refresh puts the box
        // back to the stored value.
        if (isPush) {
            // 通知栏状态：接收通知（type=1）/ 屏蔽通知(type=0)
            pushEnabled = 1;
        } else {
            pushEnabled = 0;
        }
        sendRequest(EvderenApi.updatePushStatus(this, context, pushEnabled));
    }

    /**
     * 更改声音
     * 
     * @param isChecked
     */
    final void setVoiceType(boolean isChecked) {
        // Same guard as in setPushStatus, for the sound checkbox.
        if (showingSettings) {
            return;
        }
        // 声音
        if (isChecked) {
            voiceType = 1;
        } else {
            voiceType = 2;
        }
        // Logged-in users change the setting on the server, and the preferences are written on
        // success. Logged-out users only have the local "isManVoice" int, which is written at
        // once; for example, unchecking while logged out stores 2 and sends no request.
        if (isLoggedIn()) {
            sendRequest(EvderenApi.updateVoiceType(this, context, voiceType));
        } else {
            if (voiceType == 1) {
                PreferenceUtils.putInt("isManVoice", 1);
            } else {
                PreferenceUtils.putInt("isManVoice", 2);
            }
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fm_usercenter;
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("personalcenter_time");
        com.umeng.analytics.MobclickAgent.onResume(getContext());
    }

    @Override
    public void onResume() {
        // Each resume rebuilds the screen, because login state, settings and avatar may have been
        // changed elsewhere while this fragment was paused.
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart("personalcenter_time");
        com.umeng.analytics.MobclickAgent.onPause(getContext());
        refreshLoginState();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the switch to visible triggers a refresh; hiding does nothing beyond the
        // superclass.
        if (hidden) {
            return;
        }
        refreshLoginState();
    }

    private void refreshLoginState() {
        // 检查是否有新消息
        sendRequest(EvderenApi.checkNewMessages(this, context));
        // Raised before the first setChecked below and lowered after the last one, so
        // setPushStatus and setVoiceType return early for these programmatic changes.
        showingSettings = true;
        if (PreferenceUtils.getInt("loginStatus", 0) == 1) {
            // 已经登录
            exitView.setVisibility(View.VISIBLE);
            commentImage.setVisibility(View.VISIBLE);
            collectImage.setVisibility(View.VISIBLE);
            subscribeLayout.setVisibility(View.VISIBLE);
            opinionLayout.setVisibility(View.VISIBLE);
            // 加载背景和头像
            loginLayout.setBackgroundResource(R.color.gray_46);
            // Logged-in users read the string "voiceType" preference with default "1", and
            // logged-out users read the int "isManVoice" with default 1, so a fresh install shows
            // sound checked in either state.
            if ("1".equals(PreferenceUtils.getString("voiceType", "1"))) {
                soundCheckBox.setChecked(true);
            } else {
                soundCheckBox.setChecked(false);
            }
            userNameText.setVisibility(View.VISIBLE);
            userNameText.setText(PreferenceUtils.getString("username", ""));
            // The size-2 avatar URL is used here, while the avatar-change event handler loads the
            // size-1 URL.
            String avatarUrl = PreferenceUtils.getString("avatarSize2", "");
            loadAvatar(avatarUrl);
            // 获取用户直播信息
            requestUserInfo();
        } else {
            // 未登录状态
            subscribeLayout.setVisibility(View.GONE);
            opinionLayout.setVisibility(View.GONE);
            exitView.setVisibility(View.GONE);
            commentImage.setVisibility(View.GONE);
            collectImage.setVisibility(View.GONE);
            if (1 == PreferenceUtils.getInt("isManVoice", 1)) {
                soundCheckBox.setChecked(true);
            } else {
                soundCheckBox.setChecked(false);
            }
            // Clearing Glide's request on loginImage stops a late avatar load from overwriting the
            // login icon set on the next line.
            Glide.clear(loginImage);
            loginImage.setImageResource(R.drawable.icon_denglu);
            loginLayout.setBackgroundResource(R.color.white);
        }
        // 通知
        if (1 == PreferenceUtils.getInt("pushStatus", 1)) {
            pushCheckBox.setChecked(true);
        } else {
            pushCheckBox.setChecked(false);
        }
        showingSettings = false;

        // 图片缓存大小
        Observable.just(CacheDirUtils.getCacheDir(context.getApplicationContext(), "/evderen/toutiao/cache", true))
                .subscribeOn(Schedulers.io()).map(CacheSizeFunction.getInstance())
                .compose(bindUntilEvent(FragmentEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CacheSizeConsumer(this), new CacheZeroConsumer(this));

        // 版本检查
        checkUpdate(true);
    }

    private void checkUpdate(boolean isAuto) {
        // Version responses from either call are then split in onNetSuccess and onNetFailure by
        // whether event.tag is set.
        sendRequest(isAuto ? EvderenApi.checkUpdateWithOptions(this, context, "background")
                : EvderenApi.checkUpdate(this, context));
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click is reported to VdsAgent first and then dispatched on the view id; an id with
        // no case does nothing.
        VdsAgent.onClick(this, v);
        Intent intent;
        switch (v.getId()) {
            case R.id.user_change:
                // 换背景
                MenuEvent changeEvent = new MenuEvent();
                changeEvent.menuType = 4;
                EventBus.getDefault().post(changeEvent);
                break;
            case R.id.user_collect:
                // 我的收藏
                intent = new Intent(activity, MyCollectActivity.class);
                startActivity(intent);
                activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.no_anim);
                break;
            case R.id.user_login:
                // The same image opens the login screen while "loginStatus" is 0 and the user info
                // screen otherwise.
                if (0 == PreferenceUtils.getInt("loginStatus", 0)) {
                    intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                    activity.overridePendingTransition(R.anim.push_right_in, R.anim.no_anim);
                } else {
                    // 用户信息
                    intent = new Intent(activity, UserMessageActivity.class);
                    startActivity(intent);
                    activity.overridePendingTransition(R.anim.push_right_in, R.anim.no_anim);
                }
                break;
            case R.id.user_comment:
                // 我的评论
                intent = new Intent(activity, MyCommentActivity.class);
                startActivity(intent);
                activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.no_anim);
                break;
            case R.id.ll_msg:
                // 消息
                intent = new Intent(activity, MessageActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_user_lives:
                // 我的直播
                intent = new Intent(activity, MyLiveListActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_user_subscribe:
                // 专题订阅
                intent = new Intent(activity, SubscribeManagerAcitivity.class);
                startActivity(intent);
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.no_anim);
                break;
            case R.id.ll_user_opinion:
                // 我的观点
                intent = new Intent(activity, MyTopicActivity.class);
                startActivity(intent);
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.no_anim);
                break;
            case R.id.ll_clear_memory:
                // 清除缓存
                if (clearMemoryDialog != null && clearMemoryDialog.isShowing()) {
                    return;
                }
                clearMemoryDialog = LoadingDialog.create(activity, "确认清除缓存？",
                        ClearCacheDialogListener.newInstance(this));
                clearMemoryDialog.show();
                break;
            case R.id.ll_check_update:
                // 检查版本
                checkUpdate(false);
                break;
            case R.id.ll_suggest:
                // 提意见
                if (suggestDialog == null) {
                    suggestDialog = ReplyDialogFactory.create(activity,
                            new UserCenterClickListener(this));
                    suggestDialog.setOnShowListener(UserCenterDialogShowListener.newInstance(this));
                }
                VdsAgent.showDialog(suggestDialog);
                break;
            case R.id.ll_about_us:
                // 关于我们
                intent = new Intent(activity, AboutUsActivity.class);
                startActivity(intent);
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.no_anim);
                break;
            case R.id.ll_exit:
                // 退出
                if (exitDialog != null && exitDialog.isShowing()) {
                    return;
                }
                exitDialog = LoadingDialog.create(activity, "确认退出登录吗？",
                        UserCenterDialogClickListener.newInstance(this));
                exitDialog.show();
                subscribeLayout.setVisibility(View.GONE);
                opinionLayout.setVisibility(View.GONE);
                break;
        }
    }

    final void sendComment() {
        // A blank message only shows a toast. A non-empty one is cleared right after the request
        // is queued, so a dialog reopened before the response arrives starts empty.
        String message = commentEdit.getText().toString();
        if (!CommonUtils.isEmpty(message)) {
            // 发送意见
            sendRequest(EvderenApi.addFeedback(this, context, message));
            commentEdit.setText("");
            // 隐藏软键盘
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden through the edit field's window token, which ties it to the
            // dialog's window.
            imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
        } else {
            ToastUtils.show(context, "请您发表意见");
        }
    }

    final void showCommentInput() {
        // The field is looked up once per dialog instance, since the reference is reset together
        // with suggestDialog after a successful send.
        if (commentEdit == null) {
            commentEdit = (EditText) suggestDialog.findViewById(R.id.etComment);
        }
        writeCommentText = (TextView) suggestDialog.findViewById(R.id.write_comment);
        writeCommentText.setText("您的意见:");
        CommonUtils.setHint(commentEdit, "期待您的反馈意见");
        commentEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly, as sendComment does
        // after sending.
        imm.showSoftInput(commentEdit, InputMethodManager.SHOW_FORCED);
    }

    final void logout(DialogInterface dialog) {
        // The dialog is dismissed before the request is sent, and local account data is cleared
        // only in onNetSuccess once the server confirms the logout.
        dialog.dismiss();
        // 退出登录
        sendRequest(EvderenApi.logout(this, context));
    }

    @Override
    public final void onNetSuccess(String url, Bundle bundle, NetResponseEvent event) {
        // Each branch matches one request URL; a response for any other URL is ignored here.
        if (CommonUtils.isEqual(EvderenApi.updatePushStatusUrl, url)) {
            // 设置通知
            if (pushEnabled == 1) {
                // 接受推送
                PreferenceUtils.putInt("pushStatus", 1);
            } else {
                PreferenceUtils.putInt("pushStatus", 0);
            }
        } else if (CommonUtils.isEqual(EvderenApi.updateVoiceTypeUrl, url)) {
            // 声音设置
            if (voiceType == 1) {
                PreferenceUtils.putInt("isManVoice", 1);
                PreferenceUtils.putString("voiceType", "1");
            } else {
                PreferenceUtils.putInt("isManVoice", 2);
                PreferenceUtils.putString("voiceType", "2");
            }
        } else if (CommonUtils.isEqual(EvderenApi.feedbackAddUrl, url)) {
            // 发送意见成功
            commentEdit = null;
            suggestDialog = null;
            ToastUtils.show(context, "发送意见成功");
        } else if (CommonUtils.isEqual(EvderenApi.updateHeaderpicUrl, url)) {
            // 修改头像
            UpdateAvatarResult avatarResult = (UpdateAvatarResult) bundle.getSerializable("data");
            if (avatarResult != null) {
                AvatarResult result = avatarResult.getResult();
                String avatarUrl1 = result.getSize1();
                String avatarUrl2 = result.getSize2();
                PreferenceUtils.putString("avatarSize1", avatarUrl1);
                PreferenceUtils.putString("avatarSize2", avatarUrl2);
            }
        } else if (CommonUtils.isEqual(EvderenApi.checkNewMsgUrl, url)) {
            // 检查消息
            CheckNewDataResult checkNewDataResult = (CheckNewDataResult) bundle
                    .getSerializable("data");
            if (checkNewDataResult != null) {
                // The same 99+ cap as in initViews applies, and the count is saved so the next
                // initViews shows it at once; a count of zero or less hides the badge and stores
                // 0.
                int pushMsgNewDataNum = checkNewDataResult.getPushMsgNewDataNum();
                if (pushMsgNewDataNum > 0) {
                    // 有新消息
                    systemMessageNumView.setVisibility(View.VISIBLE);
                    String text = String.valueOf(pushMsgNewDataNum);
                    if (pushMsgNewDataNum > 99) {
                        text = "99+";
                    }
                    systemMessageNumView.setText(text);
                    PreferenceUtils.putInt("newmsgnum", pushMsgNewDataNum);
                } else {
                    // 无新消息
                    systemMessageNumView.setVisibility(View.GONE);
                    PreferenceUtils.putInt("newmsgnum", 0);
                }
            }

        } else if (CommonUtils.isEqual(EvderenApi.checkVersionUrl, url)) {
            // 版本更新
            CheckUpdateResult checkUpdateResult = (CheckUpdateResult) bundle
                    .getSerializable("data");
            // A tagged response only decides whether the new-version dot appears and then returns
            // without a dialog; nothing in this method hides the dot again once shown.
            if (event.tag != null) {
                if (!TextUtils.isEmpty(checkUpdateResult.getWapurl())) {
                    newVersionImage.setVisibility(View.VISIBLE);
                }
                return;
            }
            // 新版本的wapurl为空表示没有新版本
            if (!TextUtils.isEmpty(checkUpdateResult.getWapurl())) {
                // 服务器返回版本地址
                // 调用更新代码
                UpdateHandler updateHandler = new UpdateHandler(activity);
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putString("ApkUrl", checkUpdateResult.getWapurl());
                data.putString("desc", checkUpdateResult.getMsg());
                data.putString("version", checkUpdateResult.getVersion());
                data.putString("versionDesc", checkUpdateResult.getVersiondesc());
                msg.setData(data);
                msg.what = 0;
                updateHandler.sendMessage(msg);
            } else {
                // An empty wapurl shows the server's message in a fresh ConfirmDialog with one
                // button.
                if (updateDialog != null && updateDialog.isShowing()) {
                    updateDialog.dismiss();
                }
                updateDialog = null;
                updateDialog = new ConfirmDialog(activity, checkUpdateResult.getMsg(),
                        "确认", "", new DialogDismissListener(this), 1);
                updateDialog.show();
            }
        } else if (CommonUtils.isEqual(EvderenApi.logoutUrl, url)) {
            // 退出登录
            ToastUtils.show(context, "退出登录成功");
            // Account fields are overwritten with "" or 0 instead of removed, so later reads get
            // these values, not the getter defaults; "voiceType", for example, becomes "" and not
            // "1".
            PreferenceUtils.putInt("loginStatus", 0);
            PreferenceUtils.putString("uid", "");
            PreferenceUtils.putString("username", "");
            PreferenceUtils.putString("voiceType", "");
            PreferenceUtils.putString("commentNum", "");
            PreferenceUtils.putString("collectNum", "");
            PreferenceUtils.putString("avatarSize1", "");
            PreferenceUtils.putString("avatarSize2", "");
            PreferenceUtils.putString("mobile", "");
            PreferenceUtils.putInt("isMobile", 0);
            PreferenceUtils.putString("email", "");
            PreferenceUtils.putInt("hasPasswd", 0);
            PreferenceUtils.putString("size1", "");
            PreferenceUtils.putString("size2", "");
            PreferenceUtils.putString("password", "");
            PreferenceUtils.putString("bitmaptype", "");
            PreferenceUtils.putString("filename", "");

            // The visible controls are reset directly, without waiting for the next refresh, and
            // LoginStateChangeEvent informs other subscribers of the change.
            exitView.setVisibility(View.GONE);
            commentImage.setVisibility(View.GONE);
            collectImage.setVisibility(View.GONE);
            userNameText.setText("");
            userNameText.setVisibility(View.GONE);

            loginImage.setImageResource(R.drawable.icon_denglu);
            avatarBgImage.setImageResource(android.R.color.transparent);
            loginLayout.setBackgroundResource(R.color.white);

            EventBus.getDefault().post(new LoginStateChangeEvent());
        } else if (CommonUtils.isEqual(EvderenApi.userLiveUrl, url)) {
            LiveStatusResult result = (LiveStatusResult) bundle.getSerializable("data");
            liveStatus = result.status;
            // Only status 1 shows the live entry and divider; any other value hides both.
            if (liveStatus == 1) {
                liveLineView.setVisibility(View.VISIBLE);
                liveListLayout.setVisibility(View.VISIBLE);
            } else {
                liveLineView.setVisibility(View.GONE);
                liveListLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onNetFailure(String url, Bundle bundle, NetResponseEvent event) {
        // Failures of the new-message check are always dropped silently, and version-check
        // failures only when event.tag is set; all others go to the base class handling.
        if (CommonUtils.isEqual(EvderenApi.checkNewMsgUrl, url)) {
            return;
        } else if (CommonUtils.isEqual(EvderenApi.checkVersionUrl, url)) {
            if (event.tag != null) {
                return;
            }
        }
        super.onNetFailure(url, bundle, event);
    }

    private void loadAvatar(String path) {
        // The same path is loaded twice: once into loginImage with a default placeholder, and once
        // into a target bound to avatarBgImage.
        ImageLoader2.load(Glide.with(this), path).placeholder(R.drawable.avatar_default_main).centerCrop().into(loginImage);
        BlurredAvatarTarget target = new BlurredAvatarTarget(this, avatarBgImage);
        ImageLoader2.load(Glide.with(this), path).centerCrop().into(target);
    }

    // 计算缓存目录大小并格式化
    static String formatCacheSize(File file) {
        // Units step by 1024: 500 bytes gives "500.0B", 1536 bytes gives 1536/1024 = 1.5, shown as
        // "1.5K", and 3145728 bytes gives "3.0M". A DecimalFormat built from a pattern uses the
        // default locale's symbols, so some locales show a comma separator.
        long size = FileUtils.getFolderSize(file);
        DecimalFormat format = new DecimalFormat("0.0");
        return size < 1024L ? format.format((double) size) + "B"
                : size < 1048576L ? format.format(size / 1024.0) + "K"
                : size < 1073741824L ? format.format(size / 1048576.0) + "M" : format.format(size / 1073741824.0) + "G";
    }

    final void clearCache(DialogInterface dialog) {
        // The confirm dialog closes first so the progress dialog shown on subscribe is not hidden
        // behind it.
        dialog.dismiss();
        Observable.just(CacheDirUtils.getCacheDir(context.getApplicationContext(), "/evderen/toutiao/cache", true))
                .doOnSubscribe(() -> {
                    if (activity.isFinishing()) {
                        return;
                    }
                    ProgressDialog pd = ProgressDialog.show(activity, "", "数据加载中. 请稍后", true);
                    pd.setCancelable(true);
                    loadingDialog = pd;
                }).subscribeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).map(CacheDeleteFunction.getInstance())
                .compose(bindUntilEvent(FragmentEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CacheDeleteDoneConsumer(this), CacheRefreshConsumer.getInstance());
    }

    // 删除缓存目录下所有文件
    static Boolean deleteCacheDir(File file) {
        // Returns true without checking the delete result, so the stream always emits one value
        // for the done consumer.
        FileUtils.deleteFolder(file.getAbsolutePath(), true);
        return true;
    }

    // 清除缓存出错时不做处理
    static void onClearCacheError() {}

    // 修改用户昵称
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChangUsernameEvent event) {
        if (event != null) {
            // The name is read from preferences, not from the event, so the poster must have
            // stored "username" before posting.
            userNameText.setText(PreferenceUtils.getString("username", ""));
        }
    }

    // 修改头像
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChangHeadPortraitEvent event) {
        if (event != null) {
            // The size-1 URL is read from preferences, so it must be stored before the event is
            // posted; refreshLoginState loads size 2 instead.
            String avatarUrl = PreferenceUtils.getString("avatarSize1", "");
            loadAvatar(avatarUrl);
        }
    }
}
