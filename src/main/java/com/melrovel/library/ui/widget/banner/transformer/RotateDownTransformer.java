/*
 * Tilts each page about its bottom-center point, so pages fan out around a pivot below them.
 */
package com.melrovel.library.ui.widget.banner.transformer;

import android.view.View;

public class RotateDownTransformer extends ABaseTransformer {
    private static final float ROT_MOD = -15f;

    @Override
    protected void onTransform(View view, float position) {
        float width = view.getWidth(),
                height = view.getHeight();
        // -15 times -1.25 gives 18.75 degrees per unit: position 1 turns the page 18.75 degrees
        // clockwise.
        float rotation = ROT_MOD * position * -1.25f;

        view.setPivotX(width * 0.5f);
        view.setPivotY(height);
        view.setRotation(rotation);
    }

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }
}
