/*
 * Covers how the welcome screen routes the user at launch, given the harness server's login reply.
 * A file named first_user_file_flag in the app's files directory marks a returning user. Without
 * that file the intro pages show first. The returning-user tests create the file by hand, then
 * arrange a saved server entity and selected id, a server refusal, a newer version or a stopped
 * server. Each test checks which screen is started next, the stored token, or the dialog the
 * screen shows.
 */
package cn.tellanor.client.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import cn.tellanor.client.entity.ServerEntity;
import cn.tellanor.client.utils.DbHolder;
import cn.tellanor.client.utils.UserSettings;

import java.io.File;

import org.junit.Test;

/** The app's start: the welcome screen logs in and routes. */
public class StartTest extends AppHarness {

    @Test
    public void firstRunShowsThePagesThenServerSelection() throws Exception {
        WelcomeActivity closed = (WelcomeActivity) launchLauncher();
        waitFor(() -> closed.firstUserLayout.getVisibility() == View.VISIBLE);
        // Back on the intro pages closes the app. The second launch shows the pages again, so the
        // flag file is not written until the pages are completed.
        press(closed, KeyEvent.KEYCODE_BACK);
        assertTrue(closed.isFinishing());
        WelcomeActivity welcome = (WelcomeActivity) launchLauncher();
        waitFor(() -> welcome.firstUserLayout.getVisibility() == View.VISIBLE);
        // Login runs while the pages are showing, so the token is already stored before the user
        // leaves them.
        assertEquals("token-10001", UserSettings.obtain(app).getLoginToken());
        // Four right presses reach the last page. Center then leaves the pages, routing on to
        // server selection and writing the flag file.
        for (int i = 0; i < 4; i++) {
            press(welcome, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        press(welcome, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent next = nextScreen(welcome);
        assertEquals(SelectServerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(new File(app.getFilesDir(), "first_user_file_flag").exists());
    }

    @Test
    public void aRefusalOnTheFirstRunIsShownWhenThePagesAreLeft() {
        server.refuse("login", 12, "设备已停用");
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        // Waiting for errorCode as well makes sure the refusal has arrived before the pages are
        // left.
        waitFor(() -> welcome.firstUserLayout.getVisibility() == View.VISIBLE && welcome.errorCode == 12);
        for (int i = 0; i < 4; i++) {
            press(welcome, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        press(welcome, KeyEvent.KEYCODE_ENTER);
        press(welcome, KeyEvent.KEYCODE_ENTER);
        waitFor(() -> texts(welcome).contains("设备已停用"));
        // The refusal stops routing: no further screen is started once the message is shown.
        assertEquals(null, shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void returningUserWithAReachableServerGoesToTheMainScreen() throws Exception {
        new File(app.getFilesDir(), "first_user_file_flag").createNewFile();
        ServerEntity saved = new ServerEntity();
        saved.setId(2);
        saved.setName("华北一区");
        saved.setStatus(1);
        saved.setSpeed_test_addr("127.0.0.1");
        saved.setSpeed_test_port(server.speedTestPort());
        DbHolder.getDb(app).save(saved);
        // The selected id 2 matches the saved entity's id, so the welcome screen finds the saved
        // server.
        UserSettings.obtain(app).setSelectServer(2);
        WelcomeActivity welcome = (WelcomeActivity) launchLauncher();
        assertEquals(MainActivityN.class.getName(), nextScreen(welcome).getComponent().getClassName());
        assertTrue(welcome.serverAvailable);
    }

    @Test
    public void returningUserWithoutAServerChoosesOne() throws Exception {
        new File(app.getFilesDir(), "first_user_file_flag").createNewFile();
        // With no saved or selected server, a returning user is sent to server selection.
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        assertEquals(SelectServerActivity.class.getName(), nextScreen(welcome).getComponent().getClassName());
    }

    @Test
    public void aNewerVersionThatIsNotRequiredStillSignsIn() throws Exception {
        new File(app.getFilesDir(), "first_user_file_flag").createNewFile();
        // The server announces a newer version. The test expects the update not to block login or
        // routing.
        server.setVersion(2, "1.1", "新功能");
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        assertEquals(SelectServerActivity.class.getName(), nextScreen(welcome).getComponent().getClassName());
        assertEquals("token-10001", UserSettings.obtain(app).getLoginToken());
    }

    @Test
    public void refusalCode9OpensTheRechargeScreen() throws Exception {
        new File(app.getFilesDir(), "first_user_file_flag").createNewFile();
        // Refusal code 9 is routed to ConversionActivity instead of showing a message.
        server.refuse("login", 9, "请先充值");
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        assertEquals(ConversionActivity.class.getName(), nextScreen(welcome).getComponent().getClassName());
    }

    @Test
    public void anotherRefusalShowsTheServersMessageAndCloses() throws Exception {
        new File(app.getFilesDir(), "first_user_file_flag").createNewFile();
        server.refuse("login", 12, "设备已停用");
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        waitFor(() -> texts(welcome).contains("设备已停用"));
        assertEquals(12, welcome.errorCode);
        // Confirming the server's message dialog finishes the welcome screen.
        clickButton(latestDialog(), app.getString(cn.tellanor.yangcongdianshi10.R.string.ok));
        waitFor(welcome::isFinishing);
    }

    @Test
    public void anUnreachablePlatformOffersRetry() throws Exception {
        new File(app.getFilesDir(), "first_user_file_flag").createNewFile();
        server.stop();
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        // With the server stopped, a failure dialog is shown and the screen stays open for a
        // retry.
        waitFor(() -> welcome.dialog.isShowing());
        assertTrue(texts(welcome).contains("加载失败"));
        assertFalse(welcome.isFinishing());
        server = new standin.PlatformServer().start();
        // The restarted server may listen on a new address, so the host preference is rewritten
        // first. commit writes synchronously, so the retry reads the new host.
        app.getSharedPreferences("set_xml", 0).edit().putString("perf_key_host_address", server.hostAddress()).commit();
        clickButton(welcome.dialog, app.getString(cn.tellanor.yangcongdianshi10.R.string.retry));
        assertEquals(SelectServerActivity.class.getName(), nextScreen(welcome).getComponent().getClassName());
    }
}
