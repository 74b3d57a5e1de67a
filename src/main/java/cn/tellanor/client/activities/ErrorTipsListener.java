package cn.tellanor.client.activities;

import android.view.View;

import cn.tellanor.client.utils.LoadingDialog;

/**
 * 关闭错误提示
 */
class ErrorTipsListener implements View.OnClickListener {

    final WelcomeBaseActivity activity;
    final LoadingDialog dialog;

    ErrorTipsListener(WelcomeBaseActivity activity, LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
