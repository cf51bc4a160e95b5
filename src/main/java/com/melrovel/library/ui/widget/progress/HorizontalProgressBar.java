/*
 * Draws a horizontal bar as two rounded rectangles: a background track across the full measured
 * width, and a fill whose right edge is mCurrentProgressWidth. Callers set a value either
 * instantly with setCurrentProgress or animated from zero with setProgressWithAnimation. Both
 * clamp the value to 0..mMaxProgress, convert it to pixels as value * mWidth / mMaxProgress, tell
 * the optional listener, and redraw. The conversion reads mWidth, which onMeasure sets, so both
 * setters defer their work with post. The pause, resume and stop methods act on the animator that
 * setProgressWithAnimation built last.
 */
package com.melrovel.library.ui.widget.progress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.melrovel.library.utils.ScreenSizeUtils;
import com.melrovel.library.utils.StringUtils;

public class HorizontalProgressBar extends View {
    private OnProgressListener onProgressListener;
    private Context mContext;
    //控件宽度
    private int mWidth;
    //控件高度
    private int mHeight;
    //进度条宽度
    private int mProgressWidth;
    //进度条背景
    private Paint mProgressBkgPaint;
    //进度条
    private Paint mProgressPaint;
    //进度条背景区域
    private RectF mProgressBkgRectF = new RectF();
    //进度条区域
    private RectF mProgressRectF = new RectF();
    //进度条最大值
    private float mMaxProgress = 100;
    //当前进度
    private float mProgress = 0;
    //当前进度条宽度
    private float mCurrentProgressWidth = 0;
    //动画时长
    private int mDuration = 650;
    //动画开始延时时间
    private int mStartDelay = 300;
    /**
     * Null until setProgressWithAnimation runs. Each later call replaces it with a new animator
     * that runs from 0 to the clamped value.
     */
    private ValueAnimator mProgressAnimator;
    //移动距离
    private float mMoveDistance = 0;
    //进度条背景颜色
    private int mBkgColor = 0xffeeeeee;
    //进度条颜色
    private int mProgressColor = 0xffff736a;

    public HorizontalProgressBar(Context context) {
        this(context, null);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Bar thickness of 10dp. It also serves as the default height, and half of it is the
        // corner radius used when drawing.
        mProgressWidth = ScreenSizeUtils.dp2px(mContext, 10);
        mHeight = mProgressWidth;
        mProgressBkgPaint = getPaint(mProgressWidth, mBkgColor, Paint.Style.FILL);
        mProgressPaint = getPaint(mProgressWidth, mProgressColor, Paint.Style.FILL);
        // In the layout editor preview, the bar shows half-filled (50 of the default maximum of
        // 100).
        if (isInEditMode()) setCurrentProgress(50);
    }

    private Paint getPaint(int progressWidth, int progressColor, Paint.Style style) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(progressWidth);//设置进度条宽度
        paint.setColor(progressColor);//设置画笔颜色
        paint.setDither(true); /* 设置是否使用图像抖动处理，会使绘制出来的图片颜色更加平滑和饱满，图像更加清晰 */
        paint.setAntiAlias(true);                   /* 设置是否使用抗锯齿功能，如果使用，会导致绘图速度变慢*/
        paint.setStrokeCap(Paint.Cap.ROUND);        /*设置圆角样式*/
        paint.setStyle(style);
        return paint;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(measureWidth(widthMode, widthSize), measureHeight(heightMode, heightSize));
    }

    /**
     * Uses the parent's size in every mode, and in UNSPECIFIED raises it to at least the suggested
     * minimum width. The stored mWidth is the pixel span that progress values map onto.
     */
    private int measureWidth(int mode, int size) {
        switch (mode) {
            case View.MeasureSpec.EXACTLY:
                mWidth = size;
                break;
            case View.MeasureSpec.AT_MOST:
                mWidth = size;
                break;
            case View.MeasureSpec.UNSPECIFIED:
                mWidth = Math.max(size, getSuggestedMinimumWidth());
                break;
        }
        return mWidth;
    }

    /**
     * Only an exact height is kept. Wrap_content or unspecified falls back to the 10dp thickness,
     * for example 30 px at density 3.
     */
    private int measureHeight(int mode, int size) {
        switch (mode) {
            case View.MeasureSpec.EXACTLY:
                mHeight = size;
                break;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
                mHeight = mProgressWidth;
                break;
        }
        return mHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background is drawn first so the fill paints over it.
        drawBkgProgress(canvas);
        drawProgress(canvas);
    }


    private void drawBkgProgress(Canvas canvas) {
        mProgressBkgRectF.left = 0;
        mProgressBkgRectF.top = 0;
        mProgressBkgRectF.right = getMeasuredWidth();
        mProgressBkgRectF.bottom = mHeight;
        // A radius of half the thickness gives fully rounded ends when the view is exactly
        // mProgressWidth tall.
        canvas.drawRoundRect(mProgressBkgRectF, mProgressWidth / 2, mProgressWidth / 2, mProgressBkgPaint);
    }

    private void drawProgress(Canvas canvas) {
        mProgressRectF.left = 0;
        mProgressRectF.top = 0;
        // The fill width comes from one of the setters. Before any setter has run it is 0.
        mProgressRectF.right = mCurrentProgressWidth;
        mProgressRectF.bottom = mHeight;
        canvas.drawRoundRect(mProgressRectF, mProgressWidth / 2, mProgressWidth / 2, mProgressPaint);
    }


    public HorizontalProgressBar setProgressWithAnimation(float progress) {
        // Clamp example with the default maximum of 100: 150 becomes 100, and -5 becomes 0.
        mProgress = progress > mMaxProgress ? mMaxProgress : progress < 0 ? 0 : progress;
        mProgressAnimator = ValueAnimator.ofFloat(0, mProgress);
        mProgressAnimator.setDuration(mDuration);
        mProgressAnimator.setStartDelay(mStartDelay);
        mProgressAnimator.setInterpolator(new LinearInterpolator());
        mProgressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Example: with a width of 600 px, a maximum of 100 and an animated value of 40,
                // the fill is 240 px. The listener gets each intermediate value, not only the
                // target.
                mCurrentProgressWidth = value * mWidth / mMaxProgress;
                if (onProgressListener != null) onProgressListener.currentProgressListener(value, mCurrentProgressWidth);
                postInvalidate();
            }
        });
        // Starting through post lets any pending layout set mWidth first, so early frames are not
        // computed against a width of zero.
        post(new Runnable() {
            @Override
            public void run() {
                if (mProgressAnimator != null) {
                    mProgressAnimator.start();
                }
            }
        });
        return this;
    }


    /**
     * The text goes through StringUtils.getFloat and then follows the same clamp and deferred
     * update as the float overload.
     */
    public HorizontalProgressBar setCurrentProgress(String progress) {
        setCurrentProgress(StringUtils.getFloat(progress));
        return this;
    }

    public HorizontalProgressBar setCurrentProgress(float progress) {
        this.mProgress = progress > mMaxProgress ? mMaxProgress : progress < 0 ? 0 : progress;
        post(new Runnable() {
            @Override
            public void run() {
                // The runnable reads mProgress when it runs. If this is called twice before it
                // runs, both runnables use the latest value.
                mCurrentProgressWidth = mProgress * mWidth / mMaxProgress;
                if (onProgressListener != null)
                    onProgressListener.currentProgressListener(mProgress, mCurrentProgressWidth);
                invalidate();
            }
        });
        return this;
    }

    /**
     * Acts only when an animator exists and is neither running nor started, for example after it
     * has finished or been ended by stopProgressAnimation. It then replays the animation from 0.
     */
    public void startProgressAnimation() {
        if (mProgressAnimator != null && !mProgressAnimator.isRunning() && !mProgressAnimator.isStarted())
            mProgressAnimator.start();
    }

    public void pauseProgressAnimation() {
        if (mProgressAnimator != null) mProgressAnimator.pause();
    }

    public void resumeProgressAnimation() {
        if (mProgressAnimator != null) mProgressAnimator.resume();
    }

    /**
     * end() jumps the animator to its final value, so the bar shows the target width instead of
     * stopping partway.
     */
    public void stopProgressAnimation() {
        if (mProgressAnimator != null) mProgressAnimator.end();
    }

    /**
     * Receives the progress in the same units as the maximum, along with the matching fill width
     * in pixels.
     */
    public interface OnProgressListener {
        void currentProgressListener(float progress, float currentProgressWidth);
    }

    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }
}
