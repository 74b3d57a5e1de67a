// Stand-in for the gamepad maker's device object (a device that can't be had here): its three
// calls do nothing.
package pad.device;

import android.app.Activity;

public class BfmEntity {

    public void TakeOver(Activity activity) {
    }

    public void Release() {
    }

    public void Vibration(byte left, byte right) {
    }
}
