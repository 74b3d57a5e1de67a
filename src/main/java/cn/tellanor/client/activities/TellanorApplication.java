/*
 * Process-wide startup: stores the application context in a static, sets default 1280×720 screen
 * sizes, and turns debug logging off. It then saves the device UUID from GamePadManager into the
 * user settings and starts a VideoBufferMonitor thread.
 */
package cn.tellanor.client.activities;

import android.app.Application;
import android.content.Context;

import cn.tellanor.client.utils.Logger;
import cn.tellanor.client.utils.UserSettings;

public class TellanorApplication extends Application {
	public static Context appContext = null;
	public static int screenWidth = 1280;
	public static int screenHeight = 720;
	private UserSettings userInfo;

	@Override
	public void onCreate() {
		
		super.onCreate();
		appContext = this;
		// Set before the Logger calls below, so only their non-debug output can appear.
		Logger.debugEnabled = false;
		userInfo = UserSettings.obtain(getApplicationContext());
		Logger.info("ZQ", "UUID: " + GamePadManager.getDeviceUuid(getApplicationContext()));
		userInfo.setUuid(GamePadManager.getDeviceUuid(getApplicationContext()));
		new Thread(new VideoBufferMonitor(this)).start();
		super.onCreate();
	}
}
