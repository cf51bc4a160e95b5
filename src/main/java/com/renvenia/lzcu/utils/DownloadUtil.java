/*
 * Downloads a URL into destFileDir/destFileName with one shared OkHttpClient and reports progress,
 * success or failure to a listener. download returns at once; onResponse streams the body in 2 KB
 * chunks, creates the directory if needed and overwrites any existing file of that name.
 */
package com.renvenia.lzcu.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件下载（回调在网络线程）
 */
public class DownloadUtil {

    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient;

    public static DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    private DownloadUtil() {
        okHttpClient = new OkHttpClient();
    }

    /**
     * @param url          下载地址
     * @param destFileDir  保存目录
     * @param destFileName 保存文件名
     */
    public void download(String url, String destFileDir, String destFileName, OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-2xx reply is closed and reported with its status code in the message, e.g.
                // 404 gives "下载失败：404".
                if (!response.isSuccessful()) {
                    response.close();
                    listener.onDownloadFailed(new IOException("下载失败：" + response.code()));
                    return;
                }
                File dir = new File(destFileDir);
                if (!dir.exists()) {
                    // If the directory cannot be made, opening the file below throws and the
                    // failure goes to onDownloadFailed.
                    dir.mkdirs();
                }
                File file = new File(dir, destFileName);
                byte[] buf = new byte[2048];
                int len;
                // Try-with-resources closes both streams on every path, and closing the body
                // stream releases the response.
                try (InputStream is = response.body().byteStream(); FileOutputStream fos = new FileOutputStream(file)) {
                    long total = response.body().contentLength();
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Percent comes from bytes so far over Content-Length; 1,024 of 4,096
                        // gives 25. It is reported after every chunk, so the same value may
                        // repeat.
                        listener.onDownloading((int) (sum * 100 / total));
                    }
                    fos.flush();
                    // Success is reported inside the try after flush, while the output stream is
                    // still open.
                    listener.onDownloadSuccess(file);
                } catch (Exception e) {
                    // Any exception in the block, including one thrown by the listener's own
                    // callbacks above, is reported as a failure.
                    listener.onDownloadFailed(e);
                }
            }
        });
    }

    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess(File file);

        /**
         * 下载进度（百分比）
         */
        void onDownloading(int progress);

        /**
         * 下载失败
         */
        void onDownloadFailed(Exception e);
    }
}
