package cn.tellanor.client.activities;

import android.view.KeyEvent;
import android.view.View;

import cn.tellanor.client.utils.Logger;

class IntroKeyListener implements android.view.View.OnKeyListener {

     IntroKeyListener(final IntroduceActivity activity) {        
        introduceActivity = activity;
        
    }

    public boolean onKey(View view, int keyCode, KeyEvent event) {
        
        // The raw key is first mapped to a gamepad code; an unmapped code reads as 0.
        keyCode = GamePadManager.toKeyCode(event);
        switch (GamePadManager.keyMap.get(keyCode)) {

        case 32: 
        case 8192: 
            Logger.log("BACK..2222.");
            // Leaves only on key release, but the press is also consumed.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                introduceActivity.finish();
            }
            return true;
        case 4096: 
            // Forwards the key as the centre key so the page reacts as if it were clicked.
            introduceActivity.dispatchKeyEvent(new KeyEvent(event.getAction(), KeyEvent.KEYCODE_DPAD_CENTER));
            return true;


        }

        
        return false;
        
    }

    private final IntroduceActivity introduceActivity;

}
