/*
 * Tab-bar item that stacks an icon above a small text label, centers both horizontally, and
 * centers the pair vertically. The constructor creates the two children itself, with the icon at
 * index 0 and the text at index 1. onLayout locates them by those indexes. onMeasure takes the
 * widest child and sums both heights, adds padding and a small top margin, enforces a minimum tab
 * height, and then fixes the result as an exact size. setIconBigSize swaps the icon's layout size
 * between a small set and a big set.
 */
package com.renvenia.lzcu.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.renvenia.lzcu.R;
import com.melrovel.library.utils.ColorUtils;
import com.melrovel.library.utils.ScreenSizeUtils;

public class MainTabTextView extends ViewGroup {

    /**
     * Horizontal padding of 15dp on each side, added to the measured width.
     */
    private final int mPadding;
    private final int mMarginTop;
    /**
     * Lower bound on the measured height, read from the height_main_tab dimension.
     */
    private final int mMiniHeight;
    //小的图标宽度
    private final int mIconWidth;
    //小的图标高度
    private final int mIconHeight;

    //大图标 宽度
    private final int mIconBigWidth;
    //大图标 高度
    private final int mIconBigHeight;

    private final AppCompatImageView mIconView;
    private final AppCompatTextView mTextView;
    /**
     * 是否是大图标
     */
    private boolean isBigSize = false;

    public MainTabTextView(Context context) {
        this(context, null);
    }

    public MainTabTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTabTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both the big and the small sizes are 20dp, so switching between them keeps the same icon
        // size.
        mIconBigWidth = mIconBigHeight = ScreenSizeUtils.dp2px(context, 20);
        mIconWidth = mIconHeight = ScreenSizeUtils.dp2px(context, 20);
        mPadding = ScreenSizeUtils.dp2px(context, 15);
        mMarginTop = ScreenSizeUtils.dp2px(context, 2);
        mMiniHeight = getResources().getDimensionPixelOffset(R.dimen.height_main_tab);
        setPadding(mPadding, 0, mPadding, 0);
        mIconView = new AppCompatImageView(context);
        mTextView = new AppCompatTextView(context);

        mTextView.setTextColor(ColorUtils.getColorById(context, R.color.color_999999));
        // The 10sp size is converted to a dp value and applied in DIP units.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenSizeUtils.sp2dp(10));
        mTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        mTextView.setIncludeFontPadding(false);

        LayoutParams paramsIcon = new LayoutParams(mIconWidth, mIconWidth);
        LayoutParams paramsText = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // The add order is significant: onLayout treats child 0 as the icon and child 1 as the
        // text.
        addView(mIconView, paramsIcon);
        addView(mTextView, paramsText);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Layout is skipped unless both children exist.
        if (getChildCount() < 2) {
            return;
        }

        View iconView = getChildAt(0);
        View textView = getChildAt(1);

        //中心点
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;

        //[图标 + 文字] 的高度的一半
        int centerIconText = (iconView.getMeasuredHeight() + textView.getMeasuredHeight()) / 2;

        //icon 左右的位置
        int lengthX = iconView.getMeasuredWidth() / 2 + centerX;

        //icon 上下的位置
        int lengthY = centerY - centerIconText + iconView.getMeasuredHeight();
        // With width 80, lengthX is 10 + 40 = 50, so the icon spans x 30 to 50 and is centered on
        // 40; mMarginTop plays no part here, so the text sits directly under the icon.
        iconView.layout(lengthX - iconView.getMeasuredWidth(), lengthY - iconView.getMeasuredHeight(), lengthX, lengthY);

        //text 左右的位置
        int lengthX1 = textView.getMeasuredWidth() / 2 + centerX;

        //text 上下的位置
        int lengthY1 = lengthY + textView.getMeasuredHeight();
        textView.layout(lengthX1 - textView.getMeasuredWidth(), lengthY1 - textView.getMeasuredHeight(), lengthX1, lengthY1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureWidth = measureWidth(widthMeasureSpec);
        int measureHeight = measureHeight(heightMeasureSpec);

        int childWidth = 0;
        int childHeight = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            //测量children
            measureChild(view, widthMeasureSpec, heightMeasureSpec);
            childWidth = Math.max(childWidth, view.getMeasuredWidth());
            childHeight += view.getMeasuredHeight();
        }

        // Example: with AT_MOST, measureWidth is 0, so widest child 30 plus padding 15 + 15 gives
        // 60.
        measureWidth = Math.max(measureWidth, childWidth + getPaddingLeft() + getPaddingRight());
        measureHeight = Math.max(measureHeight, childHeight + mMarginTop + getPaddingTop() + getPaddingBottom());
        // The minimum height wins whenever the content plus padding is shorter than the tab
        // dimension.
        measureHeight = Math.max(measureHeight, mMiniHeight);
        // The chosen sizes are passed on as EXACTLY, so the final size is exactly the computed
        // size.
        super.onMeasure(MeasureSpec.makeMeasureSpec(measureWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(measureHeight, MeasureSpec.EXACTLY));
    }

    private int measureWidth(int measureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        // Only an exact parent size is kept; with AT_MOST or UNSPECIFIED the result is 0, so the
        // children's content decides the size.
        result = (mode == MeasureSpec.EXACTLY) ? size : result;
        return result;
    }

    private int measureHeight(int measureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        result = (mode == MeasureSpec.EXACTLY) ? size : result;
        return result;
    }

    /**
     * 修改图标的状态，大图标，小图标
     */
    public void setIconBigSize(boolean isBigSize) {
        //如果状态没有变化就不设置
        if (this.isBigSize == isBigSize) {
            return;
        }

        this.isBigSize = isBigSize;
        ViewGroup.LayoutParams layoutParams = mIconView.getLayoutParams();

        if (isBigSize) {
            layoutParams.width = mIconBigWidth;
            layoutParams.height = mIconBigHeight;
        } else {
            layoutParams.width = mIconWidth;
            layoutParams.height = mIconHeight;
        }
    }

    public void setChooseValue(int resId, boolean isChoosed) {
        mIconView.setImageResource(resId);
    }

    public void setTextViewText(int resId) {
        mTextView.setText(resId);
    }

    public AppCompatImageView getmIconView() {
        return mIconView;
    }

    public AppCompatTextView getmTextView() {
        return mTextView;
    }
}
