/*
 * Click handler for a confirmation dialog: it closes the dialog first, then asks the game detail
 * screen to start the game at the position captured at construction.
 */
package cn.tellanor.client.activities;

import android.view.View;

import cn.tellanor.client.utils.LoadingDialog;

class GameDetailConfirmListener implements View.OnClickListener
{
	final GameDetailActivity activity;
	final LoadingDialog dialog;
	final int position;

	GameDetailConfirmListener(final GameDetailActivity activity, final LoadingDialog dialog, final int position)
	{
		this.activity = activity;
		this.dialog = dialog;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
		activity.startGame(position);
	}
}
