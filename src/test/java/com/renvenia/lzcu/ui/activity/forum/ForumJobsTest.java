/*
 * Drives the forum screens end to end against seed data: filtering and search, likes and
 * favourites, comments and replies on post detail, a user's post list, picture preview,
 * publishing, and refused input. Each test signs in through TestSupport and opens the forum tab.
 * Rows are located by their visible text with item and find, and server replies are awaited with
 * waitUntil. The very tall screen qualifier lets long lists lay out many rows as RecyclerView
 * children, which matters because item() searches only rows that are attached. Popups, dialog
 * fragments and the refresh listener are reached through Robolectric shadows and reflection.
 */
package com.renvenia.lzcu.ui.activity.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renvenia.lzcu.R;
import com.renvenia.lzcu.TestSupport;
import com.renvenia.lzcu.ui.activity.common.PicturePreviewActivity;
import com.renvenia.lzcu.ui.activity.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * 论坛：浏览/筛选/搜索、点赞收藏、帖子详情与评论回复、用户帖子、看大图、发帖
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class ForumJobsTest {

    /**
     * Seed texts used to find rows: Q3 is a question post, found under the question filter and not
     * under discussion.
     */
    private static final String Q3 = "线性回归为什么用平方误差作为损失？";
    /**
     * P4 is a discussion post with two pictures, found under the discussion filter and not under
     * questions.
     */
    private static final String P4 = "分享一份 Python 学习笔记";
    /**
     * The answer under Q3 that has four replies; ASK is a comment on Q3 posted after it.
     */
    private static final String ANSWER = "平方误差处处可导，便于求解；同时它对应高斯噪声假设下的最大似然估计。";
    private static final String ASK = "我也有同样的疑问，谢谢老师解答。";

    /** 登录后点底部第 4 个标签“论坛”，等帖子列表出来 */
    private static MainActivity openForum() {
        // Signs in as the default seed student.
        MainActivity main = TestSupport.signIn();
        ((ViewGroup) main.findViewById(R.id.nav_bar_main)).getChildAt(3).performClick();
        // The list loads asynchronously; seeing Q3 means the first page has arrived.
        TestSupport.waitUntil(() -> item(main, R.id.rv_forum_page, Q3) != null);
        return main;
    }

    /** 根视图下文字为 text 的 TextView */
    private static TextView find(View root, String text) {
        // Depth-first search that returns the first view whose full text equals text, in child
        // order, or null when none matches.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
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
        return null;
    }

    /** 列表中含文字 text 的那一行 */
    private static View item(Activity activity, int rvId, String text) {
        RecyclerView rv = activity.findViewById(rvId);
        // Only rows currently attached as children are searched, so rows outside the laid-out area
        // are not found.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (find(rv.getChildAt(i), text) != null) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    /** 含文字 text 的行在列表中的位置 */
    private static int pos(Activity activity, int rvId, String text) {
        View row = item(activity, rvId, text);
        // Returns -1 when no attached row holds the text.
        return row == null ? -1 : ((RecyclerView) activity.findViewById(rvId)).getChildAdapterPosition(row);
    }

    private static String text(View row, int id) {
        // Throws when the row has no view with this id or that view is not a TextView.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void click(View view) {
        view.performClick();
        // Idling runs the work the click posted before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 底部评论弹窗里输入并提交 */
    private static void submitComment(String content) {
        // The latest popup from the application shadow must be the comment box that the preceding
        // click opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ((EditText) popup.getContentView().findViewById(R.id.et_comment_content)).setText(content);
        click(popup.getContentView().findViewById(R.id.tv_submit_comment));
    }

    private static PostDetailActivity openDetail(Activity from, int rvId, String title) {
        click(item(from, rvId, title));
        // The click must have started PostDetailActivity; open() takes that intent.
        PostDetailActivity detail = TestSupport.open(PostDetailActivity.class);
        // Waits until the detail list shows the row that holds the title.
        TestSupport.waitUntil(() -> item(detail, R.id.rv_post_detail, title) != null);
        return detail;
    }

    private static int num(View row, int id) {
        // Counts are shown as plain integers; any other text throws NumberFormatException.
        return Integer.parseInt(text(row, id));
    }

    /** 下拉刷新：松手后的回弹动画在 Robolectric 里不会结束，直接调用控件上登记的 OnRefreshListener */
    private static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Setting refreshing first puts the spinner in the state a real pull would, so tests can
        // wait for it to clear.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void browseFilterAndSearchPosts() {
        MainActivity main = openForum();
        // 置顶/公告
        View notice = item(main, R.id.rv_notice_forum, "论坛使用须知");
        assertEquals("公告", text(notice, R.id.tv_topic_forum));
        assertEquals("置顶", text(item(main, R.id.rv_notice_forum, "本周直播答疑安排"), R.id.tv_topic_forum));
        assertNotNull(item(main, R.id.rv_forum_page, P4));
        // 问答
        click(main.findViewById(R.id.frame_qa));
        // Waiting for P4 to vanish shows the filtered reply has been applied before Q3 is checked.
        TestSupport.waitUntil(() -> item(main, R.id.rv_forum_page, P4) == null);
        assertNotNull(item(main, R.id.rv_forum_page, Q3));
        // 讨论
        click(main.findViewById(R.id.frame_discuss));
        TestSupport.waitUntil(() -> item(main, R.id.rv_forum_page, P4) != null);
        assertNull(item(main, R.id.rv_forum_page, Q3));
        // 全部 + 搜索
        click(main.findViewById(R.id.frame_all));
        TestSupport.waitUntil(() -> item(main, R.id.rv_forum_page, Q3) != null);
        TestSupport.type(main, R.id.et_search_forum_page, "平方误差");
        TestSupport.click(main, R.id.img_search_forum_page);
        TestSupport.waitUntil(() -> item(main, R.id.rv_forum_page, P4) == null);
        assertNotNull(item(main, R.id.rv_forum_page, Q3));
        // 清空搜索词即恢复全部
        TestSupport.type(main, R.id.et_search_forum_page, "");
        TestSupport.waitUntil(() -> item(main, R.id.rv_forum_page, P4) != null);
        // 点置顶帖进详情
        openDetail(main, R.id.rv_notice_forum, "论坛使用须知");
    }

    @Test
    public void likeAndCollectKeptByServer() throws Exception {
        MainActivity main = openForum();
        View row = item(main, R.id.rv_forum_page, P4);
        // Starting counts are read from whatever the server holds, since the seed state may
        // already be liked or collected.
        int thumbs = num(row, R.id.tv_thumb_count), favs = num(row, R.id.tv_favourite_num);
        click(row.findViewById(R.id.thumb_linear));
        // Rows are looked up again on every check because the list rebinds them after each reply.
        TestSupport.waitUntil(() -> num(item(main, R.id.rv_forum_page, P4), R.id.tv_thumb_count) != thumbs);
        click(item(main, R.id.rv_forum_page, P4).findViewById(R.id.favourite_linear));
        TestSupport.waitUntil(() -> num(item(main, R.id.rv_forum_page, P4), R.id.tv_favourite_num) != favs);
        int thumbs2 = num(item(main, R.id.rv_forum_page, P4), R.id.tv_thumb_count);
        int favs2 = num(item(main, R.id.rv_forum_page, P4), R.id.tv_favourite_num);
        // The absolute value accepts either direction of the toggle; each count must move by
        // exactly one.
        assertEquals(1, Math.abs(thumbs2 - thumbs));
        assertEquals(1, Math.abs(favs2 - favs));
        // 详情页读到服务器保存的计数；底栏再点一次取消
        PostDetailActivity detail = openDetail(main, R.id.rv_forum_page, P4);
        View head = item(detail, R.id.rv_post_detail, P4);
        // The detail header must show the counts the list received from the server.
        assertEquals(thumbs2, num(head, R.id.tv_thumb_count));
        assertEquals(favs2, num(head, R.id.tv_favourite_num));
        // The bottom-bar button toggles again, which should bring both counts back to the starting
        // values.
        TestSupport.click(detail, R.id.thumb_post_detail);
        TestSupport.waitUntil(() -> num(item(detail, R.id.rv_post_detail, P4), R.id.tv_thumb_count) == thumbs);
        TestSupport.click(detail, R.id.favourite_post_detail);
        TestSupport.waitUntil(() -> num(item(detail, R.id.rv_post_detail, P4), R.id.tv_favourite_num) == favs);
        // 论坛列表下拉刷新后与服务器一致
        SwipeRefreshLayout refresh = main.findViewById(R.id.refresh_forum_page);
        pullToRefresh(refresh);
        // Refreshing finishes when the spinner clears.
        TestSupport.waitUntil(() -> !refresh.isRefreshing());
        assertEquals(thumbs, num(item(main, R.id.rv_forum_page, P4), R.id.tv_thumb_count));
        assertEquals(favs, num(item(main, R.id.rv_forum_page, P4), R.id.tv_favourite_num));
        // 两个帖子连着点赞，不等第一个回复：各变一
        int q3Thumbs = num(item(main, R.id.rv_forum_page, Q3), R.id.tv_thumb_count);
        // performClick without idling sends the second like before the first reply is handled.
        item(main, R.id.rv_forum_page, P4).findViewById(R.id.thumb_linear).performClick();
        item(main, R.id.rv_forum_page, Q3).findViewById(R.id.thumb_linear).performClick();
        // No single visible change marks completion here, so the test waits for the dispatcher to
        // be empty twice.
        TestSupport.waitForNetwork();
        assertEquals(1, Math.abs(num(item(main, R.id.rv_forum_page, P4), R.id.tv_thumb_count) - thumbs));
        assertEquals(1, Math.abs(num(item(main, R.id.rv_forum_page, Q3), R.id.tv_thumb_count) - q3Thumbs));
        // 评论点赞，重新打开详情仍在
        PostDetailActivity q = openDetail(main, R.id.rv_forum_page, Q3);
        // Comments load after the post header.
        TestSupport.waitUntil(() -> item(q, R.id.rv_post_detail, ANSWER) != null);
        int likes = num(item(q, R.id.rv_post_detail, ANSWER), R.id.tv_thumb_count_comment_list);
        click(item(q, R.id.rv_post_detail, ANSWER).findViewById(R.id.thumb_linear_comment_list));
        TestSupport.waitUntil(() -> num(item(q, R.id.rv_post_detail, ANSWER), R.id.tv_thumb_count_comment_list) != likes);
        int likes2 = num(item(q, R.id.rv_post_detail, ANSWER), R.id.tv_thumb_count_comment_list);
        // A new detail page reads the comment like count from the server rather than from the
        // first page's state.
        PostDetailActivity again = openDetail(main, R.id.rv_forum_page, Q3);
        TestSupport.waitUntil(() -> item(again, R.id.rv_post_detail, ANSWER) != null);
        assertEquals(likes2, num(item(again, R.id.rv_post_detail, ANSWER), R.id.tv_thumb_count_comment_list));
    }

    @Test
    public void readPostCommentAndReply() throws Exception {
        MainActivity main = openForum();
        PostDetailActivity detail = openDetail(main, R.id.rv_forum_page, Q3);
        // ASK appearing means the comment list has loaded.
        TestSupport.waitUntil(() -> item(detail, R.id.rv_post_detail, ASK) != null);
        // 正序：先发的在前；老师的回答有 4 条回复，只显示 3 条
        assertTrue(pos(detail, R.id.rv_post_detail, ANSWER) < pos(detail, R.id.rv_post_detail, ASK));
        View answer = item(detail, R.id.rv_post_detail, ANSWER);
        // The third reply is shown and the fourth is hidden behind "view more".
        assertNotNull(find(answer, "明白了，谢谢老师！"));
        assertNull(find(answer, "好的，我去看看。"));
        assertTrue(text(answer, R.id.tv_watch_more_comment).startsWith("查看更多"));
        // 倒序
        TestSupport.click(detail, R.id.tv_desc);
        TestSupport.waitUntil(() -> pos(detail, R.id.rv_post_detail, ANSWER) > pos(detail, R.id.rv_post_detail, ASK));
        // 点评论要回复，不发就关掉弹窗；再写评论（倒序时重新读列表，新评论在最前）
        click(item(detail, R.id.rv_post_detail, ANSWER).findViewById(R.id.comment_linear_comment_list));
        // Closes the reply box without submitting.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        // nanoTime keeps the text unique, so find() matches only this comment.
        String comment = "评论" + System.nanoTime();
        TestSupport.click(detail, R.id.tv_publish_comment);
        submitComment(comment);
        TestSupport.waitUntil(() -> item(detail, R.id.rv_post_detail, comment) != null);
        assertEquals("发布成功", TestSupport.lastToast());
        // In descending order the new comment comes before the older ASK.
        assertTrue(pos(detail, R.id.rv_post_detail, comment) < pos(detail, R.id.rv_post_detail, ASK));
        // 点评论回复它，回复显示在评论下
        String reply = "回复" + System.nanoTime();
        click(item(detail, R.id.rv_post_detail, comment).findViewById(R.id.comment_linear_comment_list));
        submitComment(reply);
        TestSupport.waitUntil(() -> find(item(detail, R.id.rv_post_detail, comment), reply) != null);
        assertEquals("回复成功", TestSupport.lastToast());
        // The reply count on the comment becomes 1.
        assertEquals("1", text(item(detail, R.id.rv_post_detail, comment), R.id.tv_comment_num_comment_list));
        // 点那条回复再回复：显示“谁回复谁”
        String reply2 = "再回复" + System.nanoTime();
        RecyclerView subs = item(detail, R.id.rv_post_detail, comment).findViewById(R.id.sub_comment_rv);
        // The first row of the reply list is the reply just posted.
        click(subs.getChildAt(0));
        submitComment(reply2);
        TestSupport.waitUntil(() -> find(item(detail, R.id.rv_post_detail, comment), reply2) != null);
        // The reply-to label names both users, and the same seed user wrote both messages here.
        assertNotNull(find(item(detail, R.id.rv_post_detail, comment), "小明同学回复小明同学："));
        // 查看更多：弹窗列出全部回复，点其中一条回复它
        click(item(detail, R.id.rv_post_detail, ANSWER).findViewById(R.id.tv_watch_more_comment));
        // The "view more" sheet is a DialogFragment registered under the tag "sub_comment".
        DialogFragment more = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("sub_comment");
        View sheet = more.getDialog().findViewById(R.id.rv_sub_comment);
        TestSupport.waitUntil(() -> find(sheet, "好的，我去看看。") != null);
        String reply3 = "弹窗回复" + System.nanoTime();
        // The parent of the matched text is the clickable reply row.
        click((View) find(sheet, "好的，我去看看。").getParent());
        submitComment(reply3);
        // Waits for the reply toast, and checks the answer row is still attached once it arrives.
        TestSupport.waitUntil(() -> "回复成功".equals(TestSupport.lastToast()) && item(detail, R.id.rv_post_detail, ANSWER) != null);
        // 下拉刷新：评论与回复都从服务器读回。先让已排定的延时“加载更多”（1.5 秒，会把页码加到 2）跑完，
        // 否则它落在刷新途中，刷新读到的是第 2 页；其余评论请求的 onComplete 也会提前收起刷新圈，故等内容
        SwipeRefreshLayout refresh = detail.findViewById(R.id.refresh_post_detail);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        pullToRefresh(refresh);
        TestSupport.waitUntil(() -> !refresh.isRefreshing() && find(item(detail, R.id.rv_post_detail, comment), reply2) != null);
        click(item(detail, R.id.rv_post_detail, ANSWER).findViewById(R.id.tv_watch_more_comment));
        // The sheet is looked up again because the second tap shows a new dialog.
        View sheet2 = ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("sub_comment")).getDialog().findViewById(R.id.rv_sub_comment);
        TestSupport.waitUntil(() -> find(sheet2, reply3) != null);
    }

    @Test
    public void userPostsFromAvatar() {
        MainActivity main = openForum();
        // Tapping the author's avatar opens that author's post list.
        click(item(main, R.id.rv_forum_page, Q3).findViewById(R.id.avatar_forum_page));
        UserPostListActivity list = TestSupport.open(UserPostListActivity.class);
        TestSupport.waitUntil(() -> item(list, R.id.rv_post_list, Q3) != null);
        // P4 has a different author, so it must not appear.
        assertNull(item(list, R.id.rv_post_list, P4));
        openDetail(list, R.id.rv_post_list, Q3);
        // 老师（keyRole 不是 "1"）按 teacher 查
        Intent teacher = new Intent(main, UserPostListActivity.class).putExtra("keyUserId", "3").putExtra("keyRole", "2");
        UserPostListActivity list2 = Robolectric.buildActivity(UserPostListActivity.class, teacher).setup().get();
        TestSupport.waitUntil(() -> item(list2, R.id.rv_post_list, "论坛使用须知") != null);
        // The teacher's list holds the notice post but not the student's question.
        assertNull(item(list2, R.id.rv_post_list, Q3));
    }

    @Test
    public void imagesFullScreen() {
        MainActivity main = openForum();
        RecyclerView photos = item(main, R.id.rv_forum_page, P4).findViewById(R.id.photo_rv_forum_page);
        // Both pictures are bound as children of the photo grid.
        assertEquals(2, photos.getChildCount());
        click(photos.getChildAt(1));
        PicturePreviewActivity preview = TestSupport.open(PicturePreviewActivity.class);
        // The indicator shows the 1-based index of the tapped picture over the total, so the
        // second of two reads "2/2".
        assertEquals("2/2", ((TextView) preview.findViewById(R.id.tv_preview_indicator)).getText().toString());
        // The picture loads asynchronously, so the test waits for a drawable.
        TestSupport.waitUntil(() -> ((ImageView) preview.findViewById(R.id.pv_pic)).getDrawable() != null);
        // 详情页里的图片
        PostDetailActivity detail = openDetail(main, R.id.rv_forum_page, Q3);
        // Taps the only picture in the detail header of Q3.
        click(((RecyclerView) item(detail, R.id.rv_post_detail, Q3).findViewById(R.id.photo_rv_forum_page)).getChildAt(0));
        PicturePreviewActivity one = TestSupport.open(PicturePreviewActivity.class);
        assertEquals("1/1", ((TextView) one.findViewById(R.id.tv_preview_indicator)).getText().toString());
    }

    @Test
    public void publishPost() {
        MainActivity main = openForum();
        TestSupport.click(main, R.id.img_2_publish_post);
        PublishPostActivity publish = TestSupport.open(PublishPostActivity.class);
        // A unique title lets the new post be found in the list.
        String title = "发帖" + System.nanoTime();
        TestSupport.type(publish, R.id.et_title_publish_post, title);
        TestSupport.type(publish, R.id.et_content_publish_post, "梯度下降的学习率怎么选？");
        // Chooses the question category; the post is later checked under that filter.
        TestSupport.click(publish, R.id.tv_qa_publish_post);
        // 关联课程
        TestSupport.click(publish, R.id.tv_relate_course_publish_post);
        // The course picker is a DialogFragment under the tag "relate_course"; search results load
        // asynchronously.
        View courses = ((DialogFragment) publish.getSupportFragmentManager().findFragmentByTag("relate_course")).getDialog().findViewById(R.id.rv_search_course_result);
        TestSupport.waitUntil(() -> find(courses, "深度学习实践") != null);
        // Taps the row that holds the course name.
        click((View) find(courses, "深度学习实践").getParent());
        assertNotNull(item(publish, R.id.rv_course_publish_post, "深度学习实践"));
        // @老师
        TestSupport.click(publish, R.id.tv_add_teacher_publish_post);
        View users = ((DialogFragment) publish.getSupportFragmentManager().findFragmentByTag("search_user")).getDialog().findViewById(R.id.rv_search_user_result);
        TestSupport.waitUntil(() -> find(users, "王老师（王建国）") != null);
        click((View) find(users, "王老师（王建国）").getParent());
        // The chosen teacher appears in the publish form by the shorter display name.
        assertNotNull(item(publish, R.id.rv_teacher_publish_post, "王老师"));
        // The nav bar button submits the post; on success the page finishes.
        TestSupport.click(publish, R.id.tv_nav_bar_edit);
        TestSupport.waitUntil(publish::isFinishing);
        assertEquals("发布成功", TestSupport.lastToast());
        // 论坛列表收到刷新事件后出现新帖，带关联课程；问答分类里也有
        TestSupport.waitUntil(() -> item(main, R.id.rv_forum_page, title) != null);
        assertEquals("深度学习实践", text(item(main, R.id.rv_forum_page, title), R.id.link_name_forum_page));
        click(main.findViewById(R.id.frame_qa));
        TestSupport.waitUntil(() -> item(main, R.id.rv_forum_page, P4) == null);
        assertNotNull(item(main, R.id.rv_forum_page, title));
    }

    @Test
    public void refusedInputAndServerError() {
        MainActivity main = openForum();
        // 空评论不提交
        PostDetailActivity detail = openDetail(main, R.id.rv_forum_page, P4);
        TestSupport.click(detail, R.id.tv_publish_comment);
        // An empty comment must be refused before any request is sent.
        submitComment("");
        assertEquals("请输入评论", TestSupport.lastToast());
        // The comment box stays open after being refused.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // 发帖缺标题、缺内容
        TestSupport.click(main, R.id.img_2_publish_post);
        PublishPostActivity publish = TestSupport.open(PublishPostActivity.class);
        // Title is checked before content, so an empty form reports the title first.
        TestSupport.click(publish, R.id.tv_nav_bar_edit);
        assertEquals("请输入标题", TestSupport.lastToast());
        TestSupport.type(publish, R.id.et_title_publish_post, "只有标题");
        TestSupport.click(publish, R.id.tv_nav_bar_edit);
        assertEquals("请输入内容", TestSupport.lastToast());
        // Refused input leaves the publish page open.
        assertFalse(publish.isFinishing());
        // 帖子已删除：显示服务器的提示
        Intent gone = new Intent(main, PostDetailActivity.class).putExtra("keyId", "9999");
        Robolectric.buildActivity(PostDetailActivity.class, gone).setup();
        TestSupport.waitUntil(() -> "帖子不存在或已删除".equals(TestSupport.lastToast()));
    }
}
