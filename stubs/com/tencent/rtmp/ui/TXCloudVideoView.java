// Stand-in for the Tencent TRTC SDK (LiteAVSDK_TRTC), which needs native libraries and Tencent's cloud and is not served here: only the members this app calls.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 视频画面容器；没有音视频流，只是一个空的 FrameLayout
 */
public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
