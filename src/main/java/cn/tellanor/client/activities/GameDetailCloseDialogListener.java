/*
 * Click handler that only dismisses the loading dialog it was built with; the stored activity
 * reference is not read by the click.
 */
package cn.tellanor.client.activities;

import android.view.View;

import cn.tellanor.client.utils.LoadingDialog;

class GameDetailCloseDialogListener implements View.OnClickListener
{
	final GameDetailActivity activity;
	final LoadingDialog dialog;

	GameDetailCloseDialogListener(final GameDetailActivity activity, final LoadingDialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
	}
}
