/*
 * Holds the home-page carousel: a DataDTO with a list of entries, each pairing an image string
 * with a uri string. Fields are null until set, and getters return them without copying.
 */
package com.renvenia.lzcu.entity.io;

import com.renvenia.lzcu.entity.BaseJson;

import java.util.List;

/**
 * 首页轮播图
 */
public class HomeBannerData extends BaseJson {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        /**
         * Null when unset, so callers must check it first, since an enhanced for loop over null
         * throws NullPointerException.
         */
        private List<RotationChartListDTO> rotation_chart_list;

        public List<RotationChartListDTO> getRotation_chart_list() {
            return rotation_chart_list;
        }

        public void setRotation_chart_list(List<RotationChartListDTO> rotation_chart_list) {
            this.rotation_chart_list = rotation_chart_list;
        }

        public static class RotationChartListDTO {
            private String img;
            private String uri;

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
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
