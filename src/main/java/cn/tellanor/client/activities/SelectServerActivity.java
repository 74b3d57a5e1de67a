/*
 * Lists servers through a ServerLoader and updates the list from its callbacks, which may run off
 * the UI thread, so every update goes through refresh. A click or enter press picks an available
 * server and starts a bandwidth test on a worker thread. The static ServerLoader.testing flag
 * blocks further picks while the test runs. When onBandwidthTested arrives for the picked server,
 * the choice and its measurements are stored in UserSettings and the screen moves on.
 */
package cn.tellanor.client.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.tellanor.client.adapters.ServerAdapter;
import cn.tellanor.client.entity.ServerEntity;
import cn.tellanor.client.utils.ServerListListener;
import cn.tellanor.client.utils.ServerLoader;
import cn.tellanor.client.utils.TellanorToast;
import cn.tellanor.client.utils.Logger;
import cn.tellanor.client.utils.UserSettings;
import cn.tellanor.yangcongdianshi10.R;

import java.util.List;

/**
 * 选择服务器：加载区域列表并测速，用户选中一个服务器后测量其带宽并保存选择
 */
public class SelectServerActivity extends BaseActivity implements ServerListListener, AdapterView.OnItemClickListener {

    /** 测量带宽的时长（毫秒） */
    private static final int BANDWIDTH_TEST_TIME = 3000;
    /**
     * Passed to measureBandwidth together with BANDWIDTH_TEST_TIME.
     */
    private static final int CONNECT_TIMEOUT = 3000;

    ServerAdapter adapter;
    ServerLoader loader;
    private ListView serverListView;
    /**
     * Holds the server between pick and onBandwidthTested; null means no pick is waiting for a
     * result.
     */
    private ServerEntity picked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_server);
        serverListView = (ListView) findViewById(R.id.server_listview);
        adapter = new ServerAdapter(this);
        serverListView.setAdapter(adapter);
        serverListView.setOnItemClickListener(this);
        // Keeps the adapter's highlight in step with list focus, which onKeyDown then moves.
        serverListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                adapter.setmSelectPostion(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The activity is both the context and the listener for every loader callback below.
        loader = new ServerLoader(this, this);
    }

    /**
     * Loader callbacks can come from background threads, so the adapter is only touched inside
     * runOnUiThread.
     */
    private void refresh(final List<ServerEntity> servers) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new list replaces the adapter data. A null list, or the list the adapter
                // already holds and that was changed in place, only triggers a redraw.
                if (servers != null && servers != adapter.getmData()) {
                    adapter.setmData(servers);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        pick(position);
    }

    /** 选中服务器并测量带宽；测量期间不接受新的选择 */
    void pick(int position) {
        // Rejects picks while any test runs and indexes outside the list, including -1 from an
        // empty list.
        if (ServerLoader.testing || position < 0 || position >= adapter.getCount()) {
            return;
        }
        final ServerEntity server = adapter.getmData().get(position);
        // Only servers with status 1 and a connect host can be tested.
        if (server.getStatus() != 1 || server.getConnectHoast() == null) {
            TellanorToast.makeText(this, R.string.server_unavailable, Toast.LENGTH_SHORT).show();
            return;
        }
        picked = server;
        adapter.setmClickPostion(position);
        adapter.notifyDataSetChanged();
        // Set on the UI thread before the worker starts, so a second click arriving during the
        // test is rejected at once.
        ServerLoader.testing = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                loader.measureBandwidth(server, CONNECT_TIMEOUT, BANDWIDTH_TEST_TIME, false);
            }
        }).start();
    }

    @Override
    public void onServerListLoaded(List<ServerEntity> servers) {
        refresh(servers);
    }

    @Override
    public void onPingTested(List<ServerEntity> servers) {
        refresh(servers);
    }

    @Override
    public void onTestProgress(List<ServerEntity> servers) {
        refresh(servers);
    }

    @Override
    public void onServersSaved(List<ServerEntity> servers) {
        refresh(servers);
    }

    /**
     * Every bandwidth result refreshes the list, but the choice is only saved when a pick is
     * waiting.
     */
    @Override
    public void onBandwidthTested(List<ServerEntity> servers) {
        refresh(servers);
        final ServerEntity server = picked;
        if (server == null) {
            return;
        }
        // Cleared before saving, so a second bandwidth callback cannot save or navigate twice.
        picked = null;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Saving also starts an activity and finishes this one, so it runs on the UI
                // thread.
                saveChoice(server);
            }
        });
    }

    /** 保存选中的服务器，然后回到调用者或进入主界面 */
    private void saveChoice(ServerEntity server) {
        UserSettings user = UserSettings.obtain(this);
        // The server id, its measured bandwidth and delay, the test time and its gsm address and
        // port are stored together.
        user.setSelectServer(server.getId());
        user.setBandWidth(server.getBandwidth());
        user.setPingDelay(server.getDelay());
        user.setTestTime(System.currentTimeMillis());
        user.setGsm(server.getGsm_ip());
        user.setGsmPort(server.getGsm_port());
        // A caller that set "select_server_after_back" gets result 999 back instead of a new main
        // screen.
        if (getIntent().getBooleanExtra("select_server_after_back", false)) {
            setResult(999);
        } else {
            startActivity(new Intent(this, MainActivityN.class));
        }
        finish();
    }

    @Override
    public void onError(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TellanorToast.makeText(SelectServerActivity.this, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onLoadFailed() {
        // A failed list load is only logged; the list stays as it was.
        Logger.log("server list load failed");
    }

    /**
     * The D-pad moves the highlight by hand, clamped to the list; for example, up at row 0 stays
     * at 0, and down at the last of 5 rows stays at row 4.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int position = adapter.getmSelectPostion();
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP:
                adapter.setmSelectPostion(Math.max(0, position - 1));
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // With an empty list this sets the highlight to -1, which pick then rejects.
                adapter.setmSelectPostion(Math.min(adapter.getCount() - 1, position + 1));
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                pick(position);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back finishes on key release and consumes the event.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
