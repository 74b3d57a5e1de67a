/*
 * An EditTextPreference whose dialog can be driven by a gamepad. showDialog installs this class as
 * the dialog's key listener and a PreferenceKeyListener on the edit field. onKey maps gamepad
 * buttons through GamePadManager and replays them on the dialog as DPAD_CENTER, BACK or DEL
 * events. The keyboardHidden flag, shared with PreferenceKeyListener, makes the first back press
 * hide the soft keyboard and a later one cancel.
 */
package cn.tellanor.client.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import cn.tellanor.client.activities.SettingsActivity;
import cn.tellanor.client.activities.GamePadManager;

/**
 * 生成一个自定义的EditTextPreference
 */
public class MyEditTextPreference extends EditTextPreference implements DialogInterface.OnKeyListener {

    /**
     * 是否隐藏键盘
     */
    boolean keyboardHidden = false;

    public MyEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 响应按键
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        //以最终映射的keycode作为判断的key
        keyCode = GamePadManager.toKeyCode(event);
        int action = event.getAction();//按键的动作

        Log.i("MyEditTextPreference", "onKey. keycode: " + event.getKeyCode() + " scancode: " + event.getScanCode() + " action: " + event.getAction());
        /**映射之后的键值如果不在这个范围里，说明不是预期的键值*/
        if ((keyCode >= KeyEvent.KEYCODE_BUTTON_A && keyCode <= KeyEvent.KEYCODE_BUTTON_MODE) || //手柄A到MODE键
                (keyCode >= KeyEvent.KEYCODE_BUTTON_1 && keyCode <= KeyEvent.KEYCODE_BUTTON_16)) { //手柄1到16键
            // t is the logical action for this button; the branches below treat 4096 as confirm,
            // 8192 as back and 32768 as delete, and any other value is swallowed with no effect.
            int t = GamePadManager.keyMap.get(keyCode);

            if (t == 4096) {    //确定键
                // Both down and up are replayed so the dialog sees a full DPAD_CENTER press; other
                // actions such as ACTION_MULTIPLE are dropped.
                if (action == KeyEvent.ACTION_DOWN) {
                    //确定事件
                    ((Dialog) dialog).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
                } else if (action == KeyEvent.ACTION_UP) {
                    //确定事件
                    ((Dialog) dialog).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
                }
                // For BUTTON_3 alone, the synthetic center press is sent and the original event
                // still goes on to default handling.
                if (keyCode == KeyEvent.KEYCODE_BUTTON_3)
                    //BUTTON_3不消费此事件
                    return false;
            } else if (t == 8192) {  //返回键
                // The flag flips on the first event of the press, normally the down. The up event
                // of that same press then arrives with the flag true and is replayed as a BACK up,
                // with no BACK down before it.
                if (!keyboardHidden) {
                    /**第一次按返回键是隐藏系统输入键盘*/
                    Log.i("MyEditTextPreference", "hide input soft keyboard");
                    // Static field read from SettingsActivity; when it is null the keyboard is not
                    // hidden, but the flag still flips.
                    InputMethodManager imm = SettingsActivity.inputMethodManager;
                    if (imm != null)
                        imm.hideSoftInputFromWindow(getEditText().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    keyboardHidden = true;
                    return true;
                } else {
                    //第二次按返回键才是取消事件
                    if (action == KeyEvent.ACTION_DOWN) {
                        ((Dialog) dialog).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    } else if (action == KeyEvent.ACTION_UP) {
                        ((Dialog) dialog).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                    }
                }
            } else if (t == 32768) {
                //模拟backspace事件
                if (action == KeyEvent.ACTION_DOWN) {
                    ((Dialog) dialog).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                } else if (action == KeyEvent.ACTION_UP) {
                    ((Dialog) dialog).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                }
            }
            /**
             * 这个范围内的手柄按键事件到此为止，不再交给默认处理*/
            return true;
        }
        // Keys outside the two gamepad ranges fall through to the dialog's normal handling.
        return false;
    }

    /**
     * 显示对话框
     */
    @Override
    protected void showDialog(Bundle state) {
        // The key listener is set after super.showDialog because the dialog only exists once it
        // has been shown; getDialog() returns null before that.
        super.showDialog(state);
        getDialog().setOnKeyListener(this);
        getEditText().setSingleLine(); // 在对话框中显示单行
        keyboardHidden = false; // 重置，下一次按返回键先隐藏输入法
        // A new PreferenceKeyListener is attached on each show. It clears keyboardHidden when
        // center or enter is pressed in the field, so the next back press hides the keyboard again
        // instead of cancelling.
        getEditText().setOnKeyListener(new PreferenceKeyListener(this));
    }

}
