/*
 * Binds book search results into rows with cover, name, reader count, category, author and
 * description. Two labels are composed in a shared builder that is cleared before each use.
 */
package com.renvenia.lzcu.ui.adapter;

import android.text.SpannableStringBuilder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.BookData;
import com.renvenia.lzcu.utils.GlideUtils;

import java.util.List;

public class SearchBookAdapter extends BaseQuickAdapter<BookData, BaseViewHolder> {

    /**
     * Reused for the reader-count and author labels and cleared before each one.
     */
    private SpannableStringBuilder mBuilder;

    public SearchBookAdapter(List<BookData> data) {
        super(R.layout.item_search_book, data);
        mBuilder = new SpannableStringBuilder();
    }

    @Override
    protected void convert(BaseViewHolder helper, BookData item) {

        GlideUtils.loadBannerImage(mContext, helper.getView(R.id.cover_search_book), item.getEbook_img());

        helper.setText(R.id.name_search_book, item.getEbook_name());

        // A zero read count uses setVisible(false), which makes the view invisible but keeps its
        // space in the row. Any other count shows, for example, 5 as "5人读过".
        if (item.getRead_count() == 0) {
            helper.setVisible(R.id.score_search_book, false);
        } else {
            helper.setVisible(R.id.score_search_book, true);
            mBuilder.clear();
            mBuilder.append(String.valueOf(item.getRead_count())).append("人读过");
            helper.setText(R.id.score_search_book, mBuilder);
        }

        helper.setText(R.id.classification_search_book, item.getType_name());
        mBuilder.clear();
        // The author name is followed directly by the authorship suffix with no space.
        mBuilder.append(item.getAuthor()).append("著");
        helper.setText(R.id.writer_search_book, mBuilder);

        helper.setText(R.id.desc_search_book, item.getEbook_desc());
    }
}
