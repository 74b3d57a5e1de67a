/*
 * Parses a game-info JSON reply. When "ret" is 0 it fills in the game-name and online-player
 * labels, each built from a string-resource prefix plus the field's text.
 */
package cn.tellanor.client.activities;

import cn.tellanor.client.utils.ResponseCallback;
import cn.tellanor.yangcongdianshi10.R;

import org.json.JSONException;
import org.json.JSONObject;

class GameInfoCallback implements ResponseCallback {
    final GameActivity activity;

    GameInfoCallback(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            // A missing or non-numeric "ret", or a missing "name" or "online_player", throws
            // JSONException. The exception is only logged and the labels keep their old text.
            int ret = json.getInt("ret");

            if (ret == 0) {
                String gameName = json.getString("name");
                String playerNum = json.getString("online_player");
                activity.mGameNameTv.setText(activity.getString(R.string.game_name) + gameName);
                activity.mGameOnlineNumTv.setText(activity.getString(R.string.online_number) + playerNum);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
