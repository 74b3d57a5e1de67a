/*
 * Key listener for the web page screen. Gamepad keys are mapped to action codes through
 * GamePadManager.keyMap. Actions 32 and 8192 and the back key close the page, action 4096 is sent
 * on as a D-pad center press, and all other keys go to the view.
 */
package cn.tellanor.client.activities;

import android.view.KeyEvent;
import android.view.View;

/**
 * 网页：手柄B、SELECT或返回键松开时关闭，A键当作确定键
 */
class WebViewKeyListener implements View.OnKeyListener {

    final WebViewActivity activity;

    WebViewKeyListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        int action = GamePadManager.keyMap.get(GamePadManager.toKeyCode(event));
        // Both press and release are consumed, but the page is only closed on release, so the
        // press never reaches the view.
        if (action == 32 || action == 8192 || keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                activity.finish();
            }
            return true;
        }
        if (action == 4096) {
            // Re-sent with the same action, so press and release each become a center press and
            // release.
            activity.dispatchKeyEvent(new KeyEvent(event.getAction(), KeyEvent.KEYCODE_DPAD_CENTER));
            return true;
        }
        return false;
    }
}
