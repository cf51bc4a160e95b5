/*
 * Robolectric tests drive the "mine" tab of MainActivity and the pages it opens: profile editing,
 * account security, phone and password changes, system settings, the terms and agreement pages,
 * messages, favourites, purchase records, order payment and the wx callback activities. The static
 * helpers at the top find views by their text, wait for asynchronous results through waitUntil,
 * read started Intents from the shadow application, and call UserApiIo directly. Login state
 * persists between steps through LogoutHelp and SharedPreUtils, so signInAs logs out before
 * signing in again. The tests that change the phone or password of the ID_2 account undo the
 * change in finally blocks through direct API calls, so later tests find the original phone number
 * and PASSWORD.
 */
package com.renvenia.lzcu.ui.activity.user_center;

import static com.renvenia.lzcu.TestSupport.PASSWORD;
import static com.renvenia.lzcu.TestSupport.PNG;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.pickerimage.activity.PickImageActivity;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.common.LogoutHelp;
import com.renvenia.lzcu.entity.io.StringData;
import com.renvenia.lzcu.entity.event.PayWXEventBus;
import com.renvenia.lzcu.entity.event.WXLoginEvent;
import com.renvenia.lzcu.entity.user.UserLoginData;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.activity.WebActivity;
import com.renvenia.lzcu.ui.activity.forum.PostDetailActivity;
import com.renvenia.lzcu.ui.activity.home.MainActivity;
import com.renvenia.lzcu.ui.activity.login.FindPasswordActivity;
import com.renvenia.lzcu.ui.activity.login.IdLoginActivity;
import com.renvenia.lzcu.ui.activity.study.MyAchievementActivity;
import com.renvenia.lzcu.ui.activity.study.MyCourseListActivity;
import com.renvenia.lzcu.ui.activity.study.MyProjectActivity;
import com.renvenia.lzcu.ui.activity.study.MyTimetableActivity;
import com.renvenia.lzcu.ui.activity.study.ProjectDetailActivity;
import com.renvenia.lzcu.ui.activity.user_center.email.EmailInboxActivity;
import com.renvenia.lzcu.utils.PayManager;
import com.renvenia.lzcu.utils.SharedPreUtils;
import com.renvenia.lzcu.wxapi.WXEntryActivity;
import com.renvenia.lzcu.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 我的页及协议与条款页：改动资料、手机、密码、设置的测试用第二个学生李晓雨
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class UserCenterJobsTest {

    /**
     * ID_2 and PHONE_2 identify the second account used by the tests that change data; the restore
     * steps assume PHONE_2 is the phone bound to ID_2.
     */
    static final String ID_2 = "62010220000202562X";
    static final String PHONE_2 = "13800000002";
    /**
     * Captures exactly six digits after the label, so a reply containing "验证码：123456" gives group
     * 1 = "123456"; text without that shape gives no match.
     */
    private static final Pattern CODE = Pattern.compile("验证码：(\\d{6})");

    // ---------- 小工具 ----------

    /** 用另一账号走 TestSupport.signIn 的同一路径 */
    static MainActivity signInAs(String idCard, String password) {
        // Logging out first means signIn starts from a logged-out state even when an earlier step
        // left another account signed in.
        LogoutHelp.doLogout(false, 1); // 先退出当前账号（若有）
        return signIn(idCard, password);
    }

    /** 点底部第 5 个标签“我的”，等个人资料出来 */
    static MainActivity mine(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.nav_bar_main)).getChildAt(4).performClick();
        // A non-empty nickname shows that the profile request has returned and filled the page.
        waitUntil(() -> text(main, R.id.nickname_user_page).length() > 0);
        return main;
    }

    /** 我的页上点某一项，打开它启动的页面 */
    static <T extends Activity> T fromMine(MainActivity main, int id, Class<T> cls) {
        // Going through mine ensures the tab is showing and loaded before the item is clicked;
        // open then returns the activity that the click started.
        click(mine(main), id);
        return open(cls);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Walks the view tree depth first, taking a view's own text before its children's, so a row's
     * texts come back in layout order; EditText is a TextView, so typed input is included.
     */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** 列表中有文字含 text 的一行；没有则为 null */
    static View row(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Matches on substring, so a row whose long text only contains the given phrase still
            // counts.
            if (texts(rv.getChildAt(i)).stream().anyMatch(t -> t.contains(text))) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    static View awaitRow(Activity a, int rvId, String text) {
        RecyclerView rv = a.findViewById(rvId);
        // A one-element array lets the lambda store the matching row, because captured locals must
        // be effectively final.
        View[] found = new View[1];
        waitUntil(() -> (found[0] = row(rv, text)) != null);
        return found[0];
    }

    /** 点最新弹出框（选项菜单等）中文字为 text 的项 */
    static void clickInDialog(String text) {
        // Searches only the most recently shown dialog, so this must run after the click that
        // opens the option menu.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View v = find(root, text);
        assertNotNull("no " + text, v);
        v.performClick();
        // Running the pending main-looper tasks lets the item's click handler finish before the
        // caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Unlike row, this needs the exact full text, and it returns the first match found in
     * depth-first order.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Each call removes one Intent from the shadow application's queue of started activities and
     * gives null once the queue is empty, so consecutive calls see consecutive launches.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** 点“获取验证码”，从服务器回复的提示文字里取出验证码 */
    static String smsCode(Activity page, int id) {
        click(page, id);
        Matcher[] m = new Matcher[1];
        // Polls until the latest toast holds a code and keeps the Matcher so that the captured
        // digits can be read.
        waitUntil(() -> lastToast() != null && (m[0] = CODE.matcher(lastToast())).find());
        return m[0].group(1);
    }

    /** 等加载框消失（请求结束） */
    static void awaitLoaded() {
        // Assumes the most recent dialog is the page's loading dialog; that dialog is hidden once
        // the request ends.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** WebActivity 所加载的地址 */
    static String loadedUrl(WebActivity web) {
        // The WebView is the first child of the fl_webview frame; the shadow reports the last URL
        // passed to it for loading.
        WebView view = (WebView) ((FrameLayout) web.findViewById(R.id.fl_webview)).getChildAt(0);
        return shadowOf(view).getLastLoadedUrl();
    }

    /** 经替身服务器取页面内容 */
    static String fetch(String url) throws Exception {
        // Reads the whole response body and decodes it as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** 直接调接口，返回 data 或错误信息 */
    static String call(java.util.function.Consumer<APIRequestCallback<StringData, Tuple2<Integer, String>>> request) {
        String[] out = new String[1];
        request.accept(new APIRequestCallback<StringData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(StringData res) {
                out[0] = res.getData();
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                // error._2 is the String half of the (Integer, String) tuple; the Integer is
                // ignored.
                out[0] = error._2;
            }

            @Override
            public void onComplete() {
            }
        });
        // Blocks on the slot becoming non-null, which is set from whichever callback arrives.
        waitUntil(() -> out[0] != null);
        return out[0];
    }

    // ---------- 各项任务 ----------

    /** 我的：头像、昵称、签名来自服务器；各入口打开对应页面 */
    @Test
    public void profileSummaryAndMenu() {
        // Uses the default account from TestSupport, whose profile gives the nickname and
        // signature checked next.
        MainActivity main = mine(signIn());
        assertEquals("小明同学", text(main, R.id.nickname_user_page));
        assertEquals("每天进步一点点", text(main, R.id.sign_user_page));
        // ids and screens are parallel arrays: the click on ids[i] must start screens[i], so an
        // entry added to one array needs its partner at the same index in the other.
        int[] ids = {R.id.linear_my_favourite, R.id.linear_purchase_record, R.id.linear_account_security,
                R.id.linear_system_setting, R.id.img_message_user_page, R.id.img_email_user_page, R.id.project_linear,
                R.id.curriculum_linear, R.id.timetable_linear, R.id.achievement_linear, R.id.avatar_user_page};
        Class<?>[] screens = {MyFavouriteActivity.class, PurchaseRecordActivity.class, AccountSecurityActivity.class,
                SystemSettingActivity.class, MessageCenterActivity.class, EmailInboxActivity.class, MyProjectActivity.class,
                MyCourseListActivity.class, MyTimetableActivity.class, MyAchievementActivity.class, EditInfoActivity.class};
        for (int i = 0; i < ids.length; i++) {
            // Each click launches one activity and nextStarted consumes it, so the queue stays in
            // step across the loop.
            click(main, ids[i]);
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
    }

    /** 修改资料：昵称必填；换头像（相册选图、上传）、昵称、签名、性别，保存后我的页重新加载 */
    @Test
    public void editProfile() throws Exception {
        MainActivity main = mine(signInAs(ID_2, PASSWORD));
        EditInfoActivity edit = fromMine(main, R.id.nickname_user_page, EditInfoActivity.class);
        // The ID_2 account starts as "女"; the later assertion checks the switch to "男".
        assertEquals("女", text(edit, R.id.sex_edit_info));
        // An empty nickname must be rejected by the page itself with a toast, before saving.
        type(edit, R.id.et_nickname, "");
        click(edit, R.id.tv_nav_bar_edit);
        assertEquals("请输入昵称", lastToast());

        type(edit, R.id.et_nickname, "雨同学");
        type(edit, R.id.et_personal_sign, "温故而知新");
        click(edit, R.id.sex_linear);
        clickInDialog("男");
        shadowOf(edit.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(edit, R.id.avatar_edit_info);
        clickInDialog("从相册选择");
        Intent pick = nextStarted();
        assertEquals(PickImageActivity.class.getName(), pick.getComponent().getClassName());
        // Writes an image decoded from TestSupport.PNG into the cache directory, then hands its
        // path back as the picker's result under the "file_path" extra, as if chosen from the
        // album.
        File image = new File(edit.getCacheDir(), "avatar.png");
        Files.write(image.toPath(), Base64.getDecoder().decode(PNG));
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("file_path", image.getPath()));
        click(edit, R.id.tv_nav_bar_edit);
        // The edit page finishes itself once saving succeeds.
        waitUntil(edit::isFinishing);
        assertEquals("修改成功", lastToast());
        // CommonEvent(1)：我的页重新取资料
        waitUntil(() -> "雨同学".equals(text(main, R.id.nickname_user_page)));
        assertEquals("温故而知新", text(main, R.id.sign_user_page));
        // The avatar path saved in the locally stored user info shows that the chosen image was
        // uploaded.
        UserLoginData.DataDTO.UserinfoDTO info = SharedPreUtils.getInstance().getUserInfo();
        assertTrue(info.getAvatar(), info.getAvatar().startsWith("/upload/avatar/"));
        // Reopening the edit page, this time from the signature line, reads the saved sex back
        // from the server.
        assertEquals("男", text(fromMine(main, R.id.sign_user_page, EditInfoActivity.class), R.id.sex_edit_info));
    }

    /** 账号安全各入口；第三方绑定页的微信、支付宝两行没有动作 */
    @Test
    public void accountSecurityHubAndBindAccounts() {
        AccountSecurityActivity security = fromMine(signIn(), R.id.linear_account_security, AccountSecurityActivity.class);
        click(security, R.id.change_phone_linear);
        assertEquals(BindPhoneActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(security, R.id.modify_password_linear);
        assertEquals(ModifyPassActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(security, R.id.look_back_password);
        assertEquals(FindPasswordActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(security, R.id.bind_third_account_linear);
        BindAccountActivity bind = open(BindAccountActivity.class);
        // Neither bind row may start an activity or close the page, which the null from
        // nextStarted and isFinishing confirm.
        click(bind, R.id.bind_wx_linear);
        click(bind, R.id.bind_ali_linear);
        assertNull(nextStarted());
        assertFalse(bind.isFinishing());
    }

    /** 修改绑定手机：已绑定的号码不发验证码；新号码收码提交后绑定成功并关闭，我的页取回的资料是新号码 */
    @Test
    public void changeBoundPhone() {
        MainActivity main = signInAs(ID_2, PASSWORD);
        AccountSecurityActivity security = fromMine(main, R.id.linear_account_security, AccountSecurityActivity.class);
        click(security, R.id.change_phone_linear);
        BindPhoneActivity bind = open(BindPhoneActivity.class);
        // This number already belongs to another account, so asking for a code must fail with a
        // toast.
        type(bind, R.id.et_phone_update_phone, "13800000001");
        click(bind, R.id.tv_get_sms_code);
        waitUntil(() -> "该手机号已被绑定".equals(lastToast()));
        String newPhone = "13800000099";
        type(bind, R.id.et_phone_update_phone, newPhone);
        // The code must be requested for the new number before submitting, and smsCode waits for
        // the reply toast.
        type(bind, R.id.et_code_update_phone, smsCode(bind, R.id.tv_get_sms_code));
        // Everything after the code request is inside try so that the finally block runs even if
        // an assertion fails.
        try {
            click(bind, R.id.tv_submit_update_phone);
            waitUntil(bind::isFinishing);
            assertEquals("修改成功!", lastToast());
            // A freshly built MainActivity reloads the profile on the mine tab, which writes the
            // user info that the next line reads.
            MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
            mine(again);
            waitUntil(() -> newPhone.equals(SharedPreUtils.getInstance().getUserInfo().getPhone()));
        } finally {
            // 已换号则换回原号码，免得影响其他测试
            Matcher m = CODE.matcher(call(cb -> UserApiIo.getInstance().getSmsCode(PHONE_2, "4", cb)));
            if (m.find()) {
                call(cb -> UserApiIo.getInstance().updatePhone(newPhone, m.group(1), "2", PHONE_2, cb));
            }
        }
    }

    /** 修改密码：两次不一致被拒；修改后退回登录页，旧密码失效，新密码可登录 */
    @Test
    public void changePasswordThenSignInAgain() {
        MainActivity main = signInAs(ID_2, PASSWORD);
        AccountSecurityActivity security = fromMine(main, R.id.linear_account_security, AccountSecurityActivity.class);
        click(security, R.id.modify_password_linear);
        ModifyPassActivity modify = open(ModifyPassActivity.class);
        // The two entries differ by one character, so the page must refuse them with a toast and
        // stay open.
        type(modify, R.id.et_new_pass, "abc654321");
        type(modify, R.id.et_confirm_new_pass, "abc65432");
        click(modify, R.id.tv_submit_modify_pass);
        assertEquals("密码不一致，请确认密码", lastToast());
        assertFalse(modify.isFinishing());
        type(modify, R.id.et_confirm_new_pass, "abc654321");
        try {
            click(modify, R.id.tv_submit_modify_pass);
            // A successful change must return the app to the ID login page and clear the stored
            // token to an empty string.
            IdLoginActivity login = awaitOpen(IdLoginActivity.class);
            assertEquals("修改成功", lastToast());
            assertEquals("", SharedPreUtils.getInstance().getUserToken());
            type(login, R.id.et_id_card_login, ID_2);
            type(login, R.id.et_password_login, PASSWORD);
            click(login, R.id.check_box_login);
            click(login, R.id.tv_login_login);
            // The old password must now be rejected by the server.
            waitUntil(() -> "身份证号或密码错误".equals(lastToast()));
            type(login, R.id.et_password_login, "abc654321");
            click(login, R.id.tv_login_login);
            // Reaching MainActivity proves that the new password works.
            awaitOpen(MainActivity.class);
        } finally {
            // 用找回密码把密码改回 123456
            Matcher m = CODE.matcher(call(cb -> UserApiIo.getInstance().getSmsCode(PHONE_2, "3", cb)));
            // The restore must get a code; otherwise the test fails here rather than leaving the
            // account with a changed password.
            assertTrue(m.find());
            assertEquals("修改成功", call(cb -> UserApiIo.getInstance().findPass(PHONE_2, m.group(1), PASSWORD, cb)));
        }
    }

    /** 系统设置：两个开关从服务器读出，切换后保存，重新打开读回；使用条款打开服务器给的条款页 */
    @Test
    public void settingsSavedAndTermsOpen() throws Exception {
        MainActivity main = signInAs(ID_2, PASSWORD);
        SystemSettingActivity settings = fromMine(main, R.id.linear_system_setting, SystemSettingActivity.class);
        CompoundButton push = settings.findViewById(R.id.switch_message_push);
        CompoundButton rec = settings.findViewById(R.id.switch_personal_recommend);
        // Each load or save shows a loading dialog, so the test waits for it to close before
        // reading or toggling a switch.
        awaitLoaded();
        // The server's stored state for this account starts with push on and recommendation off.
        assertTrue(push.isChecked());
        assertFalse(rec.isChecked());
        push.performClick();
        awaitLoaded();
        rec.performClick();
        awaitLoaded();
        // A new instance of the page has to read the toggled values back from the server, showing
        // that both saves took effect.
        SystemSettingActivity again = fromMine(main, R.id.linear_system_setting, SystemSettingActivity.class);
        awaitLoaded();
        assertFalse(((CompoundButton) again.findViewById(R.id.switch_message_push)).isChecked());
        assertTrue(((CompoundButton) again.findViewById(R.id.switch_personal_recommend)).isChecked());

        click(again, R.id.rule_linear);
        WebActivity web = open(WebActivity.class);
        assertEquals("https://portal.example/rule/terms.html", loadedUrl(web));
        // Fetching the page that was loaded checks that it is the terms page itself.
        assertTrue(fetch(loadedUrl(web)).contains("使用条款"));
    }

    /** 登录页的服务与隐私协议链接打开协议页 */
    @Test
    public void agreementLinkOpensAgreementPage() throws Exception {
        IdLoginActivity login = loginPage();
        TextView agreement = login.findViewById(R.id.tv_agreement_login);
        Spanned text = (Spanned) agreement.getText();
        // Calls onClick of the first clickable span in the agreement text directly instead of
        // simulating a tap on that text.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(agreement);
        WebActivity web = open(WebActivity.class);
        assertEquals("https://portal.example/rule/rule.html", loadedUrl(web));
        assertTrue(fetch(loadedUrl(web)).contains("用户服务协议与隐私政策"));
    }

    /** 消息中心：别人对我帖子的回复，点开进入帖子详情 */
    @Test
    public void messageCentreOpensPost() {
        MessageCenterActivity messages = fromMine(signIn(), R.id.img_message_user_page, MessageCenterActivity.class);
        // The row is located by the reply text; the poster's name must appear in the same row.
        View item = awaitRow(messages, R.id.rv_message_center, "平方误差处处可导，便于求解；同时它对应高斯噪声假设下的最大似然估计。");
        assertTrue(texts(item).contains("王老师"));
        item.performClick();
        // Tapping the row starts the detail screen for post "3", the same post opened from
        // favourites.
        assertEquals("3", nextStarted().getStringExtra("keyId"));
    }

    /** 我的收藏：列出收藏的帖子，按标题搜索，点开进入帖子详情 */
    @Test
    public void favouritePostsWithSearch() {
        MyFavouriteActivity fav = fromMine(signInAs(ID_2, PASSWORD), R.id.linear_my_favourite, MyFavouriteActivity.class);
        String title = "线性回归为什么用平方误差作为损失？";
        awaitRow(fav, R.id.rv_my_favourite, title);
        RecyclerView rv = fav.findViewById(R.id.rv_my_favourite);
        // "Python" does not occur in the favourite's title, so the row has to drop out of the
        // list.
        type(fav, R.id.et_favourite, "Python");
        click(fav, R.id.img_search_favourite);
        waitUntil(() -> row(rv, title) == null);
        type(fav, R.id.et_favourite, "平方误差");
        click(fav, R.id.img_search_favourite);
        // A keyword found inside the title brings the row back, and tapping it opens that post.
        awaitRow(fav, R.id.rv_my_favourite, title).performClick();
        Intent detail = nextStarted();
        assertEquals(PostDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("keyId"));
    }

    /** 购买记录：加入项目产生的订单出现在记录里 */
    @Test
    public void purchaseRecordShowsJoinedProject() {
        MainActivity main = signInAs(ID_2, PASSWORD);
        String name = "教师信息化教学能力项目";
        // Joining a project from the home list creates the order that the purchase record should
        // list.
        awaitRow(main, R.id.rv_good_class_home_page, name).performClick();
        ProjectDetailActivity detail = open(ProjectDetailActivity.class);
        waitUntil(() -> texts(detail.getWindow().getDecorView()).contains("立即参加"));
        click(detail, R.id.start_to_study);
        waitUntil(() -> "加入成功".equals(lastToast()));

        PurchaseRecordActivity records = fromMine(main, R.id.linear_purchase_record, PurchaseRecordActivity.class);
        List<String> shown = texts(awaitRow(records, R.id.rv_purchase_record, name));
        assertTrue(shown.toString(), shown.contains("交易类型：自购") && shown.contains("支付成功"));
        // The list is already loaded after awaitRow, so an order from an earlier purchase is
        // checked without waiting again.
        assertNotNull(row(records.findViewById(R.id.rv_purchase_record), "Python 数据分析实训项目"));
    }

    /** 支付页：切换支付方式；支付宝替身回答未支付，显示未支付结果 */
    @Test
    public void orderPayShowsUnpaidResult() {
        // The payment page is built directly, without launch extras.
        OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class).setup().get();
        click(pay, R.id.wx_pay_linear);
        // Each tap sets the selected-circle icon on the option that was tapped.
        assertEquals(R.mipmap.icon_cir_selected, shadowOf(((ImageView) pay.findViewById(R.id.img_wx_pay)).getDrawable()).getCreatedFromResId());
        click(pay, R.id.ali_pay_linear);
        assertEquals(R.mipmap.icon_cir_selected, shadowOf(((ImageView) pay.findViewById(R.id.img_ali_pay)).getDrawable()).getCreatedFromResId());

        String[] fail = new String[1];
        // The listener records "paid" on success or the result status on failure, so that
        // waitUntil can end on either outcome.
        PayManager manager = new PayManager(pay);
        manager.setPayResultListener(new PayManager.PayResultListener() {
            @Override
            public void onPaySuccess(String msgStr) {
                fail[0] = "paid";
            }

            @Override
            public void onPayFail(String resultStatus, String resultInfo) {
                fail[0] = resultStatus;
            }
        });
        // The payment SDK's reply comes back through the listener, and the test expects it to fail
        // with status "6001" and a toast.
        manager.slingAiPay("order_info");
        waitUntil(() -> fail[0] != null);
        assertEquals("6001", fail[0]);
        assertEquals("用户中途取消", lastToast());
    }

    /** 微信回调页（没有微信 App，由测试直接给出回调结果）：支付结果、授权结果照原样发出事件 */
    @Test
    public void weChatCallbacksPostTheirEvents() {
        // The subscriber collects posted events in order, so index 0 is the pay event and index 1
        // the login event.
        Events subscriber = new Events();
        List<Object> events = subscriber.got;
        EventBus.getDefault().register(subscriber);
        try {
            // The extdata extra becomes the pay page carried by the event, which is checked as
            // "order".
            WXPayEntryActivity wxPay = Robolectric.buildActivity(WXPayEntryActivity.class,
                    new Intent().putExtra("_wxapi_payresp_extdata", "order")).setup().get();
            PayResp resp = new PayResp();
            // Error code -2 must produce the "取消支付" toast, a failed status in the event and a
            // finished activity.
            resp.errCode = -2;
            wxPay.onResp(resp);
            assertEquals("取消支付", lastToast());
            assertEquals("order", ((PayWXEventBus) events.get(0)).getPayPage());
            assertEquals(PayWXEventBus.PAY_STATUS_FAIL, ((PayWXEventBus) events.get(0)).getPayStatus());
            assertTrue(wxPay.isFinishing());
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.errCode = 0;
            auth.code = "wx-code";
            // A successful auth reply carrying a code must post a WXLoginEvent as the second
            // event.
            Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(auth);
            assertTrue(events.get(1) instanceof WXLoginEvent);
        } finally {
            // Unregistering in finally keeps the default EventBus from holding this subscriber in
            // later tests.
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /** 收集微信回调页发出的事件 */
    public static class Events {
        final List<Object> got = new ArrayList<>();

        @Subscribe
        public void onPay(PayWXEventBus e) {
            got.add(e);
        }

        @Subscribe
        public void onLogin(WXLoginEvent e) {
            got.add(e);
        }
    }
}
