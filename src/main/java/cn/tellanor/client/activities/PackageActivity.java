/*
 * Lists the games in a package. onCreate requests package_info for the packid extra, using the
 * stored device id and login token. onResult parses the games array into the grid adapter, and a
 * click opens GameDetailActivity with that game's id. A static instance field points at the live
 * activity until it is destroyed.
 */
package cn.tellanor.client.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;

import cn.tellanor.client.adapters.GameListAdapter;
import cn.tellanor.client.entity.GameEntity;
import cn.tellanor.client.utils.ConStantUrl;
import cn.tellanor.client.utils.ErrorDialog;
import cn.tellanor.client.utils.HttpRequestTask;
import cn.tellanor.client.utils.ResponseCallback;
import cn.tellanor.client.utils.UserSettings;
import cn.tellanor.yangcongdianshi10.R;

import org.json.JSONException;
import org.json.JSONObject;

import net.tsz.afinal.http.AjaxParams;

/**
 * 游戏包：列出包内的游戏，选中后打开详情
 */
public class PackageActivity extends BaseActivity implements ResponseCallback, AdapterView.OnItemClickListener {

    /**
     * Set in onCreate; onDestroy clears it only if it still points to this activity, so an older
     * instance's teardown doesn't clear a newer one.
     */
    public static PackageActivity instance;
    private GameListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_package);
        GridView grid = (GridView) findViewById(R.id.package_grid);
        adapter = new GameListAdapter(this);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        UserSettings user = UserSettings.obtain(this);
        AjaxParams params = new AjaxParams();
        params.put("m", "Client");
        params.put("a", "package_info");
        params.put("deviceid", user.getUuid());
        params.put("logintoken", user.getLoginToken());
        params.put("packid", getIntent().getStringExtra("packid"));
        new HttpRequestTask(this, ConStantUrl.getInstance(this).getBaseUrl(), params, true, this).execute();
    }

    @Override
    public void onResult(String data) {
        JSONObject json = ErrorDialog.checked(this, data);
        // When checked returns no JSON, the grid keeps its current contents.
        if (json == null) {
            return;
        }
        try {
            adapter.setmData(JSON.parseArray(json.getString("games"), GameEntity.class));
        } catch (JSONException e) {
            // If the games field can't be read, error 997 is shown, the same code the device list
            // uses.
            new ErrorDialog(this, 997);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, GameDetailActivity.class);
        // The position indexes the adapter's current data, and the game id is sent as a string.
        intent.putExtra("gameid", "" + adapter.getmData().get(position).getGame_id());
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back finishes the activity on key up, and the default key-up handling still runs
        // afterwards.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyUp(keyCode, event);
    }
}
