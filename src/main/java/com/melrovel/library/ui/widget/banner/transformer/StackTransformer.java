/*
 * Holds pages right of center still by cancelling their scroll offset, so the leaving page
 * uncovers them.
 */
package com.melrovel.library.ui.widget.banner.transformer;

import android.view.View;

public class StackTransformer extends ABaseTransformer {
    @Override
    protected void onTransform(View view, float position) {
        view.setTranslationX(position < 0 ? 0f : -view.getWidth() * position);
    }
}
