/*
 * Forwards the soft keyboard's Done action to the conversion screen, which then submits the
 * entered code.
 */
package cn.tellanor.client.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ConversionEditorListener implements TextView.OnEditorActionListener
{
	final ConversionActivity activity;

	ConversionEditorListener(final ConversionActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		if (actionId == EditorInfo.IME_ACTION_DONE)
		{
			activity.submitCode();
		}
		// Returning false leaves the IME's own handling of the action in place.
		return false;
	}
}
