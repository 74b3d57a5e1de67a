/*
 * Runs one streamed game session: a native client library is configured for the detected device
 * and started with the shared m_GameInfo settings. Local touch, hover, key and joystick input
 * becomes native mouse, key and pad calls. In onCreate, loadConfig fills m_GameInfo from
 * preferences and the device model before initClient and startGame run, and the definition index
 * chosen earlier picks the video bitrate. Surface callbacks set up the renderer and, with
 * MediaCodec, the decoder and audio track, then set mIsStarted, which gates input forwarding.
 * Native events reach MsgFromC and the decode and play methods, which post numbered requests to
 * the UI handler.
 */
package cn.tellanor.client.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.tellanor.client.adapters.ListDialogAdapter;
import cn.tellanor.client.adapters.UserListAdapter;
import cn.tellanor.client.entity.GamePadInfo;
import cn.tellanor.client.games.GameInfo;
import cn.tellanor.client.utils.ChargeNavigator;
import cn.tellanor.client.utils.DialogViewHolder;
import cn.tellanor.client.utils.TellanorToast;
import cn.tellanor.client.utils.HttpRequestTask;
import cn.tellanor.client.utils.InputKeyListener;
import cn.tellanor.client.utils.ListViewHelper;
import cn.tellanor.client.utils.LoadingDialog;
import cn.tellanor.client.utils.Logger;
import cn.tellanor.client.utils.SideMenuDialog;
import cn.tellanor.client.utils.UserSettings;
import cn.tellanor.yangcongdianshi10.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Random;
import java.util.Timer;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxParams;

import analytics.agent.sdk.core.StatisticsAgent;

/**
 * Registers itself as the surface's SurfaceHolder callback so rendering starts only once a surface
 * exists, and as the surface's hover listener so hover positions become remote mouse moves.
 */
public class GameActivity extends Activity implements SurfaceHolder.Callback, View.OnHoverListener {

    public static GameInfo GAMEINFO;
    /**
     * Static so the static loadConfig can fill it and every instance sees the same session: filled
     * by loadConfig and setDefintion, updated by payment messages, and handed whole to startGame.
     */
    public static GlobalInfo m_GameInfo = new GlobalInfo();
    /**
     * Assigned in onCreate; MsgFromC, ConnectGS and the volume keys resolve their strings through
     * it.
     */
    public static Context mContext;
    /**
     * Holds the coin balances shown on screen; loadConfig and onCreate obtain it, and a successful
     * payment message writes new gift and bought counts into it.
     */
    public static UserSettings mMyUser;

    // display current coin, which is a money amount
    static TextView mCurrentCoin;
    /**
     * Log tag shared by most log calls here.
     */
    public static String AppName = "Tellanor";

    /**
     * Runs when the class is initialised, so libclientcore is loaded before any native method
     * below can be called; a missing library fails here with UnsatisfiedLinkError.
     */
    static
    {
        Logger.info("", "loading libclientcore.so");
        System.loadLibrary("clientcore");

    }

    /**
     * Called by loadConfig with the SDK level and package name; loadConfig searches the returned
     * text case-insensitively for a decoder name.
     */
    public static native String GetCodecList(int SDK_INT, String _packageName);

    /**
     * onCreate passes each flag as 1 or 0; the OpenSL argument is the inverse of use_audio_hard. A
     * non-zero result is treated as failure and aborts start-up.
     */
    public native int initClient(String _clientType, int _useMediaCodec, int _useOpensl, int _ffmpeg, int _disableLog, String _package);

    /**
     * Receives the whole m_GameInfo; ConnectGS treats any non-zero result as failure.
     */
    public native int startGame(GlobalInfo _info);

    public native int stopGame(int reason);

    /**
     * Takes a fraction from 0 to 1; updateVolumeAndUI divides the percent volume by 100.
     */
    public native void setVolume(float volume);

    /**
     * Coordinates arrive already divided by the touch scale; button is 1, and pressed is 1 on down
     * and 0 on up.
     */
    public native void onMouseClick(int x, int y, int button, int pressed);

    public native void onMouseMove(int x, int y);

    /**
     * pressed is 1 for key down and 0 for key up.
     */
    public native void onKeyEvent(int keyCode, int pressed);

    public native void onStringInput(String str);

    /**
     * Always sent with the pad's full state rather than a change: sticks in about -32767..32767,
     * triggers in 0..255, buttons as a bitmask.
     */
    public native void onGamePadEvent(int user_index, int wButtons, int L2, int R2, int LX, int LY, int RX, int RY);

    /**
     * handleGamePad passes the pad index as the first argument and the game's price as the count.
     */
    public native int insertCoin(int coinType, int coinCnt);

    public native String[] getPlayerList();

    public native int switchAVC(boolean avc, boolean swap_red_blue, boolean best_format);

    /**
     * surfaceChanged calls this once per start with the surface and the video size.
     */
    public native void initRender(Surface _surface, int width, int height);

    public native int resetVideoBitrate(int _kpbs);

    public native int setVideoWindow(int x, int y, int width, int height);

    private SurfaceView m_surfaceView;
    private ImageView mGamePadButtonImage;
    /**
     * Set in surfaceChanged after the renderer starts and cleared in surfaceDestroyed; touch
     * forwarding, key consumption, joystick handling and the exit in onPause all depend on it.
     */
    private boolean mIsStarted = false;
    RelativeLayout mGamePadLayout;

    private TextView mPlayerTv;
    TextView mAnyKeyEnter;
    private ListView mUserListView;
    private UserListAdapter mUserListAdapter;

    private static RelativeLayout mLoadingLayout;
    RelativeLayout mBottomMessageLayout;
    TextView mDisplayTv;
    private LinearLayout mProgressLayout;
    private String[] mDisplayArray;
    private SharedPreferences mSharedPreferences;
    private FinalBitmap mFinalBitmap;

    /**
     * Index into mDisplayArray; setDefintion maps 0 to a bandwidth-limited low rate, 1 to
     * mid_bitrate and 2 to high_bitrate.
     */
    private int mDiaplayPostion;
    /**
     * Milliseconds that must pass between two coin insertions triggered by the pad button
     * combination.
     */
    private static final int MIN_INSERT_COIN_INTERVAL = 2000;
    private long lastInsertCoinTime = 0;
    /**
     * Time of the last 1000 ms strong vibration, used to allow at most one per 1100 ms.
     */
    private long mHugeVibTime = 0;
    /**
     * Frames queued to the decoder minus frames rendered; reset when rendering starts.
     */
    private int m_videoFrameCache = 0;
    private TextView mLoadTextView;
    TextView mHelpTv, mGameNameTv, mGameOnlineNumTv;
    private String[] mTipsArray;
    /**
     * Percent added or removed per volume key press.
     */
    private static final int VOLUME_GRAIN = 5;

    /**
     * Shared with the decode callbacks; surfaceChanged creates the video decoder and audio track
     * when MediaCodec is enabled.
     */
    static MediaCodec m_VDecoder;
    private static MediaCodec m_ADecoder;
    static AudioTrack m_AudioPlayer;

    private HttpRequestTask mNetDataTask;
    private ImageView mPressKeyImg;
    private Animation mAlphaAnim, mPressKeyAnim;
    Animation mHelpAnim;
    private LoadingDialog mNeedMoneyDialog;
    /**
     * changeUiHandler receives empty message 0 on a successful payment; clearAnimHandler gets a
     * message 0 ten seconds after the first-run help animation starts.
     */
    Handler changeUiHandler = new ChangeUiHandler(this);
    Handler clearAnimHandler = new HelpAnimHandler(this);
    /**
     * Loaded from "first_arcade_open"; cleared and persisted the first time an arcade game leaves
     * full screen, so the help animation plays once.
     */
    private boolean isFirstSwitchFull = true;
    /**
     * Subtracted, along with a fixed 200, from the display width when the surface is shown
     * windowed.
     */
    int mLeftWidth = 30;

    private final int mShowAnim = 10;
    /**
     * Time START was first seen down; 0 means START is not being held.
     */
    private long mStartButtonFlag = 0;
    private final long mLongKeyStartTime = 2000;

    /**
     * Screen pixels per video pixel, set in onCreate; touch and hover coordinates are divided by
     * these. Example: a 1920 wide screen with 1280 wide video gives 1.5, so a touch at x 960 is
     * sent as 640.
     */
    private float m_TouchScaleX = 1.0F;
    private float m_TouchScaleY = 1.0F;

    /**
     * Starts the player-list poll: the task first runs after 1 s and then every 5 s, and receives
     * the timer itself.
     */
    private void getPlayList() {
        final Timer uiRequestTimer = new Timer();
        uiRequestTimer.schedule(new UiRequestTimerTask(this, uiRequestTimer), 1000, 5000);
    }

    /**
     * Builds, but does not show, the text input dialog; the confirm and key listeners get the
     * EditText so they can read what was typed.
     */
    private void initInputDialog() {
        mInputDialog = new LoadingDialog(this);
        View v = View.inflate(this, R.layout.layout_dialog_change_nick, null);
        final RelativeLayout contentLayout = (RelativeLayout) v.findViewById(R.id.content_layout);

        final ImageView leftImage = (ImageView) v.findViewById(R.id.left_img);
        final ImageView rightImage = (ImageView) v.findViewById(R.id.right_img);
        // Before each draw, the listener adjusts the side images against the content layout's
        // height.
        contentLayout.getViewTreeObserver().addOnPreDrawListener(new PreDrawHeightSync(this, contentLayout, leftImage, rightImage));

        final EditText nickEdit = (EditText) v.findViewById(R.id.nick_edittext);
        nickEdit.setHint(getString(R.string.please_input_text));
        // Puts the cursor after any existing text.
        nickEdit.setSelection(nickEdit.getText().length());
        Button okButton = (Button) v.findViewById(R.id.ok_btn);
        okButton.setText(getString(R.string.ok));
        okButton.setOnClickListener(new InputConfirmListener(this, nickEdit));
        Button cancelButton = (Button) v.findViewById(R.id.cancel_btn);
        cancelButton.setText(getString(R.string.dialog_cancel));
        cancelButton.setOnClickListener(new InputCancelListener(this));
        mInputDialog.setView(v);
        mInputDialog.setOnKeyListener(new InputKeyListener(this, nickEdit));
    }

    LoadingDialog mInputDialog;

    /**
     * Prepares the loading screen; onCreate must have set mLoadTextView first, which it does just
     * before calling this.
     */
    private void initLoad() {
        mPressKeyAnim = AnimationUtils.loadAnimation(this, R.anim.press_key_alpha_anim);

        mTipsArray = getResources().getStringArray(R.array.game_load_tips_array);

        mGamePadLayout = (RelativeLayout) findViewById(R.id.load_layout_bk);
        mGamePadLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutSizeListener(this));

        mGamePadButtonImage = (ImageView) findViewById(R.id.load_top_image);
        mAlphaAnim = AnimationUtils.loadAnimation(this, R.anim.load_game_alpha_anim);

        Random random = new Random();
        // nextInt(4) picks index 0 to 3, so the tips array needs at least four entries.
        mLoadTextView.setText(mTipsArray[random.nextInt(4)]);
        // Only payment type 0 starts the one-second countdown task.
        if (m_GameInfo.payment_type == 0) {
            CountDown();
        }
    }

    /**
     * One-shot: the task runs once, 1 s after scheduling.
     */
    final void CountDown() {
        final Timer timer = new Timer();
        timer.schedule(new CountDownTask(this), 1000);
    }

    /**
     * Takes effect only after display_anykeyEnter has set mLoadFinish; it applies the saved
     * full-screen choice, swaps the loading layout for the video surface and, in arcade mode
     * (gameType 2), shows the coin hint.
     */
    public void hideLoading() {
        if (mLoadFinish) {
            setFullScreen(mIsFullScreen);
            mLoadingLayout.setVisibility(View.GONE);
            m_surfaceView.setVisibility(View.VISIBLE);
            if (m_GameInfo.gameType == 2) {
                TellanorToast toast = TellanorToast.makeText(this, getResources().getString(R.string.coin), Toast.LENGTH_LONG);
                toast.show();
                toast.show();
            }
        }
    }

    /**
     * Must run after mDisplayTv and mMyUser are set, because SetDisplayDefintion writes the label
     * and reads the bandwidth.
     */
    private void initDisplayStr() {
        mDisplayArray = getResources().getStringArray(R.array.definition_array);
        mSharedPreferences = getSharedPreferences("set_xml", Context.MODE_PRIVATE);
        isFirstSwitchFull = mSharedPreferences.getBoolean("first_arcade_open", true);
        SetDisplayDefintion();
    }

    private boolean mLoadFinish = false;

    /**
     * Returns the chosen client type and leaves it in m_GameInfo along with server, volume, frame
     * rate and decoder flags. A null context returns an empty string and changes nothing. A stored
     * number that is not numeric, such as an empty volume, throws NumberFormatException.
     */
    public static String loadConfig(Context context) {
        if (null == context) {
            return "";
        }
        mMyUser = UserSettings.obtain(context);
        SharedPreferences userSettings = context.getSharedPreferences("set_xml", Context.MODE_PRIVATE);
        m_GameInfo.gsm_ip = userSettings.getString("perf_key_gsm_ip", "");
        m_GameInfo.sound_volume = Integer.valueOf(userSettings.getString("perf_key_sound_volume", "100"));

        String gsm_port = userSettings.getString("perf_key_gsm_port", "8080");
        // An empty stored port falls back to 8080 so Integer.valueOf does not fail.
        if (gsm_port.isEmpty()) {
            gsm_port = "8080";
        }
        m_GameInfo.gsm_port = Integer.valueOf(gsm_port);
        m_GameInfo.h264_profile = Integer.valueOf(userSettings.getString("perf_key_h264_profile", "1"));
        m_GameInfo.game_fps = Integer.valueOf(userSettings.getString("perf_key_video_framerate", "30"));
        // Clamps the frame rate to 5..60, so a stored 90 becomes 60 and 2 becomes 5.
        if (m_GameInfo.game_fps < 5) {
            m_GameInfo.game_fps = 5;
        } else if (m_GameInfo.game_fps > 60) {
            m_GameInfo.game_fps = 60;
        }

        m_GameInfo.uuid = mMyUser.getUuid();
        m_GameInfo.client_type = "";
        // Lower-cased so every contains test below is case-insensitive.
        String model = android.os.Build.MODEL.toLowerCase();
        String hardware = android.os.Build.HARDWARE.toLowerCase();

        String codecList = GetCodecList(android.os.Build.VERSION.SDK_INT, context.getPackageName());

        // The decoder list takes priority: a device exposing this decoder is treated as stb_shield
        // whatever its model.
        if (codecList.toLowerCase().contains("omx.nvidia.h264.decode")) {
            m_GameInfo.client_type = "stb_shield";
            Logger.warn("GameActivity", codecList);
            Logger.warn("GameActivity", "contains omx.nvidia.h264.decode client_type assign to stb_shield");
        } else {
            Logger.warn("GameActivity", "judge device on model");
            // Branch order matters: "i71s" is tested before "i71" because a model containing
            // "i71s" also contains "i71".
            if (model.contains("dm100") || model.contains("dm200")) {
                m_GameInfo.client_type = "stb_damai";
            } else if (model.contains("b-303")) {
                m_GameInfo.client_type = "stb_baidu303";
            } else if (model.contains("mibox1s")) {
                m_GameInfo.client_type = "stb_xiaomi1s";
            } else if (model.contains("mibox2")) {
                m_GameInfo.client_type = "stb_xiaomi2";
            } else if (model.contains("i71s")) {
                m_GameInfo.client_type = "stb_i71s";
            } else if (model.contains("i71")) {
                m_GameInfo.client_type = "stb_i71";
            } else if (model.contains("magicbox")) {
                m_GameInfo.client_type = "stb_tianmaomohe";
            } else if (model.contains("mibox_icntv")) {
                m_GameInfo.client_type = "stb_xiaomi";
            } else if (model.contains("shield") ||
                    model.contains("mi 3") && hardware.contains("pisces") ||
                    model.contains("mi pad") && hardware.contains("mocha")) {
                // Reached for a model containing "shield", or "mi 3" on pisces hardware, or "mi
                // pad" on mocha hardware, since && binds tighter than ||.
                m_GameInfo.client_type = "stb_shield";
            } else if (model.contains("ec6106") || model.contains("ec6108") ||
                    model.contains("huawei p7-l07") || model.contains("hi3716")) {
                m_GameInfo.client_type = "stb_haisi";
            } else if (model.contains("godbox")) {
                m_GameInfo.client_type = "stb_fenghuo";
            } else if (model.contains("amlogic") || hardware.contains("amlogic")) {
                // Amlogic with four or more cores becomes m8 only when the vbuf setting contains
                // "rw" and otherwise stays unset, ending as unknown_. With fewer cores, API levels
                // below 17 give stb_leshi and the rest stb_amlogic_m6.
                if (GamePadManager.cpuCount() >= 4) {
                    UserSettings userSettings2 = UserSettings.obtain(context);
                    if (userSettings2.getVbuf().contains("rw")) {
                        m_GameInfo.client_type = "stb_amlogic_m8";
                    }
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    m_GameInfo.client_type = "stb_leshi";
                } else {
                    m_GameInfo.client_type = "stb_amlogic_m6";
                }
            }
        }
        // stb_shield needs a Tegra decoder library matched to the exact Android version (4.1 to
        // 4.4). That library is copied from the app's lib folder into the files dir and loaded
        // from there. Other versions, a missing files dir or a failed copy demote the device to an
        // unknown type, and nothing is loaded.
        if (m_GameInfo.client_type.equals("stb_shield")) {
            // Source folder of the bundled native libraries; the copy goes to the files dir so
            // System.load can take an absolute path there.
            String arm_lib_path = "/data/data/" + context.getPackageName() + "/lib/";
            String decoder_lib_path = null;
            File lib_dir = context.getFilesDir();
            if (lib_dir != null) {
                String target_lib_path = lib_dir.getAbsolutePath() + "/libTegraH264HWDecode.so";
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT || Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT_WATCH) {
                    decoder_lib_path = arm_lib_path + "libTegraH264HWDecode_Android4.4.so";
                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    decoder_lib_path = arm_lib_path + "libTegraH264HWDecode_Android4.3.so";
                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    decoder_lib_path = arm_lib_path + "libTegraH264HWDecode_Android4.2.so";
                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN) {
                    decoder_lib_path = arm_lib_path + "libTegraH264HWDecode_Android4.1.so";
                } else {
                    m_GameInfo.client_type = "";
                    Log.w("GameActivity", "stb_shield: not have the Decoder.so");
                }
                if (decoder_lib_path != null) {
                    FileInputStream in = null;
                    FileOutputStream out = null;
                    try {
                        in = new FileInputStream(decoder_lib_path);
                        out = new FileOutputStream(target_lib_path, false);
                        // Copies in 1 KB chunks until read returns -1; the target is opened
                        // without append, so an older copy is overwritten.
                        byte[] buf = new byte[1024];
                        int len = 0;
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                        }
                        in.close();
                        out.close();
                        // Loaded only after both streams are closed, so the copied file is
                        // complete.
                        System.load(target_lib_path);
                    } catch (IOException e) {
                        // A failed copy drops the shield type and closes whichever stream was
                        // opened.
                        e.printStackTrace();
                        m_GameInfo.client_type = "";
                        try {
                            if (in != null) in.close();
                            if (out != null) out.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            } else {
                m_GameInfo.client_type = "";
                Log.w("GameActivity", "stb_shield: no files dir so drop the shield Decoder");
            }
        }
        // Any device left without a type gets "unknown_" plus its model with spaces as
        // underscores, e.g. "mi 4" becomes "unknown_mi_4".
        if (m_GameInfo.client_type.isEmpty()) {
            m_GameInfo.client_type = "unknown_" + model.replace(' ', '_');
        }

        // Decoder defaults are seeded only on the first run; after that the user's stored choices
        // are kept.
        boolean firstRun = userSettings.getBoolean("first_run2", true);
        if (firstRun) {
            Logger.info("first_run2====\u300b");
            // Branch order: stb_xiaomi2 uses FFmpeg; four listed hardware names use MediaCodec;
            // other stb_ boxes use neither; anything else uses FFmpeg.
            if (m_GameInfo.client_type.contains("stb_xiaomi2")) {
                userSettings.edit().putBoolean("perf_key_use_mediacodec", false).commit();
                userSettings.edit().putBoolean("perf_key_use_ffmpeg", true).commit();
            } else if (hardware.contains("mx3") || hardware.contains("smdk4x12") || hardware.contains("k3v2") || hardware.contains("redhookbay")) {
                userSettings.edit().putBoolean("perf_key_use_mediacodec", true).commit();
                userSettings.edit().putBoolean("perf_key_use_ffmpeg", false).commit();
            } else if (m_GameInfo.client_type.contains("stb_")) {
                userSettings.edit().putBoolean("perf_key_use_mediacodec", false).commit();
                userSettings.edit().putBoolean("perf_key_use_ffmpeg", false).commit();
            } else {
                userSettings.edit().putBoolean("perf_key_use_mediacodec", false).commit();
                userSettings.edit().putBoolean("perf_key_use_ffmpeg", true).commit();
            }
            m_GameInfo.use_mediacodec = userSettings.getBoolean("perf_key_use_mediacodec", false);
            m_GameInfo.use_ffmpeg = userSettings.getBoolean("perf_key_use_ffmpeg", false);

            m_GameInfo.use_audio_hard = userSettings.getBoolean("perf_key_use_audio_hard_decode", false);
            Logger.info(AppName, "UUID: " + m_GameInfo.uuid
                    + " clientType: " + m_GameInfo.client_type
                    + " cpuCores: " + GamePadManager.cpuCount()
                    + " model: " + model
                    + " hardware: " + hardware
                    + " use_mediacodec: " + m_GameInfo.use_mediacodec
                    + " use_ffmpeg: " + m_GameInfo.use_ffmpeg
                    + " use_audio_hard: " + m_GameInfo.use_audio_hard);
            // Clearing the flag makes later calls skip the seeding above.
            userSettings.edit().putBoolean("first_run2", false).commit();
        }
        // Every call reads the stored decoder flags, whether or not they were just seeded.
        m_GameInfo.use_mediacodec = userSettings.getBoolean("perf_key_use_mediacodec", false);
        m_GameInfo.use_ffmpeg = userSettings.getBoolean("perf_key_use_ffmpeg", false);

        m_GameInfo.use_audio_hard = userSettings.getBoolean("perf_key_use_audio_hard_decode", false);
        // FFmpeg decoding overrides the configured frame rate: four or more cores give 30 for
        // arcade and 20 otherwise; fewer cores give 20 and 10.
        if (m_GameInfo.use_ffmpeg) {
            if (GamePadManager.cpuCount() >= 4) {
                if (m_GameInfo.gameType == 2) {
                    m_GameInfo.game_fps = 30;
                } else {
                    m_GameInfo.game_fps = 20;
                }
            } else {
                if (m_GameInfo.gameType == 2) {
                    m_GameInfo.game_fps = 20;
                } else {
                    m_GameInfo.game_fps = 10;
                }
            }

            Logger.info(AppName, "UUID: " + m_GameInfo.uuid
                    + " cpuCores: " + GamePadManager.cpuCount()
                    + " gameType: " + m_GameInfo.gameType
                    + " game_fps: " + m_GameInfo.game_fps);
        }
        return m_GameInfo.client_type;
    }

    ListDialogAdapter mListDialogAdapter;
    SideMenuDialog mLeftTellanorDialog;
    private int mLoadFlag = 0;

    /**
     * Requests the game's details with gameid and json=1 from /game_info on the configured server;
     * the reply goes to GameInfoCallback. In onCreate this runs before loadConfig, so it uses the
     * address already held in m_GameInfo.
     */
    private void initOnlineData() {

        AjaxParams params = new AjaxParams();
        params.put("gameid", m_GameInfo.game_id + "");
        params.put("json", "1");
        Logger.info("m_GameInfo.gsm_ip==" + m_GameInfo.gsm_ip);
        String url = "http://" + m_GameInfo.gsm_ip + ":" + m_GameInfo.gsm_port + "/game_info";
        mNetDataTask = new HttpRequestTask(this, url, params, false, new GameInfoCallback(this));
        mNetDataTask.execute();

    }

    /**
     * Rebuilds the side menu each time, so its labels show the current definition; mDisplayArray
     * must be loaded first.
     */
    private void initDialog() {
        mLeftTellanorDialog = new SideMenuDialog(this);
        View v = View.inflate(this, R.layout.layout_game_leftdialog, null);
        TextView gameNameTv = (TextView) v.findViewById(R.id.game_name_tv);
        ListView dialogListView = (ListView) v.findViewById(R.id.dialog_listview);

        String gameName = getIntent().getStringExtra("game_detail");
        if (gameName != null) {
            gameNameTv.setText(gameName);
        }
        String[] menuStrArray;
        AdapterView.OnItemClickListener listener;
        // gameType 1 uses the normal menu and its listener; every other type uses the arcade menu
        // and listener.
        if (m_GameInfo.gameType == 1) {
            menuStrArray = getResources().getStringArray(R.array.list_dialog);
            listener = new LeftMenuItemClickListener(this);
        } else {
            menuStrArray = getResources().getStringArray(R.array.arcade_list_dialog);
            listener = new ExtendedMenuItemClickListener(this);
        }
        // The adapter gets the current definition label so the menu can show it.
        mListDialogAdapter = new ListDialogAdapter(this, menuStrArray, mDisplayArray[mDiaplayPostion]);
        dialogListView.setAdapter(mListDialogAdapter);
        dialogListView.setOnItemClickListener(listener);
        ListViewHelper.setup(dialogListView);
        if (mLeftTellanorDialog == null) {
            mLeftTellanorDialog = new SideMenuDialog(this);
        }
        DialogViewHolder holder = new DialogViewHolder(this, v);
        mLeftTellanorDialog.setHolder(holder);
        mLeftTellanorDialog.setDismissCallback(new DialogDismissCallback(this));
    }

    public void setmUserListAdapter(UserListAdapter _mUserListAdapter) {
        this.mUserListAdapter = _mUserListAdapter;
    }

    public UserListAdapter getmUserListAdapter() {
        return mUserListAdapter;
    }



    /**
     * Set-up order matters: views are looked up before initLoad and initDisplayStr use them, the
     * menu needs the definition array, and loadConfig must finish before initClient reads the
     * client type and flags. If initClient fails, the method returns before the surface callbacks,
     * game start and polling are set up.
     */
    @Override
    protected void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        StatisticsAgent.onPageStart("7-GameActivity");
        // Replaces the static handler, so UI requests posted from here on reach this instance.
        m_UIHandler = new UiRequestHandler(this);
        setContentView(R.layout.game_activity);

        mMyUser = UserSettings.obtain(this);
        mFinalBitmap = FinalBitmap.create(this);
        mPlayerTv = (TextView) findViewById(R.id.textViewPlayer1);

        mAnyKeyEnter = (TextView) findViewById(R.id.any_key_enter);
        mBottomMessageLayout = (RelativeLayout) findViewById(R.id.load_layout_bk);
        this.mContext = this;
        mCurrentCoin = (TextView) findViewById(R.id.textViewCoinCount);

        mDisplayTv = (TextView) findViewById(R.id.textViewVideoBitrate);
        mLoadingLayout = (RelativeLayout) findViewById(R.id.loading);
        ImageView controlImg = (ImageView) findViewById(R.id.control_img);
        // Reads the static game detail, which must already be set when this activity opens.
        mFinalBitmap.display(controlImg, GameDetailActivity.gameDetail.getControl_pic());
        mProgressLayout = (LinearLayout) findViewById(R.id.progress_layout);
        mHelpAnim = AnimationUtils.loadAnimation(this, R.anim.user_center_alert);
        mGameNameTv = (TextView) findViewById(R.id.game_name_tv);
        mGameOnlineNumTv = (TextView) findViewById(R.id.game_online_num_tv);
        mHelpTv = (TextView) findViewById(R.id.textViewHelp);
        mLoadTextView = (TextView) findViewById(R.id.load_tips);
        mPressKeyImg = (ImageView) findViewById(R.id.press_key_image);
        initLoad();
        initDisplayStr();
        initInputDialog();
        initOnlineData();
        mLeftLayout = (LinearLayout) findViewById(R.id.left_layotu);
        mLeftLayout.getViewTreeObserver().addOnPreDrawListener(new LeftLayoutPreDrawListener(this));
        // Shown balance is gift coins plus bought coins.
        mCurrentCoin.setText(getString(R.string.residue) + (mMyUser.getGiftCoin() + mMyUser.getBuyCoin()) + getString(R.string.money));
        Logger.debug("ZQ", getString(R.string.residue) + (mMyUser.getGiftCoin() + mMyUser.getBuyCoin()));

        mUserListView = (ListView) findViewById(R.id.user_listview);
        mUserListAdapter = new UserListAdapter(this, mPlayerTv);
        mUserListView.setAdapter(mUserListAdapter);


        initDialog();

        // mLeaveGSMsg is static, so it is cleared per session; MsgFromC uses an empty value to
        // recognise the first disconnect.
        mLeaveGSMsg = "";
        Logger.info("", "clear mLeaveGSMsg");

        loadConfig(this);

        // These box types need extra native libraries, loaded before initClient; the m8 group
        // takes the m8 player library and the rest the m6 one.
        if (m_GameInfo.client_type.equals("stb_damai") || m_GameInfo.client_type.equals("stb_xiaomi1s") ||
                m_GameInfo.client_type.equals("stb_i71") || m_GameInfo.client_type.equals("stb_i71s") || m_GameInfo.client_type.equals("stb_tianmaomohe") ||
                m_GameInfo.client_type.equals("stb_amlogic_m6") || m_GameInfo.client_type.equals("stb_baidu303") || m_GameInfo.client_type.equals("stb_amlogic_m8")) {
            Logger.info("", "loading libaacdec.so.");
            System.loadLibrary("aacdec");
            Logger.info("", "loading libsystemwriteservice.so.");
            System.loadLibrary("systemwriteservice");
            Logger.info("", "loading libamavutils.so.");
            System.loadLibrary("amavutils");
            if (m_GameInfo.client_type.equals("stb_amlogic_m8") || m_GameInfo.client_type.equals("stb_baidu303") || m_GameInfo.client_type.equals("stb_i71s")) {
                Logger.info("", "loading libesplayer_m8.so.");
                System.loadLibrary("esplayer_m8");
            } else {
                Logger.info("", "loading libesplayer_m6.so.");
                System.loadLibrary("esplayer_m6");
            }
        }
        // disable_log is 1 when logging is disabled, 0 otherwise.
        int disable_log = 0;
        if (!Logger.enabled) {
            disable_log = 1;
        }

        Logger.info("", "client_type: " + m_GameInfo.client_type
                        + " use_mediacodec:" + m_GameInfo.use_mediacodec
                        + " opensl: " + m_GameInfo.use_audio_hard
                        + " ffmpeg: " + m_GameInfo.use_ffmpeg
                        + " disable_log: " + disable_log
        );

        if (initClient(
                m_GameInfo.client_type,
                m_GameInfo.use_mediacodec ? 1 : 0,
                m_GameInfo.use_audio_hard ? 0 : 1,
                m_GameInfo.use_ffmpeg ? 1 : 0,
                disable_log,
                getPackageName()
        ) != 0) {
            // Shows a failure dialog whose listener finishes the activity; the return skips the
            // surface and game start.
            LoadingDialog dialog = new LoadingDialog(this);
            dialog.setMessage(getString(R.string.load_location_lib_fail),
                    new FinishDialogListener(this, dialog), getString(android.R.string.ok));
            dialog.show();
            return;
        }

        m_surfaceView = (SurfaceView) findViewById(R.id.surface);
        m_surfaceView.getHolder().addCallback(this);
        m_surfaceView.setOnHoverListener(this);
        // stb_leshi gets a 32-bit RGBA surface; surfaceCreated also posts a canvas once for it.
        if (m_GameInfo.client_type.contains("stb_leshi")) {
            Logger.info("", "set RGBA_8888 for stb_leshi");
            m_surfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
        }

        DisplayMetrics dm = new DisplayMetrics();
        dm = getApplicationContext().getResources().getDisplayMetrics();
        // A zero video size would make the scale infinite, so every touch would map to 0.
        m_TouchScaleX = (float) dm.widthPixels / (float) m_GameInfo.video_width;
        m_TouchScaleY = (float) dm.heightPixels / (float) m_GameInfo.video_height;
        Logger.info("", "m_TouchScaleX:" + m_TouchScaleX + " m_TouchScaleY: " + m_TouchScaleY);
        // The game connection starts before the surface exists; rendering starts later in
        // surfaceChanged.
        ConnectGS();
        getPlayList();
        // Four pad slots; any slot with a Betop entity lets it take over input for this activity,
        // undone in onPause and onDestroy.
        for (int i = 0; i < 4; i++) {
            if (GamePadManager.gamePads[i].m_BetopBfmEntity != null) {
                GamePadManager.gamePads[i].m_BetopBfmEntity.TakeOver(this);
            }
        }
    }

    /**
     * Posts a connecting status (request 0), then starts the game with m_GameInfo; a non-zero
     * result stops the client with reason 1 and posts the failure as request 2.
     */
    public void ConnectGS() {
        handleUIRequest(mContext.getString(R.string.connect_gs), 0);
        Logger.error("ZQ", "starting game. connecting to " + m_GameInfo.gs_ip + ":" + m_GameInfo.gs_tcp_port + "...");
        int res;
        Logger.debug("ZQ", "_______码率" + m_GameInfo.video_bitrate);
        Logger.info("m_GameInfo==>" + m_GameInfo.toString());
        res = startGame(m_GameInfo);
        if (res != 0) {
            Logger.error(AppName, "start game failed. code:" + Integer.toString(res));
            stopGame(1);
            handleUIRequest(getString(R.string.connect_fail), 2);
        } else {
            Logger.debug(AppName, "start game succeeded. ");
        }
    }


    /**
     * Restores the saved definition index, clamped to the array, with 1 as the default. Unless the
     * bandwidth check is skipped, it downgrades to smooth (0) when mid_bitrate × 1.2 exceeds the
     * bandwidth × 1000. Otherwise it downgrades to standard (1) when high_bitrate × 1.2 exceeds
     * bandwidth × 1000.
     */
    public void SetDisplayDefintion() {
        // Saved index defaults to 1; only the upper bound is clamped.
        mDiaplayPostion = mSharedPreferences.getInt("VideoBitrate", 1);
        if (mDiaplayPostion > mDisplayArray.length - 1) {
            mDiaplayPostion = mDisplayArray.length - 1;
        }
        boolean perf_key_skip_bw_check = getSharedPreferences("set_xml", Context.MODE_PRIVATE).getBoolean("perf_key_skip_bw_check", false);
        Logger.info("mMyUser.getBandWidth()==>" + mMyUser.getBandWidth());

        if (!perf_key_skip_bw_check) {
            TextView switch_tips = (TextView) findViewById(R.id.load_tips3);
            // Example: mid_bitrate 3000 and bandwidth 2.0 give 3600 > 2000, so the index drops to
            // 0 and the tip says so.
            if (mDiaplayPostion > 0 && m_GameInfo.mid_bitrate * 1.2 > mMyUser.getBandWidth() * 1000.0F) {
                // The tip differs depending on whether the saved index was above 1.
                if(mDiaplayPostion > 1){
                    switch_tips.setText(getString(R.string.switch_smooth_1));
                }else {
                    switch_tips.setText(getString(R.string.switch_smooth));
                }
                mDiaplayPostion = 0;
            } else if (mDiaplayPostion > 1 && m_GameInfo.high_bitrate * 1.2 > mMyUser.getBandWidth() * 1000.0F) {
                mDiaplayPostion = 1;
                switch_tips.setText(getString(R.string.switch_stand));
            }
        }
        String displayStr = mDisplayArray[mDiaplayPostion];
        mDisplayTv.setText(getString(R.string.defintion) + displayStr);
        // false applies the choice only to m_GameInfo.video_bitrate before startGame, without
        // touching a live stream.
        setDefintion(mDiaplayPostion, false);
    }

    /**
     * Cycles the definition index, e.g. 0, 1, 2, 0 for three entries, saves it, updates the label,
     * applies it to the live stream, and returns the new label.
     */
    public String SwitchDisplay() {
        mDiaplayPostion++;
        if (mDiaplayPostion > mDisplayArray.length - 1) {
            mDiaplayPostion = 0;
        }
        int position = mDiaplayPostion;
        mSharedPreferences.edit().putInt("VideoBitrate", mDiaplayPostion).commit();
        String displayStr = mDisplayArray[position];
        mDisplayTv.setText(getString(R.string.defintion) + displayStr);
        setDefintion(mDiaplayPostion, true);
        return displayStr;
    }

    /**
     * Sets m_GameInfo.video_bitrate from a definition index; with nowDefteniton true it also
     * vibrates all pads and sends the new rate to the native client.
     */
    public void setDefintion(int defintion, boolean nowDefteniton) {
        SharedPreferences preferences = getSharedPreferences("set_xml", Context.MODE_PRIVATE);
        switch (defintion) {
            case 0:

                // Low definition: bandwidth × 1000, capped at low_bitrate and raised to at least
                // 1000. Example: bandwidth 1.5 and low_bitrate 2000 give 1500.
                m_GameInfo.video_bitrate = (int) (UserSettings.obtain(getBaseContext()).
                        getBandWidth() * 1000.0F);
                m_GameInfo.video_bitrate = Math.min(m_GameInfo.video_bitrate, m_GameInfo.low_bitrate);
                m_GameInfo.video_bitrate = Math.max(1000, m_GameInfo.video_bitrate);

                // With the low-rate preference on, the result is capped at 1000; after the floor
                // above it becomes exactly 1000.
                boolean perf_key_low_rate = preferences.getBoolean("perf_key_low_rate", false);
                if (perf_key_low_rate) {
                    m_GameInfo.video_bitrate = Math.min(1000, m_GameInfo.video_bitrate);
                }
                break;
            case 1:
                m_GameInfo.video_bitrate = m_GameInfo.mid_bitrate;
                break;
            case 2:
                m_GameInfo.video_bitrate = m_GameInfo.high_bitrate;
                break;
            // Any other index uses the mid rate.
            default:
                m_GameInfo.video_bitrate = m_GameInfo.mid_bitrate;
                break;
        }
        if (nowDefteniton) {
            Vibration(-1, 200, 0, 0);
            resetVideoBitrate(m_GameInfo.video_bitrate);
        }
    }

    /**
     * Turns motor strengths (0..65535) into a duration: 100 ms times the stronger motor's
     * fraction, so 32768 gives 50 ms. Either motor above 35000 gives 1000 ms instead, at most once
     * per 1100 ms. Both motors at 0 give 0 ms.
     */
    public void Vibration(int userId, final int left_motor, final int right_motor) {
        Logger.info("TAG", "Vibration: user:" + userId + " left:" + left_motor + " right:" + right_motor);
        int msec100 = 0;
        if (left_motor > 0 || right_motor > 0) {
            msec100 = (int) (100 * ((left_motor > right_motor) ? (float) left_motor / 65535.0f : (float) right_motor / 65535.0f));
            if (left_motor > 35000 || right_motor > 35000) {
                if (System.currentTimeMillis() - mHugeVibTime > 1100) {
                    msec100 = 1000;
                    mHugeVibTime = System.currentTimeMillis();
                }
            }
        }
        Vibration(userId, msec100, left_motor, right_motor);
    }

    /**
     * userId -1 vibrates all four pad slots; any other value targets one slot.
     */
    public void Vibration(int userId, int msecs, int left_motor, int right_motor) {
        Logger.info("TAG", "Vibration: user:" + userId + " vibMilliSeconds:" + msecs);
        if (userId == -1) {
            for (int i = 0; i < 4; i++) {
                VibrationOne(i, msecs, left_motor, right_motor);
            }
        } else {
            VibrationOne(userId, msecs, left_motor, right_motor);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void VibrationOne(final int userId, final int msecs, final int left_motor, final int right_motor) {
        // Out-of-range slots and slots with no device are ignored.
        if (userId < 0 || userId > 3 || GamePadManager.gamePads[userId].m_Device == null) {
            return;
        }
        if (GamePadManager.gamePads[userId].m_BetopBfmEntity != null) {
            // Betop pads take motor strengths; dividing by 257 maps 0..65535 to 0..255, and the
            // duration is not used.
            int leftVal = left_motor / 257;
            int rightVal = right_motor / 257;
            GamePadManager.gamePads[userId].m_BetopBfmEntity.Vibration((byte) leftVal, (byte) rightVal);
        } else {
            // Other pads need a positive duration and API 16 for InputDevice.getVibrator.
            if (msecs <= 0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                return;
            }
            InputDevice dev = GamePadManager.gamePads[userId].m_Device;
            Vibrator vib = dev.getVibrator();
            if (vib != null) {
                // Cancelling first makes the new duration replace any vibration still running.
                vib.cancel();
                vib.vibrate(msecs);
            }
        }
    }

    /**
     * Dispatches a native event by major type (1 connection, 4 login and session end, 3 game and
     * payment, 5 other) and minor type, posting UI requests. The what values used include 0
     * status, 2 failure, 13 and 18; unmatched events post msg as request 0.
     */
    public void MsgFromC(int interactive, int msgType, String msg) {
        Logger.debug(AppName, "MsgFromC: " + msg + " majorType: " + interactive + " minorType: " + msgType + " msg: " + msg);
        switch (interactive) {
            case 1:
                switch (msgType) {
                    case 67:
                        // The first disconnect with no leave reason posts request 13 and records a
                        // reason; later disconnects, or one after a recorded reason such as a
                        // login failure, only post a status with arg1 0.
                        Logger.info("", "io_disconnected. mLeaveGSMsg:" + mLeaveGSMsg);
                        if (mLeaveGSMsg.equals("")) {
                            handleUIRequest(mContext.getString(R.string.disconnect_host_throw), 13);
                            mLeaveGSMsg = mContext.getString(R.string.disconnect_host_throw);
                        } else {
                            handleUIRequest(mContext.getString(R.string.disconnect_host), 0, 0);
                        }
                        break;
                    case 64:
                        handleUIRequest(mContext.getString(R.string.connect_host), 0);
                        break;
                    case 66:
                        handleUIRequest(mContext.getString(R.string.connect_success), 0);
                        break;
                    case 65:
                        handleUIRequest(mContext.getString(R.string.connect_host_fail), 2);
                        break;
                    case 68:
                        handleUIRequest(mContext.getString(R.string.buffer_error), 0);
                        break;
                    case 69:
                        Logger.debug("", "io_latency_updated");
                        break;
                    case 70:
                        Logger.debug("", "io_bufferrate_update");
                        break;
                    default:
                        handleUIRequest(msg, 0);
                }
                break;
            case 2:
                break;
            case 4:
                switch (msgType) {
                    case 32:
                        handleUIRequest(mContext.getString(R.string.login_host_success), 0);
                        break;
                    case 33:
                        // A non-numeric code becomes 0, which reaches the default branch and shows
                        // "Code: <0>".
                        long errorCode = 0;
                        try {
                            errorCode = Long.parseLong(msg);
                        } catch (NumberFormatException e) {
                            errorCode = 0;
                        }
                        String errmsg = "";
                        switch ((int) errorCode) {
                            case -243:
                                errmsg = mContext.getString(R.string.web_verify_243);
                                break;
                            case -242:
                                errmsg = mContext.getString(R.string.web_verify_242);
                                break;
                            case -241:
                                errmsg = mContext.getString(R.string.web_verify_241);
                                break;
                            case -240:
                                errmsg = mContext.getString(R.string.web_verify_240);
                                break;
                            case -250:
                                errmsg = mContext.getString(R.string.web_verify_250);
                                break;
                            case -230:
                                errmsg = mContext.getString(R.string.web_verify_230);
                                break;
                            case -200:
                                errmsg = mContext.getString(R.string.web_verify_200);
                                break;
                            case -201:
                                errmsg = mContext.getString(R.string.web_verify_201);
                                break;
                            case -210:
                                errmsg = mContext.getString(R.string.web_verify_210);
                                break;
                            case -220:
                                errmsg = mContext.getString(R.string.web_verify_220);
                                break;
                            case -221:
                                errmsg = mContext.getString(R.string.web_verify_221);
                                break;
                            case -100:
                                errmsg = mContext.getString(R.string.web_verify_100);
                                break;
                            case -101:
                                errmsg = mContext.getString(R.string.web_verify_101);
                                break;
                            case -102:
                                errmsg = mContext.getString(R.string.web_verify_102);
                                break;
                            case -103:
                                errmsg = mContext.getString(R.string.web_verify_103);
                                break;
                            case -104:
                                errmsg = mContext.getString(R.string.web_verify_104);
                                break;
                            case -105:
                                errmsg = mContext.getString(R.string.web_verify_105);
                                break;
                            case -106:
                                errmsg = mContext.getString(R.string.web_verify_106);
                                break;
                            case -107:
                                errmsg = mContext.getString(R.string.web_verify_107);
                                break;
                            case -108:
                                errmsg = mContext.getString(R.string.web_verify_108);
                                break;
                            case -109:
                                errmsg = mContext.getString(R.string.web_verify_109);
                                break;
                            case -110:
                                errmsg = mContext.getString(R.string.web_verify_110);
                                break;
                            case -111:
                                errmsg = mContext.getString(R.string.web_verify_111);
                                break;
                            case -300:
                                errmsg = mContext.getString(R.string.web_verify_300);
                                break;
                            case 1:
                                errmsg = mContext.getString(R.string.unkonw_error);
                                break;
                            case 2:
                                errmsg = mContext.getString(R.string.no_support_client);
                                break;
                            case 3:
                                errmsg = mContext.getString(R.string.invalid_login);
                                break;
                            case 4:
                                errmsg = mContext.getString(R.string.host_is_user);
                                break;
                            case 5:
                                errmsg = mContext.getString(R.string.host_decline_login);
                                break;
                            case 6:
                                errmsg = mContext.getString(R.string.get_data_error);
                                break;
                            case 7:
                                errmsg = mContext.getString(R.string.start_game_error);
                                break;
                            case 8:
                                errmsg = mContext.getString(R.string.no_suport_game_mode);
                                break;
                            case 9:
                                errmsg = mContext.getString(R.string.encode_error);
                                break;
                            case 10:
                                errmsg = mContext.getString(R.string.game_not_found);
                                break;
                            case 11:
                                errmsg = mContext.getString(R.string.web_verify_failed);
                                break;
                            default:
                                errmsg = mContext.getString(R.string.unkonw_error) + "Code: <" + (int) errorCode + ">";
                                break;
                        }
                        // Recorded as the leave reason so a following disconnect does not post
                        // request 13 again.
                        mLeaveGSMsg = mContext.getString(R.string.login_host_fail) + errmsg;
                        handleUIRequest(mLeaveGSMsg, 2);
                        break;
                    case 34:
                        mLeaveGSMsg = mContext.getString(R.string.login_fail_not_support_client);
                        handleUIRequest(mLeaveGSMsg, 2);
                        break;
                    case 36: {
                        // Exit reasons 1 to 8 map to texts; anything else shows the raw code.
                        String exitMsg = null;
                        if (msg.equals("1"))
                            exitMsg = mContext.getString(R.string.user_exit);
                        else if (msg.equals("2"))
                            exitMsg = mContext.getString(R.string.game_proc_exit);
                        else if (msg.equals("3"))
                            exitMsg = mContext.getString(R.string.game_time_lack);
                        else if (msg.equals("4"))
                            exitMsg = mContext.getString(R.string.auto_exit);
                            // 扣费失败
                        else if (msg.equals("5"))
                            exitMsg = mContext.getString(R.string.spend_fail);
                            // 余额不足
                        else if (msg.equals("6"))
                            exitMsg = mContext.getString(R.string.spend_not_enough);
                            // GPU资源不足
                        else if (msg.equals("7"))
                            exitMsg = mContext.getString(R.string.gpu_not_enough);
                            // 试玩时间结束
                        else if (msg.equals("8"))
                            exitMsg = mContext.getString(R.string.trial_time_over);
                        else
                            exitMsg = mContext.getString(R.string.unkonw_stop_host) + "Code: <" + msg + ">";
                        mLeaveGSMsg = exitMsg;
                        Logger.info("", mLeaveGSMsg);
                        handleUIRequest(exitMsg, 13);
                        break;
                    }
                    default:
                        handleUIRequest(msg, 0);
                }
                break;
            case 3:
                switch (msgType) {
                    case 128:
                        // Game start: runs the AVC switch task on its own thread, posts request 18
                        // and vibrates; the return skips the trailing msg post.
                        new Thread(new AvcSwitchTask(this)).start();
                        handleUIRequest(mContext.getString(R.string.start_game), 18);
                        Vibration(-1, 200, 0, 0);
                        return;
                    case 129: {
                        String loadMsg = "";
                        // Loading stage 1 to 8; any other stage posts nothing.
                        if (msg.equals("1")) {
                            loadMsg = mContext.getString(R.string.verify_parm);
                        } else if (msg.equals("2"))
                            loadMsg = mContext.getString(R.string.verify_tokey);
                        else if (msg.equals("3"))
                            loadMsg = mContext.getString(R.string.verify_online);
                        else if (msg.equals("4")) {
                            loadMsg = mContext.getString(R.string.get_game);
                        } else if (msg.equals("5"))
                            loadMsg = mContext.getString(R.string.verify_data);
                        else if (msg.equals("6")) {
                            loadMsg = mContext.getString(R.string.init_io);
                        } else if (msg.equals("7")) {
                            loadMsg = mContext.getString(R.string.now_start_game);
                        } else if (msg.equals("8")) {
                            loadMsg = mContext.getString(R.string.start_game_success);
                        }
                        if (!loadMsg.isEmpty()) {
                            handleUIRequest(loadMsg, 0, 1);
                        }
                        return;
                    }
                    // A payment result is processed only when the message has at least 4
                    // space-separated fields; a success response is taken only with all 6.
                    case 130: {
                        String payTip = "";
                        String[] splits = msg.split(" ");
                        if (splits.length >= 4) {
                            String responseCode = splits[0];
                            String msgPaySixtySeconds = splits[1];
                            if (responseCode.equals("0") && splits.length >= 6) {
                                // Success needs six fields: code, wait seconds, coins paid, gift
                                // coins left, bought coins left, total used. Example "0 60 10 5 20
                                // 35" shows 10 paid and 25 left. A non-numeric field throws
                                // NumberFormatException here.
                                changeUiHandler.sendEmptyMessage(0);
                                int royPayCoin = Integer.parseInt(splits[2]);
                                m_GameInfo.left_gift_coin = Integer.parseInt(splits[3]);
                                m_GameInfo.left_bought_coin = Integer.parseInt(splits[4]);
                                // mInsertCoin keeps the total used so onDestroy can report it to
                                // ChargeNavigator.
                                mInsertCoin = m_GameInfo.total_used_coin = Integer.parseInt(splits[5]);
                                if (null == mMyUser){
                                    mMyUser = UserSettings.obtain(getApplicationContext());
                                }
                                int totalMoney = m_GameInfo.left_gift_coin + m_GameInfo.left_bought_coin;
                                payTip = mContext.getString(R.string.pay_success)
                                        + royPayCoin
                                        + mContext.getString(R.string.pay_success1)
                                        + totalMoney
                                        + mContext.getString(R.string.pay_success2);

                                mMyUser.setGiftCoin(m_GameInfo.left_gift_coin);
                                mMyUser.setBuyCoin(m_GameInfo.left_bought_coin);
                            } else if (responseCode.equals("1")) {
                                payTip = mContext.getString(R.string.pay_error);
                            } else if (responseCode.equals("2")) {
                                // Code 2 puts the second field into the "please wait" text.
                                payTip = mContext.getString(R.string.please) + msgPaySixtySeconds + mContext.getString(R.string.pay_money_time);
                            } else if (responseCode.equals("3")) {
                                payTip = mContext.getString(R.string.pay_no_money);
                            } else if (responseCode.equals("4")) {
                                payTip = mContext.getString(R.string.pay_error_money_zero);
                            } else if (responseCode.equals("5")) {
                                payTip = mContext.getString(R.string.pay_error_internal_error);
                            } else if (responseCode.equals("6")) {
                                payTip = mContext.getString(R.string.pay_error_connect_host_error);
                            } else if (responseCode.equals("7")) {
                                payTip = mContext.getString(R.string.pay_wait);
                            }
                            // No tip is posted when the welcome flow is skipped.
                            if (!payTip.isEmpty() && !WelcomeBaseActivity.skipWelcome) {
                                handleUIRequest(payTip, 0, 1);
                            }
                            // Once there are at least four fields, every response code vibrates
                            // all pads for 400 ms.
                            Vibration(-1, 400, 0, 0);
                        }
                        return;
                    }
                    // The break only leaves the inner switch, so after request 16 the trailing
                    // line also posts msg.
                    case 131:
                        handleUIRequest("", 16);
                        break;
                    default:
                        break;
                }
                // Major type 3 events other than 128, 129 and 130 end here.
                handleUIRequest(msg, 0);
                break;
            case 5:
                switch (msgType) {
                    // Minor type 1 is ignored; others post msg as a status.
                    case 1:
                        break;
                    default:
                        handleUIRequest(msg, 0);
                        break;
                }
                break;
            default:
                handleUIRequest(msg, 0);
                break;
        }

    }

    /**
     * Overload that posts with arg1 set to 1.
     */
    protected void handleUIRequest(String _message, int _what) {
        handleUIRequest(_message, _what, 1);
    }

    /**
     * Posts to the handler set in the latest onCreate; with no handler yet the request is dropped.
     */
    protected void handleUIRequest(String _message, int _what, int _value) {
        if (m_UIHandler != null) {
            android.os.Message msg = m_UIHandler.obtainMessage(_what);
            msg.obj = _message;
            msg.arg1 = _value;
            m_UIHandler.sendMessage(msg);
        }
    }

    /**
     * Frees the Betop pads, reports the coins used to ChargeNavigator, restores full screen and
     * stops the game. exitGame does nothing if onPause already started stopping.
     */
    @Override
    public void onDestroy() {

        for (int i = 0; i < 4; i++) {
            if (GamePadManager.gamePads[i].m_BetopBfmEntity != null) {
                GamePadManager.gamePads[i].m_BetopBfmEntity.Release();
            }
        }
        StatisticsAgent.onPageEnd("7-GameActivity");
        Logger.debug(AppName, "stopping game... ");
        ChargeNavigator.navigate(mContext, false, mInsertCoin, null, UserSettings.obtain(this).getLoginToken(), false);
        if (!mIsFullScreen) setFullScreen(true);
        exitGame(false);
        // Reset after reporting, because mInsertCoin is static.
        mInsertCoin = 0;
        Logger.debug(AppName, "resuming axis... ");
        super.onDestroy();
    }

    /**
     * Full screen hides the four edge layouts and sizes the surface to the display. Windowed mode
     * shrinks it by 200 + mLeftWidth in width and 100 in height. Example: 1920×1080 with
     * mLeftWidth 30 gives 1690×980. Exceptions, such as a missing surface view, are printed and
     * ignored.
     */
    public void setFullScreen(boolean isFullScreen) {
        try {
            SurfaceView view = m_surfaceView;
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            Display display = ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point point = new Point();
            android.graphics.Point outSize = point;
            display.getSize(outSize);
            if (isFullScreen) {
                findViewById(R.id.top_layout).setVisibility(View.GONE);
                findViewById(R.id.left_layotu).setVisibility(View.GONE);
                findViewById(R.id.right_layout).setVisibility(View.GONE);
                findViewById(R.id.bottom_layout).setVisibility(View.GONE);
                layoutParams.width = point.x;
                layoutParams.height = point.y;
            } else {
                // In arcade mode the first windowed switch plays the help animation, saves that it
                // ran, and schedules its clearing after 10 s.
                if (isFirstSwitchFull && m_GameInfo.gameType == 2) {
                    mHelpTv.startAnimation(mHelpAnim);
                    mSharedPreferences.edit().putBoolean("first_arcade_open", false).commit();
                    isFirstSwitchFull = false;
                    clearAnimHandler.sendEmptyMessageDelayed(0, 10000);
                } else if (m_GameInfo.gameType == 2) {
                    mHelpTv.clearAnimation();
                }
                findViewById(R.id.top_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.left_layotu).setVisibility(View.VISIBLE);
                findViewById(R.id.right_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.textViewHelp).setVisibility(View.VISIBLE);
                // Balance here comes from the counts in m_GameInfo, updated by payment messages.
                mCurrentCoin.setText(getString(R.string.residue) + (m_GameInfo.left_bought_coin + m_GameInfo.left_gift_coin) + getString(R.string.money));
                layoutParams.width = point.x - 200 - mLeftWidth;
                layoutParams.height = point.y - 100;
            }
            Logger.debug("setFullScreen", "set surfaceview size " + layoutParams.width + " " + layoutParams.height);
            view.setLayoutParams(layoutParams);
            // Every switch, in either direction, vibrates all pads for 200 ms.
            Vibration(-1, 200, 0, 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Total coins used as of the last successful payment, reported in onDestroy.
     */
    static int mInsertCoin = 0;

    /**
     * Does nothing if the side menu is already showing; otherwise rebuilds it so its labels
     * reflect the current definition. Any exception is swallowed.
     */
    public void showConfig() {

        try {
            if (mLeftTellanorDialog != null && mLeftTellanorDialog.isShowing()) {
                return;
            }
            initDialog();
            mLeftTellanorDialog.show();
        } catch (Exception ex) {
        }
    }

    LinearLayout mLeftLayout;

    /**
     * Sets the static stopping_game flag so repeated calls are ignored, records a manual-exit
     * reason when the user asked, and runs StopGameTask on a new thread.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void exitGame(boolean byUser) {
        if (stopping_game) {
            return;
        }
        stopping_game = true;
        if (byUser) {
            mLeaveGSMsg = getString(R.string.manual_exit);
        }
        Logger.info(AppName, "exiting game " + (byUser ? "manually" : ""));
        (new Thread(new StopGameTask(this))).start();
    }

    @Override
    public void onPause() {
        // Betop pads are released on pause and taken over again in onResume.
        for (int i = 0; i < 4; i++) {
            if (GamePadManager.gamePads[i].m_BetopBfmEntity != null) {
                GamePadManager.gamePads[i].m_BetopBfmEntity.Release();
            }
        }
        super.onPause();
        StatisticsAgent.onPause(this);

        // Leaving a running session stops it as a user exit and finishes the activity; before
        // rendering starts, pausing keeps the activity.
        if (mIsStarted) {
            Logger.debug("Tellanor", "onPause");
            Logger.info("GameActivity onPause()");
            exitGame(true);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsAgent.onResume(this);
        if (mIsStarted) {
            Logger.debug("Tellanor", "onResume");
        }
        for (int i = 0; i < 4; i++) {
            if (GamePadManager.gamePads[i].m_BetopBfmEntity != null) {
                GamePadManager.gamePads[i].m_BetopBfmEntity.TakeOver(this);
            }
        }
    }

    /**
     * The first touch after loading hides the loading screen. Until rendering starts, touches go
     * to the default handling. After that, down sends a move then a press so the remote cursor is
     * at the point first, up sends a release and move sends a move.
     */
    @Override
    public boolean onTouchEvent(MotionEvent _event) {
        if (mLoadingLayout.getVisibility() == View.VISIBLE && mLoadFinish) {
            hideLoading();
        }
        if (!mIsStarted) {
            return super.onTouchEvent(_event);
        }

        if (_event.getAction() == _event.ACTION_DOWN) {
            Logger.trace("Himi", "ACTION_DOWN");
            onMouseMove((int) (_event.getX() / m_TouchScaleX), (int) (_event.getY() / m_TouchScaleY));
            onMouseClick((int) (_event.getX() / m_TouchScaleX), (int) (_event.getY() / m_TouchScaleY), 1, 1);
        }
        else if (_event.getAction() == _event.ACTION_UP) {
            Logger.trace("Himi", "ACTION_UP");
            onMouseClick((int) (_event.getX() / m_TouchScaleX), (int) (_event.getY() / m_TouchScaleY), 1, 0);
        }
        else if (_event.getAction() == _event.ACTION_MOVE) {
            Logger.trace("Himi", "ACTION_MOVE");
            onMouseMove((int) (_event.getX() / m_TouchScaleX), (int) (_event.getY() / m_TouchScaleY));
        }
        // Waits 30 ms on the UI thread after each forwarded touch, which limits forwarding to
        // about 33 events per second.
        synchronized (m_TouchSleepObject) {
            try {
                m_TouchSleepObject.wait(TOUCH_SLEEP_TIME);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return true;
    }


    @Override
    public boolean onHover(View v, MotionEvent _event) {
        int scale_x = (int)(_event.getX() /  m_TouchScaleX);
        int scale_y = (int)(_event.getY() /  m_TouchScaleY);
        onMouseMove(scale_x, scale_y);
        Logger.debug("Tellanor", "onHover x: " + _event.getX() + " y: " + _event.getY() + " scale_x: " + scale_x + " scale_y: " + scale_y + " action: " + _event.getAction());
        // Returns false so the view's own hover handling still runs.
        return false;
    }

    /**
     * Sets mLoadFinish, after which any touch or key hides the loading screen; while it is
     * visible, the prompt appears and the progress bar is removed.
     */
    public void display_anykeyEnter() {
        mLoadFinish = true;
        if (mLoadingLayout.getVisibility() == View.VISIBLE && mLoadFinish) {
            mAnyKeyEnter.setText(R.string.any_key_enter);
            mAnyKeyEnter.startAnimation(mHelpAnim);
            mProgressLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Order: hide loading, START long-press, volume keys, the remap for game 1016, pad routing,
     * then plain key forwarding. Returns whether the key was consumed.
     */
    private boolean handleKey(KeyEvent _event) {
        if (mLoadingLayout.getVisibility() == View.VISIBLE && mLoadFinish) {
            hideLoading();
        }
        int keyCode = GamePadManager.toKeyCode(_event);
        int action = _event.getAction();

        // holding START for longer than mLongKeyStartTime opens the settings menu
        if (GamePadManager.keyMap.get(keyCode) == 16) {
            // Auto-repeat sends repeated downs while START is held. The first stores the time, and
            // a repeat more than 2000 ms later opens the menu and resets the timer.
            if (action == KeyEvent.ACTION_DOWN) {
                if (0L == mStartButtonFlag) {
                    mStartButtonFlag = System.currentTimeMillis();
                } else {
                    if ((System.currentTimeMillis() - mStartButtonFlag) > mLongKeyStartTime) {
                        mStartButtonFlag = 0;
                        showConfig();
                    }
                }
            } else {
                // Any non-down START action cancels the long-press timing.
                mStartButtonFlag = 0;
            }
        }

        // One press is one volume step: the release is only consumed.
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
                && action != KeyEvent.ACTION_DOWN) {
            return true;
        }
        // Example: 98 + 5 = 103, clamped to 100. The new value is applied natively, saved, applied
        // to the audio track if one exists, and shown as a status with arg1 0.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            m_GameInfo.sound_volume += VOLUME_GRAIN;
            if (m_GameInfo.sound_volume > 100) {
                m_GameInfo.sound_volume = 100;
            }
            updateVolumeAndUI();
            if (m_AudioPlayer != null) {
                float vol = (float) (m_GameInfo.sound_volume) / 100;
                m_AudioPlayer.setStereoVolume(vol, vol);
            }
            handleUIRequest(mContext.getString(R.string.volume) + m_GameInfo.sound_volume + "%", 0, 0);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            m_GameInfo.sound_volume -= VOLUME_GRAIN;
            if (m_GameInfo.sound_volume < 0) {
                m_GameInfo.sound_volume = 0;
            }
            updateVolumeAndUI();
            if (m_AudioPlayer != null) {
                float vol = (float) (m_GameInfo.sound_volume) / 100;
                m_AudioPlayer.setStereoVolume(vol, vol);
            }
            handleUIRequest(mContext.getString(R.string.volume) + m_GameInfo.sound_volume + "%", 0, 0);
            return true;
        }
        // For game id 1016, center or enter also presses START and A on pad 0, and D-pad down also
        // presses R1 and SELECT. The original key then goes on through the routing below.
        if (m_GameInfo.game_id == 1016) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                handleGamePad(0, KeyEvent.KEYCODE_BUTTON_START, action);
                handleGamePad(0, KeyEvent.KEYCODE_BUTTON_A, action);
            }
            else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                handleGamePad(0, KeyEvent.KEYCODE_BUTTON_R1, action);
                handleGamePad(0, KeyEvent.KEYCODE_BUTTON_SELECT, action);
            }
        }

        // D-pad keys whose source is not exactly the keyboard, gamepad buttons and BUTTON_1..16 go
        // to pad routing.
        if ((keyCode >= KeyEvent.KEYCODE_DPAD_UP && keyCode <= KeyEvent.KEYCODE_DPAD_RIGHT && _event.getSource() != InputDevice.SOURCE_KEYBOARD) ||
                (keyCode >= KeyEvent.KEYCODE_BUTTON_A && keyCode <= KeyEvent.KEYCODE_BUTTON_MODE) ||
                (keyCode >= KeyEvent.KEYCODE_BUTTON_1 && keyCode <= KeyEvent.KEYCODE_BUTTON_16)
                ) {
            int user_index = -1;
            // Without a device object, the slot is found by device id; an unassigned device leaves
            // the key unconsumed.
            if (_event.getDevice() == null) {
                for (int i = 0; i < 4; i++) {
                    if (GamePadManager.gamePads[i].m_Device != null) {
                        if (GamePadManager.gamePads[i].m_Device.getId() == _event.getDeviceId()) {
                            user_index = i;
                            break;
                        }
                    }
                }
            } else {
                user_index = GamePadManager.indexOf(_event.getDevice());
            }
            if (user_index == -1) {
                return false;
            }
            return handleGamePad(user_index, keyCode, action);
        }
        // Other keys are forwarded only while running, from button or keyboard sources, and with
        // loading hidden; any action is then consumed, but only down and up are sent.
        if (mIsStarted && (_event.getSource() & (InputDevice.SOURCE_CLASS_BUTTON | InputDevice.SOURCE_KEYBOARD)) != 0) {
            if (mLoadingLayout.getVisibility() == View.GONE) {
                if (action == KeyEvent.ACTION_DOWN) {
                    onKeyEvent(keyCode, 1);
                } else if (action == KeyEvent.ACTION_UP) {
                    onKeyEvent(keyCode, 0);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public boolean dispatchGenericMotionEvent(MotionEvent _event) {
        Logger.debug("Tellanor", "dispatchGenericMotionEvent.  Action:" + _event.getAction() + " Device:" + _event.getDeviceId() + " Source:" + _event.getSource());
        if ((_event.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK) != 0 && _event.getAction() == MotionEvent.ACTION_MOVE && mIsStarted
                && GamePadManager.indexOf(_event.getDevice()) == -1) {
            Logger.error("Tellanor", "onGenericMotionEvent. Fail to get user_index.");
            return false;
        }
        return super.dispatchGenericMotionEvent(_event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent _event) {
        if ((_event.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK) != 0 && _event.getAction() == MotionEvent.ACTION_MOVE && mIsStarted) {
            boolean handled = false;
            int user_index = GamePadManager.indexOf(_event.getDevice());
            if (user_index == -1) {
                Logger.error("Tellanor", "onGenericMotionEvent. Fail to get user_index.");
                return false;
            }
            int historySize = _event.getHistorySize();
            for (int i = 0; i < historySize; i++) {
                processJoystickInput(user_index, GamePadManager.gamePads[user_index], _event, i);
                handled = true;
            }
            processJoystickInput(user_index, GamePadManager.gamePads[user_index], _event, -1);
            handled = true;
            return handled;
        }
        return super.onGenericMotionEvent(_event);
    }

    public void setmIsFullScreen(boolean mIsFullScreen) {
        this.mIsFullScreen = mIsFullScreen;
    }

    public boolean ismIsFullScreen() {
        return mIsFullScreen;
    }

    /**
     * Starts true, so hideLoading shows the game full screen unless this is changed first.
     */
    private boolean mIsFullScreen = true;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent _event) {
        // While running, every key down is consumed even when handleKey declines it, so system
        // handling never sees it; before that, only keys handleKey consumes are kept.
        if (mIsStarted) {
            handleKey(_event);
            return true;

        } else {
            if (handleKey(_event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, _event);
    }

    /**
     * Static leave reason; empty until a login failure, a session end or a manual exit records
     * one.
     */
    private static String mLeaveGSMsg = "";
    /**
     * Monitor used only for the timed wait in onTouchEvent.
     */
    private Object m_TouchSleepObject = new Object();
    private final int TOUCH_SLEEP_TIME = 30;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.error("onConfigurationChanged", "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    /**
     * While running, BACK posts request 6, MENU opens the side menu, and every other release goes
     * through handleKey and is consumed.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent _event) {

        if (mIsStarted) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                Logger.debug("Tellanor", "onKeyUp. keycode: " + _event.getKeyCode() +
                        " scancode: " + _event.getScanCode() +
                        " source: " + _event.getSource() +
                        " deviceId: " + _event.getDeviceId() +
                        " device: " + (_event.getDevice() == null));
                if (keyCode < KeyEvent.KEYCODE_BUTTON_A || keyCode > KeyEvent.KEYCODE_BUTTON_MODE ||
                        keyCode < KeyEvent.KEYCODE_BUTTON_1 || keyCode > KeyEvent.KEYCODE_BUTTON_16) {
                    handleUIRequest("", 6);
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_MENU) {

                showConfig();
                return true;
            }
            handleKey(_event);
            return true;
        } else {
            if (handleKey(_event)) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, _event);
    }


    /**
     * Converts one joystick sample into the pad's stored state and sends all of it to the native
     * client; state persists between samples, so unchanged fields keep their values.
     */
    private void processJoystickInput(int user_index, GamePadInfo gamePad, MotionEvent event, int historyPos) {
        int origWButtons = gamePad.wButtons;
        float HAT_X = getCenteredAxis(event, gamePad.m_Device, MotionEvent.AXIS_HAT_X, historyPos);
        // Hat X beyond 0.9 sets bit 3, below -0.9 sets bit 2, and near 0 clears both; values
        // between 0.1 and 0.9 in size leave them as they were.
        if (HAT_X > 0.9F) {
            gamePad.wButtons |= 1 << 3;
        } else if (Math.abs(HAT_X) < 0.1F) {
            gamePad.wButtons &= ~(1 << 3);
            gamePad.wButtons &= ~(1 << 2);
        } else if (HAT_X < -0.9F) {
            gamePad.wButtons |= 1 << 2;
        }
        // Hat Y uses bit 1 for positive and bit 0 for negative with the same thresholds.
        float HAT_Y = getCenteredAxis(event, gamePad.m_Device, MotionEvent.AXIS_HAT_Y, historyPos);
        if (HAT_Y > 0.9F) {
            gamePad.wButtons |= 1 << 1;
        } else if (Math.abs(HAT_Y) < 0.1F) {
            gamePad.wButtons &= ~(1 << 1);
            gamePad.wButtons &= ~(1);
        } else if (HAT_Y < -0.9F) {
            gamePad.wButtons |= 1;
        }

        gamePad.LX = (int) (getCenteredAxis(event, gamePad.m_Device, MotionEvent.AXIS_X, historyPos) * 32767);
        // Y is negated because Android reports down as positive; -1.0 becomes 32767.
        gamePad.LY = 0 - (int) (getCenteredAxis(event, gamePad.m_Device, MotionEvent.AXIS_Y, historyPos) * 32767);
        // Mode 1 reads the right stick and triggers from Z/RZ with LTRIGGER/RTRIGGER, or from
        // RX/RY with Z/RZ; when both flags are set, the second set wins.
        if (gamePad.m_mode == 1) {
            if (gamePad.m_hasLTRT) {
                gamePad.RX = (int) (getCenteredAxis(event, gamePad.m_Device, MotionEvent.AXIS_Z, historyPos) * 32767);
                gamePad.RY = 0 - (int) (getCenteredAxis(event, gamePad.m_Device, MotionEvent.AXIS_RZ, historyPos) * 32767);
                float LT = getCenteredAxis(event, gamePad.m_Device, MotionEvent.AXIS_LTRIGGER, historyPos);
                float RT = getCenteredAxis(event, gamePad.m_Device, MotionEvent.AXIS_RTRIGGER, historyPos);
                gamePad.L2 = (int) (LT * 255);
                gamePad.R2 = (int) (RT * 255);
                Logger.debug("Tellanor", "gamePad: AXIS_LTRIGGER:" + LT + " AXIS_RTRIGGER:" + RT + " gamepad.L2:" + gamePad.L2 + " R2:" + gamePad.R2);
            }
            if (gamePad.m_hasRXRYRZ) {
                gamePad.RX = (int) (getCenteredAxis(event, gamePad.m_Device, MotionEvent.AXIS_RX, historyPos) * 32767);
                gamePad.RY = 0 - (int) (getCenteredAxis(event, gamePad.m_Device, MotionEvent.AXIS_RY, historyPos) * 32767);
                // These trigger axes run -1..1 and become (v+1)×127, so -1 gives 0, 0 gives 127
                // and 1 gives 254.
                gamePad.L2 = (int) ((getCenteredAxis(event, gamePad.m_Device, MotionEvent.AXIS_Z, historyPos) + 1) * 127);
                gamePad.R2 = (int) ((getCenteredAxis(event, gamePad.m_Device, MotionEvent.AXIS_RZ, historyPos) + 1) * 127);
            }
        } else if (gamePad.m_mode == 2) {
            // Mode 2 reads the right stick from Z/RZ and, unless disabled, takes the triggers from
            // brake and the larger of gas and throttle.
            gamePad.RX = (int) (getCenteredAxis(event, gamePad.m_Device, MotionEvent.AXIS_Z, historyPos) * 32767);
            gamePad.RY = 0 - (int) (getCenteredAxis(event, gamePad.m_Device, MotionEvent.AXIS_RZ, historyPos) * 32767);
            if (!gamePad.m_dropGasBrake) {
                float brake = getCenteredAxis(event, gamePad.m_Device, MotionEvent.AXIS_BRAKE, historyPos);
                float gas = getCenteredAxis(event, gamePad.m_Device, MotionEvent.AXIS_GAS, historyPos);
                float throttle = getCenteredAxis(event, gamePad.m_Device, MotionEvent.AXIS_THROTTLE, historyPos);
                float gas_real = Math.max(gas, throttle);
                // m_brakeOnLeft decides which trigger carries brake and which carries gas.
                if (gamePad.m_brakeOnLeft) {
                    gamePad.L2 = (int) (brake * 255);
                    gamePad.R2 = (int) (gas_real * 255);
                } else {
                    gamePad.L2 = (int) (gas_real * 255);
                    gamePad.R2 = (int) (brake * 255);
                }
                Logger.debug("Tellanor", "gamePad: brake:" + brake + " gas:" + gas + " throttle:" + throttle + " gamepad.L2:" + gamePad.L2 + " R2:" + gamePad.R2);
            }
        } else {
            // In other modes, right X comes from whichever of Z and RX is further from centre.
            float RX = getCenteredAxis(event, gamePad.m_Device, MotionEvent.AXIS_Z, historyPos);
            float RY = getCenteredAxis(event, gamePad.m_Device, MotionEvent.AXIS_RX, historyPos);
            if (Math.abs(RX) > Math.abs(RY)) {
                gamePad.RX = (int) (RX * 32767);
            } else {
                gamePad.RX = (int) (RY * 32767);
            }
            gamePad.RY = 0 - (int) (getCenteredAxis(event, gamePad.m_Device, MotionEvent.AXIS_RZ, historyPos) * 32767);
        }

        Logger.debug("processJoystickInput", "gamePad: mode:" + gamePad.m_mode + " wbuttons:" + gamePad.wButtons + " L2:" + gamePad.L2 + " R2:" + gamePad.R2 + " LX:" + gamePad.LX + " LY:" + gamePad.LY + " RX:" + gamePad.RX + " RY:" + gamePad.RY + " HAT_X:" + HAT_X + " HAT_Y:" + HAT_Y);

        onGamePadEvent(user_index, gamePad.wButtons, gamePad.L2, gamePad.R2, gamePad.LX, gamePad.LY, gamePad.RX, gamePad.RY);
    }

    /**
     * Maps an Android key to a pad bitmask via keyMap; a mask of 0 means the key is unmapped and
     * the key is not consumed. The L2/R2 button masks also drive the analog trigger: pressing sets
     * it to 255 unless it is already non-zero, and releasing sets it to 0.
     */
    private boolean handleGamePad(int user_index, int keyCode, int action) {
        // user_index must be 0..3; callers only pass a found slot or 0.
        GamePadInfo gamePad = GamePadManager.gamePads[user_index];
        int keyCode2 = GamePadManager.keyMap.get(keyCode);
        // A mask of 0 means the key is unmapped, so the key is not consumed.
        if (keyCode2 == 0) {
            Logger.info("Tellanor", "handleGamePad. unknown keyCode: " + keyCode);
            return false;
        }

        boolean keyPressed = action == KeyEvent.ACTION_DOWN;
        switch (keyCode2) {
            // The mask that drives R2; a press keeps an analog R2 value already set, otherwise
            // sets 255.
            case 2097152: {
                if (keyPressed) {
                    gamePad.R2 = (gamePad.R2 == 0) ? 255 : gamePad.R2;
                } else {
                    gamePad.R2 = 0;

                }

                if (keyPressed) {
                    gamePad.wButtons |= keyCode2;
                } else {
                    gamePad.wButtons &= ~keyCode2;
                }

                break;
            }
            // The same rule for L2.
            case 1048576: {
                if (keyPressed) {
                    gamePad.L2 = (gamePad.L2 == 0) ? 255 : gamePad.L2;
                } else {
                    gamePad.L2 = 0;

                }

                if (keyPressed) {
                    gamePad.wButtons |= keyCode2;
                } else {
                    gamePad.wButtons &= ~keyCode2;
                }

                break;
            }
            default: {
                if (keyPressed) {
                    gamePad.wButtons |= keyCode2;
                } else {
                    gamePad.wButtons &= ~keyCode2;
                }
                break;
            }
        }
        // Combination checks below run on the updated buttons; a matched combination is not
        // forwarded to the native client.
        Logger.debug("Tellanor", "gamePad: user_index:" + user_index + " wbuttons:" + gamePad.wButtons + " L2:" + gamePad.L2 + " R2:" + gamePad.R2 + " LX:" + gamePad.LX + " LY:" + gamePad.LY + " RX:" + gamePad.RX + " RY:" + gamePad.RY);

        // button combinations with BACK (0x20) trigger menu, coin insertion or display switching
        if ((gamePad.wButtons & 0x100) != 0 &&
                (gamePad.wButtons & 0x20) != 0) {
            Logger.info("ZQ", "同时按下LB+BACK(SELECT)就显示设置界面");
            // Bits 0x100 and 0x20 held together open the menu; the buttons are cleared so the
            // combination does not stay held.
            gamePad.wButtons = 0;
            showConfig();
        } else if (m_GameInfo.gameType == 2 && System.currentTimeMillis() - lastInsertCoinTime > MIN_INSERT_COIN_INTERVAL &&
                (gamePad.wButtons & 0x200) != 0 &&
                (gamePad.wButtons & 0x20) != 0) {
            // Coin insertion needs arcade mode, bits 0x200 and 0x20, and 2000 ms since the last
            // one. Example: a second try 1500 ms later is ignored.
            lastInsertCoinTime = System.currentTimeMillis();

            insertCoin(user_index, m_GameInfo.price);
            try {
                // The label is refreshed from mMyUser, which payment messages update later.
                mCurrentCoin.setText(mContext.getString(R.string.residue)
                        + (mMyUser.getGiftCoin() + mMyUser.getBuyCoin()) + mContext.getString(R.string.money));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ((gamePad.wButtons & 0x100000) != 0 &&
                (gamePad.wButtons & 0x20) != 0) {
            // The L2 mask (0x100000) with 0x20 switches definition on the UI thread.
            runOnUiThread(new DisplaySwitchTask(this));

        } else {
            // Any other state is sent to the native client whole.
            onGamePadEvent(user_index, gamePad.wButtons, gamePad.L2, gamePad.R2, gamePad.LX, gamePad.LY, gamePad.RX, gamePad.RY);
        }
        return true;
    }

    /**
     * Returns an axis value, or 0 when the device does not report that axis or the value is inside
     * its flat zone. Example: flat 0.1 and value 0.05 give 0. A negative historyPos reads the
     * current value.
     */
    private static float getCenteredAxis(MotionEvent event,
                                         InputDevice device, int axis, int historyPos) {
        final InputDevice.MotionRange range =
                device.getMotionRange(axis, event.getSource());
        if (range != null) {
            final float flat = range.getFlat();
            final float value =
                    historyPos < 0 ? event.getAxisValue(axis) :
                            event.getHistoricalAxisValue(axis, historyPos);
            if (Math.abs(value) > flat) {
                return value;
            }
        }
        return 0;
    }

    /**
     * Applies the percent volume natively as a fraction and stores it as a string, the form
     * loadConfig parses.
     */
    private void updateVolumeAndUI() {
        // Volume control: actual volume
        setVolume(m_GameInfo.sound_volume / 100.0f);
        // Save settings
        SharedPreferences settings = getSharedPreferences("set_xml", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("perf_key_sound_volume", String.valueOf(m_GameInfo.sound_volume));
        editor.commit();
    }

    public static boolean stopping_game = false;

    /**
     * Used only with MediaCodec and a decoder. Waits up to 5000 µs for an input buffer and drops
     * the frame if none is free. It then renders up to ten decoded frames to the surface, stopping
     * early when none is ready.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    void onVideoDecode(byte[] data) {

        if (m_GameInfo.use_mediacodec && m_VDecoder != null) {
            try {
                ByteBuffer[] inputBuffers = m_VDecoder.getInputBuffers();
                ByteBuffer[] outputBuffers = m_VDecoder.getOutputBuffers();
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                int inputBufferIndex = m_VDecoder.dequeueInputBuffer(5000);
                if (inputBufferIndex >= 0) {
                    ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                    try {
                        // A frame that does not fit the buffer posts an error status and is not
                        // queued.
                        inputBuffer.put(data);
                    } catch (Exception ex) {
                        Logger.error("GameActivity", "video play exception:" + ex.toString());
                        handleUIRequest(mContext.getString(R.string.play_video_erro), 0);
                        return;
                    }
                    // Queued with presentation time 0 and no flags.
                    m_VDecoder.queueInputBuffer(inputBufferIndex, 0, data.length, 0, 0);
                    m_videoFrameCache++;
                } else {
                    Logger.error("GameActivity", "drop one video frame.");
                }
                for (int i = 0; i < 10; i++) {
                    int outputBufferIndex = m_VDecoder.dequeueOutputBuffer(info, 500);
                    if (outputBufferIndex >= 0) {
                        m_videoFrameCache--;
                        m_VDecoder.releaseOutputBuffer(outputBufferIndex, true);
                        continue;
                    }
                    if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        Logger.warn("GameActivity", "INFO_OUTPUT_BUFFERS_CHANGED");
                        continue;
                    }

                    if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        Logger.warn("GameActivity", "New format " + m_VDecoder.getOutputFormat());
                        continue;
                    }

                    if (outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                        break;
                    }
                }
            } catch (IllegalStateException e) {
                // A decoder in the wrong state only logs, so the stream keeps going.
                Logger.info(AppName, "video decode exception: " + e.toString());
            }
        }
    }

    /**
     * Feeds one chunk with a 50 µs wait for input, then handles at most one output buffer per
     * call, releasing decoded buffers with render set.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    void onAudioDecode(byte[] data) {
        if (m_GameInfo.use_mediacodec && m_ADecoder != null) {
            ByteBuffer[] inputBuffers = m_ADecoder.getInputBuffers();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int inputBufferIndex = m_ADecoder.dequeueInputBuffer(50);
            if (inputBufferIndex >= 0) {
                inputBuffers[inputBufferIndex].put(data);
                m_ADecoder.queueInputBuffer(inputBufferIndex, 0, data.length, 0, 0);
            }
            int outputBufferIndex = m_ADecoder.dequeueOutputBuffer(info, 50);
            switch (outputBufferIndex) {
                case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                    Logger.warn("GameActivity", "INFO_OUTPUT_BUFFERS_CHANGED");
                    break;
                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                    Logger.warn("GameActivity", "New format " + m_ADecoder.getOutputFormat());
                    break;
                case MediaCodec.INFO_TRY_AGAIN_LATER:
                    Logger.warn("GameActivity", "dequeueOutputBuffer timed out!");
                    break;
                default:
                    m_ADecoder.releaseOutputBuffer(outputBufferIndex, true);
                    break;
            }
        }
    }

    /**
     * Writes PCM to the streaming track, which blocks until the track accepts it; with no track
     * the data is dropped.
     */
    void onAudioPlay(byte[] data) {
        if (m_AudioPlayer != null) {
            m_AudioPlayer.write(data, 0, data.length);
        }
    }

    /**
     * Starts rendering once: while not started, it sets up the native renderer, applies the volume
     * and, with MediaCodec, creates the AVC decoder on this surface and a 44.1 kHz stereo 16-bit
     * track. Later size changes while running do nothing.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        try {
            Logger.debug("Tellanor", "surfaceChanged");
            if (!mIsStarted) {
                Logger.debug("Tellanor", "Start");
                initRender(holder.getSurface(), m_GameInfo.video_width, m_GameInfo.video_height);
                m_videoFrameCache = 0;
                updateVolumeAndUI();
                if (m_GameInfo.use_mediacodec) {
                    MediaFormat format_codec = MediaFormat.createVideoFormat("video/avc", m_GameInfo.video_width, m_GameInfo.video_height);
                    MediaCodec decoder = MediaCodec.createDecoderByType("video/avc");

                    decoder.configure(format_codec, m_surfaceView.getHolder().getSurface(), null, 0);
                    decoder.start();
                    m_VDecoder = decoder;

                    // The playback track's own minimum buffer size for this rate and format.
                    int buf_size = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
                    m_AudioPlayer = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT, buf_size, AudioTrack.MODE_STREAM);
                    m_AudioPlayer.play();
                    float vol = (float) (m_GameInfo.sound_volume) / 100;
                    m_AudioPlayer.setStereoVolume(vol, vol);
                }
                // Set last, so input is forwarded only after set-up has succeeded.
                mIsStarted = true;
            }
        } catch (Throwable thrown) {
            // Any Throwable, including the decoder's checked IOException, is rethrown unchanged.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // For stb_leshi, a canvas is locked and posted once as soon as the surface exists.
        if (m_GameInfo.client_type.contains("stb_leshi")) {
            Logger.info("", "lockCanvas for stb_leshi");
            Canvas canvas = holder.lockCanvas();
            if (canvas != null)
                holder.unlockCanvasAndPost(canvas);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops input forwarding; the next surfaceChanged will set up rendering again.
        mIsStarted = false;
    }

    /**
     * Static and replaced in each onCreate, so requests go to the latest activity.
     */
    private static UiRequestHandler m_UIHandler = null;

    // Rethrows any throwable (including checked ones such as the decoder's IOException) unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so nothing is checked at run time; the
        // RuntimeException return type lets callers write "throw sneakyThrow(...)" and satisfy the
        // compiler.
        throw (T) thrown;
    }
}
