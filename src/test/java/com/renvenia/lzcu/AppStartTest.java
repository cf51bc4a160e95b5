/*
 * Starts the app as a launcher would and checks that, with no stored token, MainActivity finishes
 * itself and the next page started is the ID login page. It then draws the login page's decor view
 * into a bitmap and saves it as a PNG, at the path in the screen.png system property when that is
 * set.
 */
package com.renvenia.lzcu;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.renvenia.lzcu.ui.activity.home.MainActivity;
import com.renvenia.lzcu.ui.activity.login.IdLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 启动：像 Android 一样在 App 下启动 MainActivity；无 token 时转到登录页，并把屏幕写成 PNG（target/screen.png）
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void startWithoutTokenLandsOnLogin() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Finishing right after setup shows that MainActivity handed off instead of showing the
        // home page.
        assertTrue(main.isFinishing());
        // open() also asserts that the started intent targets IdLoginActivity.
        IdLoginActivity login = TestSupport.open(IdLoginActivity.class);

        View root = login.getWindow().getDecorView();
        // setup() has already laid out the decor view, so its size is the emulated screen size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("screen.png", "target/screen.png"));
        // Creates the output directory when it is missing; the result of mkdirs is not checked.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A non-empty file shows that compress wrote image data.
        assertTrue(png.length() > 0);
    }
}
