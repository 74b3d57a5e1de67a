/*
 * Runnable that calls the activity's switchAVC with all three flags set to true.
 */
package cn.tellanor.client.activities;

class AvcSwitchTask implements Runnable {
    final GameActivity activity;

    AvcSwitchTask(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.switchAVC(true, true, true);
    }
}
