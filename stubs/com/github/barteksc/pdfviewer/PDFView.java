// Stand-in for AndroidPdfViewer (com.github.barteksc:android-pdf-viewer), not served here (its forks need a native pdfium library): only the members this app calls.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnLongPressListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * PDF 阅读：一次显示一页，宽度撑满；滑动翻页，长按回调。
 * 页面用系统 PdfRenderer 渲染；PdfRenderer 打不开时从文件中的 /Type /Page 对象数出页数，页面留白
 */
public class PDFView extends RelativeLayout {

    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    private final ImageView mPageView;
    private final GestureDetector mGestureDetector;
    private PdfRenderer mRenderer;
    private ParcelFileDescriptor mFileDescriptor;
    private int mPageCount;
    private int mCurrentPage;
    private boolean mSwipeEnabled = true;
    private boolean mSwipeHorizontal;
    private OnPageChangeListener mOnPageChangeListener;
    private OnLongPressListener mOnLongPressListener;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
        mPageView = new ImageView(context);
        mPageView.setScaleType(ImageView.ScaleType.FIT_START);
        mPageView.setAdjustViewBounds(true);
        addView(mPageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!mSwipeEnabled) {
                    return false;
                }
                // Here swipeHorizontal only picks which fling axis turns a single page; in the
                // library it lays the pages out side by side for continuous scrolling.
                float velocity = mSwipeHorizontal ? velocityX : velocityY;
                jumpTo(velocity < 0 ? mCurrentPage + 1 : mCurrentPage - 1);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mOnLongPressListener != null) {
                    mOnLongPressListener.onLongPress(e);
                }
            }
        });
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    public int getPageCount() {
        return mPageCount;
    }

    /**
     * 当前页，从 0 开始
     */
    public int getCurrentPage() {
        return mCurrentPage;
    }

    /**
     * 跳到第 page 页（从 0 开始，超出范围取边界）
     */
    public void jumpTo(int page) {
        if (mPageCount == 0) {
            return;
        }
        page = Math.max(0, Math.min(page, mPageCount - 1));
        mCurrentPage = page;
        showPage(page);
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageChanged(page, mPageCount);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private void showPage(int page) {
        if (mRenderer == null) {
            mPageView.setImageBitmap(null);
            return;
        }
        PdfRenderer.Page pdfPage = mRenderer.openPage(page);
        int width = getWidth() > 0 ? getWidth() : pdfPage.getWidth();
        int height = Math.max(1, width * pdfPage.getHeight() / Math.max(1, pdfPage.getWidth()));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        pdfPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        pdfPage.close();
        mPageView.setImageBitmap(bitmap);
    }

    // 读入整个文档：优先 PdfRenderer，不行就数页对象
    private void open(byte[] bytes) {
        recycle();
        try {
            File file = File.createTempFile("pdfview", ".pdf", getContext().getCacheDir());
            file.deleteOnExit();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            }
            mFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            mRenderer = new PdfRenderer(mFileDescriptor);
            mPageCount = mRenderer.getPageCount();
        } catch (Exception | LinkageError e) {
            mPageCount = 0;
        }
        // A document PdfRenderer cannot open still reaches onLoad here with a counted page total
        // and blank pages, whereas the library fails the load through its error callback.
        if (mPageCount <= 0) {
            recycle();
            mPageCount = countPages(bytes);
        }
        mCurrentPage = 0;
    }

    private static int countPages(byte[] bytes) {
        Matcher matcher = PAGE_OBJECT.matcher(new String(bytes, StandardCharsets.ISO_8859_1));
        int count = 0;
        while (matcher.find()) {
            count++;
        }
        return count;
    }

    private void recycle() {
        try {
            if (mRenderer != null) {
                mRenderer.close();
            }
            if (mFileDescriptor != null) {
                mFileDescriptor.close();
            }
        } catch (Exception | LinkageError ignored) {
            // 关闭失败不影响后续
        }
        mRenderer = null;
        mFileDescriptor = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        recycle();
        super.onDetachedFromWindow();
    }

    /**
     * 加载配置，load() 在后台读取文档，完成后在主线程回调
     */
    public class Configurator {

        private final InputStream stream;
        private int defaultPage;
        private boolean enableSwipe = true;
        private boolean swipeHorizontal;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnPageChangeListener onPageChangeListener;
        private OnLongPressListener onLongPressListener;

        private Configurator(InputStream stream) {
            this.stream = stream;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        // 以下几项只影响连续滚动和抗锯齿效果，单页显示时没有作用
        public Configurator pageSnap(boolean pageSnap) {
            return this;
        }

        public Configurator autoSpacing(boolean autoSpacing) {
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        public Configurator enableAntialiasing(boolean antialiasing) {
            return this;
        }

        public Configurator pageFling(boolean pageFling) {
            return this;
        }

        /**
         * pageFitPolicy and the five options above are dropped, so a page is always scaled to the
         * view width; the library applies each of them to its rendering.
         */
        public Configurator pageFitPolicy(FitPolicy pageFitPolicy) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public Configurator onLongPress(OnLongPressListener onLongPressListener) {
            this.onLongPressListener = onLongPressListener;
            return this;
        }

        public void load() {
            new Thread(() -> {
                byte[] bytes;
                try (InputStream in = stream) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    bytes = out.toByteArray();
                } catch (IOException e) {
                    // A failed read ends with no callback and leaves the view blank; the library
                    // reports load failures to an onError listener, which this Configurator does
                    // not offer.
                    return;
                }
                new Handler(Looper.getMainLooper()).post(() -> {
                    mSwipeEnabled = enableSwipe;
                    mSwipeHorizontal = swipeHorizontal;
                    mOnPageChangeListener = onPageChangeListener;
                    mOnLongPressListener = onLongPressListener;
                    open(bytes);
                    if (onLoadCompleteListener != null) {
                        onLoadCompleteListener.loadComplete(mPageCount);
                    }
                    jumpTo(defaultPage);
                });
            }).start();
        }
    }
}
