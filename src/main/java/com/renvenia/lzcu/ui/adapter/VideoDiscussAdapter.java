/*
 * Binds course discussion posts to rows with the publisher's avatar, nickname, a prefixed creation
 * time and the post title. One SpannableStringBuilder is shared by every bind to build the time
 * text.
 */
package com.renvenia.lzcu.ui.adapter;

import android.text.SpannableStringBuilder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.CourseExtraData;
import com.renvenia.lzcu.utils.GlideUtils;
import com.melrovel.library.utils.StringUtils;

import java.util.List;

public class VideoDiscussAdapter extends BaseQuickAdapter<CourseExtraData.DataDTO.PostDTO, BaseViewHolder> {
    /**
     * One instance is reused across all rows, so it has to be cleared before each use.
     */
    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    public VideoDiscussAdapter(List<CourseExtraData.DataDTO.PostDTO> data) {
        super(R.layout.item_video_discuss, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseExtraData.DataDTO.PostDTO item) {
        GlideUtils.loadAvatar(mContext, helper.getView(R.id.avatar_video_discuss), item.getPublisher_avatar());
        helper.setText(R.id.username_video_discuss, item.getPublisher_nick());
        // Without this clear, the previous row's time text would stay in front of the new one.
        mBuilder.clear();
        mBuilder.append("发布于").append(StringUtils.getNoNullString(item.getCreated()));
        helper.setText(R.id.time_video_discuss, mBuilder);
        helper.setText(R.id.post_title_video_discuss, item.getTitle());
    }
}
