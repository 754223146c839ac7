// Stand-in for RxGalleryFinal (not served): the picker builder (with / image / imageLoader / subscribe). There is no
// picker screen: opening it picks the newest picture in the device's DCIM or Pictures folder, as a user tapping the
// first (newest) picture would, and hands it to the subscriber on the main thread; with no pictures nothing is picked.
package cn.finalteam.rxgalleryfinal;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;

import java.io.File;
import java.util.Collections;

public class RxGalleryFinal {

    private final Context context;
    /** 接收选图结果 */
    public cn.finalteam.rxgalleryfinal.rxbus.RxBusResultSubscriber<Object> resultSubscriber;

    private RxGalleryFinal(Context context) {
        this.context = context;
    }

    public static RxGalleryFinal with(Context context) {
        return new RxGalleryFinal(context);
    }

    /** 选图片 */
    public RxGalleryFinal image() {
        return this;
    }

    /** 图片加载方式 */
    public RxGalleryFinal imageLoader(ImageLoaderType imageLoader) {
        // The loader type is ignored in this stub, while RxGalleryFinal's builder records it for
        // the picker to use.
        return this;
    }

    /** 打开相册 */
    public void openGallery() {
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
        if (newest == null || resultSubscriber == null) {
            return;
        }
        final MediaBean bean = cn.finalteam.rxgalleryfinal.utils.MediaUtils.getMediaBeanWithImage(context, newest.getAbsolutePath());
        final cn.finalteam.rxgalleryfinal.rxbus.RxBusResultSubscriber<Object> subscriber = resultSubscriber;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                subscriber.deliver(new cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent(Collections.singletonList(bean)));
            }
        });
    }
}
