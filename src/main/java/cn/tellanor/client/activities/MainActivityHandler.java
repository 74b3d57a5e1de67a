package cn.tellanor.client.activities;

import android.os.Handler;
import android.os.Message;

/**
 * Passes each message's what code to the session manager as an action.
 */
class MainActivityHandler extends Handler {
    final GameBaseMainActivity activity;

    MainActivityHandler(GameBaseMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int action = msg.what;
        GameBaseMainActivity.sessionManager.handleAction(action);
    }

}
