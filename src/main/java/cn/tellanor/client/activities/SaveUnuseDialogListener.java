/*
 * OK handler for the unfinished-save notice: it only dismisses that dialog, and the callback it
 * holds is not used by the click.
 */
package cn.tellanor.client.activities;

import android.view.View;

import cn.tellanor.client.utils.LoadingDialog;

class SaveUnuseDialogListener implements View.OnClickListener
{
	final LoadingDialog dialog;
	final SaveSerialCallback callback;

	SaveUnuseDialogListener(final SaveSerialCallback callback, final LoadingDialog dialog)
	{
		this.callback = callback;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
	}
}
