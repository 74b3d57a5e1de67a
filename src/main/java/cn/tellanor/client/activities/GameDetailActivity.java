/*
 * Displays the details of one game, chosen by the "gameid" intent extra, and guides the user
 * toward starting, trying or buying it. onCreate builds the views and sends a game_info request
 * whose callback is handed this activity. updateView then reads the static gameDetail to fill
 * text, images and dialogs and to decide which of the start, trial and buy buttons appear. A save
 * picked in another screen comes back through onActivityResult into checkPayment, which sets
 * GameActivity.m_GameInfo.payment_type and then either asks for confirmation or calls startGame.
 * startGame copies the game fields into that shared static info before launching.
 */
package cn.tellanor.client.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import analytics.agent.sdk.core.StatisticsAgent;
import cn.tellanor.client.adapters.GameDetailImageAdapter;
import cn.tellanor.client.entity.GameDetailEntity;
import cn.tellanor.client.utils.ChargeNavigator;
import cn.tellanor.client.utils.ConStantUrl;
import cn.tellanor.client.utils.GameDetailListener;
import cn.tellanor.client.utils.GameLauncher;
import cn.tellanor.client.utils.TellanorToast;
import cn.tellanor.client.utils.HttpRequestTask;
import cn.tellanor.client.utils.LoadingDialog;
import cn.tellanor.client.utils.Logger;
import cn.tellanor.client.utils.TimeFormatter;
import cn.tellanor.client.utils.UserSettings;
import cn.tellanor.yangcongdianshi10.R;

import java.util.Date;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxParams;

public class GameDetailActivity extends BaseActivity implements
		View.OnClickListener, View.OnFocusChangeListener, GameDetailListener {
	/**
	 * Shared static holding the loaded game; updateView, startGame, checkPayment, tryStartGame and
	 * requestLastSave read it directly, so it must be set before any of them runs.
	 */
	public static GameDetailEntity gameDetail;
	private TextView gameNameText;// 游戏名称
	GameDetailImageAdapter imageAdapter;// 图片适配器
	private Gallery gameImageGallery;// 游戏图片滚动控件
	private TextView gameDescText;// 游戏描述
	private TextView gameCatsText;// 游戏类型
	private TextView saveEnableText;// 游戏是否支持存档
	private TextView maxPlayerText;// 支持的人数
	private ImageView titlePic;// 游戏列表大图片
	private TextView coinText;// 游戏价格
	private TextView deadTimeText;// 游戏失效时间
	private ScrollView scrollView;// 最外层滚动条
	private Button startGameButton;// 开始游戏按钮
	private Button freeButton;
	private Button buyButton;

	/**
	 * 试玩提示框
	 */
	LoadingDialog freePlayDialog;

	/** 购买游戏 */
	LoadingDialog buyDialog;
	private FinalBitmap bitmapLoader;// 图片加载器
	private TextView buyTipText;
	private String gameId;// 游戏ID
	GameLauncher gameLauncher;
	private UiRequestHandler uiHandler;
	UserSettings userInfo;
	private boolean started = false;

	/**
	 * Receives message 1, which onReloadRequested posts.
	 */
	Handler handler = new GameDetailHandler(this);

	/**
	 * 选择游戏人数的对话框
	 */
	LoadingDialog maxPlayerDialog;

	/**
	 * 启动游戏
	 */
	void startGame(int payment_type) {
		// Copies every field GameActivity needs into its shared static m_GameInfo; the login token
		// comes from the stored user settings rather than from the game detail.
		GameActivity.m_GameInfo.game_id = gameDetail.getGame_id();
		GameActivity.m_GameInfo.gamepack_id = gameDetail.getGamepack_id();
		GameActivity.m_GameInfo.price = gameDetail.getCoin();
		GameActivity.m_GameInfo.video_width = gameDetail.getDef_video_width();
		GameActivity.m_GameInfo.video_height = gameDetail
				.getDef_video_height();
		GameActivity.m_GameInfo.low_bitrate = gameDetail.getLow_bitrate();
		GameActivity.m_GameInfo.mid_bitrate = gameDetail.getMid_bitrate();
		GameActivity.m_GameInfo.high_bitrate = gameDetail.getHigh_bitrate();
		GameActivity.m_GameInfo.max_player = gameDetail.getMax_player();
		GameActivity.m_GameInfo.gameName = gameDetail.getGame_name();
		GameActivity.m_GameInfo.gameType = gameDetail.getCategory();// 游戏种类
		GameActivity.m_GameInfo.login_token = userInfo.getLoginToken();
		// Tests the payment_type argument, not the m_GameInfo.payment_type that checkPayment sets;
		// types 2 and 4 reset save_id and serial_id to the -1 default, so any save chosen earlier
		// is not carried into these launches.
		if (payment_type == 2
				|| payment_type == 4) {
			GameActivity.m_GameInfo.save_id = -1;
			GameActivity.m_GameInfo.serial_id = -1;
		}

		// Runs only after all fields are copied, and launch receives the same payment_type the
		// caller passed in.
		GameActivity.loadConfig(this);
		gameLauncher.launch(payment_type);
	}

	/**
	 * 初始化试玩提示框
	 */
	private void showFreePlayDialog() {
		// Integer division by 60 turns the remaining trial value into the number shown in the
		// message, e.g. 650 becomes "10"; the "" prefix makes it a String for String.format.
		String play_time_info = "" + gameDetail.getLeft_trial_time() / 60;// 试玩时长
		// A new dialog is built on each call and replaces the one the free button shows; OK goes
		// to a dismiss listener and Cancel to a cancel listener, both given this activity.
		freePlayDialog = new LoadingDialog(this);
		freePlayDialog
				.setupMessageDialog(getString(R.string.free_play),
						String.format(getString(R.string.free_dialog_msg),
								play_time_info),
						new GameDetailDismissClickListener(this),
						getString(R.string.dialog_ok),
						new GameDetailCancelListener(this),
						getString(R.string.dialog_cancel));
	}

	/**
	 * 填充控件数据
	 */
	private void initViews() {
		// 初始化图片加载器
		bitmapLoader = FinalBitmap.create(this);
		// 获取游戏多人游戏数目的 对话框
		maxPlayerDialog = new LoadingDialog(this);
		// 获取滚动控件
		scrollView = (ScrollView) findViewById(R.id.scrollView1);
		// The scroll view reports focus changes so onFocusChange can switch the gallery highlight;
		// it then drops focus so it does not begin focused.
		scrollView.setOnFocusChangeListener(this);
		scrollView.clearFocus();
		// Read before loadGameInfo runs at the end of this method; if the extra is missing, gameId
		// stays null and no request is sent.
		gameId = getIntent().getStringExtra("gameid");
		// 图片列表滚动控件
		gameImageGallery = (Gallery) findViewById(R.id.game_image_list_gallery);
		imageAdapter = new GameDetailImageAdapter(this);
		gameImageGallery.setFadingEdgeLength(0);
		buyTipText = (TextView) findViewById(R.id.buy_tv);
		gameImageGallery.setAdapter(imageAdapter);
		gameImageGallery.setOnItemSelectedListener(new GameDetailSpinnerListener(this));
		gameImageGallery.setOnItemClickListener(new GameDetailItemClickListener(this));

		// 构建核游戏价格控件
		coinText = (TextView) findViewById(R.id.coin_tv);
		deadTimeText = (TextView) findViewById(R.id.dead_time_tv);
		startGameButton = (Button) findViewById(R.id.start_game_btn);
		startGameButton.setOnClickListener(this);
		// Stays hidden until updateView makes it visible once details have loaded.
		startGameButton.setVisibility(View.GONE);
		startGameButton.setOnFocusChangeListener(this);
		startGameButton.requestFocus();
		buyButton = (Button) findViewById(R.id.buy_btn);
		buyButton.setOnFocusChangeListener(this);
		buyButton.setOnClickListener(this);
		titlePic = (ImageView) findViewById(R.id.title_pic);
		gameCatsText = (TextView) findViewById(R.id.game_cats_tv);
		saveEnableText = (TextView) findViewById(R.id.save_enable_tv);
		maxPlayerText = (TextView) findViewById(R.id.max_player_tv);
		gameNameText = (TextView) findViewById(R.id.game_name);// 游戏名称
		gameDescText = (TextView) findViewById(R.id.game_detail);// 游戏描述
		freeButton = (Button) findViewById(R.id.free_btn);
		freeButton.setOnFocusChangeListener(this);
		freeButton.setOnClickListener(this);
		// The gallery takes focus here, but loadGameInfo then moves focus back to the start
		// button.
		gameImageGallery.requestFocus();
		// Must come after every findViewById above, because loadGameInfo and the callbacks it
		// triggers use these views.
		loadGameInfo();
	}

	/**
	 * 加载游戏详情
	 */
	final void loadGameInfo() {
		// Without a game id nothing is fetched, but the start button is still selected and focused
		// below.
		if (gameId != null) {
			AjaxParams params = new AjaxParams();
			params.put("m", "Client");
			params.put("a", "game_info");
			params.put("deviceid", userInfo.getUuid());
			params.put("logintoken", userInfo.getLoginToken());
			params.put("gameid", gameId);
			// The request runs asynchronously, and GameDetailLoadCallback, given this activity,
			// handles the response.
			new HttpRequestTask(this, ConStantUrl.getInstance(this)
					.getBaseUrl(), params, true, new GameDetailLoadCallback(this)).execute();
		}
		startGameButton.setSelected(true);
		startGameButton.requestFocus();
	}

	/**
	 * Buys the game's charge point when bought coins plus gift coins cover its price; e.g. 30 + 20
	 * = 50 covers a price of 50 but not 60. Otherwise, including when the detail or its charge
	 * point is null, it shows a toast and opens the charge screen.
	 */
	final void buyGame() {
		int left_coin = userInfo.getBuyCoin() + userInfo.getGiftCoin();
		if (gameDetail != null && gameDetail.getChargepoints() != null&&left_coin >= gameDetail.getChargepoints().getCoin()) {
			AjaxParams params = new AjaxParams();
			params.put("a", "purchase");
			params.put("m", "Client");
			params.put("logintoken", userInfo.getLoginToken());
			params.put("deviceid", userInfo.getUuid());
			// The charge point id is sent as text, and BuyResultCallback receives the outcome.
			params.put("chargepointid", ""
					+ gameDetail.getChargepoints().getId());
			new HttpRequestTask(this, ConStantUrl.getInstance(this)
					.getBaseUrl(), params, true,
					new BuyResultCallback(this)).execute();
		} else {// 不够钱就充值
			TellanorToast.makeText(this, R.string.un_buy_game, Toast.LENGTH_LONG).show();
			ChargeNavigator.openCharge(this);
		}
	}

	private void tryStartGame() {
		// Refuses to start when the game's level is above the user's and skipWelcome is off;
		// otherwise it opens the player-count dialog for the game's max players.
		if (gameDetail.getLevel() > userInfo.getLevel() && !WelcomeBaseActivity.skipWelcome) {
			TellanorToast toast = TellanorToast.makeMessage(this,getString(R.string.level_short), Toast.LENGTH_LONG);
			// Anchors the toast to the bottom-left corner with no offset.
			toast.setGravity(Gravity.BOTTOM | Gravity.LEFT, 0, 0);
			toast.show();
		}else {
			if(gameDetail!=null){
				SaveClickListener saveClickListener = null;
				// The save listener is passed only when save_enabled equals 1; for any other value
				// setupPlayerDialog gets null.
				if (gameDetail.getSave_enabled() == 1) {
					saveClickListener = new SaveClickListener(this);
				}
				maxPlayerDialog.setupPlayerDialog(gameDetail.getMax_player(),new GameDetailSaveClickListener(this), new GameDetailMultiPlayerClickListener(this), saveClickListener);
				maxPlayerDialog.show();
			}
				
		}
		
	}

	/**
	 * 设置游戏控件数值
	 */
	protected void updateView() {
		// Rebuilt each time details arrive; onClick shows this dialog for the buy button, so it
		// stays null until updateView has run.
		buyDialog = new LoadingDialog(this);
		buyDialog.setupTipDialog(String.format(getString(R.string.buy_game_dialog_tips),
				gameDetail.getCoin()), new GameDetailRetryListener(this),
				getString(R.string.ok), new GameDetailDismissListener(this),
				getString(R.string.dialog_cancel));

		imageAdapter.setmPicArray(gameDetail.getPics());// 设置图片轮播
		startGameButton.setVisibility(View.VISIBLE);
		startGameButton.setSelected(true);
		startGameButton.requestFocus();
		gameNameText.setText(gameDetail.getGame_name());
		// Each category name is appended after a space, e.g. ["A","B"] gives " A B"; with a null
		// list the type text keeps its layout value.
		if (gameDetail.getCats() != null) {
			String cats = "";
			for (int i = 0; i < gameDetail.getCats().size(); i++) {
				cats = cats + " " + gameDetail.getCats().get(i).getCat_name();
			}
			gameCatsText.setText(String.format(getString(R.string.game_detail_game_type), cats));
		}

		ImageView imageView = (ImageView) findViewById(R.id.control_img);
		bitmapLoader.display(imageView, gameDetail.getControl_pic());
		maxPlayerText.setText(String.format(getString(R.string.game_detail_max_player),gameDetail.getMax_player()));
		saveEnableText.setText(String.format(getString(R.string.game_detail_save_enable),gameDetail.getSave_enabled() == 1 ? getString(R.string.save_enable): getString(R.string.save_disenable)));
		bitmapLoader.display(titlePic, gameDetail.getTitle_pic());
		gameDescText.setText(Html.fromHtml(gameDetail.getDesc()));

		// Defaults to the time_play label, and category 2 switches it to coin_in_lab; the price
		// line shows only for a non-zero coin with skipWelcome off.
		int stringId = R.string.time_play;
		if (gameDetail.getCoin() != 0 && !WelcomeBaseActivity.skipWelcome) {
			// 视频体验馆
			if (gameDetail.getCategory() == 2) {
				stringId = R.string.coin_in_lab;
			}
			coinText.setText(String.format(getString(stringId),gameDetail.getCoin()));
		} else {
			coinText.setVisibility(View.GONE);
		}
		// 到期时间
		if (0 != gameDetail.getDeadline_time() && !WelcomeBaseActivity.skipWelcome) {
			deadTimeText.setVisibility(View.VISIBLE);
			// The deadline is multiplied by 1000 before formatting, the same scaling the Date
			// below uses for milliseconds.
			deadTimeText.setText(String.format(getString(R.string.dead_time),TimeFormatter.formatDate(gameDetail.getDeadline_time() * 1000)));
		} else {
			deadTimeText.setVisibility(View.GONE);
		}
		// 购买价格
		if(gameDetail.getChargepoints()!=null&&gameDetail.getChargepoints().getCoin()!=0
				&&!WelcomeBaseActivity.skipWelcome){
			buyTipText.setText(String.format(getString(R.string.buy_game_coin),gameDetail.getChargepoints().getCoin()));
		}else{
			buyTipText.setVisibility(View.GONE);
		}

		// 设置游戏到期时间
		Date deadTime = new Date(gameDetail.getDeadline_time() * 1000);
		showFreePlayDialog();
		// 到期时间晚于系统当前时间
		if (deadTime.after(new Date(System.currentTimeMillis()))) {
			buyButton.setVisibility(View.GONE);
		} else {
			if (userInfo.getLevel() >= gameDetail.getLevel()) { //达到购买等级，就显示购买游戏按钮
				buyButton.setVisibility(View.VISIBLE);
			}
			if (gameDetail.getLeft_trial_time() > 0
					&& gameDetail.getLeft_trial_time() > 300
					&& !WelcomeBaseActivity.skipWelcome) { //剩余试玩时长足够，就显示试玩按钮
				// 设置试玩剩余时间
				GameActivity.m_GameInfo.left_milliseconds = gameDetail.getLeft_trial_time();
				freeButton.setVisibility(View.VISIBLE);
				freeButton.requestFocus();
			}
		}
		// 视频体验馆或直接进入游戏时隐藏购买按钮
		if (gameDetail.getCategory() == 2|| WelcomeBaseActivity.skipWelcome) {
			buyButton.setVisibility(View.GONE);
		}

	}

	/**检查支付情况后启动游戏
	 * @param payment_type 游戏模式
	 */
	public void checkPayment(int payment_type,boolean start_game) {
		// With skipWelcome set, payment_type is forced to 2 and no deadline, coin or trial checks
		// run; startGame still receives the caller's payment_type.
		if (WelcomeBaseActivity.skipWelcome) {// 如果是直接进入游戏 不予判断
			GameActivity.m_GameInfo.payment_type=2;
			startGame(payment_type);
		} else {
			Date deadTime = new Date(gameDetail.getDeadline_time() * 1000);
			// Counts as bought when the deadline lies in the future.
			boolean buy_game=deadTime.after(new Date(System.currentTimeMillis()));//是否购买游戏
			//未购买、可试玩时长<=0、非视频体验馆、免费游戏
			if (!buy_game && gameDetail.getLeft_trial_time() <= 0&& gameDetail.getCategory() != 2&& gameDetail.getCoin()==0) {
				TellanorToast.makeText(this, R.string.not_buy_game, Toast.LENGTH_LONG).show();
				Intent i = new Intent("cn.tellanor.to_conversion");
				sendBroadcast(i);
				if (PackageActivity.instance != null) {
					PackageActivity.instance.finish();
				}
				finish();
			} else {
				// Type selection: 4 for a future deadline; otherwise 2 when the price is non-zero
				// and the balance is strictly greater (a price of 50 needs 51), or when the
				// category is 2; otherwise, if not starting a trial, it sends the user to charge
				// and returns. If no branch applies and start_game is true, the previous
				// payment_type stays until the step below.
				if (deadTime.after(new Date(System.currentTimeMillis()))) {
					GameActivity.m_GameInfo.payment_type=4;
				} else if (gameDetail.getCoin() != 0 && userInfo.getBuyCoin() + userInfo.getGiftCoin() > gameDetail.getCoin()
						|| gameDetail.getCategory() == 2) {
					GameActivity.m_GameInfo.payment_type=2;
				} else if(!start_game){
					TellanorToast.makeText(this, R.string.un_buy_game,Toast.LENGTH_LONG).show();
					ChargeNavigator.openCharge(this);
					return;
				}
				
				// When start_game is true, the method refuses if no trial time remains and
				// otherwise overwrites the type with 0.
				if(start_game){
					if (gameDetail.getLeft_trial_time() <= 0) {//可试玩时长没有
						TellanorToast.makeText(this, R.string.un_start_game,Toast.LENGTH_LONG).show();
						return;
					}
					GameActivity.m_GameInfo.payment_type=0;
				}
				//游戏为视频体验馆
				if (gameDetail.getCategory() == 2) {
					GameActivity.m_GameInfo.payment_type=1;
				}else if (GameActivity.m_GameInfo.payment_type == 0&& gameDetail.getLeft_trial_time()==0) {
					TellanorToast.makeText(this, R.string.not_free_lab,Toast.LENGTH_LONG).show();
					return;
				}
				// Only type 2 asks for confirmation first; the confirm listener gets the dialog
				// and the caller's payment_type, and the cancel listener gets the dialog.
				if (GameActivity.m_GameInfo.payment_type == 2) {//支付
					LoadingDialog refereeDialog = new LoadingDialog(this);
					refereeDialog.setupMessageDialog(getString(R.string.coin_dialog_title),String.format(getString(R.string.coin_tips),gameDetail.getCoin()),
									new GameDetailConfirmListener(this,refereeDialog, payment_type),
									getString(R.string.ok),
									new GameDetailCloseDialogListener(this,refereeDialog),
									getString(R.string.dialog_cancel));
					refereeDialog.show();
				} else {
					startGame(payment_type);
				}
			}
		}
	}

	/**
	 * 游戏对应最后一次存档请求
	 */
	protected void requestLastSave(boolean showDialog) {
		// Asks the server for this game's last save; SaveSerialCallback receives this activity and
		// the showDialog flag.
		AjaxParams params = new AjaxParams();
		params.put("m", "Client");
		params.put("a", "last_save");
		params.put("deviceid", userInfo.getUuid());
		params.put("logintoken", userInfo.getLoginToken());
		params.put("gameid", "" + gameDetail.getGame_id());
		new HttpRequestTask(this, ConStantUrl.getInstance(this).getBaseUrl(),
				params, true, new SaveSerialCallback(this,showDialog)).execute();

	}

	@Override
	public void launchGame() {
		// Opens GameActivity and passes the game name as the "game_detail" extra.
		Intent intent = new Intent(this,GameActivity.class);
		intent.putExtra("game_detail", gameDetail.getGame_name());
		startActivity(intent);
	}

	@Override
	public void onReloadRequested() {
		// Posts message 1 to GameDetailHandler instead of reloading directly; the handler was
		// created on the main thread, so the work runs there.
		handler.sendEmptyMessage(1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result from the save picker, matched by request code 9527; a result other than OK does
		// nothing. data must carry a "save_data" bundle with serials_id, saveid and mode.
		if (requestCode == 9527) {// 存档
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getBundleExtra("save_data");
				GameActivity.m_GameInfo.serial_id = bundle.getInt("serials_id");
				GameActivity.m_GameInfo.login_token = userInfo.getLoginToken();
				GameActivity.m_GameInfo.save_id = bundle.getInt("saveid");
				Logger.debug("GameActivity.m_GameInfo.save_id==>"+ GameActivity.m_GameInfo.save_id);
				int payment_type = bundle.getInt("mode");  			
				Logger.debug("GameActivity.m_GameInfo.serial_id   "+ GameActivity.m_GameInfo.serial_id);
				Logger.debug("GameActivity.m_GameInfo.save_id   "+ GameActivity.m_GameInfo.save_id);
				// Goes through the payment checks with start_game false, so a game the user cannot
				// afford sends them to charge instead of starting.
				checkPayment(payment_type,false);
			}
		}

	}
	@Override
	public void onClick(View view) {
		// buyDialog and freePlayDialog are created in updateView, so those two cases rely on it
		// having run.
		switch (view.getId()) {
		case R.id.buy_btn:
			buyDialog.show();
			break;
		case R.id.start_game_btn:// 开始游戏
			tryStartGame();
			break;
		case R.id.free_btn:// 试玩
			freePlayDialog.show();
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 页面统计
		StatisticsAgent.onPageStart("6-GameDetail");
		setContentView(R.layout.activity_game_detail);
		// userInfo and gameLauncher must exist before initViews, because loadGameInfo reads
		// userInfo at the end of that call.
		userInfo = UserSettings.obtain(this);
		uiHandler = new UiRequestHandler(this);
		gameLauncher = new GameLauncher(this, uiHandler,this);
		initViews();
	}
	
	@Override
	protected void onDestroy() {
		// 页面统计
		StatisticsAgent.onPageEnd("6-GameDetail");
		super.onDestroy();
	}
	
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// When any watched view gains focus, the gallery highlight turns off; it turns back on
		// only when one loses focus and none of the four holds focus.
		if (hasFocus) {
			imageAdapter.setFoucse(false);
		} else {
			if (!scrollView.isFocused() && !startGameButton.isFocused()
					&& !freeButton.isFocused() && !buyButton.isFocused()) {
				imageAdapter.setFoucse(true);
			}
		}
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Maps the key event through GamePadManager, so game-pad buttons and keys resolve to one
		// action code.
		int value = GamePadManager.toKeyCode(event);// 手柄
		int action = GamePadManager.keyMap.get(value);
		// Back finishes and consumes the event; action 32768 broadcasts the same conversion action
		// as checkPayment and finishes, yet still passes the event to the superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
			handled = true;
		} else {
			if (action == 32768) {
				Intent i = new Intent("cn.tellanor.to_conversion");
				sendBroadcast(i);
				finish();
			}
			handled = super.onKeyUp(keyCode, event);
		}
		return handled;
	}
}
