/*
 * A response envelope whose data is a list of child chapter entries; each entry carries two ids, a
 * name, two int type codes, a uri and a room id. CourseContentParentData stores lists of these
 * entries as its children.
 */
package com.renvenia.lzcu.entity.io;

import com.renvenia.lzcu.entity.BaseJson;

import java.util.List;

/**
 * 子章节
 */
public class ChildChapterData extends BaseJson {

    /**
     * A list at the top level, like AllQuestionData, rather than a single nested object.
     */
    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    public static class DataDTO {
        private String id;
        private String chapter_id;
        private String name;
        /**
         * content_type and exam_type are ints, so absent values read as 0; their codes are not
         * defined in this class.
         */
        private int content_type;
        private int exam_type;
        private String uri;
        /**
         * room_id and uri are Strings and stay null when absent.
         */
        private String room_id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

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

        public int getContent_type() {
            return content_type;
        }

        public void setContent_type(int content_type) {
            this.content_type = content_type;
        }

        public int getExam_type() {
            return exam_type;
        }

        public void setExam_type(int exam_type) {
            this.exam_type = exam_type;
        }

        public String getUri() {
            return uri;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        public String getRoom_id() {
            return room_id;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }
    }
}
