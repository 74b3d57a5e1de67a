/*
 * Receives download-progress broadcasts for the update package and writes them straight into the
 * owning UpdateActivity's progress bar and label.
 */
package cn.tellanor.client.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 更新包的下载进度
 */
class ProgressReceiver extends BroadcastReceiver {

    final UpdateActivity activity;

    ProgressReceiver(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The value is used as a percent; a broadcast without the extra shows 0.
        int progress = intent.getIntExtra("progress", 0);
        // Marks on the activity that the download has begun.
        activity.updateStarted = true;
        activity.progressBar.setProgress(progress);
        // For example, a progress of 42 shows "42%".
        activity.progressTv.setText(progress + "%");
    }
}
