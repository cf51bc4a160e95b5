/*
 * Binds a mixed ranking list in which each item's view type picks one of two registered layouts.
 * Both branches fill the same view ids with cover, name, heat text, description and author, and
 * both mark positions 0 to 2 with a medal image and later positions with a number. They differ in
 * that type 1 hides a divider and type 2 colors the author line red. The heat text is built in one
 * shared SpannableStringBuilder that is cleared before each use.
 */
package com.renvenia.lzcu.ui.adapter.homepage;

import android.text.SpannableStringBuilder;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.HomeRankData;
import com.renvenia.lzcu.utils.GlideUtils;
import com.melrovel.library.utils.ColorUtils;

import java.util.List;

public class HomeRankAdapter extends BaseMultiItemQuickAdapter<HomeRankData, BaseViewHolder> {
    /**
     * Created once in the constructor and reused for every row's heat text.
     */
    private final SpannableStringBuilder mBuilder;

    public HomeRankAdapter(List<HomeRankData> data) {
        super(data);
        // 1: course ranking, 2: book ranking
        addItemType(1, R.layout.item_course_ranking_detail);
        addItemType(2, R.layout.item_book_ranking_detail);
        mBuilder = new SpannableStringBuilder();
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeRankData item) {
        // The view type comes from the item through the multi-item adapter; a type other than 1 or
        // 2 matches no case, and nothing is bound.
        switch (helper.getItemViewType()) {
            case 1:
                // setGone with false hides the divider for type 1 rows; type 2 rows leave it
                // untouched.
                helper.setGone(R.id.rank_detail_divider,false);
                // Both the medal image and the rank text get set here, because a recycled holder
                // may come from a row with the other state.
                if (helper.getAdapterPosition() < 3) {
                    helper.setGone(R.id.img_ranking_course_list, true);
                    helper.setGone(R.id.tv_ranking_course_list, false);
                    if (helper.getAdapterPosition() == 0) {
                        helper.setImageResource(R.id.img_ranking_course_list, R.mipmap.icon_ranking_1);
                    } else if (helper.getAdapterPosition() == 1) {
                        helper.setImageResource(R.id.img_ranking_course_list, R.mipmap.icon_ranking_2);
                    } else {
                        helper.setImageResource(R.id.img_ranking_course_list, R.mipmap.icon_ranking_3);
                    }
                } else {
                    helper.setGone(R.id.img_ranking_course_list, false);
                    helper.setGone(R.id.tv_ranking_course_list, true);
                    // The number shown is position plus one, so position 5 reads 6.
                    helper.setText(R.id.tv_ranking_course_list, String.valueOf(helper.getAdapterPosition() + 1));
                }
                GlideUtils.loadBannerImage(mContext, helper.getView(R.id.course_cover_list), item.getUrl());
                helper.setText(R.id.course_name_list, item.getName());
                // Clearing keeps the previous row's heat text out of this one.
                mBuilder.clear();
                mBuilder.append("热度").append(item.getCount());
                helper.setText(R.id.degree_of_heat, mBuilder);
                helper.setText(R.id.desc_home_rank, item.getDesc());
                helper.setText(R.id.project_name_list, item.getAuthor());
                break;
            // Type 2 fills the same ids as type 1 in its own layout, so the two layouts must share
            // those ids.
            case 2:
                GlideUtils.loadBannerImage(mContext, helper.getView(R.id.course_cover_list), item.getUrl());
                helper.setText(R.id.course_name_list, item.getName());
                helper.setText(R.id.desc_home_rank, item.getDesc());
                helper.setText(R.id.project_name_list, item.getAuthor());
                mBuilder.clear();
                mBuilder.append("热度").append(String.valueOf(item.getCount()));
                helper.setText(R.id.degree_of_heat, mBuilder);
                // Only this branch sets the author text color; type 1 keeps whatever color its
                // layout defines.
                helper.setTextColor(R.id.project_name_list, ColorUtils.getColorById(mContext, R.color.color_ec2c2c));
                // Same rank marking as type 1: a medal image for positions 0 to 2, a numeric rank
                // after that.
                if (helper.getAdapterPosition() < 3) {
                    helper.setGone(R.id.img_ranking_course_list, true);
                    helper.setGone(R.id.tv_ranking_course_list, false);
                    if (helper.getAdapterPosition() == 0) {
                        helper.setImageResource(R.id.img_ranking_course_list, R.mipmap.icon_ranking_1);
                    } else if (helper.getAdapterPosition() == 1) {
                        helper.setImageResource(R.id.img_ranking_course_list, R.mipmap.icon_ranking_2);
                    } else {
                        helper.setImageResource(R.id.img_ranking_course_list, R.mipmap.icon_ranking_3);
                    }
                } else {
                    helper.setGone(R.id.img_ranking_course_list, false);
                    helper.setGone(R.id.tv_ranking_course_list, true);
                    helper.setText(R.id.tv_ranking_course_list, String.valueOf(helper.getAdapterPosition() + 1));
                }
                break;
        }
    }
}
