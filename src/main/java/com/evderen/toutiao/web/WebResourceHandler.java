/*
 * Serves png, gif and jpeg requests from files under the app cache directory, downloading each
 * image on its first request. The file name is the hex form of url.hashCode(). A download is
 * written to a .tmp file and only then renamed to that name, so an interrupted download is not
 * served under it. Any failure returns null so the WebView loads the URL itself.
 */
package com.evderen.toutiao.web;

import android.content.Context;
import android.webkit.WebResourceResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网页图片缓存：图片第一次下载到 cacheDir/web 下，以后从本地读
 */
public class WebResourceHandler implements WebCacheCallback {

    private final File cacheDir;

    public WebResourceHandler(Context context) {
        cacheDir = new File(context.getCacheDir(), "web");
    }

    @Override
    public WebResourceResponse getCachedResponse(String url) {
        // Lowercasing is only for the extension test; the cache key and the download still use the
        // original URL.
        String path = url.toLowerCase();
        // Dropping the query lets "photo.JPG?w=100" match as jpeg.
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String mime = path.endsWith(".png") ? "image/png" : path.endsWith(".gif") ? "image/gif"
                : path.endsWith(".jpg") || path.endsWith(".jpeg") ? "image/jpeg" : null;
        // Other file types and non-http(s) schemes bypass the cache; "http" also covers https.
        if (mime == null || !url.startsWith("http")) {
            return null;
        }
        // Example: a URL whose hashCode is -1 is stored as "ffffffff".
        File file = new File(cacheDir, Integer.toHexString(url.hashCode()));
        try {
            if (!file.exists()) {
                // The directory is created on first use; if that fails, opening the temp file
                // throws and the method returns null.
                cacheDir.mkdirs();
                File temp = new File(cacheDir, file.getName() + ".tmp");
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    // read returns -1 at end of stream, which ends the copy.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    connection.disconnect();
                }
                temp.renameTo(file);
            }
            // The charset is null because images are binary.
            return new WebResourceResponse(mime, null, new FileInputStream(file));
        } catch (Exception e) {
            // 下载失败交给 WebView 自己加载
            return null;
        }
    }
}
