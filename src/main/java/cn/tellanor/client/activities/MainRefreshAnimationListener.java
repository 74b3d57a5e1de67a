/*
 * Runs when the splash refresh animation ends. It clears that animation, refreshes MainActivityN's
 * content and, if the category page is current, restores focus and the saved selection on the menu
 * list. Finally it installs a new MainWheelAdapter so the wheel rebuilds its pages.
 */
package cn.tellanor.client.activities;

import android.view.animation.Animation;

class MainRefreshAnimationListener implements Animation.AnimationListener {

     MainRefreshAnimationListener(final MainActivityN activity) {        
        mainActivity = activity;
        
    }

    public void onAnimationStart(Animation animation) {
        
    }

    public void onAnimationEnd(Animation animation) {
        mainActivity.splashView.clearAnimation();
        mainActivity.refreshMainView();
        if (mainActivity.wheelView.getCurrentItem() == MainActivityN.PAGE_CATEGORY) {
            
            mainActivity.menuList.requestFocus();
            mainActivity.menuList.setSelection(mainActivity.selectedPosition);

        }
        
        mainActivity.wheelView.setViewAdapter(new MainWheelAdapter(mainActivity, mainActivity));
        
    }

    public void onAnimationRepeat(Animation animation) {
        
    }

    private final MainActivityN mainActivity;

}
