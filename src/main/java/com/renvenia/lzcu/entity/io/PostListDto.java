/*
 * Describes one post-list entry as a flat bean with no BaseJson parent and no data wrapper of its
 * own, unlike the sibling classes in this package. Each field has a plain getter and setter with
 * no checks, and the accessor names keep the underscore spellings. Besides the publisher's nick
 * and avatar, it holds a second, unprefixed nick and avatar pair, and the code sets each pair
 * independently, so the two pairs can differ within one entry.
 */
package com.renvenia.lzcu.entity.io;

import java.util.List;

/**
 * 帖子列表项
 */
public class PostListDto {

    /**
     * pid is kept as a String, as are the identifier fields in the other classes here, so no
     * numeric parsing happens when it is set or read.
     */
    private String pid;
    private String title;
    private String content;
    private List<String> img;
    private String name;
    private String created;
    private String publisher_uid;
    /**
     * publisher_role, collection_status, thumbs_up_status and post_type are primitive ints and
     * read as 0 when never set. Reference fields such as title or img read as null.
     */
    private int publisher_role;
    private String publisher_nick;
    private String publisher_avatar;
    private String nick;
    private String avatar;
    /**
     * The three counts are Strings here, unlike the int counters in PostDetailData, and the reply
     * counter is named reply_count rather than post_reply_count. Arithmetic on them needs an
     * explicit parse: for example, Integer.parseInt("12") gives 12, and a null or non-numeric
     * value throws NumberFormatException.
     */
    private String collection_count;
    private String reply_count;
    private String thumbs_up_count;
    private int collection_status;
    private int thumbs_up_status;
    private int post_type;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImg() {
        return img;
    }

    public void setImg(List<String> img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getPublisher_uid() {
        return publisher_uid;
    }

    public void setPublisher_uid(String publisher_uid) {
        this.publisher_uid = publisher_uid;
    }

    public int getPublisher_role() {
        return publisher_role;
    }

    public void setPublisher_role(int publisher_role) {
        this.publisher_role = publisher_role;
    }

    public String getPublisher_nick() {
        return publisher_nick;
    }

    public void setPublisher_nick(String publisher_nick) {
        this.publisher_nick = publisher_nick;
    }

    public String getPublisher_avatar() {
        return publisher_avatar;
    }

    public void setPublisher_avatar(String publisher_avatar) {
        this.publisher_avatar = publisher_avatar;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCollection_count() {
        return collection_count;
    }

    public void setCollection_count(String collection_count) {
        this.collection_count = collection_count;
    }

    public String getReply_count() {
        return reply_count;
    }

    public void setReply_count(String reply_count) {
        this.reply_count = reply_count;
    }

    public String getThumbs_up_count() {
        return thumbs_up_count;
    }

    public void setThumbs_up_count(String thumbs_up_count) {
        this.thumbs_up_count = thumbs_up_count;
    }

    public int getCollection_status() {
        return collection_status;
    }

    public void setCollection_status(int collection_status) {
        this.collection_status = collection_status;
    }

    public int getThumbs_up_status() {
        return thumbs_up_status;
    }

    public void setThumbs_up_status(int thumbs_up_status) {
        this.thumbs_up_status = thumbs_up_status;
    }

    public int getPost_type() {
        return post_type;
    }

    public void setPost_type(int post_type) {
        this.post_type = post_type;
    }
}
