// Stand-in for the ShareSDK share/sign-in SDK (not served): the listener a platform reports to.
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * 平台操作（分享、取用户资料）的结果回调，在主线程调用
 */
public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
