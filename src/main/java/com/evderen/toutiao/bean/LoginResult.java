/*
 * Login response holding account flags, phone fields and a nested UserInfoBean. UserInfoBean in
 * turn holds an AvatarBean with two avatar URL strings. Unlike the other results here, neither
 * this class nor its nested types implement Serializable.
 */
package com.evderen.toutiao.bean;

import com.evderen.toutiao.result.BaseResult;

public class LoginResult extends BaseResult {

    /**
     * isMobile also exists in UserInfoBean. The two are separate fields, and nothing in this class
     * keeps them in step.
     */
    public int isMobile;
    public int isfirst;
    public int loginType;    //绑定手机的回复：1 绑定成功，2 该手机号已属于其他账号（第三方登录类型另见 LoginActivity：1 QQ，2 微信）
    public String mobile;
    public int qqconnect;
    public String tel;
    public UserInfoBean userInfo;
    public String username;
    public int uid;
    public int wechat;

    public static class UserInfoBean {
        /**
         * Int flag with no documented values.
         */
        public int allowEditUsername;
        public AvatarBean avatar;
        public int collectnum;
        public int commentnum;
        public String email;
        public int hasPasswd;   //0表示未设置密码，1表示设置密码
        public int isMobile;    //0，手机未绑定；1，手机已绑定
        public String mobile;
        public int uid;
        public String username;
        public int voicetype;

        public static class AvatarBean {

            public String size1;
            public String size2;
        }
    }
}
