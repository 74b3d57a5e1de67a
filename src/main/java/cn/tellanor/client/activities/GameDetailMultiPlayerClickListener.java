/*
 * Click handler for the multiplayer option: a game whose max player count is 1 gets a bottom-left
 * toast saying multiplayer is not supported, otherwise checkPayment is called with 4 and false.
 */
package cn.tellanor.client.activities;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import cn.tellanor.client.utils.TellanorToast;
import cn.tellanor.yangcongdianshi10.R;

class GameDetailMultiPlayerClickListener implements View.OnClickListener
{
	final GameDetailActivity activity;

	GameDetailMultiPlayerClickListener(final GameDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		if (GameDetailActivity.gameDetail.getMax_player() == 1)
		{
			TellanorToast toast = TellanorToast.makeText(activity, R.string.no_support_muit, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.BOTTOM | Gravity.LEFT, 0, 0);
			toast.show();
		}
		else
		{
			activity.checkPayment(4, false);
		}
		// The max-player dialog closes in both branches.
		activity.maxPlayerDialog.dismiss();
	}
}
