/*
 * Models a post list response. getData returns a DataDTO with a count and two lists of
 * PostListDto, top_post_list and post_list. The two lists are kept apart, so a caller that shows
 * both must combine them itself, and nothing here removes a post that appears in both.
 */
package com.renvenia.lzcu.entity.io;

import com.renvenia.lzcu.entity.BaseJson;

import java.util.List;

public class PostListData extends BaseJson{

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        /**
         * Not tied to the size of either list, so loops should use each list's own size.
         */
        private int count;
        private List<PostListDto> top_post_list;
        /**
         * Either list can be null when never set, so check each one before use.
         */
        private List<PostListDto> post_list;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<PostListDto> getTop_post_list() {
            return top_post_list;
        }

        public void setTop_post_list(List<PostListDto> top_post_list) {
            this.top_post_list = top_post_list;
        }

        public List<PostListDto> getPost_list() {
            return post_list;
        }

        public void setPost_list(List<PostListDto> post_list) {
            this.post_list = post_list;
        }

    }
}
