/*
 * Tests server choice in SelectServerActivity and the direct game entry in StartGameActivity that
 * depends on it. openAfterLogin logs in, launches the selection screen and waits until three
 * servers are listed, saved in the DbHolder database, and every open server has a measured connect
 * host. Tests then move the selection with keys or call pick directly. They check row sizes, the
 * choice stored in UserSettings, and the result code when the screen was started to return one.
 * StartGameActivity is tested both with no saved server and with one it reports as unsteady.
 */
package cn.tellanor.client.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import cn.tellanor.client.entity.ServerEntity;
import cn.tellanor.client.utils.DbHolder;
import cn.tellanor.client.utils.LoadingDialog;
import cn.tellanor.client.utils.UserSettings;
import cn.tellanor.yangcongdianshi10.R;

import java.io.File;
import java.util.List;

import org.junit.Test;

/** Choosing a server, and the direct game entry that depends on it. */
public class ServerSelectionTest extends AppHarness {

    private SelectServerActivity openAfterLogin(Intent intent) {
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        waitFor(() -> !UserSettings.obtain(app).getLoginToken().isEmpty());
        SelectServerActivity select = launch(SelectServerActivity.class, intent);
        // every open region has been pinged and the sorted list saved
        waitFor(() -> select.adapter.getCount() == 3 && DbHolder.getDb(app).findAll(ServerEntity.class).size() == 3
                && select.adapter.getmData().stream().filter(s -> s.getStatus() == 1)
                        .allMatch(s -> s.getConnectHoast() != null));
        return select;
    }

    /**
     * The list is sorted after measuring, so a server's row is looked up by its id. An id not
     * listed fails the test with an AssertionError.
     */
    private int positionOf(SelectServerActivity select, int id) {
        List<ServerEntity> servers = select.adapter.getmData();
        for (int i = 0; i < servers.size(); i++) {
            if (servers.get(i).getId() == id) return i;
        }
        throw new AssertionError("no server " + id);
    }

    @Test
    public void pickingAServerMeasuresItAndStoresTheChoice() {
        SelectServerActivity select = openAfterLogin(new Intent(app, SelectServerActivity.class));
        int target = positionOf(select, 2);
        // At most three presses, one per row, and the loop stops as soon as the adapter's
        // selection reaches the target row.
        for (int i = 0; i < 3 && select.adapter.getmSelectPostion() != target; i++) {
            press(select, KeyEvent.KEYCODE_DPAD_DOWN);
            shadowOf(Looper.getMainLooper()).idle(); // the list tells the adapter its selection
        }
        int own = View.inflate(app, R.layout.layout_server_item, null).findViewById(R.id.layout_parent)
                .getLayoutParams().width;
        // The highlighted row, drawn into a reused view, is widened to 1.2 times the layout width
        // and truncated to int, e.g. 250 becomes 300.
        View row = select.adapter.getView(target, select.adapter.getView(target, null, null), null); // drawn twice
        assertEquals((int) (own * 1.2f), row.findViewById(R.id.layout_parent).getLayoutParams().width);
        row = select.adapter.getView((target + 1) % 3, row, null); // recycled for a row not highlighted
        assertEquals(own, row.findViewById(R.id.layout_parent).getLayoutParams().width);
        // A reused row that is not highlighted also hides the press-A hint.
        assertEquals(View.GONE, row.findViewById(R.id.press_a_tips).getVisibility());
        select.adapter.getmData().get(target).setTestProgress(100); // as after a finished test
        // A view drawn for the target while its test shows 100 is reused for another row, and that
        // row must not show the test result layout.
        row = select.adapter.getView((target + 1) % 3, select.adapter.getView(target, row, null), null);
        assertEquals(View.GONE, row.findViewById(R.id.test_reseult_layout).getVisibility());
        select.adapter.getmData().get(target).setTestProgress(0);
        press(select, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent next = nextScreen(select);
        assertEquals(MainActivityN.class.getName(), next.getComponent().getClassName());
        ServerEntity picked = select.adapter.getmData().get(target);
        // The chosen server keeps its own speed test address, while its connect host is the backup
        // address that answered.
        assertEquals("127.0.0.2", picked.getSpeed_test_addr());
        assertEquals("127.0.0.1", picked.getConnectHoast()); // its own address refused, the backup answered
        UserSettings user = UserSettings.obtain(app);
        assertEquals(2, user.getSelectServer());
        assertTrue(user.getBandWidth() > 0);
        assertEquals("127.0.0.1", user.getGsm());
        // The stored port is the port part of the server's "host:port" address.
        assertEquals(Integer.parseInt(server.hostAddress().split(":")[1]), user.getGsmPort());
    }

    @Test
    public void aServerUnderMaintenanceCannotBePicked() {
        SelectServerActivity select = openAfterLogin(new Intent(app, SelectServerActivity.class));
        // Server 3 is under maintenance. Picking it records no click position, and the stored
        // server is -999 rather than 3.
        select.pick(positionOf(select, 3));
        assertEquals(-1, select.adapter.getmClickPostion());
        assertEquals(-999, UserSettings.obtain(app).getSelectServer());
    }

    @Test
    public void askedForAResultItReturns999() {
        Intent intent = new Intent(app, SelectServerActivity.class).putExtra("select_server_after_back", true);
        SelectServerActivity select = openAfterLogin(intent);
        // With select_server_after_back set, picking an open server finishes the screen with
        // result code 999 instead of opening the main screen.
        select.pick(positionOf(select, 1));
        waitFor(select::isFinishing);
        assertEquals(999, shadowOf(select).getResultCode());
    }

    @Test
    public void anEmptyRegionReplyIsReportedAsAnError() throws Exception {
        launch(WelcomeActivity.class);
        waitFor(() -> !UserSettings.obtain(app).getLoginToken().isEmpty());
        // The server is stopped after login, so the region request gets no reply. The toast is
        // element 5 of the get_server_list_error array.
        server.stop();
        SelectServerActivity select = launch(SelectServerActivity.class);
        waitFor(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getResources().getStringArray(cn.tellanor.yangcongdianshi10.R.array.get_server_list_error)[5],
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedRegionListShowsTheServersMessage() {
        launch(WelcomeActivity.class);
        waitFor(() -> !UserSettings.obtain(app).getLoginToken().isEmpty());
        // A refused region list shows the message the server sent, not an entry from the error
        // array.
        server.refuse("region_list", 31, "没有可用的服务器");
        launch(SelectServerActivity.class);
        waitFor(() -> org.robolectric.shadows.ShadowToast.showedToast("没有可用的服务器"));
    }

    @Test
    public void directEntryOpensTheMetaDataGameAfterServerSelection() {
        StartGameActivity start = launch(StartGameActivity.class);
        // Launching the direct entry sets the static skipWelcome flag.
        assertTrue(WelcomeBaseActivity.skipWelcome);
        start.testSpeed(); // no server saved yet: there is none to test
        Intent selection = shadowOf(start).getNextStartedActivityForResult().intent;
        assertTrue(selection.getBooleanExtra("select_server_after_back", false));
        // Feeding back the 999 result that server selection returns makes StartGameActivity open
        // the detail of game 1001.
        shadowOf(start).receiveResult(selection, 999, null);
        Intent detail = shadowOf(start).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("gameid"));
    }

    @Test
    public void directEntryOffersToRechooseAnUnsteadyServer() throws Exception {
        // The flag file and a saved server with id 1 put the direct entry on the path with an
        // existing choice, where it tests the server and reports it as unsteady by name.
        new File(app.getFilesDir(), "first_user_file_flag").createNewFile();
        ServerEntity saved = new ServerEntity();
        saved.setId(1);
        saved.setName("华东一区");
        DbHolder.getDb(app).save(saved);
        UserSettings.obtain(app).setSelectServer(1);
        StartGameActivity start = launch(StartGameActivity.class);
        waitFor(() -> start.serverDialog.isShowing());
        assertTrue(texts(start).contains("当前服务器 华东一区 网络不稳定"));
        LoadingDialog dialog = start.serverDialog;
        assertNotNull(dialog);
        // Choosing to rechoose starts SelectServerActivity for a result, as the first-run path
        // does.
        new RechooseClickListener(start).onClick(null);
        assertEquals(SelectServerActivity.class.getName(),
                shadowOf(start).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
