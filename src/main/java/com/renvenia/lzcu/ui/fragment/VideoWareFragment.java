/*
 * Shows the study materials of one course chapter in a vertical list and opens a tapped item's URI
 * in WebActivity. newInstance packs the course, project and chapter ids into the fragment
 * arguments. initData reads them back, binds an empty adapter to the list that initView built, and
 * requests the extras. A successful response fills the adapter, and an error shows a toast. The
 * click listener reads the adapter's data, so listener() needs initData to have created the
 * adapter first.
 */
package com.renvenia.lzcu.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.CourseExtraData;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.activity.WebActivity;
import com.renvenia.lzcu.ui.adapter.VideoWareAdapter;
import com.renvenia.lzcu.utils.RecyclerUtils;
import com.renvenia.lzcu.utils.ToastUtils;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.recycler.BaseRecyclerView;
import com.melrovel.library.utils.CommonUtils;

public class VideoWareFragment extends BaseFragment {
    private BaseRecyclerView recyclerView;
    private VideoWareAdapter videoWareAdapter;
    private String courseId;
    private String projectId;
    private String chapterId;

    /**
     * The parameters come in the order course, chapter, project, while the keys are written
     * course, project, chapter; callers must follow the parameter order.
     */
    public static VideoWareFragment newInstance(String courseId, String chapterId, String projectId) {
        Bundle args = new Bundle();
        args.putString("keyId", courseId);
        args.putString("keyProjectId", projectId);
        args.putString("keyChapterId", chapterId);
        VideoWareFragment fragment = new VideoWareFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getResID() {
        return R.layout.fragment_video_ware;
    }

    @Override
    protected void initView(View mView) {
        recyclerView = mView.findViewById(R.id.rv_video_course_ware);
        recyclerView.setLayoutManager(RecyclerUtils.getVerticalLinearLayoutManager(mContext));
    }

    @Override
    protected void initData() {
        courseId = getStringArguments("keyId");
        projectId = getStringArguments("keyProjectId");
        chapterId = getStringArguments("keyChapterId");
        // The adapter starts with no data and is filled only when the request succeeds.
        videoWareAdapter = new VideoWareAdapter(null);
        videoWareAdapter.bindToRecyclerView(recyclerView);
        getExtraData();
    }

    private void getExtraData() {
        UserApiIo.getInstance().getCourseExtras(courseId, projectId, chapterId, new APIRequestCallback<CourseExtraData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(CourseExtraData res) {
                // A null or empty material list leaves the current contents, initially empty, in
                // place rather than clearing them.
                if (!CommonUtils.isEmptyList(res.getData().getMaterial())) {
                    videoWareAdapter.setNewData(res.getData().getMaterial());
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                // Only the message part of the error tuple is shown.
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void listener() {
        videoWareAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, WebActivity.class);
                // position indexes the adapter's current data, which is the material list set in
                // onSuccess.
                intent.putExtra("keyUrl", videoWareAdapter.getData().get(position).getUri());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void widgetClick(View v) {

    }
}
