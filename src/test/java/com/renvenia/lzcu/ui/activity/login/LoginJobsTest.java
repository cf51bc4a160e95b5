/*
 * Robolectric tests of sign-in and account flows against the backend: ID-card and password login,
 * SMS-code login, local validation toasts, password recovery, logout and forced re-login on a 401
 * reply. Login state lives in SharedPreUtils, where an empty token means signed out, while the
 * account password lives on the server. Tests that change the password restore it through
 * resetPassword so the other tests can still use PASSWORD. SMS codes are never read from a device:
 * smsCode and resetPassword pull them out of the server's reply text with CODE.
 */
package com.renvenia.lzcu.ui.activity.login;

import static com.renvenia.lzcu.TestSupport.ID_CARD;
import static com.renvenia.lzcu.TestSupport.PASSWORD;
import static com.renvenia.lzcu.TestSupport.awaitOpen;
import static com.renvenia.lzcu.TestSupport.click;
import static com.renvenia.lzcu.TestSupport.lastToast;
import static com.renvenia.lzcu.TestSupport.loginPage;
import static com.renvenia.lzcu.TestSupport.open;
import static com.renvenia.lzcu.TestSupport.signIn;
import static com.renvenia.lzcu.TestSupport.type;
import static com.renvenia.lzcu.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.StringData;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.activity.home.MainActivity;
import com.renvenia.lzcu.ui.fragment.HomePageFragment;
import com.renvenia.lzcu.ui.fragment.UserPageFragment;
import com.renvenia.lzcu.utils.SharedPreUtils;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.ui.widget.dialog.Material2Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 登录/账号：身份证密码登录、验证码登录、密码错误、本页校验、找回密码、退出登录与 401 强制重新登录
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * The recovery test signs in with ID_CARD and the password set through this phone, so this
     * number belongs to that same account.
     */
    private static final String PHONE = "13800000001";
    // 服务器在发码回复里给出测试验证码
    private static final Pattern CODE = Pattern.compile("验证码：(\\d{6})");

    @Test
    public void signInWithIdCardAndPassword() {
        MainActivity main = signIn();
        // A non-empty stored token shows that the login response was saved.
        assertFalse(token().isEmpty());
        assertEquals("张小明", SharedPreUtils.getInstance().getUserInfo().getReal_name());
        assertTrue(homeShown(main));
    }

    @Test
    public void signInWithPhoneAndSmsCode() {
        IdLoginActivity login = loginPage();
        // Switches to code-login mode before the phone and code fields are filled.
        click(login, R.id.code_login);
        type(login, R.id.et_phone_code_login, PHONE);
        // The agreement must be ticked before a code can be requested. Otherwise the request is
        // refused, as the validation test checks.
        click(login, R.id.check_box_login);
        type(login, R.id.et_code_login, smsCode(login, R.id.tv_get_sms_code));
        click(login, R.id.tv_login_login);
        // awaitOpen waits for the main page that the successful login opens.
        MainActivity main = awaitOpen(MainActivity.class);
        assertEquals(PHONE, SharedPreUtils.getInstance().getUserInfo().getPhone());
        assertTrue(homeShown(main));
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() {
        IdLoginActivity login = loginPage();
        type(login, R.id.et_id_card_login, ID_CARD);
        type(login, R.id.et_password_login, "wrong-pass");
        click(login, R.id.check_box_login);
        click(login, R.id.tv_login_login);
        // The server's error arrives asynchronously, so the test waits for the toast text.
        waitUntil(() -> "身份证号或密码错误".equals(lastToast()));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // An empty string, not null, is what token returns when nothing is stored.
        assertEquals("", token());
    }

    @Test
    public void emptyFieldsAndUntickedAgreementAreRefused() {
        IdLoginActivity login = loginPage();
        // Each click reports the first missing item, in the order ID card, then password, then
        // agreement. The toasts are checked right away, so this validation happens without a
        // network call.
        click(login, R.id.tv_login_login);
        assertEquals("请输入身份证号", lastToast());
        type(login, R.id.et_id_card_login, ID_CARD);
        click(login, R.id.tv_login_login);
        assertEquals("请输入密码", lastToast());
        type(login, R.id.et_password_login, PASSWORD);
        click(login, R.id.tv_login_login);
        assertEquals("请先同意服务与隐私协议", lastToast());
        // 验证码登录
        click(login, R.id.code_login);
        type(login, R.id.et_phone_code_login, PHONE);
        // Even requesting a code is refused while the agreement is unticked.
        click(login, R.id.tv_get_sms_code);
        assertEquals("请先同意服务与隐私协议", lastToast());
        // 协议勾选框：未勾选与勾选是两块颜色不同、看得见的色块
        int unticked = colour(login, R.id.check_box_login);
        click(login, R.id.check_box_login);
        assertNotEquals(unticked, colour(login, R.id.check_box_login));
        // A 7-digit number fails the phone-format check before the code check.
        type(login, R.id.et_phone_code_login, "1380000");
        click(login, R.id.tv_login_login);
        assertEquals("请输入正确格式的手机号", lastToast());
        type(login, R.id.et_phone_code_login, PHONE);
        click(login, R.id.tv_login_login);
        assertEquals("请输入验证码", lastToast());
        // None of the refused attempts started an activity or stored a token.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("", token());
    }

    @Test
    public void recoverPasswordBySmsThenSignInWithIt() {
        IdLoginActivity login = loginPage();
        click(login, R.id.forget_pass_login);
        FindPasswordActivity find = open(FindPasswordActivity.class);
        type(find, R.id.et_phone_find_password, PHONE);
        type(find, R.id.et_code_find_password, smsCode(find, R.id.get_sms_code_find_password));
        type(find, R.id.et_newPass, "new-654321");
        // try/finally restores the password even when an assertion in between fails.
        try {
            click(find, R.id.tv_submit_find_password);
            // A successful submit finishes the recovery page, which returns to the login page that
            // is still open.
            waitUntil(find::isFinishing);
            assertEquals("修改成功", lastToast());
            type(login, R.id.et_id_card_login, ID_CARD);
            type(login, R.id.et_password_login, "new-654321");
            click(login, R.id.check_box_login);
            click(login, R.id.tv_login_login);
            assertTrue(homeShown(awaitOpen(MainActivity.class)));
        } finally {
            resetPassword(PASSWORD); // 其他测试仍用原密码
        }
    }

    @Test
    public void logoutFromMineTab() {
        MainActivity main = signIn();
        UserPageFragment mine = mineTab(main);
        click(main, R.id.linear_exit_login);
        // The confirm dialog is found by its tag in the fragment's child manager, not in the
        // activity's manager.
        Dialog dialog = ((Material2Dialog) mine.getChildFragmentManager().findFragmentByTag("exit_login")).getDialog();
        assertEquals("确定退出登录？", ((TextView) dialog.findViewById(R.id.tv_md2_content)).getText().toString());
        dialog.findViewById(R.id.btn_md2_dialog_sure).performClick();
        // Runs the logout work posted to the main thread before the login page is checked.
        shadowOf(Looper.getMainLooper()).idle();
        IdLoginActivity login = open(IdLoginActivity.class);
        // The keyType extra tells the login page why it was opened: a normal logout here, and a
        // token_invalid reason in the 401 test.
        assertEquals("normal_logout", login.getIntent().getStringExtra("keyType"));
        assertEquals("", token());
    }

    @Test
    public void staleTokenForcesReLogin() {
        MainActivity main = signIn();
        resetPassword(PASSWORD); // 重置密码后服务器作废旧 token
        mineTab(main); // 我的页请求个人信息，服务器答 401
        // awaitOpen waits because the 401 reply arrives asynchronously after the tab loads.
        IdLoginActivity login = awaitOpen(IdLoginActivity.class);
        assertEquals("token_invalid", login.getIntent().getStringExtra("keyType"));
        assertEquals("请重新登录", lastToast());
        assertEquals("", token());
    }

    private static String token() {
        return SharedPreUtils.getInstance().getUserToken();
    }

    private static boolean homeShown(MainActivity main) {
        // True only if some HomePageFragment is currently visible, so the home tab is the one
        // shown.
        return main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof HomePageFragment && f.isVisible());
    }

    /** 图片（纯色形状）的颜色；须看得见：不透明、有大小 */
    private static int colour(Activity page, int id) {
        // Assumes the checkbox is an ImageView holding a GradientDrawable. An intrinsic width
        // above 1 proves the shape has a size.
        GradientDrawable shape = (GradientDrawable) ((ImageView) page.findViewById(id)).getDrawable();
        assertTrue(shape.getIntrinsicWidth() > 1);
        // getColor returns a ColorStateList, and its default colour is used. Alpha 255 means fully
        // opaque.
        int colour = shape.getColor().getDefaultColor();
        assertEquals(255, Color.alpha(colour));
        return colour;
    }

    /** 点底部第 5 个标签“我的” */
    private static UserPageFragment mineTab(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.nav_bar_main)).getChildAt(4).performClick();
        // Idling commits the fragment transaction started by the tab click.
        shadowOf(Looper.getMainLooper()).idle();
        // get throws NoSuchElementException when no visible UserPageFragment exists.
        return (UserPageFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UserPageFragment && f.isVisible()).findFirst().get();
    }

    /** 点“获取验证码”，从服务器回复的提示文字里取出验证码 */
    private static String smsCode(Activity page, int id) {
        click(page, id);
        // A one-element array lets the lambda keep the matcher that matched, so its group can be
        // read afterwards.
        Matcher[] m = new Matcher[1];
        // A fresh matcher is built from the latest toast on every poll. The wait ends only when a
        // six-digit code is found.
        waitUntil(() -> lastToast() != null && (m[0] = CODE.matcher(lastToast())).find());
        // Group 1 is the six digits captured by CODE.
        return m[0].group(1);
    }

    /** 直接经 UserApiIo 找回 PHONE 的密码（服务器随之作废该用户的全部 token） */
    private static void resetPassword(String password) {
        String[] reply = new String[2];
        // reply slot 0 receives either the reply data or the error message text.
        UserApiIo.getInstance().getSmsCode(PHONE, "3", into(reply, 0));
        waitUntil(() -> reply[0] != null);
        Matcher m = CODE.matcher(reply[0]);
        // On failure, the assertion message shows the whole reply.
        assertTrue(reply[0], m.find());
        UserApiIo.getInstance().findPass(PHONE, m.group(1), password, into(reply, 1));
        waitUntil(() -> reply[1] != null);
        // The recovery call reports success through the same text as the UI recovery flow.
        assertEquals("修改成功", reply[1]);
    }

    /**
     * On success the callback writes the reply data into out[i], and on error the second tuple
     * element, the message. If the value written is null, the slot stays null and the caller's
     * wait does not end on it.
     */
    private static APIRequestCallback<StringData, Tuple2<Integer, String>> into(String[] out, int i) {
        return new APIRequestCallback<StringData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(StringData res) {
                out[i] = res.getData();
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                out[i] = error._2;
            }

            @Override
            public void onComplete() {
            }
        };
    }
}
