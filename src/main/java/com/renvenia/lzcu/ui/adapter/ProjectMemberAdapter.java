/*
 * Binds project team member rows with avatar, real name and a role label chosen by the manager
 * flag.
 */
package com.renvenia.lzcu.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.ProjectDetailData;
import com.renvenia.lzcu.utils.GlideUtils;

import java.util.List;

public class ProjectMemberAdapter extends BaseQuickAdapter<ProjectDetailData.DataDTO.ManagerDto, BaseViewHolder> {
    public ProjectMemberAdapter(List<ProjectDetailData.DataDTO.ManagerDto> data) {
        super(R.layout.item_project_team_member, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectDetailData.DataDTO.ManagerDto item) {
        GlideUtils.loadAvatar(mContext,helper.getView(R.id.img_project_team),item.getAvatar());

        helper.setText(R.id.member_name_project_team,item.getReal_name());

        // isManager true selects the lead label; every other member gets the assistant label.
        if (item.isManager()){
            helper.setText(R.id.job_project_detail,"项目负责人");
        }else{
            helper.setText(R.id.job_project_detail,"项目助理");
        }
    }
}
