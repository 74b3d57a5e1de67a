/*
 * Animation listener that, once a save slot's enlarge animation ends, makes that slot's shadow in
 * SaveLayout visible; start and repeat events are ignored.
 */
package cn.tellanor.client.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * 存档放大后显示它的阴影
 */
class FocusAnimationListener implements Animation.AnimationListener {

    final SaveLayout layout;
    final int position;

    FocusAnimationListener(SaveLayout layout, int position) {
        this.layout = layout;
        this.position = position;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // position must be a valid index into shadowBackgrounds.
        layout.shadowBackgrounds[position].setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
