/*
 * Covers the profile screen of a logged-in user. It shows the server's name, a masked phone number
 * and the password label. A new avatar can come from the gallery or from the camera, and either
 * way goes through the crop screen, a right rotation and an upload. Without external storage the
 * gallery choice only toasts, and destroying the crop screen right after creation must not crash.
 * Every test starts logged in, with the profile loaded.
 */
package com.evderen.toutiao.ui;

import static com.evderen.toutiao.ui.MyCommentActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import com.evderen.common.net.EvderenApi;
import com.evderen.common.preference.PreferenceUtils;
import com.evderen.toutiao.R;
import com.evderen.toutiao.TestEnv;
import com.evderen.toutiao.ui.MyCommentActivityTest.LoginProbe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** The profile shows the server's data; a new avatar from the gallery or the camera is cropped, rotated and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class UserMessageActivityTest {

    /**
     * Built in setUp after login, and shared by the helpers below.
     */
    private UserMessageActivity screen;

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // LoginProbe logs in through the app's own request path before the profile screen is
        // built.
        LoginProbe probe = Robolectric.buildActivity(LoginProbe.class).setup().get();
        probe.sendRequest(EvderenApi.loginByPassport(probe, probe, "artfan", "secret1"));
        await(() -> probe.done);
        screen = Robolectric.buildActivity(UserMessageActivity.class).setup().get();
        TextView name = (TextView) screen.findViewById(R.id.tv_name);
        // A non-empty name shows that the profile reply has been applied.
        await(() -> name.getText().length() > 0);
    }

    /**
     * Writes a real PNG of the given size, creating its folder if needed.
     */
    private static void writePicture(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Opens the avatar dialog and chooses the given source button.
     */
    private void pick(int button) {
        screen.findViewById(R.id.relate_user_avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    /** Crops and rotates the picture the profile sent to the crop screen, hands the result back and waits for the upload. */
    private void cropAndUpload() throws Exception {
        ShadowActivity shadow = shadowOf(screen);
        // The crop screen may be started after a delay, so the test waits for it to be queued.
        await(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        CropImageActivity cropScreen = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        cropScreen.findViewById(R.id.ll_rotate_right).performClick();
        cropScreen.findViewById(R.id.ll_ok).performClick();
        // OK must set RESULT_OK before the result is handed back.
        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
        // The stored avatar path is recorded before the result is handed back. A change to it is
        // the only sign that the upload finished.
        String before = PreferenceUtils.getString("avatarSize2", "");
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropScreen).getResultIntent());
        await(() -> !PreferenceUtils.getString("avatarSize2", "").equals(before));
        File uploaded = new File(Uri.parse(PreferenceUtils.getString("avatarSize2", "")).getPath());
        // The new path must point to a file that decodes as a bitmap.
        assertTrue(BitmapFactory.decodeFile(uploaded.getPath()) != null);
    }

    @Test
    public void profileShowsTheServerDataAndTheAvatarChangesFromGalleryAndCamera() throws Exception {
        assertEquals("artfan", ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());
        // The phone number is shown masked, with only the first three and last three digits
        // visible.
        assertEquals("1380****001", ((TextView) screen.findViewById(R.id.tv_user_phone_num)).getText().toString());
        assertEquals("修改密码", ((TextView) screen.findViewById(R.id.tv_user_password)).getText().toString());

        // 相册：选中设备上最新的一张图片
        writePicture(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "art.png"), 600, 400);
        pick(R.id.tv_gallery);
        cropAndUpload();

        // 相机：拍下的照片写到相机给的位置
        shadowOf(RuntimeEnvironment.application).grantPermissions(Manifest.permission.CAMERA);
        pick(R.id.tv_camera);
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 400x700 picture is written to the output URI the capture intent supplied, which stands
        // in for the camera saving a photo there.
        writePicture(new File(output.getPath()), 400, 700);
        // The photo is already at the output location, so an empty result intent is enough.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        cropAndUpload();
    }

    @Test
    public void withoutAnSdCardTheGalleryShowsTheToast() throws Exception {
        // With storage removed, the gallery choice must stop at the toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        pick(R.id.tv_gallery);
        assertEquals("您的sd卡暂时不可用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingTheCropScreenAtOnceDoesNotCrash() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "art.png");
        writePicture(picture, 600, 400);
        // The crop screen is only created, never started or resumed, before it is destroyed.
        ActivityController<CropImageActivity> crop = Robolectric.buildActivity(CropImageActivity.class,
                new Intent().putExtra("path", picture.getPath())).create();
        crop.destroy();
        // The pause gives any work the screen began time to finish. Idling then runs whatever it
        // posted to the main thread. The test passes if none of this throws.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
