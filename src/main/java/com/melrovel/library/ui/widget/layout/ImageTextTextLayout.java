/*
 * Builds a row or column of an image followed by two text views, all set up once from XML
 * attributes while the view is constructed. Every constructor ends in init, which reads the styled
 * attributes and derives layout params from the orientation LinearLayout has already applied. It
 * then adds the children in a fixed order: image, first text, second text. The public setters
 * later change those same children, and setClickableWithBackground switches the clickability of
 * the whole layout.
 */
package com.melrovel.library.ui.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.melrovel.library.R;
import com.melrovel.library.utils.ScreenSizeUtils;

public class ImageTextTextLayout extends LinearLayout {
    private Context mContext;
    private int mImageSrc;
    /**
     * Font sizes are read as plain integers and applied in sp, so a value of 16 renders as 16sp.
     */
    private int mTextSize;
    private int mTextColor;
    private int mTextSize2;
    private int mTextColor2;
    private String mText;
    private String mText2;
    private AppCompatImageView mImageView;
    private AppCompatTextView mTextView;
    private AppCompatTextView mTextView2;
    private int mArrowSrc;

    public ImageTextTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public ImageTextTextLayout(Context context) {
        this(context, null);
    }

    public ImageTextTextLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private int mOrientaion;
    private int leftMargin;
    private int topMargin;
    private boolean isTextWeight;
    private boolean mHasArrow;
    private int mLines = 1;

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageTextStyleable);
        mImageSrc = typedArray.getResourceId(R.styleable.ImageTextStyleable_itaImageSrc, 0);
        // Unlike the image, the arrow has a default drawable, so with itaHasArrow true and no
        // itaArrowSrc a grey arrow still appears.
        mArrowSrc = typedArray.getResourceId(R.styleable.ImageTextStyleable_itaArrowSrc, R.mipmap.icon_arrow_more_grey);
        mTextSize = typedArray.getInt(R.styleable.ImageTextStyleable_itaTextSize, 16);
        mTextColor = typedArray.getColor(R.styleable.ImageTextStyleable_itaTextColor, Color.parseColor("#2b2b2b"));
        mTextSize2 = typedArray.getInt(R.styleable.ImageTextStyleable_itaSecondTextSize, 16);
        mTextColor2 = typedArray.getColor(R.styleable.ImageTextStyleable_itaSecondTextColor, Color.parseColor("#2b2b2b"));
        leftMargin = typedArray.getDimensionPixelSize(R.styleable.ImageTextStyleable_itaLeftMargin, 0);
        topMargin = typedArray.getDimensionPixelSize(R.styleable.ImageTextStyleable_itaTopMargin, 0);
        mText = typedArray.getString(R.styleable.ImageTextStyleable_itaText);
        mText2 = typedArray.getString(R.styleable.ImageTextStyleable_itaSecondText);
        isTextWeight = typedArray.getBoolean(R.styleable.ImageTextStyleable_itaTextWeight, false);
        mHasArrow = typedArray.getBoolean(R.styleable.ImageTextStyleable_itaHasArrow, false);
        mLines = typedArray.getInt(R.styleable.ImageTextStyleable_android_lines, 1);
        typedArray.recycle();

        // LinearLayout's constructor has already applied android:orientation by this point, so the
        // XML orientation decides the branch below; a later setOrientation call does not rebuild
        // these params.
        mOrientaion = getOrientation();
        LayoutParams paramsText = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LayoutParams paramsText2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        if (mOrientaion == HORIZONTAL) {
            setGravity(Gravity.CENTER_VERTICAL);
            // Zero width with weight 1 makes the first text take all leftover width, which pushes
            // the second text to the far end of the row.
            if (isTextWeight) {
                paramsText.width = 0;
                paramsText.weight = 1;
            }
            // Only the first text gets the left margin, which spaces it from the image; the second
            // text sits directly after it.
            paramsText.leftMargin = leftMargin;
        } else {
            setGravity(Gravity.CENTER_HORIZONTAL);
            paramsText.topMargin = topMargin;
            paramsText2.topMargin = topMargin;
        }

        mImageView = new AppCompatImageView(mContext);
        mTextView = new AppCompatTextView(mContext);
        mTextView2 = new AppCompatTextView(mContext);

        // A resource id of 0 means the attribute was absent; the image view is still added, just
        // empty.
        if (mImageSrc > 0) {
            mImageView.setImageResource(mImageSrc);
        }

        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        mTextView.setTextColor(mTextColor);
        mTextView.setText(mText);
        mTextView.setLines(1);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        if (mLines > 0) {
            mTextView.setLines(mLines);
            mTextView.setEllipsize(TextUtils.TruncateAt.END);
        }

        mTextView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize2);
        mTextView2.setTextColor(mTextColor2);
        mTextView2.setGravity(Gravity.CENTER_VERTICAL);
        mTextView2.setText(mText2);
        mTextView2.setLines(1);
        mTextView2.setEllipsize(TextUtils.TruncateAt.END);
        // The arrow is drawn to the right of the second text, with 6dp of padding between the text
        // and the arrow.
        if (mHasArrow && mArrowSrc > 0) {
            mTextView2.setCompoundDrawablesWithIntrinsicBounds(0, 0, mArrowSrc, 0);
            mTextView2.setCompoundDrawablePadding(ScreenSizeUtils.dp2px(mContext, 6));
        }

        // Gives the layout editor preview a sample second text when none is set in XML.
        if (isInEditMode() && mText2 == null) {
            mTextView2.setText("内容");
        }

        // The image is added without params, so it gets LinearLayout's defaults: wrap_content both
        // ways in a row, match_parent width in a column.
        addView(mImageView);
        addView(mTextView, paramsText);
        addView(mTextView2, paramsText2);
    }

    /**
     * Passing false also paints the color_main background; passing true only makes the layout
     * clickable and leaves the current background as it is.
     */
    public void setClickableWithBackground(boolean clickable) {
        this.setClickable(clickable);
        if (!clickable) {
            this.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_main));
        }
    }

    public void setText(@StringRes int strResId) {
        if (mTextView != null) {
            mTextView.setText(strResId);
        }
    }

    public void setText(String text) {
        if (mTextView != null) {
            mTextView.setText(text);
        }
    }

    public void setSecondText(@StringRes int strResId) {
        if (mTextView2 != null) {
            mTextView2.setText(strResId);
        }
    }

    public void setSecondText(String text) {
        if (mTextView2 != null) {
            mTextView2.setText(text);
        }
    }

    public void setImageSrc(int redId) {
        if (mImageView != null) {
            mImageView.setImageResource(redId);
        }
    }

    /**
     * Setting a listener makes the second text view clickable itself, so taps on it reach this
     * listener rather than the layout.
     */
    public void setTextView2OnClickListener(View.OnClickListener onClickListener) {
        if (mTextView2 != null) {
            mTextView2.setOnClickListener(onClickListener);
        }
    }
}
