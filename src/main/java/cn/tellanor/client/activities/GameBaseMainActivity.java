/*
 * Base for full-screen, screen-on activities that route keys through a subclass. onCreate builds a
 * UiRequestHandler and a GameLauncher in static fields, stores the user settings in
 * GameActivity.mMyUser and opens the shared played_db database once. Every key-down and key-up is
 * logged and offered to dispatchKey first; only unhandled keys reach FragmentActivity. Joystick
 * move events are refused when GamePadManager cannot find an index for their device.
 */
package cn.tellanor.client.activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import cn.tellanor.client.utils.GameDetailListener;
import cn.tellanor.client.utils.GameLauncher;
import cn.tellanor.client.utils.Logger;
import cn.tellanor.client.utils.UserSettings;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalDb.DaoConfig;

@TargetApi(16)
public abstract class GameBaseMainActivity extends FragmentActivity implements GameDetailListener{
    private int                       retryCount          = 0;

    Handler                           handler             = new MainActivityHandler(this);



    /**
     * Static, so each onCreate replaces the launcher held for all screens with one bound to the
     * newest activity and its UiRequestHandler.
     */
    public static GameLauncher        gameLauncher;


    private static int                maxRetries          = 3;
    private static int                pollLimit           = 2;
    private static UiRequestHandler   uiHandler           = null;
    public static FinalDb           finalDb             = null;

    /** Creates the shared played-games database once. */
    public static void initDatabase(Context context) {
        // The early return makes later calls do nothing, so the context and settings from the
        // first call are the ones used to create the database.
        if (null != finalDb) {
            return;
        }
        DaoConfig dao = new DaoConfig();
        dao.setContext(context);
        dao.setDbVersion(7);
        dao.setDbName("played_db");
        dao.setDebug(false);
        dao.setDbUpdateListener(new PlayedDbUpdateListener());
        finalDb = FinalDb.create(dao);
    }

    /**
     * 按键分发处理
     * 
     * @param event
     * @return true表示事件被处理
     */
    public abstract boolean dispatchKey(KeyEvent event);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        uiHandler = new UiRequestHandler(this);
        gameLauncher = GameLauncher.create(this, uiHandler,this);
        GameActivity.mMyUser = UserSettings.obtain(this);

        // requestWindowFeature has effect only before content is added, so subclasses should set
        // their layout after this super.onCreate returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        initDatabase(this);

    }







    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {

        /* Make sure it's from a joystick. */
        if ((event.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK) != 0) {

            // Only move events are checked. A move from a device whose index is -1 returns false
            // unhandled, while other joystick actions go to the superclass.
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (GamePadManager.indexOf(event.getDevice()) == -1) {
                    Logger.w("Tellanor", "onGenericMotionEvent. Fail to get user_index.");
                    return false;
                }
            }

            /* Process the current movement sample in the batch. */
            return super.onGenericMotionEvent(event);
        }
        // Non-joystick motion, such as touch, gets the default handling.
        return super.onGenericMotionEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Logs each key with scan code, repeat count, source and device id before any handling.
        Logger.d("Tellanor", "onKeyDown. keycode: " + event.getKeyCode() + " scancode: " + event.getScanCode() + " repeat: "
                + event.getRepeatCount() + " source: " + event.getSource() + " deviceId: " + event.getDeviceId());
        // The subclass gets the first chance at every key.
        if (dispatchKey(event)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);

    }



    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The last logged field is true when the event carries no device.
        Logger.d("Tellanor", "onKeyUp. keycode: " + event.getKeyCode() + " scancode: " + event.getScanCode()
                + " source: " + event.getSource() + " deviceId: " + event.getDeviceId() + " device: "
                + (null == event.getDevice()));

        // The same dispatchKey gets both down and up events, so subclasses must tell them apart by
        // the event's action.
        if (dispatchKey(event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);

    }

 

}
