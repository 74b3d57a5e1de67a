/*
 * Runnable that shows a long toast built from the R.string.error_tips format with a message and a
 * numeric code; it must run on a thread that can show toasts.
 */
package cn.tellanor.client.utils;

import android.content.Context;
import android.widget.Toast;

import cn.tellanor.yangcongdianshi10.R;

class ErrorToastTask implements Runnable {

	final ErrorDialog notifier;
	final Context context;
	final String message;
	final int code;

	ErrorToastTask(ErrorDialog notifier, Context context, String message, int code) {
		this.notifier = notifier;
		this.context = context;
		this.message = message;
		this.code = code;
	}

	@Override
	public void run() {

		// The format arguments go in the order message then code, so the resource's placeholders
		// must take a string and then an integer.
		TellanorToast.makeText(context, String.format(context.getString(R.string.error_tips), message, code), Toast.LENGTH_LONG).show();
	}

}
