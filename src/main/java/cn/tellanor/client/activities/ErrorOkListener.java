/*
 * Click handler that dismisses the LoadingDialog given at construction and leaves the activity
 * running.
 */
package cn.tellanor.client.activities;

import android.view.View;

import cn.tellanor.client.utils.LoadingDialog;

/**
 * 关闭错误提示
 */
class ErrorOkListener implements View.OnClickListener {

    final WelcomeBaseActivity activity;
    final LoadingDialog dialog;

    ErrorOkListener(WelcomeBaseActivity activity, LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
