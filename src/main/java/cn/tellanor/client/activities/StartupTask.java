/*
 * Timer task for a returning user's start-up. It cancels its timer, then speed-tests the welcome
 * activity's server list, or falls back to the failed-test path when the list is empty.
 */
package cn.tellanor.client.activities;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 老用户的启动：测试已选服务器的速度；还没有选过服务器时去选择服务器
 */
class StartupTask extends TimerTask {

    final WelcomeBaseActivity activity;
    final Timer timer;

    StartupTask(WelcomeBaseActivity activity, Timer timer) {
        this.activity = activity;
        this.timer = timer;
    }

    @Override
    public void run() {
        // Cancelling first stops the timer from running this task again.
        timer.cancel();
        // An empty list takes the same route as a failed speed test.
        if (activity.serverList.size() > 0) {
            activity.testSpeed();
        } else {
            activity.onSpeedTestFailed();
        }
    }
}
