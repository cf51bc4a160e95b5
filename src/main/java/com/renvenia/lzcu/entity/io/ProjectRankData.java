/*
 * Holds a ranked course list under a BaseJson subclass: data is a DataDTO whose rank_list holds
 * RankListDTO entries. Each entry pairs a course cid with a project pid and adds name, img,
 * course_desc, real_name and student_count, all as Strings. No field here stores a rank number or
 * sort key, so the ranking is carried only by the order of entries in rank_list.
 */
package com.renvenia.lzcu.entity.io;

import com.renvenia.lzcu.entity.BaseJson;

import java.util.List;

/**
 * 课程排行
 */
public class ProjectRankData extends BaseJson {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        /**
         * The list key is rank_list rather than the list used by the sibling list classes, and the
         * accessors keep that spelling as getRank_list and setRank_list.
         */
        private List<RankListDTO> rank_list;

        public List<RankListDTO> getRank_list() {
            return rank_list;
        }

        public void setRank_list(List<RankListDTO> rank_list) {
            this.rank_list = rank_list;
        }

        public static class RankListDTO {
            private String cid;
            private String pid;
            private String name;
            private String img;
            private String course_desc;
            private String real_name;
            /**
             * student_count is a String, so comparing two entries directly compares text. For
             * example, "9".compareTo("10") is positive, which places 9 after 10 even though it is
             * the smaller number.
             */
            private String student_count;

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

            public String getCourse_desc() {
                return course_desc;
            }

            public void setCourse_desc(String course_desc) {
                this.course_desc = course_desc;
            }

            public String getReal_name() {
                return real_name;
            }

            public void setReal_name(String real_name) {
                this.real_name = real_name;
            }

            public String getStudent_count() {
                return student_count;
            }

            public void setStudent_count(String student_count) {
                this.student_count = student_count;
            }
        }
    }
}
