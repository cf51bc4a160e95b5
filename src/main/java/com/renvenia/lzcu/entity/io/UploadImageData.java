/*
 * Reply to an image upload: data.image_uri is the returned image address, which WriteEmailActivity
 * adds to its image list and later sends as a JSON array with the email.
 */
package com.renvenia.lzcu.entity.io;

import com.renvenia.lzcu.entity.BaseJson;

/**
 * 图片上传
 */
public class UploadImageData extends BaseJson {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        private String image_uri;

        public String getImage_uri() {
            return image_uri;
        }

        public void setImage_uri(String image_uri) {
            this.image_uri = image_uri;
        }
    }
}
