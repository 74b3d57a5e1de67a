/*
 * Tests the settings screen, the decode choice and the information pages. The host test starts a
 * second PlatformServer and types its address into the host preference, then checks that the next
 * login goes there and not to the harness server. The decode test keeps a stopped MainActivityN
 * and restarts it after each button, so its settings list reads the stored choice again. Each
 * information page is checked to close on BACK and on the gamepad B key, and to show its content.
 */
package cn.tellanor.client.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.EditTextPreference;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import cn.tellanor.yangcongdianshi10.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.PlatformServer;

/** Settings, decode mode and the information pages. */
public class SettingsInfoTest extends AppHarness {

    @Test
    @SuppressWarnings("deprecation")
    public void aHostTypedInSettingsIsWhereTheNextRequestGoes() throws Exception {
        // The second server is stopped in the finally block, so it does not outlive the test when
        // an assertion fails.
        PlatformServer other = new PlatformServer().start();
        try {
            SettingsActivity settings = launch(SettingsActivity.class);
            ((EditTextPreference) settings.findPreference("perf_key_host_address")).setText(other.hostAddress());
            ((EditTextPreference) settings.findPreference("perf_key_gsm_port")).setText("");
            launch(WelcomeActivity.class);
            waitFor(() -> other.requests().contains("Anony.login"));
            assertFalse(server.requests().contains("Anony.login"));
            // With the port preference left empty, loadConfig falls back to port 8080.
            GameActivity.loadConfig(app);
            assertEquals(8080, GameActivity.m_GameInfo.gsm_port);
        } finally {
            other.stop();
        }
    }

    @Test
    public void eachDecodeButtonStoresItsFlags() {
        // The main screen is built and stopped before the decode screen opens. Each restart then
        // re-reads the stored decode mode when the row is drawn.
        ActivityController<MainActivityN> main = Robolectric.buildActivity(MainActivityN.class).setup().pause().stop();
        ChangeDecodeActivity decode = launch(ChangeDecodeActivity.class);
        decode.findViewById(R.id.hard_btn).performClick();
        assertTrue(GameActivity.m_GameInfo.use_mediacodec);
        assertFalse(GameActivity.m_GameInfo.use_ffmpeg);
        // The hard button sets use_mediacodec and clears use_ffmpeg, and the main list shows
        // "硬解码". The chain ends in stop so the next restart again starts from a stopped screen.
        assertEquals("硬解码", decodeRow(main.restart().resume().pause().stop()));
        decode.findViewById(R.id.soft_btn).performClick();
        assertFalse(GameActivity.m_GameInfo.use_mediacodec);
        assertTrue(GameActivity.m_GameInfo.use_ffmpeg);
        assertEquals("软解码", decodeRow(main.restart().resume()));
        decode.findViewById(R.id.default_btn).performClick();
        // The default button stores auto_decode as true and first_run2 as false in the "set_xml"
        // preferences.
        assertTrue(app.getSharedPreferences("set_xml", 0).getBoolean("auto_decode", false));
        assertFalse(app.getSharedPreferences("set_xml", 0).getBoolean("first_run2", true));
    }

    /** The second line of 解码方式 in the main screen's settings list. */
    private static String decodeRow(ActivityController<MainActivityN> main) {
        ListView list = (ListView) main.get().findViewById(R.id.set_list);
        // Row 1 is drawn from the adapter with no convertView, so the text comes from the
        // adapter's current data.
        return ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.item_tv)).getText().toString();
    }

    /**
     * Each key is tried on its own launch, because the first press already finishes the activity.
     */
    private void closesWithBackAndB(Class<? extends Activity> page, Intent intent) {
        Activity back = launch(page, intent);
        press(back, KeyEvent.KEYCODE_BACK);
        assertTrue(page.getSimpleName() + " BACK", back.isFinishing());
        Activity b = launch(page, intent);
        press(b, KeyEvent.KEYCODE_BUTTON_B);
        assertTrue(page.getSimpleName() + " B", b.isFinishing());
    }

    @Test
    public void theInformationPagesOpenAndClose() {
        Class<?>[] pages = {GamePadActivity.class, SupportActivity.class, IntroduceActivity.class,
                StatementActivity.class, AboutActivity.class, FeedBackActivity.class, WebViewActivity.class};
        for (Class<?> page : pages) {
            // One intent with a url extra serves every page, including WebViewActivity, which
            // needs a page to load.
            closesWithBackAndB(page.asSubclass(Activity.class), new Intent(app, page).putExtra("url", "http://127.0.0.1/x"));
        }
    }

    @Test
    public void theInformationPagesShowTheirContent() {
        assertTrue(texts(launch(AboutActivity.class)).contains("版本：1.0"));
        SupportActivity support = launch(SupportActivity.class);
        assertEquals(2, ((Gallery) support.findViewById(R.id.support_device_gallery)).getCount());
        assertEquals(1, ((Gallery) support.findViewById(R.id.support_gamepad_gallery)).getCount());
        IntroduceActivity intro = launch(IntroduceActivity.class);
        // The introduce page loads introduce.html from the configured server host.
        assertEquals("http://" + server.hostAddress() + "/introduce.html",
                shadowOf((WebView) intro.findViewById(R.id.webView1)).getLastLoadedUrl());
        WebViewActivity web = launch(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("url", "http://127.0.0.1/page"));
        assertEquals("http://127.0.0.1/page", shadowOf((WebView) web.findViewById(R.id.webView1)).getLastLoadedUrl());
        StatementActivity statement = launch(StatementActivity.class,
                new Intent(app, StatementActivity.class).putExtra("show_btn", true));
        // Started with show_btn, the statement page ignores BACK and closes only through its OK
        // button.
        press(statement, KeyEvent.KEYCODE_BACK);
        assertFalse(statement.isFinishing());
        statement.findViewById(R.id.ok_btn).performClick();
        assertTrue(statement.isFinishing());
    }
}
