/*
 * Handles the sign-in reply. It shows a success toast when ret is 0, then hands the same reply to
 * SignInfoCallback to refresh the wallet display.
 */
package cn.tellanor.client.activities;

import android.widget.Toast;

import cn.tellanor.client.utils.ResponseCallback;
import cn.tellanor.client.utils.TellanorToast;
import cn.tellanor.yangcongdianshi10.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到结果；成功时返回的钱包信息与my_wallet_info相同，用它刷新余额和签到格
 */
class SignInCallback implements ResponseCallback {

    final SignActivity activity;

    SignInCallback(SignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String data) {
        try {
            // Null data or unparsable JSON skips the toast, and the error is only printed.
            if (data != null && new JSONObject(data).getInt("ret") == 0) {
                TellanorToast.makeText(activity, R.string.sign_success, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs for every reply, successful or not, so SignInfoCallback decides what is shown for
        // failures.
        new SignInfoCallback(activity).onResult(data);
    }
}
