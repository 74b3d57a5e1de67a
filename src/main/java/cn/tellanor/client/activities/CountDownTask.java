/*
 * Timer task that counts down the static left_milliseconds counter one step per run and schedules
 * its own next run through activity.CountDown(). At 300 it posts a level-5 toast to the UI thread,
 * and at 60 a level-1 toast.
 */
package cn.tellanor.client.activities;

import java.util.TimerTask;

class CountDownTask extends TimerTask {
    final GameActivity activity;

    CountDownTask(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int msg_level = 0;
        GameActivity.m_GameInfo.left_milliseconds--;
        if (GameActivity.m_GameInfo.left_milliseconds == 300)
            msg_level = 5;
        else if (GameActivity.m_GameInfo.left_milliseconds == 60)
            msg_level = 1;

        if (msg_level != 0)
            activity.runOnUiThread(new TrialTimeOverRunnable(this, msg_level));

        // The check uses the value after the decrement, so the run that takes the counter from 2
        // to 1 schedules nothing more.
        if (GameActivity.m_GameInfo.left_milliseconds > 1)
            activity.CountDown();
    }

}
