// Stand-in for the Tencent TRTC SDK (LiteAVSDK_TRTC), which needs native libraries and Tencent's cloud and is not served here: only the members this app calls.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.Map;

/**
 * 音视频房间。没有设备和云，只记录房间、角色、本地音频和预览状态；
 * 进房、退房、切换角色的结果像真实 SDK 一样异步回到主线程，交给当时设置的监听。
 * simulate* 方法供测试扮演房间里的其他人（老师开关画面、退房）
 */
public class TRTCCloud {

    private static TRTCCloud sInstance;

    private TRTCCloudListener mListener;
    private TRTCCloudDef.TRTCRenderParams mRenderParams;
    private TRTCCloudDef.TRTCVideoEncParam mEncParam;
    private boolean mInRoom;
    private int mRoomId;
    private int mRole;
    private boolean mLocalAudio;
    private boolean mLocalPreview;
    // "userId:streamType" -> 拉远端画面所用的容器
    private final Map<String, TXCloudVideoView> mRemoteViews = new HashMap<>();

    private TRTCCloud() {
    }

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCCloud();
        }
        return sInstance;
    }

    public static synchronized void destroySharedInstance() {
        sInstance = null;
    }

    public void setListener(TRTCCloudListener listener) {
        mListener = listener;
    }

    // 回调发到主线程，取送达时的监听
    private void post(ListenerCall call) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener != null) {
                call.call(mListener);
            }
        });
    }

    private interface ListenerCall {
        void call(TRTCCloudListener listener);
    }

    public void setLocalRenderParams(TRTCCloudDef.TRTCRenderParams params) {
        mRenderParams = params;
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
        mEncParam = param;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        long start = SystemClock.elapsedRealtime();
        mInRoom = true;
        mRoomId = params.roomId;
        mRole = params.role;
        // Always reports success, with at least 1 ms; the real SDK can pass a negative error code
        // to onEnterRoom on failure, which this stub never does.
        post(listener -> listener.onEnterRoom(Math.max(1, SystemClock.elapsedRealtime() - start)));
    }

    public void exitRoom() {
        if (!mInRoom) {
            return;
        }
        mInRoom = false;
        mLocalAudio = false;
        mLocalPreview = false;
        post(listener -> listener.onExitRoom(0));
    }

    public void switchRole(int role) {
        mRole = role;
        // Always reports success (code 0, empty message); the role is taken even when not in a
        // room.
        post(listener -> listener.onSwitchRole(0, ""));
    }

    public void startLocalAudio(int quality) {
        mLocalAudio = true;
    }

    public void stopLocalAudio() {
        mLocalAudio = false;
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        mLocalPreview = true;
    }

    public void stopLocalPreview() {
        mLocalPreview = false;
    }

    /**
     * 拉远端画面；这里没有远端流，画面容器保持空白，只记下容器
     */
    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
        mRemoteViews.put(userId + ":" + streamType, view);
    }

    public TXCloudVideoView getRemoteView(String userId, int streamType) {
        return mRemoteViews.get(userId + ":" + streamType);
    }

    // ---------------- 测试扮演房间里的其他人 ----------------

    /**
     * 远端用户的摄像头画面开启/关闭（老师退出房间时为 false）
     */
    public void simulateUserVideoAvailable(String userId, boolean available) {
        post(listener -> listener.onUserVideoAvailable(userId, available));
    }

    /**
     * 远端用户的辅流（屏幕分享）开启/关闭
     */
    public void simulateUserSubStreamAvailable(String userId, boolean available) {
        post(listener -> listener.onUserSubStreamAvailable(userId, available));
    }

    public int getRoomId() {
        return mRoomId;
    }

    public int getRole() {
        return mRole;
    }

    public boolean isLocalAudioStarted() {
        return mLocalAudio;
    }

    public boolean isLocalPreviewStarted() {
        return mLocalPreview;
    }
}
