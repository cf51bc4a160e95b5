/*
 * Scales the TextView up when it is pressed and back to normal size when it is released, using a
 * short animation of scaleX and scaleY. Every press or release cancels any running animation
 * before starting a new one.
 */
package com.melrovel.library.ui.widget.textview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 按下时缩放的TextView
 */
public class PressedTextView extends AppCompatTextView {
    // 初始默认属性动画放大 1.1， 可以调放大的值
    private float pressedScale = 1.1f;
    /**
     * The animation now running, or the last one started; cancelled before it is replaced.
     */
    private AnimatorSet set;
    /**
     * 1 after a press and 2 after the release animation, so repeated unpressed calls do not replay
     * the shrink.
     */
    private int pressedFlag = 1;

    public PressedTextView(Context context) {
        super(context);
    }

    public PressedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PressedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Reads the pressed state just stored by super.
        if (isPressed()) {
            pressedFlag = 1;
            if (set != null && set.isRunning()) {
                set.cancel();
            }

            set = new AnimatorSet();
            set.setDuration(5);
            // ObjectAnimator drives View's setScaleX and setScaleY through these property names.
            ObjectAnimator pScaleX = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, pressedScale);
            ObjectAnimator pScaleY = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, pressedScale);
            set.play(pScaleX).with(pScaleY);
            set.start();
        } else if (pressedFlag == 1) {
            pressedFlag = 2;
            if (set != null && set.isRunning()) {
                set.cancel();
            }

            set = new AnimatorSet();
            set.setDuration(5);
            // Starts from pressedScale whatever the current scale is, so a cancelled grow jumps to
            // full size before shrinking.
            ObjectAnimator nScaleX = ObjectAnimator.ofFloat(this, "scaleX", pressedScale, 1.0f);
            ObjectAnimator nScaleY = ObjectAnimator.ofFloat(this, "scaleY", pressedScale, 1.0f);
            set.play(nScaleX).with(nScaleY);
            set.start();
        }
    }

    /**
     * Only affects animations started after this call.
     */
    public void setPressedScale(float pressedScale) {
        this.pressedScale = pressedScale;
    }
}
