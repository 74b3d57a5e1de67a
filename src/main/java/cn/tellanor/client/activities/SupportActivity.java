/*
 * Shows two horizontal galleries, one of supported devices and one of gamepads. Each is fed by a
 * SupportAdapter built with true for devices and false for gamepads, and releasing back finishes
 * the screen.
 */
package cn.tellanor.client.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Gallery;

import cn.tellanor.client.adapters.SupportAdapter;
import cn.tellanor.yangcongdianshi10.R;

/**
 * 支持设备与手柄，纯展示
 */
public class SupportActivity extends BaseActivity {

	private SupportAdapter deviceAdapter;
	private SupportAdapter gamepadAdapter;
	private Gallery gamepadGallery;
	private Gallery deviceGallery;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_support_device);

		gamepadGallery = (Gallery) findViewById(R.id.support_gamepad_gallery);
		deviceGallery = (Gallery) findViewById(R.id.support_device_gallery);

		deviceAdapter = new SupportAdapter(this, true);
		gamepadAdapter = new SupportAdapter(this, false);
		deviceGallery.setAdapter(deviceAdapter);
		gamepadGallery.setAdapter(gamepadAdapter);

		// 每个列表默认选中自身数据的中间项
		deviceGallery.setSelection(deviceAdapter.getDeviceArray().length / 2);
		// With 7 entries, 7 / 2 = 3 selects the fourth item. With 6 entries, index 3 is the upper
		// of the two middle items, and an empty array gives 0.
		gamepadGallery.setSelection(gamepadAdapter.getDeviceArray().length / 2);

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyUp(keyCode, event);
	}

}
