/*
 * Wraps an OkHttp request body built from a file or a byte array and reports upload progress while
 * it is written. writeTo sends the inner body's bytes through a counting ForwardingSink, so each
 * chunk passed on to the real sink adds to a running total. The listener gets that total together
 * with the id and the full length.
 */
package com.renvenia.lzcu.io.http;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * 带上传进度的请求体
 */
public class ProgressRequestBody extends RequestBody {

    private final int id;
    private final RequestBody requestBody;
    private final String filename;
    private final ProgressListener progressListener;

    public ProgressRequestBody(int id, MediaType contentType, File file, ProgressListener progressListener) {
        this(id, RequestBody.create(contentType, file), file.getName(), progressListener);
    }

    public ProgressRequestBody(int id, MediaType contentType, byte[] content, ProgressListener progressListener) {
        // A byte array has no file name, so the id is turned into one; for example, id 3 gives the
        // filename "3".
        this(id, RequestBody.create(contentType, content), String.valueOf(id), progressListener);
    }

    private ProgressRequestBody(int id, RequestBody requestBody, String filename, ProgressListener progressListener) {
        this.id = id;
        this.requestBody = requestBody;
        this.filename = filename;
        this.progressListener = progressListener;
    }

    public String getFilename() {
        return filename;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long total = contentLength();
        BufferedSink progressSink = Okio.buffer(new ForwardingSink(sink) {
            // written belongs to this anonymous sink, so each writeTo call starts again at 0; a
            // request that is written twice reports progress from zero again.
            private long written = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                if (progressListener != null) {
                    progressListener.onProgress(id, written, total);
                }
            }
        });
        requestBody.writeTo(progressSink);
        // Flushing pushes the last buffered bytes through the counting sink, so the final callback
        // reaches the full total.
        progressSink.flush();
    }

    /**
     * 上传进度回调（在网络线程）
     */
    public interface ProgressListener {
        void onProgress(int id, long current, long total);
    }
}
