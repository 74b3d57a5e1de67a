/*
 * Wheel click listener that only logs the clicked item index and changes neither the wheel nor
 * MainActivityN.
 */
package cn.tellanor.client.activities;

import cn.tellanor.client.utils.Logger;
import cn.tellanor.client.view.OnWheelClickedListener;
import cn.tellanor.client.view.WheelView;

class WheelClickListener implements OnWheelClickedListener {

     WheelClickListener(final MainActivityN activity) {
        
        mainActivity = activity;
        
    }

    public void onItemClicked(WheelView wheel, int itemIndex) {
        Logger.log("\u70b9\u51fb\u4e86....." + itemIndex);
        
    }

    private final MainActivityN mainActivity;

}
