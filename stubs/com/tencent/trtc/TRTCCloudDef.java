// Stand-in for the Tencent TRTC SDK (LiteAVSDK_TRTC), which needs native libraries and Tencent's cloud and is not served here: only the members this app calls.
package com.tencent.trtc;

/**
 * 常量与参数
 */
public class TRTCCloudDef {

    // 角色：主播 / 观众
    public static final int TRTCRoleAnchor = 20;
    public static final int TRTCRoleAudience = 21;

    // 场景：直播
    public static final int TRTC_APP_SCENE_LIVE = 1;

    // 音质：语音
    public static final int TRTC_AUDIO_QUALITY_SPEECH = 1;

    // 本地画面镜像：前置镜像、后置不镜像
    public static final int TRTC_VIDEO_MIRROR_TYPE_AUTO = 0;

    // 编码画面方向：横屏 / 竖屏
    public static final int TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE = 0;
    public static final int TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT = 1;

    // 视频流：主画面 / 辅流（屏幕分享）
    public static final int TRTC_VIDEO_STREAM_TYPE_BIG = 0;
    public static final int TRTC_VIDEO_STREAM_TYPE_SUB = 2;

    /**
     * 进房参数
     */
    public static class TRTCParams {
        public int sdkAppId;
        public String userId;
        public String userSig;
        public int roomId;
        public int role;
    }

    /**
     * 本地画面渲染参数
     */
    public static class TRTCRenderParams {
        public int fillMode;
        public int mirrorType;
    }

    /**
     * 视频编码参数
     */
    public static class TRTCVideoEncParam {
        public int videoResolutionMode;
    }
}
