/*
 * A response envelope whose data wraps one list of note entries, each with id, content and created
 * strings.
 */
package com.renvenia.lzcu.entity.io;

import com.renvenia.lzcu.entity.BaseJson;

import java.util.List;

/**
 * 书籍笔记列表
 */
public class BookNotListData extends BaseJson {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        /**
         * The list sits one level down inside DataDTO, so reaching it takes
         * getData().getStu_book_note_list(), and either step can return null.
         */
        private List<StuBookNoteListDTO> stu_book_note_list;

        public List<StuBookNoteListDTO> getStu_book_note_list() {
            return stu_book_note_list;
        }

        public void setStu_book_note_list(List<StuBookNoteListDTO> stu_book_note_list) {
            this.stu_book_note_list = stu_book_note_list;
        }

        /**
         * A static nested class, so instances need no enclosing DataDTO.
         */
        public static class StuBookNoteListDTO {
            private String id;
            private String content;
            /**
             * created is kept as a raw String, and no date parsing happens here.
             */
            private String created;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCreated() {
                return created;
            }

            public void setCreated(String created) {
                this.created = created;
            }
        }
    }
}
