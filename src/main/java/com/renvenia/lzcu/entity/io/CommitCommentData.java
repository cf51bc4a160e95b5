/*
 * Wraps the response to posting a comment. The data is CommentListData's comment entry type, so
 * the result has the same type as an entry in a comment list.
 */
package com.renvenia.lzcu.entity.io;

import com.renvenia.lzcu.entity.BaseJson;

public class CommitCommentData extends BaseJson{
    private CommentListData.DataDTO.CommentListDTO data;

    public CommentListData.DataDTO.CommentListDTO getData() {
        return data;
    }

    public void setData(CommentListData.DataDTO.CommentListDTO data) {
        this.data = data;
    }
}
