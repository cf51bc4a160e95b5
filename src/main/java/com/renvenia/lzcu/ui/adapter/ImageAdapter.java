/*
 * Shows each string of the list as an item_email_image row by passing it, the row's image view and
 * the adapter context to GlideUtils.loadBannerImage, which does all loading.
 */
package com.renvenia.lzcu.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.utils.GlideUtils;

import java.util.List;

/**
 * 邮件图片
 */
public class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ImageAdapter(List<String> data) {
        super(R.layout.item_email_image, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        GlideUtils.loadBannerImage(mContext, helper.getView(R.id.img_email_image), item);
    }
}
