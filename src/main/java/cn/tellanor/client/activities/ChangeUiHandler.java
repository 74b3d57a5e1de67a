/*
 * Handler that ignores the message's content and rewrites the shared balance label from the static
 * game info, so a charge can refresh the shown coin count.
 */
package cn.tellanor.client.activities;

import android.os.Handler;
import android.os.Message;

import cn.tellanor.yangcongdianshi10.R;

/**
 * 扣费成功后刷新余额
 */
class ChangeUiHandler extends Handler {

    final GameActivity activity;

    ChangeUiHandler(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The balance is gift coins plus bought coins; for example, 5 and 20 show 25.
        GameActivity.mCurrentCoin.setText(activity.getString(R.string.residue)
                + (GameActivity.m_GameInfo.left_gift_coin + GameActivity.m_GameInfo.left_bought_coin)
                + activity.getString(R.string.money));
    }
}
