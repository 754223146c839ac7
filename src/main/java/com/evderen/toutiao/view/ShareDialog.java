/*
 * A bottom share sheet with four platform buttons and a cancel button. show(ShareInfoBean) stores
 * the content, then shows the sheet. A tap dismisses it, maps the button to a ShareSDK platform
 * name and a shareType, builds share params from the stored bean, and shares with this dialog as
 * the result listener. Each result callback broadcasts a code inside the app's own package, and a
 * success with a positive newsId also records the share through EvderenApi.
 */
package com.evderen.toutiao.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.evderen.common.net.EvderenApi;
import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.ShareInfoBean;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 分享面板：微信好友、朋友圈、QQ、新浪微博。
 * 分享结果以广播 com.evderen.toutiao.share_receive 发出（shareResultCode 1 成功 / 0 取消 / -1 失败），由 ShareReceiver 提示
 */
public class ShareDialog extends Dialog implements View.OnClickListener, PlatformActionListener {

    /**
     * Used for the screen width, for sending the result broadcast and for the share record.
     */
    public final Activity activity;
    // 资讯 id 和栏目 id，大于 0 时分享成功后上报分享记录
    private final int newsId;
    private final int cid;
    private ShareInfoBean shareInfo;
    // 分享类型：1 微信好友 2 朋友圈 3 QQ 4 微博
    private int shareType;

    /**
     * newsId and cid of 0 mean a successful share is never recorded.
     */
    public ShareDialog(Activity activity, int theme) {
        this(activity, theme, 0, 0);
    }

    public ShareDialog(Activity activity, int theme, int newsId, int cid) {
        super(activity, theme);
        this.activity = activity;
        this.newsId = newsId;
        this.cid = cid;
        setContentView(R.layout.view_share_dialog);
        getWindow().setGravity(Gravity.BOTTOM);
        // Width is taken from display metrics in pixels, so refresh must run again after rotation
        // to match the new width.
        refresh(activity, this);
        findViewById(R.id.share_wechat).setOnClickListener(this);
        findViewById(R.id.share_moments).setOnClickListener(this);
        findViewById(R.id.share_qq).setOnClickListener(this);
        findViewById(R.id.share_weibo).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    /**
     * 按当前屏宽铺满（横竖屏切换后调用）
     */
    public static void refresh(Activity activity, ShareDialog dialog) {
        dialog.getWindow().setLayout(activity.getResources().getDisplayMetrics().widthPixels,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 弹出分享面板，分享 shareInfo 的内容
     */
    public void show(ShareInfoBean shareInfo) {
        this.shareInfo = shareInfo;
        show();
    }

    @Override
    public void onClick(View v) {
        // Every button, including cancel, closes the sheet before anything else.
        dismiss();
        String name;
        int id = v.getId();
        if (id == R.id.share_wechat) {
            name = Wechat.NAME;
            shareType = 1;
        } else if (id == R.id.share_moments) {
            name = WechatMoments.NAME;
            shareType = 2;
        } else if (id == R.id.share_qq) {
            name = QQ.NAME;
            shareType = 3;
        } else if (id == R.id.share_weibo) {
            name = SinaWeibo.NAME;
            shareType = 4;
        } else {
            // Any other id, such as cancel, returns without sharing.
            return;
        }
        // If the sheet was opened with the plain show(), shareInfo is null and nothing is shared.
        if (shareInfo == null) {
            return;
        }
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(shareInfo.title);
        params.setText(shareInfo.desc);
        params.setImageUrl(shareInfo.img);
        // wapurl is used as both the link and the title link.
        params.setUrl(shareInfo.wapurl);
        params.setTitleUrl(shareInfo.wapurl);
        params.setSiteUrl(shareInfo.siteurl);
        Platform platform = ShareSDK.getPlatform(name);
        // The listener is set on each share, so results always arrive at this dialog's onComplete,
        // onError or onCancel.
        platform.setPlatformActionListener(this);
        platform.share(params);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        sendResult(1);
        if (newsId > 0) {
            // shareType is the value set by the most recent tap in onClick.
            EvderenApi.recordShare(this, activity, shareType, newsId, cid);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        sendResult(-1);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        sendResult(0);
    }

    private void sendResult(int code) {
        Intent intent = new Intent("com.evderen.toutiao.share_receive");
        // setPackage limits delivery to receivers in this app.
        intent.setPackage(activity.getPackageName());
        intent.putExtra("shareResultCode", code);
        activity.sendBroadcast(intent);
    }
}
