/*
 * Holds the reply listing a user's published posts: data carries an int count next to
 * user_post_list, whose entries reuse PostListDto.
 */
package com.renvenia.lzcu.entity.io;

import com.renvenia.lzcu.entity.BaseJson;

import java.util.List;

/**
 * 用户发布的帖子
 */
public class UserPostListData extends BaseJson {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        /**
         * count is sent separately from the list, so nothing here makes it equal
         * user_post_list.size(); iterate the list itself.
         */
        private int count;
        private List<PostListDto> user_post_list;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<PostListDto> getUser_post_list() {
            return user_post_list;
        }

        public void setUser_post_list(List<PostListDto> user_post_list) {
            this.user_post_list = user_post_list;
        }
    }
}
