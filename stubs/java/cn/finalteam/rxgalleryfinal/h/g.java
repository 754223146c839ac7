// Stand-in for RxGalleryFinal (not served): MediaUtils, which builds a MediaBean for a picture file.
package cn.finalteam.rxgalleryfinal.h;

import android.content.Context;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

public final class g {

    public static MediaBean a(Context context, String path) {
        MediaBean bean = new MediaBean();
        bean.e = path;
        return bean;
    }
}
