/*
 * Holds a chapter listing in three nested levels. The outer object extends BaseJson and carries a
 * data field, whose DataDTO carries a list of ListDTO entries, each pairing a chapter_id with a
 * name. Readers reach an entry through getData().getList(), and either step can return null if it
 * was never set.
 */
package com.renvenia.lzcu.entity.io;

import com.renvenia.lzcu.entity.BaseJson;

import java.util.List;

/**
 * 课程章节
 */
public class ParentChapterData extends BaseJson {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        private List<ListDTO> list;

        public List<ListDTO> getList() {
            return list;
        }

        public void setList(List<ListDTO> list) {
            this.list = list;
        }

        public static class ListDTO {
            /**
             * chapter_id is kept as a String, so it is stored and returned as text with no numeric
             * parsing.
             */
            private String chapter_id;
            private String name;

            public String getChapter_id() {
                return chapter_id;
            }

            public void setChapter_id(String chapter_id) {
                this.chapter_id = chapter_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
