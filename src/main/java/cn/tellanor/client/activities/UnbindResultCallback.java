/*
 * Handles the unbind reply by passing it to DeviceListCallback, which redraws the list from the
 * devices the reply returns.
 */
package cn.tellanor.client.activities;

import cn.tellanor.client.utils.ResponseCallback;

/**
 * 解绑结果；成功时返回剩下的设备，与device_list相同
 */
class UnbindResultCallback implements ResponseCallback {

    final DeviceListActivity activity;

    UnbindResultCallback(DeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String data) {
        new DeviceListCallback(activity).onResult(data);
    }
}
