/*
 * Reacts to the main wheel changing page. It sets the enter hint text for the category and
 * recommend pages. It slides the wheel layout in when the category page becomes current and out
 * when that page is left.
 */
package cn.tellanor.client.activities;

import android.view.View;

import cn.tellanor.client.view.OnWheelChangedListener;
import cn.tellanor.client.view.WheelView;
import cn.tellanor.yangcongdianshi10.R;

class MainWheelChangedListener implements OnWheelChangedListener {

     MainWheelChangedListener(final MainActivityN activity) {        
        mainActivity = activity;
        
    }

    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        switch(newValue){
        case MainActivityN.PAGE_CATEGORY:
            mainActivity.enterHintText.setText(R.string.enter_type);
            break;
        case MainActivityN.PAGE_RECOMMEND:
            mainActivity.enterHintText.setText(R.string.enter_game);
            break;
        
    }
        // A move between two non-category pages plays neither animation. Setting a listener
        // replaces the previous one on the shared Animation object.
        if (newValue == MainActivityN.PAGE_CATEGORY) {
            mainActivity.wheelLayout.setVisibility(View.VISIBLE);
            mainActivity.showAnimation.setAnimationListener(new WheelShowListener(this));
            mainActivity.wheelLayout.startAnimation(mainActivity.showAnimation);
            
        }  else if(oldValue == MainActivityN.PAGE_CATEGORY){
            mainActivity.hideAnimation.setAnimationListener(new WheelHideListener(this));
            mainActivity.wheelLayout.startAnimation(mainActivity.hideAnimation);
            
        }
        
    }

    /**
     * Package-visible so WheelHideListener can reach the activity through this listener.
     */
    final MainActivityN mainActivity;

}
