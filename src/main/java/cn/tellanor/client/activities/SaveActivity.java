/*
 * Loads a game's save list from the "save_list" action and shows it in a SaveLayout. A click maps
 * the clicked view to one of five slots. If that slot holds a finished upload, the activity
 * returns RESULT_OK with the serial id, save id and mode 1 in a "save_data" bundle. The clicks use
 * the saves field that onResult fills, so clicks before the reply arrives are ignored.
 */
package cn.tellanor.client.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;

import cn.tellanor.client.entity.SaveEntity;
import cn.tellanor.client.entity.SavesEntity;
import cn.tellanor.client.utils.ConStantUrl;
import cn.tellanor.client.utils.ErrorDialog;
import cn.tellanor.client.utils.HttpRequestTask;
import cn.tellanor.client.utils.ResponseCallback;
import cn.tellanor.client.utils.UserSettings;
import cn.tellanor.client.view.SaveLayout;
import cn.tellanor.yangcongdianshi10.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import net.tsz.afinal.http.AjaxParams;

/**
 * 选择存档：显示游戏的存档，选中一个后把序列号、存档号和模式（1，读档）交回详情页
 */
public class SaveActivity extends BaseActivity implements ResponseCallback, View.OnClickListener {

    /**
     * The position in this array is the slot index; for example, a click on save3_layout selects
     * slot 2.
     */
    private static final int[] SLOTS = {R.id.save1_layout, R.id.save2_layout, R.id.save3_layout,
            R.id.save4_layout, R.id.save5_layout};
    private SaveLayout saveLayout;
    /**
     * Stays null until the list arrives, and onClick treats null as nothing to choose.
     */
    private List<SavesEntity> saves;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        saveLayout = new SaveLayout(this);
        setContentView(saveLayout);
        saveLayout.initListener(this);
        UserSettings user = UserSettings.obtain(this);
        AjaxParams params = new AjaxParams();
        params.put("m", "Client");
        params.put("a", "save_list");
        params.put("deviceid", user.getUuid());
        params.put("logintoken", user.getLoginToken());
        params.put("gameid", getIntent().getStringExtra("gameid"));
        new HttpRequestTask(this, ConStantUrl.getInstance(this).getBaseUrl(), params, true, this).execute();
    }

    @Override
    public void onResult(String data) {
        JSONObject json = ErrorDialog.checked(this, data);
        if (json == null) {
            return;
        }
        try {
            // The "serials" string is parsed as an array of SavesEntity.
            saves = JSON.parseArray(json.getString("serials"), SavesEntity.class);
            saveLayout.setmData(saves);
        } catch (JSONException e) {
            // A missing or malformed key shows error dialog 997 and leaves the list unchanged.
            new ErrorDialog(this, 997);
        }
    }

    /** 选中第几个存档；空位和未上传完的存档不能选 */
    @Override
    public void onClick(View v) {
        // Stays -1 if the clicked view is not one of the slots.
        int slot = -1;
        for (int i = 0; i < SLOTS.length; i++) {
            if (SLOTS[i] == v.getId()) {
                slot = i;
            }
        }
        // Only the first serial's saves are used. The slot must be inside that list, so with three
        // saves a click on slot 4 does nothing.
        if (slot < 0 || saves == null || saves.isEmpty() || saves.get(0).getSaves() == null
                || slot >= saves.get(0).getSaves().size()) {
            return;
        }
        SaveEntity save = saves.get(0).getSaves().get(slot);
        // A slot is not selectable when its upload time is 0 or its compressed MD5 is an empty
        // string.
        if (save.getUpload_time() == 0 || "".equals(save.getCompressed_md5())) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("serials_id", save.getSerial_id());
        bundle.putInt("saveid", save.getId());
        bundle.putInt("mode", 1);
        Intent result = new Intent();
        result.putExtra("save_data", bundle);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyUp(keyCode, event);
    }
}
