/*
 * Shows the introduce page address from ConStantUrl in a transparent WebView, attaches a chrome
 * client and a key listener that both receive this activity, and finishes on game-pad actions 32
 * or 8192; every other key goes to the superclass.
 */
package cn.tellanor.client.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import cn.tellanor.client.utils.ConStantUrl;
import cn.tellanor.client.utils.LoadingDialog;
import cn.tellanor.yangcongdianshi10.R;

public class IntroduceActivity extends BaseActivity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_introduce);
		// 网络服务业务介绍
		webView = (WebView) findViewById(R.id.webView1);
		webView.loadUrl(ConStantUrl.getInstance(this).getIntroduce());
		webView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
		// Created before the chrome client and key listener that receive this activity are
		// attached.
		loadingDialog = new LoadingDialog(this);
		webView.setWebChromeClient(new IntroWebChromeClient(this));
		// Runs after loadUrl has started the request; true also removes cached files from disk.
		webView.clearCache(true);
		webView.setOnKeyListener(new IntroKeyListener(this));
	}

	/**
	 * 在页面加载时的对话框
	 */
	LoadingDialog loadingDialog;

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = false;
		int value = GamePadManager.toKeyCode(event);// 手柄
		int action = GamePadManager.keyMap.get(value);
		switch (action) {
		case 32:
		case 8192:
			finish();
			handled = true;
			break;
		default:
			handled = super.onKeyUp(keyCode, event);
		}
		return handled;
	}

}
