/*
 * Click handler on the server dialog that sends the user back to choosing a server.
 */
package cn.tellanor.client.activities;

import android.view.View;

/**
 * 重新选择服务器
 */
class RechooseClickListener implements View.OnClickListener {

    final StartGameActivity activity;

    RechooseClickListener(StartGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Set before the dismiss below, so ServerDialogDismissListener sees a choice was made and
        // does not finish the activity.
        activity.started = true;
        activity.serverDialog.dismiss();
        // Reuses the path taken when a speed test fails.
        activity.onSpeedTestFailed();
    }
}
