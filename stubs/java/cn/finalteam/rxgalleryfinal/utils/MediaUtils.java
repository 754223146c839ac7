// Stand-in for RxGalleryFinal (not served): MediaUtils, which builds a MediaBean for a picture file.
package cn.finalteam.rxgalleryfinal.utils;

import android.content.Context;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

public final class MediaUtils {

    public static MediaBean getMediaBeanWithImage(Context context, String path) {
        MediaBean bean = new MediaBean();
        bean.originalPath = path;
        return bean;
    }
}
