/*
 * Fetches data for the main screen from a background thread: the recommendation list from the
 * server and the played-games list from the local database. getRecommendList blocks on
 * FinalHttp.getSync and hands only the category JSON to the main screen through runOnUiThread,
 * while parsing and caching stay on the calling thread.
 */
package cn.tellanor.client.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import cn.tellanor.client.activities.GameBaseMainActivity;
import cn.tellanor.client.activities.MainActivityN;
import cn.tellanor.client.entity.PlayedEntity;
import cn.tellanor.client.entity.RecommendEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

/**
 * 主界面数据的加载，在后台线程中调用
 */
public class DataLoader {

    /**
     * 推荐位列表；返回中的游戏分类存入分类缓存并交给主界面。失败时返回null
     */
    public static List<RecommendEntity> getRecommendList(Context context, final MainActivityN activity) {
        UserSettings user = UserSettings.obtain(context);
        AjaxParams params = new AjaxParams();
        params.put("m", "Client");
        params.put("a", "recommend_list");
        params.put("deviceid", user.getUuid());
        params.put("logintoken", user.getLoginToken());
        try {
            String data = (String) new FinalHttp().getSync(ConStantUrl.getInstance(context).getBaseUrl(), params);
            JSONObject json = new JSONObject(data);
            // A non-zero ret returns null before the category cache is touched.
            if (json.getInt("ret") != 0) {
                return null;
            }
            if (json.has("cats")) {
                final String cats = json.getString("cats");
                // The categories are cached before the screen is updated, so the cache already
                // holds them when showCategories runs.
                user.setCatCache(cats);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.showCategories(cats);
                    }
                });
            }
            return JSON.parseArray(json.getString("recommends"), RecommendEntity.class);
        } catch (Exception e) {
            Logger.log("recommend list failed: " + e);
            return null;
        }
    }

    /**
     * 玩过的游戏，最近玩的在前
     */
    public static List<PlayedEntity> getPlayedList(Context context, MainActivityN activity) {
        GameBaseMainActivity.initDatabase(context);
        // Copied into a new ArrayList so the reverse works on a list this method owns; reversing
        // puts rows saved later first.
        List<PlayedEntity> list = new ArrayList<PlayedEntity>(GameBaseMainActivity.finalDb.findAll(PlayedEntity.class));
        Collections.reverse(list);
        return list;
    }
}
