/*
 * Retry button of the load-failure dialog: it closes the dialog and restarts the startup check
 * with startCheck(true).
 */
package cn.tellanor.client.activities;

import android.view.View;

/**
 * 加载失败后重试
 */
class LoadFailRetryListener implements View.OnClickListener {

    final WelcomeBaseActivity activity;

    LoadFailRetryListener(WelcomeBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
        activity.startupChecker.startCheck(true);
    }
}
