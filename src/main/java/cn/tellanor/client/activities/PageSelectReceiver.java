/*
 * Broadcast receiver that selects a category page on MainActivityN from the intent's "page" extra,
 * which defaults to 0. It keeps the menu list, the category adapter and the stored
 * selectedPosition in step.
 */
package cn.tellanor.client.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PageSelectReceiver extends BroadcastReceiver {

     PageSelectReceiver(final MainActivityN activity) {
        super();
        mainActivity = activity;
        
    }

    public void onReceive(Context context, Intent intent) {
        
        int position = intent.getIntExtra("page", 0);
        mainActivity.menuList.setSelection(position);
        mainActivity.categoryAdapter.setmSelectPostion(position);
        mainActivity.selectedPosition = position;
        // The wheel adapter is rebuilt only while the category page is showing. Otherwise the
        // stored selectedPosition is applied later by the listeners that read it.
        if (mainActivity.wheelView.getCurrentItem() == MainActivityN.PAGE_CATEGORY) {
            
            mainActivity.wheelView.setViewAdapter(new MainWheelAdapter(mainActivity, mainActivity));
            
        }
        
    }

    private final MainActivityN mainActivity;

}
