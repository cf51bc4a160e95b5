/*
 * Lists book notes with their creation time and content, and registers the delete icon so taps on
 * it reach the adapter's item-child click listener along with that row's position.
 */
package com.renvenia.lzcu.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.BookNotListData;

import java.util.List;

public class NoteListAdapter extends BaseQuickAdapter<BookNotListData.DataDTO.StuBookNoteListDTO, BaseViewHolder> {
    public NoteListAdapter(List<BookNotListData.DataDTO.StuBookNoteListDTO> data) {
        super(R.layout.item_note_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookNotListData.DataDTO.StuBookNoteListDTO item) {
        helper.setText(R.id.tv_note_time, item.getCreated());
        helper.setText(R.id.note_content, item.getContent());
        helper.addOnClickListener(R.id.img_delete_note);
    }
}
