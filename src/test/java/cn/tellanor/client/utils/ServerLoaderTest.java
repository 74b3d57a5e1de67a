/*
 * Tests ServerLoader, built on a SelectServerActivity after login. The screen's own region request
 * is refused, so only the test's calls feed the loader. One test passes a JSON region list to
 * RegionListCallback and waits for the open region to be saved with a connect host. The other
 * measures a hand-built region whose primary address refuses connections.
 */
package cn.tellanor.client.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.tellanor.client.activities.AppHarness;
import cn.tellanor.client.activities.SelectServerActivity;
import cn.tellanor.client.activities.WelcomeActivity;
import cn.tellanor.client.entity.ServerEntity;

import org.junit.Test;

/** The region list's speed tests, and measuring a chosen server's bandwidth. */
public class ServerLoaderTest extends AppHarness {

    /** A loader for the server selection screen; the screen's own list request is refused. */
    private ServerLoader loader() {
        launch(WelcomeActivity.class);
        waitFor(() -> !UserSettings.obtain(app).getLoginToken().isEmpty());
        // Refusing region_list keeps the screen's own request from saving regions alongside the
        // test's.
        server.refuse("region_list", 31, "没有可用的服务器");
        SelectServerActivity select = launch(SelectServerActivity.class);
        return new ServerLoader(select, select);
    }

    @Test
    public void theLastOpenRegionSavesTheMeasuredList() {
        ServerLoader loader = loader();
        // Only region 1 is open (status 1) and points at the local speed-test port. Regions 2 and
        // 3 have status 0.
        new RegionListCallback(loader).onResult("{\"ret\":0,\"regions\":[{\"id\":1,\"status\":1,\"speed_test_addr\":"
                + "\"127.0.0.1\",\"speed_test_port\":" + server.speedTestPort() + "},{\"id\":2,\"status\":0},"
                + "{\"id\":3,\"status\":0}]}");
        // A connect host on the stored region 1 shows that the measured list was saved.
        waitFor(() -> DbHolder.getDb(app).findAllByWhere(ServerEntity.class, "id='1'").get(0).getConnectHoast() != null);
    }

    @Test
    public void aRefusedLineIsMeasuredOnItsBackupAndNoBackupMeasuresNothing() {
        ServerLoader loader = loader();
        ServerEntity region = new ServerEntity();
        region.setConnectHoast("127.0.0.2"); // refuses
        region.setSpeed_test_addr_backup("127.0.0.1");
        region.setSpeed_test_port(server.speedTestPort());
        loader.measureBandwidth(region, 2000, 500, false);
        // A bandwidth above zero means the measurement fell back to the backup address.
        assertTrue(region.getBandwidth() > 0);
        region.setSpeed_test_addr_backup(null); // fails at once, often within the same millisecond
        // Repeating the call checks each time that a failure gives bandwidth 0 and progress 100,
        // even when no time has elapsed.
        for (int i = 0; i < 3; i++) {
            loader.measureBandwidth(region, 2000, 500, false);
            assertEquals(0f, region.getBandwidth(), 0f);
            assertEquals(100, region.getTestProgress());
        }
    }
}
