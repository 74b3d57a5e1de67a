/*
 * Shows a read-only statement page. The OK button finishes it and is made visible only when the
 * show_btn extra is true. While the button is shown, onKeyUp returns false without calling super,
 * so releasing back does not close the page here.
 */
package cn.tellanor.client.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import cn.tellanor.yangcongdianshi10.R;

/**
 * 声明，纯展示
 */
public class StatementActivity extends BaseActivity implements View.OnClickListener {

	private Button okBtn;
	private boolean showBtn = false;

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statement);

		okBtn = (Button) findViewById(R.id.ok_btn);
		okBtn.setOnClickListener(this);
		okBtn.setOnKeyListener(new OkButtonKeyListener(this));
		showBtn = getIntent().getBooleanExtra("show_btn", false);
		if (showBtn) {
			okBtn.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (!showBtn) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				finish();
			}
			return super.onKeyUp(keyCode, event);
		}
		return false;
	}

}
