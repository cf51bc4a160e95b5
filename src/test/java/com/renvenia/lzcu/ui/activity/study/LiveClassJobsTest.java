/*
 * Exercises the live-class screen against simulated IM-group and TRTC-room events. Each test
 * enters the room either through the live list (enterFromLiveList) or through course chapters. It
 * then plays the teacher's side: video and sub-stream availability go through TRTCCloud, while
 * group text, member joins and custom JSON commands go through V2TIMManager. The student's side is
 * checked through lists, toasts, popups and dialogs. The IM SDK is reset with unInitSDK before and
 * after every test. Helpers find rows by forcing layout at each adapter position, read the danmaku
 * by drawing it into a bitmap, and click by visible text.
 */
package com.renvenia.lzcu.ui.activity.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvenia.lzcu.R;
import com.renvenia.lzcu.TestSupport;
import com.renvenia.lzcu.entity.event.CommonEvent;
import com.renvenia.lzcu.entity.io.LivingClassData;
import com.renvenia.lzcu.ui.activity.home.LiveListActivity;
import com.renvenia.lzcu.ui.activity.home.MainActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播课：从直播列表 / 章节进入直播间，聊天、成员、举手发言、打卡问答投票，老师离开结束直播
 */
@RunWith(RobolectricTestRunner.class)
public class LiveClassJobsTest {

    /**
     * ROOM is used as the IM group id for every simulated message. As a number it is the TRTC room
     * id checked below, and the same value is the keyId that the chapter row passes in
     * StudyJobsTest.
     */
    private static final String ROOM = "10001";
    /**
     * Filled by onEvent only while the instance is registered on EventBus; JUnit creates a new
     * instance per test, so the list starts empty each time.
     */
    private final List<Integer> events = new ArrayList<>();

    @Before
    public void setUp() {
        V2TIMManager.getInstance().unInitSDK();
    }

    @After
    public void tearDown() {
        V2TIMManager.getInstance().unInitSDK();
    }

    @Test
    public void attendLiveClassFromLiveList() {
        LiveClassActivity live = enterFromLiveList();

        // 进房：标题、TRTC 观众
        TRTCCloud cloud = TRTCCloud.sharedInstance(live);
        assertEquals(10001, cloud.getRoomId());
        // Students join as audience and switch role only when a speaking request is granted.
        assertEquals(TRTCCloudDef.TRTCRoleAudience, cloud.getRole());

        // 老师的画面：小窗（LiveTeacherAdapter）和辅流大画面
        cloud.simulateUserVideoAvailable("teacher_3", true);
        cloud.simulateUserSubStreamAvailable("teacher_3", true);
        TestSupport.waitUntil(() -> hasRow(live.findViewById(R.id.member_rv_live_class), "王建国"));
        assertTrue(hasRow(live.findViewById(R.id.member_rv_live_class), "教师"));
        assertEquals(live.findViewById(R.id.video_live_class), cloud.getRemoteView("teacher_3", TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB));

        // 聊天：发出的和老师发来的文字出现在讨论区和弹幕里；关掉弹幕后不再画出
        sendChat(live, "老师好");
        TestSupport.waitUntil(() -> hasRow(live.findViewById(R.id.rv_live_discuss), "老师好"));
        assertTrue(hasRow(live.findViewById(R.id.rv_live_discuss), "张小明"));
        V2TIMManager.getInstance().simulateGroupTextMessage(ROOM, "teacher_3", "同学们好");
        TestSupport.waitUntil(() -> hasRow(live.findViewById(R.id.rv_live_discuss), "同学们好"));
        // danMu returns every text drawn in one pass, so both the sent and the received message
        // must be on screen at once.
        assertTrue(danMu(live).contains("老师好") && danMu(live).contains("同学们好"));
        TestSupport.click(live, R.id.switch_live_lcass);
        // Once the switch is toggled the danmaku draws nothing, so the collected text is empty.
        assertEquals("", danMu(live));

        // 成员列表：群里的老师和自己；有人进群后再切回来看到新成员
        TabLayout tabs = live.findViewById(R.id.tab_live_class);
        // Tab 1 is the member list and tab 0 is the discussion.
        tabs.getTabAt(1).select();
        TestSupport.waitUntil(() -> hasRow(live.findViewById(R.id.rv_live_member), "王建国"));
        assertTrue(hasRow(live.findViewById(R.id.rv_live_member), "张小明"));
        V2TIMManager.getInstance().simulateMemberEnter(ROOM, "student_2", "李晓雨", V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER);
        // The new member is expected only after switching away and back, which reloads the member
        // list.
        tabs.getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        tabs.getTabAt(1).select();
        TestSupport.waitUntil(() -> hasRow(live.findViewById(R.id.rv_live_member), "李晓雨"));

        // 返回：退房、上报时长后关闭
        TestSupport.click(live, R.id.img_back_live_class);
        TestSupport.waitUntil(live::isFinishing);
    }

    @Test
    public void attendLiveClassFromChapterAndInteract() {
        // 学习页 -> 我的课程 -> 开始学习 -> 目录 -> 直播章节（不经 enter_Check）
        MainActivity main = TestSupport.signIn();
        ((ViewGroup) main.findViewById(R.id.nav_bar_main)).getChildAt(2).performClick();
        TestSupport.waitUntil(() -> clickText(main.getWindow().getDecorView(), "机器学习基础"));
        CourseDetailActivity detail = TestSupport.awaitOpen(CourseDetailActivity.class);
        // 标题随页面自己的详情请求（带是否已加入项目）出现，介绍 tab 的文字来自另一个请求
        TestSupport.waitUntil(() -> "机器学习基础".equals(text(detail, R.id.name_course_detail)));
        TestSupport.click(detail, R.id.join_now);
        CourseStudyActivity study = TestSupport.open(CourseStudyActivity.class);
        ((TabLayout) study.findViewById(R.id.tab_study_course)).getTabAt(1).select();
        TestSupport.waitUntil(() -> clickText(study.getWindow().getDecorView(), "第二章 线性模型"));
        TestSupport.waitUntil(() -> clickText(study.getWindow().getDecorView(), "第二章直播答疑"));
        LiveClassActivity live = TestSupport.open(LiveClassActivity.class);
        TestSupport.waitUntil(() -> "第二章直播答疑".equals(text(live, R.id.name_live_class)));
        TRTCCloud cloud = TRTCCloud.sharedInstance(live);
        cloud.simulateUserVideoAvailable("teacher_3", true);
        TestSupport.waitUntil(() -> hasRow(live.findViewById(R.id.member_rv_live_class), "王建国"));

        // 举手发言：申请 -> 老师同意（VoiceOn）-> 老师下麦（VoiceDown）
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        TestSupport.click(live, R.id.to_speak);
        TestSupport.waitUntil(() -> "申请成功,请等待老师回应".equals(TestSupport.lastToast()));
        // VoiceOn makes the student an anchor, starts local audio and adds the student's own tile;
        // VoiceDown reverses all three.
        teacherSays("{\"Action\":\"VoiceOn\"}");
        TestSupport.waitUntil(() -> cloud.isLocalAudioStarted());
        assertEquals("申请通过，正在开启摄像和录音", TestSupport.lastToast());
        assertEquals(TRTCCloudDef.TRTCRoleAnchor, cloud.getRole());
        assertTrue(hasRow(live.findViewById(R.id.member_rv_live_class), "张小明"));
        teacherSays("{\"Action\":\"VoiceDown\"}");
        TestSupport.waitUntil(() -> !cloud.isLocalAudioStarted());
        assertEquals(TRTCCloudDef.TRTCRoleAudience, cloud.getRole());
        assertTrue(!hasRow(live.findViewById(R.id.member_rv_live_class), "张小明"));

        // 打卡
        teacherSays("{\"Action\":\"Interactive\",\"Mode\":\"1\",\"InteractiveId\":\"clock-" + System.nanoTime() + "\"}");
        assertEquals(View.VISIBLE, live.findViewById(R.id.to_clock_in).getVisibility());
        // Besides showing the button, the clock-in opens a dialog announcing it.
        assertTrue(hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "教师已开启打卡，快去打卡吧"));
        TestSupport.click(live, R.id.to_clock_in);
        TestSupport.waitUntil(() -> "打卡成功!".equals(TestSupport.lastToast()));
        assertEquals(View.GONE, live.findViewById(R.id.to_clock_in).getVisibility());

        // 提问和投票：弹窗里选一项提交
        for (String[] c : new String[][]{{"2", "问答"}, {"3", "投票"}}) {
            teacherSays("{\"Action\":\"Interactive\",\"Mode\":\"" + c[0] + "\",\"InteractiveId\":\"q" + c[0] + "-" + System.nanoTime()
                    + "\",\"Description\":\"" + c[1] + "题\",\"Options\":[{\"order\":\"A\",\"body\":\"平方误差\"},{\"order\":\"B\",\"body\":\"交叉熵\"}]}");
            int button = c[0].equals("2") ? R.id.to_answer_question : R.id.to_vote;
            assertEquals(View.VISIBLE, live.findViewById(button).getVisibility());
            TestSupport.click(live, button);
            View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            assertTrue(hasText(popup, c[1] + "题"));
            // clickText returns false when no shown text matches, and the assert turns that into a
            // failure.
            assertTrue(clickText(popup, "B、交叉熵"));
            popup.findViewById(R.id.submit_live_question).performClick();
            TestSupport.waitUntil(() -> live.findViewById(button).getVisibility() == View.GONE);
            assertEquals("提交成功!", TestSupport.lastToast());
        }
    }

    @Test
    public void teacherLeavingEndsTheClass() {
        LiveClassActivity live = enterFromLiveList();
        TRTCCloud cloud = TRTCCloud.sharedInstance(live);
        cloud.simulateUserVideoAvailable("teacher_3", true);
        TestSupport.waitUntil(() -> hasRow(live.findViewById(R.id.member_rv_live_class), "王建国"));
        // Registered only around the camera-off step, so events holds only what that step posts;
        // finally unregisters even if the wait fails.
        EventBus.getDefault().register(this);
        try {
            // Turning off the teacher's camera ends the class: the screen finishes, shows a toast
            // and posts a CommonEvent of type 5.
            cloud.simulateUserVideoAvailable("teacher_3", false);
            TestSupport.waitUntil(live::isFinishing);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals("直播结束", TestSupport.lastToast());
        assertTrue(events.contains(5));
    }

    /** 老师只共享屏幕（摄像头关着）时的小窗成员和发言；聊天室连接丢了也能返回 */
    @Test
    public void teacherCameraOffAndImLost() {
        LiveClassActivity live = enterFromLiveList();
        TRTCCloud cloud = TRTCCloud.sharedInstance(live);
        RecyclerView tiles = live.findViewById(R.id.member_rv_live_class);
        // Only a sub stream arrives, without a camera stream, and it adds no tile.
        cloud.simulateUserSubStreamAvailable("teacher_3", true);
        // 同学开了摄像头又马上关掉（资料还没取回）：不留下小窗
        V2TIMManager.getInstance().simulateMemberEnter(ROOM, "student_2", "李晓雨", V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER);
        cloud.simulateUserVideoAvailable("student_2", true);
        cloud.simulateUserVideoAvailable("student_2", false);
        // Idling after both toggles lets any posted work finish, so a tile that was added and
        // removed leaves a count of 0.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, tiles.getAdapter().getItemCount());
        // 举手发言：自己的小窗出现，下麦后去掉
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        TestSupport.click(live, R.id.to_speak);
        TestSupport.waitUntil(() -> "申请成功,请等待老师回应".equals(TestSupport.lastToast()));
        teacherSays("{\"Action\":\"VoiceOn\"}");
        TestSupport.waitUntil(cloud::isLocalAudioStarted);
        assertTrue(hasRow(tiles, "张小明"));
        teacherSays("{\"Action\":\"VoiceDown\"}");
        TestSupport.waitUntil(() -> !cloud.isLocalAudioStarted());
        assertEquals(0, tiles.getAdapter().getItemCount());
        // 聊天室连接丢了（退群失败）：返回仍上报时长并关闭
        V2TIMManager.getInstance().unInitSDK();
        TestSupport.click(live, R.id.img_back_live_class);
        TestSupport.waitUntil(live::isFinishing);
    }

    @Subscribe
    public void onEvent(CommonEvent event) {
        events.add(event.getType());
    }

    @Test
    public void refusedInputAndServerRules() {
        LiveClassActivity live = enterFromLiveList();
        TRTCCloud.sharedInstance(live).simulateUserVideoAvailable("teacher_3", true);
        TestSupport.waitUntil(() -> hasRow(live.findViewById(R.id.member_rv_live_class), "王建国"));

        // 空消息不发送
        sendChat(live, "");
        assertEquals("请先输入内容", TestSupport.lastToast());

        // 重复举手：服务端拒绝；老师同意后学生自己结束发言（StudentVoiceDown）
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        TestSupport.click(live, R.id.to_speak);
        TestSupport.waitUntil(() -> "申请成功,请等待老师回应".equals(TestSupport.lastToast()));
        // A second request while one is pending is refused by the server with a different toast.
        TestSupport.click(live, R.id.to_speak);
        TestSupport.waitUntil(() -> "已申请发言，请等待老师同意".equals(TestSupport.lastToast()));
        teacherSays("{\"Action\":\"VoiceOn\"}");
        TestSupport.waitUntil(() -> TRTCCloud.sharedInstance(live).isLocalAudioStarted());
        // While speaking, to_speak ends the student's own voice, which stops local audio.
        TestSupport.click(live, R.id.to_speak);
        TestSupport.waitUntil(() -> !TRTCCloud.sharedInstance(live).isLocalAudioStarted());

        // 同一次打卡只能打一次
        String clock = "{\"Action\":\"Interactive\",\"Mode\":\"1\",\"InteractiveId\":\"clock-" + System.nanoTime() + "\"}";
        teacherSays(clock);
        // 打卡进行中老师又发起提问：打卡仍记在这次打卡上
        teacherSays("{\"Action\":\"Interactive\",\"Mode\":\"2\",\"InteractiveId\":\"q8\",\"Description\":\"问\",\"Options\":[{\"order\":\"A\",\"body\":\"是\"}]}");
        TestSupport.click(live, R.id.to_clock_in);
        TestSupport.waitUntil(() -> "打卡成功!".equals(TestSupport.lastToast()));
        teacherSays(clock);
        TestSupport.click(live, R.id.to_clock_in);
        TestSupport.waitUntil(() -> "您已签到".equals(TestSupport.lastToast()));

        // 提问未选选项不能提交；老师结束互动后按钮消失
        teacherSays("{\"Action\":\"Interactive\",\"Mode\":\"2\",\"InteractiveId\":\"q9\",\"Description\":\"问\",\"Options\":[{\"order\":\"A\",\"body\":\"是\"}]}");
        TestSupport.click(live, R.id.to_answer_question);
        // Submits with no option chosen.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.submit_live_question).performClick();
        assertEquals("请先选择选项", TestSupport.lastToast());
        // EndInteractive with the matching id hides the answer button as soon as teacherSays has
        // idled the looper.
        teacherSays("{\"Action\":\"EndInteractive\",\"Mode\":\"2\",\"InteractiveId\":\"q9\"}");
        assertEquals(View.GONE, live.findViewById(R.id.to_answer_question).getVisibility());
    }

    // ---------------- 小工具 ----------------

    /** 老师一方：通过服务端向群下发自定义数据 */
    private static void teacherSays(String json) {
        // getBytes uses the platform default charset; idling afterwards runs the handlers before
        // the caller checks views.
        V2TIMManager.getInstance().simulateRESTCustomData(ROOM, json.getBytes());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 从首页“最近直播-更多”进入直播列表，点直播中的“第二章直播答疑”，等直播间加载完并加入群 */
    private static LiveClassActivity enterFromLiveList() {
        // 老师已在群里
        V2TIMManager.getInstance().simulateMemberEnter(ROOM, "teacher_3", "王建国", V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER);
        MainActivity main = TestSupport.signIn();
        // The home views are built after sign-in returns, so this waits for the view to exist
        // before clicking it.
        TestSupport.waitUntil(() -> main.findViewById(R.id.tv_more_recent_live) != null);
        TestSupport.click(main, R.id.tv_more_recent_live);
        LiveListActivity list = TestSupport.open(LiveListActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv_more_live);
        // liveRow searches adapter data rather than views, so it finds the row even off screen;
        // clickRow then scrolls it into place.
        TestSupport.waitUntil(() -> liveRow(rv, "第二章直播答疑") >= 0);
        clickRow(rv, liveRow(rv, "第二章直播答疑"));
        LiveClassActivity live = TestSupport.awaitOpen(LiveClassActivity.class);
        TestSupport.waitUntil(() -> "第二章直播答疑".equals(text(live, R.id.name_live_class)));
        return live;
    }

    /** 点击显示着的、文字等于 text 的视图（或其可点击的上层） */
    private static boolean clickText(View view, String text) {
        // Hidden views and their subtrees are skipped, so text on background tabs is never
        // clicked.
        if (!view.isShown()) {
            return false;
        }
        // Matching here is exact; hasText matches by contains.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            View target = view;
            // Climbs to an ancestor that has an OnClickListener, not just one marked clickable,
            // and stops at the top where the parent is no longer a View.
            while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            target.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Stops at the first click, so at most one view is clicked; the boolean lets callers
            // retry inside waitUntil until the text appears.
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void sendChat(LiveClassActivity live, String text) {
        TestSupport.click(live, R.id.tv_discuss_live_class);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.et_comment_content)).setText(text);
        popup.findViewById(R.id.tv_submit_comment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 弹幕当前画出的文字 */
    private static String danMu(LiveClassActivity live) {
        View view = live.findViewById(R.id.danmu_view);
        // createBitmap rejects a zero width or height, so a view that has not been laid out still
        // gets a 1x1 bitmap.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        StringBuilder out = new StringBuilder();
        // The shadow canvas records each drawText call; the texts are joined with newlines, and
        // the result is an empty string when nothing was drawn.
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            out.append(shadowOf(canvas).getDrawnTextEvent(i).text).append('\n');
        }
        return out.toString();
    }

    /** 列表中某一行（滚动到该行）显示着 text */
    private static boolean hasRow(RecyclerView rv, String text) {
        // Walks adapter positions rather than current children, so rows outside the viewport are
        // checked once layout brings them in.
        for (int p = 0; p < rv.getAdapter().getItemCount(); p++) {
            layout(rv, p);
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(p);
            // The holder is null when the position was not laid out; that row is skipped.
            if (holder != null && hasText(holder.itemView, text)) {
                return true;
            }
        }
        return false;
    }

    private static void layout(RecyclerView rv, int position) {
        // Measuring and laying out again at the current size makes the scroll take effect at once,
        // so the holder for the position exists.
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
    }

    private static boolean hasText(View view, String text) {
        // Contains-matching, so a short label found inside a longer text counts.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int liveRow(RecyclerView rv, String title) {
        List<?> data = ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            // Every item is cast to the live-list DTO; -1 means not found, which the wait
            // condition in enterFromLiveList treats as not loaded yet.
            if (title.equals(((LivingClassData.DataDTO.ListDTO) data.get(i)).getTitle())) {
                return i;
            }
        }
        return -1;
    }

    /** 点击列表第 index 条数据（跳过头部） */
    private static void clickRow(RecyclerView rv, int index) {
        // Adapter positions count header views first: with one header, data index 0 is position 1.
        int position = index + ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getHeaderLayoutCount();
        layout(rv, position);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
