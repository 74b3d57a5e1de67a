/*
 * Backs a two-page pager with HistoryFragment instances created once in the constructor. Page 0 is
 * the coin history and any other position is the card history. The getters expose those same
 * instances.
 */
package cn.tellanor.client.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.tellanor.client.fragment.HistoryFragment;

public class HistoryFragmentAdapter extends FragmentStatePagerAdapter {
	private HistoryFragment mCardHistoryFragment;
	private HistoryFragment mCoinHistoryFragment;
	private Context mContext;

	public HistoryFragmentAdapter(Context context, FragmentManager fm) {
		super(fm);
		mCardHistoryFragment = new HistoryFragment();
		mCoinHistoryFragment = new HistoryFragment();
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public Fragment getItem(int position) {
		// Returns the stored instances rather than building new ones on each call.
		return (0 == position) ? mCoinHistoryFragment : mCardHistoryFragment;
	}

	public HistoryFragment getmCardHistoryFragment() {
		return mCardHistoryFragment;
	}

	public HistoryFragment getmCoinHistoryFragment() {
		return mCoinHistoryFragment;
	}

}
