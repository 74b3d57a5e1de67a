/*
 * Click handler that keeps the current server: it sets started, closes the server dialog and runs
 * the speed retest on a new thread.
 */
package cn.tellanor.client.activities;

import android.view.View;

/**
 * 继续使用当前服务器：重新测速
 */
class ContinueClickListener implements View.OnClickListener {

    final StartGameActivity activity;

    ContinueClickListener(StartGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.started = true;
        activity.serverDialog.dismiss();
        // Running retestSpeed on its own thread lets the click return without waiting for the
        // retest.
        new Thread(new Runnable() {
            @Override
            public void run() {
                activity.retestSpeed();
            }
        }).start();
    }
}
