/*
 * A mutable record for one e-book: id, name, author, type name, description, image and read count,
 * each with a plain getter and setter.
 */
package com.renvenia.lzcu.entity.io;

/**
 * 电子书
 */
public class BookData {

    /**
     * Accessor names keep the snake_case field names, as in getEbook_name.
     */
    private String eid;
    private String ebook_name;
    private String author;
    private String type_name;
    private String ebook_desc;
    private String ebook_img;
    /**
     * read_count is an int, so an unset value reads as 0 rather than null, unlike the String
     * fields.
     */
    private int read_count;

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

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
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

    public int getRead_count() {
        return read_count;
    }

    public void setRead_count(int read_count) {
        this.read_count = read_count;
    }
}
