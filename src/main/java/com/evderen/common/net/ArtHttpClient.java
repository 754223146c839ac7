/*
 * Turns each request into a cache key, then decides on OkHttp's dispatcher threads whether to
 * answer from the cached body, fail, or send the call, according to the cache mode. Every outcome,
 * cached or fresh, passes through deliver or fail. Both build their event with event(), so each
 * event carries the caller's tag, the url, the options tag and the cache mode. One shared instance
 * holds the OkHttp client, whose cookie jar keeps the server session across restarts.
 */
package com.evderen.common.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.evderen.common.util.CommonUtils;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.result.BaseResult;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 发送 EvderenApi 组好的请求：OkHttp 发出表单，Gson 把返回解析成结果类，
 * 再以 NetResponseEvent 经 EventBus 送回（requestTag 指明发起的页面）。
 * 成功的返回按 RequestOptions.CacheMode 存入缓存目录。
 */
public class ArtHttpClient {

    private static ArtHttpClient instance;

    private final OkHttpClient client;
    /**
     * Cached bodies live under the app cache directory in "net", one file per request key.
     */
    private final File cacheDir;
    private final Gson gson = new Gson();
    /** 带上应用版本，服务器据此判断是否有新版本 */
    private final String userAgent;

    private ArtHttpClient(Context context) {
        cacheDir = new File(context.getCacheDir(), "net");
        cacheDir.mkdirs();
        userAgent = "evderen_toutiao/" + CommonUtils.getVersionName(context);
        client = new OkHttpClient.Builder().cookieJar(new SessionCookieJar(context)).build();
    }

    public static synchronized ArtHttpClient getInstance(Context context) {
        if (instance == null) {
            // Stores the application context, since the instance outlives any single caller.
            instance = new ArtHttpClient(context.getApplicationContext());
        }
        return instance;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // False when the service is missing, when no network is active, or when the active network
        // is not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Returns the Call at once, but it is enqueued only if the cache step lets the request reach
     * the network, so for CACHE_ONLY or a CACHE_FIRST hit it is never sent. options must not be
     * null.
     */
    public Call request(final String tag, final String url, FormBody form, final Class<?> resultClass, final RequestOptions options) {
        Request.Builder builder = new Request.Builder().url(url).header("User-Agent", userAgent);
        StringBuilder key = new StringBuilder(url);
        if (form != null) {
            builder.post(form);
            for (int i = 0; i < form.size(); i++) {
                key.append('&').append(form.name(i)).append('=').append(form.value(i));
            }
        }
        // The file name is the key's hashCode in hex; a negative hash gives eight hex digits with
        // no minus sign.
        final File cacheFile = new File(cacheDir, Integer.toHexString(key.toString().hashCode()));
        final Call call = client.newCall(builder.build());
        final int mode = options.cacheMode;
        // Cache reads and the cache-mode decision run on OkHttp's executor, not on the caller's
        // thread.
        client.dispatcher().executorService().execute(new Runnable() {
            @Override
            public void run() {
                // DEFAULT and NETWORK_ONLY never read the cache; in the other modes cached is null
                // when no file exists or reading fails.
                String cached = mode == CacheMode.DEFAULT || mode == CacheMode.NETWORK_ONLY ? null : read(cacheFile);
                // CACHE_ONLY always stops here after delivering or failing, and CACHE_FIRST stops
                // only on a hit. REFRESH delivers any cached body and then still goes to the
                // network, so listeners can receive two success events for one request.
                if (mode == CacheMode.CACHE_FIRST || mode == CacheMode.CACHE_ONLY || mode == CacheMode.REFRESH) {
                    if (cached != null) {
                        deliver(tag, url, resultClass, options, cached, null);
                    }
                    if (mode == CacheMode.CACHE_ONLY && cached == null) {
                        fail(tag, url, options, null, "没有缓存");
                    }
                    if (mode == CacheMode.CACHE_ONLY || (mode == CacheMode.CACHE_FIRST && cached != null)) {
                        return;
                    }
                }
                // Only NETWORK_FIRST keeps the cached body, and it is delivered only in place of a
                // network failure.
                final String fallback = mode == CacheMode.NETWORK_FIRST ? cached : null;
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (fallback != null) {
                            deliver(tag, url, resultClass, options, fallback, null);
                        } else {
                            fail(tag, url, options, null, e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Reading the whole body closes it, for error responses as well as
                        // successful ones.
                        String body = response.body().string();
                        if (!response.isSuccessful()) {
                            // A non-2xx status takes the failure path, so NETWORK_FIRST still
                            // falls back to the cache; otherwise desc reads, for example, "HTTP
                            // 500".
                            onFailure(call, new IOException("HTTP " + response.code()));
                        } else {
                            // Only DEFAULT responses skip the cache write; every other mode that
                            // reaches the network stores the body.
                            deliver(tag, url, resultClass, options, body, mode == CacheMode.DEFAULT ? null : cacheFile);
                        }
                    }
                });
            }
        });
        return call;
    }

    /** 解析并发出结果；code 为 0 时成功，并在 cacheFile 不为空时写入缓存 */
    private void deliver(String tag, String url, Class<?> resultClass, RequestOptions options, String body, File cacheFile) {
        Object data;
        BaseResult result;
        try {
            data = gson.fromJson(body, resultClass);
            result = data instanceof BaseResult ? (BaseResult) data : gson.fromJson(body, BaseResult.class);
        } catch (RuntimeException e) {
            fail(tag, url, options, null, "数据解析错误");
            return;
        }
        if (result == null || result.getCode() != 0) {
            fail(tag, url, options, result, result == null ? "数据为空" : result.getMsg());
            return;
        }
        // The cache is written only after code 0, so error replies never replace a good cached
        // body; a failed write is ignored and the event is still sent.
        if (cacheFile != null) {
            try {
                Files.write(cacheFile.toPath(), body.getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
            }
        }
        NetResponseEvent event = event(tag, url, options, result, null);
        event.isSuccess = true;
        // Data that is not Serializable cannot go into the Bundle, so in that case receivers get
        // only event.result.
        if (data instanceof Serializable) {
            event.data.putSerializable("data", (Serializable) data);
        }
        EventBus.getDefault().post(event);
    }

    /**
     * Posts an event not marked as success. result is null for network and parse failures, and is
     * the server's result when its code is nonzero.
     */
    private void fail(String tag, String url, RequestOptions options, BaseResult result, String desc) {
        EventBus.getDefault().post(event(tag, url, options, result, desc));
    }

    private static NetResponseEvent event(String tag, String url, RequestOptions options, BaseResult result, String desc) {
        NetResponseEvent event = new NetResponseEvent();
        event.requestTag = tag;
        event.url = url;
        event.tag = options.tag;
        event.cacheMode = options.cacheMode;
        event.result = result;
        event.desc = desc;
        // Every event gets its own fresh Bundle, so receivers can read event.data without a null
        // check.
        event.data = new Bundle();
        return event;
    }

    private static String read(File file) {
        try {
            // Returns null for a missing or unreadable file, which callers treat as no cache.
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            return null;
        }
    }
}
