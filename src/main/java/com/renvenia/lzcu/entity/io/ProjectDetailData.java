/*
 * Models one project's detail as a tree under a BaseJson subclass: data holds a DataDTO with one
 * DescriptionDTO and a list of CoursesDTO. The description carries the project's text fields, cost
 * fields, join state and dates, along with its staff: a list of TeachersDTO, one ManagerDto and a
 * list of ManagerDto assistants. Each course carries its own small TeacherDTO with real_name and
 * nick. Every class here only stores values through getters and setters, so a reader walking
 * getData().getDescription() or getData().getCourses() must allow for null at each step.
 */
package com.renvenia.lzcu.entity.io;

import com.renvenia.lzcu.entity.BaseJson;

import java.util.List;

/**
 * 项目详情
 */
public class ProjectDetailData extends BaseJson {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        /**
         * description is a single object while courses is a list. getDescription() returns one
         * DescriptionDTO or null, and getCourses() returns a list that may be empty or null.
         */
        private DescriptionDTO description;
        private List<CoursesDTO> courses;

        public DescriptionDTO getDescription() {
            return description;
        }

        public void setDescription(DescriptionDTO description) {
            this.description = description;
        }

        public List<CoursesDTO> getCourses() {
            return courses;
        }

        public void setCourses(List<CoursesDTO> courses) {
            this.courses = courses;
        }

        public static class DescriptionDTO {
            private String name;
            /**
             * is_join is a String and joined further down is an int. The code stores them
             * separately and never derives one from the other.
             */
            private String is_join;
            /**
             * cost is text and cost_type is an int. Because cost_type is primitive, it reads as 0
             * when never set, while cost reads as null.
             */
            private String cost;
            private int cost_type;
            private String institution;
            private int joined;
            private String st;
            private String et;
            private String project_desc;
            /**
             * project_desc, cdi, finish_desc and project_detail_desc are four independent String
             * fields, each with its own accessor pair and no length or format check.
             */
            private String cdi;
            private String finish_desc;
            private String project_detail_desc;
            /**
             * The staff fields use two shapes. teachers is a list of TeachersDTO, while manager
             * and assistants share ManagerDto, one as a single object and the other as a list.
             */
            private List<TeachersDTO> teachers;
            private ManagerDto manager;
            private List<ManagerDto> assistants;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIs_join() {
                return is_join;
            }

            public void setIs_join(String is_join) {
                this.is_join = is_join;
            }

            public String getCost() {
                return cost;
            }

            public void setCost(String cost) {
                this.cost = cost;
            }

            public int getCost_type() {
                return cost_type;
            }

            public void setCost_type(int cost_type) {
                this.cost_type = cost_type;
            }

            public String getInstitution() {
                return institution;
            }

            public void setInstitution(String institution) {
                this.institution = institution;
            }

            public int getJoined() {
                return joined;
            }

            public void setJoined(int joined) {
                this.joined = joined;
            }

            public String getSt() {
                return st;
            }

            public void setSt(String st) {
                this.st = st;
            }

            public String getEt() {
                return et;
            }

            public void setEt(String et) {
                this.et = et;
            }

            public String getProject_desc() {
                return project_desc;
            }

            public void setProject_desc(String project_desc) {
                this.project_desc = project_desc;
            }

            public String getCdi() {
                return cdi;
            }

            public void setCdi(String cdi) {
                this.cdi = cdi;
            }

            public String getFinish_desc() {
                return finish_desc;
            }

            public void setFinish_desc(String finish_desc) {
                this.finish_desc = finish_desc;
            }

            public String getProject_detail_desc() {
                return project_detail_desc;
            }

            public void setProject_detail_desc(String project_detail_desc) {
                this.project_detail_desc = project_detail_desc;
            }

            public List<TeachersDTO> getTeachers() {
                return teachers;
            }

            public void setTeachers(List<TeachersDTO> teachers) {
                this.teachers = teachers;
            }

            public ManagerDto getManager() {
                return manager;
            }

            public void setManager(ManagerDto manager) {
                this.manager = manager;
            }

            public List<ManagerDto> getAssistants() {
                return assistants;
            }

            public void setAssistants(List<ManagerDto> assistants) {
                this.assistants = assistants;
            }
        }

        /**
         * CoursesDTO describes one entry of the courses list. Its img is a single String, unlike
         * the List<String> img fields elsewhere in this package.
         */
        public static class CoursesDTO {
            private String cid;
            private String img;
            private String name;
            /**
             * study_duration is a primitive int, so a course with no value reads as 0. The code
             * attaches no unit to it.
             */
            private int study_duration;
            private TeacherDTO teacher;

            public String getCid() {
                return cid;
            }

            public void setCid(String cid) {
                this.cid = cid;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getStudy_duration() {
                return study_duration;
            }

            public void setStudy_duration(int study_duration) {
                this.study_duration = study_duration;
            }

            public TeacherDTO getTeacher() {
                return teacher;
            }

            public void setTeacher(TeacherDTO teacher) {
                this.teacher = teacher;
            }

            /**
             * TeacherDTO is nested inside CoursesDTO and is a separate type from the description's
             * TeachersDTO and from ManagerDto, so a change to one of these staff shapes does not
             * carry over to the others.
             */
            public static class TeacherDTO {
                private String real_name;
                private String nick;

                public String getReal_name() {
                    return real_name;
                }

                public void setReal_name(String real_name) {
                    this.real_name = real_name;
                }

                public String getNick() {
                    return nick;
                }

                public void setNick(String nick) {
                    this.nick = nick;
                }
            }
        }

        /**
         * ManagerDto is shared by the single manager and by each assistant entry. Its boolean
         * manager flag is the only field that can tell them apart in the data, and it reads false
         * when unset.
         */
        public static class ManagerDto {
            private String avatar;
            private String real_name;
            private boolean manager;

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getReal_name() {
                return real_name;
            }

            public void setReal_name(String real_name) {
                this.real_name = real_name;
            }

            /**
             * This boolean getter uses the isX form, so under JavaBeans naming its property is
             * manager.
             */
            public boolean isManager() {
                return manager;
            }

            public void setManager(boolean manager) {
                this.manager = manager;
            }
        }
    }
}
