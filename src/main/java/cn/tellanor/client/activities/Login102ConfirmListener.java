/*
 * Confirm button of a login prompt: it dismisses the dialog it was given and reruns the startup
 * check with startCheck(true), the same call the load-failure retry uses.
 */
package cn.tellanor.client.activities;

import android.view.View;

import cn.tellanor.client.utils.LoadingDialog;

/**
 * 在本机重新登录
 */
class Login102ConfirmListener implements View.OnClickListener {

    final WelcomeBaseActivity activity;
    final LoadingDialog dialog;

    Login102ConfirmListener(WelcomeBaseActivity activity, LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.startupChecker.startCheck(true);
    }
}
