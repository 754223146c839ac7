// Stand-in for RxGalleryFinal (not served): the picker builder (with / image / imageLoader / subscribe). There is no
// picker screen: opening it picks the newest picture in the device's DCIM or Pictures folder, as a user tapping the
// first (newest) picture would, and hands it to the subscriber on the main thread; with no pictures nothing is picked.
package cn.finalteam.rxgalleryfinal;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.c.e;

import java.io.File;
import java.util.Collections;

public class b_2 {

    private final Context context;
    /** 接收选图结果 */
    public cn.finalteam.rxgalleryfinal.f.b_2<Object> c_4;

    private b_2(Context context) {
        this.context = context;
    }

    public static b_2 a(Context context) {
        return new b_2(context);
    }

    /** 选图片 */
    public b_2 a() {
        return this;
    }

    /** 图片加载方式 */
    public b_2 a(e imageLoader) {
        return this;
    }

    /** 打开相册 */
    public void b() {
        File newest = null;
        for (String type : new String[]{Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES}) {
            File[] files = Environment.getExternalStoragePublicDirectory(type).listFiles();
            if (files == null) {
                continue;
            }
            for (File f : files) {
                String name = f.getName().toLowerCase();
                if (f.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))
                        && (newest == null || f.lastModified() > newest.lastModified())) {
                    newest = f;
                }
            }
        }
        if (newest == null || c_4 == null) {
            return;
        }
        final MediaBean bean = cn.finalteam.rxgalleryfinal.h.g.a(context, newest.getAbsolutePath());
        final cn.finalteam.rxgalleryfinal.f.b_2<Object> subscriber = c_4;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                subscriber.a(new cn.finalteam.rxgalleryfinal.f.a.c_2(Collections.singletonList(bean)));
            }
        });
    }
}
