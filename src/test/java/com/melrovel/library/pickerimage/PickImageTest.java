/*
 * Robolectric tests for the avatar pick flow and the picture preview screen. The first test signs
 * in, opens the edit-info page and drives PickImageActivity through the album request twice. A
 * cancelled pick finishes with no result. An 800x600 PNG returned as a content URI comes back
 * cropped to 360x360 under file_path. The second test opens the preview with three URLs, checks
 * the page counter as the pages turn, waits for the third image to load, and taps it to close the
 * screen.
 */
package com.melrovel.library.pickerimage;

import static com.renvenia.lzcu.TestSupport.click;
import static com.renvenia.lzcu.TestSupport.open;
import static com.renvenia.lzcu.TestSupport.signIn;
import static com.renvenia.lzcu.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.melrovel.library.pickerimage.activity.PickImageActivity;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.ui.activity.common.PicturePreviewActivity;
import com.renvenia.lzcu.ui.activity.home.MainActivity;
import com.renvenia.lzcu.ui.activity.user_center.EditInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * 图片选择（相册 -> 裁剪 -> file_path 回到调用页）与图片预览翻页
 */
@RunWith(RobolectricTestRunner.class)
public class PickImageTest {

    /**
     * Runs every task queued on the main looper, so posted UI work is done before the next
     * assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first view whose text equals the given string, or null
     * if none matches.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** 编辑资料页点头像，选“从相册选择”，返回选择页及其请求 */
    private static ShadowActivity.IntentForResult pickFromAlbum(EditInfoActivity edit) {
        // Tapping the avatar must show a sheet with the camera option, which confirms it is the
        // photo-source sheet before the album option is chosen.
        click(edit, R.id.avatar_edit_info);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(withText(sheet.getWindow().getDecorView(), "拍照") != null);
        withText(sheet.getWindow().getDecorView(), "从相册选择").performClick();
        idle();
        // The request started for a result is only recorded, not run; the caller builds
        // PickImageActivity from its intent.
        ShadowActivity.IntentForResult request = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(PickImageActivity.class.getName(), request.intent.getComponent().getClassName());
        return request;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void albumPhotoComesBackCroppedAsFilePath() throws Exception {
        MainActivity main = signIn();
        ((ViewGroup) main.findViewById(R.id.nav_bar_main)).getChildAt(4).performClick();
        idle();
        click(main, R.id.avatar_user_page);
        EditInfoActivity edit = open(EditInfoActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // 选择页打开系统相册；用户在相册里取消：不带结果关闭
        PickImageActivity cancelled = Robolectric.buildActivity(PickImageActivity.class, pickFromAlbum(edit).intent).setup().get();
        // setup() takes the pick screen through create, start and resume. The album request it
        // launches is read back and must be a GET_CONTENT for any image type.
        Intent album = shadowOf(cancelled).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        assertEquals("image/*", album.getType());
        // Delivering RESULT_CANCELED with null data must finish the screen without setting a
        // result intent.
        shadowOf(cancelled).receiveResult(album, Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing());
        assertNull(shadowOf(cancelled).getResultIntent());

        // 相册返回一张 800x600 的图片（content uri）：复制、按头像要求裁成 360x360，以 file_path 返回
        ShadowActivity.IntentForResult request = pickFromAlbum(edit);
        PickImageActivity pick = Robolectric.buildActivity(PickImageActivity.class, request.intent).setup().get();
        album = shadowOf(pick).getNextStartedActivityForResult().intent;
        Uri photo = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An all-black 800x600 PNG is encoded in memory and registered under the content URI, so
        // opening that URI through the resolver returns these bytes.
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(pick.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(pick).receiveResult(album, Activity.RESULT_OK, new Intent().setData(photo));
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        Intent result = shadowOf(pick).getResultIntent();
        // from_local must read false, whether it is absent or set to false. The file at file_path
        // is then decoded to check the crop size.
        assertFalse(result.getBooleanExtra("from_local", false));
        Bitmap cropped = BitmapFactory.decodeFile(result.getStringExtra("file_path"));
        // The 800x600 input comes back as a 360x360 square.
        assertEquals(360, cropped.getWidth());
        assertEquals(360, cropped.getHeight());
    }

    @Test
    public void previewPagesThroughImagesAndClosesOnTap() {
        // 与论坛图片点击时相同的参数
        ArrayList<String> urls = new ArrayList<>(List.of("/forum/p4_1.png", "/forum/p4_2.png", "/forum/p3_1.png"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicturePreviewActivity.class)
                .putExtra("keyUrl", urls).putExtra("keyPos", 0).putExtra("showTop", false).putExtra("type", 2);
        PicturePreviewActivity preview = Robolectric.buildActivity(PicturePreviewActivity.class, intent).setup().get();
        TextView indicator = preview.findViewById(R.id.tv_preview_indicator);
        assertEquals("1/3", indicator.getText().toString());
        // 翻到第三页：页码跟着变，该页加载出图片
        ((ViewPager) preview.findViewById(R.id.vp_pics_preview)).setCurrentItem(2);
        idle();
        assertEquals("3/3", indicator.getText().toString());
        // The page fragment is found by its keyUrl argument rather than by position, because the
        // pager can hold several page fragments at once.
        View page = preview.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getArguments() != null && "/forum/p3_1.png".equals(f.getArguments().getString("keyUrl"))).map(Fragment::getView).findFirst().get();
        ImageView photo = page.findViewById(R.id.pv_pic);
        // The image loads asynchronously, so the test polls until the drawable is set and the
        // progress bar is gone.
        waitUntil(() -> photo.getDrawable() != null && page.findViewById(R.id.pbar_preview).getVisibility() == View.GONE);
        // 单击图片关闭预览
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the image centre form a single tap. Advancing the clock
        // one second lets any delayed tap handling run before the test checks that the screen is
        // finishing.
        float x = photo.getWidth() / 2f, y = photo.getHeight() / 2f;
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(preview.isFinishing());
    }
}
