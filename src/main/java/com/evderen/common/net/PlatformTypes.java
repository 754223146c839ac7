/*
 * String keys naming the two supported third-party login platforms.
 */
package com.evderen.common.net;

/**
 * 第三方登录平台
 */
public final class PlatformTypes {

    public static final String TYPE_QQ = "qq";
    public static final String TYPE_WEIXIN = "weixin";

    private PlatformTypes() {
    }
}
