/*
 * Describes one teacher or teaching assistant by avatar, real name, job titles and an assist flag;
 * unlike the reply classes here it does not extend BaseJson.
 */
package com.renvenia.lzcu.entity.io;

import java.util.List;

/**
 * 教师 / 助教
 */
public class TeachersDTO {

    private String avatar;
    private String real_name;
    /**
     * A list, so one person can carry several titles at once.
     */
    private List<String> job_title;
    private boolean assist;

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

    public List<String> getJob_title() {
        return job_title;
    }

    public void setJob_title(List<String> job_title) {
        this.job_title = job_title;
    }

    public boolean isAssist() {
        return assist;
    }

    public void setAssist(boolean assist) {
        this.assist = assist;
    }
}
