/*
 * Plain string fields for the registered user's data; every value, including the counts, is kept
 * as text.
 */
package com.evderen.toutiao.bean;

/**
 * 注册返回的用户信息，由 PreferenceUtils.saveUserInfo 保存
 */
public class UserInfo {
    public String uid;
    public String username;
    public String collectNum;
    public String commentNum;
    public String voiceType;
    public String avatarSize1;
    public String avatarSize2;
}
