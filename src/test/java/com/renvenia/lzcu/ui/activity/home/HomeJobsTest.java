/*
 * Drives the signed-in app from its home screen with real clicks and checks which activity each
 * click would start and with which extras. The static helpers are also used by other test classes:
 * rv waits for a list to appear with enough data rows, row scrolls and lays out in place to reach
 * a data row past the adapter headers, texts collects one text from every row, loadMore pulls the
 * next page, and started takes the next started-activity Intent and checks its class. started()
 * consumes Intents from the application's queue in order, so a click left unchecked would leave
 * its Intent for a later check. Server responses arrive asynchronously, so the tests wait for them
 * with TestSupport.waitUntil.
 */
package com.renvenia.lzcu.ui.activity.home;

import static com.renvenia.lzcu.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.request.SingleRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.TestSupport;
import com.renvenia.lzcu.ui.activity.MultiSearchActivity;
import com.renvenia.lzcu.ui.activity.WebActivity;
import com.renvenia.lzcu.ui.activity.study.BookIntroductionActivity;
import com.renvenia.lzcu.ui.activity.study.CourseDetailActivity;
import com.renvenia.lzcu.ui.activity.study.LiveClassActivity;
import com.renvenia.lzcu.ui.activity.study.ProjectDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 首页各项工作：登录后从首页开始，用真实的点击走到各页面
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /** 列表中第 pos 个数据行（跳过头部）；不在屏幕内时先滚过去 */
    public static View row(RecyclerView rv, int pos) {
        // BaseQuickAdapter places header views before the data, so the data index is shifted by
        // the header count; other adapters use the index unchanged.
        if (rv.getAdapter() instanceof BaseQuickAdapter) pos += ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getHeaderLayoutCount();
        rv.scrollToPosition(pos);
        // 当场重排，不空转主线程（免得网络回应在中途换掉数据）
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        // A null holder fails the test with the position that was asked for.
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        assertNotNull("no row " + pos, h);
        return h.itemView;
    }

    /** 列表各数据行里某个文字（逐行滚到可见） */
    public static List<String> texts(RecyclerView rv, int id) {
        // Pending main-thread work runs first, so the data size read next is the one the rows will
        // show; each row is then reached through row(), which scrolls it into view.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> out = new ArrayList<>();
        int n = ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
        for (int i = 0; i < n; i++) out.add(text(row(rv, i), id));
        return out;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** 等列表（可能在随响应加入的头部里）出现，且有了至少 rows 个数据行 */
    public static RecyclerView rv(Activity a, int id, int rows) {
        RecyclerView[] rv = new RecyclerView[1];
        // The lookup is repeated on every poll because the list may only appear later inside a
        // header; the one-element array lets the lambda hand the view out. With rows set to 0 this
        // only waits for an adapter.
        waitUntil(() -> (rv[0] = a.findViewById(id)) != null && rv[0].getAdapter() != null
                && ((BaseQuickAdapter<?, ?>) rv[0].getAdapter()).getData().size() >= rows);
        return rv[0];
    }

    /** 滚到底：出现“正在加载...”行，等过 1.5 秒的延时去取下一页 */
    public static void loadMore(RecyclerView rv) {
        // The last adapter position is the load-more footer; once scrolled to and idled, it must
        // show the loading text.
        int last = rv.getAdapter().getItemCount() - 1;
        rv.scrollToPosition(last);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("正在加载...", ((TextView) rv.getLayoutManager().findViewByPosition(last)).getText().toString());
        // Advancing the looper clock by 1.5 s runs the delayed page request; the caller then waits
        // for the extra rows through rv().
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    /** 下一个被启动的页面（不打开），返回其 Intent */
    public static Intent started(Class<?> cls) {
        // getNextStartedActivity removes the Intent from the queue; null means nothing was
        // started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void homeFeedShowsAndLeadsToDetails() throws Exception {
        MainActivity main = TestSupport.signIn();
        // 最近直播（前 3 条，直播中的在前）
        RecyclerView live = rv(main, R.id.rv_recent_live, 3);
        assertEquals("第二章直播答疑", texts(live, R.id.name_live_list).get(0));
        // 封面是直播自己的图片
        Field model = SingleRequest.class.getDeclaredField("model");
        model.setAccessible(true);
        assertEquals("https://www.image-host.example/live/l1.png", model.get(row(live, 0).findViewById(R.id.cover_live_list).getTag(R.id.glide_custom_view_target_tag)));
        row(live, 0).performClick();
        // The live row starts its activity only after an asynchronous step, so the test waits with
        // peek, which leaves the Intent in the queue, before consuming it.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("10001", started(LiveClassActivity.class).getStringExtra("keyId"));
        // 推荐项目 -> 项目详情
        RecyclerView projects = rv(main, R.id.rv_good_class_home_page, 3);
        String name = text(row(projects, 0), R.id.name_project_recommend);
        row(projects, 0).performClick();
        Intent i = started(ProjectDetailActivity.class);
        assertEquals(name, i.getStringExtra("keyName"));
        assertNotNull(i.getStringExtra("keyId"));
        // 课程排行（前 3，按参加人数）-> 课程详情
        RecyclerView rank = rv(main, R.id.rv_ranking_home_page, 3);
        assertEquals(Arrays.asList("机器学习基础", "深度学习实践", "Python 数据分析入门"), texts(rank, R.id.course_name_list));
        row(rank, 0).performClick();
        i = started(CourseDetailActivity.class);
        assertEquals("1", i.getStringExtra("keyId"));
        assertEquals("1", i.getStringExtra("keyProjectId"));
        // 切到教材排行（按阅读数）-> 书籍简介
        TestSupport.click(main, R.id.frame_book_ranking);
        assertEquals(Arrays.asList("Python 编程入门", "机器学习导论", "数据可视化之美"), texts(rank, R.id.course_name_list));
        row(rank, 0).performClick();
        assertEquals("2", started(BookIntroductionActivity.class).getStringExtra("keyId"));
        // 推荐书籍 -> 书籍简介；下拉刷新换一批
        RecyclerView feed = rv(main, R.id.rv_home_page, 1);
        String first = text(row(feed, 0), R.id.book_name_recommend);
        row(feed, 0).performClick();
        assertNotNull(started(BookIntroductionActivity.class).getStringExtra("keyId"));
        SwipeRefreshLayout refresh = main.findViewById(R.id.refresh_home_page);
        // The refresh is triggered by calling the private mListener directly through reflection
        // instead of a drag gesture.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(refresh)).onRefresh();
        // Rows are looked up again on each poll because the refresh replaces the data and the
        // views bound to it.
        waitUntil(() -> !text(row(feed, 0), R.id.book_name_recommend).equals(first));
    }

    @Test
    public void bannerOpensItsLink() {
        MainActivity main = TestSupport.signIn();
        RecyclerView banner = main.findViewById(R.id.rcv_banner);
        waitUntil(() -> banner.getAdapter().getItemCount() > 0);
        row(banner, 0).performClick();
        Intent i = started(WebActivity.class);
        assertEquals("https://www.banner-host.example/page/ai-project.html", i.getStringExtra("keyUrl"));
        // Building WebActivity with the captured Intent checks that it starts with that extra.
        Robolectric.buildActivity(WebActivity.class, i).setup();
    }

    @Test
    public void courseRankingListsAllCoursesAndOpensTheirProject() {
        MainActivity main = TestSupport.signIn();
        rv(main, R.id.rv_ranking_home_page, 3);
        TestSupport.click(main, R.id.tv_more_ranking_home_page);
        CourseRankingActivity ranking = TestSupport.open(CourseRankingActivity.class);
        RecyclerView list = rv(ranking, R.id.rv_course_ranking, 4);
        assertEquals(Arrays.asList("机器学习基础", "深度学习实践", "Python 数据分析入门", "智慧课堂设计"), texts(list, R.id.course_name_list));
        // Row 0 also shows its participant count in the formatted heat label.
        assertEquals("126人参加", text(row(list, 0), R.id.degree_of_heat));
        // 第 3 门课程属于项目 2
        row(list, 2).performClick();
        assertEquals("2", started(ProjectDetailActivity.class).getStringExtra("keyId"));
    }

    @Test
    public void bookRankingListsBooksByReadsAndOpensOne() {
        MainActivity main = TestSupport.signIn();
        rv(main, R.id.rv_ranking_home_page, 3);
        TestSupport.click(main, R.id.frame_book_ranking);
        TestSupport.click(main, R.id.tv_more_ranking_home_page);
        BookRankingActivity ranking = TestSupport.open(BookRankingActivity.class);
        // The first page has at least 10 rows; after loadMore the list must reach 12.
        RecyclerView list = rv(ranking, R.id.rv_book_ranking, 10);
        assertEquals(Arrays.asList("Python 编程入门", "机器学习导论", "数据可视化之美", "教育心理学"), texts(list, R.id.book_name_list).subList(0, 4));
        // 滚到底出现“正在加载...”，稍后加载第 2 页
        loadMore(list);
        rv(ranking, R.id.rv_book_ranking, 12);
        assertEquals("软件工程实践", text(row(list, 11), R.id.book_name_list));
        row(list, 3).performClick();
        assertEquals("3", started(BookIntroductionActivity.class).getStringExtra("keyId"));
    }

    @Test
    public void liveListEntersOnlyWhenTheServerAllows() {
        MainActivity main = TestSupport.signIn();
        rv(main, R.id.rv_recent_live, 1);
        TestSupport.click(main, R.id.tv_more_recent_live);
        LiveListActivity lives = TestSupport.open(LiveListActivity.class);
        // 我的直播课：所加入项目 1 的两场直播
        RecyclerView mine = rv(lives, R.id.rv_my_living_course, 2);
        assertEquals(Arrays.asList("第二章直播答疑", "卷积神经网络实验讲解"), texts(mine, R.id.living_title));
        RecyclerView list = rv(lives, R.id.rv_more_live, 3);
        assertEquals(Arrays.asList("第二章直播答疑", "卷积神经网络实验讲解", "数据清洗实战"), texts(list, R.id.name_live_list));
        // 直播中 -> 进入直播间；未开始 / 未加入项目 -> 提示原因
        row(list, 0).performClick();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("10001", started(LiveClassActivity.class).getStringExtra("keyId"));
        row(mine, 1).performClick();
        // String.valueOf keeps the check from throwing while no toast exists yet.
        waitUntil(() -> String.valueOf(TestSupport.lastToast()).startsWith("直播尚未开始"));
        row(list, 2).performClick();
        waitUntil(() -> "请先加入该直播所属的项目".equals(TestSupport.lastToast()));
        // peek does not consume, so this shows that neither refused click queued an activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void homeSearchOpensMultiSearchWithTheKeyword() {
        MainActivity main = TestSupport.signIn();
        TestSupport.click(main, R.id.tv_search_home_page);
        HomeSearchActivity search = TestSupport.open(HomeSearchActivity.class);
        // 空关键词被拒
        TestSupport.click(search, R.id.img_search);
        assertEquals("请输入搜索内容", TestSupport.lastToast());
        // The empty keyword is refused before any activity is queued.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // 热词：点一个即带着它去搜索
        RecyclerView hot = rv(search, R.id.rv_hot_topic, 5);
        String word = text(row(hot, 0), R.id.topic_content);
        row(hot, 0).performClick();
        assertEquals(word, started(MultiSearchActivity.class).getStringExtra("key_keyWord"));
        // 输入的关键词（去掉首尾空白）
        TestSupport.type(search, R.id.et_search, " 课堂 ");
        TestSupport.click(search, R.id.img_search);
        // Here the activity is actually opened, so its own views can be read.
        MultiSearchActivity multi = TestSupport.open(MultiSearchActivity.class);
        assertEquals("课堂", ((TextView) multi.findViewById(R.id.et_search_multi)).getText().toString());
        // 选中的标签（白字）铺在主色指示条上，同资源池页
        assertEquals(TabLayout.INDICATOR_GRAVITY_STRETCH, ((TabLayout) multi.findViewById(R.id.tab_multi_search)).getTabIndicatorGravity());
        // Zero rows only waits for the adapter; the next line waits for the single matching
        // course.
        RecyclerView courses = rv(multi, R.id.rv_search_course, 0);
        waitUntil(() -> texts(courses, R.id.name_search_course).equals(Arrays.asList("智慧课堂设计")));
    }
}
