/*
 * Handler that forwards the what code of each incoming message to the shared static game launcher.
 */
package cn.tellanor.client.activities;

import android.os.Handler;
import android.os.Message;

/**
 * Passes each message's what code to the game launcher.
 */
class MainActivityHandler extends Handler {
    final GameBaseMainActivity activity;

    MainActivityHandler(GameBaseMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int action = msg.what;
        GameBaseMainActivity.gameLauncher.onHandlerMessage(action);
    }

}
