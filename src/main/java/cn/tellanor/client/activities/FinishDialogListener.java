/*
 * Click listener that finishes the activity and then dismisses the loading dialog it was given.
 */
package cn.tellanor.client.activities;

import android.view.View;

import cn.tellanor.client.utils.LoadingDialog;

class FinishDialogListener implements View.OnClickListener {
    final GameActivity activity;
    final LoadingDialog dialog;

    FinishDialogListener(GameActivity activity, LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        dialog.dismiss();
    }
}
