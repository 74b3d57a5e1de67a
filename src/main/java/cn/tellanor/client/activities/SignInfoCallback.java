/*
 * Parses a wallet reply onto SignActivity. It stores both coin counts in the session, shows their
 * sum and the signed-day count, and feeds the signed count, the can-sign flag and the seven-day
 * list into the sign adapter. SignInCallback also sends its replies here.
 */
package cn.tellanor.client.activities;

import com.alibaba.fastjson.JSON;

import cn.tellanor.client.entity.SignEntity;
import cn.tellanor.client.utils.ErrorDialog;
import cn.tellanor.client.utils.ResponseCallback;
import cn.tellanor.yangcongdianshi10.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钱包信息：余额、连续签到天数和七天的签到格
 */
class SignInfoCallback implements ResponseCallback {

    final SignActivity activity;

    SignInfoCallback(SignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String data) {
        // A null result means ErrorDialog.checked rejected the reply, and nothing is updated.
        JSONObject json = ErrorDialog.checked(activity, data);
        if (json == null) {
            return;
        }
        try {
            activity.session.setGiftCoin(json.getInt("gift_coin"));
            activity.session.setBuyCoin(json.getInt("bought_coin"));
            // The balance is gift plus bought coins; for example, 20 and 30 show 50.
            activity.balanceTv.setText(String.format(activity.getString(R.string.balance),
                    activity.session.getGiftCoin() + activity.session.getBuyCoin()));
            int signed = json.getInt("signed_days");
            activity.signDayTv.setText(String.format(activity.getString(R.string.signed_days), signed));
            activity.signAdapter.setmSigned(signed);
            activity.signAdapter.setmCanSign(json.getBoolean("can_sign"));
            // "sign_list" is a JSON string parsed into SignEntity items.
            activity.signAdapter.setmData(JSON.parseArray(json.getString("sign_list"), SignEntity.class));
        } catch (JSONException e) {
            // A missing key shows dialog 997. Values set before that key stay updated, so the
            // screen can be partly refreshed.
            new ErrorDialog(activity, 997);
        }
    }
}
