/*
 * Fills one row of a live-class member list for each group member: a role badge whose text,
 * background and text colour follow the member's group role, an avatar loaded from the member's
 * face URL, and a name. The member list is handed in at construction, and the base adapter calls
 * convert for each row it shows.
 */
package com.renvenia.lzcu.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.utils.GlideUtils;
import com.melrovel.library.utils.ColorUtils;
import com.melrovel.library.utils.StringUtils;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;

import java.util.List;

public class LiveMemberAdapter extends BaseQuickAdapter<V2TIMGroupMemberFullInfo, BaseViewHolder> {

    /**
     * The base adapter keeps this list as its data and inflates item_live_member for each row.
     */
    public LiveMemberAdapter(List<V2TIMGroupMemberFullInfo> data) {
        super(R.layout.item_live_member, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, V2TIMGroupMemberFullInfo item) {
        // role 400: group owner (teacher), role 300: admin (assistant)
        if (item.getRole() == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER) {
            helper.setText(R.id.member_identity_live_class, "教师");
            helper.setBackgroundRes(R.id.member_identity_live_class, R.drawable.bg_teacher_identity);
            helper.setTextColor(R.id.member_identity_live_class, ColorUtils.getColorById(mContext, R.color.color_c90d0d));
        } else if (item.getRole() == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN) {
            helper.setText(R.id.member_identity_live_class, "助教");
            helper.setBackgroundRes(R.id.member_identity_live_class, R.drawable.bg_assistant_identity);
            helper.setTextColor(R.id.member_identity_live_class, ColorUtils.getColorById(mContext, R.color.color_ec772c));
        } else {
            helper.setText(R.id.member_identity_live_class, "学生");
            helper.setBackgroundRes(R.id.member_identity_live_class, R.drawable.bg_student_identity);
            helper.setTextColor(R.id.member_identity_live_class, ColorUtils.getColorById(mContext, R.color.color_1890ff));
        }
        GlideUtils.loadAvatar(mContext, helper.getView(R.id.member_avatar_live_class), item.getFaceUrl());
        // When StringUtils reports the nickname empty, a placeholder label is shown instead of a
        // blank name.
        helper.setText(R.id.member_name_live_class, StringUtils.isEmpty(item.getNickName()) ? "昵称" : item.getNickName());
    }
}
