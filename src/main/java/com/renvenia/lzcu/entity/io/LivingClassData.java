/*
 * Wraps a list of live classes. The entry type adds no fields of its own and extends
 * MyLivingCourse.MyLivingCourseDto.
 */
package com.renvenia.lzcu.entity.io;

import com.renvenia.lzcu.entity.BaseJson;
import com.renvenia.lzcu.entity.live.MyLivingCourse;

import java.util.List;

/**
 * 直播课列表
 */
public class LivingClassData extends BaseJson {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        /**
         * Each element is also a MyLivingCourse.MyLivingCourseDto, so any method that accepts that
         * type also accepts these entries.
         */
        private List<ListDTO> list;

        public List<ListDTO> getList() {
            return list;
        }

        public void setList(List<ListDTO> list) {
            this.list = list;
        }

        /** 与“我的直播课”的条目字段相同 */
        public static class ListDTO extends MyLivingCourse.MyLivingCourseDto {
        }
    }
}
