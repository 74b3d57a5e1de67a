/*
 * One-shot pre-draw listener that sets two image views to the current height of a layout, so both
 * fill it top to bottom.
 */
package cn.tellanor.client.activities;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

class PreDrawHeightSync implements ViewTreeObserver.OnPreDrawListener {
    final GameActivity activity;
    final RelativeLayout layout;
    final ImageView topImage;
    final ImageView bottomImage;

    PreDrawHeightSync(GameActivity activity, RelativeLayout layout, ImageView topImage, ImageView bottomImage) {
        this.activity = activity;
        this.layout = layout;
        this.topImage = topImage;
        this.bottomImage = bottomImage;
    }

    @Override
    public boolean onPreDraw() {
        // Removing itself before it reads the height makes this run only on the first draw.
        layout.getViewTreeObserver().removeOnPreDrawListener(this);

        int height = this.layout.getHeight();
        final ViewGroup.LayoutParams topLayoutParams = topImage.getLayoutParams();
        final ViewGroup.LayoutParams bottomLayoutParams = bottomImage.getLayoutParams();

        topLayoutParams.height = height;
        bottomLayoutParams.height = height;
        topImage.setLayoutParams(topLayoutParams);
        bottomImage.setLayoutParams(bottomLayoutParams);

        // Returning true lets the current frame draw as usual; the new heights take effect through
        // setLayoutParams.
        return true;
    }
}
