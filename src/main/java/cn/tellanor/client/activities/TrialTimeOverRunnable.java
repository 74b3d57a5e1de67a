/*
 * Shows a toast that formats the trial_time_over string with the given level, using the activity
 * of the countdown task that created it.
 */
package cn.tellanor.client.activities;

import android.view.Gravity;

import cn.tellanor.client.utils.TellanorToast;
import cn.tellanor.yangcongdianshi10.R;

class TrialTimeOverRunnable implements Runnable {
    final CountDownTask task;
    final int level;

    TrialTimeOverRunnable(CountDownTask task, int level) {
        this.task = task;
        this.level = level;
    }

    @Override
    public void run() {
        new TellanorToast().setGravity(Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        TellanorToast.makeText(task.activity, String.format(task.activity.getString(R.string.trial_time_over), level),
                1).show();
    }
}
