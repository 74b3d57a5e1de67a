/*
 * Listens on the preference's edit field and, on DPAD_CENTER or ENTER with any action, clears
 * keyboardHidden so the next back press hides the keyboard again; it returns false so the field
 * still handles the key.
 */
package cn.tellanor.client.utils;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

class PreferenceKeyListener implements android.view.View.OnKeyListener {

	final MyEditTextPreference preference;

	PreferenceKeyListener(MyEditTextPreference preference) {
		super();
		this.preference = preference;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
			Log.i("MyEditTextPreference", "show input soft keyboard");
			preference.keyboardHidden = false;
		}
		return false;
	}

}
