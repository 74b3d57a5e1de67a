/*
 * Click handler that closes DeviceListActivity's unbind dialog, then unbinds the selected device.
 */
package cn.tellanor.client.activities;

import android.view.View;

/**
 * 确认解绑选中的设备
 */
class UnbindConfirmListener implements View.OnClickListener {

    final DeviceListActivity activity;

    UnbindConfirmListener(DeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.unbindDialog.dismiss();
        // The dialog is dismissed first, so it is already closed when unbindDevice runs.
        activity.unbindDevice();
    }
}
