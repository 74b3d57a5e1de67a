/*
 * Loads the page named in the url extra into a transparent WebView and clears the view's cache
 * right after the load call. Key events on the WebView go to WebViewKeyListener, and back on
 * key-up finishes the activity.
 */
package cn.tellanor.client.activities;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import cn.tellanor.yangcongdianshi10.R;

/**
 * H5界面
 */
@SuppressLint("JavascriptInterface")
public class WebViewActivity extends BaseActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

		String url = getIntent().getStringExtra("url");
		webView = (WebView) findViewById(R.id.webView1);
		webView.loadUrl(url);
		webView.clearCache(true);
		webView.setBackgroundColor(Color.TRANSPARENT);
		// Key handling on the view itself is given to WebViewKeyListener, separately from this
		// activity's onKeyUp.
		webView.setOnKeyListener(new WebViewKeyListener(this));
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyUp(keyCode, event);
	}

}
