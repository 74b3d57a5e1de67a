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
        if (data == null || "".equals(data) || "null".equals(data)) {
            new ErrorDialog(activity, 998);
            return;
        }
        try {
            JSONObject json = new JSONObject(data);
            int ret = json.getInt("ret");
            if (ret != 0) {
                new ErrorDialog(activity, ret, json.getString("msg"));
                return;
            }
            activity.devices = JSON.parseArray(json.getString("devices"), DeviceEntity.class);
            activity.adapter.setmList(activity.devices);
        } catch (JSONException e) {
            new ErrorDialog(activity, 997);
        }
    }
}
