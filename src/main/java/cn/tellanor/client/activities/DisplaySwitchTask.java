/*
 * Switches the display mode and then reports the change to handleUIRequest with code 9.
 */
package cn.tellanor.client.activities;

import cn.tellanor.yangcongdianshi10.R;

class DisplaySwitchTask implements Runnable {
    final GameActivity activity;

    DisplaySwitchTask(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.SwitchDisplay();
        // Reads mDisplayTv only after SwitchDisplay has run, so the message has the "change"
        // prefix followed by whatever the label holds then.
        activity.handleUIRequest(
                GameActivity.mContext.getString(R.string.change)+activity.mDisplayTv.getText().toString(), 9);
    }
}
