/*
 * Wraps one row of a post-detail list for a multi-type adapter; getItemType returns adapterType,
 * so the adapter chooses a layout from it. Each row can hold a post-detail payload, a comment
 * entry and an order flag, and the type assigned to the row decides which of them the adapter
 * reads.
 */
package com.renvenia.lzcu.entity.forum;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.renvenia.lzcu.entity.io.CommentListData;
import com.renvenia.lzcu.entity.io.PostDetailData;

/**
 * 贴子详情
 */
public class PostDetailAdapterData implements MultiItemEntity {

    private PostDetailData.DataDTO dataDTO;

    private int adapterType;

    /**
     * A new row reports true from isAsc() until setAsc(false) is called.
     */
    private boolean isAsc = true;

    private CommentListData.DataDTO.CommentListDTO commentListDTO;

    public int getAdapterType() {
        return adapterType;
    }

    public PostDetailData.DataDTO getDataDTO() {
        return dataDTO;
    }

    public void setDataDTO(PostDetailData.DataDTO dataDTO) {
        this.dataDTO = dataDTO;
    }

    public void setAdapterType(int adapterType) {
        this.adapterType = adapterType;
    }

    /**
     * Returns the same value as getAdapterType, so setAdapterType alone decides the type this row
     * reports.
     */
    @Override
    public int getItemType() {
        return adapterType;
    }

    public boolean isAsc() {
        return isAsc;
    }

    public void setAsc(boolean asc) {
        isAsc = asc;
    }

    public CommentListData.DataDTO.CommentListDTO getCommentListDTO() {
        return commentListDTO;
    }

    public void setCommentListDTO(CommentListData.DataDTO.CommentListDTO commentListDTO) {
        this.commentListDTO = commentListDTO;
    }
}
