/*
 * Shows a paged list of comments for one project and lets the user open the evaluation screen once
 * they have joined it. The project id comes from the fragment arguments: lazyLoadData fetches page
 * 1, the adapter's load-more listener advances curPage and fetches again, and a CommonEvent of
 * type 4 resets to page 1. Tapping the comment frame first fetches the project details, and
 * PublishEvaluationActivity is opened only when the join flag equals "1". The fragment registers
 * with EventBus in listener() and unregisters in onDestroy.
 */
package com.renvenia.lzcu.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.cb.ratingbar.CBRatingBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.event.CommonEvent;
import com.renvenia.lzcu.entity.io.ProjectCommentData;
import com.renvenia.lzcu.entity.io.ProjectDetailData;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.activity.home.PublishEvaluationActivity;
import com.renvenia.lzcu.ui.adapter.ProjectCommentAdapter;
import com.renvenia.lzcu.ui.view.DpTextView;
import com.renvenia.lzcu.utils.RecyclerUtils;
import com.renvenia.lzcu.utils.ToastUtils;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.ui.fragment.BaseLazyFragment;
import com.melrovel.library.ui.widget.recycler.BaseRecyclerView;
import com.melrovel.library.utils.CommonUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProjectCommentFragment extends BaseLazyFragment {

    /**
     * Requires initView to have run first, since commentFrame is only assigned there.
     */
    public void setEvaluateVisible(boolean isShow){
        commentFrame.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public static ProjectCommentFragment newInstance(String classId) {
        Bundle args = new Bundle();
        // Stored under "keyId", the same key initData reads back into projectId.
        args.putString("keyId", classId);
        ProjectCommentFragment fragment = new ProjectCommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private BaseRecyclerView recyclerView;
    private FrameLayout commentFrame;
    private ProjectCommentAdapter projectCommentAdapter;
    /**
     * One-based page index, shared by the load-more listener, the refresh event and the error
     * rollback.
     */
    private int curPage = 1;
    private String projectId;

    private DpTextView tvScore;
    private CBRatingBar ratingBar;

    @Override
    protected int getResID() {
        return R.layout.fragment_project_comment;
    }

    @Override
    protected void initView(View mView) {
        recyclerView = mView.findViewById(R.id.rv_project_comment);
        recyclerView.setLayoutManager(RecyclerUtils.getVerticalLinearLayoutManager(mContext));
        commentFrame = mView.findViewById(R.id.frame_comment_project);
    }

    @Override
    protected void initData() {
        projectId = getStringArguments("keyId");
        projectCommentAdapter = new ProjectCommentAdapter(null);
        projectCommentAdapter.bindToRecyclerView(recyclerView);
    }

    @Override
    protected void lazyLoadData() {
        getCommentList();
    }

    private void getCommentList(){
        showLoadingDialog();
        UserApiIo.getInstance().getProjectComment(projectId, curPage, new APIRequestCallback<ProjectCommentData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(ProjectCommentData res) {
                // For a non-empty page, page 1 replaces the adapter's data and later pages are
                // appended.
                if(!CommonUtils.isEmptyList(res.getData().getList())){
                    if(curPage == 1){
                        projectCommentAdapter.setNewData(res.getData().getList());
                    } else {
                        projectCommentAdapter.addData(res.getData().getList());
                    }

                    // A page shorter than 10 items counts as the last one. For example, 7 items
                    // ends load-more, while exactly 10 leaves it open for another request.
                    if(CommonUtils.getListSize(res.getData().getList()) < 10){
                        projectCommentAdapter.loadMoreEnd(true);
                    } else {
                        projectCommentAdapter.loadMoreComplete();
                    }
                } else {
                    // An empty or missing list also ends load-more.
                    projectCommentAdapter.loadMoreEnd(true);
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
                // When a later page fails, curPage is stepped back so the next load-more retries
                // that same page. A failure on page 1 leaves curPage at 1 and the adapter
                // untouched.
                if (curPage > 1) {
                    curPage--;
                    projectCommentAdapter.loadMoreFail();
                }
            }

            @Override
            public void onComplete() {
                // Runs after both success and error, closing the dialog opened at the start of the
                // request.
                dismissDialog();
            }
        });
    }

    /**
     * Inflates the header without attaching it, and keeps references to its score text and rating
     * bar.
     */
    private View generateHeader(){
        View view = getLayoutInflater().inflate(R.layout.header_project_comment, recyclerView, false);
        tvScore = view.findViewById(R.id.course_evaluation_score);
        ratingBar = view.findViewById(R.id.rating_course_comment);

        return view;
    }

    @Override
    protected void listener() {
        commentFrame.setOnClickListener(this);
        // Paired with the unregister in onDestroy, so the fragment receives events only between
        // these two calls.
        EventBus.getDefault().register(this);
        projectCommentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                //请求下一页数据
                curPage++;
                getCommentList();
            }
        }, recyclerView);
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()){
            case R.id.frame_comment_project:
                getProjectDetail();
                break;

            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonEvent event){
        if(event.getType() == 4){
            // Resetting to page 1 makes the response replace the list through setNewData instead
            // of appending to it.
            curPage = 1;
            getCommentList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void getProjectDetail() {
        showLoadingDialog();
        UserApiIo.getInstance().getProjectDetail(projectId, "1", -1, new APIRequestCallback<ProjectDetailData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(ProjectDetailData res) {
                // The evaluation screen opens only when is_join equals "1"; any other value,
                // including null, shows a toast instead.
                if(TextUtils.equals("1", res.getData().getDescription().getIs_join())){
                    Intent intent = new Intent(mContext, PublishEvaluationActivity.class);
                    // The type extra and the project id under "keyId" are passed to the evaluation
                    // screen together.
                    intent.putExtra("keyType", 2);
                    intent.putExtra("keyId", projectId);

                    startActivity(intent);
                } else {
                    ToastUtils.showShort("加入项目才可以评价");
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {
                // Dismisses the dialog shown before the detail request, whatever its outcome.
                dismissDialog();
            }
        });
    }
}
