/*
 * Describes the detail page of one course. A DataDTO pairs a DescriptionDTO of course facts with a
 * list of CourseListDTO entries, each holding a name and an expand flag. The description nests
 * separate prev and next holders, each with one image string, plus teacher and assistant lists
 * that share one element type, and a list of projects. Every field is reached through plain
 * accessors with no checks or copies, so object fields stay null and number fields stay 0 until
 * they are set.
 */
package com.renvenia.lzcu.entity.io;

import com.renvenia.lzcu.entity.BaseJson;

import java.util.List;

/**
 * 课程详情
 */
public class CourseDetailData extends BaseJson {

    /**
     * Null until set, and every nested read goes through it first.
     */
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        /**
         * The description and the section list are set independently, so either one may be null
         * while the other is present.
         */
        private DescriptionDTO description;
        private List<CourseListDTO> course_list;

        public DescriptionDTO getDescription() {
            return description;
        }

        public void setDescription(DescriptionDTO description) {
            this.description = description;
        }

        public List<CourseListDTO> getCourse_list() {
            return course_list;
        }

        public void setCourse_list(List<CourseListDTO> course_list) {
            this.course_list = course_list;
        }

        public static class DescriptionDTO {
            private String name;
            private String pid;
            private String img;
            private String school;
            /**
             * Score and cost are Strings, so they must be parsed before any comparison or sum, and
             * parsing null or non-numeric text throws NumberFormatException.
             */
            private String score;
            private String cost;
            private String notice;
            private String course_target;
            private String course_detail_desc;
            /**
             * These four are ints that default to 0, so an unset value cannot be told apart from a
             * real 0. is_eval and project_joined are ints rather than booleans, and no constants
             * here define which values mean yes.
             */
            private int learned;
            private int study_duration;
            private int is_eval;
            private int project_joined;
            /**
             * prev and next have identical fields but are distinct types, so one cannot be
             * assigned to the other, and code that reads both images has to handle each type
             * separately.
             */
            private PrevDTO prev;
            private NextDTO next;
            /**
             * teachers and assistants share one element type, so a single helper taking
             * List<TeachersDTO> can serve both lists.
             */
            private List<TeachersDTO> teachers;
            private List<TeachersDTO> assistants;
            private List<ProjectDTO> projects;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPid() {
                return pid;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getSchool() {
                return school;
            }

            public void setSchool(String school) {
                this.school = school;
            }

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public String getCost() {
                return cost;
            }

            public void setCost(String cost) {
                this.cost = cost;
            }

            public String getNotice() {
                return notice;
            }

            public void setNotice(String notice) {
                this.notice = notice;
            }

            public String getCourse_target() {
                return course_target;
            }

            public void setCourse_target(String course_target) {
                this.course_target = course_target;
            }

            public String getCourse_detail_desc() {
                return course_detail_desc;
            }

            public void setCourse_detail_desc(String course_detail_desc) {
                this.course_detail_desc = course_detail_desc;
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

            public int getIs_eval() {
                return is_eval;
            }

            public void setIs_eval(int is_eval) {
                this.is_eval = is_eval;
            }

            public int getProject_joined() {
                return project_joined;
            }

            public void setProject_joined(int project_joined) {
                this.project_joined = project_joined;
            }

            public PrevDTO getPrev() {
                return prev;
            }

            public void setPrev(PrevDTO prev) {
                this.prev = prev;
            }

            public NextDTO getNext() {
                return next;
            }

            public void setNext(NextDTO next) {
                this.next = next;
            }

            public List<TeachersDTO> getTeachers() {
                return teachers;
            }

            public void setTeachers(List<TeachersDTO> teachers) {
                this.teachers = teachers;
            }

            public List<TeachersDTO> getAssistants() {
                return assistants;
            }

            public void setAssistants(List<TeachersDTO> assistants) {
                this.assistants = assistants;
            }

            public List<ProjectDTO> getProjects() {
                return projects;
            }

            public void setProjects(List<ProjectDTO> projects) {
                this.projects = projects;
            }

            public static class PrevDTO {
                private String img;

                public String getImg() {
                    return img;
                }

                public void setImg(String img) {
                    this.img = img;
                }
            }

            public static class NextDTO {
                private String img;

                public String getImg() {
                    return img;
                }

                public void setImg(String img) {
                    this.img = img;
                }
            }

            public static class ProjectDTO {
            }
        }

        public static class CourseListDTO {
            private String name;
            /**
             * A boolean that defaults to false, so a freshly built entry has expand false until
             * setExpand is called.
             */
            private boolean expand;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public boolean isExpand() {
                return expand;
            }

            public void setExpand(boolean expand) {
                this.expand = expand;
            }

            public static class ChildrenDTO {
            }
        }
    }
}
