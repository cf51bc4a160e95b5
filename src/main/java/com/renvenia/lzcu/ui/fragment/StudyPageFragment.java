/*
 * Builds a study page as one vertical list whose rows are StudyPageData items, each made with a
 * number: 1 for courses, 2 for projects, 3 for today's timetable and 4 for books. initData starts
 * a chain of four requests. Each request is started only from the previous one's onComplete, so
 * the calls never overlap and rows arrive in that fixed order. A section row is added only when
 * its result list is non-empty. Pull-to-refresh empties the list and reruns the chain, while a
 * CommonEvent of type 3 reloads just the book row in place.
 */
package com.renvenia.lzcu.ui.fragment;

import android.content.Intent;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.StudyPageData;
import com.renvenia.lzcu.entity.event.CommonEvent;
import com.renvenia.lzcu.entity.io.MyBookShelfData;
import com.renvenia.lzcu.entity.io.MyCourseData;
import com.renvenia.lzcu.entity.io.ProjectListData;
import com.renvenia.lzcu.entity.io.TodayTimeTableData;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.activity.study.CourseDetailActivity;
import com.renvenia.lzcu.ui.activity.study.MyBookListActivity;
import com.renvenia.lzcu.ui.activity.study.MyCourseListActivity;
import com.renvenia.lzcu.ui.activity.study.MyProjectActivity;
import com.renvenia.lzcu.ui.adapter.StudyPageAdapter;
import com.renvenia.lzcu.utils.RecyclerUtils;
import com.renvenia.lzcu.utils.SharedPreUtils;
import com.renvenia.lzcu.utils.ToastUtils;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.recycler.BaseRecyclerView;
import com.melrovel.library.ui.widget.refresh.MSwipeRefreshLayout;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.ScreenSizeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StudyPageFragment extends BaseFragment {

    private MSwipeRefreshLayout refreshLayout;
    private BaseRecyclerView recyclerView;
    private StudyPageAdapter studyPageAdapter;

    @Override
    protected int getResID() {
        return R.layout.fragment_study_page;
    }

    @Override
    protected void initView(View mView) {
        refreshLayout = (MSwipeRefreshLayout) mView.findViewById(R.id.refresh_study_page);
        // The refresh spinner is pulled down to a fixed end point 150 dp below the top, with no
        // scaling animation.
        refreshLayout.setProgressViewEndTarget(false, ScreenSizeUtils.dp2px(mContext, 150));
        recyclerView = (BaseRecyclerView) mView.findViewById(R.id.rv_study_page);
        recyclerView.setLayoutManager(RecyclerUtils.getVerticalLinearLayoutManager(mContext));
    }

    @Override
    protected void initData() {
        // The adapter starts with no rows and is bound before any request, so each callback can
        // add rows straight into the RecyclerView.
        studyPageAdapter = new StudyPageAdapter(null);
        studyPageAdapter.bindToRecyclerView(recyclerView);
        //先获取课程，然后获取项目，时间表，课本
        getMyCourse();
    }

    /**
     * 获取学习页中我的课程
     */
    private void getMyCourse() {
        // The loading dialog opened here stays up for the whole chain and is dismissed only in the
        // book request's onComplete.
        showLoadingDialog();
        // Asks for page 1 with up to 4 courses for the stored student id; the empty string is
        // passed as the remaining filter argument.
        UserApiIo.getInstance().getMyCourse(1, 4, SharedPreUtils.getInstance().getUserInfo().getStu_id()
                , "", new APIRequestCallback<MyCourseData, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(MyCourseData res) {
                        if (!CommonUtils.isEmptyList(res.getData().getList())) {
                            StudyPageData studyPageData = new StudyPageData(1);
                            studyPageData.setMyCourseList(res.getData().getList());
                            // The course row is inserted at index 0 rather than appended, and
                            // onCourseSelect reads row 0 as the course row.
                            studyPageAdapter.addData(0, studyPageData);
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        ToastUtils.showShort(error._2);
                    }

                    @Override
                    public void onComplete() {
                        // The project request starts from onComplete, not from onSuccess, so the
                        // chain continues independently of whether courses were found.
                        getProjectList();
                    }
                });
    }

    /**
     * 获取学习页中我的项目
     */
    private void getProjectList() {
        // Page 1 with at most 2 projects; the row is appended after the course row.
        UserApiIo.getInstance().getProjectList(1, 2, SharedPreUtils.getInstance().getUserInfo().getStu_id(), "",
                new APIRequestCallback<ProjectListData, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(ProjectListData res) {
                        if (!CommonUtils.isEmptyList(res.getData().getList())) {
                            StudyPageData studyPageData = new StudyPageData(2);
                            studyPageData.setProjectList(res.getData().getList());
                            studyPageAdapter.addData(studyPageData);
                        }

                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        ToastUtils.showShort(error._2);
                    }

                    @Override
                    public void onComplete() {
                        getTimeTable();
                    }
                });
    }

    /**
     * 获取学习页面时间表
     */
    private void getTimeTable() {
        UserApiIo.getInstance().getTodayTimeTable(new APIRequestCallback<TodayTimeTableData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(TodayTimeTableData res) {
                // The row is added when at least one half of the day has entries. For example, 2
                // morning entries and an empty afternoon give a row with am set and pm null.
                if (!CommonUtils.isEmptyList(res.getData().getAm()) || !CommonUtils.isEmptyList(res.getData().getPm())){
                    StudyPageData data = new StudyPageData(3);
                    // An empty half is stored as null rather than as an empty list, so the adapter
                    // sees one consistent "nothing" value.
                    data.setAm(CommonUtils.isEmptyList(res.getData().getAm()) ? null : res.getData().getAm());
                    data.setPm(CommonUtils.isEmptyList(res.getData().getPm()) ? null : res.getData().getPm());
                    studyPageAdapter.addData(data);
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {
                getBooks();
            }
        });
    }

    /**
     * 获取学习页书架数据
     */
    private void getBooks() {
        // Page 1 with up to 6 books; unlike the other calls, no student id is passed.
        UserApiIo.getInstance().getMyBooks(1, 6, "", new
                APIRequestCallback<MyBookShelfData, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(MyBookShelfData res) {
                        if (!CommonUtils.isEmptyList(res.getData().getStudent_book_list())) {
                            StudyPageData data = new StudyPageData(4);
                            data.setBooks(res.getData().getStudent_book_list());
                            studyPageAdapter.addData(data);
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        ToastUtils.showShort(error._2);
                    }

                    @Override
                    public void onComplete() {
                        // As the final step of the chain, this closes both the initial loading
                        // dialog and, if a pull-to-refresh started the chain, the spinner.
                        dismissDialog();
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * 刷新书架
     */
    private void refreshBook() {
        UserApiIo.getInstance().getMyBooks(1, 6, "", new APIRequestCallback<MyBookShelfData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(MyBookShelfData res) {
                // Adapter positions count header views before data rows, so data index i is
                // adapter position i + headerCount.
                int headerCount = studyPageAdapter.getHeaderLayoutCount();
                int index = -1;
                for (int i = 0; i < studyPageAdapter.getData().size(); i++) {
                    // Finds the first row whose view type is 4. For example, with one header and
                    // the book row at data index 3, position 4 is tested and later notified.
                    if (studyPageAdapter.getItemViewType(i + headerCount) == 4) {
                        index = i;
                        break;
                    }
                }
                // When the first load produced no book row, nothing is updated; a shelf that has
                // since become non-empty is not added here.
                if (index < 0) {
                    return;
                }
                if (!CommonUtils.isEmptyList(res.getData().getStudent_book_list())) {
                    studyPageAdapter.getData().get(index).setBooks(res.getData().getStudent_book_list());
                } else {
                    // An empty shelf keeps the row but clears its books, so the row's position
                    // stays stable.
                    studyPageAdapter.getData().get(index).setBooks(null);
                }
                // Only the book row is redrawn, leaving the course, project and timetable rows
                // untouched.
                studyPageAdapter.notifyItemChanged(index + headerCount);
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

    @Override
    protected void listener() {
        // Registration here is paired with the unregister call in onDestroy; without it,
        // onEventMainThread would never receive events.
        EventBus.getDefault().register(this);
        //更多按钮点击
        studyPageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.bookshelf_more:
                        //点击我的书架更多按钮，进入书架页面
                        startActivity(new Intent(mContext, MyBookListActivity.class));
                        break;
                    case R.id.my_course_more:
                        //点击我的课程更多按钮，进入我的课程列表
                        startActivity(new Intent(mContext, MyCourseListActivity.class));
                        break;
                    case R.id.my_project_more:
                        //点击我的项目更多按钮，进入我的项目列表
                        startActivity(new Intent(mContext, MyProjectActivity.class));
                        break;
                    // The timetable "more" button opens the same screen as the project list, but
                    // passes keyType 1 with it.
                    case R.id.my_timetable_more:
                        Intent intent = new Intent(mContext,MyProjectActivity.class);
                        intent.putExtra("keyType",1);
                        startActivity(intent);
                        break;
                }
            }
        });

        studyPageAdapter.setListener(new StudyPageAdapter.onStudyPageListener() {
            @Override
            public void onCourseSelect(int position) {
                //跳转到课程基本详情页面
                Intent intent = new Intent(mContext, CourseDetailActivity.class);
                // position is an index into the course list held by row 0, not an adapter
                // position. Both the course id and the project id come from the same entry.
                intent.putExtra("keyId",studyPageAdapter.getData().get(0).
                        getMyCourseList().get(position).getCid());
                intent.putExtra("keyProjectId",studyPageAdapter.getData().get(0).
                        getMyCourseList().get(position).getPid());
                startActivity(intent);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The rows are cleared before reloading because every callback adds to the list.
                // Skipping this step would duplicate each section on every refresh.
                studyPageAdapter.getData().clear();
                studyPageAdapter.notifyDataSetChanged();
                getMyCourse();
            }
        });

    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering after super.onDestroy stops events from reaching a destroyed fragment and
        // its adapter.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonEvent event) {
        // Only event type 3 is handled, and it triggers the lighter book-only reload instead of
        // the full four-request chain.
        if (event.getType() == 3) {
            refreshBook();
        }
    }
}
