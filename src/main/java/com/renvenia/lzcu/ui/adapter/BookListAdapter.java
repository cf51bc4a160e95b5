/*
 * Lists shelf books with a cover and a name, and in edit mode shows a selection circle whose icon
 * follows each book's select status. The cover is loaded from a fixed host joined with the item's
 * relative image path.
 */
package com.renvenia.lzcu.ui.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.MyBookShelfData;
import com.melrovel.library.ui.widget.image.RatioRoundImageView;

import java.util.List;

public class BookListAdapter extends BaseQuickAdapter<MyBookShelfData.DataDTO.StudentBookListDTO, BaseViewHolder> {
    /**
     * Starts off, so the selection circles stay hidden until setEditable(true) is called and the
     * rows are rebound.
     */
    private boolean isEditable = false;

    public BookListAdapter(List<MyBookShelfData.DataDTO.StudentBookListDTO> data) {
        super(R.layout.item_book_list, data);
    }

    public void setEditable(boolean editable) {
        isEditable = editable;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyBookShelfData.DataDTO.StudentBookListDTO item) {
        Glide.with(mContext).load("https://www.ebook-host.example" + item.getEbook_img())
                .into((RatioRoundImageView) helper.getView(R.id.cover_book_list));
        helper.setText(R.id.name_book_list, item.getEbook_name());

        if (isEditable) {
            helper.setGone(R.id.img_select_book_list, true);
            // Status 0 is unselected; any other value draws the selected icon.
            if (item.getSelectStatus() == 0) {
                helper.setImageResource(R.id.img_select_book_list, R.mipmap.icon_cir_unselect);
            } else {
                helper.setImageResource(R.id.img_select_book_list, R.mipmap.icon_cir_selected);
            }
        } else {
            helper.setGone(R.id.img_select_book_list, false);
        }
        // Registered on every bind regardless of mode; a gone view cannot be tapped.
        helper.addOnClickListener(R.id.img_select_book_list);
    }
}
