// Stand-in for the Qiniu PLDroid player's PLNetworkManager (DNS cache service), which is not served.
package com.pili.pldroid.player;

import android.content.Context;

import java.net.UnknownHostException;

/** DNS 预解析服务：这里不缓存任何东西 */
public class PLNetworkManager {
    private static final PLNetworkManager INSTANCE = new PLNetworkManager();

    public static PLNetworkManager getInstance() {
        return INSTANCE;
    }

    public void startDnsCacheService(Context context, String[] hosts) throws UnknownHostException {
    }
}
