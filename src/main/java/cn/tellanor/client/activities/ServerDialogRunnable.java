/*
 * Shows StartGameActivity's re-choose-server dialog; it is posted so the show happens on the UI
 * thread.
 */
package cn.tellanor.client.activities;

/**
 * 在界面线程显示“重新选择服务器”对话框
 */
class ServerDialogRunnable implements Runnable {

    final StartGameActivity activity;

    ServerDialogRunnable(StartGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Skips the show if the activity is already finishing, since a dialog cannot be shown over
        // a window that is going away.
        if (!activity.isFinishing()) {
            activity.serverDialog.show();
        }
    }
}
