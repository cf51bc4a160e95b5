// Stand-in for Luban (top.zibin:Luban), which no registry here serves: only the members this app calls.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片压缩：后台线程逐张解码、缩小并存为 JPEG 到目标目录，结果回到主线程；
 * 不超过 ignoreBy（kB）的图片原样返回
 */
public class Luban {

    // 压缩后长边不超过的像素
    private static final int MAX_SIDE = 1280;
    private static final int JPEG_QUALITY = 60;

    public static Builder with(Context context) {
        return new Builder();
    }

    public static class Builder {

        private final List<String> paths = new ArrayList<>();
        private int ignoreSize = 100;
        private String targetDir;
        private OnCompressListener listener;

        private Builder() {
        }

        public Builder load(List<String> list) {
            paths.addAll(list);
            return this;
        }

        public Builder ignoreBy(int size) {
            ignoreSize = size;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(listener::onStart);
            new Thread(() -> {
                for (String path : paths) {
                    try {
                        File file = compress(new File(path));
                        handler.post(() -> listener.onSuccess(file));
                    } catch (IOException | RuntimeException e) {
                        handler.post(() -> listener.onError(e));
                    }
                }
            }).start();
        }

        private File compress(File source) throws IOException {
            if (!source.isFile()) {
                throw new IOException("图片不存在：" + source.getPath());
            }
            if (source.length() <= ignoreSize * 1024L) {
                return source;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(source.getPath(), options);
            int sampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= MAX_SIDE) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
            if (bitmap == null) {
                throw new IOException("无法解码图片：" + source.getPath());
            }
            // When no target directory was set, new File(null) throws and the image reaches
            // onError; real Luban falls back to its own cache folder under the context, which this
            // stub ignores.
            File target = File.createTempFile("luban_", ".jpg", new File(targetDir));
            try (FileOutputStream out = new FileOutputStream(target)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            } finally {
                bitmap.recycle();
            }
            return target;
        }
    }
}
