/*
 * Holds the body of a project search reply: data wraps a project_list whose entries reuse the item
 * type of ProjectListData, so search results and the ordinary project list share one entry shape.
 */
package com.renvenia.lzcu.entity.io;

import com.renvenia.lzcu.entity.BaseJson;

import java.util.List;

/**
 * 项目搜索
 */
public class SearchProjectData extends BaseJson {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        private List<ProjectListData.DataDTO.ListDTO> project_list;

        public List<ProjectListData.DataDTO.ListDTO> getProject_list() {
            return project_list;
        }

        public void setProject_list(List<ProjectListData.DataDTO.ListDTO> project_list) {
            this.project_list = project_list;
        }
    }
}
