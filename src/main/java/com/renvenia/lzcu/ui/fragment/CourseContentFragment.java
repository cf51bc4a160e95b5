/*
 * Shows a course's chapters as an expandable two-level list and opens the matching screen for each
 * lesson. lazyLoadData loads the top-level chapters, each wrapped as collapsed with no children.
 * The first tap on a chapter title fetches its child lessons and toggles it open, and later taps
 * only flip the expand flag. curPosition carries the tapped index from the click handler to
 * getChildChapter. Tapping a lesson reads its content type and starts a video, material, exam or
 * live screen, using ids taken from the adapter data together with courseId and projectId.
 */
package com.renvenia.lzcu.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.CourseContentParentData;
import com.renvenia.lzcu.entity.io.ChildChapterData;
import com.renvenia.lzcu.entity.io.ParentChapterData;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.activity.WatchVideoActivity;
import com.renvenia.lzcu.ui.activity.study.LiveClassActivity;
import com.renvenia.lzcu.ui.activity.study.MaterialReadActivity;
import com.renvenia.lzcu.ui.activity.study.TestHomePageActivity;
import com.renvenia.lzcu.ui.adapter.CourseContentParentAdapter;
import com.renvenia.lzcu.utils.RecyclerUtils;
import com.renvenia.lzcu.utils.ToastUtils;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.ui.fragment.BaseLazyFragment;
import com.melrovel.library.ui.widget.recycler.BaseRecyclerView;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.LogUtils;
import com.melrovel.library.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CourseContentFragment extends BaseLazyFragment {

    private BaseRecyclerView recyclerView;

    private CourseContentParentAdapter parentAdapter;

    /**
     * Index of the parent chapter whose children are being requested. It stays -1 until the first
     * title tap and is read only by getChildChapter.
     */
    private int curPosition = -1;

    private String courseId, projectId;

    /**
     * initData also assigns projectId from the arguments, so whichever runs later sets the value
     * used in intents and child-chapter requests.
     */
    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }


    public static CourseContentFragment newInstance(String courseId, String projectId) {
        Bundle bundle = new Bundle();
        bundle.putString("keyId", courseId);
        bundle.putString("keyProjectId", projectId);
        CourseContentFragment fragment = new CourseContentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void lazyLoadData() {
        getParentChapter();
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_course_content;
    }

    @Override
    protected void initView(View mView) {
        recyclerView = mView.findViewById(R.id.rv_course_content);
        recyclerView.setLayoutManager(RecyclerUtils.getVerticalLinearLayoutManager(mContext));
    }

    @Override
    protected void initData() {
        courseId = getStringArguments("keyId");
        projectId = getStringArguments("keyProjectId");

        parentAdapter = new CourseContentParentAdapter(null);
        parentAdapter.bindToRecyclerView(recyclerView);

    }

    @Override
    protected void listener() {
        parentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.title_expand_parent) {
                    // An empty child list means the children have not been loaded, or the last
                    // load returned nothing, so the tap fetches them instead of toggling.
                    if (CommonUtils.isEmptyList(parentAdapter.getData().get(position).getChildList())) {
                        curPosition = position;
                        getChildChapter();
                    } else {
                        CourseContentParentData parentData = parentAdapter.getData().get(position);
                        parentData.setExpand(!parentData.isExpand());
                        // Only this row is redrawn, which is enough for the adapter to show or
                        // hide its children.
                        parentAdapter.notifyItemChanged(position);
                    }

                }
            }
        });

        parentAdapter.setListener(new CourseContentParentAdapter.OnChapterClickListener() {
            @Override
            public void onChapterClick(int parentPosition, int childPosition) {
                // Both indices come straight from the adapter's current data. Types other than 1
                // to 4 fall through every branch and do nothing.
                int type = parentAdapter.getData().get(parentPosition).getChildList().get(childPosition).getContent_type();
                if (type == 1) {
                    //1:视频
                    Intent intent = new Intent(mContext, WatchVideoActivity.class);
                    intent.putExtra("keyName", parentAdapter.getData().get(parentPosition).getChildList().get(childPosition).getName());
                    intent.putExtra("keyCourseId", courseId);
                    intent.putExtra("keyProjectId", projectId);
                    intent.putExtra("keyId", parentAdapter.getData().get(parentPosition).getChildList().get(childPosition).getId());
                    // Video passes the lesson's own chapter_id, whereas the exam branch below
                    // passes the parent chapter's id.
                    intent.putExtra("keyChapterId", parentAdapter.getData().get(parentPosition).getChildList().get(childPosition).getChapter_id());
                    intent.putExtra("keyUrl", parentAdapter.getData().get(parentPosition).getChildList().get(childPosition).getUri());
                    startActivity(intent);
                } else if (type == 3) {
                    //3:考试文章
                    Intent intent = new Intent(mContext, TestHomePageActivity.class);
                    intent.putExtra("keyId", parentAdapter.getData().get(parentPosition).getChildList().get(childPosition).getId());
                    intent.putExtra("keyProjectId", projectId);
                    intent.putExtra("keyCourseId", courseId);
                    intent.putExtra("keyChapterId", parentAdapter.getData().get(parentPosition).getChapterId());
                    startActivity(intent);
                } else if (type == 4) {
                    //4:直播
                    Intent intent = new Intent(mContext, LiveClassActivity.class);
                    // Live needs only the room id; neither the course nor the project id is
                    // passed.
                    intent.putExtra("keyId", parentAdapter.getData().get(parentPosition).getChildList().get(childPosition).getRoom_id());
                    startActivity(intent);
                } else if (type == 2) {
                    //资料
                    String url = parentAdapter.getData().get(parentPosition).getChildList().get(childPosition).getUri();
                    Intent intent = new Intent(mContext, MaterialReadActivity.class);
                    intent.putExtra("keyName", parentAdapter.getData().get(parentPosition).getChildList().get(childPosition).getName());
                    // A uri that does not start with http is treated as a relative path and
                    // prefixed with the site's base address before it is opened.
                    if (!StringUtils.isHttp(url)) {
                        url = "https://www.course-portal.example" + url;
                    }
                    LogUtils.d("network--uri", url);
                    intent.putExtra("keyUrl", url);
                    startActivity(intent);
                }

            }
        });


    }

    @Override
    protected void widgetClick(View v) {

    }

    private void getParentChapter() {
        UserApiIo.getInstance().getParentChapter(courseId,
                new APIRequestCallback<ParentChapterData, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(ParentChapterData res) {
                        // An empty list leaves whatever the adapter already shows.
                        if (!CommonUtils.isEmptyList(res.getData().getList())) {
                            List<CourseContentParentData> dataList = new ArrayList<>();
                            for (ParentChapterData.DataDTO.ListDTO listDTO : res.getData().getList()) {
                                // Each chapter starts collapsed with no children, so its first
                                // title tap always goes through getChildChapter.
                                dataList.add(new CourseContentParentData(listDTO.getName(), false, listDTO.getChapter_id()));
                            }
                            parentAdapter.setNewData(dataList);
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

    private void getChildChapter() {
        // Copies curPosition into a final local so the callback updates the chapter that was
        // tapped, even if another tap changes curPosition before the response arrives.
        final int position = curPosition;
        String chapterId = parentAdapter.getData().get(position).getChapterId();
        UserApiIo.getInstance().getChildChapter(courseId, chapterId, projectId, new APIRequestCallback<ChildChapterData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(ChildChapterData res) {
                CourseContentParentData parentData = parentAdapter.getData().get(position);
                // When the response is empty, the child list stays empty but the expand flag is
                // still flipped. The next tap therefore fetches again, and that toggle flips the
                // flag back.
                if (!CommonUtils.isEmptyList(res.getData())) {
                    parentAdapter.getData().get(position).setChildList(res.getData());
                }
                parentData.setExpand(!parentData.isExpand());
                parentAdapter.notifyItemChanged(position);
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                // On failure the chapter keeps its state and its empty child list, so tapping the
                // title again retries the request.
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {

            }
        });
    }


}
