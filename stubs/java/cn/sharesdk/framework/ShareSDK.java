// Stand-in for the ShareSDK share/sign-in SDK (not served): the entry point that hands out platforms by name.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 按名字取平台；同名平台在进程内只有一个，授权随之保留
 */
public final class ShareSDK {

    private static final Map<String, Platform> platforms = new HashMap<>();

    private ShareSDK() {
    }

    // 没有要连的服务，初始化与关闭都无事可做
    public static void initSDK(Context context) {
    }

    public static void stopSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        return getPlatform(null, name);
    }

    /**
     * 未知名字返回 null
     */
    public static synchronized Platform getPlatform(Context context, String name) {
        // Only these four names give a platform here, each made once and then kept for the
        // process; ShareSDK itself knows many more platforms.
        Platform platform = platforms.get(name);
        if (platform == null) {
            if (Wechat.NAME.equals(name)) {
                platform = new Wechat(context);
            } else if (WechatMoments.NAME.equals(name)) {
                platform = new WechatMoments(context);
            } else if (QQ.NAME.equals(name)) {
                platform = new QQ(context);
            } else if (SinaWeibo.NAME.equals(name)) {
                platform = new SinaWeibo(context);
            } else {
                return null;
            }
            platforms.put(name, platform);
        }
        return platform;
    }
}
