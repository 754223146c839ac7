/*
 * Immutable request options: RequestOptionsBuilder's public fields default to CacheMode.DEFAULT
 * and a null tag, and build copies them into final fields.
 */
package com.evderen.common.net;

/**
 * 单个请求的选项：缓存策略与随结果带回的 tag
 */
public class RequestOptions {

    /**
     * Lets callers write RequestOptions.CacheMode.REFRESH for the same constants.
     */
    public interface CacheMode extends com.evderen.common.net.CacheMode {
    }

    public final int cacheMode;
    public final Object tag;

    private RequestOptions(RequestOptionsBuilder builder) {
        cacheMode = builder.cacheMode;
        tag = builder.tag;
    }

    public static class RequestOptionsBuilder {
        public int cacheMode = CacheMode.DEFAULT;
        public Object tag;

        public RequestOptions build() {
            return new RequestOptions(this);
        }
    }
}
