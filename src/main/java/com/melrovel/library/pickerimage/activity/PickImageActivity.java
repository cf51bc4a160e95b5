/*
 * Invisible relay activity. It launches either the camera, which writes into a new cache file
 * shared through a FileProvider, or the system content picker, and turns what comes back into file
 * paths in the app cache directory. Content URIs from the picker are copied to cache files, and a
 * single result can be center-cropped and scaled. Paths go back as one file_path extra or as a
 * photo_list of PhotoInfo. The camera path survives recreation through saved instance state. On a
 * cancel, an empty result or an IOException the activity finishes without calling setResult.
 */
package com.melrovel.library.pickerimage.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.melrovel.library.pickerimage.PickImageHelper;
import com.melrovel.library.pickerimage.model.PhotoInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 无界面的中转页：打开相机或系统相册，把结果复制（必要时裁剪）到缓存目录后返回路径
 */
public class PickImageActivity extends Activity {
    /**
     * Values of the from extra that choose the source. REQUEST_CAMERA and REQUEST_LOCAL are
     * request codes for this activity's own child activity and are separate from the caller's
     * requestCode.
     */
    public static final int FROM_CAMERA = 1;
    public static final int FROM_LOCAL = 2;

    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_LOCAL = 2;

    private String cameraPath;

    /**
     * option must not be null, because every field is read. The caller's requestCode is the code
     * its onActivityResult later receives.
     */
    public static void start(Activity activity, int requestCode, int from, PickImageHelper.PickImageOption option) {
        Intent intent = new Intent(activity, PickImageActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("multi_select", option.multiSelect);
        intent.putExtra("max_count", option.multiSelectMaxCount);
        intent.putExtra("crop", option.crop);
        intent.putExtra("crop_width", option.cropOutputImageWidth);
        intent.putExtra("crop_height", option.cropOutputImageHeight);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance already has its child activity pending, so only the camera path is
        // restored; launching again would open a second camera or picker.
        if (savedInstanceState != null) {
            cameraPath = savedInstanceState.getString("camera_path");
            return;
        }
        // When the from extra is missing it defaults to FROM_LOCAL, so any value other than
        // FROM_CAMERA opens the picker.
        if (getIntent().getIntExtra("from", FROM_LOCAL) == FROM_CAMERA) {
            File file = newCacheFile(0);
            cameraPath = file.getAbsolutePath();
            // The authority is the package name plus .library.fileprovider. It must match a
            // FileProvider declared in the manifest whose paths cover the cache directory;
            // otherwise getUriForFile throws IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".library.fileprovider", file);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // These grants let the camera app write the output file through the content URI.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CAMERA);
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            // Multiple selection is asked for only when multi_select is true; the picker may still
            // return a single item.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getBooleanExtra("multi_select", false));
            startActivityForResult(intent, REQUEST_LOCAL);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without this the camera path would be lost if the activity were recreated while the
        // camera was open.
        outState.putString("camera_path", cameraPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or failure from the child returns nothing to the caller; finishing without
        // setResult leaves the result as RESULT_CANCELED.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        List<String> paths = new ArrayList<>();
        try {
            if (requestCode == REQUEST_CAMERA) {
                // The camera wrote straight into cameraPath, so nothing is copied.
                paths.add(cameraPath);
            } else if (data != null) {
                // Caps how many items are copied. The default of 1 applies only when max_count is
                // absent, and start always sets it.
                int maxCount = getIntent().getIntExtra("max_count", 1);
                // Multi-item results arrive in ClipData, while a single pick may only set getData,
                // so ClipData is checked first and getData second.
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    // Each item puts its index in the file name, so copies made in the same
                    // millisecond stay distinct, e.g. pick_<time>_0.jpg and pick_<time>_1.jpg.
                    for (int i = 0; i < clipData.getItemCount() && i < maxCount; i++) {
                        paths.add(copyToCache(clipData.getItemAt(i).getUri(), i));
                    }
                } else if (data.getData() != null) {
                    paths.add(copyToCache(data.getData(), 0));
                }
            }
            // Cropping happens only when exactly one path was collected, whether from the camera
            // or the album; a multi-pick with crop set skips it.
            if (paths.size() == 1 && getIntent().getBooleanExtra("crop", false)) {
                paths.set(0, crop(paths.get(0)));
            }
        } catch (IOException e) {
            // Any copy or crop failure drops every path, so the caller gets nothing rather than a
            // partial list.
            paths.clear();
        }
        if (paths.isEmpty()) {
            finish();
            return;
        }

        Intent result = new Intent();
        // One path goes in file_path. Two or more go in photo_list as PhotoInfo items, with
        // from_local set to true.
        if (paths.size() == 1) {
            result.putExtra("file_path", paths.get(0));
        } else {
            ArrayList<PhotoInfo> photoList = new ArrayList<>();
            for (String path : paths) {
                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.setAbsolutePath(path);
                photoList.add(photoInfo);
            }
            result.putExtra("from_local", true);
            result.putExtra("photo_list", photoList);
        }
        setResult(RESULT_OK, result);
        finish();
    }

    private File newCacheFile(int index) {
        // Files are named pick_<millis>_<index>.jpg in getCacheDir(), whatever format the copied
        // content really has.
        return new File(getCacheDir(), "pick_" + System.currentTimeMillis() + "_" + index + ".jpg");
    }

    /**
     * 相册返回的 content uri 复制为缓存文件
     */
    private String copyToCache(Uri uri, int index) throws IOException {
        File file = newCacheFile(index);
        // openInputStream can return null. That case becomes an IOException so the single catch in
        // onActivityResult handles it.
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("can not open " + uri);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read returns -1.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            // The finally block closes both streams whether or not the copy finished.
            in.close();
            out.close();
        }
        return file.getAbsolutePath();
    }

    /**
     * 居中裁剪并缩放到指定宽高
     */
    private String crop(String path) throws IOException {
        // The defaults only apply when the extras are absent; start always sets them.
        int width = getIntent().getIntExtra("crop_width", 720);
        int height = getIntent().getIntExtra("crop_height", 720);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the image size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Subsamples by the smaller of the two integer ratios, so both sides stay at least the
        // target size. For example, a 4000x3000 image with a 720x720 target gives min(5, 4) = 4,
        // decoding to about 1000x750. An image smaller than the target gives 0, which is clamped
        // to 1. The decoder may round the value down to a power of two, which only makes the
        // decoded image larger.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth / width, options.outHeight / height));
        options.inJustDecodeBounds = false;
        Bitmap source = BitmapFactory.decodeFile(path, options);
        if (source == null) {
            throw new IOException("can not decode " + path);
        }
        // extractThumbnail scales the image to cover width by height and cuts out the center.
        // OPTIONS_RECYCLE_INPUT recycles source, so source must not be used after this line.
        Bitmap cropped = ThumbnailUtils.extractThumbnail(source, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

        // Index 99 keeps the cropped file apart from the source file, which used index 0.
        File file = newCacheFile(99);
        OutputStream out = new FileOutputStream(file);
        try {
            // Written as JPEG at quality 90.
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }
}
