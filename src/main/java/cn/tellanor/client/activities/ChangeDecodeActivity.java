/*
 * Lets the user choose one of three decode modes, stored as the auto_decode,
 * perf_key_use_mediacodec and perf_key_use_ffmpeg flags in the set_xml preferences. onCreate opens
 * the preferences before setupViews reads them, because setupViews uses them to pick the
 * highlighted button. A click writes the whole flag set for its mode, calls
 * GameActivity.loadConfig and recolors the buttons. A focus change only moves selectedIndex and
 * shows a tip, and it saves nothing.
 */
package cn.tellanor.client.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.tellanor.yangcongdianshi10.R;

public class ChangeDecodeActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    private Button defaultBtn;
    private Button hardBtn;
    private Button softBtn;
    private String[] decodeOptions;
    private SharedPreferences prefs;
    private TextView tipsTv;
    /**
     * Indexed by selectedIndex: 0 is default, 1 is hard and 2 is soft. It is filled in setupViews
     * before the first refreshButtonColors, which indexes it.
     */
    private Button[] buttons = new Button[3];
    private int        selectedIndex = 0;

    private void setupViews(){
        boolean defaultUseAuto = prefs.getBoolean("auto_decode", true);

        // auto_decode takes priority over the other two flags. If it is false and neither of the
        // others is true, selectedIndex keeps its initial 0, so the default button is highlighted.
        if (defaultUseAuto) {
            selectedIndex = 0;
        }else if( prefs.getBoolean("perf_key_use_mediacodec", false)){
            selectedIndex = 1;
        }else if(prefs.getBoolean("perf_key_use_ffmpeg", false)){
            selectedIndex = 2;
        }
        tipsTv = (TextView)findViewById(R.id.tips_tv);
        decodeOptions = getResources().getStringArray(R.array.decode_array);
        defaultBtn = (Button)findViewById(R.id.default_btn);
        defaultBtn.setOnClickListener(this);
        defaultBtn.setOnFocusChangeListener(this);
        defaultBtn.setText(decodeOptions[0]);
        // The default button is always marked selected here, whatever mode is saved; the saved
        // mode shows only through the text color.
        defaultBtn.setSelected(true);
        hardBtn = (Button)findViewById(R.id.hard_btn);
        hardBtn.setOnClickListener(this);
        hardBtn.setOnFocusChangeListener(this);
        hardBtn.setText(decodeOptions[1]);
        softBtn = (Button)findViewById(R.id.soft_btn);
        softBtn.setOnFocusChangeListener(this);
        softBtn.setOnClickListener(this);
        softBtn.setText(decodeOptions[2]);
        buttons[0] = defaultBtn;
        buttons[1] = hardBtn;
        buttons[2] = softBtn;
        refreshButtonColors();
    }

    /**
     * Resets all three labels to white, then paints the one at selectedIndex with rgb(0, 245,
     * 255). For example, when perf_key_use_ffmpeg alone is saved, index 2 turns softBtn that
     * color.
     */
    private void refreshButtonColors() {
        defaultBtn.setTextColor(Color.rgb(255, 255, 255));
        hardBtn.setTextColor(Color.rgb(255, 255, 255));
        softBtn.setTextColor(Color.rgb(255, 255, 255));

        buttons[selectedIndex].setTextColor(Color.rgb(0, 245, 255));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.default_btn:
            selectedIndex = 0;
            // Each flag is written with its own commit, which is synchronous, so all four values
            // are stored before GameActivity.loadConfig runs.
            prefs.edit().putBoolean("perf_key_use_mediacodec", false).commit();
            prefs.edit().putBoolean("perf_key_use_ffmpeg", false).commit();
            prefs.edit().putBoolean("auto_decode", true).commit();
            // Only the default option sets first_run2, so GameActivity writes the first-run
            // defaults again; the other two clear it, so their choice is kept.
            prefs.edit().putBoolean("first_run2", true).commit();
            GameActivity.loadConfig(this);
            refreshButtonColors();
            break;
        case R.id.hard_btn:
            selectedIndex = 1;
            // Switches auto_decode off and leaves only the mediacodec flag true. The soft branch
            // below mirrors this with the ffmpeg flag.
            prefs.edit().putBoolean("auto_decode", false).commit();
            prefs.edit().putBoolean("perf_key_use_mediacodec", true).commit();
            prefs.edit().putBoolean("perf_key_use_ffmpeg", false).commit();
            prefs.edit().putBoolean("first_run2", false).commit();
            GameActivity.loadConfig(this);
            refreshButtonColors();
            break;
        case R.id.soft_btn:
            selectedIndex = 2;
            prefs.edit().putBoolean("auto_decode", false).commit();
            prefs.edit().putBoolean("perf_key_use_mediacodec", false).commit();
            prefs.edit().putBoolean("perf_key_use_ffmpeg", true).commit();
            prefs.edit().putBoolean("first_run2", false).commit();
            GameActivity.loadConfig(this);
            refreshButtonColors();
            break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decode);
        prefs = getSharedPreferences("set_xml", Context.MODE_PRIVATE);
        setupViews();
        
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The tip is the same for all three buttons. Colors are not refreshed here; they change
        // only on click, and the click sets selectedIndex again itself.
        if (hasFocus) {
            switch (v.getId()) {
            case R.id.default_btn:
                selectedIndex  = 0;
                tipsTv.setText(R.string.set_definitio_tip);
                break;
            case R.id.hard_btn:
                selectedIndex = 1;               
                tipsTv.setText(R.string.set_definitio_tip);  
                break;
            case R.id.soft_btn:
                selectedIndex = 2;
                tipsTv.setText(R.string.set_definitio_tip);
                break; 
            default:
                break;
            }
            
        }
        
        
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        
        // Back finishes the screen, and the event still goes on to BaseActivity.onKeyUp for the
        // gamepad mapping.
        switch(event.getKeyCode()){
            case KeyEvent.KEYCODE_BACK:
                finish();
                break; 
        }
        return super.onKeyUp(keyCode, event);
    }

}
