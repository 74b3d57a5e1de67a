/*
 * Click handler that closes the purchase dialog and then starts the purchase again through
 * buyGame.
 */
package cn.tellanor.client.activities;

import android.view.View;

class GameDetailRetryListener implements View.OnClickListener
{
	final GameDetailActivity activity;

	GameDetailRetryListener(final GameDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.buyDialog.dismiss();
		activity.buyGame();
	}
}
