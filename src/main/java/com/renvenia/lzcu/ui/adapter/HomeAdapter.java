/*
 * Binds recommended book entries to rows showing cover, name, author line, type name, read-count
 * line and description. The two composite lines are built in one reused SpannableStringBuilder.
 */
package com.renvenia.lzcu.ui.adapter;

import android.text.SpannableStringBuilder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.BookData;
import com.renvenia.lzcu.utils.GlideUtils;

import java.util.List;

public class HomeAdapter extends BaseQuickAdapter<BookData, BaseViewHolder> {

    private SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    public HomeAdapter(List<BookData> data) {
        super(R.layout.item_book_recommend, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookData item) {
        GlideUtils.loadBannerImage(mContext, helper.getView(R.id.book_cover_recommend), item.getEbook_img());
        helper.setText(R.id.book_name_recommend, item.getEbook_name());
        // The builder is cleared before each composite line. This keeps the author text from
        // prefixing the read count and stops a row from inheriting another row's text.
        mBuilder.clear();
        mBuilder.append(item.getAuthor())
                .append(" 著");
        helper.setText(R.id.book_author_recommend, mBuilder);
        helper.setText(R.id.publishing_house_recommend, item.getType_name());
        mBuilder.clear();
        // The read count is converted with String.valueOf before the fixed suffix is appended, so
        // a count of 12 becomes "12" followed by the suffix.
        mBuilder.append(String.valueOf(item.getRead_count()))
                .append("人读过");
        helper.setText(R.id.read_num_recommend, mBuilder);
        helper.setText(R.id.home_book_desc, item.getEbook_desc());
    }
}
