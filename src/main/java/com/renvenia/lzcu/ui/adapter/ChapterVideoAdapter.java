/*
 * Lists a chapter's videos by name only, reusing the courseware row layout; row taps are left to
 * the adapter's item click listener.
 */
package com.renvenia.lzcu.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.ChapterVideoData;

import java.util.List;

public class ChapterVideoAdapter extends BaseQuickAdapter<ChapterVideoData.DataDTO.VideoListDTO, BaseViewHolder> {
    public ChapterVideoAdapter(List<ChapterVideoData.DataDTO.VideoListDTO> data) {
        super(R.layout.item_course_ware, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChapterVideoData.DataDTO.VideoListDTO item) {
        helper.setText(R.id.course_ware_name, item.getName());
    }
}
