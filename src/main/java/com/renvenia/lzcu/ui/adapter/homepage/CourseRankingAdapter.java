/*
 * Binds the course ranking list, filling each row with cover, course name, project name,
 * description and a participant line built from the student count. Positions 0 to 2 show medal
 * images, and later positions show their rank number as text. One shared SpannableStringBuilder
 * composes the participant line and is cleared before each use.
 */
package com.renvenia.lzcu.ui.adapter.homepage;

import android.text.SpannableStringBuilder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.ProjectRankData;
import com.renvenia.lzcu.utils.GlideUtils;
import com.melrovel.library.utils.StringUtils;

import java.util.List;

public class CourseRankingAdapter extends BaseQuickAdapter<ProjectRankData.DataDTO.RankListDTO, BaseViewHolder> {
    private SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    public CourseRankingAdapter(List<ProjectRankData.DataDTO.RankListDTO> data) {
        super(R.layout.item_course_ranking_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectRankData.DataDTO.RankListDTO item) {
        GlideUtils.loadBannerImage(mContext, helper.getView(R.id.course_cover_list), item.getImg());
        helper.setText(R.id.course_name_list, item.getName());
        helper.setText(R.id.project_name_list, StringUtils.getNoNullString(item.getReal_name()));
        helper.setText(R.id.desc_home_rank, item.getCourse_desc());
        // Cleared so the previous row's participant text does not remain in front of this one.
        mBuilder.clear();
        mBuilder.append(item.getStudent_count())
                .append("人参加");
        helper.setText(R.id.degree_of_heat, mBuilder);
        // The medal image and the rank text are both set in each branch so a recycled holder never
        // shows both, or the wrong one.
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
            // The shown rank is position plus one, for example 4 at position 3.
            helper.setText(R.id.tv_ranking_course_list, String.valueOf(helper.getAdapterPosition() + 1));
        }
    }
}
