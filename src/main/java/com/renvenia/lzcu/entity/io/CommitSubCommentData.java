/*
 * Wraps the response to posting a reply under a comment. The data is CommentListData's
 * ReplyListDTO, the same type used for replies nested in a comment entry.
 */
package com.renvenia.lzcu.entity.io;

import com.renvenia.lzcu.entity.BaseJson;

public class CommitSubCommentData  extends BaseJson{
    private CommentListData.DataDTO.CommentListDTO.ReplyListDTO data;

    public CommentListData.DataDTO.CommentListDTO.ReplyListDTO getData() {
        return data;
    }

    public void setData(CommentListData.DataDTO.CommentListDTO.ReplyListDTO data) {
        this.data = data;
    }
}
