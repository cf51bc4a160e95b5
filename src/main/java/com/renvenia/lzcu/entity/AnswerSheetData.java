/*
 * Row model for a multi-type list adapter showing an answer sheet and its achievement figures;
 * getItemType returns adapterType so the adapter picks a layout per row. Each row type fills only
 * the fields it needs, through the four-argument constructor (title, sub-items, analysis) or
 * through setters for the achievement objects and rate strings, and the rest stay null. Nothing
 * here derives one value from another, so whoever builds the list must set every figure.
 */
package com.renvenia.lzcu.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.renvenia.lzcu.entity.io.AchievementDetailData;

import java.util.List;

public class AnswerSheetData implements MultiItemEntity {

    /**
     * Layout key read by the adapter; nothing here checks it against a set of known values.
     */
    private int adapterType;
    /**
     * Assigned as given without a copy, so later changes to the caller's list show up in this row.
     */
    private List<String> subList;
    private String title;
    private String analysis;
    /**
     * Achievement detail objects held by reference; each stays null unless its setter runs.
     */
    private AchievementDetailData.DataDTO.StuFinishInfoDTO stu_finish_info;
    private AchievementDetailData.DataDTO.AchievementDto stu_right_rate;
    private AchievementDetailData.DataDTO.AchievementDto stu_ans_time;
    private AchievementDetailData.DataDTO.AchievementDto stu_score_info;
    private String lead;
    private String allScore;

    /**
     * Rates are stored as strings, so any formatting or parsing into numbers is left to the code
     * that displays them.
     */
    private String score_rate;
    private String stu_ans_time_rate;
    private String right_rate;
    private String finish_rate;
    private String comprehensive_rate;

    /**
     * Title and analysis are both Strings, so swapping them compiles silently; keep the order
     * type, title, sub-list, analysis.
     */
    public AnswerSheetData(int adapterType, String title, List<String> subList, String analysis) {
        this.adapterType = adapterType;
        this.subList = subList;
        this.title = title;
        this.analysis = analysis;
    }

    /**
     * For rows filled through setters; every other field starts null.
     */
    public AnswerSheetData(int adapterType) {
        this.adapterType = adapterType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public AchievementDetailData.DataDTO.StuFinishInfoDTO getStu_finish_info() {
        return stu_finish_info;
    }

    public void setStu_finish_info(AchievementDetailData.DataDTO.StuFinishInfoDTO stu_finish_info) {
        this.stu_finish_info = stu_finish_info;
    }

    public AchievementDetailData.DataDTO.AchievementDto getStu_right_rate() {
        return stu_right_rate;
    }

    public void setStu_right_rate(AchievementDetailData.DataDTO.AchievementDto stu_right_rate) {
        this.stu_right_rate = stu_right_rate;
    }

    public AchievementDetailData.DataDTO.AchievementDto getStu_ans_time() {
        return stu_ans_time;
    }

    public void setStu_ans_time(AchievementDetailData.DataDTO.AchievementDto stu_ans_time) {
        this.stu_ans_time = stu_ans_time;
    }

    public AchievementDetailData.DataDTO.AchievementDto getStu_score_info() {
        return stu_score_info;
    }

    public void setStu_score_info(AchievementDetailData.DataDTO.AchievementDto stu_score_info) {
        this.stu_score_info = stu_score_info;
    }

    public String getLead() {
        return lead;
    }

    public void setLead(String lead) {
        this.lead = lead;
    }

    public String getAllScore() {
        return allScore;
    }

    public void setAllScore(String allScore) {
        this.allScore = allScore;
    }

    public String getScore_rate() {
        return score_rate;
    }

    public void setScore_rate(String score_rate) {
        this.score_rate = score_rate;
    }

    public String getStu_ans_time_rate() {
        return stu_ans_time_rate;
    }

    public void setStu_ans_time_rate(String stu_ans_time_rate) {
        this.stu_ans_time_rate = stu_ans_time_rate;
    }

    public String getRight_rate() {
        return right_rate;
    }

    public void setRight_rate(String right_rate) {
        this.right_rate = right_rate;
    }

    public String getFinish_rate() {
        return finish_rate;
    }

    public void setFinish_rate(String finish_rate) {
        this.finish_rate = finish_rate;
    }

    public String getComprehensive_rate() {
        return comprehensive_rate;
    }

    public void setComprehensive_rate(String comprehensive_rate) {
        this.comprehensive_rate = comprehensive_rate;
    }

    public int getAdapterType() {
        return adapterType;
    }

    /**
     * A new value reaches the adapter only when it next asks this row for its item type.
     */
    public void setAdapterType(int adapterType) {
        this.adapterType = adapterType;
    }

    public List<String> getSubList() {
        return subList;
    }

    public void setSubList(List<String> subList) {
        this.subList = subList;
    }

    /**
     * Same value as getAdapterType; this is the hook MultiItemEntity gives the adapter.
     */
    @Override
    public int getItemType() {
        return adapterType;
    }
}
