/*
 * Click handler that closes DeviceListActivity's unbind dialog without unbinding.
 */
package cn.tellanor.client.activities;

import android.view.View;

/**
 * 取消解绑
 */
class UnbindCancelListener implements View.OnClickListener {

    final DeviceListActivity activity;

    UnbindCancelListener(DeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.unbindDialog.dismiss();
    }
}
