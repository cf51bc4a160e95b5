package com.melrovel.library.listener;

import com.melrovel.library.ui.widget.textview.GradientRatioTextView;

/**
 * TextView 四周 drawable 点击，position：0 左，1 上，2 右，3 下
 */
public interface OnCompoundDrawableClickListener {
    void onCompoundDrawableClick(GradientRatioTextView view, int position);
}
