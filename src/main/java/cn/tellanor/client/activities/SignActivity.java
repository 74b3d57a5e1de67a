/*
 * Shows the user's coin balance and a grid of sign-in days, and lets a day be tapped to sign in.
 * onCreate lays out the screen and calls initViews. initViews reads the session, shows the
 * balance, wires the history button and the grid, and sends a my_wallet_info request whose reply
 * goes to SignInfoCallback. A grid tap sends continuously_sign_in only when signing is allowed;
 * otherwise a toast explains why. Page start and end are reported to the statistics agent in
 * onCreate and onDestroy.
 */
package cn.tellanor.client.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import cn.tellanor.client.adapters.SignAdapter;
import cn.tellanor.client.entity.SignEntity;
import cn.tellanor.client.utils.ConStantUrl;
import cn.tellanor.client.utils.TellanorToast;
import cn.tellanor.client.utils.HttpRequestTask;
import cn.tellanor.client.utils.UserSettings;
import cn.tellanor.yangcongdianshi10.R;

import analytics.agent.sdk.core.StatisticsAgent;

import net.tsz.afinal.http.AjaxParams;

/**
 * 签到活动，第8个界面
 */
public class SignActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Set in initViews and read again in onItemClick for the device id and login token, so
	 * onItemClick depends on initViews having run in onCreate.
	 */
	UserSettings session;

	TextView balanceTv;
	TextView signDayTv;
	private Button seeHistoryBtn;
	GridView signGallery;

	SignAdapter signAdapter;

	int index = 0;

	private void initViews() {
		session = UserSettings.obtain(this);
		balanceTv = (TextView) findViewById(R.id.balance_tv);
		// The balance is the sum of gift and bought coins: 3 gift coins plus 10 bought coins shows
		// 13 in the balance format string.
		balanceTv.setText(String.format(getString(R.string.balance), session.getGiftCoin() + session.getBuyCoin()));
		signDayTv = (TextView) findViewById(R.id.sign_day_tv);

		seeHistoryBtn = (Button) findViewById(R.id.see_history_btn);
		seeHistoryBtn.setOnClickListener(this);
		seeHistoryBtn.requestFocus(View.FOCUS_DOWN);

		signGallery = (GridView) findViewById(R.id.sign_gallery);
		// The grid asks for focus after the button does, so the last request is the grid's.
		signGallery.requestFocus();
		signGallery.setVerticalScrollBarEnabled(false);

		signAdapter = new SignAdapter(this);
		signGallery.setAdapter(signAdapter);
		signGallery.setOnItemClickListener(this);

		AjaxParams params = new AjaxParams();
		params.put("m", "Client");
		params.put("a", "my_wallet_info");
		params.put("deviceid", session.getUuid());
		params.put("logintoken", session.getLoginToken());
		// The reply is handled by SignInfoCallback, which is given this activity.
		HttpRequestTask task = new HttpRequestTask(this, ConStantUrl.getInstance(this).getBaseUrl(), params, true, new SignInfoCallback(this));
		task.execute();

	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, HistoryPayActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatisticsAgent.onPageStart("8-Sign");

		setContentView(R.layout.activity_sign);
		initViews();
	}

	@Override
	protected void onDestroy() {
		StatisticsAgent.onPageEnd("8-Sign");

		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the adapter's data list directly, and the cast expects every item
		// to be a SignEntity.
		SignEntity signEntity = (SignEntity) signAdapter.getmData().get(position);
		// Both the adapter-wide flag and the tapped entry's own flag must be true before the
		// sign-in request is sent.
		if (signAdapter.ismCanSign() && signEntity.ismCanClick()) {
			AjaxParams params = new AjaxParams();
			params.put("m", "Client");
			params.put("a", "continuously_sign_in");
			params.put("deviceid", session.getUuid());
			params.put("logintoken", session.getLoginToken());
			HttpRequestTask task = new HttpRequestTask(this, ConStantUrl.getInstance(this).getBaseUrl(), params, true, new SignInCallback(this));
			task.execute();

		} else {
			// With getmSigned() at 3, positions 0 to 2 show the already-signed message and
			// position 3 and above show not_sign.
			if (position < signAdapter.getmSigned()) {
				TellanorToast.makeText(SignActivity.this, R.string.signed_not_sign, Toast.LENGTH_LONG).show();
			} else {
				TellanorToast.makeText(SignActivity.this, R.string.not_sign, Toast.LENGTH_LONG).show();
			}

		}

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back on key-up finishes the screen, but the event is still passed on to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyUp(keyCode, event);
	}

}
