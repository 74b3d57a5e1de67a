/*
 * Requests a game start for the game held in the shared GameActivity.m_GameInfo, writes the
 * returned game server details back into that object, records the game as played and then has the
 * listener launch it. launch sends the request and onStartResult handles the reply; on a null
 * reply it asks the listener to reload, and onHandlerMessage(1) repeats launch with the saved
 * mode. The retry counter lives in this instance, so retries only count across calls on the same
 * launcher.
 */
package cn.tellanor.client.utils;

import android.content.Context;

import cn.tellanor.client.activities.GameActivity;
import cn.tellanor.client.activities.GameBaseMainActivity;
import cn.tellanor.client.activities.GameDetailActivity;
import cn.tellanor.client.activities.GlobalInfo;
import cn.tellanor.client.activities.MainActivityN;
import cn.tellanor.client.activities.UiRequestHandler;
import cn.tellanor.client.entity.PlayedEntity;

import org.json.JSONException;
import org.json.JSONObject;

import net.tsz.afinal.http.AjaxParams;

/**
 * 向服务器申请开始游戏，得到游戏服务器后记入玩过的游戏并打开游戏界面
 */
public class GameLauncher {

    /** 网络失败时最多重试的次数 */
    private static final int MAX_RETRIES = 2;

    private final Context context;
    private final UiRequestHandler handler;
    private final GameDetailListener listener;
    /**
     * Saved by launch so that onHandlerMessage can repeat the request with the same mode.
     */
    private int gameMode;
    /**
     * Null replies seen in a row; reset to 0 once a reply is handled or the limit is reached.
     */
    private int retries = 0;

    public GameLauncher(Context context, UiRequestHandler handler, GameDetailListener listener) {
        this.context = context;
        this.handler = handler;
        this.listener = listener;
    }

    public static GameLauncher create(Context context, UiRequestHandler handler, GameDetailListener listener) {
        return new GameLauncher(context, handler, listener);
    }

    /**
     * @param gameMode 游戏模式（1存档，2单人，4多人）；计费方式在GameActivity.m_GameInfo.payment_type中
     */
    public void launch(int gameMode) {
        this.gameMode = gameMode;
        GlobalInfo info = GameActivity.m_GameInfo;
        // The mode is written into the shared game info before the request, so it is set even if
        // the request fails.
        info.game_mode = gameMode;
        UserSettings user = UserSettings.obtain(context);
        AjaxParams params = new AjaxParams();
        params.put("m", "Client");
        params.put("a", "start_game");
        params.put("deviceid", user.getUuid());
        params.put("logintoken", user.getLoginToken());
        params.put("gameid", "" + info.game_id);
        params.put("gamepackid", "" + info.gamepack_id);
        params.put("payment_type", "" + info.payment_type);
        params.put("game_mode", "" + gameMode);
        params.put("saveid", "" + info.save_id);
        params.put("serialid", "" + info.serial_id);
        params.put("client_type", info.client_type);
        new HttpRequestTask(context, ConStantUrl.getInstance(context).getBaseUrl(), params, true,
                new ResponseCallback() {
                    @Override
                    public void onResult(String data) {
                        onStartResult(data);
                    }
                }).execute();
    }

    private void onStartResult(String data) {
        // Only a null reply counts as a network failure; with MAX_RETRIES 2 the first two nulls
        // ask for a reload, and the third goes on to checked, which shows error 998.
        if (data == null && retries < MAX_RETRIES) {
            retries++;
            listener.onReloadRequested();
            return;
        }
        retries = 0;
        JSONObject json = ErrorDialog.checked(context, data);
        if (json == null) {
            return;
        }
        try {
            JSONObject game = json.getJSONObject("game");
            GlobalInfo info = GameActivity.m_GameInfo;
            info.gs_id = game.getInt("gs_id");
            info.gs_ip = game.getString("gs_ip");
            info.gs_tcp_port = game.getInt("gs_tcp_port");
            info.gs_udp_port = game.getInt("gs_udp_port");
            info.gsm_id = game.getInt("gsm_id");
            info.gsm_ip = game.getString("gsm_ip");
            info.gsm_port = game.getInt("gsm_port");
            info.gsm_token = game.getString("gsm_token");
            info.op_token = game.getString("op_token");
            info.account_id = game.getInt("account_id");
            // The reply may omit nickname; the user's stored nickname is used instead.
            info.nickname = game.optString("nickname", UserSettings.obtain(context).getNickname());
            info.left_gift_coin = game.getInt("left_gift_coin");
            info.left_bought_coin = game.getInt("left_bought_coin");
            // optLong gives 0 when deadline_time is absent.
            info.deadline_time = game.optLong("deadline_time");
            // Trial time is read only for payment type 0, and is then required.
            if (info.payment_type == 0) {
                info.left_milliseconds = game.getLong("left_trial_time");
            }
        } catch (JSONException e) {
            // A missing required field leaves the fields read before it already changed in the
            // shared info.
            new ErrorDialog(context, 997);
            return;
        }
        // Recorded only after all fields are parsed, so a failed reply never adds a played entry.
        recordPlayed();
        // launchGame runs through the UI request handler, not directly in this callback.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.launchGame();
            }
        });
    }

    /** 把当前游戏记入玩过的游戏（已有则不重复） */
    private void recordPlayed() {
        GameBaseMainActivity.initDatabase(context);
        int gameId = GameActivity.m_GameInfo.game_id;
        // Scans all saved entries; a game already present is left as is, so its place in the
        // played list does not change.
        for (PlayedEntity played : GameBaseMainActivity.finalDb.findAll(PlayedEntity.class)) {
            if (played.getGame_id() == gameId) {
                return;
            }
        }
        PlayedEntity played = new PlayedEntity();
        played.setGame_id(gameId);
        played.setGame_name(GameActivity.m_GameInfo.gameName);
        if (GameDetailActivity.gameDetail != null) {
            played.setTitle_pic(GameDetailActivity.gameDetail.getTitle_pic());
        }
        GameBaseMainActivity.finalDb.save(played);
        // Set only when a new entry is saved.
        MainActivityN.playedRefreshPending = true;
    }

    /** 1：重新申请开始游戏 */
    public void onHandlerMessage(int what) {
        if (what == 1) {
            launch(gameMode);
        }
    }
}
