/*
 * Click handler for the save option: a game whose save flag is 1 calls requestLastSave with false,
 * others call checkPayment with 2; the max-player dialog closes afterwards.
 */
package cn.tellanor.client.activities;

import android.view.View;

class GameDetailSaveClickListener implements View.OnClickListener
{
	final GameDetailActivity activity;

	GameDetailSaveClickListener(final GameDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		if (GameDetailActivity.gameDetail.getSave_enabled() == 1)
		{
			activity.requestLastSave(false);
		}
		else
		{
			activity.checkPayment(2, false);
		}
		activity.maxPlayerDialog.dismiss();
	}
}
