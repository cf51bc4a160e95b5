/*
 * Holds a course search result under a BaseJson subclass: data is a DataDTO pairing an int count
 * with a list of CoursesDTO hits. Each hit carries cid and pid identifiers, plus name, img,
 * project_name, rate, score, joined and created as Strings, and a MajorDTO holding just a name.
 * The count and the list are set independently, so nothing here makes count equal courses.size().
 */
package com.renvenia.lzcu.entity.io;

import com.renvenia.lzcu.entity.BaseJson;

import java.util.List;

/**
 * 课程搜索
 */
public class SearchCourseData extends BaseJson {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        /**
         * count is a primitive int and reads as 0 when unset, which a caller cannot tell apart
         * from a result of zero. Nothing here keeps it in step with courses.
         */
        private int count;
        private List<CoursesDTO> courses;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<CoursesDTO> getCourses() {
            return courses;
        }

        public void setCourses(List<CoursesDTO> courses) {
            this.courses = courses;
        }

        public static class CoursesDTO {
            private String cid;
            private String pid;
            private String name;
            private String img;
            private String project_name;
            private String rate;
            /**
             * rate, score and joined are Strings here, while ProjectDetailData keeps joined as an
             * int, so the same field name needs different handling depending on which class it
             * came from.
             */
            private String score;
            private String joined;
            private String created;
            /**
             * major is a nested object rather than a plain name, so reading it takes
             * getMajor().getName(). getMajor() returns null when nothing set it.
             */
            private MajorDTO major;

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

            public String getRate() {
                return rate;
            }

            public void setRate(String rate) {
                this.rate = rate;
            }

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public String getJoined() {
                return joined;
            }

            public void setJoined(String joined) {
                this.joined = joined;
            }

            public String getCreated() {
                return created;
            }

            public void setCreated(String created) {
                this.created = created;
            }

            public MajorDTO getMajor() {
                return major;
            }

            public void setMajor(MajorDTO major) {
                this.major = major;
            }

            /**
             * MajorDTO has a single name field and no identifier, so two majors with the same name
             * cannot be told apart from this data.
             */
            public static class MajorDTO {
                private String name;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }
        }
    }
}
