/*
 * Shows one page of the user's spending history in a ListView it builds itself. loadHistory resets
 * to page 1 for a type, changePage steps within 1 to pageCount, and both send the same request;
 * the response updates pageCount and fills a coin or card adapter. The adapter is a field that
 * outlives the view, so a list recreated by onCreateView gets the last loaded data back.
 */
package cn.tellanor.client.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;

import cn.tellanor.client.activities.HistoryPayActivity;
import cn.tellanor.client.adapters.CardHistoryAdapter;
import cn.tellanor.client.adapters.HistoryAdapter;
import cn.tellanor.client.entity.CardHistoryEntity;
import cn.tellanor.client.entity.CoinHistoryEntity;
import cn.tellanor.client.utils.ConStantUrl;
import cn.tellanor.client.utils.ErrorDialog;
import cn.tellanor.client.utils.HttpRequestTask;
import cn.tellanor.client.utils.ResponseCallback;
import cn.tellanor.client.utils.UserSettings;

import org.json.JSONException;
import org.json.JSONObject;

import net.tsz.afinal.http.AjaxParams;

/**
 * 一页消费记录：类型1为余额记录，2为充值卡记录，每页10条
 */
public class HistoryFragment extends Fragment {

    private ListView listView;
    private BaseAdapter adapter;
    /**
     * 1 requests coin_history; any other value requests card_history.
     */
    private int type = 1;
    private int page = 1;
    /**
     * Starts at 1 before any response, so changePage cannot move forward until a response sets a
     * larger count.
     */
    private int pageCount = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        // An adapter left from an earlier load is reattached to the new list; before the first
        // load the list has none.
        if (adapter != null) {
            listView.setAdapter(adapter);
        }
        return listView;
    }

    /** 加载type类的第1页 */
    public void loadHistory(int type, HistoryPayActivity activity) {
        this.type = type;
        page = 1;
        request(activity);
    }

    /** 向前或向后翻一页，到头时不动 */
    public void changePage(HistoryPayActivity activity, boolean forward) {
        int next = forward ? page + 1 : page - 1;
        // Example: on page 3 of 3, forward gives 4 and returns early; backward from page 1 gives 0
        // and also returns, so no request is sent.
        if (next < 1 || next > pageCount) {
            return;
        }
        page = next;
        request(activity);
    }

    /**
     * The activity supplies the stored device id and login token and also receives the result
     * through show.
     */
    private void request(final HistoryPayActivity activity) {
        UserSettings user = UserSettings.obtain(activity);
        AjaxParams params = new AjaxParams();
        params.put("m", "Client");
        params.put("a", type == 1 ? "coin_history" : "card_history");
        params.put("deviceid", user.getUuid());
        params.put("logintoken", user.getLoginToken());
        // Sent as a string and counted from 1.
        params.put("page", "" + page);
        new HttpRequestTask(activity, ConStantUrl.getInstance(activity).getBaseUrl(), params, true,
                new ResponseCallback() {
                    @Override
                    public void onResult(String data) {
                        show(activity, data);
                    }
                }).execute();
    }

    private void show(HistoryPayActivity activity, String data) {
        // A null result ends here with pageCount and the adapter unchanged.
        JSONObject json = ErrorDialog.checked(activity, data);
        if (json == null) {
            return;
        }
        try {
            // Clamped to at least 1, so a history with zero pages still counts as one page.
            pageCount = Math.max(1, json.getInt("page_count"));
            if (type == 1) {
                // Reuses the current adapter when it already has the matching class, so a new
                // adapter is built only on the first load or a type change.
                HistoryAdapter coins = adapter instanceof HistoryAdapter ? (HistoryAdapter) adapter : new HistoryAdapter(activity);
                coins.setmData(JSON.parseArray(json.getString("list"), CoinHistoryEntity.class));
                adapter = coins;
            } else {
                CardHistoryAdapter cards = adapter instanceof CardHistoryAdapter ? (CardHistoryAdapter) adapter
                        : new CardHistoryAdapter(activity);
                cards.setmData(JSON.parseArray(json.getString("list"), CardHistoryEntity.class));
                adapter = cards;
            }
            // listView is null until onCreateView runs, which then attaches the adapter itself;
            // here the adapter is set only when it differs from the attached one.
            if (listView != null && listView.getAdapter() != adapter) {
                listView.setAdapter(adapter);
            }
        } catch (JSONException e) {
            // If page_count is missing nothing changes; if only list fails, pageCount has already
            // been updated before error 997 is shown.
            new ErrorDialog(activity, 997);
        }
    }
}
