/*
 * Response model for a set of replies: BaseJson supplies the shared fields, and data holds a count
 * plus a reply list that reuses CommentListData's reply type.
 */
package com.renvenia.lzcu.entity;

import com.renvenia.lzcu.entity.io.CommentListData;

import java.util.List;

public class SubCommentData extends BaseJson {


    private SubCommentBean data;

    public SubCommentBean getData() {
        return data;
    }

    public void setData(SubCommentBean data) {
        this.data = data;
    }

    public static class SubCommentBean {

        /**
         * Set on its own, so nothing here ties it to reply_list's size.
         */
        private int count;
        private List<CommentListData.DataDTO.CommentListDTO.ReplyListDTO> reply_list;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<CommentListData.DataDTO.CommentListDTO.ReplyListDTO> getReply_list() {
            return reply_list;
        }

        public void setReply_list(List<CommentListData.DataDTO.CommentListDTO.ReplyListDTO> reply_list) {
            this.reply_list = reply_list;
        }

    }
}
