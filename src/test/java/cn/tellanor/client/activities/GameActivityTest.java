/*
 * Tests the streaming game screen. Each test fills the static GlobalInfo the session reads,
 * launches GameActivity, and reads what reached the engine from the clientcore.input system
 * property, which holds the latest input line. The session manager port points at the local
 * server, and a null game server address makes the start fail. The tests cover starting, keys,
 * touches, gamepad buttons, volume, the side menu, pad combinations, payment messages delivered
 * through MsgFromC, text input, confirming exit and trial warnings. GamePadManager's pad slots are
 * static, so tests that use them reset them afterwards.
 */
package cn.tellanor.client.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;

import cn.tellanor.client.entity.GameDetailEntity;
import cn.tellanor.client.utils.LoadingDialog;
import cn.tellanor.client.utils.UserSettings;
import cn.tellanor.yangcongdianshi10.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInputDevice;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The streaming session: connect and start, input, the side menu and leaving. */
public class GameActivityTest extends AppHarness {

    /** A session as GameLauncher leaves it for game 1001 (type 1) or 1002 (arcade, type 2). */
    private GameActivity openGame(int gameType, String gsIp) {
        return openSession(gameType, gsIp).get();
    }

    private ActivityController<GameActivity> openSession(int gameType, String gsIp) {
        // GameDetailActivity.gameDetail is static, so it is set before launch like the session
        // fields below.
        GameDetailActivity.gameDetail = JSON.parseObject("{\"game_id\":1001,\"game_name\":\"勇者之剑\",\"control_pic\":\"\"}",
                GameDetailEntity.class);
        // This is the instance AppHarness recreates before each test, so values set here do not
        // leak into other tests.
        GlobalInfo info = GameActivity.m_GameInfo;
        info.game_id = 1001;
        info.gameType = gameType;
        info.gs_ip = gsIp;
        info.gsm_ip = "127.0.0.1";
        // The port is taken from the server's host:port address, so the session manager connection
        // goes to the local server.
        info.gsm_port = Integer.parseInt(server.hostAddress().split(":")[1]);
        // 1280x720 video; touch coordinates are later scaled from screen width to this width.
        info.video_width = 1280;
        info.video_height = 720;
        info.mid_bitrate = 3000;
        info.high_bitrate = 6000;
        info.low_bitrate = 1500;
        // The price 5 reappears as the last number of "coin 0 5" when a coin is inserted.
        info.price = 5;
        info.nickname = "玩家10001";
        return Robolectric.buildActivity(GameActivity.class,
                new Intent(app, GameActivity.class).putExtra("game_detail", "勇者之剑")).setup();
    }

    /** The surface is ready and the loading layer is gone, as after the first key on a real box. */
    private GameActivity playing(int gameType) {
        GameActivity game = openGame(gameType, "127.0.0.1");
        // Reports the surface size by hand, since no real surface is created under Robolectric.
        game.surfaceChanged(((android.view.SurfaceView) game.findViewById(R.id.surface)).getHolder(), 0, 1280, 720);
        // Any key dismisses the loading layer.
        press(game, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.GONE, game.findViewById(R.id.loading).getVisibility());
        return game;
    }

    private static String lastInput() {
        // The latest input line sent to the engine, for example "key 29 1" when A (key code 29) is
        // pressed.
        return System.getProperty("clientcore.input");
    }

    private static KeyEvent key(int action, int code, int source) {
        // Defaults to the virtual keyboard device, so the event matches no registered pad.
        return key(action, code, source, KeyCharacterMap.VIRTUAL_KEYBOARD);
    }

    private static KeyEvent key(int action, int code, int source, int deviceId) {
        // Repeat count, meta state, scan code and flags are zero. The device id is what ties an
        // event to a pad registered in GamePadManager.
        return new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, code, 0, 0,
                deviceId, 0, 0, source);
    }

    @Test
    public void theSessionConnectsStartsAndAnyKeyEntersTheGame() {
        GameActivity game = openGame(1, "127.0.0.1");
        // The name and online count appear once the session manager replies.
        waitFor(() -> game.mGameNameTv.getText().toString().equals("游戏：勇者之剑"));
        assertEquals("在线人数：0", game.mGameOnlineNumTv.getText().toString());
        assertEquals(game.getString(R.string.any_key_enter), game.mAnyKeyEnter.getText().toString());
        assertEquals(View.VISIBLE, game.findViewById(R.id.loading).getVisibility());
        press(game, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.GONE, game.findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void aRefusedStartShowsItsMessageAndExits() {
        // With a null game server address the start fails and the connect-failure dialog is shown.
        GameActivity game = openGame(1, null);
        waitFor(() -> latestDialog() != null && latestDialog().isShowing());
        assertTrue(texts(game).contains(game.getString(R.string.connect_fail)));
        // Simulates an engine message of type 4, code 33, carrying -102; the dialog then adds the
        // matching verification error.
        game.MsgFromC(4, 33, "-102");
        waitFor(() -> texts(game).contains(game.getString(R.string.login_host_fail) + game.getString(R.string.web_verify_102)));
        // Runs the dialog's finish listener directly, with a null view.
        new FinishDialogListener(game, (LoadingDialog) latestDialog()).onClick(null);
        assertTrue(game.isFinishing());
    }

    @Test
    public void keysTouchesPadsAndVolumeReachTheEngine() throws Exception {
        GameActivity game = playing(1);
        game.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A, InputDevice.SOURCE_KEYBOARD));
        assertEquals("key " + KeyEvent.KEYCODE_A + " 1", lastInput());
        float scaleX = app.getResources().getDisplayMetrics().widthPixels / 1280f;
        // Scaling by the screen-to-video ratio means the engine sees x=200 whatever the test
        // screen's width.
        game.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200 * scaleX, 0, 0));
        assertEquals("click 200 0 1 0", lastInput());
        InputDevice pad = ShadowInputDevice.makeInputDeviceNamed("pad");
        // Device id 7 matches the key events below, which links them to pad slot 0.
        ReflectionHelpers.setField(pad, "mId", 7);
        GamePadManager.gamePads[0].m_Device = pad;
        game.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A, InputDevice.SOURCE_GAMEPAD, 7));
        // Button A sets bit 4096 (0x1000) in the pad's button mask.
        assertEquals("pad 0 4096 0 0 0 0 0 0", lastInput());
        game.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_R2, InputDevice.SOURCE_GAMEPAD, 7));
        // R2 adds bit 0x200000 and a full trigger value of 255 in the fourth field, while A is
        // still held from before.
        assertEquals("pad 0 " + (4096 | 0x200000) + " 0 255 0 0 0 0", lastInput());
        // Pad slot 0 is static, so its device, buttons and trigger are cleared for later tests.
        GamePadManager.gamePads[0].m_Device = null;
        GamePadManager.gamePads[0].wButtons = 0;
        GamePadManager.gamePads[0].R2 = 0;
        game.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN, InputDevice.SOURCE_KEYBOARD));
        // The key-up half must return true, meaning the activity handled the volume key itself.
        assertTrue(game.dispatchKeyEvent(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN, InputDevice.SOURCE_KEYBOARD)));
        assertEquals("volume 0.95", lastInput());
        assertEquals("95", app.getSharedPreferences("set_xml", 0).getString("perf_key_sound_volume", ""));
    }

    @Test
    public void theSavedDefinitionStaysWhenTheMeasuredBandwidthCarriesIt() {
        UserSettings.obtain(app).setBandWidth(5f); // Mbps, as the server choice stores it
        GameActivity game = openGame(1, "127.0.0.1");
        // The label is already set before play starts, so no key press is needed.
        assertEquals("清晰度：标清", game.mDisplayTv.getText().toString());
    }

    @Test
    public void theSideMenuSwitchesDefinitionAndInsertsCoins() {
        GameActivity game = playing(2);
        // Menu on key-up opens the side dialog.
        game.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        assertTrue(game.mLeftTellanorDialog.isShowing());
        // Waits until the menu's item labels have loaded.
        waitFor(() -> texts(game).contains("投币"));
        String before = game.mDisplayTv.getText().toString();
        // Item 2 switches definition: the label changes and a bitrate line is sent.
        new ExtendedMenuItemClickListener(game).onItemClick(null, null, 2, 2);
        assertFalse(before.equals(game.mDisplayTv.getText().toString()));
        assertTrue(lastInput().startsWith("bitrate "));
        // Item 1 inserts a coin at the session price of 5 and closes the menu.
        new ExtendedMenuItemClickListener(game).onItemClick(null, null, 1, 1);
        assertEquals("coin 0 5", lastInput());
        assertFalse(game.mLeftTellanorDialog.isShowing());
    }

    @Test
    public void aPaymentMessageUpdatesTheCoinsAndLeavingReportsThem() {
        // A login is needed because leaving the session reports coins to the server.
        launch(WelcomeActivity.class);
        waitFor(() -> !UserSettings.obtain(app).getLoginToken().isEmpty());
        ActivityController<GameActivity> session = openSession(2, "127.0.0.1");
        GameActivity game = session.get();
        // A type 3, code 130 message carrying result 0, then 60, the 5 deducted, 10 gift and 20
        // bought coins, and 15. The remaining 30 in the toast is 10 + 20, and the 15 is the value
        // later reported.
        game.MsgFromC(3, 130, "0 60 5 10 20 15");
        waitFor(() -> "投币成功，扣除 5 币，剩余 30 币".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, UserSettings.obtain(app).getGiftCoin());
        assertEquals(20, UserSettings.obtain(app).getBuyCoin());
        assertEquals("余额：30 币", GameActivity.mCurrentCoin.getText().toString());
        game.MsgFromC(3, 130, "0 60 5 10"); // a success without the coin counts changes nothing
        assertEquals(20, UserSettings.obtain(app).getBuyCoin());
        // Result 3 is shown as not having enough coins.
        game.MsgFromC(3, 130, "3 60 0 0");
        waitFor(() -> game.getString(R.string.pay_no_money).equals(ShadowToast.getTextOfLatestToast()));
        // Leaving the screen through its lifecycle sends the coin report.
        session.pause().stop().destroy();
        waitFor(() -> server.requests().contains("Client.insert_coin_report"));
        assertEquals(15, server.lastCoinReport());
    }

    @Test
    public void padButtonCombinationsOpenTheMenuInsertCoinsAndSwitchDefinition() {
        GameActivity game = playing(2);
        InputDevice pad = ShadowInputDevice.makeInputDeviceNamed("pad");
        ReflectionHelpers.setField(pad, "mId", 7);
        GamePadManager.gamePads[0].m_Device = pad;
        // try/finally resets the static pad slot even when an assertion fails.
        try {
            game.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_L2, InputDevice.SOURCE_GAMEPAD, 7));
            // L2 pressed alone sets bit 0x100000 with a trigger of 255 in the third field;
            // releasing it clears both.
            assertEquals("pad 0 " + 0x100000 + " 255 0 0 0 0 0", lastInput());
            game.dispatchKeyEvent(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_L2, InputDevice.SOURCE_GAMEPAD, 7));
            assertEquals("pad 0 0 0 0 0 0 0 0", lastInput());
            game.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_R1, InputDevice.SOURCE_GAMEPAD, 7));
            // Select pressed while R1 is held inserts a coin instead of sending a pad state.
            game.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_SELECT, InputDevice.SOURCE_GAMEPAD, 7));
            assertEquals("coin 0 5", lastInput());
            game.dispatchKeyEvent(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_R1, InputDevice.SOURCE_GAMEPAD, 7));
            String before = game.mDisplayTv.getText().toString();
            // This L2 press must change the definition label, and waitFor allows for the label
            // updating after a delay.
            game.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_L2, InputDevice.SOURCE_GAMEPAD, 7));
            waitFor(() -> !before.equals(game.mDisplayTv.getText().toString()));
            game.dispatchKeyEvent(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_L2, InputDevice.SOURCE_GAMEPAD, 7));
            game.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_L1, InputDevice.SOURCE_GAMEPAD, 7));
            // L1 opens the side menu and leaves the button mask empty, so no button stays held.
            assertTrue(game.mLeftTellanorDialog.isShowing());
            assertEquals(0, GamePadManager.gamePads[0].wButtons);
        } finally {
            GamePadManager.gamePads[0].m_Device = null;
            GamePadManager.gamePads[0].wButtons = 0;
            GamePadManager.gamePads[0].L2 = 0;
        }
    }

    @Test
    public void theTextInputRefusesEmptyTextAndSendsTheRest() {
        GameActivity game = playing(1);
        EditText edit = new EditText(game);
        // An EditText with no text is refused with a toast.
        new InputConfirmListener(game, edit).onClick(null);
        assertEquals(game.getString(R.string.text_is_null), ShadowToast.getTextOfLatestToast());
        edit.setText("hello");
        new InputConfirmListener(game, edit).onClick(null);
        // Accepted text goes to the engine as a "text" line.
        assertEquals("text hello", lastInput());
    }

    @Test
    public void backAsksToConfirmThenStopsTheGame() {
        GameActivity game = playing(1);
        // Back on key-up asks for confirmation instead of leaving at once.
        game.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitFor(() -> texts(game).contains(game.getString(R.string.exit_tips)));
        clickButton(latestDialog(), game.getString(R.string.ok));
        assertTrue(game.isFinishing());
        // stopping_game returns to false once shutdown completes.
        waitFor(() -> !GameActivity.stopping_game);
    }

    @Test
    public void theTrialCountdownWarnsAt300And60Seconds() {
        GameActivity game = playing(1);
        String warning = game.getString(R.string.trial_time_over);
        int toasts = ShadowToast.shownToastCount();
        // Each run just above a threshold must add exactly one warning toast, counted from the
        // baseline taken above.
        GameActivity.m_GameInfo.left_milliseconds = 301;
        new CountDownTask(game).run();
        waitFor(() -> ShadowToast.shownToastCount() == toasts + 1 && warning.equals(ShadowToast.getTextOfLatestToast()));
        GameActivity.m_GameInfo.left_milliseconds = 61;
        new CountDownTask(game).run();
        waitFor(() -> ShadowToast.shownToastCount() == toasts + 2 && warning.equals(ShadowToast.getTextOfLatestToast()));
        game.MsgFromC(4, 36, "8"); // the trial is over: the same words, as the reason for leaving
        waitFor(() -> texts(game).contains(warning));
        // The text has no format placeholder left, so it reads the same as a warning and as the
        // reason for leaving.
        assertFalse(warning.contains("%"));
    }
}
