/*
 * Key listener for the statement page's OK button.
 */
package cn.tellanor.client.activities;

import android.view.KeyEvent;
import android.view.View;

/**
 * 声明页的确定按钮：手柄A键或确定键松开时关闭
 */
class OkButtonKeyListener implements View.OnKeyListener {

    final StatementActivity activity;

    OkButtonKeyListener(StatementActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Center, enter, or any key that keyMap maps to the gamepad A bit (4096) counts as OK.
        boolean ok = keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER
                || GamePadManager.keyMap.get(GamePadManager.toKeyCode(event)) == 4096;
        // Such keys are consumed on both down and up, but only the up event finishes the activity,
        // so one press closes it once.
        if (ok && event.getAction() == KeyEvent.ACTION_UP) {
            activity.finish();
        }
        return ok;
    }
}
