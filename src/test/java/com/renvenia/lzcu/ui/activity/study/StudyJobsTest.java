/*
 * Covers the study tab and the screens reached from it: the dashboard, course and project lists
 * with search and paging, course and project details with their tabs, joining, posting evaluations
 * and the chapter list of a course study page. Most tests start from studyPage, which signs in,
 * opens the study tab, waits for the loading dialog to close and then clears the recorded activity
 * starts. Navigation is checked in two ways. started reads the next recorded Intent without
 * creating the screen, while open, awaitOpen or Robolectric.buildActivity create it for further
 * steps. The texts helpers flatten the visible TextViews into one string used both for contains
 * checks and for failure messages.
 */
package com.renvenia.lzcu.ui.activity.study;

import static com.renvenia.lzcu.TestSupport.awaitOpen;
import static com.renvenia.lzcu.TestSupport.click;
import static com.renvenia.lzcu.TestSupport.lastToast;
import static com.renvenia.lzcu.TestSupport.open;
import static com.renvenia.lzcu.TestSupport.signIn;
import static com.renvenia.lzcu.TestSupport.type;
import static com.renvenia.lzcu.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cb.ratingbar.CBRatingBar;
import com.google.android.material.tabs.TabLayout;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.ui.activity.WatchVideoActivity;
import com.renvenia.lzcu.ui.activity.home.HomeJobsTest;
import com.renvenia.lzcu.ui.activity.home.MainActivity;
import com.renvenia.lzcu.ui.activity.home.PublishEvaluationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * 学习页：学习首页、我的课程/项目、课程与项目详情、加入项目、评价、课程学习
 */
@RunWith(RobolectricTestRunner.class)
public class StudyJobsTest {

    // ---------- 本类的小工具 ----------

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 视图树中所有可见文字 */
    private static String texts(View v) {
        // Only this view's own visibility is tested, but the recursion repeats the test at every
        // level, so any subtree under an INVISIBLE or GONE view adds nothing.
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) {
            // Each text is followed by '|'; two labels "48" and "学分" give "48|学分|".
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    private static String texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** 列表中含有该文字的一行（逐行滚动到可见） */
    private static View row(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Scrolls one position at a time and idles, so the holder for that position exists
            // when it is looked up.
            rv.scrollToPosition(i);
            idle();
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            if (h != null && texts(h.itemView).contains(text)) {
                return h.itemView;
            }
        }
        // Fails with the list's whole text rather than returning null, so a missing row is easy to
        // diagnose.
        throw new AssertionError("no row with " + text + " in " + texts(rv));
    }

    /** 等到页面上出现该文字 */
    private static void see(Activity a, String text) {
        try {
            waitUntil(() -> texts(a).contains(text));
        } catch (AssertionError e) {
            // Replaces the bare timeout with the page's current text.
            throw new AssertionError("no '" + text + "' in " + texts(a));
        }
    }

    /** 清空已记录的页面启动 */
    private static void forgetStarted() {
        // getNextStartedActivity removes one intent per call and returns null once the queue is
        // empty, so this drains every recorded start.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // 丢弃
        }
    }

    /** 刚被启动的页面的 Intent（不创建页面） */
    private static Intent started(Class<?> cls) {
        // Consumes exactly one intent and fails if there is none or it targets another class.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** 点击 Tab 栏第 i 个标签 */
    private static void selectTab(Activity a, int tabLayoutId, int i) {
        ((TabLayout) a.findViewById(tabLayoutId)).getTabAt(i).view.performClick();
        idle();
    }

    /** 登录后进入学习页，等课程、项目、今日课表、书架依次取完（加载框关闭） */
    private static MainActivity studyPage() {
        MainActivity main = signIn();
        ((ViewGroup) main.findViewById(R.id.nav_bar_main)).getChildAt(2).performClick();
        idle();
        // Right after the tab click the loading dialog is the latest one; once it closes, the four
        // dashboard requests have finished.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil(() -> !loading.isShowing());
        // Discards the starts left from sign-in, so the first started() in a test sees only its
        // own action.
        forgetStarted();
        return main;
    }

    /** 学习页中某一块里的视图：滚动学习页直到它出现 */
    private static <V extends View> V inStudy(MainActivity main, int id) {
        RecyclerView outer = main.findViewById(R.id.rv_study_page);
        // The outer list holds four sections (studyDashboard checks the count). Each is scrolled
        // to in turn, and the method returns once the view with the id is shown.
        for (int i = 0; i < 4; i++) {
            outer.scrollToPosition(i);
            idle();
            V v = main.findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        throw new AssertionError("no view " + id + " on the study page");
    }

    /** 学习页点开我的课程中的一门，等课程详情（页头标题与简介）加载完 */
    private static CourseDetailActivity courseDetail(MainActivity main, String name) {
        row(inStudy(main, R.id.rv_my_courser_study_page), name).performClick();
        CourseDetailActivity detail = open(CourseDetailActivity.class);
        // contentEquals is used because getText returns a CharSequence.
        waitUntil(() -> name.contentEquals(((TextView) detail.findViewById(R.id.name_course_detail)).getText()));
        // Also waits for the intro text, so callers can read the introduction right away.
        see(detail, "学分");
        return detail;
    }

    /** 在评分条上横坐标 x 处点一下 */
    private static void touch(View v, float x) {
        // Down and up share one start time, 50 ms apart, at the vertical middle of the view.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, v.getHeight() / 2f, 0));
        idle();
    }

    // ---------- 各项工作 ----------

    /** 学习首页：我的课程、我的项目、今日课表、书架及各“更多” */
    @Test
    public void studyDashboard() {
        MainActivity main = studyPage();
        RecyclerView rv = main.findViewById(R.id.rv_study_page);
        assertEquals(4, rv.getAdapter().getItemCount());
        String all = texts(rv);
        assertTrue(all, all.contains("机器学习基础") && all.contains("人工智能应用能力提升项目"));

        row(inStudy(main, R.id.rv_my_courser_study_page), "深度学习实践").performClick();
        Intent course = started(CourseDetailActivity.class);
        // keyProjectId carries the project the course belongs to.
        assertEquals("2", course.getStringExtra("keyId"));
        assertEquals("1", course.getStringExtra("keyProjectId"));
        row(inStudy(main, R.id.rv_my_project_study_page), "人工智能应用能力提升项目").performClick();
        assertEquals("1", started(ProjectDetailActivity.class).getStringExtra("keyId"));
        String today = texts((View) inStudy(main, R.id.rv_my_timetable_study_page));
        // Needs "午" followed later by "学习" anywhere in the timetable text.
        assertTrue(today, today.matches(".*午.*学习.*"));
        // An empty string matches any row, so the first bookshelf row with a holder is clicked.
        row(inStudy(main, R.id.rv_bookshelf_study_page), "").performClick();
        assertNotNull(started(BookIntroductionActivity.class).getStringExtra("keyId"));

        int[] more = {R.id.my_course_more, R.id.my_project_more, R.id.my_timetable_more, R.id.bookshelf_more};
        Class<?>[] to = {MyCourseListActivity.class, MyProjectActivity.class, MyProjectActivity.class, MyBookListActivity.class};
        for (int i = 0; i < more.length; i++) {
            inStudy(main, more[i]).performClick();
            Intent intent = started(to[i]);
            // Only the timetable "more" (index 2) passes keyType 1; the others pass none, so the
            // default -1 comes back. That flag is what makes the project list titled for choosing
            // in myProjects.
            assertEquals(i == 2 ? 1 : -1, intent.getIntExtra("keyType", -1));
        }
    }

    /** 我的课程：列表、搜索、清空搜索，点开课程详情 */
    @Test
    public void myCourses() {
        MainActivity main = studyPage();
        inStudy(main, R.id.my_course_more).performClick();
        MyCourseListActivity list = open(MyCourseListActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv_my_course_list);
        see(list, "深度学习实践");
        assertTrue(texts(rv).contains("机器学习基础"));

        type(list, R.id.et_my_course_list, "深度");
        click(list, R.id.img_search_my_course_list);
        waitUntil(() -> !texts(rv).contains("机器学习基础"));
        assertTrue(texts(rv).contains("深度学习实践"));
        // Clearing the field restores the full list without pressing search.
        type(list, R.id.et_my_course_list, "");
        see(list, "机器学习基础");

        row(rv, "机器学习基础").performClick();
        Intent intent = started(CourseDetailActivity.class);
        assertEquals("1", intent.getStringExtra("keyId"));
        assertEquals("1", intent.getStringExtra("keyProjectId"));
    }

    /** 我的项目：列表、搜索（键盘搜索键）、无结果；从课表“更多”进入时标题为“选择项目”；点开项目详情 */
    @Test
    public void myProjects() {
        MainActivity main = studyPage();
        inStudy(main, R.id.my_timetable_more).performClick();
        MyProjectActivity list = open(MyProjectActivity.class);
        assertTrue(texts(list.findViewById(R.id.nav_bar_my_project)).contains("选择项目"));
        RecyclerView rv = list.findViewById(R.id.rv_my_project_list);
        see(list, "人工智能应用能力提升项目");

        EditText search = list.findViewById(R.id.et_my_project_list);
        search.setText("没有这个项目");
        // onEditorAction with IME_ACTION_SEARCH stands for the keyboard's search key.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> !texts(rv).contains("人工智能"));
        search.setText("人工智能");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        see(list, "人工智能应用能力提升项目");

        row(rv, "人工智能应用能力提升项目").performClick();
        Intent intent = started(ProjectDetailActivity.class);
        assertEquals("1", intent.getStringExtra("keyId"));
        assertEquals("人工智能应用能力提升项目", intent.getStringExtra("keyName"));

        // 正好 10 个（一整页）：加载更多取到空页，列表保留这 10 个并显示没有更多
        search.setText("研修");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        see(list, "Java 程序设计研修项目");
        // Ten results fill one page. Scrolling to position 10 asks for the next page, which is
        // empty, so the adapter ends at 11, one row beyond the ten.
        rv.scrollToPosition(10);
        // Advancing the clock two seconds runs the delayed load-more work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        see(list, "没有更多数据了");
        assertEquals(11, rv.getAdapter().getItemCount());
    }

    /** 课程详情：简介（费用、学校、学时、学分、教学团队、前后课程）、大纲、评价三个标签，加入后“立即加入”进入课程学习 */
    @Test
    public void courseDetail() {
        MainActivity main = studyPage();
        CourseDetailActivity detail = courseDetail(main, "机器学习基础");
        String intro = texts(detail);
        for (String s : new String[]{"48", "兰州城市学院", "32学时", "王建国等", "陈静", "助教"}) {
            assertTrue(s + " in " + intro, intro.contains(s));
        }
        // 第一门课：没有上一门（显示占位），有下一门（占位隐藏）
        assertEquals(View.VISIBLE, detail.findViewById(R.id.no_pre_placeholder).getVisibility());
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.no_next_placeholder).getVisibility());
        assertTrue(texts(row(detail.findViewById(R.id.rv_course_introduction), "授课目标")).contains("理解机器学习的基本概念"));

        forgetStarted();
        click(detail, R.id.join_now);
        Intent study = started(CourseStudyActivity.class);
        assertEquals("1", study.getStringExtra("keyId"));
        assertEquals("1", study.getStringExtra("keyProjectId"));
        // keyName carries the course announcement rather than the course name.
        assertTrue(study.getStringExtra("keyName").startsWith("本周五晚"));

        selectTab(detail, R.id.tab_course_detail, 1);
        see(detail, "第二章 线性模型");
        selectTab(detail, R.id.tab_course_detail, 2);
        see(detail, "讲解清楚，例子很贴近生活。");
    }

    /** 评价课程：评价标签的“写评价”进入发表页；不打分、不写内容被拒；打 4 星写内容后发布成功，评价列表随即刷新 */
    @Test
    public void evaluateCourse() {
        MainActivity main = studyPage();
        CourseDetailActivity detail = courseDetail(main, "深度学习实践");
        selectTab(detail, R.id.tab_course_detail, 2);
        forgetStarted();
        click(detail, R.id.frame_comment_course);
        PublishEvaluationActivity publish = awaitOpen(PublishEvaluationActivity.class);

        click(publish, R.id.tv_nav_bar_edit);
        waitUntil(() -> "请选择评分".equals(lastToast()));
        View stars = publish.findViewById(R.id.ratingBar_evaluation);
        // 0.7 of the width lands inside the fourth of five stars, so the posted rating is 4, read
        // back below as progress 80.
        touch(stars, stars.getWidth() * 0.7f);
        click(publish, R.id.tv_nav_bar_edit);
        waitUntil(() -> "请填写评价内容".equals(lastToast()));
        type(publish, R.id.et_evaluation, "实验很有收获（StudyJobsTest）");
        click(publish, R.id.tv_nav_bar_edit);
        waitUntil(() -> "发布成功".equals(lastToast()));
        // A successful post finishes the publish screen, and the detail list shows the new comment
        // without reopening.
        assertTrue(publish.isFinishing());
        see(detail, "实验很有收获（StudyJobsTest）");
        View mine = row(detail.findViewById(R.id.rv_course_comment), "实验很有收获（StudyJobsTest）");
        assertEquals(80f, ((CBRatingBar) mine.findViewById(R.id.ratingBar_book_evaluation)).getStarProgress(), 0.01);
    }

    /** 项目详情：简介（费用类型、学校、课时、授课专家、项目团队、介绍）、课程、评价三个标签；已加入时按钮切到课程标签 */
    @Test
    public void projectDetail() {
        MainActivity main = studyPage();
        row(inStudy(main, R.id.rv_my_project_study_page), "人工智能应用能力提升项目").performClick();
        ProjectDetailActivity detail = open(ProjectDetailActivity.class);
        see(detail, "开始学习");
        String intro = texts(detail);
        for (String s : new String[]{"人工智能应用能力提升项目", "公费", "兰州城市学院继续教育学院", "48课时", "王建国", "授课专家",
                "项目负责人", "陈静", "项目助理"}) {
            assertTrue(s + " in " + intro, intro.contains(s));
        }
        assertTrue(texts(row(detail.findViewById(R.id.rv_project_introduction), "项目周期")).contains("2025-03-01～2030-12-31"));

        // The project is already joined, so start_to_study only switches to the course tab.
        click(detail, R.id.start_to_study);
        assertEquals(1, ((TabLayout) detail.findViewById(R.id.tab_project_detail)).getSelectedTabPosition());
        see(detail, "深度学习实践");
        forgetStarted();
        row(detail.findViewById(R.id.rv_project_course), "深度学习实践").performClick();
        Intent course = started(CourseDetailActivity.class);
        assertEquals("2", course.getStringExtra("keyId"));
        assertEquals("1", course.getStringExtra("keyProjectId"));

        selectTab(detail, R.id.tab_project_detail, 2);
        see(detail, "项目安排合理，助教答疑很及时。");

        // 评价多于一页：滚到底取来下一页；看完离开（页面不再收刷新事件）
        ActivityController<ProjectDetailActivity> python = Robolectric.buildActivity(ProjectDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProjectDetailActivity.class).putExtra("keyId", "2")).setup();
        selectTab(python.get(), R.id.tab_project_detail, 2);
        RecyclerView comments = HomeJobsTest.rv(python.get(), R.id.rv_project_comment, 10);
        comments.scrollToPosition(comments.getAdapter().getItemCount() - 1);
        HomeJobsTest.rv(python.get(), R.id.rv_project_comment, 11);
        see(python.get(), "Pandas 入门讲得很细。");
        // Takes the extra screen through pause, stop and destroy before the test ends.
        python.pause().stop().destroy();
    }

    /** 加入项目（从首页推荐进入未加入的项目）：加入前项目和课程都不能评价；加入成功切到课程标签；再打开显示已加入，可以评价 */
    @Test
    public void joinProjectThenEvaluate() {
        MainActivity main = signIn();
        see(main, "教师信息化教学能力项目");
        forgetStarted();
        row(main.findViewById(R.id.rv_good_class_home_page), "教师信息化教学能力项目").performClick();
        Intent intent = started(ProjectDetailActivity.class);
        // started() does not create the screen, so it is built from the captured intent.
        ProjectDetailActivity detail = Robolectric.buildActivity(ProjectDetailActivity.class, intent).setup().get();
        see(detail, "立即参加");

        selectTab(detail, R.id.tab_project_detail, 2);
        click(detail, R.id.frame_comment_project);
        waitUntil(() -> "加入项目才可以评价".equals(lastToast()));
        selectTab(detail, R.id.tab_project_detail, 1);
        see(detail, "智慧课堂设计");
        row(detail.findViewById(R.id.rv_project_course), "智慧课堂设计").performClick();
        CourseDetailActivity course = open(CourseDetailActivity.class);
        waitUntil(() -> "智慧课堂设计".contentEquals(((TextView) course.findViewById(R.id.name_course_detail)).getText()));
        forgetStarted();
        click(course, R.id.join_now);
        // In a project not yet joined, join_now on a course leads to the project detail for
        // project 3 instead of the study page.
        assertEquals("3", started(ProjectDetailActivity.class).getStringExtra("keyId"));
        selectTab(course, R.id.tab_course_detail, 2);
        click(course, R.id.frame_comment_course);
        waitUntil(() -> "加入课程后才能评价".equals(lastToast()));

        selectTab(detail, R.id.tab_project_detail, 0);
        TextView joined = detail.findViewById(R.id.join_num_introduction);
        // Keeps only the digits of the joined-count text, so "已有12人参加" gives 12.
        int before = Integer.parseInt(joined.getText().toString().replaceAll("\\D", ""));
        click(detail, R.id.start_to_study);
        waitUntil(() -> "加入成功".equals(lastToast()));
        assertEquals(1, ((TabLayout) detail.findViewById(R.id.tab_project_detail)).getSelectedTabPosition());
        // 简介随即刷新：按钮变为开始学习，参加人数加一
        see(detail, "开始学习");
        assertEquals("已有" + (before + 1) + "人参加", joined.getText().toString());

        // A second instance from the same intent loads the state again and must now show the
        // project as joined.
        ProjectDetailActivity again = Robolectric.buildActivity(ProjectDetailActivity.class, intent).setup().get();
        see(again, "开始学习");
        selectTab(again, R.id.tab_project_detail, 2);
        forgetStarted();
        click(again, R.id.frame_comment_project);
        PublishEvaluationActivity publish = awaitOpen(PublishEvaluationActivity.class);
        View stars = publish.findViewById(R.id.ratingBar_evaluation);
        // One pixel inside the right edge selects the fifth star.
        touch(stars, stars.getWidth() - 1f);
        type(publish, R.id.et_evaluation, "加入后的项目评价（StudyJobsTest）");
        click(publish, R.id.tv_nav_bar_edit);
        waitUntil(() -> "发布成功".equals(lastToast()));
        see(again, "加入后的项目评价（StudyJobsTest）");
    }

    /** 课程学习：公告、章节展开为各类条目，按类型打开视频、资料、测试、直播 */
    @Test
    public void courseStudy() {
        MainActivity main = studyPage();
        CourseDetailActivity detail = courseDetail(main, "机器学习基础");
        click(detail, R.id.join_now);
        CourseStudyActivity study = open(CourseStudyActivity.class);
        see(study, "本周五晚 19:30 直播答疑，请提前预习第二章。");
        see(study, "机器学习基础");
        assertEquals(View.VISIBLE, study.findViewById(R.id.write_evaluation).getVisibility());

        selectTab(study, R.id.tab_study_course, 1);
        see(study, "第二章 线性模型");
        RecyclerView chapters = study.findViewById(R.id.rv_course_content);
        // title_expand_parent toggles a chapter open; its items sit in the nested child_rv.
        row(chapters, "第一章 绪论").findViewById(R.id.title_expand_parent).performClick();
        see(study, "1.1 什么是机器学习");
        RecyclerView items = row(chapters, "第一章 绪论").findViewById(R.id.child_rv);
        assertTrue(texts(items).contains("看视频") && texts(items).contains("看素材"));

        forgetStarted();
        row(items, "1.1 什么是机器学习").performClick();
        assertEquals("https://www.course-portal.example/video/v101.mp4", started(WatchVideoActivity.class).getStringExtra("keyUrl"));
        row(items, "第一章课件").performClick();
        assertEquals("https://www.course-portal.example/material/m201.pdf", started(MaterialReadActivity.class).getStringExtra("keyUrl"));
        // Contains-matching on "测" picks the chapter's test row.
        row(items, "测").performClick();
        Intent test = started(TestHomePageActivity.class);
        assertEquals("1", test.getStringExtra("keyId"));
        // keyChapterId carries the chapter, keyId the course.
        assertEquals("11", test.getStringExtra("keyChapterId"));

        row(chapters, "第二章 线性模型").findViewById(R.id.title_expand_parent).performClick();
        see(study, "第二章直播答疑");
        row(row(chapters, "第二章 线性模型").findViewById(R.id.child_rv), "第二章直播答疑").performClick();
        // The live item passes the room id as keyId, the same value as ROOM in LiveClassJobsTest.
        assertEquals("10001", started(LiveClassActivity.class).getStringExtra("keyId"));
    }
}
