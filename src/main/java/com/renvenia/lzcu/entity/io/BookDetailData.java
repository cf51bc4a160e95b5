/*
 * Models the detail response for one e-book. getData returns a DataDTO that holds the name,
 * author, description, cover, url and creation time as strings, and read_page, last_read_page,
 * is_join_stu_book and read_count as ints. Nothing is computed, so readers get back exactly what
 * was set.
 */
package com.renvenia.lzcu.entity.io;

import com.renvenia.lzcu.entity.BaseJson;

public class BookDetailData extends BaseJson {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    /**
     * Int fields read 0 when never set, so 0 cannot be told apart from a missing value; String
     * fields read null instead.
     */
    public static class DataDTO {
        /**
         * eid is a String, so comparing two ids needs equals, not ==.
         */
        private String eid;
        private String ebook_name;
        private String author;
        private String ebook_desc;
        private String ebook_img;
        private String ebook_url;
        private String created;
        /**
         * read_page and last_read_page are stored separately and never compared here, so code that
         * picks a page to reopen must choose which one to use.
         */
        private int read_page;
        private int last_read_page;
        /**
         * Declared as an int, not a boolean; callers compare it with a number.
         */
        private int is_join_stu_book;
        private int read_count;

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

        public int getIs_join_stu_book() {
            return is_join_stu_book;
        }

        public void setIs_join_stu_book(int is_join_stu_book) {
            this.is_join_stu_book = is_join_stu_book;
        }

        public int getRead_count() {
            return read_count;
        }

        public void setRead_count(int read_count) {
            this.read_count = read_count;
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

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getEbook_desc() {
            return ebook_desc;
        }

        public void setEbook_desc(String ebook_desc) {
            this.ebook_desc = ebook_desc;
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

        public String getCreated() {
            return created;
        }

        public void setCreated(String created) {
            this.created = created;
        }
    }
}
