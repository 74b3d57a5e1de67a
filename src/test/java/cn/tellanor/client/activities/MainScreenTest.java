package cn.tellanor.client.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.tellanor.client.entity.PlayedEntity;
import cn.tellanor.client.utils.UserSettings;
import cn.tellanor.client.view.GameListView;

import org.junit.Test;

/** The main wheel screen and the category game list. */
public class MainScreenTest extends AppHarness {

    private MainActivityN openMain() {
        launch(WelcomeActivity.class);
        waitFor(() -> !UserSettings.obtain(app).getLoginToken().isEmpty());
        MainActivityN main = launch(MainActivityN.class);
        waitFor(() -> main.recommendAdapter.getmData().size() == 3 && main.categoryAdapter.getmData().size() == 2
                && main.wheelLayout.getVisibility() == View.VISIBLE);
        return main;
    }

    @Test
    public void theMainScreenShowsCategoriesRecommendationsAndPlayedGames() {
        GameBaseMainActivity.initDatabase(app);
        PlayedEntity played = new PlayedEntity();
        played.setGame_id(1002);
        played.setTitle_pic("http://127.0.0.1/none.png");
        GameBaseMainActivity.finalDb.save(played);
        MainActivityN main = openMain();
        assertTrue(texts(main).contains("玩家10001"));
        assertTrue(texts(main).contains("动作"));
        waitFor(() -> main.playedAdapter.getmData().size() == 5);
        assertEquals(1002, main.playedAdapter.getmData().get(0).getGame_id());
        assertEquals(-1, main.playedAdapter.getmData().get(1).getGame_id());
    }

    @Test
    public void eachRecommendationTypeOpensItsScreen() {
        MainActivityN main = openMain();
        MainItemClickListener click = new MainItemClickListener(main);
        click.onItemClick(null, null, 0, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("gameid"));
        click.onItemClick(null, null, 1, 1);
        assertEquals("7", shadowOf(main).getNextStartedActivity().getStringExtra("packid"));
        click.onItemClick(null, null, 2 + 3, 5);
        waitFor(() -> main.categoryDialog.isShowing() && texts(main).contains("街机小英雄"));
        assertEquals(1, main.categoryAdapter.getmSelectPostion());
    }

    @Test
    public void aCategoryOpensItsGameListAndAGameItsDetail() {
        MainActivityN main = openMain();
        press(main, KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor(() -> main.categoryDialog != null && texts(main).contains("勇者之剑"));
        GameListView list = find(main.categoryDialog.getWindow().getDecorView(), GameListView.class);
        list.onItemClick(null, null, 0, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("gameid"));
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theWheelMovesBetweenPagesAndBackAsksToExit() {
        MainActivityN main = openMain();
        main.wheelView.setCurrentItem(MainActivityN.PAGE_RECOMMEND);
        assertEquals(main.getString(cn.tellanor.yangcongdianshi10.R.string.enter_game), main.enterHintText.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(cn.tellanor.yangcongdianshi10.R.id.recommend_layout).getVisibility());
        press(main, KeyEvent.KEYCODE_BACK);
        assertTrue(main.exitDialog.isShowing());
        new DismissAndExitListener(main).onClick(null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void broadcastsSelectACategoryAndOpenTheRechargeScreen() {
        MainActivityN main = openMain();
        main.sendBroadcast(new Intent(MainActivityN.ACTION_PAGE_SELECT).putExtra("page", 1));
        waitFor(() -> main.selectedPosition == 1);
        main.sendBroadcast(new Intent("cn.tellanor.to_conversion"));
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(ConversionActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
