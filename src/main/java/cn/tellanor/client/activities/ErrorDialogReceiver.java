/*
 * Broadcast receiver that passes an error message and code from the intent extras to the welcome
 * activity's showErrorDialog.
 */
package cn.tellanor.client.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "tellanor.error.dialog"广播：显示带错误码的提示框
 */
class ErrorDialogReceiver extends BroadcastReceiver {

    final WelcomeBaseActivity activity;

    ErrorDialogReceiver(WelcomeBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing code extra arrives as 0, and a missing msg arrives as null.
        activity.showErrorDialog(intent.getStringExtra("msg"), intent.getIntExtra("code", 0));
    }
}
