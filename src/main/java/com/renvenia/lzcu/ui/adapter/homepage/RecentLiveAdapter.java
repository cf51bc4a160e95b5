/*
 * Shows recent live classes as item_more_live rows; BaseQuickAdapter calls convert for each row
 * with its holder and entry, loading cover and teacher avatar through GlideUtils and filling
 * title, teacher name, online count and class name.
 */
package com.renvenia.lzcu.ui.adapter.homepage;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.LivingClassData;
import com.renvenia.lzcu.utils.GlideUtils;
import com.melrovel.library.utils.StringUtils;

import java.util.List;

public class RecentLiveAdapter extends BaseQuickAdapter<LivingClassData.DataDTO.ListDTO, BaseViewHolder> {
    public RecentLiveAdapter(List<LivingClassData.DataDTO.ListDTO> data) {
        super(R.layout.item_more_live, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LivingClassData.DataDTO.ListDTO item) {
        GlideUtils.loadBannerImage(mContext, helper.getView(R.id.cover_live_list), item.getImg());
        helper.setText(R.id.name_live_list, item.getTitle());
        // Each entry needs a teacher profile, since its getter result is used directly.
        helper.setText(R.id.teacher_name_more_living, item.getTeacher_profile().getReal_name());
        GlideUtils.loadAvatar(mContext, helper.getView(R.id.avatar_more_living), item.getTeacher_profile().getAvatar());
        // Appending "" turns the count into text, so 12 shows as "12".
        helper.setText(R.id.study_num_live_list, item.getOnline() + "");
        helper.setText(R.id.class_name_more_living, StringUtils.getNoNullString(item.getCls_name()));
    }
}
