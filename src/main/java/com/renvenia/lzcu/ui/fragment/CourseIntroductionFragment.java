/*
 * Shows a course summary. Three header views sit above a list of text sections: course facts, a
 * horizontal teacher team list, and the previous, current and next course images. A single
 * course-detail request fills all of them. initData builds the headers first, which stores their
 * views in fields, then binds the adapter and only then sends the request, so the success callback
 * can write into those fields. The join button passes taps to an optional onStartStudyListener
 * that the host supplies through setStartStudyListener.
 */
package com.renvenia.lzcu.ui.fragment;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.ProjectIntroductionData;
import com.renvenia.lzcu.entity.io.CourseDetailData;
import com.renvenia.lzcu.entity.io.TeachersDTO;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.adapter.IntroductionAdapter;
import com.renvenia.lzcu.ui.adapter.TeamMemberAdapter;
import com.renvenia.lzcu.ui.view.DpTextView;
import com.renvenia.lzcu.utils.GlideUtils;
import com.renvenia.lzcu.utils.RecyclerUtils;
import com.renvenia.lzcu.utils.ToastUtils;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.image.RatioRoundImageView;
import com.melrovel.library.ui.widget.recycler.BaseRecyclerView;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CourseIntroductionFragment extends BaseFragment {

    private BaseRecyclerView recyclerView;

    private DpTextView name;

    private DpTextView fee;

    private DpTextView teachers;

    private DpTextView college;

    private DpTextView joinNum;

    private DpTextView studyDuration;

    private DpTextView score;

    private TeamMemberAdapter memberAdapter;

    private String courseId;

    private String projectId;

    private RatioRoundImageView pre;

    private RatioRoundImageView next;

    private RatioRoundImageView cur;

    private DpTextView preHolder;

    private DpTextView nextHolder;

    private IntroductionAdapter introductionAdapter;

    /**
     * May stay null. The join click checks for null before calling, so a host that never sets it
     * gets no reaction to the tap.
     */
    private onStartStudyListener startStudyListener;

    private DpTextView tvJoin;

    public void setStartStudyListener(onStartStudyListener startStudyListener) {
        this.startStudyListener = startStudyListener;
    }

    /**
     * The two ids go into the arguments Bundle under "keyId" and "keyProjectId". initData reads
     * them back by the same keys, so renaming one side breaks the lookup.
     */
    public static CourseIntroductionFragment newInstance(String courseId, String projectId) {
        CourseIntroductionFragment courseIntroductionFragment = new CourseIntroductionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keyProjectId", projectId);
        bundle.putString("keyId", courseId);
        courseIntroductionFragment.setArguments(bundle);
        return courseIntroductionFragment;
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_course_introduction;
    }

    @Override
    protected void initView(View mView) {
        // initData binds the adapter to this RecyclerView and listener registers on tvJoin, so
        // both depend on this method having stored these views first.
        recyclerView = mView.findViewById(R.id.rv_course_introduction);
        recyclerView.setLayoutManager(RecyclerUtils.getVerticalLinearLayoutManager(mContext));
        tvJoin = mView.findViewById(R.id.join_now);
    }

    @Override
    protected void initData() {
        this.courseId = getStringArguments("keyId");
        this.projectId = getStringArguments("keyProjectId");
        //introductionAdapter
        introductionAdapter = new IntroductionAdapter(null);
        introductionAdapter.addHeaderView(generateHeaderView());
        introductionAdapter.addHeaderView(generateTeamView());
        introductionAdapter.addHeaderView(generateCourseView());
        introductionAdapter.bindToRecyclerView(recyclerView);
        getCourseDetail();
    }

    private View generateHeaderView() {
        View view = getLayoutInflater().inflate(R.layout.header_course_introduction, recyclerView, false);
        name = view.findViewById(R.id.course_name_introduction);
        fee = view.findViewById(R.id.course_fee_introduction);
        teachers = view.findViewById(R.id.teacher_course_introduction);
        college = view.findViewById(R.id.college_course_introduction);
        joinNum = view.findViewById(R.id.join_num_introduction);
        studyDuration = view.findViewById(R.id.study_duration_course_introduction);
        score = view.findViewById(R.id.score_course_introduction);
        return view;
    }

    private View generateTeamView() {
        View view = getLayoutInflater().inflate(R.layout.item_project_teacher_team, recyclerView, false);
        BaseRecyclerView memberRv = view.findViewById(R.id.rv_project_team);
        // The team list scrolls sideways inside the vertical list. Nested scrolling is turned off
        // so its scrolling is not dispatched to the parent as nested scrolling.
        memberRv.setLayoutManager(RecyclerUtils.getHorizontalLinearLayout(mContext));
        memberRv.setNestedScrollingEnabled(false);
        memberAdapter = new TeamMemberAdapter(null);
        memberAdapter.bindToRecyclerView(memberRv);
        return view;
    }

    private View generateCourseView() {
        View view = getLayoutInflater().inflate(R.layout.header_course_relation, recyclerView, false);
        pre = view.findViewById(R.id.pre_course_bg);
        preHolder = view.findViewById(R.id.no_pre_placeholder);
        cur = view.findViewById(R.id.cur_course_bg);
        next = view.findViewById(R.id.next_course_bg);
        nextHolder = view.findViewById(R.id.no_next_placeholder);
        return view;
    }

    @Override
    protected void listener() {
        tvJoin.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        // Only the join button is handled; any other id falls to default and does nothing.
        switch (v.getId()) {
            case R.id.join_now:
                if (startStudyListener != null) {
                    startStudyListener.onStartStudy();
                }
                break;
            default:
                break;
        }
    }

    private void getCourseDetail() {
        // One detail response feeds every header and the section list. On error only a toast is
        // shown, and the views keep their layout defaults.
        UserApiIo.getInstance().getCourseDetail(courseId, projectId, "1", -1
                , new APIRequestCallback<CourseDetailData, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(CourseDetailData res) {
                        fee.setText(StringUtils.getNullEmptyConvertZero(res.getData().getDescription().getCost()));
                        name.setText(res.getData().getDescription().getName());
                        college.setText(res.getData().getDescription().getSchool());
                        SpannableStringBuilder mBuilder = new SpannableStringBuilder();
                        // Each count is wrapped in a fixed phrase: learned 25 gives "已有25人参加", and
                        // a study duration of 3 gives "3学时". The builder is reused for every label
                        // and cleared before each new one, so each label starts from empty text.
                        mBuilder.append("已有").append(String.valueOf(res.getData().getDescription().getLearned())).append("人参加");
                        joinNum.setText(mBuilder);
                        mBuilder.clear();
                        mBuilder.append(String.valueOf(res.getData().getDescription().getStudy_duration())).append("学时");
                        studyDuration.setText(mBuilder);
                        mBuilder.clear();
                        mBuilder.append(res.getData().getDescription().getScore()).append("学分");
                        score.setText(mBuilder);
                        if (!CommonUtils.isEmptyList(res.getData().getDescription().getTeachers())) {
                            // The teachers are copied into a new list so that appending assistants
                            // leaves the response's teacher list unchanged. Teachers come first,
                            // then assistants flagged with setAssist(true). Assistants appear only
                            // when at least one teacher exists. With no teachers, the team list
                            // and the teacher label are left as they were.
                            List<TeachersDTO> teachersDTOS = new ArrayList<>(res.getData().getDescription().getTeachers());
                            if (!CommonUtils.isEmptyList(res.getData().getDescription().getAssistants())) {
                                for (TeachersDTO assisT : res.getData().getDescription().getAssistants()) {
                                    assisT.setAssist(true);
                                    teachersDTOS.add(assisT);
                                }
                            }
                            memberAdapter.setNewData(teachersDTOS);
                            mBuilder.clear();
                            // Index 0 exists because the enclosing check rejected an empty teacher
                            // list. The label is the first teacher's real name followed by 等, so a
                            // first teacher named X gives "X等".
                            mBuilder.append(res.getData().getDescription().getTeachers().get(0).getReal_name()).append("等");
                            teachers.setText(mBuilder);
                        }
                        GlideUtils.loadBannerImage(mContext, cur, res.getData().getDescription().getImg());
                        // A neighbour image is loaded, and its placeholder hidden, only when that
                        // neighbour exists and has a non-empty image URL. Otherwise the
                        // placeholder keeps its layout visibility. INVISIBLE, unlike GONE, keeps
                        // the placeholder's space, so the layout does not shift.
                        if (res.getData().getDescription().getPrev() != null && !TextUtils.isEmpty(res.getData().getDescription().getPrev().getImg())) {
                            GlideUtils.loadBannerImage(mContext, pre, res.getData().getDescription().getPrev().getImg());
                            preHolder.setVisibility(View.INVISIBLE);
                        }
                        if (res.getData().getDescription().getNext() != null && !TextUtils.isEmpty(res.getData().getDescription().getNext().getImg())) {
                            GlideUtils.loadBannerImage(mContext, next, res.getData().getDescription().getNext().getImg());
                            nextHolder.setVisibility(View.INVISIBLE);
                        }
                        // Exactly two rows follow the headers: the course target and the detailed
                        // description, each paired with a fixed title. setNewData replaces any
                        // rows from an earlier response.
                        List<ProjectIntroductionData> introductionData = new ArrayList<>();
                        introductionData.add(new ProjectIntroductionData("授课目标", res.getData().getDescription().getCourse_target()));
                        introductionData.add(new ProjectIntroductionData("课程介绍", res.getData().getDescription().getCourse_detail_desc()));
                        introductionAdapter.setNewData(introductionData);
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        // The toast shows the second element of the error tuple, the message. The
                        // Integer first element is not used.
                        ToastUtils.showShort(error._2);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Implemented by the host that should react when the join button is tapped.
     */
    public interface onStartStudyListener {
        void onStartStudy();
    }
}
