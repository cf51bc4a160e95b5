/*
 * Shows each image URL string as one thumbnail cell loaded through GlideUtils; ForumPageAdapter
 * creates this adapter for each post's inner grid.
 */
package com.renvenia.lzcu.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.utils.GlideUtils;

import java.util.List;

public class ForumPageImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ForumPageImageAdapter(List<String> data) {
        super(R.layout.item_forum_page_image, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        GlideUtils.loadBannerImage(mContext, helper.getView(R.id.image_photo_item), item);
    }
}
