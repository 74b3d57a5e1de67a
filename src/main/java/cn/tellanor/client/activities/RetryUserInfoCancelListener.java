package cn.tellanor.client.activities;

import android.view.View;

import cn.tellanor.client.utils.LoadingDialog;

/**
 * 不再重试，退出
 */
class RetryUserInfoCancelListener implements View.OnClickListener {

    final WelcomeBaseActivity activity;
    final LoadingDialog dialog;

    RetryUserInfoCancelListener(WelcomeBaseActivity activity, LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
