/*
 * Lists the discussion post linked to one course chapter, loaded only when the lazy fragment asks
 * for data. newInstance stores the course, project and chapter ids as arguments, and initData
 * reads them back and binds an empty adapter to the list. lazyLoadData then requests the course
 * extras and shows at most one post. Tapping a row opens PostDetailActivity for that post's pid.
 */
package com.renvenia.lzcu.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.CourseExtraData;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.activity.forum.PostDetailActivity;
import com.renvenia.lzcu.ui.adapter.VideoDiscussAdapter;
import com.renvenia.lzcu.utils.RecyclerUtils;
import com.renvenia.lzcu.utils.ToastUtils;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.ui.fragment.BaseLazyFragment;
import com.melrovel.library.ui.widget.recycler.BaseRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class VideoDiscussFragment extends BaseLazyFragment {

    private VideoDiscussAdapter discussAdapter;
    private BaseRecyclerView recyclerView;
    private String courseId;
    private String projectId;
    private String chapterId;

    /**
     * The parameter order (course, chapter, project) differs from the order in the request call;
     * the bundle keys are what tie each id to its field.
     */
    public static VideoDiscussFragment newInstance(String courseId, String chapterId, String projectId) {
        Bundle args = new Bundle();
        args.putString("keyId", courseId);
        args.putString("keyProjectId", projectId);
        args.putString("keyChapterId", chapterId);
        VideoDiscussFragment fragment = new VideoDiscussFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void lazyLoadData() {
        // The request reads the ids set in initData and fills the adapter created there, so
        // initData must have run first.
        getExtraData();
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_video_discuss;
    }

    @Override
    protected void initView(View mView) {
        recyclerView = (BaseRecyclerView) mView.findViewById(R.id.rv_video_discuss);
        recyclerView.setLayoutManager(RecyclerUtils.getVerticalLinearLayoutManager(mContext));
    }

    @Override
    protected void initData() {
        courseId = getStringArguments("keyId");
        projectId = getStringArguments("keyProjectId");
        chapterId = getStringArguments("keyChapterId");
        // The adapter starts with no data, so the list stays empty until the request succeeds.
        discussAdapter = new VideoDiscussAdapter(null);
        discussAdapter.bindToRecyclerView(recyclerView);
    }

    /**
     * 获取课程额外数据
     */
    private void getExtraData() {
        // Ids are passed in course, project, chapter order; any of them may be null if the
        // matching argument was not supplied.
        UserApiIo.getInstance().getCourseExtras(courseId, projectId, chapterId, new APIRequestCallback<CourseExtraData,
                Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(CourseExtraData res) {
                // A post is shown only if it exists and has a non-empty pid; e.g. a post with pid
                // "" clears the list just as a missing post does.
                if (res.getData().getPost() != null && !TextUtils.isEmpty(res.getData().getPost().getPid())) {
                    // The adapter takes a list, so the single post is wrapped in a one-element
                    // list.
                    List<CourseExtraData.DataDTO.PostDTO> postDTOList = new ArrayList<>();
                    postDTOList.add(res.getData().getPost());
                    discussAdapter.setNewData(postDTOList);
                }else {
                    // Passing null clears any post shown by an earlier load.
                    discussAdapter.setNewData(null);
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
    protected void listener() {
        discussAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, PostDetailActivity.class);
                // The pid goes out under the extra "keyId", the key the detail screen reads;
                // position indexes the adapter's current list of at most one post.
                intent.putExtra("keyId",discussAdapter.getData().get(position).getPid());
                // The activity is started through mContext, not through the fragment's own
                // startActivity.
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    protected void widgetClick(View v) {

    }
}
