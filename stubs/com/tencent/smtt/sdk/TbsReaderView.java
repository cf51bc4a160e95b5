// Stand-in for Tencent TBS / X5 (com.tencent.smtt.sdk), whose real SDK downloads its browser core at run time: only the members this app calls.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/**
 * 文档预览：能在本机显示的类型才打开——文本用 TextView，图片用 ImageView，网页用 WebView，PDF 用 PDFView；
 * Office 文档需要 X5 内核，preOpen 返回 false。打开结果通过 ReaderCallback 报告
 */
public class TbsReaderView extends FrameLayout {

    // 回调动作：打开文件，args 为文件路径，result 为是否成功
    public static final int ACTION_OPEN_FILE = 1;

    private static final List<String> TEXT_TYPES = Arrays.asList("txt");
    private static final List<String> IMAGE_TYPES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> WEB_TYPES = Arrays.asList("html", "htm");
    private static final String PDF_TYPE = "pdf";

    private final ReaderCallback mCallback;
    private String mFileType;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        mCallback = callback;
    }

    /**
     * 预打开：fileType 为文件扩展名，返回能否显示这种文件
     */
    public boolean preOpen(String fileType, boolean isLocal) {
        mFileType = fileType == null ? "" : fileType.toLowerCase();
        return TEXT_TYPES.contains(mFileType) || IMAGE_TYPES.contains(mFileType)
                || WEB_TYPES.contains(mFileType) || PDF_TYPE.equals(mFileType);
    }

    /**
     * 打开 bundle 中 filePath 指向的文件（tempPath 为缓存目录，这里用不到）
     */
    public void openFile(Bundle bundle) {
        String filePath = bundle.getString("filePath");
        File file = new File(filePath);
        removeAllViews();
        boolean opened = false;
        if (file.isFile()) {
            try {
                opened = show(file);
            } catch (IOException e) {
                opened = false;
            }
        }
        mCallback.onCallBackAction(ACTION_OPEN_FILE, filePath, opened);
    }

    private boolean show(File file) throws IOException {
        if (TEXT_TYPES.contains(mFileType)) {
            TextView textView = new TextView(getContext());
            int padding = (int) (getResources().getDisplayMetrics().density * 12);
            textView.setPadding(padding, padding, padding, padding);
            textView.setText(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            ScrollView scrollView = new ScrollView(getContext());
            scrollView.addView(textView);
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else if (IMAGE_TYPES.contains(mFileType)) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            if (bitmap == null) {
                return false;
            }
            ImageView imageView = new ImageView(getContext());
            imageView.setImageBitmap(bitmap);
            addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else if (WEB_TYPES.contains(mFileType)) {
            android.webkit.WebView webView = new android.webkit.WebView(getContext());
            webView.getSettings().setAllowFileAccess(true);
            webView.loadUrl(Uri.fromFile(file).toString());
            addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else if (PDF_TYPE.equals(mFileType)) {
            PDFView pdfView = new PDFView(getContext(), null);
            addView(pdfView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            pdfView.fromStream(new FileInputStream(file)).load();
        } else {
            return false;
        }
        return true;
    }

    /**
     * 关闭预览，释放显示的内容
     */
    public void onStop() {
        removeAllViews();
    }

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }
}
