/*
 * Drives the chapter-test flow end to end under Robolectric on a 1600dp-tall screen. Each test
 * signs in and either walks from the Mine tab through the course list, course detail and course
 * study screens to a test home page, or reaches answer reports through the achievements screen.
 * The static helpers find, clickText, root and dialogRoot work on whole view trees by visible
 * text, so each step reads as a tap on what the user sees. Every click is followed by idling the
 * main looper, so posted work has run before the next lookup or assertion.
 */
package com.renvenia.lzcu.ui.activity.study;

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
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;
import com.melrovel.library.pickerimage.activity.PickImageActivity;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.TestSupport;
import com.renvenia.lzcu.ui.activity.home.MainActivity;
import com.renvenia.lzcu.ui.adapter.AddPhotoAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Collections;

/**
 * 章节测试、答题报告、我的成绩：从启动页登录后，经 我的 -> 课程 -> 课程详情 -> 开始学习 -> 内容 -> 测试 进入
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ExamJobsTest {

    /** 在视图树中找文字为 text 的 TextView */
    static TextView find(View root, String text) {
        // Depth-first in pre-order: the root is checked before its children, so the first match
        // wins. Matching is exact on the full text, so "1" does not match "10".
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null comes back for a non-matching leaf or a group with no matching descendant; callers
        // either assert non-null or use the result as a wait condition.
        return null;
    }

    /** 点击文字所在的可点击视图（自身或最近的可点击上级） */
    static void clickText(View root, String text) {
        View v = find(root, text);
        // Fails with the wanted text in the message before the parent walk below.
        assertNotNull("no text " + text, v);
        // Option rows can put the listener on a container rather than on the TextView, so this
        // climbs until a view reports isClickable.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        // Runs what the click posted to the main looper, so the next find already sees the updated
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    static void waitText(View root, String text) {
        // The condition searches the whole tree again on each evaluation, so it sees views added
        // after this call.
        TestSupport.waitUntil(() -> find(root, text) != null);
    }

    /** 点底部第 5 个标签“我的” */
    static MainActivity mineTab(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.nav_bar_main)).getChildAt(4).performClick();
        // Lets the tab switch finish before callers look up views that belong to the Mine page,
        // such as curriculum_linear.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** 登录后从 我的 -> 课程 进入课程学习的内容页，打开某章的测试首页 */
    static TestHomePageActivity openTest(String course, String chapter, String test) {
        // Each screen comes from TestSupport.open in the order the app starts it, so these steps
        // must keep this order.
        MainActivity main = mineTab(TestSupport.signIn());
        TestSupport.click(main, R.id.curriculum_linear);
        MyCourseListActivity list = TestSupport.open(MyCourseListActivity.class);
        waitText(root(list), course);
        clickText(root(list), course);
        CourseDetailActivity detail = TestSupport.open(CourseDetailActivity.class);
        // Join is pressed only after the header title has text, that is, once the detail data has
        // been bound.
        TestSupport.waitUntil(() -> ((TextView) detail.findViewById(R.id.name_course_detail)).length() > 0);
        TestSupport.click(detail, R.id.join_now);
        CourseStudyActivity study = TestSupport.open(CourseStudyActivity.class);
        // The content tab has to be opened first so the chapter list exists; clicking a chapter
        // expands it and reveals its test row.
        clickText(root(study), "内容");
        waitText(root(study), chapter);
        clickText(root(study), chapter);
        waitText(root(study), test);
        clickText(root(study), test);
        return TestSupport.open(TestHomePageActivity.class);
    }

    static View dialogRoot() {
        // Always the last dialog shown, so call it right after the action that opens the dialog
        // you want.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** 四种题型作答（简答附一张相册图片），答题卡跳题，交卷后看到服务器判出的满分报告；再次打开为只读并给出答案与解析 */
    @Test
    public void takeChapterTestAndSeeReport() throws Exception {
        // Answers go single choice, then multiple choice, then true or false, then short answer
        // with text and one photo; all of them are correct, which is why the report later shows
        // 100.
        TestHomePageActivity home = openTest("机器学习基础", "第一章 绪论", "第一章随堂测");
        waitText(root(home), "开始答题");
        clickText(root(home), "开始答题");
        QuestionActivity q = TestSupport.awaitOpen(QuestionActivity.class);
        View r = root(q);
        waitText(r, "A、聚类分析");
        clickText(r, "B、房价预测");
        clickText(r, "下一题");
        waitText(r, "A、收集数据");
        clickText(r, "A、收集数据");
        clickText(r, "B、训练模型");
        clickText(r, "C、评估模型");
        clickText(r, "下一题");
        waitText(r, "强化学习是通过与环境交互获得奖励来学习的。");
        // The true-or-false question is answered by clicking right_frame rather than by option
        // text.
        TestSupport.click(q, R.id.right_frame);
        clickText(r, "下一题");
        waitText(r, "简述训练集和测试集的作用。");
        waitText(r, "2.测试集的作用");
        TestSupport.type(q, R.id.et_short_answer, "训练集用于训练模型，测试集用于评估模型");
        // 相册选图：授权后点“添加”格，在选择框中选“从相册选择”，回放选图页的结果
        shadowOf(q.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Child 0 is the add cell; after one picked image the adapter reports 2 items, which the
        // check below relies on.
        RecyclerView photos = q.findViewById(R.id.rv_short_answer);
        photos.getChildAt(0).performClick();
        clickText(dialogRoot(), "从相册选择");
        // getNextStartedActivity consumes the recorded intent, and that same intent is passed back
        // as the request in receiveResult.
        Intent pick = shadowOf(q.getApplication()).getNextStartedActivity();
        assertEquals(PickImageActivity.class.getName(), pick.getComponent().getClassName());
        File image = new File(q.getCacheDir(), "answer.png");
        // Real image bytes are written to the cache dir because the result carries only a path
        // under "file_path".
        Files.write(image.toPath(), Base64.getDecoder().decode(TestSupport.PNG));
        shadowOf(q).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("file_path", image.getPath()));
        assertEquals(2, photos.getAdapter().getItemCount());
        // 答题卡：四题均已作答，点第 1 题跳回，再跳到第 4 题
        TestSupport.click(q, R.id.tv_nav_bar_edit);
        View sheet = dialogRoot();
        // Row 1 of the jump sheet is the second question, the multiple-choice one.
        assertEquals("多选题", ((TextView) ((RecyclerView) sheet.findViewById(R.id.rv_jump_subject)).getChildAt(1)
                .findViewById(R.id.subject_type)).getText().toString());
        // Jumping to "1" moves the ViewPager to index 0; the sheet is opened again before jumping
        // to "4".
        clickText(sheet, "1");
        assertEquals(0, ((ViewPager) q.findViewById(R.id.vp_question)).getCurrentItem());
        TestSupport.click(q, R.id.tv_nav_bar_edit);
        clickText(dialogRoot(), "4");
        clickText(r, "完成答题");
        AnswerSheetActivity report = TestSupport.awaitOpen(AnswerSheetActivity.class);
        waitText(root(report), "全部答对，继续保持！");
        // Score and label share one TextView and are separated by a newline.
        assertEquals("100\n本次成绩", ((TextView) report.findViewById(R.id.achievement_cur_test)).getText().toString());
        // 再次打开：查看答卷，只读并显示正确答案与解析
        TestSupport.click(report, R.id.tv_nav_bar_edit);
        TestHomePageActivity again = TestSupport.open(TestHomePageActivity.class);
        waitText(root(again), "查看答卷");
        clickText(root(again), "查看答卷");
        QuestionActivity view = TestSupport.awaitOpen(QuestionActivity.class);
        waitText(root(view), "房价预测有标注的目标值，属于监督学习中的回归任务。");
        // Fragment 0 holds the first question page, whose correct answer is B.
        View first = view.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals("B", ((TextView) first.findViewById(R.id.tv_correct_answer)).getText().toString());
        clickText(first, "A、聚类分析");
        // In read-only mode a click must not select the option.
        assertFalse(find(first, "A、聚类分析").isSelected());
        // 简答题的照片已上传，只读页显示服务器上的图片
        TestSupport.click(view, R.id.tv_nav_bar_edit);
        clickText(dialogRoot(), "4");
        RecyclerView shown = view.findViewById(R.id.rv_short_answer);
        // Read-only mode shows only the uploaded image and no add cell, so the count is 1.
        TestSupport.waitUntil(() -> shown.getAdapter().getItemCount() == 1);
        String photo = ((AddPhotoAdapter) shown.getAdapter()).getData().get(0).getImageUrl();
        // A server path rather than the local cache file shows that the photo was uploaded.
        assertTrue(photo.startsWith("/upload/answer/"));
        // 点开照片看大图：预览的就是这张
        TestSupport.waitUntil(() -> shown.getChildCount() == 1);
        shown.getChildAt(0).performClick();
        Intent preview = shadowOf(view.getApplication()).getNextStartedActivity();
        // The preview intent carries a one-element list under "keyUrl" equal to the uploaded path.
        assertEquals(Collections.singletonList(photo), preview.getStringArrayListExtra("keyUrl"));
    }

    /** 有未答题时（改选过的题只算一道）交卷先确认，取消则留在答题页；答错一题，报告显示服务器按标准答案扣分后的成绩和该题解析 */
    @Test
    public void unansweredAsksToConfirmAndWrongAnswerLowersScore() {
        TestHomePageActivity home = openTest("机器学习基础", "第二章 线性模型", "机器学习基础结课测");
        waitText(root(home), "开始答题");
        clickText(root(home), "开始答题");
        QuestionActivity q = TestSupport.awaitOpen(QuestionActivity.class);
        waitText(root(q), "A、交叉熵");
        clickText(root(q), "A、交叉熵");
        // 改选另一项：仍只算一道已答
        clickText(root(q), "C、合页损失");
        clickText(root(q), "下一题");
        waitText(root(q), "逻辑回归是一种回归算法，只能输出连续值。");
        clickText(root(q), "完成答题");
        // With any question unanswered, submitting asks for confirmation first.
        waitText(dialogRoot(), "尚未完成答题，确认交卷？");
        // 按钮按布局画（白底），不被主题换成主色填充的 MaterialButton
        assertFalse(dialogRoot().findViewById(R.id.btn_md2_dialog_sure) instanceof MaterialButton);
        clickText(dialogRoot(), "取消");
        // peek leaves the queue untouched; null means cancelling started nothing.
        assertNull(shadowOf(q.getApplication()).peekNextStartedActivity());
        // The first answer is the wrong one. Two questions with one right give the 50 score and
        // 50% rate, and the report explains question 1.
        TestSupport.click(q, R.id.error_frame);
        clickText(root(q), "完成答题");
        AnswerSheetActivity report = TestSupport.awaitOpen(AnswerSheetActivity.class);
        waitText(root(report), "第1题：线性回归通常最小化均方误差（最小二乘）。");
        assertEquals("50\n本次成绩", ((TextView) report.findViewById(R.id.achievement_cur_test)).getText().toString());
        // The rate value sits next to its label, so it is read from the label's parent.
        View rate = (View) find(root(report), "正确率").getParent();
        assertEquals("50%", ((TextView) rate.findViewById(R.id.detail_text_1)).getText().toString());
    }

    /** 我的成绩按课程汇总，课程成绩明细，点一次测试看到它的答题报告 */
    @Test
    public void achievementsLeadToAnswerSheet() {
        // Signs in with a different account that already has recorded scores.
        MainActivity main = mineTab(TestSupport.signIn("62010220000202562X"));
        TestSupport.click(main, R.id.achievement_linear);
        MyAchievementActivity mine = TestSupport.open(MyAchievementActivity.class);
        waitText(root(mine), "Python 数据分析入门");
        // The average is shown with one decimal, "80.0", while a single report score has none.
        assertNotNull(find(root(mine), "80.0\n平均成绩"));
        clickText(root(mine), "机器学习基础");
        AchievementDetailActivity detail = TestSupport.open(AchievementDetailActivity.class);
        waitText(root(detail), "第一章随堂测");
        assertNotNull(find(root(detail), "第一章 绪论"));
        clickText(root(detail), "第一章随堂测");
        AnswerSheetActivity report = TestSupport.open(AnswerSheetActivity.class);
        waitText(root(report), "第3题：强化学习的智能体根据环境给出的奖励信号调整策略。");
        assertEquals("80\n本次成绩", ((TextView) report.findViewById(R.id.achievement_cur_test)).getText().toString());
    }
}
