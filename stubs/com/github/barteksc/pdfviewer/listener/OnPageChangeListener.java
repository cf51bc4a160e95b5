// Stand-in for AndroidPdfViewer (com.github.barteksc:android-pdf-viewer), not served here (its forks need a native pdfium library): only the members this app calls.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    /**
     * page 从 0 开始
     */
    void onPageChanged(int page, int pageCount);
}
