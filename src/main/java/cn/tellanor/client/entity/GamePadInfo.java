/*
 * Mutable state for one gamepad in public fields: the Android InputDevice, a BfmEntity, a mode and
 * capability flags, a button word and six axis and trigger values stored as ints.
 */
package cn.tellanor.client.entity;

import android.view.InputDevice;

import pad.device.BfmEntity;

/**
 * 一个手柄的状态：设备、按键位与摇杆/扳机的值
 */
public class GamePadInfo {
    public InputDevice m_Device;
    public BfmEntity m_BetopBfmEntity;
    public int m_mode;
    public boolean m_hasLTRT;
    public boolean m_hasRXRYRZ;
    public boolean m_dropGasBrake;
    public boolean m_brakeOnLeft;
    public int wButtons;
    public int L2;
    public int R2;
    public int LX;
    public int LY;
    public int RX;
    public int RY;
}
