/*
 * Click handler that only dismisses MainActivityN's exit dialog and leaves the activity running,
 * unlike the listener that also finishes it.
 */
package cn.tellanor.client.activities;

import android.view.View;

class DismissListener implements View.OnClickListener {

    DismissListener(final MainActivityN activity) {
        
        mainActivity = activity;
        
    }

    public void onClick(final View view) {
    
        mainActivity.exitDialog.dismiss();
        
    }

    private final MainActivityN mainActivity;

}
