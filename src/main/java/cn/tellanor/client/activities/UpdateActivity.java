/*
 * Shows APK download progress: the current version text, a fading icon and a progress bar.
 * initViews registers a ProgressReceiver for the tellanor.update.prgress action, and onDestroy
 * unregisters it, so the receiver is tied to this activity's lifetime. Back on key-down finishes
 * the screen and consumes the event.
 */
package cn.tellanor.client.activities;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.tellanor.client.utils.TimeFormatter;
import cn.tellanor.yangcongdianshi10.R;

/**
 * 更新下载apk界面
 */
public class UpdateActivity extends BaseActivity {

	TextView progressTv;
	ProgressBar progressBar;
	private TextView currentVersionTv;
	private ProgressReceiver progressReceiver;
	private Animation alphaAnim;
	private ImageView iconImg;
	boolean updateStarted = false;

	private void initViews() {
		currentVersionTv = (TextView) findViewById(R.id.current_tv);
		progressTv = (TextView) findViewById(R.id.progress_tv);
		alphaAnim = AnimationUtils.loadAnimation(this, R.anim.welcome_alpha_anim);
		iconImg = (ImageView) findViewById(R.id.icon_alpla_img);
		iconImg.startAnimation(alphaAnim);
		progressBar = (ProgressBar) findViewById(R.id.update_progressBar);
		progressReceiver = new ProgressReceiver(this);
		IntentFilter filter = new IntentFilter();
		// The action string must match the sender's broadcast exactly, including the spelling
		// "prgress".
		filter.addAction("tellanor.update.prgress");
		registerReceiver(progressReceiver, filter);

		currentVersionTv.setText(String.format(getString(R.string.current_version), TimeFormatter.getVersionName(this)));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Android requires requestWindowFeature to be called before setContentView, so this order
		// must be kept.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_update);

		initViews();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(progressReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
