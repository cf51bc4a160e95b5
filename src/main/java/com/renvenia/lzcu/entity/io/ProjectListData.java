/*
 * Holds a list of projects under a BaseJson subclass: data is a DataDTO whose list field holds
 * ListDTO entries. Each entry has a String pid, name, institution, project_desc, st and et, and an
 * int state. The class does nothing beyond storing and returning these values, so the order of
 * entries is only the order in which the list was filled.
 */
package com.renvenia.lzcu.entity.io;

import com.renvenia.lzcu.entity.BaseJson;

import java.util.List;

/**
 * 项目列表
 */
public class ProjectListData extends BaseJson {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        /**
         * getList() returns the stored list itself, so a caller's edits show through this object.
         * It returns null until a list is set.
         */
        private List<ListDTO> list;

        public List<ListDTO> getList() {
            return list;
        }

        public void setList(List<ListDTO> list) {
            this.list = list;
        }

        public static class ListDTO {
            private String pid;
            private String name;
            private String institution;
            private String project_desc;
            private String st;
            private String et;
            /**
             * state is the only primitive in ListDTO, so a missing value reads as 0 while every
             * String field reads as null. The code gives no meaning to particular state numbers.
             */
            private int state;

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

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }
        }
    }
}
