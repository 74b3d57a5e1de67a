/*
 * Back-key handler for a dialog holding an EditText: a Back while the soft keyboard shows closes
 * the keyboard, and a Back with no keyboard shown closes the dialog.
 */
package cn.tellanor.client.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 游戏内文字输入框：返回键先收起输入法，再关闭对话框
 */
public class InputKeyListener implements DialogInterface.OnKeyListener {

    final Activity activity;
    final EditText editText;

    public InputKeyListener(Activity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the key-up is consumed; key-down events return false and go to the dialog's own
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (!ChargeNavigator.hideSoftInput(activity, editText.getWindowToken())) {
                dialog.dismiss();
            }
            return true;
        }
        return false;
    }
}
