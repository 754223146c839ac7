// Stand-in for the ShareSDK share/sign-in SDK (not served): a platform's stored authorization.
package cn.sharesdk.framework;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台授权资料：用户 id、昵称、令牌
 */
public class PlatformDb {

    String userId;
    String userName;
    String token;

    public String getUserId() {
        return userId;
    }

    /**
     * 授权资料导出为 JSON 文本
     */
    public String exportData() {
        try {
            // Only three keys; ShareSDK's own exportData writes every stored field.
            return new JSONObject().put("userID", userId).put("nickname", userName).put("token", token).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
