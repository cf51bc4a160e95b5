/*
 * Models the student's bookshelf. getData returns a DataDTO with a count and student_book_list,
 * and each StudentBookListDTO holds one book's id, name, cover, url, reading figures and a
 * selectStatus. selectStatus is the one value set in this code without a setter call; every other
 * field keeps whatever was stored, and no reading figure is derived from another.
 */
package com.renvenia.lzcu.entity.io;

import com.renvenia.lzcu.entity.BaseJson;

import java.util.List;

public class MyBookShelfData extends BaseJson{

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        /**
         * Stored apart from student_book_list and never checked against its size.
         */
        private int count;
        /**
         * Can be null as well as empty, so check for null before iterating.
         */
        private List<StudentBookListDTO> student_book_list;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<StudentBookListDTO> getStudent_book_list() {
            return student_book_list;
        }

        public void setStudent_book_list(List<StudentBookListDTO> student_book_list) {
            this.student_book_list = student_book_list;
        }

        public static class StudentBookListDTO {
            private String eid;
            private String ebook_name;
            private String ebook_img;
            private String ebook_url;
            /**
             * Stored as given and not computed from read_page and total_page. For example,
             * read_page 50 with total_page 200 leaves read_progress unchanged instead of setting
             * it to 25.
             */
            private int read_progress;
            private int read_page; // 当前正在阅读的页数
            /**
             * Kept separately from read_page; nothing here keeps the two in step.
             */
            private int last_read_page;
            private int total_page;
            /**
             * Every new entry starts at 0. setSelectStatus accepts any int, so values outside the
             * three listed are not rejected.
             */
            private int selectStatus = 0; // 0 不可点击 1 未选中 2 选中

            public int getRead_page() {
                return read_page;
            }

            public void setRead_page(int read_page) {
                this.read_page = read_page;
            }

            public int getLast_read_page() {
                return last_read_page;
            }

            public void setLast_read_page(int last_read_page) {
                this.last_read_page = last_read_page;
            }

            public int getTotal_page() {
                return total_page;
            }

            public void setTotal_page(int total_page) {
                this.total_page = total_page;
            }

            public int getRead_progress() {
                return read_progress;
            }

            public void setRead_progress(int read_progress) {
                this.read_progress = read_progress;
            }

            public int getSelectStatus() {
                return selectStatus;
            }

            /**
             * Changes only this entry; other entries in the list keep their own selectStatus, so
             * code that allows one selection must clear the others itself.
             */
            public void setSelectStatus(int selectStatus) {
                this.selectStatus = selectStatus;
            }

            public String getEid() {
                return eid;
            }

            public void setEid(String eid) {
                this.eid = eid;
            }

            public String getEbook_name() {
                return ebook_name;
            }

            public void setEbook_name(String ebook_name) {
                this.ebook_name = ebook_name;
            }

            public String getEbook_img() {
                return ebook_img;
            }

            public void setEbook_img(String ebook_img) {
                this.ebook_img = ebook_img;
            }

            public String getEbook_url() {
                return ebook_url;
            }

            public void setEbook_url(String ebook_url) {
                this.ebook_url = ebook_url;
            }
        }
    }
}
