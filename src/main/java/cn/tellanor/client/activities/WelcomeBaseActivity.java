/*
 * Runs the app's startup screen: it loads the selected server from the local database, registers
 * progress and error broadcast receivers, starts the APK update check, and either shows five
 * first-use guide pages or moves straight on for returning users. startMainFlow, onErrorCode,
 * showErrorDialog, checkUpdate and showLoadFail implement the callback interfaces handed to the
 * ApkUpdater, while subclasses supply onSpeedTestPassed, onSpeedTestFailed and needsUpdate. A flag
 * file in app storage records that the last guide page was reached. Gamepad, Enter and D-pad keys
 * page through the guide and enter from its last page, replaying any stored error.
 */
package cn.tellanor.client.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import analytics.agent.sdk.core.StatisticsAgent;
import cn.tellanor.client.adapters.ViewPagerAdapter;
import cn.tellanor.client.entity.ServerEntity;
import cn.tellanor.client.utils.ActivityCallback;
import cn.tellanor.client.utils.ApkUpdater;
import cn.tellanor.client.utils.ChargeNavigator;
import cn.tellanor.client.utils.ConStantUrl;
import cn.tellanor.client.utils.DbHolder;
import cn.tellanor.client.utils.ErrorCallback;
import cn.tellanor.client.utils.HttpRequestTask;
import cn.tellanor.client.utils.LoadingDialog;
import cn.tellanor.client.utils.Logger;
import cn.tellanor.client.utils.TimeFormatter;
import cn.tellanor.client.utils.UserSettings;
import cn.tellanor.client.widgets.CirclePageIndicator;
import cn.tellanor.yangcongdianshi10.R;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxParams;

public abstract class WelcomeBaseActivity extends FinalActivity implements OnPageChangeListener,ActivityCallback, ErrorCallback
{

	private ViewPager viewPager;
	private List<View> pageViews;
	private CirclePageIndicator pageIndicator;
	private ImageView welcomeIcon;
	private Button enterMainButton;
	private Animation welcomeAnimation;

	public static boolean skipWelcome = false;

	private ServerProgressReceiver progressReceiver;
	private ErrorDialogReceiver errorReceiver;

	public boolean speedTestDone = false;
	/**
	 * Set by speedTest, true once any connect succeeded; onStartupCheck reads it to choose between
	 * passing on and showing the guide pages.
	 */
	public boolean serverAvailable = false;
	/**
	 * Replaced in onCreate by the database rows whose id matches the selected server; testSpeed
	 * reads the last entry, so it throws if the list is empty.
	 */
	public List<ServerEntity> serverList = new ArrayList<ServerEntity>();

	/**
	 * Makes max_times TCP connects to ip:port, 100 ms apart, each limited to timeout ms, and sums
	 * the times of those that succeed. Android rejects socket connects on the main thread, so this
	 * must be called from a worker thread. With 5 tries and 3000 ms the worst case is about 5 ×
	 * (100 + 3000) = 15.5 s. A nonzero total marks the server available; otherwise
	 * onSpeedTestFailed runs.
	 */
	private void speedTest(String ip, int port, int max_times, int timeout)
	{
		long total = 0l;
		long max = 0l;

		for (int i = 0; i < max_times; i++)
		{
			try
			{
				// An interrupted pause is only logged and the try still goes ahead.
				Thread.sleep(100);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			Socket socket = new Socket();
			try
			{
				socket.setTcpNoDelay(true);
				long starttime = System.currentTimeMillis();
				InetSocketAddress remoteAddr = new InetSocketAddress(ip, port);
				socket.connect(remoteAddr, timeout);
				// A successful connect counts at least 1 ms, so a fast link still adds to the total.
				long waste_time = Math.max(1, System.currentTimeMillis() - starttime);
				if (waste_time > max)
				{
					max = waste_time;
				}
				Logger.log(ip + "--《》《》《》《》《延迟" + waste_time);
				total = total + waste_time;

				socket.close();

			}
			catch (IOException e)
			{
				// A failed or timed-out connect is only logged and adds nothing to total or max,
				// so a single success is enough to pass.
				e.printStackTrace();
			}

			Intent intent = new Intent("tellanor.update.server.progress");
			// Each try, successful or not, sends 100 / max_times + 1 with integer division: for 5
			// tries that is 20 + 1 = 21 per try, 105 over the run.
			intent.putExtra("progress", 100 / max_times + 1);
			sendBroadcast(intent);
		}

		if (0l != total)
		{
			serverAvailable = true;
			// The average divides by every try, failed ones included: two 40 ms successes out of 5
			// give 80 / 5 = 16. Average and max are only logged.
			int ava = (int) (1.0 * total / max_times);
			Logger.log("total==>" + total + "---ava>" + ava + "    max" + max);

			// The passed path is skipped while the activity is finishing; the failed path has no
			// such check.
			if (!isFinishing()) onSpeedTestPassed();
		}
		else
		{
			serverAvailable = false;
			onSpeedTestFailed();
		}

	}

	ApkUpdater startupChecker;

	/**
	 * Shared loading dialog, reused by showLoadFail.
	 */
	LoadingDialog dialog;

	private ProgressBar loadingProgressBar;
	ProgressBar speedProgressBar;

	public RelativeLayout firstUserLayout;
	RelativeLayout welcomeLayout;
	/**
	 * Created when the last guide page is selected; its presence makes startMainFlow skip the
	 * guide on later starts.
	 */
	File firstUseFlagFile;

	/**
	 * The visibility check means the five pages and the adapter and indicator are built only while
	 * the guide layout is hidden; pageViews stays null until then, which the key handler uses to
	 * ignore paging keys.
	 */
	public void showWelcomePages()
	{
		if (firstUserLayout.getVisibility() == View.GONE)
		{
			firstUserLayout.setVisibility(View.VISIBLE);
			welcomeLayout.setVisibility(View.GONE);
			pageViews = new ArrayList<View>();
			// 将要分页显示的View装入数组中
			for (int i = 0; i < 5; i++)
			{
				ImageView img = new ImageView(this);
				switch (i)
				{
				case 0:
					img.setImageResource(R.drawable.welcome_bk1);
					break;
				case 1:
					img.setImageResource(R.drawable.welcome_bk2);
					break;
				case 2:
					img.setImageResource(R.drawable.welcome_bk3);
					break;
				case 3:
					img.setImageResource(R.drawable.welcome_bk4);
					break;
				case 4:
					img.setImageResource(R.drawable.welcome_bk5);
					break;
				}
				pageViews.add(img);
			}
			viewPager.setAdapter(new ViewPagerAdapter(pageViews));// 设置适配器
			pageIndicator.setViewPager(viewPager);
			pageIndicator.setOnPageChangeListener(this);
		}
	}

	/**
	 * Receivers and views are set up before the update check starts, since the callbacks it may
	 * trigger touch both.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{
			StatisticsAgent.setDebugMode(Logger.debugEnabled);
			StatisticsAgent.init(this);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		setContentView(R.layout.activity_pbs_welcome);

		userManager = UserSettings.obtain(this);

		Logger.log("UA==>" + ChargeNavigator.getUserAgent(this));

		// Any stored login token is cleared on every start.
		userManager.setLoginToken("");

		serverList = new ArrayList<ServerEntity>();
		// The where clause is built from the selected server id, so the list holds only matching
		// rows, possibly none.
		serverList = DbHolder.getDb(this).findAllByWhere(ServerEntity.class, "id='" + userManager.getSelectServer() + "'");
		registerReceivers();

		initViews();
		dialog = new LoadingDialog(this);
		firstUseFlagFile = new File(TimeFormatter.getStoragePath(this) + "/first_user_file_flag");
		initBitmapCache();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen size in pixels is stored in static fields of TellanorApplication.
		TellanorApplication.screenWidth = dm.widthPixels;
		TellanorApplication.screenHeight = dm.heightPixels;
		Logger.info("ZQ", TellanorApplication.screenWidth + "____" + TellanorApplication.screenHeight+"____"+dm.density+"___"+dm.densityDpi);

		Logger.log("--->" + UserSettings.obtain(WelcomeBaseActivity.this).getUuid());

		startupChecker = new ApkUpdater(this, this);
		startupChecker.startCheck(true);

		try
		{
			StatisticsAgent.onPageStart("1-welcome");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Clears the image cache once per app version change: a stored version code that differs from
	 * the installed one triggers the clear, then the new code is saved so the next start skips it.
	 */
	private void initBitmapCache()
	{
		FinalBitmap fb = FinalBitmap.create(this);
		if (TimeFormatter.getAppVersionCode(this) != userManager.getVersionCode())
		{
			fb.clearCache();
			userManager.setVersionCode(TimeFormatter.getAppVersionCode(this));
		}
	}

	/**
	 * Binds the layout's widgets, starts the welcome icon's animation and hooks the enter button;
	 * it must run after setContentView.
	 */
	private void initViews()
	{
		welcomeIcon = (ImageView) findViewById(R.id.welcome_icon_bk);
		welcomeAnimation = AnimationUtils.loadAnimation(this, R.anim.welcome_alpha_anim);
		welcomeIcon.startAnimation(welcomeAnimation);
		pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		welcomeLayout = (RelativeLayout) findViewById(R.id.welcome_layout);
		firstUserLayout = (RelativeLayout) findViewById(R.id.first_user_layout);
		enterMainButton = (Button) findViewById(R.id.enter_main);
		loadingProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
		speedProgressBar = (ProgressBar) findViewById(R.id.progressBar2);

		viewPager = (ViewPager) findViewById(R.id.vPager);
		pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		welcomeLayout = (RelativeLayout) findViewById(R.id.welcome_layout);
		firstUserLayout = (RelativeLayout) findViewById(R.id.first_user_layout);
		enterMainButton = (Button) findViewById(R.id.enter_main);
		enterMainButton.setOnClickListener(new EnterMainClickListener(this));
	}

	@Override
	protected void onDestroy()
	{
		try
		{
			StatisticsAgent.onPageEnd("1-welcome");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Both receivers registered in onCreate are removed here, after the analytics page is
		// closed.
		unregisterReceiver(progressReceiver);
		unregisterReceiver(errorReceiver);
		super.onDestroy();
	}

	private void registerReceivers()
	{

		progressReceiver = new ServerProgressReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("tellanor.update.server.progress");
		registerReceiver(progressReceiver, intentFilter);

		errorReceiver = new ErrorDialogReceiver(this);

		IntentFilter intentFilter2 = new IntentFilter();
		intentFilter2.addAction("tellanor.error.dialog");
		registerReceiver(errorReceiver, intentFilter2);

	}

	/**
	 * Resets the stored error code, then moves returning users straight on, reporting hardware
	 * info first if it was not yet reported, and sends first-run users to onStartupCheck.
	 */
	@Override
	public void startMainFlow()
	{
		errorCode = 0;
		if (firstUseFlagFile.exists())
		{
			if (!UserSettings.obtain(WelcomeBaseActivity.this).isReport())
			{
				reportHardwareInfo();
			}
			firstUserLayout.setVisibility(View.GONE);
			welcomeLayout.setVisibility(View.VISIBLE);
			// Returning users skip the pages, and the startup work runs 100 ms later on a Timer
			// thread, not the UI thread. The task ends its timer.
			Timer timer = new Timer();
			timer.schedule(new StartupTask(this, timer), 100);
		}
		else
		{
			onStartupCheck();
		}
	}

	/**
	 * Fills the speed bar, then a returning user passes on at once if the server test already
	 * succeeded and otherwise sees the guide; a first-run user always sees the guide. Hardware
	 * info is reported in every case.
	 */
	private void onStartupCheck()
	{
		speedProgressBar.setProgress(100);
		if (firstUseFlagFile.exists())
		{

			if (!isFinishing())
			{
				if (serverAvailable)
				{
					onSpeedTestPassed();
				}
				else
				{

					showWelcomePages();
				}
			}
		}
		else
		{
			showWelcomePages();
		}
		speedProgressBar.setMax(100);
		reportHardwareInfo();

	}

	/**
	 * Called from speedTest after any successful connect, from onStartupCheck when serverAvailable
	 * is set, and on entering from the last guide page with no stored error.
	 */
	public abstract void onSpeedTestPassed();

	/**
	 * Called from speedTest when every connect failed.
	 */
	public abstract void onSpeedTestFailed();

	/**
	 * Its result is passed to ChargeNavigator.checkVersion by checkUpdate.
	 */
	public abstract boolean needsUpdate();

	/**
	 * Sends a report with m=Anony, a=report and type=hwinfo, carrying the device id, build model,
	 * hardware, product, display and manufacturer, the user agent and the CPU core count, to the
	 * base URL, with ReportCallback handling the reply. Any failure is only logged.
	 */
	private void reportHardwareInfo()
	{
		try
		{
			AjaxParams params = new AjaxParams();
			params.put("m", "Anony");
			params.put("a", "report");
			params.put("deviceid", UserSettings.obtain(this).getUuid());
			params.put("type", "hwinfo");
			String strModel = Build.MODEL;
			String strHardware = Build.HARDWARE;
			String strProduct = Build.PRODUCT;
			String strDisplay = Build.DISPLAY;
			String strManufacturer = Build.MANUFACTURER;
			// The build strings are URL-encoded as UTF-8 before being added; the user agent is
			// added as it is.
			strModel = URLEncoder.encode(strModel, "UTF-8");
			strHardware = URLEncoder.encode(strHardware, "UTF-8");
			strProduct = URLEncoder.encode(strProduct, "UTF-8");
			strDisplay = URLEncoder.encode(strDisplay, "UTF-8");
			strManufacturer = URLEncoder.encode(strManufacturer, "UTF-8");
			params.put("model", strModel);
			params.put("hardware", strHardware);
			params.put("product", strProduct);
			params.put("display", strDisplay);
			params.put("manu", strManufacturer);
			String ua = ChargeNavigator.getUserAgent(this);
			params.put("ua", ua);
			params.put("cpucores", ChargeNavigator.getCpuCores() + "");
			new HttpRequestTask(this, ConStantUrl.getInstance(this).getBaseUrl(), params, false, new ReportCallback(this)).execute();
		}
		catch (UnsupportedEncodingException e1)
		{
			e1.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Tests the last server in serverList with 5 connects and a 3000 ms timeout each.
	 */
	public void testSpeed()
	{
		ServerEntity entity = serverList.get(serverList.size() - 1);
		speedTest(entity.getSpeed_test_addr(), entity.getSpeed_test_port(), 5, 3000);
	}

	/**
	 * Runs the same test as testSpeed, with the same server and settings.
	 */
	public void retestSpeed()
	{
		ServerEntity entity = serverList.get(serverList.size() - 1);
		speedTest(entity.getSpeed_test_addr(), entity.getSpeed_test_port(), 5, 3000);
	}

	/**
	 * Last error code from onErrorCode, with 0 for none; entering from the last guide page replays
	 * a nonzero code.
	 */
	int errorCode;

	/**
	 * Stores the code and message so that entering from the guide can replay them, and first-run
	 * users only get the guide pages. Returning users get a dialog chosen by code: 997 shows the
	 * resolve-failure text and 998 the user-info failure text, both with retry and cancel; 9 opens
	 * the conversion screen and finishes; 10 is silent; -102 shows a two-button login_102 dialog.
	 * Those cases clear the message, and any other code with a nonempty message shows it in a
	 * one-button dialog.
	 */
	@Override
	public void onErrorCode(int code, String errorMessage)
	{

		errorCode = code;
		this.errorMessage = errorMessage;
		Logger.log("错误代码===》" + code);
		if (!firstUseFlagFile.exists())
		{
			showWelcomePages();
		}
		else
		{
			switch (code)
			{
			case 997:
			case 998:
				String msg = getString(R.string.request_user_info_fail);
				if (code == 997)
				{
					msg = getString(R.string.resolve_fail);
				}
				final LoadingDialog loadDialog = new LoadingDialog(this);
				loadDialog.setButtons(msg, new RetryUserInfoListener(this, loadDialog), getString(R.string.retry), new RetryUserInfoCancelListener(this, loadDialog), getString(R.string.dialog_cancel));
				loadDialog.show();
				errorMessage = "";
				break;
			case 9:// 跳转到换绑界面
				Intent intent = new Intent(this, ConversionActivity.class);
				startActivity(intent);
				WelcomeBaseActivity.this.finish();
				errorMessage = "";
				break;
			case 10:
				errorMessage = "";
				break;
			case -102:
				final LoadingDialog logoutDialog = new LoadingDialog(this, 1);
				logoutDialog.setButtons(getString(R.string.login_102), new Login102ConfirmListener(this, logoutDialog), getString(R.string.dialog_102_btn_text1), new Login102CancelListener(this, logoutDialog), getString(R.string.dialog_102_btn_text2));
				logoutDialog.show();
				errorMessage = "";
				break;
			default:
				break;
			}
			if (errorMessage != null && !"".equals(errorMessage))
			{
				final LoadingDialog dialog = new LoadingDialog(this);
				dialog.setButton(errorMessage, new ErrorOkListener(this, dialog), getResources().getString(R.string.ok));
				dialog.setOnDismissListener(new ErrorDismissListener(this));
				dialog.show();
			}
		}
	}

	public UserSettings userManager;
	String errorMessage;

	/**
	 * Returns true when the key is consumed. Gamepad buttons A to MODE and 1 to 16 act on release,
	 * and only for a known device and a mapped type: types 1, 2, 4 and 8 are left unhandled, 32
	 * closes the screen, and any other type advances the guide or enters from its last page. Back
	 * closes, and D-pad left and right step between pages.
	 */
	private boolean handleKey(KeyEvent event)
	{
		int keyAction = GamePadManager.toKeyCode(event);
		int keyactionType = event.getAction();
		// An unmapped key reads as type 0.
		int keyType = GamePadManager.keyMap.get(keyAction);

		boolean bHandled = false;
		if ((keyAction >= KeyEvent.KEYCODE_BUTTON_A && keyAction <= KeyEvent.KEYCODE_BUTTON_MODE) || (keyAction >= KeyEvent.KEYCODE_BUTTON_1 && keyAction <= KeyEvent.KEYCODE_BUTTON_16))
		{

			int device_id = GamePadManager.indexOf(event.getDevice());
			if (device_id == -1)
			{
				Logger.error("Tellanor", "handleKey. Fail to get user_index.");
				return bHandled;

			}

			if (keyType == 0)
			{
				Logger.debug("Tellanor", "___handle xinput key. unknown keyCode: " + keyAction);
				return bHandled;
			}

			if (keyactionType == KeyEvent.ACTION_UP)
			{

				if (keyType == 1 || keyType == 2 || keyType == 4 || keyType == 8)
				{
					return bHandled;
				}
				if (keyType == 32)
				{
					finish();
					return true;
				}
				if (pageViews != null)
				{
					int currentPage = viewPager.getCurrentItem();
					int totalPage = pageViews.size() - 1;
					// With five pages the last index is 4, so 4 + 1 > 4 enters; the loading bar's
					// visibility keeps a second press from entering again.
					if (currentPage + 1 > totalPage)
					{
						if (loadingProgressBar.getVisibility() == View.GONE)
						{
							enterMainButton.setVisibility(View.GONE);
							loadingProgressBar.setVisibility(View.VISIBLE);
							if (errorCode == 0)
							{
								onSpeedTestPassed();
							}
							else
							{
								onErrorCode(errorCode, errorMessage);
							}
						}
					}
					else
					{
						viewPager.setCurrentItem(currentPage + 1);
					}
				}
				// Gamepad buttons count as handled even when no guide pages exist.
				return true;
			}
			return true;
		}
		else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)
		{
			// Enters once, as the gamepad key does, and replays a stored error.
			if (pageViews != null && viewPager.getCurrentItem() == pageViews.size() - 1
					&& loadingProgressBar.getVisibility() == View.GONE)
			{
				enterMainButton.setVisibility(View.GONE);
				loadingProgressBar.setVisibility(View.VISIBLE);
				if (errorCode == 0)
				{
					onSpeedTestPassed();
				}
				else
				{
					onErrorCode(errorCode, errorMessage);
				}
			}
		}
		else if (keyAction == KeyEvent.KEYCODE_BACK)
		{
			// Back falls through to return false after finishing, so onKeyUp also passes it to the
			// default handling.
			finish();
		}
		else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT)
		{
			if (pageViews != null)
			{
				int currentPage = viewPager.getCurrentItem();
				int totalPage = pageViews.size() - 1;
				// currentPage is never above the last index, so this test holds on every page and
				// left is consumed whenever pages exist.
				if (currentPage - 1 < totalPage)
				{
					viewPager.setCurrentItem(currentPage - 1);
					return true;
				}

			}
		}
		else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)
		{
			if (pageViews != null)
			{
				int currentPage = viewPager.getCurrentItem();
				int totalPage = pageViews.size() - 1;
				// Right is consumed only while a next page exists; on the last page it falls
				// through to false.
				if (currentPage + 1 <= totalPage)
				{
					viewPager.setCurrentItem(currentPage + 1);
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * All key handling happens on release; unconsumed keys go to the default behaviour.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if (handleKey(event))
		{
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onPageScrollStateChanged(int arg0)
	{

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{

	}

	/**
	 * Reaching the last page shows and focuses the enter button, hides the indicator and creates
	 * the flag file so later starts skip the guide; other pages reverse the button and indicator.
	 * createNewFile does nothing if the file exists, and a failure is only logged.
	 */
	@Override
	public void onPageSelected(int index)
	{
		if (index == pageViews.size() - 1)
		{
			enterMainButton.setVisibility(View.VISIBLE);
			pageIndicator.setVisibility(View.GONE);
			enterMainButton.setSelected(true);
			enterMainButton.setFocusable(true);
			try
			{
				firstUseFlagFile.createNewFile();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			enterMainButton.setVisibility(View.GONE);
			pageIndicator.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onLowMemory()
	{
		System.gc();
		super.onLowMemory();
	}

	/**
	 * Formats the error_tips string with the message and code and shows it in a one-button dialog;
	 * a null message shows nothing.
	 */
	@Override
	public void showErrorDialog(String errorMsg, int errorCode)
	{
		if (errorMsg != null)
		{
			final LoadingDialog errorDialog = new LoadingDialog(this);
			String msg = String.format(getString(R.string.error_tips), errorMsg, errorCode);
			errorDialog.setButton(msg, new ErrorTipsListener(this, errorDialog), getResources().getString(R.string.ok));
			errorDialog.setOnDismissListener(new ErrorTipsDismissListener(this));
			errorDialog.show();
		}
	}

	/**
	 * Passes this activity twice to ChargeNavigator.checkVersion, together with the subclass's
	 * needsUpdate result.
	 */
	@Override
	public void checkUpdate()
	{
		ChargeNavigator.checkVersion(this, this, null, needsUpdate());
	}

	/**
	 * Reuses the shared dialog created in onCreate, with retry and cancel buttons for the load
	 * failure.
	 */
	@Override
	public void showLoadFail()
	{
		dialog.setButtons(getString(R.string.load_fail), new LoadFailRetryListener(this), getString(R.string.retry), new LoadFailCancelListener(this), getString(R.string.dialog_cancel));
		dialog.show();
	}

}
