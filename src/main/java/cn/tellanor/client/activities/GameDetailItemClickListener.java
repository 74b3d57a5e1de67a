/*
 * When a list item is tapped, opens the picture screen with the tapped position and the current
 * game's category as intent extras.
 */
package cn.tellanor.client.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class GameDetailItemClickListener implements AdapterView.OnItemClickListener
{
	final GameDetailActivity activity;

	GameDetailItemClickListener(final GameDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3)
	{
		Intent intent = new Intent(activity, PicActivity.class);
		// The extra key is spelled as shown, and the receiving screen must read the same key.
		intent.putExtra("postion_flag", position);
		intent.putExtra("category", GameDetailActivity.gameDetail.getCategory());
		activity.startActivity(intent);
	}
}
