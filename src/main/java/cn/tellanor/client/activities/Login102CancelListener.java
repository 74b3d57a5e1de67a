/*
 * Cancel button of a login prompt: it dismisses the dialog it was given, then finishes the welcome
 * activity so startup stops.
 */
package cn.tellanor.client.activities;

import android.view.View;

import cn.tellanor.client.utils.LoadingDialog;

/**
 * 不登录，退出
 */
class Login102CancelListener implements View.OnClickListener {

    final WelcomeBaseActivity activity;
    final LoadingDialog dialog;

    Login102CancelListener(WelcomeBaseActivity activity, LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
