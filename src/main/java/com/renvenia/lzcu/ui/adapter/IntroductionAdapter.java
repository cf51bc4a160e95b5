/*
 * Fills each project introduction row with its title text and content text, with no click handling
 * or per-row state.
 */
package com.renvenia.lzcu.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.ProjectIntroductionData;

import java.util.List;

public class IntroductionAdapter extends BaseQuickAdapter<ProjectIntroductionData, BaseViewHolder> {

    public IntroductionAdapter(List<ProjectIntroductionData> data) {
        super(R.layout.item_project_introduction, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectIntroductionData item) {
        helper.setText(R.id.title_project_instruction, item.getTitleText());
        helper.setText(R.id.content_project_instruction, item.getContentText());
    }
}
