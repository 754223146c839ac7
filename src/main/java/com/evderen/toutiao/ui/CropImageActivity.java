/*
 * Lets the user crop an image file named by the "path" intent extra and returns the saved result
 * to the caller. onCreate decodes the file no larger than the screen, hands the bitmap to
 * CropImageView and an ImageCropHelper, and starts a CropWaitTask behind a wait message.
 * CropImageActivityHandler shows and hides a centred progress bar in response to messages. The
 * buttons rotate the image through the helper, or crop the chosen region into a small square, save
 * it and return its path with RESULT_OK. Cancel, the back key and the title-bar back button leave
 * without a result.
 */
package com.evderen.toutiao.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.evderen.common.util.CommonUtils;
import com.evderen.common.util.CropWaitTask;
import com.evderen.common.util.ImageCropHelper;
import com.evderen.toutiao.R;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.ui.base.BaseActivity;
import com.evderen.toutiao.view.CropImageView;
import com.evderen.toutiao.view.CropRegion;
import com.evderen.toutiao.view.MyUINavigationView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.lang.ref.WeakReference;

/**
 * 裁剪图片
 */
public class CropImageActivity extends BaseActivity implements View.OnClickListener {

    /** 视图控件 */
    private CropImageView cropView;
    private LinearLayout okButton;
    private LinearLayout cancelButton;
    private LinearLayout rotateLeftButton;
    private LinearLayout rotateRightButton;

    /** 待裁剪的图片 */
    private Bitmap bitmap;

    /** 等待进度条 */
    private ProgressBar progressBar;

    /** 图片存储地址 */
    private String imagePath;

    /** 裁剪 */
    private ImageCropHelper cropper;

    /**
     * Screen size in pixels, read in onCreate before decoding, and used as the largest size the
     * image is decoded to.
     */
    public int screenWidth = 0;
    public int screenHeight = 0;
    /**
     * Created with the activity so the helper can post progress messages to it as soon as it
     * exists.
     */
    private CropImageActivityHandler handler = new CropImageActivityHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_gl_modify_avatar);

        final DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        imagePath = getIntent().getStringExtra("path");

        cropView = (CropImageView) this.findViewById(R.id.gl_modify_avatar_image);
        okButton = (LinearLayout) this.findViewById(R.id.ll_ok);
        cancelButton = (LinearLayout) this.findViewById(R.id.ll_cancel);
        rotateLeftButton = (LinearLayout) this.findViewById(R.id.ll_rotate_left);
        rotateRightButton = (LinearLayout) this.findViewById(R.id.ll_rotate_right);

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        rotateLeftButton.setOnClickListener(this);
        rotateRightButton.setOnClickListener(this);

        try {
            // A null result and any thrown exception lead to the same outcome: a "not found" toast
            // and finish().
            this.bitmap = decodeSampledBitmap(imagePath, screenWidth, screenHeight);
            if (bitmap == null) {
                Toast toast = Toast.makeText(CropImageActivity.this, "没有找到图片", Toast.LENGTH_SHORT);
                VdsAgent.showToast(toast);
                finish();
            } else {
                Bitmap currentBitmap = this.bitmap;
                // The view is cleared first and then given the new bitmap, so nothing from an
                // earlier image stays in it.
                cropView.resetImageBitmap(null, true);
                cropView.setImageBitmap(currentBitmap);
                cropView.resetImageBitmap(currentBitmap, true);
                cropper = new ImageCropHelper(CropImageActivity.this, cropView, handler);
                // The helper reads the bitmap from this field, both when rotating and when
                // cropping on OK.
                cropper.bitmap = currentBitmap;
                // 页面未关闭时显示等待提示并在后台处理图片
                if (!((Activity) cropper.context).isFinishing()) {
                    cropper.runWithWait(cropper.context.getResources().getString(R.string.gl_wait),
                            new CropWaitTask(cropper), cropper.handler);
                }
            }
        } catch (Exception e) {
            Toast toast = Toast.makeText(CropImageActivity.this, "没有找到图片", Toast.LENGTH_SHORT);
            VdsAgent.showToast(toast);
            finish();
        }

        // 加载等待进度条
        progressBar = new ProgressBar(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // Added on top of the layout, centred, and kept invisible until the handler receives
        // message 2000.
        this.addContentView(progressBar, layoutParams);
        progressBar.setVisibility(View.INVISIBLE);

        ((MyUINavigationView) this.findViewById(R.id.main_title)).getBtn_left().setOnClickListener(
                new BackClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /** 回收 */
    @Override
    protected void onStop() {
        super.onStop();
        if ( bitmap != null) {
            bitmap = null;
        }
    }

    /**
     * 控件点击触发的事件
     * 
     * @param view
     *            控件View
     */
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
        case R.id.ll_ok: { // 完成
            // Without a crop region, or after a crop has already been done, the whole helper
            // bitmap is saved unchanged.
            Bitmap bitmap = cropper.bitmap;
            // 按裁剪区域截取图片
            if (!cropper.cropped && cropper.cropRegion != null) {
                // Set before cropping, so a second tap on OK saves the helper bitmap rather than
                // cropping again.
                cropper.cropped = true;
                CropRegion region = cropper.cropRegion;
                // Float edges are truncated toward zero. For example, a left edge of 12.7 becomes
                // 12.
                Rect rect = new Rect((int) region.cropRect.left, (int) region.cropRect.top,
                        (int) region.cropRect.right, (int) region.cropRect.bottom);
                // The crop is scaled into a square of a quarter of the screen width. On a
                // 1080-pixel-wide screen the result is 270×270 in RGB_565, which has no alpha
                // channel.
                int size = CommonUtils.getScreenWidth(cropper.context) / 4;
                Bitmap clipped = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
                new Canvas(clipped).drawBitmap(bitmap, rect, new Rect(0, 0, size, size), null);
                bitmap = clipped;
            }
            cropper.cropImageView.cropRegions.clear();
            // The path returned by saveImage goes back to the caller under the same "path" key
            // this activity was started with.
            String newImagePath = cropper.saveImage(bitmap);
            Intent intent = new Intent();
            intent.putExtra("path", newImagePath);
            setResult(Activity.RESULT_OK, intent);
            finish();
            break;
        }
        case R.id.ll_cancel:
            exitActivity();
            break;
        case R.id.ll_rotate_left:
            // A rotation of 270 degrees is one quarter-turn to the left.
            cropper.rotate(270.0F);
            break;
        case R.id.ll_rotate_right:
            cropper.rotate(90.0F);
            break;
        }
    }

    /** 解析图片文件 */
    private static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // 只解码，不加载到内存
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int width = options.outWidth; // 图片宽
            int height = options.outHeight; // 图片高
            double divided = 0;
            // If either side is already smaller than the requested size, nothing is scaled down.
            // For example, an 800×600 image on a 1080×1920 screen gives divided 0 and is decoded
            // at full size.
            if (width < reqWidth || height < reqHeight) {
                divided = 0;
                reqHeight = height;
                reqWidth = width;
            } else {
                // 缩放
                if( width > height ){
                    divided = (double)width / reqWidth;
                    // 计算压缩比率
                    reqHeight = (int)(height/divided);
                }else{
                    divided = (double)height / reqHeight;
                    // 计算压缩比率
                    reqWidth = (int)(width/divided);
                }
            }

            final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            // 计算inSampleSize的大小
            decodeOptions.inSampleSize = (int) divided + 1;
            // 加载到内存
            decodeOptions.inJustDecodeBounds = false;
            decodeOptions.outHeight = reqHeight;
            decodeOptions.outWidth = reqWidth;
            bitmap = BitmapFactory.decodeFile(path, decodeOptions);
        } catch (Exception e) {
        }
        return bitmap;
    }

    @Override
    public final void onNetSuccess(String url, Bundle datas, NetResponseEvent event) {
    }

    @Override
    public final void onNetFailure(String url, Bundle bundle, NetResponseEvent event) {
    }

    /** 退出界面 */
    protected final void exitActivity() {
        finish();
        overridePendingTransition(R.anim.no_anim, R.anim.push_right_out);
    }

    /**
     * 手机物理键回退
     * 
     * @param keyCode
     *            回退键对应代码
     * @return i
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press returns false after leaving. Every other key returns whatever BaseActivity
        // decides.
        boolean i = true;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK: {
            exitActivity();
            i = false;
        }
            break;
        default: {
            i = super.onKeyDown(keyCode, event);
        }
            break;
        }
        return i;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the references to views, the bitmap and the helper once the activity is gone.
        cropView = null;
        bitmap = null;
        cropper = null;
        okButton = null;
        cancelButton = null;
        rotateLeftButton = null;
        rotateRightButton = null;
        imagePath = null;
        progressBar = null;
    }

    /**
     * Holds the activity only weakly, so messages still waiting in the queue do not keep a
     * destroyed activity in memory.
     */
    static final class CropImageActivityHandler extends Handler {
        WeakReference<CropImageActivity> activityRef;

        CropImageActivityHandler(CropImageActivity activity) {
            this.activityRef = new WeakReference<CropImageActivity>(activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            CropImageActivity activity = activityRef.get();
            // Messages that arrive after onDestroy are ignored, because the activity is gone or
            // progressBar has been cleared.
            if ( activity != null && activity.progressBar != null ) {
                switch (msg.what) {
                case 2000: // 开始等待
                    activity.progressBar.setVisibility(View.VISIBLE);
                    break;
                case 2001: // 等待结束
                    // Removes any queued "start waiting" message, so a late one cannot show the
                    // bar again after the wait has ended.
                    activity.handler.removeMessages(2000);
                    activity.progressBar.setVisibility(View.INVISIBLE);
                    break;
                }
            }
        }
    }
}
