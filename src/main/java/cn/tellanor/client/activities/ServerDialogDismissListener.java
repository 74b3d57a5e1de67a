/*
 * Finishes StartGameActivity when its server dialog is dismissed without the started flag, which
 * RechooseClickListener sets before dismissing.
 */
package cn.tellanor.client.activities;

import android.content.DialogInterface;

/**
 * 没有做出选择就关闭对话框时退出
 */
class ServerDialogDismissListener implements DialogInterface.OnDismissListener {

    final StartGameActivity activity;

    ServerDialogDismissListener(StartGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!activity.started) {
            activity.finish();
        }
    }
}
