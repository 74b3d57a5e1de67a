/*
 * Click handler that closes the game detail screen's purchase dialog without any other action.
 */
package cn.tellanor.client.activities;

import android.view.View;

class GameDetailDismissListener implements View.OnClickListener
{
	final GameDetailActivity activity;

	GameDetailDismissListener(final GameDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.buyDialog.dismiss();
	}
}
