/*
 * Binds forum posts to list rows and, for posts with images, builds a nested image grid in that
 * row. Each bind fills author details with fallbacks, the three counts, the status icons and a
 * publish-time line built in one reused SpannableStringBuilder. It then registers child clicks on
 * the avatar and on the thumb, comment and favourite areas. Image taps are passed to the optional
 * onImageClickListener with the tapped index and the post's full image list.
 */
package com.renvenia.lzcu.ui.adapter;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.PostListDto;
import com.renvenia.lzcu.utils.GlideUtils;
import com.renvenia.lzcu.utils.RecyclerUtils;
import com.melrovel.library.ui.widget.recycler.BaseRecyclerView;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.StringUtils;

import java.util.List;

public class ForumPageAdapter extends BaseQuickAdapter<PostListDto, BaseViewHolder> {

    /**
     * Shared by every bind. It is cleared before each use so one row's time text does not carry
     * into the next.
     */
    private SpannableStringBuilder mBuilder = new SpannableStringBuilder();
    private onImageClickListener listener;

    public void setListener(onImageClickListener listener) {
        this.listener = listener;
    }

    public ForumPageAdapter(List<PostListDto> data) {
        super(R.layout.item_forum_page, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PostListDto item) {
        // When the avatar field is null or empty, the publisher avatar is used instead. The
        // nickname on the next line follows the same fallback rule.
        GlideUtils.loadAvatar(mContext, helper.getView(R.id.avatar_forum_page), TextUtils.isEmpty(item.getAvatar()) ? item.getPublisher_avatar() : item.getAvatar());
        helper.setText(R.id.nickname_forum_page, TextUtils.isEmpty(item.getNick()) ? item.getPublisher_nick() : item.getNick());
        helper.setText(R.id.post_title_forum_page, StringUtils.getNoNullString(item.getTitle()));
        helper.setText(R.id.post_content_forum_page, StringUtils.getNoNullString(item.getContent()));
        // The link name row is shown for a non-empty name and hidden otherwise, so a recycled row
        // does not keep a stale link.
        if (!TextUtils.isEmpty(item.getName())) {
            helper.setGone(R.id.name_linear_forum_page, true);
            helper.setText(R.id.link_name_forum_page, StringUtils.getNoNullString(item.getName()));
        } else {
            helper.setGone(R.id.name_linear_forum_page, false);
        }

        helper.setText(R.id.tv_favourite_num, StringUtils.getNullEmptyConvertZero(item.getCollection_count()));
        helper.setText(R.id.tv_comment_num, StringUtils.getNullEmptyConvertZero(item.getReply_count()));
        helper.setText(R.id.tv_thumb_count, StringUtils.getNullEmptyConvertZero(item.getThumbs_up_count()));

        mBuilder.clear();
        mBuilder.append("发布于").append(item.getCreated());
        helper.setText(R.id.publish_time_forum_page, mBuilder);

        // Only a status of 1 shows the filled thumb icon. The favourite check below uses the same
        // rule.
        if (item.getThumbs_up_status() == 1) {
            helper.setImageResource(R.id.img_thumb_status, R.mipmap.icon_thumb_selected);
        } else {
            helper.setImageResource(R.id.img_thumb_status, R.mipmap.icon_thumb_non);
        }
        if (item.getCollection_status() == 1) {
            helper.setImageResource(R.id.img_favourite_status, R.mipmap.icon_favourite_selected);
        } else {
            helper.setImageResource(R.id.img_favourite_status, R.mipmap.icon_favourite_non);
        }
        if (!CommonUtils.isEmptyList(item.getImg())) {
            helper.setGone(R.id.photo_rv_forum_page, true);
            BaseRecyclerView baseRecyclerView = helper.getView(R.id.photo_rv_forum_page);
            // Disabling nested scrolling keeps the inner grid from taking scroll gestures away
            // from the outer list.
            baseRecyclerView.setNestedScrollingEnabled(false);
            baseRecyclerView.setLayoutManager(RecyclerUtils.getVerticalGridLayout(mContext, 4));
            // A new image adapter is built on every bind, so the grid always shows the current
            // post's images rather than those of a recycled row.
            ForumPageImageAdapter imageAdapter = new ForumPageImageAdapter(item.getImg());
            imageAdapter.bindToRecyclerView(baseRecyclerView);
            imageAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // With no listener set, image taps are ignored. The position is the index
                    // within this post's images, so tapping the third thumbnail reports 2.
                    if (listener != null) {
                        listener.onImageClick(position, item.getImg());
                    }
                }
            });
        } else {
            helper.setGone(R.id.photo_rv_forum_page, false);
        }

        helper.addOnClickListener(R.id.avatar_forum_page, R.id.thumb_linear, R.id.comment_linear, R.id.favourite_linear);
    }

    public interface onImageClickListener {
        void onImageClick(int position, List<String> images);
    }
}
