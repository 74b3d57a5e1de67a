/*
 * Applies the same gamepad translation as BaseActivity to screens built on the support
 * FragmentActivity. Key-down and key-up both try handleMappedKey first, and only unmapped keys
 * reach the default handling.
 */
package cn.tellanor.client.activities;

import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

public class BaseFragmentActivity extends FragmentActivity{
    
    // Translates mapped gamepad buttons into back and center key presses.
    private boolean handleMappedKey(int keyCode, KeyEvent event) {
        boolean consumed = false;
        int vkey = GamePadManager.toKeyCode(event);
        int action = event.getAction();
        // Uses the same value table as BaseActivity: 32 and 8192 become back, and 4096 becomes
        // center, with the original action kept. The two copies are separate code, so a change to
        // one does not reach the other.
        int gloudkey = GamePadManager.keyMap.get(vkey);
        switch (gloudkey) {
        case 32:
        case 8192:
            dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
            consumed = true;
            break;
        case 4096:
            dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_DPAD_CENTER));
            consumed = true;
            break;
        default:
            break;
        }

        return consumed;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // True means a replacement event was already dispatched, so the raw pad key must not be
        // handled again.
        if (handleMappedKey(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (handleMappedKey(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode,event);
       
    }
    
}
