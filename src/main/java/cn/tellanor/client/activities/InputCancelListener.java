/*
 * Cancel-button listener that only dismisses the activity's input dialog.
 */
package cn.tellanor.client.activities;

import android.view.View;

class InputCancelListener implements View.OnClickListener {
    final GameActivity activity;

    InputCancelListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mInputDialog.dismiss();
    }
}
