/*
 * Shows a horizontal row of star images whose fill state reflects a float rating. Construction
 * reads the styled attributes, adds one image child per star through getStarImageView, then
 * applies the initial value through setStar(float). setStar clamps the value, splits it into whole
 * and fractional parts, notifies the listener and sets each child's drawable to the fill, half or
 * empty resource. When the bar is clickable, touch positions from DOWN and MOVE events are turned
 * into a rating by caculateStarsValue, which assumes that mStarImageSize and mStarPadding match
 * the children's actual layout.
 */
package com.melrovel.library.ui.widget.ratingbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.melrovel.library.R;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.melrovel.library.utils.StringUtils;

import java.math.BigDecimal;

/**
 * 自定义评分组件
 * 通过 mStarCount 设置子控件的数量
 * 通过 mStarImageSize 设置子控件的大小
 * 通过 mSelectStarValue 设置选中几颗星
 */
public class CustomRatingBar extends LinearLayout {

    /** 星星的个数 */
    private int mStarCount;

    /** 每个星星的大小 */
    private int mStarImageSize;

    /** 每个星星之间的间距 */
    private int mStarPadding;

    private Context mContext;

    /** 评分条目滑动标识，是否只能选整星 */
    public enum StepSize {
        /** 以半颗星为步长 */
        Half(0),
        /** 以整颗星为步长 */
        Full(1);

        StepSize(int step) {
            this.step = step;
        }

        /**
         * Numeric code matched against the stepSize attribute: 0 selects Half and 1 selects Full.
         */
        int step;

        public static StepSize fromStep(int step) {
            for (StepSize f : values()) if (f.step == step) return f;
            // Any stepSize attribute value other than 0 or 1 makes construction fail here.
            throw new IllegalArgumentException();
        }
    }


    /** 满星的界别选择 */
    private StepSize mStepSize;

    /** 选中星星的个数 */
    private float mSelectStarValue;

    /** 空心星星 */
    private int mStarEmptyResId;

    /** 实心星星 */
    private int mStarFillResId;

    /** 半心星星 */
    private int mStarHalfResId;

    /** 根View */
    private View mRootView;

    /**
     * Decides whether touches change the rating. It is false by default, so the bar only displays
     * a value unless the starClickable attribute or setClickable turns this on.
     */
    private boolean mClickable;

    /**
     * Minimum width and height of each star, 10 dp converted to pixels, so stars keep a visible
     * size when their layout size is wrap content.
     */
    private int dp10;

    public CustomRatingBar(Context context) {
        this(context, null);
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        init(context, attrs);
    }

    /**
     * 初始化
     * @param context
     * @param attrs
     */
    private void init(Context context, AttributeSet attrs) {
        mContext = context;

        //设置布局排列方式，水平排列
        setOrientation(LinearLayout.HORIZONTAL);

        dp10 = ScreenSizeUtils.dp2px(mContext, 10);

        //获取自定义属性并赋值
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.CustomRatingBarStyles);
        mStarImageSize = typedArray.getDimensionPixelSize(R.styleable.CustomRatingBarStyles_starImageSize, 0);
        // The default of 5 is taken as raw pixels, not dp, and is used as both the left and the
        // right margin of every star.
        mStarPadding = typedArray.getDimensionPixelSize(R.styleable.CustomRatingBarStyles_starPadding, 5);
        // Kept in a local instead of being stored, because setStar skips values equal to
        // mSelectStarValue; it is applied only after the children exist.
        float selectStarValue = typedArray.getFloat(R.styleable.CustomRatingBarStyles_selectStartValue, 0);
        // The default of 1 maps to Full, so ratings round up to whole stars unless stepSize is set
        // to 0.
        mStepSize = StepSize.fromStep(typedArray.getInt(R.styleable.CustomRatingBarStyles_stepSize, 1));

        mStarCount = typedArray.getInteger(R.styleable.CustomRatingBarStyles_starsTotalCount, 5);
        mStarEmptyResId = typedArray.getResourceId(R.styleable.CustomRatingBarStyles_starEmpty,
                R.mipmap.icon_star_yellow_gray);
        mStarFillResId = typedArray.getResourceId(R.styleable.CustomRatingBarStyles_starFill, R.mipmap.icon_star_yellow_full);
        mStarHalfResId = typedArray.getResourceId(R.styleable.CustomRatingBarStyles_starHalf, R.mipmap.icon_star_yellow_half);

        mClickable = typedArray.getBoolean(R.styleable.CustomRatingBarStyles_starClickable, false);

        typedArray.recycle();

        for (int i = 0; i < mStarCount; i++) {
            //动态添加
            AppCompatImageView appCompatImageView = new AppCompatImageView(mContext);
            appCompatImageView = getStarImageView(appCompatImageView);

            addView(appCompatImageView);
        }

        //再次为所选值赋值
        setStar(selectStarValue);

    }

    /**
     * 获取每个星星对应的控件
     * @param ivStar
     * @return
     */
    private AppCompatImageView getStarImageView(AppCompatImageView ivStar) {

        if (ivStar == null) {
            ivStar = new AppCompatImageView(mContext);
        }

        // An unset or zero size becomes WRAP_CONTENT, which is still negative, so onSizeChanged
        // later replaces it with a value derived from the width for the touch math.
        if (mStarImageSize <= 0) {
            mStarImageSize = LayoutParams.WRAP_CONTENT;
        }

        //控件的大小，以及之间的距离
        final LayoutParams layoutParams = new LinearLayout.LayoutParams(mStarImageSize, mStarImageSize);
        layoutParams.setMargins(mStarPadding, 0, mStarPadding, 0);
        ivStar.setLayoutParams(layoutParams);
        ivStar.setAdjustViewBounds(true);
        ivStar.setScaleType(ImageView.ScaleType.CENTER_CROP);

        //默认为空心星星
        ivStar.setImageResource(mStarEmptyResId);

        ivStar.setMinimumWidth(dp10);
        ivStar.setMinimumHeight(dp10);

        return ivStar;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mRootView = getRootView();
        // The gesture is not consumed when the root view is not a ViewGroup.
        if (mRootView == null || !(mRootView instanceof ViewGroup)) {
            return false;
        }

        if (!mClickable){
            // A bar that is not clickable falls back to the normal View handling.
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            // Both the first touch and every drag step set a new rating, so the value follows the
            // finger.
            case MotionEvent.ACTION_MOVE:
                // 获取触屏坐标计算评分
                setStar(caculateStarsValue(event.getX()));
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                break;
        }
        // Returning true for each action keeps this view as the target of the rest of the gesture,
        // so MOVE and UP events keep arriving.
        return true;
    }

    /**
     * 重新设置大小
     * @param w 新的宽度
     * @param h 新的高度
     * @param oldw 老的宽度
     * @param oldh 老的高度
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 根据控件宽度重新设置图片大小
        if (mStarImageSize <=0) {
            // Only a non-positive size is replaced. For example, width 500, padding 5 and five
            // stars give (500 - 5) / 5 = 99 pixels. The children's layout params are not changed;
            // only caculateStarsValue uses the new size.
            mStarImageSize  = (w - mStarPadding) / mStarCount;
        }
    }

    /**
     * 根据触屏x 坐标计算评分
     * @param x
     * @return
     */
    private float caculateStarsValue(float x) {

        // Each slot spans the image plus the margins on both sides.
        float everyStarWidth = mStarImageSize + 2 * mStarPadding;
        // 除以2是因为我们使用半颗星
        float flag = 2 * x / everyStarWidth;
        // With size 40 and padding 5 the slot is 50 pixels wide. x = 60 gives flag 2.4, which
        // rounds to 2, halves to 1.0 and shifts by 0.5 to 1.5. A touch at x = 0 gives 0.5, so the
        // smallest touched rating is half a star, and Full step later rounds it up.
        float flag2 = Math.round(flag) / 2.0f + 0.5f;
        return flag2;
    }

    /**
     * 为星星赋值，直接调用setStar(rating)
     * @param rating
     */
    public void setStar(String rating) {
        if (StringUtils.isNumber(rating)) {
            setStar(Float.parseFloat(rating));
        } else {
            // Any string that StringUtils.isNumber rejects resets the rating to zero.
            setStar(0f);
        }
    }

    public void setStar(float rating) {

        //防止重复渲染
        if (mSelectStarValue == rating) {
            // The incoming argument is compared before clamping or rounding. When it equals the
            // stored value, nothing is redrawn and the listener is not called.
            return;
        }

        // Clamped to the range 0 to mStarCount so the loops below never index past the last child.
        if (rating >= mStarCount) {
            rating = mStarCount;
        }

        if (rating <=0) {
            rating = 0;
        }

        int ratingInt = (int) rating;

        // Splitting through the decimal strings gives the fraction as the float prints, so 2.3
        // gives 2 and 0.3 rather than the binary remainder of the float.
        BigDecimal bd1 = new BigDecimal(Float.toString(rating));
        BigDecimal bd2 = new BigDecimal(Integer.toString(ratingInt));
        float ratingFloat = bd1.subtract(bd2).floatValue();

        //在满星时，小数位不显示
        if (mStepSize == StepSize.Full && ratingFloat > 0) {
            // Full step rounds any fraction up, so 2.3 becomes 3 and 0.5 becomes 1.
            ratingFloat = 0;
            ratingInt++;
            rating = ratingInt;
        }

        //评分改变监听事件
        if (onRatingChangeListener != null) {
            // The listener receives the clamped and rounded value before mSelectStarValue and the
            // images are updated.
            onRatingChangeListener.onRatingChange(this, rating);
        }

        // Children 0 to ratingInt - 1 get the fill image and the rest get the empty one. Any
        // fraction above zero, not only 0.5, turns child ratingInt into a half star. A fraction
        // can only remain when ratingInt is below mStarCount, so that index is valid.
        mSelectStarValue = rating;


        //为所选星星赋值
        for (int i = 0; i < ratingInt; i++) {
            ((AppCompatImageView) getChildAt(i)).setImageResource(mStarFillResId);
        }

        //为未选星星赋值
        for (int i = ratingInt; i < mStarCount; i++) {
            ((AppCompatImageView) getChildAt(i)).setImageResource(mStarEmptyResId);
        }

        //为半颗星星赋值
        if (ratingFloat > 0) {
            ((AppCompatImageView) getChildAt(ratingInt)).setImageResource(mStarHalfResId);
        }
    }

    @Override
    public boolean isClickable() {
        return mClickable;
    }

    @Override
    public void setClickable(boolean clickable) {
        // The View implementation is not called, so this only decides whether onTouchEvent
        // computes ratings.
        this.mClickable = clickable;
    }

    /**
     * 评分变化监听器
     */
    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    /**
     * Optional; while it is null, rating changes are not reported.
     */
    private OnRatingChangeListener onRatingChangeListener;

    public interface OnRatingChangeListener {
        /**
         * Receives the rating after it has been clamped to the star count and, for Full step,
         * rounded up.
         */
        void onRatingChange(CustomRatingBar customRatingBar, float rating);
    }

}
