// Stand-in for AndroidPdfViewer (com.github.barteksc:android-pdf-viewer), not served here (its forks need a native pdfium library): only the members this app calls.
package com.github.barteksc.pdfviewer.listener;

import android.view.MotionEvent;

public interface OnLongPressListener {
    void onLongPress(MotionEvent e);
}
