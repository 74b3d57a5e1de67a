/*
 * Callback for the bound device list: it validates the reply with ErrorDialog.checked, parses its
 * devices array into the activity's list and hands that list to the adapter.
 */
package cn.tellanor.client.activities;

import com.alibaba.fastjson.JSON;

import cn.tellanor.client.entity.DeviceEntity;
import cn.tellanor.client.utils.ErrorDialog;
import cn.tellanor.client.utils.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已绑定的设备列表
 */
class DeviceListCallback implements ResponseCallback {

    final DeviceListActivity activity;

    DeviceListCallback(DeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String data) {
        JSONObject json = ErrorDialog.checked(activity, data);
        // When checked returns no JSON, the list and adapter are left unchanged.
        if (json == null) {
            return;
        }
        try {
            activity.devices = JSON.parseArray(json.getString("devices"), DeviceEntity.class);
            activity.adapter.setmList(activity.devices);
        } catch (JSONException e) {
            // If the devices field can't be read, error code 997 is shown and the old list stays
            // in place.
            new ErrorDialog(activity, 997);
        }
    }
}
