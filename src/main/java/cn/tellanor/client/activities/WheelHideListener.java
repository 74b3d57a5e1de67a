/*
 * Animation listener used by MainWheelChangedListener for the hide animation. When the animation
 * ends, it sets the wheel layout to GONE through that listener's activity, so the layout stays
 * visible while it slides out.
 */
package cn.tellanor.client.activities;

import android.view.View;
import android.view.animation.Animation;

class WheelHideListener implements Animation.AnimationListener {

     WheelHideListener(final MainWheelChangedListener listener) {        
        wheelListener = listener;
        
    }

    public void onAnimationStart(Animation animation) {}

    public void onAnimationEnd(Animation animation) {
        wheelListener.mainActivity.wheelLayout.setVisibility(View.GONE);
        
    }

    public void onAnimationRepeat(Animation animation) {}

    private final MainWheelChangedListener wheelListener;

}
