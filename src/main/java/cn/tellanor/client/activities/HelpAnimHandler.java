/*
 * Handler that ignores what a message holds and clears any animation on the help text view, but
 * only while mHelpAnim is set.
 */
package cn.tellanor.client.activities;

import android.os.Handler;
import android.os.Message;

class HelpAnimHandler extends Handler {
    final GameActivity activity;

    HelpAnimHandler(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.mHelpAnim != null) {
            activity.mHelpTv.clearAnimation();
        }
    }
}
