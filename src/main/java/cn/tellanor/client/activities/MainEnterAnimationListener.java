/*
 * Drives the switch from the splash view to the menu wheel. Animation start marks MainActivityN as
 * animating. Animation end hides the splash, shows the wheel layout and fills in the user's
 * nickname. It then restores the saved menu selection and focus before playing the wheel's show
 * animation.
 */
package cn.tellanor.client.activities;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import cn.tellanor.yangcongdianshi10.R;

class MainEnterAnimationListener implements Animation.AnimationListener {

     MainEnterAnimationListener(final MainActivityN activity) {        
        mainActivity = activity;
        
    }

    public void onAnimationStart(Animation animation) {

        mainActivity.animating = true;
        
    }

    public void onAnimationEnd(Animation animation) {
        mainActivity.splashView.setVisibility(View.GONE);
        mainActivity.wheelLayout.setVisibility(View.VISIBLE);
        TextView textView = (TextView)mainActivity.findViewById(R.id.user_name_tv);
        textView.setText(mainActivity.userSettings.getNickname());
        mainActivity.menuList.setSelection(mainActivity.selectedPosition);
        mainActivity.menuList.requestFocus();
        mainActivity.wheelLayout.startAnimation(mainActivity.showAnimation);
        
    }

    public void onAnimationRepeat(Animation animation) {
        
    }

    private final MainActivityN mainActivity;

}
