/*
 * Timer task that sends UI request 16 on each run while the activity is alive. It cancels its
 * timer once the activity is finishing.
 */
package cn.tellanor.client.activities;

import java.util.Timer;
import java.util.TimerTask;

class UiRequestTimerTask extends TimerTask {
    final GameActivity activity;
    final Timer timer;

    UiRequestTimerTask(GameActivity activity, Timer timer) {
        this.activity = activity;
        this.timer = timer;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.handleUIRequest("", 16);
        } else {
            // Timer.cancel drops every task scheduled on that timer, not just this one.
            timer.cancel();
        }
    }
}
