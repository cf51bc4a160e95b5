/*
 * Shows the video list for one course's chapters and reports which video the user taps. The course
 * id arrives through the fragment arguments. initData creates the adapter, binds it to the list
 * set up in initView, and requests the videos from UserApiIo. A tap passes the chosen item's uri,
 * name and id to the listener the host registered. A host can also replace the list directly
 * through setData.
 */
package com.renvenia.lzcu.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.ChapterVideoData;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.adapter.ChapterVideoAdapter;
import com.renvenia.lzcu.utils.RecyclerUtils;
import com.renvenia.lzcu.utils.ToastUtils;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.ui.fragment.BaseLazyFragment;
import com.melrovel.library.ui.widget.recycler.BaseRecyclerView;

import java.util.List;

/**
 * 视频章节列表
 */
public class ChapterVideoFragment extends BaseLazyFragment {

    private BaseRecyclerView recyclerView;
    private ChapterVideoAdapter videoAdapter;
    private String courseId;
    /**
     * Optional; taps are ignored while it is unset.
     */
    private onVideoSelectListener listener;

    public interface onVideoSelectListener {
        void onVideoSelect(String uri, String videoName, String videoId);
    }

    public void setListener(onVideoSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The id is stored under "keyId", the key initData reads back through getStringArguments.
     */
    public static ChapterVideoFragment newInstance(String courseId) {
        Bundle args = new Bundle();
        args.putString("keyId", courseId);
        ChapterVideoFragment fragment = new ChapterVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_chapter_video;
    }

    @Override
    protected void initView(View mView) {
        recyclerView = (BaseRecyclerView) mView.findViewById(R.id.rv_chapter_video);
        recyclerView.setLayoutManager(RecyclerUtils.getVerticalLinearLayoutManager(mContext));
    }

    @Override
    protected void initData() {
        courseId = getStringArguments("keyId");
        // The adapter starts with no items and is filled when the request succeeds.
        videoAdapter = new ChapterVideoAdapter(null);
        videoAdapter.bindToRecyclerView(recyclerView);
        getChapterList();
    }

    private void getChapterList() {
        UserApiIo.getInstance().getChapterVideoList(courseId, new APIRequestCallback<ChapterVideoData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(ChapterVideoData res) {
                // Replaces the whole list with the video list from the response.
                videoAdapter.setNewData(res.getData().getVideo_list());
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                // Shows the message part of the error tuple, its second element.
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void lazyLoadData() {

    }

    @Override
    protected void listener() {
        videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (listener != null) {
                    // The clicked item is read by position, and its uri, name and id are passed in
                    // the order the interface declares.
                    listener.onVideoSelect(videoAdapter.getData().get(position).getUri(), videoAdapter.getData().get(position).getName(), videoAdapter.getData().get(position).getId());
                }
            }
        });
    }

    @Override
    protected void widgetClick(View v) {

    }

    /**
     * Callable only after initData, because the adapter is created there.
     */
    public void setData(List<ChapterVideoData.DataDTO.VideoListDTO> videoListDTOS) {
        videoAdapter.setNewData(videoListDTOS);
    }
}
