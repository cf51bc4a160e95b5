// Stand-in for AndroidPdfViewer (com.github.barteksc:android-pdf-viewer), not served here (its forks need a native pdfium library): only the members this app calls.
package com.github.barteksc.pdfviewer.util;

/**
 * 页面缩放方式：宽度撑满
 */
public enum FitPolicy {
    WIDTH
}
