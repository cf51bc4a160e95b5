/*
 * Holds the user's courses. A DataDTO carries a count and a list of entries, each with cid and pid
 * ids, a name, an image, a project name, a progress string and two int counters. Accessors expose
 * the fields directly, and the count is not tied to the list's size.
 */
package com.renvenia.lzcu.entity.io;

import com.renvenia.lzcu.entity.BaseJson;

import java.util.List;

/**
 * 我的课程
 */
public class MyCourseData extends BaseJson {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        /**
         * Defaults to 0 and is set apart from list, so it may differ from list.size().
         */
        private int count;
        private List<ListDTO> list;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<ListDTO> getList() {
            return list;
        }

        public void setList(List<ListDTO> list) {
            this.list = list;
        }

        public static class ListDTO {
            private String cid;
            private String pid;
            private String name;
            private String img;
            private String project_name;
            /**
             * A String while learned and study_duration are ints, so progress must be parsed
             * before any numeric use, and parsing null throws.
             */
            private String progress;
            /**
             * learned and study_duration have the same names and int type as in CourseDetailData's
             * description, so values from the two can be compared directly.
             */
            private int learned;
            private int study_duration;

            public String getCid() {
                return cid;
            }

            public void setCid(String cid) {
                this.cid = cid;
            }

            public String getPid() {
                return pid;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getProject_name() {
                return project_name;
            }

            public void setProject_name(String project_name) {
                this.project_name = project_name;
            }

            public String getProgress() {
                return progress;
            }

            public void setProgress(String progress) {
                this.progress = progress;
            }

            public int getLearned() {
                return learned;
            }

            public void setLearned(int learned) {
                this.learned = learned;
            }

            public int getStudy_duration() {
                return study_duration;
            }

            public void setStudy_duration(int study_duration) {
                this.study_duration = study_duration;
            }
        }
    }
}
