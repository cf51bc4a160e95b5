/*
 * Fills a user search row with an avatar and a display name built from nickname and real name. A
 * job-title frame is shown or hidden for every row from one adapter-wide flag.
 */
package com.renvenia.lzcu.ui.adapter;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.SearchUserData;
import com.renvenia.lzcu.utils.GlideUtils;

import java.util.List;

public class SearchUserResultAdapter extends BaseQuickAdapter<SearchUserData.DataDTO, BaseViewHolder> {
    /**
     * Applies to all rows, but nothing here refreshes the list, so a change only shows on rows
     * bound afterwards.
     */
    private boolean showJobTitle = false;
    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    public void setShowJobTitle(boolean showJobTitle) {
        this.showJobTitle = showJobTitle;
    }

    public SearchUserResultAdapter(List<SearchUserData.DataDTO> data) {
        super(R.layout.item_search_user, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchUserData.DataDTO item) {
        GlideUtils.loadAvatar(mContext, (ImageView) helper.getView(R.id.avatar_search_result), item.getAvatar());
        mBuilder.clear();
        if (!TextUtils.isEmpty(item.getNick())) {
            mBuilder.append(item.getNick());
        }
        // With both names, the real name goes in full-width brackets: nick "Li" and real name
        // "Wang" give "Li（Wang）". With only one name, that one is shown alone; with neither, the
        // name view is empty.
        if (!TextUtils.isEmpty(item.getReal_name())) {
            if (mBuilder.length() > 0) {
                mBuilder.append("（").append(item.getReal_name()).append("）");
            } else {
                mBuilder.append(item.getReal_name());
            }
        }
        helper.setText(R.id.name_search_result, mBuilder);
        // setGone takes the flag as visibility, so true shows the frame and false hides it without
        // reserving space.
        helper.setGone(R.id.job_title_frame, showJobTitle);
    }
}
