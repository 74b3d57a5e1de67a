/*
 * Shows the installed version with its notes, asks the server for version info and starts an APK
 * download on request. loadVersionInfo reads notes from the version_data preferences, keyed by the
 * current version code. It then sends a client_ver request carrying pid and the version code, and
 * the reply is handled by VersionInfoCallback. The update button reads app_url from the same
 * preferences and, when it is non-empty, starts ApkUpdater and opens UpdateActivity to show
 * progress. The download callbacks of ActivityCallback do nothing here.
 */
package cn.tellanor.client.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tellanor.client.utils.ActivityCallback;
import cn.tellanor.client.utils.ApkUpdater;
import cn.tellanor.client.utils.ChargeNavigator;
import cn.tellanor.client.utils.ConStantUrl;
import cn.tellanor.client.utils.HttpRequestTask;
import cn.tellanor.client.utils.PrefsStore;
import cn.tellanor.client.utils.TimeFormatter;
import cn.tellanor.yangcongdianshi10.R;

import analytics.agent.sdk.core.StatisticsAgent;

import net.tsz.afinal.http.AjaxParams;

/**
 * 版本更新界面，第9个界面
 */
public class VersionActivity extends BaseActivity implements View.OnClickListener, ActivityCallback {

	RelativeLayout thisVersionLayout;
	TextView thisVersionTv;

	private TextView thisVersionDetailTv;
	LinearLayout haveNewLayout;
	TextView oldVersionTv;
	TextView oldVersionDetailTv;
	TextView newVersionTv;
	TextView newVersionDetailTv;
	/**
	 * Created in loadVersionInfo and read again in onClick, so clicks depend on onCreate having
	 * run loadVersionInfo.
	 */
	PrefsStore versionStore;
	TextView thisVersionFlagTv;
	Button updateBtn;
	private ApkUpdater updater;

	private HttpRequestTask requestTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatisticsAgent.onPageStart("9-Version");

		setContentView(R.layout.activity_version);
		updater = new ApkUpdater(this, this);
		loadVersionInfo();
	}

	private void loadVersionInfo() {
		versionStore = new PrefsStore(this, "version_data");

		thisVersionFlagTv = (TextView) findViewById(R.id.this_version_flag_tv);
		updateBtn = (Button) findViewById(R.id.update_btn);
		updateBtn.setOnClickListener(this);
		thisVersionLayout = (RelativeLayout) findViewById(R.id.this_version_layout);
		thisVersionTv = (TextView) findViewById(R.id.this_version_tv);
		thisVersionDetailTv = (TextView) findViewById(R.id.this_version_detail_tv);

		thisVersionTv.setText(String.format(getString(R.string.current_version), TimeFormatter.getVersionName(this)));

		// The key is the version code as text, so code 12 reads key "12". A missing key gives
		// empty text, and Html.fromHtml renders any markup in the notes.
		thisVersionDetailTv.setText(Html.fromHtml(versionStore.getString("" + TimeFormatter.getVersionCode(this), "")));

		haveNewLayout = (LinearLayout) findViewById(R.id.have_new_layout);
		oldVersionTv = (TextView) findViewById(R.id.old_version_tv);
		oldVersionDetailTv = (TextView) findViewById(R.id.old_version_detail_tv);
		newVersionTv = (TextView) findViewById(R.id.new_version_tv);
		newVersionDetailTv = (TextView) findViewById(R.id.new_version_detail_tv);

		AjaxParams params = new AjaxParams();
		params.put("pid", ChargeNavigator.getPid(this));
		params.put("ver", "" + TimeFormatter.getVersionCode(this));
		params.put("a", "client_ver");
		params.put("m", "Anony");
		// The loading string is passed to the request task along with VersionInfoCallback, which
		// receives this activity.
		requestTask = new HttpRequestTask(this, ConStantUrl.getInstance(this).getBaseUrl(), params, true, getString(R.string.loading),
				new VersionInfoCallback(this));
		requestTask.execute();

	}

	@Override
	public void onClick(View v) {
		String apkUrl = versionStore.getString("app_url", "");
		// An empty string means no download URL is stored, and the click then does nothing.
		if (!"".equals(apkUrl)) {
			// The download is started before UpdateActivity opens, so the progress screen appears
			// while the download is already running.
			updater.download(apkUrl);
			Intent intent = new Intent(this, UpdateActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		StatisticsAgent.onPageEnd("9-Version");
		super.onDestroy();
	}

	@Override
	public void onDownloadStart() {

	}

	@Override
	public void onDownloadError(String msg, int errorCode) {
	}

	@Override
	public void onDownloadFinished() {

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// Back on key-up finishes the screen, and the event still goes on to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyUp(keyCode, event);
	}
}
