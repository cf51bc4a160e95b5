/*
 * Draws up to four drawables beside a centered text, placing each one itself at draw time so it
 * sits next to the text instead of at the view's edges. The constructor fills a four-slot drawable
 * array and per-side sizes from XML attributes, and setCenterDrawable replaces the slots later and
 * schedules a redraw. On each onDraw the base class draws the text first. Every non-null slot then
 * goes to setDrawable, which builds bounds from the content center, half the text's measured size
 * and the compound drawable padding.
 */
package com.melrovel.library.ui.widget.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.IntDef;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.melrovel.library.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 实现Drawable居中显示和宽高控制的TextView
 */
public class DrawableCenterTextView extends AppCompatTextView {
    /**
     * These constants are both indexes into drawables and the side passed to setDrawable, so they
     * must stay 0 to 3.
     */
    public static final int LEFT = 0;
    public static final int TOP = 1;
    public static final int RIGHT = 2;
    public static final int BOTTOM = 3;

    /**
     * Always holds four slots, one per side; a null slot is skipped in onDraw.
     */
    private Drawable[] drawables;

    /**
     * A width or height of 0 means the attribute was absent, and setDrawable then uses the
     * drawable's intrinsic size instead.
     */
    private int drawableLeftWidth;
    private int drawableTopWidth;
    private int drawableRightWidth;
    private int drawableBottomWidth;

    private int drawableLeftHeight;
    private int drawableTopHeight;
    private int drawableRightHeight;
    private int drawableBottomHeight;

    public DrawableCenterTextView(Context context) {
        this(context, null);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // setDrawable places drawables around the content center, so it relies on the text being
        // centered as well.
        setGravity(Gravity.CENTER);
        drawables = new Drawable[4];
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DrawableCenterTextView);
        drawables[LEFT] = typedArray.getDrawable(R.styleable.DrawableCenterTextView_leftDrawable);
        drawables[TOP] = typedArray.getDrawable(R.styleable.DrawableCenterTextView_topDrawable);
        drawables[RIGHT] = typedArray.getDrawable(R.styleable.DrawableCenterTextView_rightDrawable);
        drawables[BOTTOM] = typedArray.getDrawable(R.styleable.DrawableCenterTextView_bottomDrawable);

        drawableLeftWidth = typedArray.getDimensionPixelSize(R.styleable.DrawableCenterTextView_leftDrawableWidth, 0);
        drawableTopWidth = typedArray.getDimensionPixelSize(R.styleable.DrawableCenterTextView_topDrawableWidth, 0);
        drawableRightWidth = typedArray.getDimensionPixelSize(R.styleable.DrawableCenterTextView_rightDrawableWidth, 0);
        drawableBottomWidth = typedArray.getDimensionPixelSize(R.styleable.DrawableCenterTextView_bottomDrawableWidth, 0);

        drawableLeftHeight = typedArray.getDimensionPixelSize(R.styleable.DrawableCenterTextView_leftDrawableHeight, 0);
        drawableTopHeight = typedArray.getDimensionPixelSize(R.styleable.DrawableCenterTextView_topDrawableHeight, 0);
        drawableRightHeight = typedArray.getDimensionPixelSize(R.styleable.DrawableCenterTextView_rightDrawableHeight, 0);
        drawableBottomHeight = typedArray.getDimensionPixelSize(R.styleable.DrawableCenterTextView_bottomDrawableHeight, 0);

        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The text is drawn first, so the drawables paint over it wherever they overlap.
        super.onDraw(canvas);
        Drawable leftDrawable = drawables[LEFT];
        Drawable topDrawable = drawables[TOP];
        Drawable rightDrawable = drawables[RIGHT];
        Drawable bottomDrawable = drawables[BOTTOM];

        if (leftDrawable != null) {
            setDrawable(leftDrawable, LEFT, drawableLeftWidth, drawableLeftHeight, canvas);
        }
        if (topDrawable != null) {
            setDrawable(topDrawable, TOP, drawableTopWidth, drawableTopHeight, canvas);
        }
        if (rightDrawable != null) {
            setDrawable(rightDrawable, RIGHT, drawableRightWidth, drawableRightHeight, canvas);
        }
        if (bottomDrawable != null) {
            setDrawable(bottomDrawable, BOTTOM, drawableBottomWidth, drawableBottomHeight, canvas);
        }
    }

    public void setCenterDrawable(int left, int top, int right, int bottom) {
        Context context = getContext();
        // A resource id of 0 clears that side instead of being looked up.
        Drawable leftDrawable = left == 0 ? null : ContextCompat.getDrawable(context, left);
        Drawable topDrawable = top == 0 ? null : ContextCompat.getDrawable(context, top);
        Drawable rightDrawable = right == 0 ? null : ContextCompat.getDrawable(context, right);
        Drawable bottomDrawable = bottom == 0 ? null : ContextCompat.getDrawable(context, bottom);
        setCenterDrawable(leftDrawable, topDrawable, rightDrawable, bottomDrawable);
    }

    public void setCenterDrawable(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // The constructor always creates four slots, so this guard passes for any constructed
        // view.
        if (drawables == null || drawables.length != 4) {
            return;
        }
        this.drawables[LEFT] = left;
        this.drawables[TOP] = top;
        this.drawables[RIGHT] = right;
        this.drawables[BOTTOM] = bottom;
        // postInvalidate only schedules the redraw and may be called off the UI thread. The stored
        // widths and heights are not reset, so a new drawable keeps the previous size for its
        // side.
        postInvalidate();
    }

    private void setDrawable(Drawable drawable, @DrawGravity int drawGravity, int width, int height, Canvas canvas) {
        int l = 0;
        int t = 0;
        int r = 0;
        int b = 0;
        int drawableWidth = width == 0 ? drawable.getIntrinsicWidth() : width;
        int drawableHeight = height == 0 ? drawable.getIntrinsicHeight() : height;
        int drawablePadding = this.getCompoundDrawablePadding();

        // All operands are int, so the halving truncates before the float conversion. For a 200 px
        // view with 20 px left padding and none on the right, the center is (200 + 20 - 0) / 2 =
        // 110.
        float centerX = (getWidth() + getPaddingLeft() - getPaddingRight()) / 2;
        float centerY = (getHeight() + getPaddingTop() - getPaddingBottom()) / 2;
        // 文字为空时按提示文字计算宽度
        CharSequence displayText = getText().toString().isEmpty() ? getHint() : getText();
        // Only half the width is kept, because offsets are measured from the center. A null hint
        // gives 0, which leaves the left and right drawables only the padding away from the
        // center.
        float textWidth = displayText == null ? 0 : getPaint().measureText(displayText.toString()) / 2;
        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        // Ascent is negative, so this is half the font's height from ascent to descent.
        float textHeight = (fontMetrics.descent - fontMetrics.ascent) / 2;
        switch (drawGravity) {
            case BOTTOM:
                l = (int) (centerX - drawableWidth / 2);
                t = (int) (centerY + textHeight + drawablePadding);
                r = l + drawableWidth;
                b = t + drawableHeight;
                break;
            case LEFT:
                // Example: with center 110, text 60 px wide (half is 30), padding 8 and a 24 px
                // drawable, l = 110 - 30 - 8 - 24 = 48 and r = 72. The drawable then ends 8 px
                // before the text's left edge.
                l = (int) (centerX - textWidth - drawablePadding - drawableWidth);
                t = (int) (centerY - drawableHeight / 2);
                r = l + drawableWidth;
                b = t + drawableHeight;
                break;
            case RIGHT:
                l = (int) (centerX + textWidth + drawablePadding);
                t = (int) (centerY - drawableHeight / 2);
                r = l + drawableWidth;
                b = t + drawableHeight;
                break;
            case TOP:
                l = (int) (centerX - drawableWidth / 2);
                // This mirrors BOTTOM: the drawable's bottom edge sits one padding above the
                // text's top.
                t = (int) (centerY - textHeight - drawablePadding - drawableHeight);
                r = l + drawableWidth;
                b = t + drawableHeight;
                break;
        }
        drawable.setBounds(l, t, r, b);
        canvas.save();
        drawable.draw(canvas);
        canvas.restore();
    }

    /**
     * With source retention, only lint and the IDE check that callers pass one of the four sides.
     * At runtime any int is accepted, and an unknown value leaves all bounds at 0.
     */
    @IntDef(value = {LEFT, TOP, RIGHT, BOTTOM})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DrawGravity {
    }
}
