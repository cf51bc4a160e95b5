/*
 * Feeds the home page banner carousel with images from the rotation chart list. addBannerData
 * replaces the stored list without notifying the view. getItemCount reports a huge count when
 * there is more than one image, and getItem and setView map each position back into the real list
 * with a modulo. Each image path is loaded with Glide after a fixed base address is put in front
 * of it, with a placeholder shown while loading and on error.
 */
package com.renvenia.lzcu.ui.adapter.banner;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.HomeBannerData;
import com.melrovel.library.adapter.BaseRecyclerBannerAdapter;
import com.melrovel.library.ui.widget.image.RatioRoundImageView;
import com.melrovel.library.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeBannerAdapter extends BaseRecyclerBannerAdapter<HomeBannerAdapter.ViewHolder> {
    /**
     * Holds the banner entries; addBannerData empties and refills it, and the real item count is
     * its size.
     */
    private List<HomeBannerData.DataDTO.RotationChartListDTO> images = new ArrayList<>();

    public HomeBannerAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public HomeBannerData.DataDTO.RotationChartListDTO getItem(int position) {
        // The position is first reduced modulo the real count, for example position 7 with 3
        // images gives index 1; the bounds check yields null when the reduced index falls outside
        // the list.
        return CommonUtils.isArrayIndexOutOfBounds(images, position % getItemCountReal()) ? null : images.get(position % getItemCountReal());
    }

    @Override
    public void setView(ViewHolder holder, int position) {
        // The stored value is a path, and the load call below puts the fixed base address in front
        // of it before handing it to Glide.
        String url = getItem(position % getItemCountReal()).getImg();
        Glide.with(holder.iv_home_banner)
                .load("https://www.banner-host.example" + url )
                .centerCrop()
                .placeholder(R.mipmap.bkg_square_placeholder)
                .error(R.mipmap.bkg_square_placeholder)
                .into(holder.iv_home_banner);
    }

    @Override
    public int getViewResourceId(int viewType) {
        return R.layout.banner_home_page;
    }

    @Override
    public int getItemCountReal() {
        return CommonUtils.getListSize(images);
    }

    @Override
    public ViewHolder getViewHolder(View root, int viewType) {
        return new ViewHolder(root);
    }

    @Override
    public int getItemCount() {
        final int realCount = getItemCountReal();
        // a huge count lets the banner loop endlessly when there is more than one image
        return realCount <= 1 ? realCount : Integer.MAX_VALUE;
    }

    /**
     * Caches the banner ImageView so setView does not look it up on every bind.
     */
    class ViewHolder extends BaseRecyclerBannerAdapter.ViewHolder {
        RatioRoundImageView iv_home_banner;

        ViewHolder(View itemView) {
            super(itemView);
            iv_home_banner = itemView.findViewById(R.id.banner_img_home_page);
        }
    }

    /**
     * A null argument leaves the banner empty rather than keeping the old images; the view is not
     * refreshed here.
     */
    public void addBannerData(List<HomeBannerData.DataDTO.RotationChartListDTO> bannerData) {
        if (null == images) {
            images = new ArrayList<>();
        }
        images.clear();
        if (null != bannerData) {
            images.addAll(bannerData);
        }
    }

}
