/*
 * Shows a single screen whose text is the about_tips string with the app's version name filled in,
 * and closes when the back key is released.
 */
package cn.tellanor.client.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.tellanor.client.utils.TimeFormatter;
import cn.tellanor.yangcongdianshi10.R;

public class AboutActivity extends BaseActivity {
    private TextView contentTv;
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        contentTv = (TextView)findViewById(R.id.ablout_content_tv);
        contentTv.setText(String.format(
                getString(R.string.about_tips), 
                TimeFormatter.getVersionName(this)
                ));
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        
        // Matches on the event's own key code rather than the keyCode argument; after finishing on
        // a back release, the event still goes to BaseActivity.onKeyUp, so the gamepad mapping
        // runs as well.
        switch(event.getKeyCode()){
            case KeyEvent.KEYCODE_BACK:
                finish();
                break; 
        }
        return super.onKeyUp(keyCode, event);
    }
}
