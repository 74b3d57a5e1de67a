/*
 * Confirm-button listener for the input dialog. It always dismisses the dialog. Non-empty text is
 * passed to onStringInput and the field is cleared, while empty text shows a toast instead.
 */
package cn.tellanor.client.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.tellanor.client.utils.TellanorToast;
import cn.tellanor.yangcongdianshi10.R;

import java.io.UnsupportedEncodingException;

class InputConfirmListener implements View.OnClickListener {
    final GameActivity activity;
    final EditText editText;

    InputConfirmListener(GameActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        String input = editText.getText().toString();

        activity.mInputDialog.dismiss();
        if (input.length() > 0) {
            try {
                // Re-decodes the default-charset bytes as UTF-8. If that throws, the exception is
                // logged and the text goes on as typed.
                input = new String(input.getBytes(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The field is cleared before onStringInput runs, so the next time the dialog opens it
            // starts empty.
            editText.setText("");
            activity.onStringInput(input);
        } else {
            TellanorToast.makeText(activity, R.string.text_is_null, Toast.LENGTH_LONG).show();
        }
    }
}
