/*
 * Two callbacks through which a screen's delegate receives a request's successful or failed
 * result.
 */
package com.evderen.common.net;

import android.os.Bundle;

import com.evderen.toutiao.event.NetResponseEvent;

/**
 * 页面把请求结果转交给它的代理处理
 */
public interface NetDelegate {
    void onNetResponse(String url, Bundle data, NetResponseEvent event);

    void onNetError(String url, Bundle data, NetResponseEvent event);
}
