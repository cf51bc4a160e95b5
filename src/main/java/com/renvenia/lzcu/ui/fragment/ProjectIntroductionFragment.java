/*
 * Builds a project's introduction page: a list whose three header views show the summary, the
 * teaching team and the project team, followed by titled text sections. initData inflates the
 * headers, binds the adapters and requests the project detail right away, and refreshData repeats
 * that request. Each successful response fills the header views, both member lists and five
 * sections, and records joinStatus and cost. The start button takes no action of its own; it
 * reports those two recorded values to the host through onStartStudyListener.
 */
package com.renvenia.lzcu.ui.fragment;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.ProjectIntroductionData;
import com.renvenia.lzcu.entity.io.ProjectDetailData;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.adapter.IntroductionAdapter;
import com.renvenia.lzcu.ui.adapter.ProjectMemberAdapter;
import com.renvenia.lzcu.ui.adapter.TeamMemberAdapter;
import com.renvenia.lzcu.ui.view.DpTextView;
import com.renvenia.lzcu.utils.RecyclerUtils;
import com.renvenia.lzcu.utils.ToastUtils;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.recycler.BaseRecyclerView;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ProjectIntroductionFragment extends BaseFragment {

    /**
     * Receives the join status and hour count stored by the last successful detail load; before
     * any load they are 0 and null.
     */
    public interface onStartStudyListener{
        /**
         *
         * @param joinStatus 是否已加入项目
         * @param cost 总课时
         */
        void onStartStudyClick(int joinStatus, String cost);
    }

    /**
     * Optional; widgetClick skips the callback while it is null.
     */
    private onStartStudyListener listener;

    public void setListener(onStartStudyListener onStudyListener){
        this.listener =  onStudyListener;
    }

    public static ProjectIntroductionFragment newInstance(String projectId) {
        Bundle args = new Bundle();
        args.putString("keyId", projectId);
        ProjectIntroductionFragment fragment = new ProjectIntroductionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private BaseRecyclerView recyclerView;

    private DpTextView study;

    private IntroductionAdapter introductionAdapter;

    private TeamMemberAdapter memberAdapter;

    private ProjectMemberAdapter projectMemberAdapter;

    private DpTextView projectName;

    private DpTextView fee;

    private DpTextView college;

    private DpTextView joinNum;

    private DpTextView studyDuration;

    /**
     * Parsed from is_join with Integer.parseInt, so a non-numeric is_join would throw inside
     * onSuccess.
     */
    private int joinStatus;
    private String cost;

    private String projectId;

    @Override
    protected int getResID() {
        return R.layout.fragment_project_introduction;
    }

    @Override
    protected void initView(View mView) {
        study = mView.findViewById(R.id.start_to_study);
        recyclerView = mView.findViewById(R.id.rv_project_introduction);
        recyclerView.setLayoutManager(RecyclerUtils.getVerticalLinearLayoutManager(mContext));

    }

    @Override
    protected void initData() {
        projectId = getStringArguments("keyId");

        // The adapter starts empty; the headers are added before binding and keep this order above
        // the sections: summary, teaching team, project team.
        introductionAdapter = new IntroductionAdapter(null);
        introductionAdapter.addHeaderView(generateHeaderView());
        introductionAdapter.addHeaderView(generateTeacherTeamView());
        introductionAdapter.addHeaderView(generateProjectTeamView());
        introductionAdapter.bindToRecyclerView(recyclerView);

        // This fragment extends BaseFragment, not the lazy base, so the request starts as soon as
        // data is initialised; that needs every header view to exist, and they are created just
        // above.
        getProjectDetail();
    }

    private View generateHeaderView(){
        View view = getLayoutInflater().inflate(R.layout.header_project_introduction, recyclerView, false);
        projectName = view.findViewById(R.id.project_name_introduction);
        fee = view.findViewById(R.id.project_fee_introduction);
        studyDuration = view.findViewById(R.id.study_duration_project_introduction);
        college = view.findViewById(R.id.college_project_introduction);
        joinNum = view.findViewById(R.id.join_num_introduction);

        return view;
    }

    private View generateTeacherTeamView(){
        View view = getLayoutInflater().inflate(R.layout.item_project_teacher_team, recyclerView, false);
        // Each team header holds its own horizontal list; nested scrolling is turned off so it
        // does not take part in nested scrolling with the outer vertical list.
        BaseRecyclerView memberRv = view.findViewById(R.id.rv_project_team);
        memberRv.setLayoutManager(RecyclerUtils.getHorizontalLinearLayout(mContext));
        memberRv.setNestedScrollingEnabled(false);

        memberAdapter = new TeamMemberAdapter(null);
        memberAdapter.bindToRecyclerView(memberRv);

        return view;
    }

    private View generateProjectTeamView() {
        // Reuses the teaching-team layout and only changes the title to "项目团队" (project team),
        // binding a different adapter to the same list id.
        View view = getLayoutInflater().inflate(R.layout.item_project_teacher_team, recyclerView, false);
        DpTextView tvTeamHeader = view.findViewById(R.id.team_header_title);
        tvTeamHeader.setText("项目团队");

        BaseRecyclerView memberRv = view.findViewById(R.id.rv_project_team);
        memberRv.setLayoutManager(RecyclerUtils.getHorizontalLinearLayout(mContext));
        memberRv.setNestedScrollingEnabled(false);

        projectMemberAdapter = new ProjectMemberAdapter(null);
        projectMemberAdapter.bindToRecyclerView(memberRv);

        return view;
    }

    @Override
    protected void listener() {
        study.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()){
            case R.id.start_to_study:
                if (listener != null){
                    listener.onStartStudyClick(joinStatus, cost);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Public entry for reloading the whole page; it goes through the same request and overwrites
     * every view and list.
     */
    public void refreshData(){
        getProjectDetail();
    }

    private void getProjectDetail() {
        showLoadingDialog();
        UserApiIo.getInstance().getProjectDetail(projectId, "1", -1, new APIRequestCallback<ProjectDetailData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(ProjectDetailData res) {
                projectName.setText(res.getData().getDescription().getName());
                // Example: is_join "1" gives joinStatus 1 and the button text "开始学习" (start
                // studying); any other value gives "立即参加" (join now).
                joinStatus = Integer.parseInt(StringUtils.getNullEmptyConvertZero(res.getData().getDescription().getIs_join()));
                cost = res.getData().getDescription().getCost();

                if(TextUtils.equals("1", res.getData().getDescription().getIs_join())){
                    study.setText("开始学习");
                } else {
                    study.setText("立即参加");
                }

                // Only cost_type 1 shows "公费"; every other value, including 0, shows "免费" (free).
                if(res.getData().getDescription().getCost_type() == 1){
                    fee.setText("公费");
                } else {
                    fee.setText("免费");
                }

                college.setText(res.getData().getDescription().getInstitution());

                // One builder is cleared and refilled for the join count, the hours and the
                // period; for example, joined 35 gives "已有35人参加" and cost "20" gives "20课时".
                SpannableStringBuilder mBuilder = new SpannableStringBuilder();
                mBuilder.append("已有").append(String.valueOf(res.getData().getDescription().getJoined())).append("人参加");
                joinNum.setText(mBuilder);

                mBuilder.clear();
                mBuilder.append(res.getData().getDescription().getCost()).append("课时");
                studyDuration.setText(mBuilder);

                memberAdapter.setNewData(res.getData().getDescription().getTeachers());
                // The project team list puts the manager first, flagged with setManager(true),
                // followed by the assistants; with no manager and no assistants, an empty list
                // clears the adapter.
                List<ProjectDetailData.DataDTO.ManagerDto> dtos = new ArrayList<>();
                if(res.getData().getDescription().getManager() != null){
                    ProjectDetailData.DataDTO.ManagerDto managerDto = res.getData().getDescription().getManager();
                    managerDto.setManager(true);
                    dtos.add(managerDto);
                }
                if(!CommonUtils.isEmptyList(res.getData().getDescription().getAssistants())){
                    dtos.addAll(res.getData().getDescription().getAssistants());
                }

                projectMemberAdapter.setNewData(dtos);

                List<ProjectIntroductionData> dataList = new ArrayList<>();

                mBuilder.clear();
                // The period is the start and end joined by a full-width tilde, as st～et.
                mBuilder.append(res.getData().getDescription().getSt()).append("～")
                        .append(res.getData().getDescription().getEt());

                // Five sections in a fixed order; only the enrolment conditions go through
                // StringUtils.getNoNullString, and the others reach the adapter as returned.
                dataList.add(new ProjectIntroductionData("项目简介", res.getData().getDescription().getProject_desc()));
                dataList.add(new ProjectIntroductionData("项目周期", mBuilder.toString()));
                dataList.add(new ProjectIntroductionData("报名条件", StringUtils.getNoNullString(res.getData().getDescription().getCdi())));
                dataList.add(new ProjectIntroductionData("结业条件", res.getData().getDescription().getFinish_desc()));
                dataList.add(new ProjectIntroductionData("项目介绍", res.getData().getDescription().getProject_detail_desc()));

                introductionAdapter.setNewData(dataList);
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }
}
