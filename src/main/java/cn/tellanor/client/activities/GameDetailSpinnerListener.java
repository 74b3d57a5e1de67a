/*
 * Copies the spinner's selected index into the game detail image adapter so it can mark that item.
 */
package cn.tellanor.client.activities;

import android.view.View;
import android.widget.AdapterView;

class GameDetailSpinnerListener implements AdapterView.OnItemSelectedListener
{
	final GameDetailActivity activity;

	GameDetailSpinnerListener(final GameDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		activity.imageAdapter.setmSelectPostion(position);
	}

	/**
	 * Clearing the selection leaves the adapter's last index unchanged.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> arg0)
	{

	}

}
