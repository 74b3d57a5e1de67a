// Stand-in for the afinal library's FinalActivity (the library is not served by any registry here):
// a plain Activity base class, as BaseActivity and WelcomeBaseActivity use it.
package net.tsz.afinal;

import android.app.Activity;

public class FinalActivity extends Activity {
}
