/*
 * Maps touch gestures on MainActivityN onto synthetic D-pad key presses. Flings become arrow keys
 * and a single tap becomes the centre key. Each is sent as an ACTION_DOWN followed by an
 * ACTION_UP, so the activity's key handling sees a full press. Long presses are only logged.
 */
package cn.tellanor.client.activities;

import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.tellanor.client.utils.Logger;

class MainGestureListener extends GestureDetector.SimpleOnGestureListener {

     MainGestureListener(final MainActivityN activity) {
        super();
        mainActivity = activity;
        
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {

        boolean isEflect = false;
        // Vertical travel over 100 pixels is checked first and wins. For example, dx 150 with dy
        // 120 sends an up or down key, not left or right.
        if (Math.abs(e1.getY() - e2.getY()) > 100.0F) {
            // A downward drag (start above end) sends DPAD_UP, and an upward drag sends DPAD_DOWN.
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

            isEflect = true;

        } else if (Math.abs(e1.getX() - e2.getX()) > 100.0F) {

            // Horizontal travel over 100 pixels only counts when vertical travel is 100 or less. A
            // leftward drag (start right of end) sends DPAD_RIGHT, and a rightward drag sends
            // DPAD_LEFT.
            if (e1.getX() > e2.getX()) {

                Logger.log("\u5411\u53f3");
                mainActivity.dispatchKeyEvent(new KeyEvent(
                        KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));

                mainActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
                        KeyEvent.KEYCODE_DPAD_RIGHT));

            } else {

                Logger.log("\u5411\u5de6");
                mainActivity.dispatchKeyEvent(new KeyEvent(
                        KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));

                mainActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
                        KeyEvent.KEYCODE_DPAD_LEFT));

            }

            isEflect = true;

        }
        // True only when a key pair was dispatched, meaning one axis moved more than 100 pixels.
        return isEflect;

    }

    public void onLongPress(MotionEvent e) {

        Logger.log("onLongPress....");
        super.onLongPress(e);
        
    }

    public boolean onSingleTapUp(MotionEvent e) {
       
        mainActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_DPAD_CENTER));

        mainActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
                KeyEvent.KEYCODE_DPAD_CENTER));

        // The centre key pair is sent before returning the base class result, which is false for
        // SimpleOnGestureListener.
        return super.onSingleTapUp(e);
        
    }

    private final MainActivityN mainActivity;

}
