/*
 * Lists a student's saved items by title and hides the divider on the row at adapter position 0,
 * so the first row shows no divider.
 */
package com.renvenia.lzcu.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.FavouriteListData;

import java.util.List;

public class MyFavouriteAdapter extends BaseQuickAdapter<FavouriteListData.DataDTO.StuCollectionListDTO, BaseViewHolder> {
    public MyFavouriteAdapter(List<FavouriteListData.DataDTO.StuCollectionListDTO> data) {
        super(R.layout.item_my_favourite, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FavouriteListData.DataDTO.StuCollectionListDTO item) {
        helper.setText(R.id.post_name_my_favourite,item.getTitle());

        // Both branches set visibility because rows are recycled; without the else, a reused first
        // row would keep its divider hidden. The position also counts any header rows.
        if (helper.getAdapterPosition() == 0) {
            helper.setGone(R.id.divider_my_favourite, false);
        } else {
            helper.setGone(R.id.divider_my_favourite, true);
        }
    }
}
