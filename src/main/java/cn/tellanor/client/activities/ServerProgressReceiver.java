/*
 * Receives speed-test progress broadcasts and advances the welcome screen's speed progress bar.
 */
package cn.tellanor.client.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 测速进度：每次连接把进度条向前推进
 */
class ServerProgressReceiver extends BroadcastReceiver {

    final WelcomeBaseActivity activity;

    ServerProgressReceiver(WelcomeBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Adds to the bar, unlike ProgressReceiver, which sets it; for example, three broadcasts
        // of 10 move it 30. A missing extra adds 0.
        activity.speedProgressBar.incrementProgressBy(intent.getIntExtra("progress", 0));
    }
}
