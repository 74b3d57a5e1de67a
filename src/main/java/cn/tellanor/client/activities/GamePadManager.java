/*
 * Holds shared gamepad state: a static table from Android key codes to XInput button bits, and
 * four player slots that indexOf fills as new pads appear. Key handlers look up keyMap so pad
 * buttons act like remote keys. indexOf is synchronized because it both reads and claims slots.
 * The class also supplies a device id, taken from ANDROID_ID or a stored random UUID, and the CPU
 * count.
 */
package cn.tellanor.client.activities;

import android.content.Context;
import android.provider.Settings;
import android.util.SparseIntArray;
import android.view.InputDevice;
import android.view.KeyEvent;

import cn.tellanor.client.entity.GamePadInfo;
import cn.tellanor.client.utils.PrefsStore;

import java.util.UUID;

/**
 * 手柄：按键到XInput按键位的映射，以及最多四个玩家的手柄
 */
public class GamePadManager {

    /** Android键值到XInput按键位，不在表中的键为0 */
    public static final SparseIntArray keyMap = new SparseIntArray();
    /**
     * One slot per player; the static block fills all four, so a null m_Device is what marks a
     * slot as free.
     */
    public static final GamePadInfo[] gamePads = new GamePadInfo[4];

    static {
        // Each value is a single bit, so pressed buttons can be OR-ed into one mask; for example,
        // up plus A gives 1 | 4096 = 4097.
        keyMap.put(KeyEvent.KEYCODE_DPAD_UP, 1);
        keyMap.put(KeyEvent.KEYCODE_DPAD_DOWN, 2);
        keyMap.put(KeyEvent.KEYCODE_DPAD_LEFT, 4);
        keyMap.put(KeyEvent.KEYCODE_DPAD_RIGHT, 8);
        keyMap.put(KeyEvent.KEYCODE_BUTTON_START, 16);
        keyMap.put(KeyEvent.KEYCODE_BUTTON_SELECT, 32);
        keyMap.put(KeyEvent.KEYCODE_BUTTON_THUMBL, 64);
        keyMap.put(KeyEvent.KEYCODE_BUTTON_THUMBR, 128);
        keyMap.put(KeyEvent.KEYCODE_BUTTON_L1, 256);
        keyMap.put(KeyEvent.KEYCODE_BUTTON_R1, 512);
        keyMap.put(KeyEvent.KEYCODE_BUTTON_A, 4096);
        keyMap.put(KeyEvent.KEYCODE_BUTTON_B, 8192);
        keyMap.put(KeyEvent.KEYCODE_BUTTON_X, 16384);
        keyMap.put(KeyEvent.KEYCODE_BUTTON_Y, 32768);
        // The triggers sit at bits 20 and 21, above the 16 low bits used by the other buttons.
        keyMap.put(KeyEvent.KEYCODE_BUTTON_L2, 0x100000);
        keyMap.put(KeyEvent.KEYCODE_BUTTON_R2, 0x200000);
        for (int i = 0; i < gamePads.length; i++) {
            gamePads[i] = new GamePadInfo();
        }
    }

    /** 事件的键值 */
    public static int toKeyCode(KeyEvent event) {
        return event.getKeyCode();
    }

    /**
     * 手柄对应的玩家序号：已登记的手柄返回其序号，新手柄占用第一个空位；不是手柄或已满时返回-1
     */
    public static synchronized int indexOf(InputDevice device) {
        if (device == null) {
            return -1;
        }
        // Remembers the first free slot while scanning, so a device that is already known still
        // returns its own index.
        int free = -1;
        for (int i = 0; i < gamePads.length; i++) {
            InputDevice known = gamePads[i].m_Device;
            // Devices match by id rather than by object, so a re-fetched InputDevice for the same
            // pad keeps its slot.
            if (known != null && known.getId() == device.getId()) {
                return i;
            }
            if (known == null && free == -1) {
                free = i;
            }
        }
        int sources = device.getSources();
        // Gamepad or joystick source bits both qualify; any other device gets -1 and claims no
        // slot.
        boolean isPad = (sources & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD
                || (sources & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK;
        if (!isPad || free == -1) {
            return -1;
        }
        GamePadInfo pad = gamePads[free];
        pad.m_Device = device;
        // Analog trigger or right-stick axes select mode 1; a pad with neither stays in mode 0.
        pad.m_hasLTRT = device.getMotionRange(android.view.MotionEvent.AXIS_LTRIGGER) != null;
        pad.m_hasRXRYRZ = device.getMotionRange(android.view.MotionEvent.AXIS_RX) != null;
        pad.m_mode = pad.m_hasLTRT || pad.m_hasRXRYRZ ? 1 : 0;
        return free;
    }

    public static int cpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** 设备号：ANDROID_ID，没有时生成一个并保存 */
    public static String getDeviceUuid(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id != null && id.length() > 0) {
            return id;
        }
        // Without an ANDROID_ID, a random UUID is saved under uuid in the device prefs and reused
        // on later calls.
        PrefsStore store = new PrefsStore(context, "device");
        id = store.getString("uuid", "");
        if (id.length() == 0) {
            id = UUID.randomUUID().toString();
            store.putString("uuid", id);
            store.commit();
        }
        return id;
    }
}
