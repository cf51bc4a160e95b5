/*
 * A TextView that reads a text size and a line limit as plain integers from the dpTextView
 * attributes, then applies the size in dp and ends overflowing text with an ellipsis. Each
 * constructor chains to the three-argument one, which calls initAttrs after the superclass is
 * built.
 */
package com.renvenia.lzcu.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.renvenia.lzcu.R;

/**
 * <pre>
 *     desc   : 自定义TextView，支持dp
 * </pre>
 */
public class DpTextView extends AppCompatTextView {
    private int mTextSize = 14;
    private int myLines = 10;

    public DpTextView(Context context) {
        this(context, null);
    }

    public DpTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DpTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    private void initAttrs(AttributeSet attributeSet) {
        // With no attribute set, as from the one-argument constructor, the defaults of 14 and 10
        // stay.
        TypedArray typedArray = attributeSet == null ? null
                : getResources().obtainAttributes(attributeSet, R.styleable.dpTextView);
        if (typedArray != null) {
            // Index 1 holds the size and index 0 the line count; a size of 14 becomes 14 dp, so 28
            // pixels at density 2.
            mTextSize = typedArray.getInteger(1, 14);
            myLines = typedArray.getInteger(0, 10);
            typedArray.recycle();
        }

        //无论xml中设置的sp还是dp都会将其转换成dp
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, mTextSize);
        setMaxLines(myLines);
        setEllipsize(TextUtils.TruncateAt.END);
        setIncludeFontPadding(false);
    }
}
