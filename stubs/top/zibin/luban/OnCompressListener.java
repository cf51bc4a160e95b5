// Stand-in for Luban (top.zibin:Luban), which no registry here serves: only the members this app calls.
package top.zibin.luban;

import java.io.File;

/**
 * 压缩回调，都在主线程
 */
public interface OnCompressListener {
    void onStart();

    /**
     * 每张图片压缩完回调一次
     */
    void onSuccess(File file);

    void onError(Throwable e);
}
