// Stand-in for RxGalleryFinal (not served): RxGalleryFinalApi's camera calls. openCamera(activity) starts the
// system camera for a new file in DCIM (request 19001); scanTakenPhoto(context, callback) "scans" that file and
// reports it when the camera wrote it.
package cn.finalteam.rxgalleryfinal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public final class RxGalleryFinalApi {

    /** 最近一次拍照的保存路径 */
    private static String photoPath;

    /** 打开相机拍照 */
    public static void openCamera(Activity activity) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        photoPath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, 19001);
    }

    /** 扫描刚拍的照片，完成后回调 */
    public static void scanTakenPhoto(Context context, cn.finalteam.rxgalleryfinal.utils.ScanCallback callback) {
        if (photoPath != null && new File(photoPath).isFile()) {
            callback.onScanCompleted(new String[]{photoPath});
        }
    }
}
