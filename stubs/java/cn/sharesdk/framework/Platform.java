// Stand-in for the ShareSDK share/sign-in SDK (not served): a share/sign-in platform. There is no real
// service behind it: a share completes at once, and a sign-in authorizes a user made from the platform name.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

/**
 * 分享/登录平台：结果在主线程报给监听器，没有监听器就什么也不报
 */
public abstract class Platform {

    // 动作码
    public static final int ACTION_USER_INFOR = 1;
    public static final int ACTION_SHARE = 2;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    // 替身本身充当客户端
    public boolean isClientValid() {
        // Always true in this stub, whereas ShareSDK's isClientValid reports whether the
        // platform's client app is installed on the device.
        return true;
    }

    // 已授权
    public boolean isValid() {
        return db.token != null;
    }

    // 清除授权
    public void removeAccount() {
        db.userId = null;
        db.userName = null;
        db.token = null;
    }

    // 单点登录开关：没有客户端可跳，无作用
    public void SSOSetting(boolean disabled) {
    }

    /**
     * 取当前授权用户的资料（未授权则先授权），报 ACTION_USER_INFOR
     */
    public void showUser(String account) {
        if (!isValid()) {
            db.userId = getName().toLowerCase() + "_user";
            db.userName = getName() + "用户";
            db.token = UUID.randomUUID().toString();
        }
        HashMap<String, Object> res = new HashMap<>();
        res.put("openid", db.userId);
        res.put("nickname", db.userName);
        complete(ACTION_USER_INFOR, res);
    }

    /**
     * 分享，报 ACTION_SHARE
     */
    public void share(ShareParams params) {
        complete(ACTION_SHARE, new HashMap<String, Object>());
    }

    private void complete(final int action, final HashMap<String, Object> res) {
        final PlatformActionListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onComplete(this, action, res));
        }
    }

    /**
     * 分享内容
     */
    public static class ShareParams {
        String title;
        String text;
        String imageUrl;
        String url;
        String titleUrl;
        String siteUrl;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }
    }
}
