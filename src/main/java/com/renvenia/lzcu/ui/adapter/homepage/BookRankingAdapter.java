/*
 * Binds the book ranking list, filling each row with cover, name, category, a heat line built from
 * the read count, an author line and a description. The first three positions get a medal image,
 * and every later position shows its rank number as text. One SpannableStringBuilder is reused for
 * both the heat and the author text.
 */
package com.renvenia.lzcu.ui.adapter.homepage;

import android.text.SpannableStringBuilder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.BookRankData;
import com.renvenia.lzcu.utils.GlideUtils;

import java.util.List;

public class BookRankingAdapter extends BaseQuickAdapter<BookRankData.DataDTO.RankListDTO, BaseViewHolder> {
    /**
     * Shared by all binds and by both composed texts in a row, so each use starts with a clear.
     */
    private SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    public BookRankingAdapter(List<BookRankData.DataDTO.RankListDTO> data) {
        super(R.layout.item_book_rank_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookRankData.DataDTO.RankListDTO item) {
        GlideUtils.loadBannerImage(mContext, helper.getView(R.id.book_cover_list), item.getEbook_img());
        helper.setText(R.id.book_name_list, item.getEbook_name());
        helper.setText(R.id.classification_book_list, item.getType_name());
        mBuilder.clear();
        mBuilder.append("热度")
                .append(String.valueOf(item.getRead_count()));
        helper.setText(R.id.degree_of_heat, mBuilder);
        // Cleared again so the heat text does not end up in front of the author line.
        mBuilder.clear();
        mBuilder.append(item.getAuthor())
                .append("著");
        helper.setText(R.id.author_book_rank_list, mBuilder);
        helper.setText(R.id.desc_home_rank, item.getEbook_desc());
        // Positions 0 to 2 show a medal image and hide the number; both views are set in each
        // branch because holders are recycled.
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
            // The rank shown is one more than the position, so position 3 reads 4.
            helper.setText(R.id.tv_ranking_course_list, String.valueOf(helper.getAdapterPosition() + 1));
        }
    }
}
