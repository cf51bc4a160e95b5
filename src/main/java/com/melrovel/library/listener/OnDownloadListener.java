/*
 * Download contract: onDownloading reports total and current amounts, then either success or a
 * failure exception.
 */
package com.melrovel.library.listener;

public interface OnDownloadListener {
    /**
     * 下载成功
     */
    void onDownloadSuccess();

    void onDownloading(long total, long current);

    /**
     * 下载失败
     */
    void onDownloadFailed(Exception e);
}
