// Stand-in for AndroidAutoSize (me.jessyan:autosize), which no registry here serves: only the members this app calls.
package me.jessyan.autosize.internal;

/**
 * 页面自定义适配：按宽或高适配，以及设计图尺寸（dp）
 */
public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}
