/*
 * Shows the feedback layout and closes when the back key is released.
 */
package cn.tellanor.client.activities;

import android.os.Bundle;
import android.view.KeyEvent;

import cn.tellanor.yangcongdianshi10.R;

/**
 * 意见反馈
 *
 */
public class FeedBackActivity extends BaseActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_feedback);
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        
        // Matches on the event's key code, and the release still goes on to BaseActivity.onKeyUp.
        switch(event.getKeyCode()){
            case KeyEvent.KEYCODE_BACK:
                finish();
                break; 
        }
        return super.onKeyUp(keyCode, event);
    }

}
