/*
 * Lays out a fixed row of three views built in the constructor: an icon at the left, a single-line
 * text that ends in an ellipsis when too long, and an arrow pinned to the right edge, all centred
 * vertically. init reads the styled attributes first, and addChildView then adds the children in a
 * fixed order. onMeasure and onLayout find the children by index 0, 1 and 2, and skip their work
 * unless exactly three children exist. The setters change a child after construction.
 * setSpannableStringBuilderText colours the right-hand part of the text, makes it tappable, and
 * sends taps to the registered listener.
 */
package com.melrovel.library.ui.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.melrovel.library.R;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.melrovel.library.utils.StringUtils;

public class ImageTextArrowLayout extends ViewGroup {
    /**
     * Callback for taps on the coloured trailing part that setSpannableStringBuilderText creates.
     */
    public interface MyClickableSpaListener {
        void onMyClickable(View widget);
    }

    private AppCompatImageView mIconImageView;
    private AppCompatTextView mTextView;
    private AppCompatImageView mArrowImageView;
    private Context mContext;
    private int mImageSrc;
    /**
     * Read as a plain integer and applied in sp units, so the default 14 means 14sp.
     */
    private int mTextSize;
    private int mTextColor;
    private String mText;
    private int mArrowSrc;
    /**
     * The gap placed after the icon; onMeasure reserves it twice, once before the text and once
     * between the text and the arrow.
     */
    private int mLeftMargin;
    private int mOrientaion;
    private int mTopMargin;
    private MyClickableSpaListener myClickableSpaListener;

    public ImageTextArrowLayout(Context context) {
        this(context, null);
    }

    public ImageTextArrowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init must run before addChildView, because the children are built from the fields that init
     * fills.
     */
    public ImageTextArrowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
        addChildView();
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        // With the one- and two-argument constructors, attrs may be null, and every read below
        // then falls back to its default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageTextStyleable);
        mImageSrc = typedArray.getResourceId(R.styleable.ImageTextStyleable_itaImageSrc, 0);
        mArrowSrc = typedArray.getResourceId(R.styleable.ImageTextStyleable_itaArrowSrc, R.mipmap.icon_arrow_more_grey);
        mTextSize = typedArray.getInt(R.styleable.ImageTextStyleable_itaTextSize, 14);
        mTextColor = typedArray.getColor(R.styleable.ImageTextStyleable_itaTextColor, ContextCompat.getColor(mContext, R.color.color_333333));
        mLeftMargin = typedArray.getDimensionPixelSize(R.styleable.ImageTextStyleable_itaLeftMargin, ScreenSizeUtils.dp2px(mContext, 15));
        mTopMargin = typedArray.getDimensionPixelOffset(R.styleable.ImageTextStyleable_itaTopMargin, ScreenSizeUtils.dp2px(mContext, 10));
        mOrientaion = typedArray.getInt(R.styleable.ImageTextStyleable_android_orientation, 0);
        mText = typedArray.getString(R.styleable.ImageTextStyleable_itaText);
        typedArray.recycle();

        // Gives the editor preview some visible text when no itaText attribute is set.
        if (isInEditMode() && mText == null) {
            mText = "文本";
        }
    }

    private void addChildView() {
        // One WRAP_CONTENT params object is shared by all three children.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mIconImageView = new AppCompatImageView(mContext);
        mTextView = new AppCompatTextView(mContext);
        mArrowImageView = new AppCompatImageView(mContext);

        mIconImageView.setImageResource(mImageSrc);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        mTextView.setTextColor(mTextColor);
        mTextView.setText(mText);
        mTextView.setLines(1);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTextView.setText(mText);

        mArrowImageView.setImageResource(mArrowSrc);

        // The order of these calls sets the child indices that onMeasure and onLayout read: 0 is
        // the icon, 1 the text, 2 the arrow.
        addView(mIconImageView, params);
        addView(mTextView, params);
        addView(mArrowImageView, params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() != 3) {
            setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
            return;
        }
        // A result of 0 means "no fixed size": an UNSPECIFIED width, or a height that is not
        // EXACTLY, such as wrap_content. In that case the size is computed from the children
        // below.
        int wholeWidth = measureWidth(widthMeasureSpec);
        int wholeHeight = measureHeight(heightMeasureSpec);

        int padding = 0;
        // When the height comes from content, top and bottom padding are both set to the larger of
        // the two. When the height is exact, they are both set to 0.
        if (wholeHeight == 0) {
            padding = Math.max(getPaddingTop(), getPaddingBottom());
        }
        setPadding(getPaddingLeft(), padding, getPaddingRight(), padding);

        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // The horizontal space taken by everything but the text. For example, a 48px icon, a 24px
        // arrow, a 45px margin and no padding give 48+24+90 = 162.
        int childWidth = getChildAt(0).getMeasuredWidth() + getChildAt(2).getMeasuredWidth() + mLeftMargin * 2 + getPaddingLeft() + getPaddingRight();
        View childView = getChildAt(1);
        if (wholeWidth == 0) {
            wholeWidth = childWidth + childView.getMeasuredWidth();
        }
        // Caps the text at the space that is left. With a 1080px width and the 162 above, the text
        // may be at most 918px wide before it is ellipsized.
        if (childView instanceof AppCompatTextView) {
            ((AppCompatTextView)childView).setMaxWidth(wholeWidth - childWidth);
        }

        if (wholeHeight == 0) {
            // Height is the tallest child plus the vertical padding. For example, text 57, icon 48
            // and arrow 24 with padding 30 give 57+60 = 117.
            wholeHeight = Math.max(wholeHeight, childView.getMeasuredHeight());
            wholeHeight = Math.max(wholeHeight, getChildAt(0).getMeasuredHeight());
            wholeHeight = Math.max(wholeHeight, getChildAt(2).getMeasuredHeight());
            wholeHeight = wholeHeight + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(wholeWidth, wholeHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if(getChildCount() != 3){
            return;
        }

        View childView = getChildAt(0);
        // Works out the right edge first and then takes away the width, so the icon's left edge
        // lands on the left padding.
        int childL = getPaddingLeft() + childView.getMeasuredWidth();
        // Centres each child vertically by halving both heights; integer division can shift a
        // child up by one pixel.
        int childT = getMeasuredHeight() / 2 - childView.getMeasuredHeight() / 2;
        int childR = childL;
        childL = childR - childView.getMeasuredWidth();
        childView.layout(childL, childT, childR, childT + childView.getMeasuredHeight());

        childView = getChildAt(1);
        // The text starts mLeftMargin to the right of the icon's right edge.
        childL = childR + mLeftMargin + childView.getMeasuredWidth();
        childT = getMeasuredHeight() / 2 - childView.getMeasuredHeight() / 2;
        childR = childL;
        childL = childR - childView.getMeasuredWidth();
        childView.layout(childL, childT, childR, childT + childView.getMeasuredHeight());

        childView = getChildAt(2);
        // The arrow is aligned to the right padding edge, whatever the text's width.
        childL = getMeasuredWidth() - getPaddingRight();
        childT = getMeasuredHeight() / 2 - childView.getMeasuredHeight() / 2;
        childR = childL;
        childL = childR - childView.getMeasuredWidth();
        childView.layout(childL, childT, childR, childT + childView.getMeasuredHeight());
    }

    private int measureWidth(int measureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        // An UNSPECIFIED mode falls through and returns 0, which onMeasure reads as "size from
        // children".
        if (mode == MeasureSpec.EXACTLY || mode == MeasureSpec.AT_MOST) {//相当于我们设置为match_parent、wrap_content或者为一个具体的值

            result = size;
        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        // Only EXACTLY is taken, so a wrap_content height (AT_MOST) returns 0 and is computed from
        // the children.
        if (mode == MeasureSpec.EXACTLY) {//相当于我们设置为match_parent或者为一个具体的值

            result = size;
        }
        return result;
    }

    public void setClickableWithBackground(boolean clickable){
        setClickable(clickable);
        // Only the disabled state sets a background; passing true afterwards leaves the gray in
        // place.
        if (!clickable){
            setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray));
        }
    }

    public void setText(@StringRes int  resId) {
        if (mTextView != null) {
            mTextView.setText(resId);
        }
    }

    public void setText(String text) {
        if (mTextView != null) {
            mTextView.setText(text);
        }
    }

    public void setSpannableStringBuilderText(@StringRes int leftTextResId, @StringRes int  rightTextResId) {
        setSpannableStringBuilderText(mContext.getString(leftTextResId), mContext.getString(rightTextResId));
    }

    public void setSpannableStringBuilderText(String leftText, String rightText) {
        // Leaves the current text unchanged when StringUtils.isEmpty reports either part.
        if (StringUtils.isEmpty(leftText) || StringUtils.isEmpty(rightText) || mTextView == null) {
            return;
        }
        int leftTextLength = leftText.length();
        int rightTextLength = rightText.length();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(leftText);
        spannableStringBuilder.append(rightText);
        // Spans cover only the right part. For example, "Agree " (6) plus "Terms" (5) gives the
        // range 6 to 11. INCLUSIVE at the end means text appended later joins the span.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_main)),
                leftTextLength, leftTextLength + rightTextLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //设置后半段文字可以点击
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The listener is looked up at tap time, so it can be registered before or after
                // this call.
                if (myClickableSpaListener != null) {
                    myClickableSpaListener.onMyClickable(widget);
                }
            }
        };
        spannableStringBuilder.setSpan(clickableSpan,
                leftTextLength, leftTextLength + rightTextLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod, the ClickableSpan would not receive touches.
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mTextView.setText(spannableStringBuilder);
    }

    /**
     * A new drawable changes the icon width, and the next measure pass updates the text's maximum
     * width to match.
     */
    public void setIconImageSrc(int redId){
        if (mIconImageView != null) {
            mIconImageView.setImageResource(redId);
        }
    }

    public void setArrowImageSrc(int redId){
        if (mArrowImageView != null) {
            mArrowImageView.setImageResource(redId);
        }
    }

    public void setArrowImageVisibility(boolean visibility){
        if (mArrowImageView != null) {
            // INVISIBLE rather than GONE, so the arrow is still measured and keeps its space at
            // the right.
            mArrowImageView.setVisibility(visibility ? VISIBLE : INVISIBLE);
        }
    }

    public void setMyClickableSpaListener(MyClickableSpaListener myClickableSpaListener) {
        this.myClickableSpaListener = myClickableSpaListener;
    }
}
