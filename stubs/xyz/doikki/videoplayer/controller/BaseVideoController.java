// Stand-in for DKPlayer (xyz.doikki.android.dkplayer), whose controller can't inflate its own layouts here and whose playback needs a device: only the members this app calls.
package xyz.doikki.videoplayer.controller;

import android.content.Context;
import android.widget.FrameLayout;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * 控制层：盖在播放器上，点击切换暂停 / 继续
 */
public abstract class BaseVideoController extends FrameLayout {

    protected VideoView mPlayer;

    public BaseVideoController(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (mPlayer == null) {
                return;
            }
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
            } else {
                mPlayer.resume();
            }
        });
    }

    public void setMediaPlayer(VideoView player) {
        mPlayer = player;
    }
}
