/*
 * Animation listener that gives the main activity's category list focus and restores its selection
 * once the show animation ends.
 */
package cn.tellanor.client.activities;

import android.view.animation.Animation;

/**
 * 分类页显示完成后让分类列表取得焦点
 */
class WheelShowListener implements Animation.AnimationListener {

    private final MainWheelChangedListener wheelListener;

    WheelShowListener(final MainWheelChangedListener listener) {
        wheelListener = listener;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        // Focus is requested first, then the list is moved back to the stored selectedPosition.
        wheelListener.mainActivity.menuList.requestFocus();
        wheelListener.mainActivity.menuList.setSelection(wheelListener.mainActivity.selectedPosition);
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
