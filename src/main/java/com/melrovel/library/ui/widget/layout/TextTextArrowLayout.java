/*
 * Builds a composite row from two AppCompatTextViews that it creates itself: a left text view,
 * which can have a smaller second line, and a right "arrow" text view with optional compound
 * drawables, a hint and a background. The constructor first reads every setting from XML
 * attributes in init, then builds and adds both children in addTextView, so child 0 is the text
 * view and child 1 the arrow view. onMeasure and onLayout place the children side by side when
 * orientation is 0, and otherwise stack them with the arrow view on top. onDraw strokes optional
 * top and bottom lines across the row, and the public setters and getters change or read the two
 * children after construction.
 */
package com.melrovel.library.ui.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.melrovel.library.R;
import com.melrovel.library.utils.ColorUtils;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.melrovel.library.utils.StringUtils;

/**
 * 这个类用于：两个TextView进行组合，并且可设置显示箭头；
 */


public class TextTextArrowLayout extends ViewGroup {

    private Context mContext;
    /**
     * Left text view, added first so it is child 0, which onMeasure and onLayout index directly.
     */
    private AppCompatTextView mTextView;
    //左侧文字TextView的图片, 图片靠左
    private Drawable mTextDrawable;
    //左侧文字TextView的图片与文字间距
    private int mTextDrawablePadding;
    //右侧Arrow箭头TextView的图片,图片靠右
    private Drawable mArrowRightDrawable;
    //右侧Arrow箭头TextView的图片,图片靠左
    private Drawable mArrowLeftDrawable;
    //左侧文字TextView是否使用MONOSPACE字体
    private boolean mLeftTextBold;
    /**
     * Right text view, added second as child 1 with LayoutParams built from mArrowWidth and
     * mArrowHeight.
     */
    private AppCompatTextView mArrowTextView;
    //左侧文字内容TextView与右侧Arrow文字内容TextView左右间距
    private int mLeftMargin;
    //Arrow箭头TextView的图片与文字间距
    private int mArrowTextDrawablePadding;
    // 线的颜色
    private int mBorderColor;
    // 线的宽度
    private int mBorderWidth;
    // 线的填充
    private int mBorderPadding;
    /**
     * When either flag is true at inflation, init creates mPaint and mPath, and onDraw uses them
     * only under these same flags.
     */
    private boolean hasTopBorder;
    private boolean hasBottomBorder;
    // 画笔
    private Paint mPaint;
    /**
     * One reused path; onDraw resets it before each line so the top and bottom lines never pile up
     * in it.
     */
    private Path mPath;

    /**
     * 左侧的TextView内容
     */
    private String mText;
    private int mTextSize;
    private int mTextColor;
    /**
     * 左侧的TextView第二行小字内容
     */
    private String mSubText;
    private int mSubTextSize;
    private int mSubTextColor;
    /**
     * Line spacing multiplier, applied to the left text view only when a sub text exists.
     */
    private float mTextMultiplier = 1.2f;
    /**
     * 右侧的ArrowTextView内容
     */
    private String mArrowText;
    //右侧Arrow的TextView颜色
    private int mArrowTextColor;
    //右侧Arrow的TextView大小
    private int mArrowTextSize;
    //右侧Arrow的TextView背景;
    private Drawable mArrowBackground;
    //右侧Arrow的TextView的宽度
    private int mArrowWidth;
    //右侧Arrow的TextView的高度;
    private int mArrowHeight;
    //左右布局时--字号不一致时--上下错开值
    private int mDiffDistance;
    //右侧Arrow的TextView的即将显示的内容;
    private String mArrowTextHint;
    //右侧Arrow的TextView的即将显示的内容颜色
    private int mArrowTextHintColor;
    //右侧Arrow的TextView居中
    private boolean mArrowGravityCenter;
    //右侧Arrow的TextView是否铺满剩余宽度
    private boolean mArrowTextMatch;
    //右侧Arrow的TextView垂直居中
    private boolean mArrowGravityCenterVertical;
    //右侧Arrow的TextView靠右侧
    private boolean mArrowGravityEnd;
    //右侧的Arrow的TextView最大行数
    private int mArrowTextMaxLines;
    //右侧的Arrow的TextView设置粗体
    private boolean mArrowTextBold;
    //右侧的Arrow的TextView以金额显示
    private boolean mArrowTextMoney;

    /**
     * 是否需要添加Arrow的图标箭头
     */
    private boolean mHasArrow;
    /**
     * 左右布局时--第一个与第二个之间--是否需要填充屏幕
     */
    private boolean mTextBetween;

    //gravity--左右布局时控制上下位置, 上下布局时控制左右位置
    private int mGravity = Gravity.CENTER;
    //orientation--0--Horizontal 1--Vertical
    private int mOrientation = 0;
    /**
     * Vertical gap between the arrow view and the text view below it in vertical orientation,
     * default 10dp.
     */
    private int mTopMargin;

    public TextTextArrowLayout(Context context) {
        this(context, null);
    }

    public TextTextArrowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init must run before addTextView, because building the children reads the fields that init
     * fills from the attributes.
     */
    public TextTextArrowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs);
        addTextView();
    }

    /**
     * Copies the styleable attributes into fields. The text sizes are read with getInt as plain
     * numbers and only later treated as sp, while margins and paddings are resolved to pixels
     * here. The drawable paddings and top margin default to 10dp, and the gap between the two
     * views defaults to 15dp.
     */
    private void init(AttributeSet attrs) {
        int defaultInterval = ScreenSizeUtils.dp2px(mContext, 10);
        int defaultLeftMargin = ScreenSizeUtils.dp2px(mContext, 15);
        TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.TextTextArrowStyleable);

        mTextSize = a.getInt(R.styleable.TextTextArrowStyleable_ttaTextSize, 14);
        mTextColor = a.getColor(R.styleable.TextTextArrowStyleable_ttaTextColor, ColorUtils.getColorById(mContext, R.color.color_main_black));

        mSubTextSize = a.getInt(R.styleable.TextTextArrowStyleable_ttaSubTextSize, 14);
        mSubTextColor = a.getColor(R.styleable.TextTextArrowStyleable_ttaSubTextColor, ColorUtils.getColorById(mContext, R.color.color_666666));

        mArrowTextColor = a.getColor(R.styleable.TextTextArrowStyleable_ttaArrowTextColor, ColorUtils.getColorById(mContext, R.color.color_666666));
        mArrowTextSize = a.getInt(R.styleable.TextTextArrowStyleable_ttaArrowTextSize, 14);
        mArrowTextHintColor = a.getColor(R.styleable.TextTextArrowStyleable_ttaArrowTextHintColor, ColorUtils.getColorById(mContext, R.color.color_666666));
        mArrowWidth = a.getDimensionPixelOffset(R.styleable.TextTextArrowStyleable_ttaArrowTextWidth, 0);
        mArrowHeight = a.getDimensionPixelOffset(R.styleable.TextTextArrowStyleable_ttaArrowTextHeight, 0);

        mLeftMargin = a.getDimensionPixelSize(R.styleable.TextTextArrowStyleable_ttaLeftMargin, defaultLeftMargin);
        mTextDrawablePadding = a.getDimensionPixelSize(R.styleable.TextTextArrowStyleable_ttaDrawablePadding, defaultInterval);
        mArrowTextDrawablePadding = a.getDimensionPixelOffset(R.styleable.TextTextArrowStyleable_ttaArrowDrawablePadding, defaultInterval);
        mTopMargin = a.getDimensionPixelOffset(R.styleable.TextTextArrowStyleable_ttaTopMargin, defaultInterval);
        mDiffDistance = a.getDimensionPixelOffset(R.styleable.TextTextArrowStyleable_ttaTextDiffDistance, 0);

        // The android:maxLines attribute applies to the arrow view only, with a default of 2.
        mArrowTextMaxLines = a.getInt(R.styleable.TextTextArrowStyleable_android_maxLines, 2);
        mArrowTextBold = a.getBoolean(R.styleable.TextTextArrowStyleable_ttaArrowTextBold, false);
        mArrowTextMoney = a.getBoolean(R.styleable.TextTextArrowStyleable_mArrowTextMoney, false);
        mHasArrow = a.getBoolean(R.styleable.TextTextArrowStyleable_ttaHasArrow, false);
        mTextBetween = a.getBoolean(R.styleable.TextTextArrowStyleable_ttaTextBetween, false);
        mArrowTextMatch = a.getBoolean(R.styleable.TextTextArrowStyleable_ttaArrowTextMatch, false);
        mArrowGravityCenter = a.getBoolean(R.styleable.TextTextArrowStyleable_ttaArrowTextGravityCenter, false);
        mArrowGravityCenterVertical = a.getBoolean(R.styleable.TextTextArrowStyleable_ttaArrowTextGravityCenter_Vertical, false);
        mArrowGravityEnd = a.getBoolean(R.styleable.TextTextArrowStyleable_ttaArrowTextGravityEnd, false);

        mTextDrawable = a.getDrawable(R.styleable.TextTextArrowStyleable_ttaTextDrawable);
        mArrowLeftDrawable = a.getDrawable(R.styleable.TextTextArrowStyleable_ttaArrowLeftDrawable);
        mArrowRightDrawable = a.getDrawable(R.styleable.TextTextArrowStyleable_ttaArrowRightDrawable);
        mArrowBackground = a.getDrawable(R.styleable.TextTextArrowStyleable_ttaArrowTextBackground);

        mGravity = a.getInt(R.styleable.TextTextArrowStyleable_android_gravity, Gravity.CENTER);
        mLeftTextBold = a.getBoolean(R.styleable.TextTextArrowStyleable_leftTextBold, false);
        mOrientation = a.getInt(R.styleable.TextTextArrowStyleable_android_orientation, 0);
        mTextMultiplier = a.getFloat(R.styleable.TextTextArrowStyleable_ttaTextMultiplier, 1.2f);

        mText = a.getString(R.styleable.TextTextArrowStyleable_ttaText);
        mSubText = a.getString(R.styleable.TextTextArrowStyleable_ttaSubText);
        mArrowText = a.getString(R.styleable.TextTextArrowStyleable_ttaArrowText);
        mArrowTextHint = a.getString(R.styleable.TextTextArrowStyleable_ttaArrowTextHint);

        hasTopBorder = a.getBoolean(R.styleable.TextTextArrowStyleable_ttaTopBorder, false);
        hasBottomBorder = a.getBoolean(R.styleable.TextTextArrowStyleable_ttaBottomBorder, false);
        mBorderWidth = a.getDimensionPixelSize(R.styleable.TextTextArrowStyleable_ttaBorderWidth, 1);
        mBorderPadding = a.getDimensionPixelOffset(R.styleable.TextTextArrowStyleable_ttaBorderPadding, 0);
        mBorderColor = a.getColor(R.styleable.TextTextArrowStyleable_ttaBorderColor, ColorUtils.getColorById(mContext, R.color.color_d8d8d8));

        a.recycle();
        // A ViewGroup skips onDraw by default; clearing this flag lets the border lines be drawn.
        setWillNotDraw(false);

        // The paint and path are created only when a line is requested here, or later through
        // setHasBottomBorder.
        if (hasTopBorder || hasBottomBorder) {
            mPaint = new Paint();
            mPaint.setDither(true);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mBorderColor);
            mPaint.setStrokeWidth(mBorderWidth);
            mPaint.setAntiAlias(true);
            mPath = new Path();
        }
    }

    private void addTextView() {
        mTextView = new AppCompatTextView(mContext);
        mArrowTextView = new AppCompatTextView(mContext);

        // When the arrow is enabled and neither side drawable was given, a default grey arrow is
        // put on the right.
        if (mHasArrow && mArrowLeftDrawable == null && mArrowRightDrawable == null) {
            mArrowRightDrawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_arrow_more_grey);
        }

        // With a sub text, the left text becomes one Spannable: the main text, a newline, then the
        // sub text. For example, "Name" and "id" give "Name\nid" with start 4, so the size and
        // color spans cover indices 4 to 7, newline included.
        SpannableStringBuilder spanns = null;
        if (mSubText != null) {
            spanns = new SpannableStringBuilder();
            spanns.append(StringUtils.getNoNullString(mText));
            int start = spanns.length();
            spanns.append("\n");
            spanns.append(mSubText);
            spanns.setSpan(new AbsoluteSizeSpan(ScreenSizeUtils.sp2px(mSubTextSize)), start, spanns.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spanns.setSpan(new ForegroundColorSpan(mSubTextColor), start, spanns.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Only the two-line case gets the multiplier spacing.
            mTextView.setLineSpacing(1.0f, mTextMultiplier);
        }

        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenSizeUtils.sp2dp(mTextSize));
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTextView.setTextColor(mTextColor);
        // One line, or exactly two with a sub text; END ellipsizing cuts off whatever does not
        // fit.
        mTextView.setLines(spanns != null ? 2 : 1);
        mTextView.setText(spanns != null ? spanns : mText);
        mTextView.setGravity(Gravity.CENTER_VERTICAL);
        mTextView.setCompoundDrawablesWithIntrinsicBounds(mTextDrawable, null, null, null);
        // The padding is zero when there is no drawable, so the text is not shifted by an empty
        // gap.
        mTextView.setCompoundDrawablePadding(mTextDrawable == null ? 0 : mTextDrawablePadding);
        mTextView.setIncludeFontPadding(false);
        // The leftTextBold attribute selects the MONOSPACE typeface here, not a bold style.
        if (mLeftTextBold) {
            mTextView.setTypeface(Typeface.MONOSPACE);
        }
        mArrowTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenSizeUtils.sp2dp(mArrowTextSize));
        mArrowTextView.setText(mArrowText);
        mArrowTextView.setMaxLines(mArrowTextMaxLines);
        mArrowTextView.setTextColor(mArrowTextColor);
        mArrowTextView.setHint(mArrowTextHint);
        mArrowTextView.setHintTextColor(mArrowTextHintColor);
        mArrowTextView.setEllipsize(TextUtils.TruncateAt.END);
        mArrowTextView.setIncludeFontPadding(false);
        // Adds 4dp of extra spacing between lines of the arrow text, which can run up to
        // mArrowTextMaxLines lines.
        mArrowTextView.setLineSpacing(ScreenSizeUtils.dp2px(getContext(), 4), 1.0f);
        mArrowTextView.setCompoundDrawablesWithIntrinsicBounds(mArrowLeftDrawable, null, mArrowRightDrawable, null);
        mArrowTextView.setCompoundDrawablePadding(mArrowLeftDrawable == null && mArrowRightDrawable == null ? 0 : mArrowTextDrawablePadding);
        // The three gravity flags are applied in order, so the last one that is set wins: end
        // beats center-vertical, which beats center. If none is set, the TextView keeps its
        // default gravity.
        if (mArrowGravityCenter) {
            mArrowTextView.setGravity(Gravity.CENTER);
        }
        if (mArrowGravityCenterVertical) {
            mArrowTextView.setGravity(Gravity.CENTER_VERTICAL);
        }
        if (mArrowGravityEnd) {
            mArrowTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        }
        // In the same way, the money flag's SERIF typeface replaces the bold typeface when both
        // flags are set.
        if (mArrowTextBold) {
            mArrowTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        if (mArrowTextMoney) {
            mArrowTextView.setTypeface(Typeface.SERIF);
        }
        if (mArrowBackground != null) {
            mArrowTextView.setBackgroundDrawable(mArrowBackground);
        }

        addView(mTextView);
        // The text view gets the default wrap-content params. The arrow view uses the pixel sizes
        // from the attributes when they are positive, and wrap content otherwise.
        addView(mArrowTextView, new LayoutParams(mArrowWidth > 0 ? mArrowWidth : LayoutParams.WRAP_CONTENT, mArrowHeight > 0 ? mArrowHeight : LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With any child count other than two, the row sizes itself only from exact specs and is 0
        // otherwise.
        if (getChildCount() != 2) {
            setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
            return;
        }

        // measureWidth and measureHeight return the spec size only in EXACTLY mode and 0
        // otherwise, so a 0 below means the size must be derived from the children.
        int wholeWidth = measureWidth(widthMeasureSpec);
        int wholeHeight = measureHeight(heightMeasureSpec);
        View childView1 = getChildAt(0);
        View childView2 = getChildAt(1);

        if (mOrientation == 0) {
            if (!mArrowTextMatch) {
                // The text view is measured first so the arrow view gets what is left: the spec
                // size minus the text width minus mLeftMargin, in the same mode and never
                // negative. An UNSPECIFIED spec passes through unchanged. Example: AT_MOST 360
                // with text 100 and margin 15 gives the arrow AT_MOST 245, and measureChild still
                // takes the padding out of that.
                measureChild(childView1, widthMeasureSpec, heightMeasureSpec);
                int widthMode = MeasureSpec.getMode(widthMeasureSpec);
                int arrowWidthSpec = widthMode == MeasureSpec.UNSPECIFIED ? widthMeasureSpec
                        : MeasureSpec.makeMeasureSpec(Math.max(MeasureSpec.getSize(widthMeasureSpec) - childView1.getMeasuredWidth() - mLeftMargin, 0), widthMode);
                measureChild(childView2, arrowWidthSpec, heightMeasureSpec);
            } else {
                // The arrow view is forced EXACTLY to the rest of the content width. Example:
                // exact 360, padding 16 on each side, text 100 and margin 15 give 360 - 100 - 32 -
                // 15 = 213. When the width is not exact, wholeWidth is 0 here and the arrow gets
                // width 0.
                measureChild(childView1, widthMeasureSpec, heightMeasureSpec);
                childView2.measure(MeasureSpec.makeMeasureSpec(Math.max(wholeWidth - childView1.getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - mLeftMargin, 0), MeasureSpec.EXACTLY), heightMeasureSpec);
            }

            // Content width is both children plus the gap plus the horizontal padding, e.g. 100 +
            // 60 + 15 + 32 = 207.
            if (wholeWidth == 0) {
                wholeWidth = childView1.getMeasuredWidth() + childView2.getMeasuredWidth() + mLeftMargin + getPaddingLeft() + getPaddingRight();
            }

            // The children sit side by side, so the taller one plus the vertical padding sets the
            // height.
            if (wholeHeight == 0) {
                wholeHeight = Math.max(childView1.getMeasuredHeight(), childView2.getMeasuredHeight()) + getPaddingTop() + getPaddingBottom();
            }

        } else {
            // Both children get the full parent specs; the width comes from the wider child, and
            // the height stacks both children plus mTopMargin.
            measureChildren(widthMeasureSpec, heightMeasureSpec);

            if (wholeWidth == 0) {
                int maxWidth = Math.max(childView1.getMeasuredWidth(), childView2.getMeasuredWidth());
                wholeWidth = getPaddingLeft() + maxWidth + getPaddingRight();
            }

            if (wholeHeight == 0) {
                wholeHeight = childView1.getMeasuredHeight() + childView2.getMeasuredHeight() + mTopMargin + getPaddingTop() + getPaddingBottom();
            }
        }

        setMeasuredDimension(wholeWidth, wholeHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each child is placed by computing its right and bottom edges and subtracting its
        // measured size, which relies on onMeasure having run first.
        View childView1 = getChildAt(0);
        View childView2 = getChildAt(1);

        if (mOrientation == 0) {
            // Right edge of the text view, which puts its left edge at the left padding.
            int lengthX = getPaddingLeft() + childView1.getMeasuredWidth();

            // mGravity is compared by equality, so only the exact values TOP and BOTTOM are
            // handled, and any other value, including the CENTER default, centers vertically. TOP
            // puts the bottom edge at the child's height (top at 0), BOTTOM puts it at the row's
            // bottom, and centering with a 60 row and a 20 child gives a bottom of 40 and a top of
            // 20.
            int lengthY;
            if (mGravity == Gravity.TOP) {
                lengthY = childView1.getMeasuredHeight();
            } else if (mGravity == Gravity.BOTTOM) {
                lengthY = getMeasuredHeight();
            } else {
                lengthY = getMeasuredHeight() / 2 + childView1.getMeasuredHeight() / 2;
            }

            // mDiffDistance offsets only the shorter view, and only for TOP (down) or BOTTOM (up);
            // centered rows are not shifted. Here it applies when the text view is the shorter
            // one.
            if (mGravity == Gravity.TOP) {
                if (childView1.getMeasuredHeight() < childView2.getMeasuredHeight()) {
                    lengthY = lengthY + mDiffDistance;
                }
            } else if (mGravity == Gravity.BOTTOM) {
                if (childView1.getMeasuredHeight() < childView2.getMeasuredHeight()) {
                    lengthY = lengthY - mDiffDistance;
                }
            }

            childView1.layout(lengthX - childView1.getMeasuredWidth(), lengthY - childView1.getMeasuredHeight(), lengthX, lengthY);

            int lengthX_2;
            // With mTextBetween, the arrow is pinned to the right padding edge, which leaves the
            // free space between the two views. Otherwise it follows the text after mLeftMargin: a
            // text right edge of 116, margin 15 and width 60 give the arrow a right edge of 191
            // and a left edge of 131.
            if (mTextBetween) {
                lengthX_2 = getMeasuredWidth() - getPaddingRight();
            } else {
                lengthX_2 = childView2.getMeasuredWidth() + mLeftMargin + lengthX;
            }

            int lengthY_2;
            if (mGravity == Gravity.TOP) {
                lengthY_2 = childView2.getMeasuredHeight();
            } else if (mGravity == Gravity.BOTTOM) {
                lengthY_2 = getMeasuredHeight();
            } else {
                lengthY_2 = getMeasuredHeight() / 2 + childView2.getMeasuredHeight() / 2;
            }

            // The same offset applies to the arrow view when it is the shorter one.
            if (mGravity == Gravity.TOP) {
                if (childView1.getMeasuredHeight() > childView2.getMeasuredHeight()) {
                    lengthY_2 = lengthY_2 + mDiffDistance;
                }
            } else if (mGravity == Gravity.BOTTOM) {
                if (childView1.getMeasuredHeight() > childView2.getMeasuredHeight()) {
                    lengthY_2 = lengthY_2 - mDiffDistance;
                }
            }
            childView2.layout(lengthX_2 - childView2.getMeasuredWidth(), lengthY_2 - childView2.getMeasuredHeight(), lengthX_2, lengthY_2);
        } else {
            // The arrow view goes on top at the top padding, and the text view goes below it after
            // mTopMargin. mGravity now picks the horizontal position by the same equality rule:
            // LEFT, RIGHT, or centered in the padded width.
            int lengthX;
            if (mGravity == Gravity.LEFT) {
                lengthX = getPaddingLeft() + childView2.getMeasuredWidth();
            } else if (mGravity == Gravity.RIGHT) {
                lengthX = getMeasuredWidth() - getPaddingRight();
            } else {
                // Centering example: width 300, padding 16 on each side and child width 100 give a
                // right edge of 16 + 134 + 50 = 200 and a left edge of 100.
                lengthX = getPaddingLeft() + (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / 2 + childView2.getMeasuredWidth() / 2;
            }
            int lengthY = getPaddingTop() + childView2.getMeasuredHeight();
            childView2.layout(lengthX - childView2.getMeasuredWidth(), lengthY - childView2.getMeasuredHeight(), lengthX, lengthY);

            int lengthX_2;
            if (mGravity == Gravity.LEFT) {
                lengthX_2 = getPaddingLeft() + childView1.getMeasuredWidth();
            } else if (mGravity == Gravity.RIGHT) {
                lengthX_2 = getMeasuredWidth() - getPaddingRight();
            } else {
                lengthX_2 = getPaddingLeft() + (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / 2 + childView1.getMeasuredWidth() / 2;
            }
            // The text view's bottom edge is the arrow view's bottom plus the gap plus the text
            // view's own height.
            int lengthY_2 = mTopMargin + childView1.getMeasuredHeight() + lengthY;
            childView1.layout(lengthX_2 - childView1.getMeasuredWidth(), lengthY_2 - childView1.getMeasuredHeight(), lengthX_2, lengthY_2);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each line is inset by mBorderPadding at both ends and drawn half the stroke width from
        // the edge, so the whole stroke stays inside the view; a width of 2 puts the top line at y
        // = 1.
        if (hasTopBorder) {
            mPath.reset();
            mPath.moveTo(0 + mBorderPadding, (float) (0 + mBorderWidth / 2.0));
            mPath.lineTo(getWidth() - mBorderPadding, (float) (0 + mBorderWidth / 2.0));
            canvas.drawPath(mPath, mPaint);
        }

        if (hasBottomBorder) {
            mPath.reset();
            mPath.moveTo(0 + mBorderPadding, (float) (getHeight() - mBorderWidth / 2.0));
            mPath.lineTo(getWidth() - mBorderPadding, (float) (getHeight()- mBorderWidth / 2.0));
            canvas.drawPath(mPath, mPaint);
        }
    }

    /**
     * 设置底部的线
     */
    public void setHasBottomBorder(boolean hasBottomBorder) {
        // Turning the line off keeps the paint, and the invalidate below redraws the row with the
        // new flag.
        this.hasBottomBorder = hasBottomBorder;
        // 初始化时没有边线则画笔尚未创建
        if (hasBottomBorder && mPaint == null) {
            mPaint = new Paint();
            mPaint.setDither(true);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mBorderColor);
            mPaint.setStrokeWidth(mBorderWidth);
            mPaint.setAntiAlias(true);
            mPath = new Path();
        }
        invalidate();
    }

    /**
     * Returns the spec size only for EXACTLY and 0 for AT_MOST and UNSPECIFIED, which onMeasure
     * treats as a request to size from the content.
     */
    private int measureWidth(int measureSpec) {
        int result = 0;
        int specModel = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specModel == MeasureSpec.EXACTLY) {
            return specSize;
        }
        return result;
    }

    /**
     * Same rule as measureWidth, applied to the height spec.
     */
    private int measureHeight(int measureSpec) {
        int result = 0;
        int specModel = MeasureSpec.getMode(measureSpec);
        int sepcSize = MeasureSpec.getSize(measureSpec);
        if (specModel == MeasureSpec.EXACTLY)
            return sepcSize;
        return result;
    }

    /**
     * A resource id of 0 is ignored and the current text is kept.
     */
    public void setText(int textResId) {
        if (mTextView != null && textResId != 0)
            mTextView.setText(textResId);
    }

    public void setText(String text) {
        if (mTextView != null)
            mTextView.setText(text);
    }

    /**
     * Any spans in the text are passed on, but the line count stays at the 1 or 2 set in
     * addTextView.
     */
    public void setText(CharSequence text) {
        if (mTextView != null) {
            mTextView.setText(text);
        }
    }

    public void setArrowText(int arrowTextResId) {
        if (mArrowTextView != null && arrowTextResId != 0) {
            mArrowTextView.setText(arrowTextResId);
        }
    }

    /**
     * Gives callers the arrow view itself for changes that no setter covers.
     */
    public AppCompatTextView getmArrowTextView(){
        return mArrowTextView;
    }

    public void setArrowText(String text) {
        if (mArrowTextView != null) {
            mArrowTextView.setText(text);
        }
    }

    public void setArrowText(CharSequence text) {
        if (mArrowTextView != null) {
            mArrowTextView.setText(text);
        }
    }

    /**
     * Converts the whole left text, including the sub-text line when there is one, with
     * StringUtils.getTextViewString.
     */
    public String getText() {
        return mTextView != null ? StringUtils.getTextViewString(mTextView.getText()) : null;
    }

    public String getArrowText() {
        return mArrowTextView != null ? StringUtils.getTextViewString(mArrowTextView.getText()) : null;
    }

    /**
     * Replaces all four compound drawables, so an existing left drawable is removed. The drawable
     * padding keeps the value set in addTextView.
     */
    public void setArrowRightDrawable(int drawableResId) {
        if (mArrowTextView != null) {
            mArrowTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableResId, 0);
        }
    }

    /**
     * Likewise clears the right drawable, including the default arrow.
     */
    public void setArrowLeftDrawable(int drawableResId) {
        if (mArrowTextView != null) {
            mArrowTextView.setCompoundDrawablesWithIntrinsicBounds(drawableResId, 0, 0, 0);
        }
    }

    /**
     * Returns the value read at inflation; setting text later does not change it.
     */
    public int getSubTextSize() {
        return mSubTextSize;
    }

    public int getSubTextColor() {
        return mSubTextColor;
    }
}
