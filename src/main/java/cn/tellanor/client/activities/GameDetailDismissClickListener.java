/*
 * Click handler that calls requestLastSave with true on the game detail screen, then closes its
 * free-play dialog.
 */
package cn.tellanor.client.activities;

import android.view.View;

class GameDetailDismissClickListener implements View.OnClickListener
{
	final GameDetailActivity activity;

	GameDetailDismissClickListener(final GameDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.requestLastSave(true);
		activity.freePlayDialog.dismiss();
	}
}
