/*
 * Holds recommended projects under a BaseJson subclass, with data typed directly as a list of
 * DataDTO rather than a wrapper object. Callers get the entries straight from getData(), with no
 * getList() step.
 */
package com.renvenia.lzcu.entity.io;

import com.renvenia.lzcu.entity.BaseJson;

import java.util.List;

/**
 * 推荐项目
 */
public class RecommendProjectData extends BaseJson {

    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    public static class DataDTO {
        private String pid;
        private String name;
        private String institution;
        private String project_desc;
        /**
         * rate and student_count are Strings, unlike the int state and joined fields in the other
         * project classes, so numeric use needs a parse. For example, Double.parseDouble("4.5")
         * gives 4.5, and a null value throws NullPointerException.
         */
        private String rate;
        private String student_count;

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

        public String getInstitution() {
            return institution;
        }

        public void setInstitution(String institution) {
            this.institution = institution;
        }

        public String getProject_desc() {
            return project_desc;
        }

        public void setProject_desc(String project_desc) {
            this.project_desc = project_desc;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public String getStudent_count() {
            return student_count;
        }

        public void setStudent_count(String student_count) {
            this.student_count = student_count;
        }
    }
}
