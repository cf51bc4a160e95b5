/*
 * A white-text badge that stays hidden until given a positive count and is overlaid on another
 * view by sharing a FrameLayout with it. Margins and gravity live in the FrameLayout.LayoutParams
 * set in the constructor, which the badge keeps when added to its FrameLayout, so setBadgeMargin
 * and setRedHotViewGravity can cast them.
 */
package com.renvenia.lzcu.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.melrovel.library.utils.ScreenSizeUtils;

/**
 * 小红点（角标），覆盖在目标view上显示数量
 */
public class RedDotView extends AppCompatTextView {

    public RedDotView(Context context) {
        super(context);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        setTextColor(Color.WHITE);
        setVisibility(GONE);
    }

    /**
     * 依附到目标view：目标的父布局不是FrameLayout时，用一个FrameLayout把目标包起来，红点叠在上面
     */
    public void setTargetView(View target) {
        // A view can have only one parent and addView throws otherwise, so the badge first leaves
        // any previous host; this also lets it move to a new target.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // Being added after the target makes the badge a later child of the FrameLayout, so it is
        // drawn above the target. A target with no parent gets no badge at all.
        if (target.getParent() instanceof FrameLayout) {
            ((FrameLayout) target.getParent()).addView(this);
        } else if (target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            // The target must leave its parent before it can be added to the new container; the
            // container takes its index and layout params, so the surrounding layout keeps its
            // place.
            parent.removeView(target);
            FrameLayout container = new FrameLayout(getContext());
            parent.addView(container, index, params);
            // Inside the container the target fills the whole space, so the container's size still
            // follows the target's original params.
            container.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            container.addView(this);
        }
    }

    /**
     * 数量小于等于0时隐藏
     */
    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
        setVisibility(count > 0 ? VISIBLE : GONE);
    }

    /**
     * 外边距，单位dp
     */
    public void setBadgeMargin(int left, int top, int right, int bottom) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.leftMargin = ScreenSizeUtils.dp2px(getContext(), left);
        params.topMargin = ScreenSizeUtils.dp2px(getContext(), top);
        params.rightMargin = ScreenSizeUtils.dp2px(getContext(), right);
        params.bottomMargin = ScreenSizeUtils.dp2px(getContext(), bottom);
        // Setting the params again is what makes the changed margins take effect in a new layout
        // pass.
        setLayoutParams(params);
    }

    /**
     * 在目标view上的位置，如Gravity.END
     */
    public void setRedHotViewGravity(int gravity) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.gravity = gravity;
        setLayoutParams(params);
    }

    /**
     * 圆角背景，圆角单位dp
     */
    public void setBackground(int radiusDp, int color) {
        float radius = ScreenSizeUtils.dp2px(getContext(), radiusDp);
        // RoundRectShape takes an x and a y radius for each of the four corners in turn, so eight
        // equal values round every corner alike.
        float[] radii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(radii, null, null));
        drawable.getPaint().setColor(color);
        setBackground(drawable);
    }
}
