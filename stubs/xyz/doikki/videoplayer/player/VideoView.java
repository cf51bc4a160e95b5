// Stand-in for DKPlayer (xyz.doikki.android.dkplayer), whose controller can't inflate its own layouts here and whose playback needs a device: only the members this app calls.
package xyz.doikki.videoplayer.player;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.File;

import xyz.doikki.videoplayer.controller.BaseVideoController;

/**
 * 播放器：记录地址、播放位置和播放状态；这里没有解码播放，位置停在开始播放时的位置
 */
public class VideoView extends FrameLayout {

    private static final int STATE_IDLE = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSED = 2;

    private String mUrl;
    private long mCurrentPosition;
    private int mPlayState = STATE_IDLE;
    private BaseVideoController mController;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
    }

    /**
     * 换视频，位置回到开头
     */
    public void setUrl(String url) {
        mUrl = url;
        mCurrentPosition = 0;
    }

    public void setVideoController(BaseVideoController controller) {
        if (mController != null) {
            removeView(mController);
        }
        mController = controller;
        controller.setMediaPlayer(this);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 时长（毫秒）：只有本地文件能读出时长，其他为 0
     */
    public long getDuration() {
        if (mUrl == null) {
            return 0;
        }
        String path = mUrl.startsWith("file://") ? Uri.parse(mUrl).getPath() : mUrl;
        if (!new File(path).isFile()) {
            return 0;
        }
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (Exception e) {
            return 0;
        }
    }

    public long getCurrentPosition() {
        return mCurrentPosition;
    }

    /**
     * 开始播放时跳到 position（毫秒）
     */
    public void skipPositionWhenPlay(int position) {
        mCurrentPosition = position;
    }

    /**
     * 拖动进度条：跳到 pos（毫秒）
     */
    public void seekTo(long pos) {
        mCurrentPosition = pos;
    }

    public void start() {
        // Only an idle view with a non-empty URL starts, and any such URL counts as playing, since
        // nothing is opened. A paused view stays paused here, whereas the real player's start()
        // also resumes from pause.
        if (mPlayState == STATE_IDLE && mUrl != null && !mUrl.isEmpty()) {
            mPlayState = STATE_PLAYING;
        }
    }

    public void pause() {
        if (mPlayState == STATE_PLAYING) {
            mPlayState = STATE_PAUSED;
        }
    }

    public void resume() {
        if (mPlayState == STATE_PAUSED) {
            mPlayState = STATE_PLAYING;
        }
    }

    /**
     * 停止播放，位置保留到 setUrl 换视频
     */
    public void release() {
        mPlayState = STATE_IDLE;
    }

    public boolean isPlaying() {
        return mPlayState == STATE_PLAYING;
    }

    /**
     * 没有全屏状态，返回键不拦截
     */
    public boolean onBackPressed() {
        return false;
    }
}
