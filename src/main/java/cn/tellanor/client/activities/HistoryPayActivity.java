/*
 * A two-tab history screen backed by a ViewPager and HistoryFragmentAdapter: page 0 holds the
 * coin-balance history and page 1 the recharge-card history. Tab clicks and game-pad keys move
 * between pages. Each page selection restyles the tabs and makes that page's fragment load with
 * type 1 or 2. Game-pad actions 1 and 2 call changePage on the current page's fragment with false
 * or true, while 256 and 512 step the pager left or right.
 */
package cn.tellanor.client.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.tellanor.client.adapters.HistoryFragmentAdapter;
import cn.tellanor.yangcongdianshi10.R;

@SuppressLint("ResourceAsColor")
public class HistoryPayActivity extends BaseFragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	private ViewPager viewPager;
	private TextView coinTab;// 余额
	private TextView cardTab;// 充值卡
	private HistoryFragmentAdapter fragmentAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
		viewPager = (ViewPager) findViewById(R.id.history_pager);
		coinTab = (TextView) findViewById(R.id.history_lab1);
		coinTab.setOnClickListener(this);
		cardTab = (TextView) findViewById(R.id.history_lab2);
		cardTab.setOnClickListener(this);
		fragmentAdapter = new HistoryFragmentAdapter(this,getSupportFragmentManager());
		viewPager.setAdapter(fragmentAdapter);
		viewPager.setOnPageChangeListener(this);
		// onPageSelected does not fire for the first page when the adapter is set, so the first
		// load and tab style are done here.
		fragmentAdapter.getmCoinHistoryFragment().loadHistory(1, this);
		updateTabStyle(0);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {// 滚动

	}

	/**
	 * Position 0 highlights the coin tab; any other position highlights the card tab by swapping
	 * text size and background.
	 */
	private void updateTabStyle(int selected_position) {
		if (selected_position == 0) {
			coinTab.setTextSize(getResources().getInteger(R.integer.history_select));
			cardTab.setTextSize(getResources().getInteger(R.integer.history_normal));
			coinTab.setBackgroundResource(R.drawable.hisory_item_select);
			cardTab.setBackgroundResource(R.drawable.hisory_item_normal);

		} else {
			cardTab.setTextSize(getResources().getInteger(R.integer.history_select));
			coinTab.setTextSize(getResources().getInteger(R.integer.history_normal));
			cardTab.setBackgroundResource(R.drawable.hisory_item_select);
			coinTab.setBackgroundResource(R.drawable.hisory_item_normal);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageSelected(int arg0) {// 选中
		updateTabStyle(arg0);
		switch (arg0) {
		case 0:
			fragmentAdapter.getmCoinHistoryFragment().loadHistory(1, this);
			break;
		case 1:
			fragmentAdapter.getmCardHistoryFragment().loadHistory(2, this);
			break;

		}
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.history_lab1:
			viewPager.setCurrentItem(0);
			break;
		case R.id.history_lab2:
			viewPager.setCurrentItem(2);
			break;
		}
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back finishes and returns true without calling super; other keys return the superclass
		// result after the pager action.
		boolean handled = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			int value = GamePadManager.toKeyCode(event);// 手柄
			int action = GamePadManager.keyMap.get(value);
			switch (action) {
			case 1:
				if (viewPager.getCurrentItem() == 0) {
					fragmentAdapter.getmCoinHistoryFragment().changePage(this, false);
				} else {
					fragmentAdapter.getmCardHistoryFragment().changePage(this, false);
				}
				break;
			case 2:
				if (viewPager.getCurrentItem() == 0) {
					fragmentAdapter.getmCoinHistoryFragment().changePage(this, true);
				} else {
					fragmentAdapter.getmCardHistoryFragment().changePage(this, true);
				}
				break;
			case 256:
				// Clamped at 0, so moving left on the first page stays put.
				viewPager.setCurrentItem(Math.max(0, viewPager.getCurrentItem() - 1));
				break;
			case 512:
				// The upper bound is the pager's current child view count minus one, not the
				// adapter's item count.
				viewPager.setCurrentItem(Math.min(viewPager.getChildCount() - 1, viewPager.getCurrentItem() + 1));
				break;
			default:
				break;
			}
			handled = super.onKeyUp(keyCode, event);
		}
		return handled;
	}
}
