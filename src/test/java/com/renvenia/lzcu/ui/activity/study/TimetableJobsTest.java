/*
 * A single Robolectric test of the weekly timetable, opened from the "mine" tab, using text-search
 * helpers shared from ExamJobsTest. It checks that the timetable list is refused until a project
 * is chosen, that the chosen weekday is kept when a project is picked afterwards, and that the
 * list dialog shows each day's lessons. The test runs with a 1600dp-tall screen.
 */
package com.renvenia.lzcu.ui.activity.study;

import static com.renvenia.lzcu.ui.activity.study.ExamJobsTest.clickText;
import static com.renvenia.lzcu.ui.activity.study.ExamJobsTest.find;
import static com.renvenia.lzcu.ui.activity.study.ExamJobsTest.mineTab;
import static com.renvenia.lzcu.ui.activity.study.ExamJobsTest.root;
import static com.renvenia.lzcu.ui.activity.study.ExamJobsTest.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.renvenia.lzcu.R;
import com.renvenia.lzcu.TestSupport;
import com.renvenia.lzcu.ui.activity.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * 我的课表：我的 -> 课表，选项目、选星期，课表列表弹窗按天展开
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class TimetableJobsTest {

    @Test
    public void weeklyTimetable() {
        MainActivity main = mineTab(TestSupport.signIn());
        TestSupport.click(main, R.id.timetable_linear);
        MyTimetableActivity table = TestSupport.open(MyTimetableActivity.class);
        View r = root(table);
        // 未选项目时课表列表不可打开
        TestSupport.click(table, R.id.tv_nav_bar_edit);
        // With no project chosen, the list button only shows a toast.
        assertEquals("请先选择项目", TestSupport.lastToast());

        // 先切到周二再选项目：列表按所选的星期显示
        clickText(r, "周二");
        // Waits for the loading dialog started by switching the day to close before the project
        // picker is used.
        TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        TestSupport.click(table, R.id.project_name_my_timetable);
        // The project picker is a PopupWindow, so it is reached through the shadow application's
        // latest popup rather than the activity's views.
        clickText(shadowOf(table.getApplication()).getLatestPopupWindow().getContentView(), "人工智能应用能力提升项目");
        waitText(r, "深度学习实践");
        // Tuesday, picked before the project, stays selected: its course and time show, and
        // Monday's course does not.
        assertNull(find(r, "机器学习基础"));
        assertNotNull(find(r, "08:00"));
        clickText(r, "周一");
        assertNotNull(find(r, "机器学习基础"));
        assertNotNull(find(r, "14:30"));

        TestSupport.click(table, R.id.tv_nav_bar_edit);
        // The timetable list is searched in the latest dialog's own window.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog is ready once the last weekday label, "周日", has appeared.
        waitText(dialog, "周日");
        clickText(dialog, "周二");
        waitText(dialog, "深度学习实践");
        assertNotNull(find(dialog, "第1-2节"));
    }
}
