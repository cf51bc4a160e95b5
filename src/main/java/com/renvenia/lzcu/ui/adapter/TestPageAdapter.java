/*
 * Shows the test page as two row kinds. Type 1 is a titled entry with a subtitle. Type 2 is a
 * start-answering button whose taps reach this adapter's child-click listener.
 */
package com.renvenia.lzcu.ui.adapter;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.TestPageData;

import java.util.List;

public class TestPageAdapter extends BaseMultiItemQuickAdapter<TestPageData, BaseViewHolder> {
    private SpannableStringBuilder mBuilder;

    public TestPageAdapter(List<TestPageData> data) {
        super(data);
        addItemType(1, R.layout.item_test_page_1);
        addItemType(2, R.layout.item_test_page_2);
        mBuilder = new SpannableStringBuilder();
    }

    @Override
    protected void convert(BaseViewHolder helper, TestPageData item) {
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.title_test_page, item.getTitle());
                // A given subtitle is shown as is. Otherwise one is built from the row's adapter
                // position plus one, so the row at position 2 reads "随堂测 ｜ 可获得3学分".
                if (!TextUtils.isEmpty(item.getSubTitle())) {
                    helper.setText(R.id.sub_test_page, item.getSubTitle());
                } else {
                    mBuilder.clear();
                    mBuilder.append("随堂测 ｜ 可获得").append(String.valueOf(helper.getAdapterPosition() + 1)).append("学分");
                    helper.setText(R.id.sub_test_page, mBuilder);
                }
                break;
            case 2:
                helper.setText(R.id.tv_start_to_answer, item.getTitle());
                helper.addOnClickListener(R.id.tv_start_to_answer);
                break;
        }
    }
}
