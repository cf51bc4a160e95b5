/*
 * Shows a paged list of course evaluations and lets the user open the evaluation form. newInstance
 * stores the course and project ids as arguments, and initData reads them back. lazyLoadData
 * requests page 1, and the adapter's load-more callback raises curPage and requests the next page
 * after a delay. getCourseComment replaces the list on page 1 and appends to it on later pages, so
 * curPage decides both what is requested and how the result is merged. Tapping the comment frame
 * fetches course detail first, and an EventBus event whose type is 4 resets paging and reloads.
 */
package com.renvenia.lzcu.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import com.cb.ratingbar.CBRatingBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.event.CommonEvent;
import com.renvenia.lzcu.entity.io.CourseCommentData;
import com.renvenia.lzcu.entity.io.CourseDetailData;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.activity.home.PublishEvaluationActivity;
import com.renvenia.lzcu.ui.adapter.CourseCommentAdapter;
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

public class CourseCommentFragment extends BaseLazyFragment {

    private BaseRecyclerView recyclerView;
    private FrameLayout commentFrame;
    private DpTextView tvScore;
    private CBRatingBar ratingBar;
    private CourseCommentAdapter commentAdapter;
    private String courseId, projectId;
    /**
     * Current page number, starting at 1. It is raised before each load-more request and reset to
     * 1 on refresh, and getCourseComment uses it to choose between replacing and appending.
     */
    private int curPage = 1;

    /**
     * Relies on commentFrame having been found in initView; calling this earlier dereferences
     * null.
     */
    public void setEvaluateVisible(boolean visibleStatus) {
        commentFrame.setVisibility(visibleStatus ? View.VISIBLE : View.GONE);
    }

    /**
     * The argument keys "keyId" and "keyProjectId" must match the ones initData reads back.
     */
    public static CourseCommentFragment newInstance(String id, String project_id) {
        CourseCommentFragment fragment = new CourseCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keyId", id);
        bundle.putString("keyProjectId", project_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_course_comment;
    }

    @Override
    protected void initView(View mView) {
        recyclerView = mView.findViewById(R.id.rv_course_comment);
        recyclerView.setLayoutManager(RecyclerUtils.getVerticalLinearLayoutManager(mContext));

        commentFrame = mView.findViewById(R.id.frame_comment_course);
    }

    @Override
    protected void initData() {
        courseId = getStringArguments("keyId");
        projectId = getStringArguments("keyProjectId");

        // The adapter starts with no data; the first page arrives through getCourseComment once
        // lazyLoadData runs.
        commentAdapter = new CourseCommentAdapter(null);
        commentAdapter.bindToRecyclerView(recyclerView);
    }

    private View generateHeader() {
        View headerView = getLayoutInflater().inflate(R.layout.header_project_comment, recyclerView, false);
        tvScore = headerView.findViewById(R.id.course_evaluation_score);
        ratingBar = headerView.findViewById(R.id.rating_course_comment);
        return headerView;
    }

    @Override
    protected void listener() {
        // Pairs with the unregister in onDestroy; without it onEventMainThread never receives
        // events.
        EventBus.getDefault().register(this);
        commentFrame.setOnClickListener(this);
        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                //请求下一页数据
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        curPage++;
                        getCourseComment();
                    }
                }, 1500);
            }
        }, recyclerView);
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.frame_comment_course:
                // Detail is fetched on every tap, so the joined check always reflects the server's
                // current answer.
                getCourseDetail();

                break;
            default:
                break;
        }
    }

    private void getCourseDetail() {
        UserApiIo.getInstance().getCourseDetail(courseId, projectId, "1", -1, new APIRequestCallback<CourseDetailData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(CourseDetailData res) {
                //加入项目后才能评价 //1:已加入项目
                if (res.getData().getDescription().getProject_joined() == 1) {
                    Intent intent = new Intent(mContext, PublishEvaluationActivity.class);
                    intent.putExtra("keyType", 1);
                    intent.putExtra("keyId", courseId);
                    startActivity(intent);
                } else {
                    ToastUtils.showShort("加入课程后才能评价");
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void lazyLoadData() {
        getCourseComment();
    }

    private void getCourseComment() {
        UserApiIo.getInstance().getCourseComment(courseId, projectId, curPage, new APIRequestCallback<CourseCommentData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(CourseCommentData res) {
                // An empty or missing eval list only ends load-more and leaves existing data
                // untouched, so on a page-1 refresh the old list stays visible.
                if (!CommonUtils.isEmptyList(res.getData().getEval())) {
                    if (curPage == 1) {
                        commentAdapter.setNewData(res.getData().getEval());
                    } else {
                        commentAdapter.addData(res.getData().getEval());
                    }
                    // A page with fewer than 10 items counts as the last one. For example, 7
                    // results end load-more, while 10 results leave room for another request.
                    if (CommonUtils.getListSize(res.getData().getEval()) < 10) {
                        commentAdapter.loadMoreEnd(true);
                    } else {
                        commentAdapter.loadMoreComplete();
                    }
                } else {
                    commentAdapter.loadMoreEnd(true);
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
                // Rolling curPage back makes the retry offered after loadMoreFail ask for the same
                // page again. A failed first page only shows the toast.
                if (curPage > 1) {
                    curPage--;
                    commentAdapter.loadMoreFail();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonEvent event) {
        switch (event.getType()) {
            // Type 4 restarts from page 1, so the reply goes through setNewData and replaces the
            // whole list.
            case 4:
                curPage = 1;
                getCourseComment();
                break;
            default:
                break;
        }
    }

}
