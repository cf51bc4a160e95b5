/*
 * Robolectric tests that reach the content tab of a course's study page, open a chapter item, and
 * check the video player, the material reader and a failed download. openCourseStudy signs in,
 * opens a course from the study tab, joins it and selects the content tab. openChapterItem expands
 * the first chapter only when the item is not already visible, checks the launched Intent and
 * builds the activity with a controller, so a test can later drive its lifecycle. tap finds a
 * shown TextView by exact text and clicks its nearest clickable ancestor. The static helpers are
 * package-visible and can be used by other test classes.
 */
package com.renvenia.lzcu.ui.activity.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenia.lzcu.R;
import com.renvenia.lzcu.TestSupport;
import com.renvenia.lzcu.ui.activity.WatchVideoActivity;
import com.renvenia.lzcu.ui.activity.home.MainActivity;

import com.github.barteksc.pdfviewer.PDFView;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.tencent.smtt.sdk.TbsReaderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * 学习页 → 课程详情 → 开始学习 → 内容：看章节视频、看课程素材
 */
@RunWith(RobolectricTestRunner.class)
public class VideoMaterialJobsTest {

    @Test
    public void watchVideoResumesWhereLeft() {
        CourseStudyActivity study = openCourseStudy();
        ActivityController<WatchVideoActivity> c = openChapterItem(study, "1.1 什么是机器学习", WatchVideoActivity.class);
        WatchVideoActivity video = c.get();
        VideoView player = video.findViewById(R.id.video_watch_video);
        // The method reference serves as the polling condition: playback has started.
        TestSupport.waitUntil(player::isPlaying);
        assertEquals("1.1 什么是机器学习", text(video, R.id.name_watch_video));
        // The next chapter's name is filled in after the page opens, so it is polled.
        TestSupport.waitUntil(() -> "2.1 线性回归".equals(text(video, R.id.next_chapter_name)));
        // 课件、测试、讨论 tab 显示本章的课件、测试和课程的讨论帖
        View pages = video.findViewById(R.id.vp_watch_video);
        // pages is the page container under the tabs; each tab's items appear in it only after
        // loading.
        TestSupport.waitUntil(() -> find(pages, "第一章课件") != null);
        tap(video, "测试");
        TestSupport.waitUntil(() -> find(pages, "第一章随堂测") != null);
        tap(video, "讨论");
        TestSupport.waitUntil(() -> pages.findViewById(R.id.post_title_video_discuss) != null);
        // 拖到 2:03，在“视频”tab 换到下一个视频，再点“上一个”回来：从 2:03 继续
        player.seekTo(123000);
        tap(video, "视频");
        // Tapping the second video's row in the video tab switches the player to that video in the
        // same activity.
        tap(pages, "2.1 线性回归");
        assertEquals("2.1 线性回归", text(video, R.id.name_watch_video));
        // After the switch, the first video is offered as the previous chapter.
        assertEquals("1.1 什么是机器学习", text(video, R.id.pre_chapter_name));
        TestSupport.waitUntil(player::isPlaying);
        // 换视频时上传的进度（和关闭页面时的一样）不显示什么：等它送达再读回
        TestSupport.waitForNetwork();
        TestSupport.click(video, R.id.pre_chapter);
        // Reaching exactly 123000 ms shows that the saved position was read back, not only that
        // playback restarted.
        TestSupport.waitUntil(() -> player.isPlaying() && player.getCurrentPosition() == 123000);
        // 拖到 3:20 后退出，再从课程内容进入：从 3:20 继续
        player.seekTo(200000);
        TestSupport.click(video, R.id.img_back_watch_video);
        // The controller takes the closed activity through pause, stop and destroy; the position
        // is uploaded along this path, and waitForNetwork waits until it has arrived.
        c.pause().stop().destroy();
        TestSupport.waitForNetwork();
        // The chapter stays expanded from the first visit, so openChapterItem goes straight to the
        // item.
        VideoView again = openChapterItem(study, "1.1 什么是机器学习", WatchVideoActivity.class).get().findViewById(R.id.video_watch_video);
        TestSupport.waitUntil(() -> again.isPlaying() && again.getCurrentPosition() == 200000);
    }

    @Test
    public void readMaterialDownloadsAndOpensIt() {
        CourseStudyActivity study = openCourseStudy();
        MaterialReadActivity read = openChapterItem(study, "第一章课件", MaterialReadActivity.class).get();
        NavigationBarLayout nav = read.findViewById(R.id.nav_bar_read_material);
        assertEquals("第一章课件", String.valueOf(nav.getmTitleTextView().getText()));
        // The reader is the container frame's first child, and once loaded it holds a PDFView.
        TbsReaderView reader = (TbsReaderView) ((ViewGroup) read.findViewById(R.id.material_container_frame)).getChildAt(0);
        TestSupport.waitUntil(() -> reader.getChildCount() > 0 && ((PDFView) reader.getChildAt(0)).getPageCount() > 0);
        // The file is saved in the external cache directory under the title with a .pdf suffix.
        assertTrue(new File(read.getExternalCacheDir(), "第一章课件.pdf").length() > 0);
    }

    /** 下载失败（服务器上没有这个文件）：提示失败原因，不崩溃 */
    @Test
    public void materialDownloadFailureIsToasted() {
        TestSupport.signIn();
        // The activity is built directly from an Intent naming a file the server does not have,
        // with no navigation needed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaterialReadActivity.class)
                .putExtra("keyName", "缺失的素材").putExtra("keyUrl", "https://www.course-portal.example/material/none.pdf");
        Robolectric.buildActivity(MaterialReadActivity.class, intent).setup();
        // The toast carries the HTTP status of the failed download.
        TestSupport.waitUntil(() -> "下载失败：404".equals(TestSupport.lastToast()));
        // 加载框随之关闭
        TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    // ---------- 本类的小工具 ----------

    /** 登录 → 学习 tab → 课程“机器学习基础” → 立即加入 → 课程学习页的内容 tab */
    static CourseStudyActivity openCourseStudy() {
        MainActivity main = studyTab();
        tap(main.findViewById(R.id.rv_my_courser_study_page), "机器学习基础");
        CourseDetailActivity detail = TestSupport.awaitOpen(CourseDetailActivity.class);
        TestSupport.waitUntil(() -> "机器学习基础".equals(text(detail, R.id.name_course_detail)));
        TestSupport.click(detail, R.id.join_now);
        CourseStudyActivity study = TestSupport.awaitOpen(CourseStudyActivity.class);
        tap(study, study.getString(R.string.text_content));
        return study;
    }

    /** 登录 → 学习 tab，等课程、项目、课表、书架依次取完（加载框关闭） */
    static MainActivity studyTab() {
        // Unlike studyPage in StudyJobsTest, this does not clear the recorded launches.
        MainActivity main = TestSupport.signIn();
        ((ViewGroup) main.findViewById(R.id.nav_bar_main)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        TestSupport.waitUntil(() -> !loading.isShowing());
        return main;
    }

    /** 展开第一章并点开条目，返回被启动页面的控制器（可走完退出流程） */
    static <T extends Activity> ActivityController<T> openChapterItem(Activity study, String item, Class<T> cls) {
        // The item is looked for first; tapping the chapter title when the item is already shown
        // is avoided.
        if (find(study.getWindow().getDecorView(), item) == null) {
            tap(study, "第一章 绪论");
        }
        tap(study, item);
        // Reads the oldest recorded launch, which must be the one the item tap caused.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume; the controller is returned
        // so the caller can finish the lifecycle.
        return Robolectric.buildActivity(cls, intent).setup();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        // String.valueOf turns a null text into "null", so the comparison never throws.
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    /** 像用户一样点击显示着 text 的控件（点到可点击的那一层） */
    static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    static void tap(View root, String text) {
        // A one-element array lets the polling lambda store the found view, since a lambda can
        // only capture effectively final locals.
        View[] v = new View[1];
        TestSupport.waitUntil(() -> (v[0] = find(root, text)) != null);
        View target = v[0];
        // Climbs until it reaches a clickable ancestor. The climb stops at the window's top view,
        // whose parent is not a View, and that view is clicked if nothing below it was clickable.
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View find(View root, String text) {
        // Hidden subtrees are skipped, so text in inactive pages or collapsed rows is not found.
        if (!root.isShown()) {
            return null;
        }
        // The text must match exactly, unlike the substring search in StudyJobsTest. The search is
        // depth-first in child order and returns the first match.
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
