/*
 * Click handler that first dismisses MainActivityN's exit dialog and then finishes the activity
 * itself.
 */
package cn.tellanor.client.activities;

import android.view.View;

class DismissAndExitListener implements View.OnClickListener {

    DismissAndExitListener(final MainActivityN activity) {
        
        mainActivity = activity;
        
    }

    public void onClick(final View v) {
        mainActivity.exitDialog.dismiss();
        mainActivity.finish();
        
    }

    private final MainActivityN mainActivity;

}
