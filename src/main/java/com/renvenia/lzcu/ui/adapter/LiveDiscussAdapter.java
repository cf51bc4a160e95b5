/*
 * Shows live discussion messages as a sender name and text. When the nickname is null or empty, a
 * fixed system label replaces the sender name.
 */
package com.renvenia.lzcu.ui.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.LiveDiscussData;

import java.util.List;

public class LiveDiscussAdapter extends BaseQuickAdapter<LiveDiscussData, BaseViewHolder> {

    public LiveDiscussAdapter(List<LiveDiscussData> data) {
        super(R.layout.item_live_discuss, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveDiscussData item) {
        helper.setText(R.id.discuss_member_name, TextUtils.isEmpty(item.getNickName())?"系统：":item.getNickName());
        helper.setText(R.id.discuss_content, item.getText());
    }
}
