/*
 * Wraps two image paths. displayImage goes through the Universal-Image-Loader singleton, which
 * init must configure first with memory and disk caching. load and buildGlideUrl go through Glide
 * with a RequestManager supplied by the caller. getImageUrl normalises server addresses only for
 * the displayImage path; load passes its URL unchanged.
 */
package com.evderen.common.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 图片加载：列表小图用 Universal-Image-Loader（init + displayImage，磁盘缓存在
 * /evderen/toutiao/cache，即“我的”页显示和清除的图片缓存），其余用 Glide（load，以 Bitmap 加载）
 */
public final class ImageLoader2 {

    /** 图片缓存目录（存储卡上） */
    private static final String CACHE_PATH = "/evderen/toutiao/cache";

    private ImageLoader2() {
    }

    /** 第一次调用时配置 ImageLoader，之后不做 */
    public static void init(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        // isInited keeps the singleton from being configured twice, so later calls from other
        // screens do nothing.
        if (!loader.isInited()) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true).build();
            // The application context is used, so the singleton holds no reference to an Activity.
            loader.init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                    .defaultDisplayImageOptions(options)
                    .diskCache(new UnlimitedDiskCache(CacheDirUtils.getCacheDir(context.getApplicationContext(), CACHE_PATH, true)))
                    .build());
        }
    }

    public static void displayImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(getImageUrl(url), imageView);
    }

    public static ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }

    /** 以 Bitmap 加载（目标可以是 ImageView 或 Bitmap 的 Target） */
    public static BitmapTypeRequest<String> load(RequestManager manager, String url) {
        // asBitmap makes Glide decode to a Bitmap, so animated images show one frame and targets
        // receive a Bitmap.
        return manager.load(url).asBitmap();
    }

    /** 带请求头（如 Referer）的图片地址 */
    public static GlideUrl buildGlideUrl(Headers headers, String url) {
        return new GlideUrl(url, headers);
    }

    /** 服务器给的图片地址：null 为空串，“//”开头的补上 http: */
    public static String getImageUrl(String url) {
        if (url == null) {
            return "";
        }
        // An address that starts with two slashes gains the http: scheme. Every other address,
        // including an empty one, is returned as is.
        return url.startsWith("//") ? "http:" + url : url;
    }
}
