package cn.tellanor.client.activities;

import android.content.DialogInterface;

/**
 * 错误提示关闭后退出欢迎页，启动流程无法继续
 */
class ErrorTipsDismissListener implements DialogInterface.OnDismissListener {

    final WelcomeBaseActivity activity;

    ErrorTipsDismissListener(WelcomeBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
