/*
 * A response envelope whose data holds a single int progress.
 */
package com.renvenia.lzcu.entity;

/**
 * 视频观看进度
 */
public class VideoInfoData extends BaseJson {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        /**
         * An int, so an absent value reads as 0 rather than null.
         */
        private int progress;

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }
    }
}
