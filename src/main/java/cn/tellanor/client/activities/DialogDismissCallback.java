/*
 * Dialog-dismiss listener that hides the activity's left-menu dialog instead of closing it.
 */
package cn.tellanor.client.activities;

import cn.tellanor.client.utils.DialogDismissListener;

class DialogDismissCallback implements DialogDismissListener {
    final GameActivity activity;

    DialogDismissCallback(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.mLeftTellanorDialog.hide();
    }
}
