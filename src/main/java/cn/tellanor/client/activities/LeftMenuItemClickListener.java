/*
 * Click handler for the basic left menu. Position 0 and any unknown position close the dialog.
 * Position 1 switches the display ratio and keeps the dialog open. Position 2 closes the dialog
 * and sends UI request 6.
 */
package cn.tellanor.client.activities;

import android.view.View;
import android.widget.AdapterView;

class LeftMenuItemClickListener implements AdapterView.OnItemClickListener {
    final GameActivity activity;

    LeftMenuItemClickListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                activity.mLeftTellanorDialog.close();
                break;
            case 1:
                // Leaving the dialog open lets the adapter show the new ratio right away.
                activity.mListDialogAdapter.setmDisplayRatio(activity.SwitchDisplay());
                break;
            case 2:
                activity.mLeftTellanorDialog.close();
                activity.handleUIRequest("", 6);
                break;
            default:
                activity.mLeftTellanorDialog.close();
                break;
        }
    }
}
