/*
 * Robolectric tests exercise the resource-pool tab (the second entry of the bottom bar) and
 * MultiSearchActivity, which is opened from the home search page. Both screens show course,
 * project and book tabs. The tests filter by major, search by keyword, page with load more, and
 * check the extras on the Intent that a tapped row starts. List reading, waiting and paging come
 * from helpers in HomeJobsTest, and login, typing and clicks come from TestSupport.
 */
package com.renvenia.lzcu.ui.fragment;

import static com.renvenia.lzcu.TestSupport.waitUntil;
import static com.renvenia.lzcu.ui.activity.home.HomeJobsTest.loadMore;
import static com.renvenia.lzcu.ui.activity.home.HomeJobsTest.row;
import static com.renvenia.lzcu.ui.activity.home.HomeJobsTest.rv;
import static com.renvenia.lzcu.ui.activity.home.HomeJobsTest.started;
import static com.renvenia.lzcu.ui.activity.home.HomeJobsTest.text;
import static com.renvenia.lzcu.ui.activity.home.HomeJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.TestSupport;
import com.renvenia.lzcu.ui.activity.MultiSearchActivity;
import com.renvenia.lzcu.ui.activity.home.HomeSearchActivity;
import com.renvenia.lzcu.ui.activity.home.MainActivity;
import com.renvenia.lzcu.ui.activity.study.BookIntroductionActivity;
import com.renvenia.lzcu.ui.activity.study.CourseDetailActivity;
import com.renvenia.lzcu.ui.activity.study.ProjectDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * 资源池与多类搜索：底部第 2 个标签页，以及首页搜索打开的 MultiSearchActivity
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcePoolJobsTest {

    /** 登录后切到资源池标签页 */
    private static MainActivity resourcePool() {
        // Signs in, then taps the second bar entry; running the main looper lets the tab switch
        // take effect before the caller reads views.
        MainActivity main = TestSupport.signIn();
        ((ViewGroup) main.findViewById(R.id.nav_bar_main)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** 输入关键词，点搜索按钮 */
    private static void search(Activity a, String keyword) {
        TestSupport.type(a, R.id.et_search_multi, keyword);
        TestSupport.click(a, R.id.img_search_multi);
    }

    private static void selectTab(Activity a, int index) {
        ((TabLayout) a.findViewById(R.id.tab_multi_search)).getTabAt(index).select();
        // Runs the pending main-looper tasks so the selected tab's list is attached before the
        // caller looks it up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 等列表各行的某个文字变成所给的样子 */
    private static void await(RecyclerView list, int id, String... names) {
        // The check is on the ordered list of one text view per row, so a missing row, an extra
        // row or a different order keeps it waiting.
        List<String> want = Arrays.asList(names);
        waitUntil(() -> texts(list, id).equals(want));
    }

    @Test
    public void searchCoursesByMajorAndKeyword() {
        MainActivity main = resourcePool();
        RecyclerView list = rv(main, R.id.rv_search_course, 4);
        // 专业筛选：计算机
        TestSupport.click(main, R.id.filter_linear_search_course);
        // The major filter opens a popup window, and its list is read from the latest popup on the
        // shadow application.
        RecyclerView popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_popup);
        // Row index 1 of the popup is the major that the next line expects to see on the filter.
        row(popup, 1).performClick();
        assertEquals("计算机", text(main.findViewById(R.id.filter_linear_search_course), R.id.course_filter_search));
        await(list, R.id.name_search_course, "机器学习基础", "深度学习实践");
        assertEquals("计算机", text(row(list, 1), R.id.major_name_search_course));
        // 再加关键词
        search(main, "深度");
        await(list, R.id.name_search_course, "深度学习实践");
        row(list, 0).performClick();
        Intent i = started(CourseDetailActivity.class);
        // The course row passes both its own id and its project id to the detail page.
        assertEquals("2", i.getStringExtra("keyId"));
        assertEquals("1", i.getStringExtra("keyProjectId"));
    }

    @Test
    public void searchProjects() {
        MainActivity main = resourcePool();
        selectTab(main, 1);
        RecyclerView list = rv(main, R.id.rv_search_project, 3);
        search(main, "Python");
        await(list, R.id.project_name_search, "Python 数据分析实训项目");
        assertEquals("进行中", text(row(list, 0), R.id.project_status_search));
        row(list, 0).performClick();
        Intent i = started(ProjectDetailActivity.class);
        assertEquals("2", i.getStringExtra("keyId"));
        assertEquals("Python 数据分析实训项目", i.getStringExtra("keyName"));
        // 正好 10 个（一整页）：加载更多取到空页后，加载行去掉
        search(main, "研修");
        // Ten matches plus one load-more row give an adapter count of 11; after an empty next page
        // the count drops to 10.
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
        loadMore(list);
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void searchBooks() {
        MainActivity main = resourcePool();
        selectTab(main, 2);
        // Loading more on the book list takes it from 10 items to 12, so the second page adds two
        // books.
        RecyclerView list = rv(main, R.id.rv_search_books, 10);
        loadMore(list);
        rv(main, R.id.rv_search_books, 12);
        search(main, "机器");
        await(list, R.id.name_search_book, "机器学习导论");
        row(list, 0).performClick();
        assertEquals("1", started(BookIntroductionActivity.class).getStringExtra("keyId"));
    }

    @Test
    public void multiSearchShowsNoMatchAndRefusesEmptyKeyword() {
        MainActivity main = TestSupport.signIn();
        TestSupport.click(main, R.id.tv_search_home_page);
        HomeSearchActivity home = TestSupport.open(HomeSearchActivity.class);
        TestSupport.type(home, R.id.et_search, "学习");
        TestSupport.click(home, R.id.img_search);
        MultiSearchActivity multi = TestSupport.open(MultiSearchActivity.class);
        // The keyword typed on the home search page is carried over, and each of the three tabs is
        // filtered by it.
        RecyclerView courses = rv(multi, R.id.rv_search_course, 2);
        selectTab(multi, 1);
        RecyclerView projects = rv(multi, R.id.rv_search_project, 1);
        selectTab(multi, 2);
        RecyclerView books = rv(multi, R.id.rv_search_books, 1);
        // 没有匹配：三个列表都变空
        search(multi, "量子");
        waitUntil(() -> texts(courses, R.id.name_search_course).isEmpty() && texts(projects, R.id.project_name_search).isEmpty()
                && texts(books, R.id.name_search_book).isEmpty());
        // 清空搜索框：三个列表回到全部；空关键词的搜索被拒
        TestSupport.type(multi, R.id.et_search_multi, "");
        rv(multi, R.id.rv_search_course, 4);
        rv(multi, R.id.rv_search_project, 3);
        rv(multi, R.id.rv_search_books, 4);
        // After the box is cleared, tapping search must be refused with a toast instead of
        // searching.
        TestSupport.click(multi, R.id.img_search_multi);
        assertEquals("请输入搜索内容", TestSupport.lastToast());
    }
}
