/*
 * Robolectric tests of in-app mail: the inbox's search and management, reading, replying to and
 * deleting a message, and writing a message to another user. Test mail is created by calling
 * UserApiIo directly through call, and the UI is then driven with helpers shared from
 * UserCenterJobsTest. In these tests row returns null when no row matches, so absence can be
 * polled. A few waits hold off a list switch until the first list has arrived, so that a late
 * response cannot replace the list the test switched to.
 */
package com.renvenia.lzcu.ui.activity.user_center;

import static com.renvenia.lzcu.TestSupport.PASSWORD;
import static com.renvenia.lzcu.TestSupport.PNG;
import static com.renvenia.lzcu.TestSupport.click;
import static com.renvenia.lzcu.TestSupport.lastToast;
import static com.renvenia.lzcu.TestSupport.open;
import static com.renvenia.lzcu.TestSupport.signIn;
import static com.renvenia.lzcu.TestSupport.type;
import static com.renvenia.lzcu.TestSupport.waitUntil;
import static com.renvenia.lzcu.ui.activity.user_center.UserCenterJobsTest.ID_2;
import static com.renvenia.lzcu.ui.activity.user_center.UserCenterJobsTest.awaitRow;
import static com.renvenia.lzcu.ui.activity.user_center.UserCenterJobsTest.call;
import static com.renvenia.lzcu.ui.activity.user_center.UserCenterJobsTest.clickInDialog;
import static com.renvenia.lzcu.ui.activity.user_center.UserCenterJobsTest.fromMine;
import static com.renvenia.lzcu.ui.activity.user_center.UserCenterJobsTest.nextStarted;
import static com.renvenia.lzcu.ui.activity.user_center.UserCenterJobsTest.row;
import static com.renvenia.lzcu.ui.activity.user_center.UserCenterJobsTest.signInAs;
import static com.renvenia.lzcu.ui.activity.user_center.UserCenterJobsTest.text;
import static com.renvenia.lzcu.ui.activity.user_center.UserCenterJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renvenia.lzcu.R;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.activity.common.PicturePreviewActivity;
import com.renvenia.lzcu.ui.activity.home.MainActivity;
import com.renvenia.lzcu.ui.activity.user_center.email.EmailDetailActivity;
import com.renvenia.lzcu.ui.activity.user_center.email.EmailInboxActivity;
import com.renvenia.lzcu.ui.activity.user_center.email.WriteEmailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;

/**
 * 站内邮件：收件箱、读邮件（回复、删除）、写邮件
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class EmailJobsTest {

    /**
     * The unread and read lists share this one RecyclerView.
     */
    private static final int LIST = R.id.rv_email_inbox;

    private static EmailInboxActivity inbox(MainActivity main) {
        // Opens the inbox from the mail icon on the "mine" page.
        return fromMine(main, R.id.img_email_user_page, EmailInboxActivity.class);
    }

    /** 收件箱：未读列表、搜索、邮件管理（选中删除、标记已读），已读列表 */
    @Test
    public void inboxSearchAndManage() {
        MainActivity main = signIn();
        // Two titles: one mail is marked read and the other is deleted, so each path leaves a
        // distinct trace.
        String read = "收件箱测试-标记已读", gone = "收件箱测试-删除";
        for (String title : new String[]{read, gone}) { // 给自己发两封未读邮件
            call(cb -> UserApiIo.getInstance().sendEmail("1", "1", title, "邮件内容", "[]", cb));
        }
        EmailInboxActivity inbox = inbox(main);
        RecyclerView rv = inbox.findViewById(LIST);
        // The mail to be marked starts with its unread dot visible.
        assertEquals(View.VISIBLE, awaitRow(inbox, LIST, read).findViewById(R.id.unread_hint).getVisibility());
        assertNotNull(row(rv, gone));
        type(inbox, R.id.et_email_inbox, "标记");
        click(inbox, R.id.img_search_email_inbox);
        // The search is applied by the search icon; the mail whose title lacks "标记" drops out.
        waitUntil(() -> row(rv, gone) == null);
        assertNotNull(row(rv, read));
        type(inbox, R.id.et_email_inbox, "");
        // Clearing the search box brings the full list back.
        waitUntil(() -> row(rv, gone) != null);

        // Management mode makes each row selectable through its edit frame.
        click(inbox, R.id.email_management);
        awaitRow(inbox, LIST, gone).findViewById(R.id.edit_frame_email_inbox).performClick();
        click(inbox, R.id.tv_delete_email);
        waitUntil(() -> row(rv, gone) == null);
        row(rv, read).findViewById(R.id.edit_frame_email_inbox).performClick();
        // Marking the selected mail as read hides its unread dot while management mode is still
        // open.
        click(inbox, R.id.tv_read_all);
        waitUntil(() -> row(rv, read).findViewById(R.id.unread_hint).getVisibility() == View.GONE);
        // 完成管理回到未读列表：两封都不在；已读列表里有标记的那封
        click(inbox, R.id.finish_email_inbox);
        // Leaving management returns to the unread list, where the mail just read is gone but the
        // seeded unread mail remains.
        waitUntil(() -> row(rv, read) == null);
        assertNotNull(row(rv, "关于第一章随堂测"));
        assertNull(row(rv, gone));
        // The read list contains the marked mail but not the deleted one.
        click(inbox, R.id.email_has_read);
        awaitRow(inbox, LIST, read);
        assertNull(row(rv, gone));
    }

    /** 读邮件：发件人、标题、内容和图片；看大图；回复带上发件人；删除后关闭并从列表移除 */
    @Test
    public void readReplyAndDeleteMail() {
        EmailInboxActivity inbox = inbox(signIn());
        awaitRow(inbox, LIST, "关于第一章随堂测"); // 等未读列表先到，免得它晚到盖掉已读列表
        click(inbox, R.id.email_has_read);
        awaitRow(inbox, LIST, "实验环境配置").performClick();
        Intent opened = nextStarted();
        // The Intent is kept so that the deleted mail can be opened again at the end.
        EmailDetailActivity detail = Robolectric.buildActivity(EmailDetailActivity.class, opened).setup().get();
        waitUntil(() -> "实验环境配置".equals(text(detail, R.id.title_email_detail)));
        assertEquals("陈助教", text(detail, R.id.nickname_sender));
        assertTrue(text(detail, R.id.content_email_detail).startsWith("实验环境配置指南已上传"));
        RecyclerView images = detail.findViewById(R.id.rv_email_detail);
        images.getChildAt(1).performClick(); // 第 0 行是头部
        Intent preview = nextStarted();
        assertEquals(PicturePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview receives the image path list, here holding one path.
        assertEquals(Arrays.asList("/mail/m2_1.png"), preview.getStringArrayListExtra("keyUrl"));

        click(detail, R.id.tv_reply_email_detail);
        WriteEmailActivity reply = open(WriteEmailActivity.class);
        assertEquals("陈助教", text(reply, R.id.tv_receiver_write_email));
        // The reply page receives the sender's user id, here 4.
        assertEquals(4, reply.getIntent().getIntExtra("keyUserId", 0));

        click(detail, R.id.tv_delete_email_detail);
        waitUntil(detail::isFinishing);
        assertEquals("删除成功", lastToast());
        // The detail was built apart from the inbox, so its result is handed to the inbox by hand;
        // that result makes the inbox drop the deleted row.
        shadowOf(inbox).receiveResult(opened, shadowOf(detail).getResultCode(), null);
        waitUntil(() -> row(inbox.findViewById(LIST), "实验环境配置") == null);
        // Opening the deleted mail again with the same Intent gives the not-found toast.
        Robolectric.buildActivity(EmailDetailActivity.class, opened).setup();
        waitUntil(() -> "邮件不存在".equals(lastToast()));
    }

    /** 写邮件：未选收件人被拒；从搜索用户弹窗选学生，附图片，发出后对方收件箱里有这封未读邮件 */
    @Test
    public void writeMailReachesRecipient() throws Exception {
        EmailInboxActivity inbox = inbox(signIn());
        click(inbox, R.id.img_edit_email);
        WriteEmailActivity write = open(WriteEmailActivity.class);
        // nanoTime makes the title unique, so the recipient's inbox check cannot match mail from
        // another run.
        String title = "写邮件测试-" + System.nanoTime();
        type(write, R.id.et_title_write_email, title);
        type(write, R.id.et_content_write_email, "晓雨你好，这是一封测试邮件。");
        click(write, R.id.tv_nav_bar_edit);
        // Sending without a recipient is refused with a toast.
        assertEquals("请选择收件人", lastToast());

        click(write, R.id.tv_receiver_write_email);
        // The user search is a DialogFragment added under the tag "search_user"; its dialog holds
        // the result list.
        Dialog search = ((DialogFragment) write.getSupportFragmentManager().findFragmentByTag("search_user")).getDialog();
        RecyclerView users = search.findViewById(R.id.rv_search_user_result);
        waitUntil(() -> users.getChildCount() > 0); // 等打开时的老师列表先到，免得它晚到盖掉学生列表
        search.findViewById(R.id.tv_student).performClick();
        waitUntil(() -> row(users, "（张小明）") != null);
        ((EditText) search.findViewById(R.id.et_search_user)).setText("李晓雨");
        search.findViewById(R.id.img_search_search_user).performClick();
        View[] found = new View[1];
        // Waits until the search has narrowed the results to exactly one matching student.
        waitUntil(() -> (found[0] = row(users, "（李晓雨）")) != null && users.getChildCount() == 1);
        String name = texts(found[0]).stream().filter(t -> t.endsWith("（李晓雨）")).findFirst().get();
        found[0].performClick();
        // The receiver field shows the part of the row label before "（"; for a label "X（Y）" it
        // shows "X".
        assertEquals(name.substring(0, name.indexOf("（")), text(write, R.id.tv_receiver_write_email));
        // 附一张相册图片：上传后显示在写邮件页
        shadowOf(write.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(write, R.id.img_add_image_write_email);
        clickInDialog("从相册选择");
        File image = new File(write.getCacheDir(), "attachment.png");
        // A small image is written to the cache directory so the picker's result can point to a
        // real file.
        Files.write(image.toPath(), Base64.getDecoder().decode(PNG));
        // nextStarted gives the picker's launch Intent, and the picked file comes back in the
        // "file_path" extra.
        shadowOf(write).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().putExtra("file_path", image.getPath()));
        RecyclerView attached = write.findViewById(R.id.rv_write_email);
        waitUntil(() -> attached.getAdapter().getItemCount() == 1);
        // After the upload, exactly one attachment is bound and its view is at least partly on
        // screen.
        assertTrue(attached.getChildCount() == 1 && attached.getChildAt(0).getGlobalVisibleRect(new Rect()));
        click(write, R.id.tv_nav_bar_edit);
        waitUntil(write::isFinishing);
        assertEquals("发送成功", lastToast());

        // Signs in as the second user and checks that the new mail is in their unread list.
        EmailInboxActivity theirs = inbox(signInAs(ID_2, PASSWORD));
        assertEquals(View.VISIBLE, awaitRow(theirs, LIST, title).findViewById(R.id.unread_hint).getVisibility());
    }
}
