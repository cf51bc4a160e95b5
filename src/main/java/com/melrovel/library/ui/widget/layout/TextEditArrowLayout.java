/*
 * Builds one horizontal row holding a label, an input field and a trailing text with an end icon,
 * all configured from XML attributes read once at construction. init copies the TextEditStyleable
 * attributes into fields, creates the three child views, applies those values and adds them in the
 * order label, editor, arrow text, with the editor taking the leftover width. When a top or bottom
 * border is requested, init also prepares a stroke paint and path that onDraw uses to draw
 * horizontal lines. The public setters and getEditText only forward to the child views created in
 * init.
 */
package com.melrovel.library.ui.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.melrovel.library.R;
import com.melrovel.library.ui.widget.textview.ClearEditText;
import com.melrovel.library.utils.ColorUtils;
import com.melrovel.library.utils.ScreenSizeUtils;

/**
 * 设置值和更多布局<br/>
 * 属性说明：<table border="1">
 * <tr><td>属性</td><td>格式</td><td>功能</td></tr>
 * <tr><td>tesText</td><td>String</td><td>显示文字</td></tr>
 * <tr><td>tesTextSize</td><td>Integer,单位:sp</td><td>文字大小</td></tr>
 * <tr><td>tesTextColor</td><td>Color</td><td>文字颜色</td></tr>
 * <tr><td>tesTextDrawable</td><td>mipmap ref</td><td>文字Drawable</td></tr>
 * <tr><td>tesEditHeight</td><td>Dimension,单位:dp或px</td><td>【可选】EditText高度</td></tr>
 * <tr><td>tesEditText</td><td>String</td><td>【可选】输入的文字</td></tr>
 * <tr><td>tesEditHintText</td><td>String</td><td>【可选】EditText点位符文字</td></tr>
 * <tr><td>tesEditTextColor</td><td>Color</td><td>【可选】EditText的文字颜色</td></tr>
 * <tr><td>tesEditHintTextColor</td><td>Color</td><td>【可选】EditText点位符文字颜色</td></tr>
 * <tr><td>tesEditTextSize</td><td>Integer,单位:sp</td><td>【可选】文字大小</td></tr>
 * <tr><td>android:gravity</td><td>Enum</td><td>【可选】EditText的文字对齐方式</td></tr>
 * <tr><td>tesEditTextMaxLength</td><td>Integer</td><td>【可选】输入的最大长度</td></tr>
 * <tr><td>android:inputType</td><td></td><td>【可选】输入的类型</td></tr>
 * <tr><td>tesArrowTextColor</td><td>Color</td><td>【可选】</td></tr>
 * <tr><td>tesArrowTextSize</td><td>Integer,单位:sp</td><td>【可选】</td></tr>
 * <tr><td>tesArrowTextHintColor</td><td>Color</td><td>【可选】</td></tr>
 * <tr><td>tesArrowImageSrc</td><td>mipmap ref</td><td>【可选】</td></tr>
 * <tr><td>tesArrowText</td><td>String</td><td>【可选】</td></tr>
 * <tr><td>tesArrowTextHint</td><td>String</td><td>【可选】</td></tr>
 * <tr><td>tesLeftMargin</td><td>Dimension,单位:dp或px</td><td>【可选】</td></tr>
 * <tr><td>tesEditShowClearIcon</td><td>Boolean</td><td>【可选】</td></tr>
 * <tr><td>tesHasBorderTop</td><td>Boolean</td><td>【可选】顶部是否显示边框线</td></tr>
 * <tr><td>tesHasBorderBottom</td><td>Boolean</td><td>【可选】底部是否显示边框线</td></tr>
 * <tr><td>tesBorderHasEndPadding</td><td>Boolean</td><td>【可选】右边是否有边距</td></tr>
 * <tr><td>tesBorderHasStartPadding</td><td>Boolean</td><td>【可选】左边是否有边距</td></tr>
 * <tr><td>tesBorderPadding</td><td>Dimension,单位:dp或px</td><td>【可选】边框内边距</td></tr>
 * <tr><td>tesBorderWidth</td><td>Dimension,单位:dp或px</td><td>【可选】边框粗细</td></tr>
 * <tr><td>tesBorderColor</td><td>Color</td><td>【可选】边框颜色</td></tr>
 * </table>
 *
 */

public class TextEditArrowLayout extends LinearLayout {
    private Context mContext;

    private String mText;//左边的label
    private int mTextSize;//左边label的字体大小
    private int mTextColor;//左边label的字体颜色
    private int mTextDrawableResId;//左边label的图片

    /**
     * 0, the default, leaves the editor at wrap-content height; a positive value fixes it in
     * pixels.
     */
    private int mEditHeight;//EditText的高度
    private String mEditText;//EditText的文本内容
    private String mEditHintText;//EditText的提示文本
    private int mEdiTextColor;//EditText的文本内容颜色
    private int mEditHintTextColor;//EditText的提示文本颜色
    private int mEditTextSize;//EditText的文本大小
    private int mEditTextGravity;//gravity
    /**
     * Maximum number of characters the editor accepts; 0, the default, means no length filter is
     * installed.
     */
    private int mMaxLength;
    /**
     * Raw android:inputType value, adjusted in init so a value with no class bits still gets the
     * text class.
     */
    private int mInputType;

    private int mArrowTextColor;
    private int mArrowTextSize;
    private int mArrowTextGravity;
    private int mArrowTextHintColor;
    private int mArrowSrcResId;//右边箭头
    private String mArrowText;
    private String mArrowTextHint;

    /**
     * Pixel gap placed before both the editor and the arrow text; defaults to 15dp converted to
     * pixels.
     */
    private int leftMargin;
    /**
     * Chooses ClearEditText instead of a plain AppCompatEditText for the editor; only read in
     * init, so changing it later has no effect.
     */
    private boolean mShowClearIcon;

    /**
     * mPaint and mPath are created only when the top or bottom flag is true, and onDraw touches
     * them only under those same flags.
     */
    private boolean mHasTopBorder;
    private boolean mHasBottomBorder;
    private boolean mHasBorderEndPadding;
    private boolean mHasBorderStartPadding;

    private int mBorderColor;
    /**
     * Stroke width in pixels; the default is 1 pixel, not 1dp.
     */
    private int mBorderWidth;
    /**
     * Inset in pixels applied at whichever ends have their padding flag set.
     */
    private int mBorderPadding;

    /**
     * Reused by both border lines in onDraw; null when no border is requested.
     */
    private Paint mPaint;
    private Path mPath;

    private AppCompatTextView mTextView;
    private EditText mEditTextView;
    private AppCompatTextView mArrowTextView;

    public TextEditArrowLayout(Context context) {
        this(context, null);
    }

    public TextEditArrowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors delegate here, so init runs for them too.
     */
    public TextEditArrowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Reads the attributes into fields and recycles the TypedArray before building the children,
     * which are configured only from the copied fields; the order of the addView calls fixes the
     * left-to-right order.
     */
    private void init(Context context, AttributeSet attrs) {
        this.mContext = context;
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.TextEditStyleable);
        mText = typedArray.getString(R.styleable.TextEditStyleable_tesText);
        // Sizes are read as plain integers and applied later with COMPLEX_UNIT_SP, so 14 means
        // 14sp.
        mTextSize = typedArray.getInt(R.styleable.TextEditStyleable_tesTextSize, 14);
        mTextColor = typedArray.getColor(R.styleable.TextEditStyleable_tesTextColor, ColorUtils.getColorById(mContext, R.color.color_main_black));
        mTextDrawableResId = typedArray.getResourceId(R.styleable.TextEditStyleable_tesTextDrawable, 0);

        mEditHeight = typedArray.getDimensionPixelSize(R.styleable.TextEditStyleable_tesEditHeight, 0);
        mEditText = typedArray.getString(R.styleable.TextEditStyleable_tesEditText);
        mEditHintText = typedArray.getString(R.styleable.TextEditStyleable_tesEditHintText);
        mEdiTextColor = typedArray.getColor(R.styleable.TextEditStyleable_tesEditTextColor, ColorUtils.getColorById(mContext, R.color.color_main_black));
        mEditHintTextColor = typedArray.getColor(R.styleable.TextEditStyleable_tesEditHintTextColor, ColorUtils.getColorById(mContext, R.color.color_666666));
        mEditTextSize = typedArray.getInt(R.styleable.TextEditStyleable_tesEditTextSize, 14);
        // Falls back to Gravity.LEFT, which sets no vertical gravity for the editor.
        mEditTextGravity = typedArray.getInt(R.styleable.TextEditStyleable_android_gravity, Gravity.LEFT);
        mMaxLength = typedArray.getInt(R.styleable.TextEditStyleable_tesEditTextMaxLength, 0);
        mInputType = typedArray.getInteger(R.styleable.TextEditStyleable_android_inputType, InputType.TYPE_CLASS_TEXT);

        mArrowTextColor = typedArray.getColor(R.styleable.TextEditStyleable_tesArrowTextColor, ColorUtils.getColorById(mContext, R.color.color_666666));
        mArrowTextSize = typedArray.getInt(R.styleable.TextEditStyleable_tesArrowTextSize, 14);
        mArrowTextGravity = typedArray.getInt(R.styleable.TextTextArrowStyleable_android_gravity, Gravity.RIGHT);
        mArrowTextHintColor = typedArray.getColor(R.styleable.TextEditStyleable_tesArrowTextHintColor, ColorUtils.getColorById(mContext, R.color.color_999999));
        // Defaults to the grey arrow icon, so an end icon appears unless another resource is
        // given.
        mArrowSrcResId = typedArray.getResourceId(R.styleable.TextEditStyleable_tesArrowImageSrc, R.mipmap.icon_arrow_more_grey);
        mArrowText = typedArray.getString(R.styleable.TextEditStyleable_tesArrowText);
        mArrowTextHint = typedArray.getString(R.styleable.TextEditStyleable_tesArrowTextHint);

        leftMargin = typedArray.getDimensionPixelSize(R.styleable.TextEditStyleable_tesLeftMargin, ScreenSizeUtils.dp2px(mContext, 15));
        mShowClearIcon = typedArray.getBoolean(R.styleable.TextEditStyleable_tesEditShowClearIcon, false);

        mHasTopBorder = typedArray.getBoolean(R.styleable.TextEditStyleable_tesHasBorderTop, false);
        mHasBottomBorder = typedArray.getBoolean(R.styleable.TextEditStyleable_tesHasBorderBottom, false);
        mHasBorderEndPadding = typedArray.getBoolean(R.styleable.TextEditStyleable_tesBorderHasEndPadding, false);
        mHasBorderStartPadding = typedArray.getBoolean(R.styleable.TextEditStyleable_tesBorderHasStartPadding, false);
        mBorderColor = typedArray.getColor(R.styleable.TextEditStyleable_tesBorderColor, ColorUtils.getColorById(mContext, R.color.color_line));
        mBorderWidth = typedArray.getDimensionPixelOffset(R.styleable.TextEditStyleable_tesBorderWidth, 1);
        mBorderPadding = typedArray.getDimensionPixelOffset(R.styleable.TextEditStyleable_tesBorderPadding, 0);
        typedArray.recycle();

        // Width 0 plus weight 1, set below, makes the editor take whatever width the label and
        // arrow text leave over.
        LinearLayout.LayoutParams paramsEdit = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams paramsArrow = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        mTextView = new AppCompatTextView(mContext);
        mArrowTextView = new AppCompatTextView(mContext);
        // The editor type is fixed here; the flag cannot switch it afterwards.
        if (mShowClearIcon) {
            mEditTextView = new ClearEditText(mContext);
        } else {
            mEditTextView = new AppCompatEditText(mContext);
        }

        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        mTextView.setTextColor(mTextColor);
        mTextView.setText(mText);
        mTextView.setLines(1);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        // Resource id 0 means no drawable, so the label has no icon unless tesTextDrawable is set.
        mTextView.setCompoundDrawablesWithIntrinsicBounds(mTextDrawableResId, 0, 0, 0);
        mTextView.setCompoundDrawablePadding(ScreenSizeUtils.dp2px(mContext, 5));

        // The right padding of 5 is in raw pixels, unlike the dp-converted values elsewhere; the
        // call also replaces the editor's default padding.
        mEditTextView.setPadding(0, 0, 5, 0);
        mEditTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mEditTextSize);
        mEditTextView.setTextColor(mEdiTextColor);
        mEditTextView.setText(mEditText);
        mEditTextView.setHint(mEditHintText);
        mEditTextView.setHintTextColor(mEditHintTextColor);
        mEditTextView.setGravity(mEditTextGravity);
        // Removing the background drops the default editor underline so the field blends into the
        // row.
        mEditTextView.setBackground(null);
        // If the value carries only flags and no class bits, TYPE_CLASS_TEXT is added:
        // TYPE_TEXT_FLAG_MULTI_LINE (0x20000) becomes 0x20001, and 0 becomes plain text. A value
        // that already has a class, such as number, is kept as is.
        mEditTextView.setInputType((mInputType & InputType.TYPE_MASK_CLASS) == 0 ? (mInputType | InputType.TYPE_CLASS_TEXT) : mInputType);
        // Replaces the editor's filters with a single length filter; with max length 11,
        // characters typed or pasted past the 11th are dropped.
        if (mMaxLength > 0) {
            InputFilter[] filters = {new InputFilter.LengthFilter(mMaxLength)};
            mEditTextView.setFilters(filters);
        }
        // setHeight pins the editor's minimum and maximum height, and the layout param is set to
        // the same value.
        if (mEditHeight > 0) {
            paramsEdit.height = mEditHeight;
            mEditTextView.setHeight(mEditHeight);
        }

        // The arrow text stays between 100dp and 150dp wide; longer text is cut with an ellipsis
        // on its single line.
        mArrowTextView.setMinWidth(ScreenSizeUtils.dp2px(mContext, 100));
        mArrowTextView.setMaxWidth(ScreenSizeUtils.dp2px(mContext, 150));
        mArrowTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mArrowTextSize);
        mArrowTextView.setText(mArrowText);
        mArrowTextView.setGravity(mArrowTextGravity);
        mArrowTextView.setLines(1);
        mArrowTextView.setTextColor(mArrowTextColor);
        mArrowTextView.setHint(mArrowTextHint);
        mArrowTextView.setHintTextColor(mArrowTextHintColor);
        mArrowTextView.setEllipsize(TextUtils.TruncateAt.END);
        mArrowTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, mArrowSrcResId, 0);
        mArrowTextView.setCompoundDrawablePadding(ScreenSizeUtils.dp2px(mContext, 10));

        // The same margin separates label from editor and editor from arrow text.
        paramsEdit.leftMargin = leftMargin;
        paramsEdit.weight = 1;

        paramsArrow.leftMargin = leftMargin;

        // setWillNotDraw(false) is needed because a ViewGroup skips onDraw by default, which would
        // leave the borders undrawn.
        if (mHasTopBorder || mHasBottomBorder) {
            mPaint = new Paint();
            mPath = new Path();
            mPaint.setDither(true);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mBorderColor);
            mPaint.setStrokeWidth(mBorderWidth);
            mPaint.setAntiAlias(true);
            setWillNotDraw(false);
        }

        addView(mTextView);
        addView(mEditTextView, paramsEdit);
        addView(mArrowTextView, paramsArrow);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each requested border is a horizontal line; both lines share one path, reset before each
        // is built.
        super.onDraw(canvas);
        if (mHasTopBorder) {
            mPath.reset();
            // The stroke is centered on the path, so the line sits half the width below the top to
            // stay inside the view: with width 3 it is drawn at y=1.5 and covers 0 to 3. The ends
            // move inward by mBorderPadding only when their flag is set, so padding 30 on a
            // 1080-wide view with both flags gives x from 30 to 1050.
            mPath.moveTo(mHasBorderStartPadding ? 0 + mBorderPadding : 0, (float) (0 + mBorderWidth / 2.0));
            mPath.lineTo(mHasBorderEndPadding ? getWidth() - mBorderPadding : getWidth(), (float) (0 + mBorderWidth / 2.0));
            canvas.drawPath(mPath, mPaint);
        }
        if (mHasBottomBorder) {
            mPath.reset();
            // Mirrors the top line, placed half the stroke width above the bottom edge so the
            // stroke ends exactly at getHeight().
            mPath.moveTo(mHasBorderStartPadding ? 0 + mBorderPadding : 0, (float) (getHeight() - mBorderWidth / 2.0));
            mPath.lineTo(mHasBorderEndPadding ? getWidth() - mBorderPadding : getWidth(), (float) (getHeight() - mBorderWidth / 2.0));
            canvas.drawPath(mPath, mPaint);
        }
    }

    /**
     * Replaces the label text; the null check makes the call do nothing if the label view is
     * absent.
     */
    public void setText(int resId) {
        if (mTextView != null) {
            mTextView.setText(resId);
        }
    }

    public void setText(String text) {
        if (mTextView != null) {
            mTextView.setText(text);
        }
    }

    public void setEditText(int resId) {
        if (mEditTextView != null) {
            mEditTextView.setText(resId);
        }
    }

    public void setEditText(String text) {
        if (mEditTextView != null) {
            mEditTextView.setText(text);
        }
    }

    public void setEditHintText(int redId) {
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
     * Applies the value as given, without the text-class adjustment done in init, so a flags-only
     * value is not given TYPE_CLASS_TEXT here.
     */
    public void setEditInputType(int inputType) {
        if (mEditTextView != null) {
            mEditTextView.setInputType(inputType);
        }
    }

    /**
     * Changes only the arrow text; its hint shows again when the text is null or empty.
     */
    public void setArrowText(String text) {
        if (mArrowTextView != null) {
            mArrowTextView.setText(text);
        }
    }

    /**
     * Returns the editor text with leading and trailing whitespace removed, and an empty string
     * rather than null when there is no editor or no text; for example "  abc " gives "abc".
     */
    public String getEditText() {
        if (mEditTextView != null) {
            return mEditTextView.getText() != null ? mEditTextView.getText().toString().trim() : "";
        }
        return "";
    }
}
