/*
 * A mutable holder for one File reference, which is null until setFile is called.
 */
package com.renvenia.lzcu.entity;

import java.io.File;

/**
 * 下载完成的文件
 */
public class FileVo {

    private File file;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
