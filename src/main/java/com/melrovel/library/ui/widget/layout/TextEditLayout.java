/*
 * Lays out a single-line label on the left and a text input on the right in one row, configured
 * from styled attributes in the constructor. init reads the attributes, creates the two child
 * views and adds them in that order, so onMeasure and onLayout can treat child 0 as the label and
 * child 1 as the input; both skip their work unless there are exactly two children. The label is
 * measured first, the input gets the remaining width, and onLayout places them side by side,
 * vertically centred and separated by leftMargin. onDraw can stroke a top and/or bottom border
 * line, and the public setters forward to one of the two children.
 */
package com.melrovel.library.ui.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.melrovel.library.R;
import com.melrovel.library.ui.widget.textview.ClearEditText;
import com.melrovel.library.utils.ColorUtils;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.melrovel.library.utils.StringUtils;

/**
 * @description TextView在左，EditText在右的布局
 */
public class TextEditLayout extends ViewGroup {
    private int mEdiTextColor;
    /**
     * Fixed input height in pixels; 0, the default, lets onMeasure derive the height from the
     * layout params and padding instead.
     */
    private int mEditHeight;
    private int mEditHintTextColor;
    private int mEditTextGravity;
    /**
     * Read with getInt (default 14) rather than as a dimension and applied in sp by init;
     * mTextSize below is handled the same way.
     */
    private int mEditTextSize;
    private int mInputType;
    /**
     * 0 means no limit; only a positive value installs a LengthFilter on the input.
     */
    private int mMaxLength;
    private int mTextColor;
    private int mTextMinWidth;
    private int mTextSize;
    private boolean mTextBold;
    /**
     * Gap in pixels between the label and the input, used by both onMeasure and onLayout; defaults
     * to 15dp.
     */
    private int leftMargin;
    private String mText;
    private String mEditText;
    private String mEditHintText;
    private Context mContext;
    private AppCompatTextView mTextView;
    /**
     * Holds a ClearEditText when the clear-icon attribute is set, otherwise an AppCompatEditText;
     * getmEditTextView returns whichever one was created.
     */
    private EditText mEditTextView;
    /**
     * mPath and mPaint are created only when a top or bottom border is enabled, and onDraw uses
     * them only under those same flags.
     */
    private Path mPath;
    private Paint mPaint;
    private int mBorderColor;
    /**
     * Stroke width in pixels, default 1; onDraw also insets each border line by half of it.
     */
    private int mBorderWidth;
    /**
     * Pixel inset at the start and/or end of the border lines, applied only where the matching
     * start or end padding flag is true.
     */
    private int mBorderPadding;
    private boolean mHasBottomBorder;
    private boolean mHasTopBorder;
    private boolean mHasBorderStartPadding;
    private boolean mHasBorderEndPadding;
    //EditText 是否使用清除图标
    private boolean mShowClearIcon;

    /**
     * Compound drawables shown around the label text and spaced from it by mDrawPadding.
     */
    private Drawable mLeftDrawable, mTopDrawable, mRightDrawable, mBottomDrawable;
    //文本与图标之间的距离
    private int mDrawPadding;

    /**
     * Exposes the input child directly, for callers that need more than the forwarding setters
     * below.
     */
    public EditText getmEditTextView() {
        return mEditTextView;
    }

    public TextEditLayout(Context context) {
        this(context, null);
    }

    public TextEditLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextEditLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Attributes must be read before the children are built, because the input's class depends on
     * mShowClearIcon.
     */
    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.TextEditStyleable);
        if (typedArray != null) {
            mTextMinWidth = typedArray.getDimensionPixelOffset(R.styleable.TextEditStyleable_tesTextMinWidth, 0);
            mText = typedArray.getString(R.styleable.TextEditStyleable_tesText);
            mTextSize = typedArray.getInt(R.styleable.TextEditStyleable_tesTextSize, 14);
            mTextColor = typedArray.getColor(R.styleable.TextEditStyleable_tesTextColor, ColorUtils.getColorById(mContext, R.color.color_main_black));
            mTextBold = typedArray.getBoolean(R.styleable.TextEditStyleable_tesTextBold, false);
            mEditHeight = typedArray.getDimensionPixelSize(R.styleable.TextEditStyleable_tesEditHeight, 0);
            mEditText = typedArray.getString(R.styleable.TextEditStyleable_tesEditText);
            mEditHintText = typedArray.getString(R.styleable.TextEditStyleable_tesEditHintText);
            mEdiTextColor = typedArray.getColor(R.styleable.TextEditStyleable_tesEditTextColor, ColorUtils.getColorById(mContext, R.color.color_main_black));
            mEditHintTextColor = typedArray.getColor(R.styleable.TextEditStyleable_tesEditHintTextColor, ColorUtils.getColorById(mContext, R.color.color_666666));
            mEditTextSize = typedArray.getInt(R.styleable.TextEditStyleable_tesEditTextSize, 14);
            // android:gravity styles the text inside the input, not this layout; the default is
            // START.
            mEditTextGravity = typedArray.getInt(R.styleable.TextEditStyleable_android_gravity, Gravity.START);
            mMaxLength = typedArray.getInt(R.styleable.TextEditStyleable_tesEditTextMaxLength, 0);
            mInputType = typedArray.getInteger(R.styleable.TextEditStyleable_android_inputType, InputType.TYPE_CLASS_TEXT);
            leftMargin = typedArray.getDimensionPixelSize(R.styleable.TextEditStyleable_tesLeftMargin,ScreenSizeUtils.dp2px(mContext,15));
            mShowClearIcon = typedArray.getBoolean(R.styleable.TextEditStyleable_tesEditShowClearIcon, false);
            mHasTopBorder = typedArray.getBoolean(R.styleable.TextEditStyleable_tesHasBorderTop, false);
            mHasBottomBorder = typedArray.getBoolean(R.styleable.TextEditStyleable_tesHasBorderBottom, false);
            mHasBorderEndPadding = typedArray.getBoolean(R.styleable.TextEditStyleable_tesBorderHasEndPadding, false);
            mHasBorderStartPadding = typedArray.getBoolean(R.styleable.TextEditStyleable_tesBorderHasStartPadding, false);
            mBorderColor = typedArray.getColor(R.styleable.TextEditStyleable_tesBorderColor, ColorUtils.getColorById(mContext, R.color.color_d8d8d8));
            mBorderWidth = typedArray.getDimensionPixelOffset(R.styleable.TextEditStyleable_tesBorderWidth, 1);
            mBorderPadding = typedArray.getDimensionPixelOffset(R.styleable.TextEditStyleable_tesBorderPadding, 0);
            mDrawPadding = typedArray.getDimensionPixelOffset(R.styleable.TextEditStyleable_android_drawablePadding, 0);
            mLeftDrawable = typedArray.getDrawable(R.styleable.TextEditStyleable_android_drawableLeft);
            mTopDrawable = typedArray.getDrawable(R.styleable.TextEditStyleable_android_drawableTop);
            mRightDrawable = typedArray.getDrawable(R.styleable.TextEditStyleable_android_drawableRight);
            mBottomDrawable = typedArray.getDrawable(R.styleable.TextEditStyleable_android_drawableBottom);
            typedArray.recycle();
        }

        mTextView = new AppCompatTextView(mContext);
        mEditTextView = mShowClearIcon ? new ClearEditText(mContext) : new AppCompatEditText(mContext);
        if (mTextMinWidth > 0) {
            mTextView.setMinWidth(mTextMinWidth);
        }
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        mTextView.setTextColor(mTextColor);
        mTextView.setText(mText);
        // The label is held to one line, top-aligned in its own bounds, and ends in an ellipsis if
        // its text is wider than the width it is measured to.
        mTextView.setGravity(Gravity.TOP);
        mTextView.setLines(1);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);

        mTextView.setCompoundDrawablesWithIntrinsicBounds(mLeftDrawable, mTopDrawable, mRightDrawable, mBottomDrawable);
        mTextView.setCompoundDrawablePadding(mDrawPadding);

        if (mTextBold) {
            mTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        // The right padding of 5 is in raw pixels; setBackground(null) below also removes the
        // default EditText background.
        mEditTextView.setPadding(0, 0, 5, 0);
        mEditTextView.setSingleLine(true);
        mEditTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mEditTextSize);
        mEditTextView.setTextColor(mEdiTextColor);
        mEditTextView.setText(mEditText);
        mEditTextView.setHint(mEditHintText);
        mEditTextView.setHintTextColor(mEditHintTextColor);
        mEditTextView.setGravity(mEditTextGravity);
        mEditTextView.setBackground(null);
        // Ensures an input class is present: when the attribute carries only variation or flag
        // bits, TYPE_CLASS_TEXT is added, e.g. a bare password variation 0x80 becomes 0x81; a
        // value that already has a class, such as number, is kept as is.
        mEditTextView.setInputType((mInputType & InputType.TYPE_MASK_CLASS) == 0 ? (mInputType | InputType.TYPE_CLASS_TEXT) : mInputType);
        if (mMaxLength > 0) {
            // Replaces the input's filter array with a single length limit, e.g. a max length of
            // 11 stops typing at 11 characters.
            InputFilter[] filterArray = new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)};
            mEditTextView.setFilters(filterArray);
        }

        if (mHasTopBorder || mHasBottomBorder) {
            mPaint = new Paint();
            mPath = new Path();
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setDither(true);
            mPaint.setColor(mBorderColor);
            mPaint.setStrokeWidth(mBorderWidth);
            mPaint.setAntiAlias(true);
            // ViewGroups skip onDraw by default; clearing this flag is what allows the border
            // lines to be drawn.
            setWillNotDraw(false);
        }

        // Order matters: measuring and layout expect the label at index 0 and the input at index
        // 1.
        addView(mTextView);
        addView(mEditTextView);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Called first so that a measured size is already set if the method returns early because
        // the child count is not two.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() != 2) {
            return;
        }
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        // An UNSPECIFIED width, for example inside a horizontal scroller, collapses the whole row
        // to 0 by 0.
        if (width <= 0) {
            setMeasuredDimension(0, 0);
            return;
        }
        // Forces equal top and bottom padding by lowering the larger one to the smaller, e.g. 12
        // and 4 become 4 and 4; the view's padding itself is rewritten, so the larger value is
        // lost.
        if (getPaddingTop() != getPaddingBottom()) {
            int min = Math.min(getPaddingTop(), getPaddingBottom());
            setPadding(getPaddingLeft(), min, getPaddingRight(), min);
        }
        View view1 = getChildAt(0);
        View view2 = getChildAt(1);
        // The label is measured against the parent's specs minus padding, so it takes its natural
        // width, up to the full row.
        measureChild(view1, widthMeasureSpec, heightMeasureSpec);
        // The input gets exactly the width that remains, floored at 0: e.g. width 1080, label 240,
        // paddings 30 and 30, and leftMargin 45 give 735.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max(width - view1.getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - leftMargin, 0), MeasureSpec.EXACTLY);
        if (mEditHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mEditHeight, MeasureSpec.EXACTLY);
        } else {
            // Without a fixed height, the input follows its layout params, which are wrap_content
            // because the input was added without any params.
            heightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), view2.getLayoutParams().height);
        }
        view2.measure(widthMeasureSpec, heightMeasureSpec);
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        // The final height is the largest of the exact spec height and each child's height plus
        // vertical padding, so an exact height that is too small still grows.
        height = Math.max(height, view1.getMeasuredHeight() + verticalPadding);
        height = Math.max(height, view2.getMeasuredHeight() + verticalPadding);
        setMeasuredDimension(width, height);
    }

    /**
     * AT_MOST is treated like EXACTLY, so a wrap_content width fills all the available space;
     * UNSPECIFIED yields 0.
     */
    private int measureWidth(int widthMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int result = 0;
        switch (mode) {
            case MeasureSpec.EXACTLY:
            case MeasureSpec.AT_MOST:
                result = size;
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                break;
        }
        return result;
    }

    /**
     * Only an EXACTLY height counts; wrap_content and unspecified heights yield 0, so onMeasure
     * sizes the row from its children.
     */
    private int measureHeight(int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        int result = 0;
        switch (mode) {
            case MeasureSpec.EXACTLY:
                result = size;
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
            default:
                break;
        }
        return result;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() != 2) {
            return;
        }
        // lengthX is a running total along the row. Each child starts where the previous total
        // ended, and leftMargin is added after each child, which places the gap between the label
        // and the input. For example, with paddingLeft 30, label 240 and leftMargin 45, the label
        // spans 30 to 270 and the input starts at 315.
        int lengthX = getPaddingLeft();
        for (int index = 0; index < getChildCount(); index++) {
            View mView = getChildAt(index);
            int width = mView.getMeasuredWidth();
            lengthX += width + leftMargin;
            // lengthY is the child's bottom, so its top is (row height minus child height) / 2,
            // e.g. row 120 and child 50 give top 35 and bottom 85. Centring over the whole height
            // lines up with the padding because onMeasure made top and bottom padding equal.
            int lengthY = (getMeasuredHeight() + mView.getMeasuredHeight()) / 2;
            mView.layout(lengthX - mView.getMeasuredWidth() - leftMargin, lengthY - mView.getMeasuredHeight(), lengthX - leftMargin, lengthY);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each line sits half a stroke inside the edge, e.g. width 2 draws at y 1 at the top and
        // at height minus 1 at the bottom, so the whole stroke stays within the view.
        if (mHasTopBorder) {
            // The shared path is reset before each line; otherwise drawing the bottom path would
            // stroke the top segment a second time.
            mPath.reset();
            mPath.moveTo(mHasBorderStartPadding ? 0 + mBorderPadding : 0, 0 + mBorderWidth / 2.0F);//起点
            mPath.lineTo(mHasBorderEndPadding ? getWidth() - mBorderPadding : getWidth(), 0 + mBorderWidth / 2.0F);//终点
            canvas.drawPath(mPath, mPaint);
        }
        if (mHasBottomBorder) {
            mPath.reset();
            mPath.moveTo(mHasBorderStartPadding ? 0 + mBorderPadding : 0, getHeight() - (mBorderWidth / 2.0F));//起点
            mPath.lineTo(mHasBorderEndPadding ? getWidth() - mBorderPadding : getWidth(), getHeight() - (mBorderWidth / 2.0F));//终点
            canvas.drawPath(mPath, mPaint);
        }
    }

    /**
     * The setText overloads change only the label; the input's text is set through setEditText.
     */
    public void setText(CharSequence text) {
        if (mTextView != null) {
            mTextView.setText(text);
        }
    }

    public void setText(@StringRes int resid) {
        if (mTextView != null) {
            mTextView.setText(resid);
        }
    }

    public void setText(String text) {
        if (mTextView != null) {
            mTextView.setText(text);
        }
    }

    public void setEditText(@StringRes int resid) {
        if (mEditTextView != null) {
            mEditTextView.setText(resid);
        }
    }

    public void setEditText(String text) {
        if (mEditTextView != null) {
            mEditTextView.setText(text);
        }
    }

    public void setEditHintText(@StringRes int redId) {
        if (mEditTextView != null) {
            mEditTextView.setHint(redId);
        }
    }

    public void setEditHintText(String text) {
        if (mEditTextView != null) {
            mEditTextView.setHint(text);
        }
    }

    /**
     * The value is applied as given, without the TYPE_CLASS_TEXT completion that init performs, so
     * a value with no class bits stays without a class.
     */
    public void setEditInputType(int inputType) {
        if (mEditTextView != null) {
            mEditTextView.setInputType(inputType);
        }
    }

    /**
     * Watchers are attached to the input and also fire when text is set programmatically through
     * setEditText.
     */
    public void addTextChangedListener(TextWatcher textChangedListener) {

        if(mEditTextView == null){
            return;
        }
        mEditTextView.addTextChangedListener(textChangedListener);
    }

    public AppCompatTextView getTextView() {
        return mTextView;
    }

    /**
     * Returns an empty string when there is no input view; otherwise the input's text is converted
     * by StringUtils.getEditTextString.
     */
    public String getEditText() {
        if (mEditTextView == null) {
            return "";
        } else {
            return StringUtils.getEditTextString(mEditTextView.getText());
        }
    }
}
