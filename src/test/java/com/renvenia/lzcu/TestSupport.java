/*
 * Shared helpers for the app's Robolectric tests. Network calls finish on OkHttp background
 * threads and post their results to the main looper, so waitUntil keeps draining the main looper
 * and polling a condition, and waitForNetwork watches the OkHttp dispatcher directly. open takes
 * the intent the app last started and builds that activity, so tests enter pages in the order the
 * app launches them. signIn chains loginPage, typing, clicks and awaitOpen to reach the home page
 * with a token stored.
 */
package com.renvenia.lzcu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.renvenia.lzcu.io.http.OkHttpIO;
import com.renvenia.lzcu.ui.activity.home.MainActivity;
import com.renvenia.lzcu.ui.activity.login.IdLoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * 测试公用：主线程空转等待网络回调、按启动顺序打开页面、点击与输入
 */
public final class TestSupport {

    /** 种子数据中的学生账号（stubs/edu-data.json） */
    public static final String ID_CARD = "620102200001011234";
    /**
     * The password shared by the seed students; signIn(idCard) pairs it with whichever ID is
     * given.
     */
    public static final String PASSWORD = "123456";

    /** 1x1 的 PNG（Base64），相册选图时写成文件 */
    public static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";

    /**
     * Static helpers only; no instances.
     */
    private TestSupport() {
    }

    /** 网络请求在后台线程，结果 post 到主线程：空转主线程直到条件成立 */
    public static void waitUntil(BooleanSupplier condition) {
        // The 20-second deadline is measured in wall-clock time because the network threads run in
        // real time, not on the paused looper clock.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Runs every main-looper task due now, which delivers callbacks posted by network
            // threads, before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // A short sleep gives background threads time to finish before the next poll.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** 等到没有进行中的网络请求，且它们的回调（及其引出的请求）都在主线程执行完 */
    public static void waitForNetwork() {
        try {
            // Reads the private okHttpClient field of the OkHttpIO singleton through reflection;
            // if that field is renamed, this throws an AssertionError.
            java.lang.reflect.Field field = OkHttpIO.class.getDeclaredField("okHttpClient");
            field.setAccessible(true);
            okhttp3.Dispatcher dispatcher = ((okhttp3.OkHttpClient) field.get(OkHttpIO.getInstance())).dispatcher();
            // Waiting twice covers callbacks drained during the first wait that start new
            // requests; the second pass waits for those as well.
            for (int i = 0; i < 2; i++) {
                waitUntil(() -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** 下一个被启动的页面，按其 Intent 创建并显示 */
    public static <T extends Activity> T open(Class<T> cls) {
        // getNextStartedActivity removes the intent from the queue, so each started page can be
        // opened only once; null means the app started nothing.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup() drives the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** 等待某页面被启动后打开它 */
    public static <T extends Activity> T awaitOpen(Class<T> cls) {
        // Peeking leaves the intent in the queue, so open() can still take it.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return open(cls);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
        // Idling after the click runs any work the click handler posted before the caller checks
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** 从启动页（无 token）进入登录页；先取消上一个测试未完成的请求（否则无 token 时得到 401 被登出，并取消本测试的请求） */
    public static IdLoginActivity loginPage() {
        OkHttpIO.getInstance().cancelAll();
        // With no token, this MainActivity starts the login page; the instance itself is not kept.
        Robolectric.buildActivity(MainActivity.class).setup();
        return open(IdLoginActivity.class);
    }

    /** 从启动页开始：无 token 的 MainActivity 转到登录页，用身份证号和密码登录，回到首页 */
    public static MainActivity signIn() {
        return signIn(ID_CARD);
    }

    /** 同 signIn()，用另一个种子学生的身份证号登录（如 李晓雨 62010220000202562X） */
    public static MainActivity signIn(String idCard) {
        return signIn(idCard, PASSWORD);
    }

    public static MainActivity signIn(String idCard, String password) {
        IdLoginActivity login = loginPage();
        type(login, R.id.et_id_card_login, idCard);
        type(login, R.id.et_password_login, password);
        // The check box is ticked before the login button is pressed; success is detected only
        // when the app starts MainActivity.
        click(login, R.id.check_box_login);
        click(login, R.id.tv_login_login);
        return awaitOpen(MainActivity.class);
    }
}
