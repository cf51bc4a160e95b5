/*
 * Folds pages like the outer faces of a cube: each turns about its Y axis by 90 degrees per unit
 * of position, hinged on its center-facing edge.
 */
package com.melrovel.library.ui.widget.banner.transformer;

import android.view.View;

public class CubeOutTransformer extends ABaseTransformer {
    @Override
    protected void onTransform(View view, float position) {
        view.setPivotX(position < 0 ? view.getWidth() : 0);
        view.setPivotY(view.getHeight() * .5f);
        view.setRotationY(90f * position);
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }
}
