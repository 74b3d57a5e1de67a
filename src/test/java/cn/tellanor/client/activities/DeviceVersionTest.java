/*
 * Tests the bound-device list and the version and update screens against the local server, logging
 * in through the welcome screen where a token is needed. The device tests seed devices, unbind one
 * through the confirm listener and watch the adapter count. The version tests publish a newer
 * version, follow the update button to the download screen and check the 64 KiB file written to
 * storage. Further tests cover ApkUpdater errors when the host refuses the connection or the file
 * is missing.
 */
package cn.tellanor.client.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Gallery;

import cn.tellanor.client.utils.ActivityCallback;
import cn.tellanor.client.utils.ApkUpdater;
import cn.tellanor.client.utils.TimeFormatter;
import cn.tellanor.client.utils.UserSettings;
import cn.tellanor.yangcongdianshi10.R;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Bound devices, and the version page with the update download. */
public class DeviceVersionTest extends AppHarness {

    private void login() {
        launch(WelcomeActivity.class);
        waitFor(() -> !UserSettings.obtain(app).getLoginToken().isEmpty());
    }

    @Test
    public void aSelectedDeviceIsUnboundAfterConfirmation() {
        // Two devices are seeded before login; 10001 is the one the app then records as its own
        // device id.
        server.addDevice(uuid(), 10001, "stb_xiaomi2");
        server.addDevice(uuid(), 20002, "unknown_phone");
        login();
        DeviceListActivity devices = launch(DeviceListActivity.class);
        waitFor(() -> devices.adapter.getCount() == 2);
        assertEquals(10001, UserSettings.obtain(app).getDeviceId());
        assertTrue(texts(devices).contains(app.getString(R.string.this_device)));
        ((Gallery) devices.findViewById(R.id.device_gallery)).setSelection(1);
        // Button X opens the unbind confirmation.
        devices.onKeyDown(KeyEvent.KEYCODE_BUTTON_X, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_X));
        assertTrue(devices.unbindDialog.isShowing());
        // Runs the dialog's confirm listener directly, with a null view, instead of clicking a
        // button.
        new UnbindConfirmListener(devices).onClick(null);
        waitFor(() -> devices.adapter.getCount() == 1);
        assertEquals(10001, devices.devices.get(0).getId());
        // Button B on key-up closes the list.
        devices.onKeyUp(KeyEvent.KEYCODE_BUTTON_B, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_B));
        assertTrue(devices.isFinishing());
    }

    @Test
    public void withNoDevicesThereIsNothingToUnbind() {
        login();
        DeviceListActivity devices = launch(DeviceListActivity.class);
        // Waits for the list request itself, since with no devices the adapter count never changes
        // to show the reply arrived.
        waitFor(() -> server.requests().contains("Client.device_list"));
        devices.onKeyDown(KeyEvent.KEYCODE_BUTTON_X, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_X));
        assertEquals(app.getString(R.string.not_unbind), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewerVersionIsShownAndDownloadedWithItsProgress() {
        // The server now reports version code 2, named 1.1, with its release notes; the app treats
        // this as newer than the installed build.
        server.setVersion(2, "1.1", "新功能");
        login();
        VersionActivity version = launch(VersionActivity.class);
        waitFor(() -> version.haveNewLayout.getVisibility() == View.VISIBLE);
        assertEquals("新版本：1.1", version.newVersionTv.getText().toString());
        assertEquals("新功能", version.newVersionDetailTv.getText().toString());
        version.updateBtn.performClick();
        // The intent the version screen asked for is launched by hand, since Robolectric does not
        // start activities on its own.
        UpdateActivity update = launch(UpdateActivity.class, nextScreen(version));
        // Waits first for a partial value from 1% to 99%, so progress must be shown during the
        // download and not only at its end.
        waitFor(() -> update.progressTv.getText().toString().matches("[1-9][0-9]?%"));
        waitFor(() -> "100%".equals(update.progressTv.getText().toString()));
        assertEquals(100, update.progressBar.getProgress());
        // A full 64 KiB file at update.apk shows the download completed.
        assertEquals(64 * 1024, new File(TimeFormatter.getStoragePath(app), "update.apk").length());
        assertEquals("100%", TimeFormatter.formatUpdateProgress(app));
    }

    @Test
    public void theCurrentVersionIsMarkedNewest() {
        login();
        VersionActivity version = launch(VersionActivity.class);
        waitFor(() -> app.getString(R.string.newest_version).equals(version.thisVersionFlagTv.getText().toString()));
        assertEquals(View.GONE, version.updateBtn.getVisibility());
    }

    @Test
    public void aRefusedDownloadReportsAnError() throws Exception {
        // Starting and then stopping a second server yields an address where nothing listens, so
        // the connection is refused.
        standin.PlatformServer gone = new standin.PlatformServer().start();
        gone.stop();
        // The array lets the anonymous callbacks store messages that the test thread polls: slot 0
        // for the refused connection, slot 1 for the missing file.
        final String[] error = new String[2];
        new ApkUpdater(app, new ActivityCallback() {
            @Override
            public void onDownloadError(String msg, int errorCode) {
                error[0] = msg;
            }
        }).download("http://" + gone.hostAddress() + "/update.apk");
        waitFor(() -> error[0] != null);
        // The message also serves as the assertion text, so a failure shows what was actually
        // reported.
        assertTrue(error[0], error[0].contains("ConnectException"));
        new ApkUpdater(app, new ActivityCallback() {
            @Override
            public void onDownloadError(String msg, int errorCode) {
                error[1] = msg;
            }
        }).download("http://" + server.hostAddress() + "/missing.apk");
        waitFor(() -> error[1] != null);
        // A reachable server that answers 404 gives exactly this message.
        assertEquals("HTTP 404", error[1]);
    }

    @Test
    public void theDirectEntryInstallsANewerVersionBeforeStarting() throws Exception {
        server.setVersion(2, "1.1", "新功能");
        // This entry is started without logging in first.
        StartGameActivity start = launch(StartGameActivity.class);
        Intent next = nextScreen(start);
        assertEquals(UpdateActivity.class.getName(), next.getComponent().getClassName());
        UpdateActivity update = launch(UpdateActivity.class, next);
        waitFor(() -> "100%".equals(update.progressTv.getText().toString()));
        assertEquals(64 * 1024, new File(TimeFormatter.getStoragePath(app), "update.apk").length());
        // No request ending in login was made, so the update was chosen before any login attempt.
        assertTrue(server.requests().stream().noneMatch(r -> r.endsWith("login")));
    }
}
