/*
 * A view for one category of games on the main screen: a title over a three-column grid.
 * showCategory sets the title, broadcasts the page index so the main screen follows, and loads
 * that category's games asynchronously into the grid's adapter. Left and Right on the grid's edge
 * columns step to the neighbouring category, and a click opens the game's detail screen with its
 * id.
 */
package cn.tellanor.client.view;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import cn.tellanor.client.activities.GameDetailActivity;
import cn.tellanor.client.activities.MainActivityN;
import cn.tellanor.client.adapters.GameListAdapter;
import cn.tellanor.client.entity.CategoryEntity;
import cn.tellanor.client.entity.GameEntity;
import cn.tellanor.client.utils.ConStantUrl;
import cn.tellanor.client.utils.HttpRequestTask;
import cn.tellanor.client.utils.ResponseCallback;
import cn.tellanor.client.utils.UserSettings;

import java.util.List;

import org.json.JSONObject;

import net.tsz.afinal.http.AjaxParams;

/**
 * 一个分类的游戏列表；左右键切换分类（主界面的分类随之移动），选中游戏打开详情
 */
public class GameListView extends LinearLayout implements AdapterView.OnItemClickListener, View.OnKeyListener {

    private final MainActivityN activity;
    private final List<CategoryEntity> categories;
    /**
     * Index into categories of the category shown; changed only by showCategory.
     */
    private int index;
    private final TextView titleTv;
    private final GridView gameGrid;
    private final GameListAdapter adapter;

    public GameListView(MainActivityN activity, List<CategoryEntity> categories, int index) {
        super(activity);
        this.activity = activity;
        this.categories = categories;
        setOrientation(VERTICAL);
        titleTv = new TextView(activity);
        titleTv.setTextSize(26);
        addView(titleTv);
        gameGrid = new GridView(activity);
        // Three columns; onKey's column arithmetic uses the same count.
        gameGrid.setNumColumns(3);
        adapter = new GameListAdapter(activity);
        gameGrid.setAdapter(adapter);
        gameGrid.setOnItemClickListener(this);
        gameGrid.setOnKeyListener(this);
        addView(gameGrid);
        // The broadcast and the request already run during construction.
        showCategory(index);
    }

    /** 显示第index个分类并加载它的游戏 */
    void showCategory(int index) {
        this.index = index;
        CategoryEntity category = categories.get(index);
        titleTv.setText(category.getCat_name());
        // Sent before the games load, so the main screen moves even if the request fails.
        activity.sendBroadcast(new Intent(MainActivityN.ACTION_PAGE_SELECT).putExtra("page", index));
        UserSettings user = UserSettings.obtain(activity);
        AjaxParams params = new AjaxParams();
        params.put("deviceid", user.getUuid());
        params.put("logintoken", user.getLoginToken());
        params.put("catid", "" + category.getCat_id());
        new HttpRequestTask(activity, ConStantUrl.getInstance(activity).getGameList(), params, false,
                new ResponseCallback() {
                    @Override
                    public void onResult(String data) {
                        try {
                            JSONObject json = new JSONObject(data);
                            // A non-zero ret or an exception leaves the grid with the previous
                            // category's games.
                            if (json.getInt("ret") == 0) {
                                adapter.setmData(JSON.parseArray(json.getString("games"), GameEntity.class));
                                // Focus moves to the grid only after a successful load.
                                gameGrid.requestFocus();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GameEntity game = adapter.getmData().get(position);
        Intent intent = new Intent(activity, GameDetailActivity.class);
        // The game id goes as a string extra.
        intent.putExtra("gameid", "" + game.getGame_id());
        activity.startActivity(intent);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        // With nothing selected getSelectedItemPosition gives -1, and -1 % 3 is -1 in Java, so
        // column <= 0 still lets Left switch.
        int column = gameGrid.getSelectedItemPosition() % 3;
        // Left switches only from the first column and not from the first category; position 3
        // gives column 0 and moves back one category.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && column <= 0 && index > 0) {
            showCategory(index - 1);
            return true;
        }
        // Right switches from the last column or from the last item in a short row: with 5 games,
        // position 2 and position 4 both switch.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && (column == 2 || gameGrid.getSelectedItemPosition()
                == adapter.getCount() - 1) && index < categories.size() - 1) {
            showCategory(index + 1);
            return true;
        }
        // Other keys, and edge moves past the first or last category, fall back to the grid's own
        // handling.
        return false;
    }
}
