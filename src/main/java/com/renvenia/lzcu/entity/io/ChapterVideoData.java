/*
 * A response envelope whose data carries two lists. The second, video_list, holds entries with id,
 * chapter_id, name and uri strings.
 */
package com.renvenia.lzcu.entity.io;

import com.renvenia.lzcu.entity.BaseJson;

import java.util.List;

/**
 * 章节视频
 */
public class ChapterVideoData extends BaseJson {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        private List<ChapterVideoListDTO> chapter_video_list;
        /**
         * Null when unset; check it with CommonUtils.isEmptyList before iterating.
         */
        private List<VideoListDTO> video_list;

        public List<ChapterVideoListDTO> getChapter_video_list() {
            return chapter_video_list;
        }

        public void setChapter_video_list(List<ChapterVideoListDTO> chapter_video_list) {
            this.chapter_video_list = chapter_video_list;
        }

        public List<VideoListDTO> getVideo_list() {
            return video_list;
        }

        public void setVideo_list(List<VideoListDTO> video_list) {
            this.video_list = video_list;
        }

        public static class ChapterVideoListDTO {
        }

        /**
         * A static nested class, so it can be built without an enclosing DataDTO.
         */
        public static class VideoListDTO {
            private String id;
            /**
             * chapter_id is held as a plain String next to the video's own id.
             */
            private String chapter_id;
            private String name;
            /**
             * uri is a String, not android.net.Uri, so callers parse it themselves.
             */
            private String uri;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getChapter_id() {
                return chapter_id;
            }

            public void setChapter_id(String chapter_id) {
                this.chapter_id = chapter_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getUri() {
                return uri;
            }

            public void setUri(String uri) {
                this.uri = uri;
            }
        }
    }
}
