/*
 * Tilts each page about its top-center point, so pages swing like cards hanging from above.
 */
package com.melrovel.library.ui.widget.banner.transformer;

import android.view.View;

public class RotateUpTransformer extends ABaseTransformer {
    private static final float ROT_MOD = -15f;

    @Override
    protected void onTransform(View view, float position) {
        float width = view.getWidth();
        // Position 1 gives -15 degrees, a counterclockwise turn; position -1 gives 15.
        float rotation = ROT_MOD * position;

        view.setPivotX(width * 0.5f);
        view.setPivotY(0f);
        view.setTranslationX(0f);
        view.setRotation(rotation);
    }

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }
}
