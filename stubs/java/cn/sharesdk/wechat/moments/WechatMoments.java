// Stand-in for the ShareSDK share/sign-in SDK (not served): the WeChat moments platform.
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    public WechatMoments(Context context) {
    }

    @Override
    public String getName() {
        return NAME;
    }
}
