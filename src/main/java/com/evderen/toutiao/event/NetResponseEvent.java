/*
 * Carries one request outcome to BaseFragment.onNetResponseEvent. That method compares requestTag
 * with the page's own tag, then uses isSuccess to choose between onNetSuccess and onNetFailure.
 */
package com.evderen.toutiao.event;

import android.os.Bundle;

import com.evderen.toutiao.result.BaseResult;

/**
 * ArtHttpClient 通过 EventBus 发出的请求结果，requestTag 为发起请求的页面的标记（EvderenApi.requestTag）
 */
public class NetResponseEvent {

    public String requestTag;
    public String url;
    /** RequestOptions 中的 tag */
    public Object tag;
    public int cacheMode;
    public boolean isSuccess;
    /** 服务器的返回，网络出错时为 null */
    public BaseResult result;
    /** 网络出错时的说明 */
    public String desc;
    /** "data" 为解析后的结果 */
    public Bundle data;
}
