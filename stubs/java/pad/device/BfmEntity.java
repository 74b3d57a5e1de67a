// Stand-in for the gamepad maker's device object (a device that can't be had here): it records
// whether the pad is taken over and the last vibration levels, and does nothing else.
package pad.device;

import android.app.Activity;

public class BfmEntity {

    public boolean takenOver;
    public byte leftMotor;
    public byte rightMotor;

    public void TakeOver(Activity activity) {
        takenOver = true;
    }

    public void Release() {
        takenOver = false;
    }

    public void Vibration(byte left, byte right) {
        leftMotor = left;
        rightMotor = right;
    }
}
