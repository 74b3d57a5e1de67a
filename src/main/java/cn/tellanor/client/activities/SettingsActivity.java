/*
 * Preference screen for advanced settings, backed by the shared preferences file "set_xml". It
 * also stores the input method manager in a static field that other code can read.
 */
package cn.tellanor.client.activities;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.inputmethod.InputMethodManager;

import cn.tellanor.yangcongdianshi10.R;

/**
 * 高级设置，保存在"set_xml"中
 */
public class SettingsActivity extends PreferenceActivity {

    /**
     * Set in each onCreate and stays null until this activity has been created once.
     */
    public static InputMethodManager inputMethodManager;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Must run before addPreferencesFromResource, so the preferences read and write "set_xml"
        // rather than the default file.
        getPreferenceManager().setSharedPreferencesName("set_xml");
        addPreferencesFromResource(R.xml.settings);
    }
}
