/*
 * Lets the user write and publish a forum post. Title and content come from two edit fields, the
 * post type is toggled between two buttons, a course is picked through RelateCourseDialog and
 * teachers through SearchUserDialog, and each pick comes back through this activity's listener
 * callbacks. courseId and teacherIds hold the ids sent with the request, while the two adapters
 * only show names. The navigation bar's edit button checks the text, calls UserApiIo.publishPost
 * and, on success, posts a CommonEvent and closes the screen.
 */
package com.renvenia.lzcu.ui.activity.forum;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.SelectedData;
import com.renvenia.lzcu.entity.event.CommonEvent;
import com.renvenia.lzcu.entity.io.StringData;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.adapter.CourseSelectedAdapter;
import com.renvenia.lzcu.ui.adapter.TeacherSelectedAdapter;
import com.renvenia.lzcu.ui.dialog.RelateCourseDialog;
import com.renvenia.lzcu.ui.dialog.SearchUserDialog;
import com.renvenia.lzcu.ui.view.DpTextView;
import com.renvenia.lzcu.utils.RecyclerUtils;
import com.renvenia.lzcu.utils.ToastUtils;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.listener.OnNavgationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.ui.widget.recycler.BaseRecyclerView;
import com.melrovel.library.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 发帖：标题、内容、类型（讨论/问答），可关联一门课程、@多位老师
 */
public class PublishPostActivity extends BaseTranBarActivity implements OnNavgationBarClickListener,
        RelateCourseDialog.onCourseSelectListener, SearchUserDialog.onUserSelectListener {

    private NavigationBarLayout navigationBarLayout;
    private AppCompatEditText etTitle, etContent;
    private DpTextView discuss, qa, relateCourse, addTeacher;
    private BaseRecyclerView courseRv, teacherRv;
    private CourseSelectedAdapter courseAdapter;
    private TeacherSelectedAdapter teacherAdapter;

    //帖子类型 3：讨论 4：问答
    private String postType = "3";
    //关联课程编号
    private String courseId = "";
    //@的老师编号，与teacherAdapter的数据一一对应
    private List<Integer> teacherIds = new ArrayList<>();

    @Override
    public int getTranBarResID() {
        return R.layout.activity_publish_post;
    }

    @Override
    protected void initView() {
        navigationBarLayout = findViewById(R.id.nav_bar_publish_post);
        etTitle = findViewById(R.id.et_title_publish_post);
        etContent = findViewById(R.id.et_content_publish_post);
        discuss = findViewById(R.id.tv_discuss_publish_post);
        qa = findViewById(R.id.tv_qa_publish_post);
        relateCourse = findViewById(R.id.tv_relate_course_publish_post);
        addTeacher = findViewById(R.id.tv_add_teacher_publish_post);
        courseRv = findViewById(R.id.rv_course_publish_post);
        // The course list never holds more than one row, because onCourseSelect replaces its data
        // instead of adding to it.
        courseRv.setLayoutManager(RecyclerUtils.getVerticalLinearLayoutManager(this));
        teacherRv = findViewById(R.id.rv_teacher_publish_post);
        teacherRv.setLayoutManager(RecyclerUtils.getVerticalLinearLayoutManager(this));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both adapters start with null data, which BaseQuickAdapter turns into an empty list, so
        // getData().remove in the teacher listener works on a real list.
        courseAdapter = new CourseSelectedAdapter(null);
        courseAdapter.bindToRecyclerView(courseRv);
        teacherAdapter = new TeacherSelectedAdapter(null);
        teacherAdapter.bindToRecyclerView(teacherRv);
    }

    @Override
    protected void initListener() {
        navigationBarLayout.setOnNavgationBarClickListener(this);
        discuss.setOnClickListener(this);
        qa.setOnClickListener(this);
        relateCourse.setOnClickListener(this);
        addTeacher.setOnClickListener(this);
        courseAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a child view in the single course row clears both the id and the row, so
                // a later publish sends "" as the course.
                courseId = "";
                courseAdapter.setNewData(null);
            }
        });
        teacherAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The id is removed first and the row at the same position second, which keeps
                // teacherIds aligned index for index with the adapter data. position is an int, so
                // List.remove(int) removes by index, not by the Integer value.
                teacherIds.remove(position);
                teacherAdapter.getData().remove(position);
                // Redraws every row, so positions in later clicks match the shortened list.
                teacherAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_discuss_publish_post:
                selectType("3", discuss, qa);
                break;
            case R.id.tv_qa_publish_post:
                selectType("4", qa, discuss);
                break;
            case R.id.tv_relate_course_publish_post:
                RelateCourseDialog courseDialog = new RelateCourseDialog();
                courseDialog.setSelectListener(this);
                courseDialog.show(getSupportFragmentManager(), "relate_course");
                break;
            case R.id.tv_add_teacher_publish_post:
                // The argument is read inside SearchUserDialog; the pick comes back through
                // onUserSelect.
                SearchUserDialog userDialog = SearchUserDialog.newInstance(2);
                userDialog.setSelectListener(this);
                userDialog.show(getSupportFragmentManager(), "search_user");
                break;
        }
    }

    /**
     * Stores the type code, then gives the pressed button white text on the selected background
     * and the other button grey #999999 text on the plain background.
     */
    private void selectType(String type, DpTextView selected, DpTextView other) {
        postType = type;
        selected.setTextColor(Color.WHITE);
        selected.setBackgroundResource(R.drawable.shape_bg_cor15_1890ff);
        other.setTextColor(Color.parseColor("#999999"));
        other.setBackgroundResource(R.drawable.shape_bg_cor15_e6e6e6);
    }

    @Override
    public void onCourseSelect(String courseName, String cid) {
        courseId = cid;
        SelectedData data = new SelectedData();
        data.setName(courseName);
        List<SelectedData> list = new ArrayList<>();
        list.add(data);
        courseAdapter.setNewData(list);
    }

    @Override
    public void onUserSelect(String name, String uri, int type, int id) {
        if (teacherIds.contains(id)) {
            return;
        }
        teacherIds.add(id);
        SelectedData data = new SelectedData();
        data.setName(name);
        data.setAvatar(uri);
        teacherAdapter.addData(data);
    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onEditClick(View v) {
        // The edit button acts as publish. Title is checked before content, so when both are empty
        // only the title prompt shows.
        String title = etTitle.getEditableText().toString().trim();
        String content = etContent.getEditableText().toString().trim();
        if (StringUtils.isEmpty(title)) {
            ToastUtils.showShort("请输入标题");
            return;
        }
        if (StringUtils.isEmpty(content)) {
            ToastUtils.showShort("请输入内容");
            return;
        }
        showLoadingDialog("发布中");
        // Arguments are title, content, a fixed "[]", courseId ("" when no course is picked),
        // postType and the teacher ids. With no teachers an empty string is sent rather than "[]";
        // otherwise fastjson writes the list, so ids 12 and 40 become "[12,40]".
        UserApiIo.getInstance().publishPost(title, content, "[]", courseId, postType,
                teacherIds.isEmpty() ? "" : JSONArray.toJSONString(teacherIds), new APIRequestCallback<StringData, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(StringData res) {
                        ToastUtils.showShort("发布成功");
                        //通知论坛列表刷新
                        EventBus.getDefault().post(new CommonEvent(2));
                        finish();
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        // Shows the server's message; the form stays filled, so the user can try
                        // again.
                        ToastUtils.showShort(error._2);
                    }

                    @Override
                    public void onComplete() {
                        dismissDialog();
                    }
                });
    }
}
