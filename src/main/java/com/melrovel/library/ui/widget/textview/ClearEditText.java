/*
 * An EditText that shows a clear icon as its right compound drawable only while it has focus and
 * holds some text, and recomputes this on every focus or text change. When a touch ends over the
 * icon, the text is emptied. The left, top and bottom compound drawables are passed back
 * unchanged.
 */
package com.melrovel.library.ui.widget.textview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * 带清除按钮的输入框：有内容且获得焦点时右侧显示清除图标，点击清空
 */
public class ClearEditText extends AppCompatEditText {
    private Drawable mClearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mClearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        int size = (int) getTextSize();
        // setCompoundDrawables uses the bounds a drawable already has, so they are set here to the
        // text size, for example a 42 px square for 42 px text.
        mClearDrawable.setBounds(0, 0, size, size);
        updateClearIcon();
    }

    private void updateClearIcon() {
        if (mClearDrawable == null) {
            return; // 父类构造过程中回调，尚未初始化
        }
        Drawable[] drawables = getCompoundDrawables();
        boolean visible = hasFocus() && length() > 0;
        // Only the right slot changes; the other three slots are passed back as they are.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The icon's area is the strip between getWidth() - getTotalPaddingRight() and getWidth()
        // - getPaddingRight(). For example, a width of 600, padding of 20, an icon of 40 and
        // drawable padding of 8 give a total right padding of 68, so the strip runs from 532 to
        // 580.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()
                && event.getX() < getWidth() - getPaddingRight()) {
            // setText triggers onTextChanged, which hides the icon because the length is now 0;
            // super still runs afterwards, so focus and cursor handling continue.
            setText("");
        }
        return super.onTouchEvent(event);
    }
}
