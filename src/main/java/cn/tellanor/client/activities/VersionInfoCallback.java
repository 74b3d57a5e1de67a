/*
 * Handles the version-info reply. It saves the current version's description in versionStore under
 * its version code. If the server's "ver" is higher, it saves the download address and shows the
 * old and new versions with an update button. Otherwise it shows the newest-version label and
 * hides the button.
 */
package cn.tellanor.client.activities;

import android.text.Html;
import android.view.View;

import cn.tellanor.client.utils.ErrorDialog;
import cn.tellanor.client.utils.ResponseCallback;
import cn.tellanor.client.utils.TimeFormatter;
import cn.tellanor.yangcongdianshi10.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本信息：保存当前版本的说明；有新版本时显示新旧两个版本并保存下载地址
 */
class VersionInfoCallback implements ResponseCallback {

    final VersionActivity activity;

    VersionInfoCallback(VersionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String data) {
        JSONObject json = ErrorDialog.checked(activity, data);
        if (json == null) {
            return;
        }
        try {
            // The installed version code is compared against the server's "ver" below.
            int current = TimeFormatter.getVersionCode(activity);
            String currentDesc = json.optString("cur_desc");
            // The key is the version code as a string; for example, code 12 is stored under "12".
            // A missing "cur_desc" stores an empty string.
            activity.versionStore.putString("" + current, currentDesc);
            // Only a strictly higher code counts as an update; an equal code shows the
            // newest-version view.
            if (json.getInt("ver") > current) {
                activity.versionStore.putString("app_url", json.getString("app_url"));
                activity.thisVersionLayout.setVisibility(View.GONE);
                activity.haveNewLayout.setVisibility(View.VISIBLE);
                activity.oldVersionTv.setText(String.format(activity.getString(R.string.current_version),
                        TimeFormatter.getVersionName(activity)));
                activity.oldVersionDetailTv.setText(Html.fromHtml(currentDesc));
                activity.newVersionTv.setText(String.format(activity.getString(R.string.new_version),
                        json.getString("ver_name")));
                activity.newVersionDetailTv.setText(Html.fromHtml(json.getString("desc")));
                activity.updateBtn.setVisibility(View.VISIBLE);
                // Focus goes to the update button so a remote can press it at once.
                activity.updateBtn.requestFocus();
            } else {
                // Overwrites any saved download address when there is no newer version.
                activity.versionStore.putString("app_url", "");
                activity.thisVersionLayout.setVisibility(View.VISIBLE);
                activity.haveNewLayout.setVisibility(View.GONE);
                activity.thisVersionFlagTv.setText(R.string.newest_version);
                activity.updateBtn.setVisibility(View.GONE);
            }
            // Commits once after either branch. A JSONException thrown earlier skips the commit
            // and shows dialog 997.
            activity.versionStore.commit();
        } catch (JSONException e) {
            new ErrorDialog(activity, 997);
        }
    }
}
