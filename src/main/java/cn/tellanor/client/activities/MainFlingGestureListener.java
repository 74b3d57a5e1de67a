/*
 * Turns vertical flings on MainActivityN into synthetic D-pad key presses, so touch input reaches
 * the activity's existing key handling. Horizontal flings are ignored.
 */
package cn.tellanor.client.activities;

import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.tellanor.client.utils.Logger;

class MainFlingGestureListener extends GestureDetector.SimpleOnGestureListener {

     MainFlingGestureListener(final MainActivityN activity) {
        super();
        mainActivity = activity;
        
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {

        boolean isEffect = false;
        // Only vertical travel over 100 pixels counts. For example, start y 300 and end y 150
        // gives 150 and fires, while a mostly horizontal fling returns false.
        if (Math.abs(e1.getY() - e2.getY()) > 100.0F) {

            // A downward drag (start above end) sends DPAD_UP, otherwise DPAD_DOWN. Each direction
            // dispatches an ACTION_DOWN then an ACTION_UP, so handlers see a complete press.
            if (e1.getY() < e2.getY()) {

                Logger.log("\u5411\u4E0A");
                mainActivity.dispatchKeyEvent(new KeyEvent(
                        KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
                mainActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
                        KeyEvent.KEYCODE_DPAD_UP));

            } else {

                Logger.log("\u5411\u4E0B");
                mainActivity.dispatchKeyEvent(new KeyEvent(
                        KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
                mainActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
                        KeyEvent.KEYCODE_DPAD_DOWN));

            }

            isEffect = true;

        }
        // Returning true marks the fling as consumed; this happens only when a key pair was sent.
        return isEffect;

    }

    private final MainActivityN mainActivity;

}
