/*
 * Binds one teaching-team member: the avatar, the real name, a role label chosen from the assist
 * flag, and the first non-empty job title.
 */
package com.renvenia.lzcu.ui.adapter;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.TeachersDTO;
import com.renvenia.lzcu.utils.GlideUtils;
import com.melrovel.library.utils.CommonUtils;

import java.util.List;

public class TeamMemberAdapter extends BaseQuickAdapter<TeachersDTO, BaseViewHolder> {
    private SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    public TeamMemberAdapter(List<TeachersDTO> data) {
        super(R.layout.item_project_teacher_team_member, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeachersDTO item) {
        GlideUtils.loadBannerImage(mContext, (ImageView) helper.getView(R.id.img_project_team), item.getAvatar());
        helper.setText(R.id.member_name_project_team, item.getReal_name());
        // Assistants are labeled "助教"; everyone else is labeled "授课专家".
        if (item.isAssist()) {
            helper.setText(R.id.lecturer_project_detail, "助教");
        } else {
            helper.setText(R.id.lecturer_project_detail, "授课专家");
        }
        mBuilder.clear();
        // Only the first non-empty title is shown, so ["", "教授", "博士"] shows "教授". If the list is
        // empty or holds only empty strings, the title view is not set and keeps whatever text it
        // already had.
        if (!CommonUtils.isEmptyList(item.getJob_title())) {
            for (String str : item.getJob_title()) {
                if (!TextUtils.isEmpty(str)) {
                    helper.setText(R.id.positional_title_member, str);
                    break;
                }
            }
        }
    }
}
