/*
 * Click handler that closes the game detail screen's free-play dialog and does nothing else.
 */
package cn.tellanor.client.activities;

import android.view.View;

class GameDetailCancelListener implements View.OnClickListener
{
	final GameDetailActivity activity;

	GameDetailCancelListener(final GameDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.freePlayDialog.dismiss();
	}
}
