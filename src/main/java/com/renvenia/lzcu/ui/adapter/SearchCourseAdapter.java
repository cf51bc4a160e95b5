/*
 * Binds course search results with cover, name, project, major, learner count, credits, creation
 * time and rate. The learner count and credits labels are composed in one shared builder that is
 * cleared before each use.
 */
package com.renvenia.lzcu.ui.adapter;

import android.text.SpannableStringBuilder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.SearchCourseData;
import com.renvenia.lzcu.utils.GlideUtils;
import com.melrovel.library.utils.StringUtils;

import java.util.List;

public class SearchCourseAdapter extends BaseQuickAdapter<SearchCourseData.DataDTO.CoursesDTO, BaseViewHolder> {

    /**
     * Cleared before each label, so the learner count and credit texts never run together.
     */
    private final SpannableStringBuilder mBuilder;

    public SearchCourseAdapter(List<SearchCourseData.DataDTO.CoursesDTO> data) {
        super(R.layout.item_search_course, data);
        mBuilder = new SpannableStringBuilder();
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchCourseData.DataDTO.CoursesDTO item) {
        GlideUtils.loadBannerImage(mContext, helper.getView(R.id.cover_search_course), item.getImg());

        helper.setText(R.id.name_search_course, item.getName());

        helper.setText(R.id.project_name_search_course, item.getProject_name());

        helper.setText(R.id.major_name_search_course, item.getMajor().getName());

        mBuilder.clear();
        // The joined value goes through StringUtils.getNullEmptyConvertZero before the learner
        // suffix is appended.
        mBuilder.append(StringUtils.getNullEmptyConvertZero(item.getJoined())).append("人学过");
        helper.setText(R.id.join_num_search_course, mBuilder);

        mBuilder.clear();
        // The score is followed directly by the credit unit with no space. For example, a score of
        // 2 is shown as "2学分".
        mBuilder.append(item.getScore()).append("学分");
        helper.setText(R.id.study_score_search_course, mBuilder);

        helper.setText(R.id.time_search_course, item.getCreated());

        helper.setText(R.id.wait_to_rate,item.getRate());
    }
}
