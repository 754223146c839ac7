/*
 * Writes a login result into preferences in one pass. Top-level fields go first, and the nested
 * userInfo, when present, overwrites the same keys, so its values win. loginStatus is set to 1
 * only after every other key is written.
 */
package com.evderen.toutiao.ui.session;

import com.evderen.common.preference.PreferenceUtils;
import com.evderen.toutiao.bean.LoginResult;

/**
 * 保存登录结果：loginStatus 记为 1，其余各页读取的用户信息（uid、用户名、手机、头像等）一并写入
 */
public final class LoginSession {

    private LoginSession() {
    }

    public static void save(LoginResult result) {
        PreferenceUtils.putString("uid", String.valueOf(result.uid));
        PreferenceUtils.putString("username", result.username);
        PreferenceUtils.putString("mobile", result.mobile);
        PreferenceUtils.putInt("isMobile", result.isMobile);
        // Example: result.uid 5 with userInfo.uid 7 stores "7" under "uid". Without userInfo,
        // email, counts, voice type and avatar keys keep whatever values they had before.
        LoginResult.UserInfoBean info = result.userInfo;
        if (info != null) {
            PreferenceUtils.putString("uid", String.valueOf(info.uid));
            PreferenceUtils.putString("username", info.username);
            PreferenceUtils.putString("mobile", info.mobile);
            PreferenceUtils.putInt("isMobile", info.isMobile);
            PreferenceUtils.putString("email", info.email);
            PreferenceUtils.putInt("hasPasswd", info.hasPasswd);
            PreferenceUtils.putString("voiceType", String.valueOf(info.voicetype));
            PreferenceUtils.putString("collectNum", String.valueOf(info.collectnum));
            PreferenceUtils.putString("commentNum", String.valueOf(info.commentnum));
            // Avatar keys are written only when an avatar object exists.
            if (info.avatar != null) {
                PreferenceUtils.putString("avatarSize1", info.avatar.size1);
                PreferenceUtils.putString("avatarSize2", info.avatar.size2);
            }
        }
        PreferenceUtils.putInt("loginStatus", 1);
    }
}
