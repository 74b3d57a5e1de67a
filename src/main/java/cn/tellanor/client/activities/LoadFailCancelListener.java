/*
 * Cancel button of the load-failure dialog: it closes the activity's dialog and finishes the
 * welcome activity, which ends startup.
 */
package cn.tellanor.client.activities;

import android.view.View;

/**
 * 加载失败后退出
 */
class LoadFailCancelListener implements View.OnClickListener {

    final WelcomeBaseActivity activity;

    LoadFailCancelListener(WelcomeBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
        activity.finish();
    }
}
