/*
 * Animation listener that sets MainActivityN's wheel layout to GONE only once the animation ends,
 * so the layout stays visible while the animation plays. Start and repeat events are ignored.
 */
package cn.tellanor.client.activities;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {

     HideAnimationListener(final MainActivityN activity) {
        super();
        mainActivity = activity;
        
    }

    public void onAnimationStart(Animation animation) {}

    public void onAnimationEnd(Animation animation) {
        
        mainActivity.wheelLayout.setVisibility(View.GONE);
        
    }

    public void onAnimationRepeat(Animation animation) {}

    private final MainActivityN mainActivity;

}
