/*
 * Handles the reply to the hardware-info report. A success reply sets the report flag on the
 * welcome activity's userManager, so the report is not sent again.
 */
package cn.tellanor.client.activities;

import cn.tellanor.client.utils.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 硬件信息上报成功后记下，下次启动不再上报
 */
class ReportCallback implements ResponseCallback {

    final WelcomeBaseActivity activity;

    ReportCallback(WelcomeBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String data) {
        try {
            // Only ret 0 sets the flag. A null reply, another ret or unparsable JSON leaves it
            // unset, so the report is sent again on a later start.
            if (data != null && new JSONObject(data).getInt("ret") == 0) {
                activity.userManager.setReport(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
