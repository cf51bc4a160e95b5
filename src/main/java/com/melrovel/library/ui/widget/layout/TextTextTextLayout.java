/*
 * Shows three single-line text views in a row or a column, configured from XML attributes, and can
 * draw a divider along the top and/or bottom edge. The constructor reads the attributes into
 * fields in init, then addTextView creates the left, middle and right views and adds them at child
 * indexes 0, 1 and 2. onMeasure and onLayout find the views only by those indexes. Measuring keeps
 * an exact parent size and otherwise builds the size from the children, the two margins and the
 * padding. The public setters and getters act directly on the three views.
 */
package com.melrovel.library.ui.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.melrovel.library.R;
import com.melrovel.library.utils.ColorUtils;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.melrovel.library.utils.StringUtils;

/**
 * The child count must stay exactly three in add order, or measuring falls back to spec-only
 * sizes.
 */
public class TextTextTextLayout extends ViewGroup {

    private Context mContext;
    private AppCompatTextView mTextView;
    private AppCompatTextView mMiddleTextView;
    private AppCompatTextView mRightTextView;

    /**
     * Text sizes are plain numbers that addTextView applies as sp, so a value of 13 gives 13sp
     * text.
     */
    private int mLeftTextSize;
    private int mLeftTextColor;

    private int mMiddleTextSize;
    private int mMiddleTextColor;

    private int mRightTextSize;
    private int mRightTextColor;
    /**
     * A value of zero or less makes the right view wrap its content instead of using a fixed size.
     */
    private int mRightTextWidth;//右边textview宽度
    private int mRightTextHeight;//右边textview高度

    private boolean mRightTextGravityCenter;
    private Drawable mRightTextBackgroundDrawable;

    /**
     * Gap in px placed before the right view, along the orientation axis, in both measuring and
     * layout; defaults to 15dp.
     */
    private int mRighTextMargin;

    private String mLeftText;
    private String mMiddleText;
    private String mRightText;

    /**
     * Applied only when a left drawable is present; defaults to 10dp.
     */
    private int mTextDrawablePadding;//drawable距离
    private Drawable mTextDrawable;

    private int mGravity = Gravity.CENTER;
    private int mOrientation = LinearLayout.HORIZONTAL;//  0=横向 1=纵向

    private int mDiffDistance;

    /**
     * Gap in px between the left and middle views, horizontally or vertically; defaults to 10dp.
     */
    private int mMiddleTextMargin;//文字到左侧的距离

    private int mBorderColor;
    /**
     * The same inset is taken off both ends of each divider line.
     */
    private int mBorderPadding;//距离左右的长度值 默认为0可设置
    /**
     * Divider thickness in px; defaults to 1.
     */
    private int mBorderStrokeWidth;
    private boolean hasTopBorder;//是否有上分割线
    private boolean hasBottomBorder;//是否有下分割线

    /**
     * The paint and path are created only when a border flag is set, and onDraw uses them only
     * under the same flags.
     */
    private Paint mPaint;// 画笔
    private Path mPath;

    private boolean mTextBetween;
    private boolean mRightextBold;/*是否加粗*/

    public TextTextTextLayout(Context context) {
        this(context, null);
    }

    public TextTextTextLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextTextTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs);
        addTextView();
    }

    private void init(AttributeSet attrs) {
        // The two dp defaults are converted to px once here, so the stored margins and paddings
        // are already in px.
        int START_PADDING_RIGHT_TEXT_VIEW_DP = ScreenSizeUtils.dp2px(mContext, 15);
        int ASSISTANT_TEXT_DRAWABLE_PADDING_DP = ScreenSizeUtils.dp2px(mContext, 10);
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.TextTextTextStyleable);

        mLeftTextSize = typedArray.getInt(R.styleable.TextTextTextStyleable_tttLeftTextSize, 13);
        mLeftTextColor = typedArray.getColor(R.styleable.TextTextTextStyleable_tttLeftTextColor, ColorUtils.getColorById(mContext,R.color.color_999999));

        mMiddleTextSize = typedArray.getInt(R.styleable.TextTextTextStyleable_tttMiddleTextSize, 13);
        mMiddleTextColor = typedArray.getColor(R.styleable.TextTextTextStyleable_tttMiddleTextColor, ColorUtils.getColorById(mContext,R.color.color_333333));

        mRightTextSize = typedArray.getInt(R.styleable.TextTextTextStyleable_tttRightTextSize, 12);
        mRightTextColor = typedArray.getColor(R.styleable.TextTextTextStyleable_tttRightTextColor, ColorUtils.getColorById(mContext,R.color.color_666666));
        mRightTextWidth = typedArray.getDimensionPixelOffset(R.styleable.TextTextTextStyleable_tttRightTextWidth, 0);
        mRightTextHeight = typedArray.getDimensionPixelOffset(R.styleable.TextTextTextStyleable_tttRightTextHeight, 0);
        mRighTextMargin = typedArray.getDimensionPixelSize(R.styleable.TextTextTextStyleable_tttRightTextMargin, START_PADDING_RIGHT_TEXT_VIEW_DP);
        mTextDrawablePadding = typedArray.getDimensionPixelSize(R.styleable.TextTextTextStyleable_tttDrawablePadding, ASSISTANT_TEXT_DRAWABLE_PADDING_DP);
        mMiddleTextMargin = typedArray.getDimensionPixelOffset(R.styleable.TextTextTextStyleable_tttMiddleTextMargin, ASSISTANT_TEXT_DRAWABLE_PADDING_DP);
        mDiffDistance = typedArray.getDimensionPixelOffset(R.styleable.TextTextTextStyleable_tttTextDiffDistance, 0);

        mRightextBold = typedArray.getBoolean(R.styleable.TextTextTextStyleable_tttRightTextBold, false);
        mTextBetween = typedArray.getBoolean(R.styleable.TextTextTextStyleable_tttTextBetween, false);
        // The right text is centred inside its own bounds unless this attribute is set to false.
        mRightTextGravityCenter = typedArray.getBoolean(R.styleable.TextTextTextStyleable_ttaRightTextGravityCenterBackground, true);

        mTextDrawable = typedArray.getDrawable(R.styleable.TextTextTextStyleable_tttLeftTextDrawable);
        mRightTextBackgroundDrawable = typedArray.getDrawable(R.styleable.TextTextTextStyleable_ttaRightTextBackground);

        mGravity = typedArray.getInt(R.styleable.TextTextTextStyleable_android_gravity, Gravity.CENTER); //默认为居中
        mOrientation = typedArray.getInt(R.styleable.TextTextTextStyleable_android_orientation, LinearLayout.HORIZONTAL);
        mLeftText = typedArray.getString(R.styleable.TextTextTextStyleable_tttLeftText);
        mMiddleText = typedArray.getString(R.styleable.TextTextTextStyleable_tttMiddleText);
        mRightText = typedArray.getString(R.styleable.TextTextTextStyleable_tttRightText);

        hasTopBorder = typedArray.getBoolean(R.styleable.TextTextTextStyleable_tttTopBorder, false);
        hasBottomBorder = typedArray.getBoolean(R.styleable.TextTextTextStyleable_tttBottomBorder, false);
        mBorderStrokeWidth = typedArray.getDimensionPixelSize(R.styleable.TextTextTextStyleable_tttBorderStrokeWidth, 1);
        mBorderPadding = typedArray.getDimensionPixelOffset(R.styleable.TextTextTextStyleable_tttBorderPadding, 0);
        mBorderColor = typedArray.getColor(R.styleable.TextTextTextStyleable_tttBorderColor, ColorUtils.getColorById(mContext,R.color.color_d8d8d8));
        // Every value is copied into fields before the array is recycled, since a recycled
        // TypedArray must not be read again.
        typedArray.recycle();

        // Without this a ViewGroup skips onDraw, and the borders would never appear.
        setWillNotDraw(false);// 不进行绘制优化，在ViewGroup 需要设置
        if (hasTopBorder || hasBottomBorder) {
            // 上下分割线设置
            mPaint = new Paint();
            mPaint.setDither(true);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mBorderColor);
            mPaint.setStrokeWidth(mBorderStrokeWidth);
            mPaint.setAntiAlias(true);

            mPath = new Path();
        }

    }

    /**
     * 添加TextView到ViewGroup
     */
    private void addTextView() {
        // All three views must exist before any setter runs; the constructor guarantees this by
        // calling addTextView right after init.
        mTextView = new AppCompatTextView(mContext);
        mMiddleTextView = new AppCompatTextView(mContext);
        mRightTextView = new AppCompatTextView(mContext);

        // 左边textview
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mLeftTextSize);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTextView.setTextColor(mLeftTextColor);
        mTextView.setLines(1);
        mTextView.setText(mLeftText);
        mTextView.setGravity(Gravity.CENTER_VERTICAL);
        mTextView.setCompoundDrawablesWithIntrinsicBounds(mTextDrawable, null, null, null);// 当有图存在的时候
        // With no drawable the padding is zero, so the left text is not shifted by an empty gap.
        mTextView.setCompoundDrawablePadding(mTextDrawable != null ? mTextDrawablePadding : 0);

        mMiddleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mMiddleTextSize);
        mMiddleTextView.setEllipsize(TextUtils.TruncateAt.END);
        mMiddleTextView.setTextColor(mMiddleTextColor);
        mMiddleTextView.setLines(1);
        mMiddleTextView.setText(mMiddleText);
        mMiddleTextView.setGravity(Gravity.CENTER_VERTICAL);

        // 右边textview
        mRightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mRightTextSize);
        mRightTextView.setText(mRightText);
        mRightTextView.setLines(1);
        mRightTextView.setTextColor(mRightTextColor);
        mRightTextView.setEllipsize(TextUtils.TruncateAt.END);
        //是否使文字居中
        if (mRightTextGravityCenter) {
            mRightTextView.setGravity(Gravity.CENTER);
        }
        //是否加粗
        if (mRightextBold) {
            mRightTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        if (mRightTextBackgroundDrawable != null) {
            mRightTextView.setBackgroundDrawable(mRightTextBackgroundDrawable);
        }

        // The add order fixes the child indexes that onMeasure and onLayout rely on: left 0,
        // middle 1, right 2. The left and middle views get the ViewGroup default params, which
        // wrap content in both directions.
        addView(mTextView);
        addView(mMiddleTextView);
        // For example, a width attribute of 0 gives WRAP_CONTENT, while 80 gives a fixed 80px.
        addView(mRightTextView, new LayoutParams(mRightTextWidth <= 0 ? LayoutParams.WRAP_CONTENT : mRightTextWidth,
                mRightTextHeight <= 0 ? LayoutParams.WRAP_CONTENT : mRightTextHeight));
    }


    /**
     * 自定义ViewGroup 需要重写onMeasure 测量出自己的宽高
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // If views are added or removed, only an exact spec keeps its size; any other spec gives a
        // dimension of 0.
        if (getChildCount() != 3) {//不符合规范
            setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
            return;
        }
        // Zero here means the spec was not EXACTLY, and it triggers the size calculation from the
        // children below. An exact spec of 0 is recalculated in the same way.
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);

        View textviewFirst = getChildAt(0);
        View textviewSecond = getChildAt(1);
        View textviewThird = getChildAt(2);

        // 布局方向为水平 不处理布局方式的基础上计算
        if (mOrientation == LinearLayout.HORIZONTAL) {
            // 得到了3个子View的测量值（即他们自己设置的）
            measureChildren(widthMeasureSpec, heightMeasureSpec);
            // 宽度未确定时根据子View计算
            if (width == 0) {
                // For example, widths 40, 60 and 30 with margins 10 and 15 and no padding give
                // 40+60+30+10+15 = 155.
                width = textviewFirst.getMeasuredWidth()
                        + textviewSecond.getMeasuredWidth()
                        + textviewThird.getMeasuredWidth()
                        + mMiddleTextMargin
                        + mRighTextMargin
                        + getPaddingLeft() + getPaddingRight();
            }
            // 高度未确定时根据子View计算
            if (height == 0) {
                // 三个子view 哪个高度高，ViewGroup 就应该这么高
                height = Math.max(textviewFirst.getMeasuredHeight(), textviewSecond.getMeasuredHeight());
                // For example, heights 40, 36 and 50 with 8px top and bottom padding give 50+16 =
                // 66.
                height = Math.max(height,textviewThird.getMeasuredHeight());
                height = height + getPaddingTop() + getPaddingBottom();
            }
        } else {
            measureChildren(widthMeasureSpec, heightMeasureSpec);
            if (width == 0) {
                // 得到最大的宽度
                width = Math.max(textviewFirst.getMeasuredWidth(), textviewSecond.getMeasuredWidth());
                width = Math.max(width,textviewThird.getMeasuredWidth());
                width = width + getPaddingLeft() + getPaddingRight();
            }
            if (height == 0) {
                // In a column the heights add up with both margins, mirroring the row width sum
                // above.
                height = textviewFirst.getMeasuredHeight()
                        + textviewSecond.getMeasuredHeight()
                        + textviewThird.getMeasuredHeight()
                        + mMiddleTextMargin
                        + mRighTextMargin
                        + getPaddingTop() + getPaddingBottom();
            }
        }
        setMeasuredDimension(width, height);
    }

    /**
     * 自定义ViewGroup 需要重新布局子View
     *
     * @param changed
     * @param l
     * @param t
     * @param r
     * @param b
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The views are found by position only, so the add order from addTextView decides which
        // view goes where.
        View textviewFirst = getChildAt(0);
        View textviewSecond = getChildAt(1);
        View textviewThird = getChildAt(2);

        if (mOrientation == LinearLayout.HORIZONTAL) {
            // leftOffset always holds the right edge of the view being placed, and each view's
            // left edge is that edge minus its width.
            int leftOffset = getPaddingLeft() + textviewFirst.getMeasuredWidth();
            // Each view is centred on the full measured height, so top and bottom padding do not
            // shift it. For example, a height of 100 and a child height of 40 give a bottom of 70
            // and a top of 30.
            int topOffset = getMeasuredHeight() / 2 + textviewFirst.getMeasuredHeight() / 2;
            // view.layout(l,t,r,b)参数是左上右下的坐标
            textviewFirst.layout(leftOffset - textviewFirst.getMeasuredWidth(), topOffset - textviewFirst.getMeasuredHeight(), leftOffset, topOffset);

            // Adding the middle width plus the margin moves the right edge on, so the margin
            // becomes the gap after the left view.
            leftOffset += textviewSecond.getMeasuredWidth()+mMiddleTextMargin;
            topOffset = getMeasuredHeight() / 2 + textviewSecond.getMeasuredHeight() / 2;
            // view.layout(l,t,r,b)参数是左上右下的坐标
            textviewSecond.layout(leftOffset - textviewSecond.getMeasuredWidth(), topOffset - textviewSecond.getMeasuredHeight(), leftOffset, topOffset);

            // The same step puts mRighTextMargin between the middle and right views.
            leftOffset += textviewThird.getMeasuredWidth() + mRighTextMargin;
            topOffset = getMeasuredHeight() / 2 + textviewThird.getMeasuredHeight() / 2;
            // view.layout(l,t,r,b)参数是左上右下的坐标
            textviewThird.layout(leftOffset - textviewThird.getMeasuredWidth(),
                    topOffset - textviewThird.getMeasuredHeight(), leftOffset, topOffset);

        } else {
            // Centres the view in the width left after padding. For example, a width of 200,
            // padding of 10 on each side and a child width of 60 give a right edge of 10+90+30 =
            // 130 and a left edge of 70.
            int leftOffset = getPaddingLeft() + (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / 2 + textviewFirst.getMeasuredWidth() / 2;
            // In a column, topOffset holds the bottom edge of the view being placed, starting
            // right after the top padding.
            int topOffset = getPaddingTop() + textviewFirst.getMeasuredHeight();

            textviewFirst.layout(leftOffset - textviewFirst.getMeasuredWidth(),
                    topOffset - textviewFirst.getMeasuredHeight(), leftOffset, topOffset);

            // Each view is centred on its own width. The bottom edge then moves down by the next
            // view's height plus its margin, so the margin becomes the gap above that view.
            leftOffset = getPaddingLeft() + (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / 2 + textviewSecond.getMeasuredWidth() / 2;
            // view.layout(l,t,r,b)参数是左上右下的坐标
            topOffset += textviewSecond.getMeasuredHeight() + mMiddleTextMargin;
            textviewSecond.layout(leftOffset - textviewSecond.getMeasuredWidth(),
                    topOffset - textviewSecond.getMeasuredHeight(), leftOffset, topOffset);

            leftOffset = getPaddingLeft() + (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / 2 + textviewThird.getMeasuredWidth() / 2;
            // view.layout(l,t,r,b)参数是左上右下的坐标
            topOffset += textviewThird.getMeasuredHeight() + mRighTextMargin;
            textviewThird.layout(leftOffset - textviewThird.getMeasuredWidth(),
                    topOffset - textviewThird.getMeasuredHeight(), leftOffset, topOffset);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing the line half a stroke below the edge keeps the whole stroke inside the view.
        // For example, a 2px stroke is drawn at y=1 and covers 0 to 2.
        if (hasTopBorder) {
            mPath.reset();
            mPath.moveTo(0 + mBorderPadding, (float) (0 + mBorderStrokeWidth / 2.0));// 此点为线段的起点
            mPath.lineTo(getWidth() - mBorderPadding, (float) (0 + mBorderStrokeWidth / 2.0));
            canvas.drawPath(mPath, mPaint);
        }
        if (hasBottomBorder) {
            mPath.reset();
            // The bottom line is moved up by half a stroke, so it ends exactly at the view's
            // bottom edge.
            mPath.moveTo(0 + mBorderPadding, (float) (getHeight() - mBorderStrokeWidth / 2.0));
            mPath.lineTo(getWidth() - mBorderPadding, (float) (getHeight() - mBorderStrokeWidth / 2.0));
            canvas.drawPath(mPath, mPaint);
        }
    }

    /**
     * 测量宽度，仅EXACTLY模式返回指定值，否则返回0
     *
     * @param widthMeasureSpec
     * @return
     */
    private int measureWidth(int widthMeasureSpec) {
        // AT_MOST and UNSPECIFIED both return 0, which onMeasure reads as "size from the
        // children". This means wrap_content is always computed rather than limited by the parent.
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);

        int result = 0;
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        }
        return result;
    }

    /**
     * 测量高度，仅EXACTLY模式返回指定值，否则返回0
     *
     * @param heightMeasureSpec
     * @return
     */
    private int measureHeight(int heightMeasureSpec) {
        // Uses the same rule as measureWidth, applied to the vertical spec.
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);

        int result = 0;
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        }
        return result;
    }

    /**
     * Sets the left view. A resource id of 0 is ignored, so the previous text stays.
     */
    public void setText(int textId) {
        if (null != mTextView && textId != 0) {
            mTextView.setText(textId);
        }
    }

    /**
     * Passes the text straight to the left view with no empty check.
     */
    public void setText(String text) {
        if (null != mTextView) {
            mTextView.setText(text);
        }
    }

    public void setText(CharSequence text) {
        if (null != mTextView) {
            mTextView.setText(text);
        }
    }

    /**
     * Sets the middle view. An id of 0 keeps the current text.
     */
    public void setMiddleText(int middleTextId) {
        if (null != mMiddleTextView && middleTextId != 0) {
            mMiddleTextView.setText(middleTextId);
        }
    }

    /**
     * This overload sets the middle view, despite the parameter name.
     */
    public void setMiddleText(String rightText) {
        if (null != mMiddleTextView) {
            mMiddleTextView.setText(rightText);
        }
    }

    public void setMiddleText(CharSequence middleText) {
        if (null != mMiddleTextView) {
            mMiddleTextView.setText(middleText);
        }
    }

    /**
     * Sets the right view. An id of 0 keeps the current text.
     */
    public void setRightText(int rightTextId) {
        if (null != mRightTextView && rightTextId != 0) {
            mRightTextView.setText(rightTextId);
        }
    }

    public void setRightText(String rightText) {
        if (null != mRightTextView) {
            mRightTextView.setText(rightText);
        }
    }

    public void setRightText(CharSequence rightText) {
        if (null != mRightTextView) {
            mRightTextView.setText(rightText);
        }
    }

    /**
     * Reads the left view's text through StringUtils.getTextViewString. It returns null only when
     * the left view is absent.
     */
    public String getText() {
        if (null != mTextView) {
            return StringUtils.getTextViewString(mTextView.getText());
        }
        return null;
    }

    /**
     * Returns the live child at index 1, so any changes made through it appear directly in this
     * layout.
     */
    public AppCompatTextView getMiddleTextView() {
        return mMiddleTextView;
    }

    public String getMiddleTextValue() {

        // Returns an empty string rather than null when the middle view is absent.
        return mMiddleTextView == null ? "" : StringUtils.getTextViewString(mMiddleTextView.getText());

    }

    /**
     * Returns the live child at index 2, which keeps the size params set in addTextView.
     */
    public AppCompatTextView getRightTextView() {
        return mRightTextView;
    }
}
