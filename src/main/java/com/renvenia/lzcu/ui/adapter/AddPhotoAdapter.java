/*
 * Shows picked photos plus an add tile, choosing each row's layout by the bean's item type. Photo
 * rows load a local file path first and otherwise go through the shared Glide helper with the URL.
 * The delete badge shows only while the adapter is editable. Add tiles get no binding here.
 */
package com.renvenia.lzcu.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.common.AddPhotoBean;
import com.renvenia.lzcu.utils.GlideUtils;
import com.melrovel.library.ui.widget.image.RatioRoundImageView;

import java.io.File;
import java.util.List;

public class AddPhotoAdapter extends BaseMultiItemQuickAdapter<AddPhotoBean, BaseViewHolder> {
    /**
     * Item type codes each AddPhotoBean must report so the matching layout is inflated.
     */
    public static final int ADD_PHOTO = 1;
    public static final int PHOTO_ITEM = 2;
    /**
     * Read on each bind, so a change shows only after the rows are rebound.
     */
    private boolean editable = true;

    public AddPhotoAdapter(List<AddPhotoBean> data) {
        super(data);
        addItemType(ADD_PHOTO, R.layout.item_add_photo);
        addItemType(PHOTO_ITEM, R.layout.item_photo);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    protected void convert(BaseViewHolder helper, AddPhotoBean item) {
        if (helper.getItemViewType() == PHOTO_ITEM) {
            // A non-empty local path wins over a URL, so a freshly picked photo shows from disk
            // even if the bean also has a URL.
            if (!TextUtils.isEmpty(item.getImagePath())) {
                Glide.with(mContext)
                        .load(new File(item.getImagePath()))
                        .apply(new RequestOptions().centerCrop())
                        .into((RatioRoundImageView) helper.getView(R.id.image_photo_item));
            } else if (!TextUtils.isEmpty(item.getImageUrl())) {
                GlideUtils.loadBannerImage(mContext, (ImageView) helper.getView(R.id.image_photo_item),
                        item.getImageUrl());
            } else {
                GlideUtils.loadBannerImage(mContext, (ImageView) helper.getView(R.id.image_photo_item),
                        item.getImageUrl());
            }
            // The flag passed to setGone means visible, so the delete badge is shown when editable
            // and removed from the layout otherwise.
            if (editable) {
                helper.setGone(R.id.img_delete_add_photo, true);
            } else {
                helper.setGone(R.id.img_delete_add_photo, false);
            }
            // Routes badge taps to the adapter's child-click callback; a hidden badge cannot be
            // tapped.
            helper.addOnClickListener(R.id.img_delete_add_photo);
        }
    }
}
