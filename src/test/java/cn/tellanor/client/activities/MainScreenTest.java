/*
 * Drives MainActivityN, the wheel screen, through the shared harness. openMain logs in through
 * WelcomeActivity, launches the main screen and waits until recommendations, categories and the
 * wheel are all shown. Tests then use the adapters, build click listeners with the activity as
 * argument, press keys, call openSetting and openHelp, or send broadcasts, and check the next
 * started intent or the dialogs. Played games are saved into finalDb before the screen opens, so
 * the played list loads them.
 */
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

    /**
     * The counts 5 and 2 are what the server's normal replies produce; waiting for all three
     * conditions keeps later reads from racing the loading requests.
     */
    private MainActivityN openMain() {
        launch(WelcomeActivity.class);
        waitFor(() -> !UserSettings.obtain(app).getLoginToken().isEmpty());
        MainActivityN main = launch(MainActivityN.class);
        waitFor(() -> main.recommendAdapter.getmData().size() == 5 && main.categoryAdapter.getmData().size() == 2
                && main.wheelLayout.getVisibility() == View.VISIBLE);
        return main;
    }

    @Test
    public void theMainScreenShowsCategoriesRecommendationsAndPlayedGames() {
        // The database is initialised before saving, so finalDb exists before the main screen
        // reads the played list.
        GameBaseMainActivity.initDatabase(app);
        PlayedEntity played = new PlayedEntity();
        played.setGame_id(1002);
        played.setTitle_pic("http://127.0.0.1/none.png");
        GameBaseMainActivity.finalDb.save(played);
        MainActivityN main = openMain();
        assertTrue(texts(main).contains("玩家10001"));
        assertTrue(texts(main).contains("动作"));
        // The played list is filled to five entries. The saved game comes first, and the entry
        // after it has game id -1.
        waitFor(() -> main.playedAdapter.getmData().size() == 5);
        assertEquals(1002, main.playedAdapter.getmData().get(0).getGame_id());
        assertEquals(-1, main.playedAdapter.getmData().get(1).getGame_id());
        main.playedPreviewAdapter.setSelect(0);
        // Row 0 is selected, and its view is passed back as the convertView for row 1. Row 1 must
        // end with a bottom margin of 0, so it does not inherit the selected row's layout.
        View icon = main.playedPreviewAdapter.getView(1, main.playedPreviewAdapter.getView(0, null, null), null)
                .findViewById(cn.tellanor.yangcongdianshi10.R.id.game_icon); // the selected row's view, recycled
        assertEquals(0, ((ViewGroup.MarginLayoutParams) icon.getLayoutParams()).bottomMargin);
    }

    @Test
    public void anEmptyRecommendationListLeavesTheFixedCategories() {
        // With the recommendation request refused, no recommendations are shown and the category
        // adapter holds five categories, "街机" among them, instead of the two from the server.
        server.refuse("recommend_list", 32, "暂无推荐");
        launch(WelcomeActivity.class);
        waitFor(() -> !UserSettings.obtain(app).getLoginToken().isEmpty());
        MainActivityN main = launch(MainActivityN.class);
        // No data arrives in this case, so the wait is on the request having been made, plus the
        // wheel showing.
        waitFor(() -> server.requests().contains("Client.recommend_list") && main.wheelLayout.getVisibility() == View.VISIBLE);
        assertEquals(0, main.recommendAdapter.getCount());
        assertEquals(5, main.categoryAdapter.getCount());
        assertTrue(texts(main).contains("街机"));
    }

    @Test
    public void aPlayedEntryOpensItsGameAndAPlaceholderOnlyHints() {
        MainActivityN main = openMain();
        PlayedEntity played = new PlayedEntity();
        played.setGame_id(1001);
        java.util.List<PlayedEntity> list = new java.util.ArrayList<PlayedEntity>();
        list.add(played);
        list.add(new PlayedEntity());
        list.get(1).setGame_id(-1);
        main.playedAdapter.setmData(list);
        // Played list clicks are offset by two: position 2 reads list entry 0, id 1001, and opens
        // its detail.
        new PlayedItemClickListener(main).onItemClick(null, null, 2, 2);
        assertEquals("1001", shadowOf(main).getNextStartedActivity().getStringExtra("gameid"));
        // Position 3 reads the entry with id -1, which opens nothing and only shows the
        // no_play_tips toast.
        new PlayedItemClickListener(main).onItemClick(null, null, 3, 3);
        assertEquals(app.getString(cn.tellanor.yangcongdianshi10.R.string.no_play_tips),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSettingsAndHelpRowsOpenTheirScreens() {
        MainActivityN main = openMain();
        Class<?>[] settings = {SelectServerActivity.class, ChangeDecodeActivity.class, SignActivity.class,
                HistoryPayActivity.class, VersionActivity.class, DeviceListActivity.class, ConversionActivity.class,
                SettingsActivity.class};
        // openSetting and openHelp take an index into a fixed order of screens; the arrays list
        // the expected class for each index in that order.
        for (int i = 0; i < settings.length; i++) {
            main.openSetting(i);
            assertEquals(settings[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        Class<?>[] help = {GamePadActivity.class, SupportActivity.class, IntroduceActivity.class,
                StatementActivity.class, AboutActivity.class, FeedBackActivity.class};
        for (int i = 0; i < help.length; i++) {
            main.openHelp(i);
            assertEquals(help[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // On the settings page the decode row shows "自动" while no decode mode has been chosen.
        main.wheelView.setCurrentItem(MainActivityN.PAGE_SETTINGS);
        waitFor(() -> texts(main).contains("解码方式") && texts(main).contains("自动"));
    }

    @Test
    public void eachRecommendationTypeOpensItsScreen() {
        MainActivityN main = openMain();
        MainItemClickListener click = new MainItemClickListener(main);
        // Position 0 is a single game, 1001, and opens its detail with the id as a string extra.
        click.onItemClick(null, null, 0, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("gameid"));
        click.onItemClick(null, null, 1, 1);
        // Position 1 is a package and passes its id as "packid".
        assertEquals("7", shadowOf(main).getNextStartedActivity().getStringExtra("packid"));
        click.onItemClick(null, null, 3, 3);
        assertEquals(WebViewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Position 4 opens a web page in the stock browser by naming its component explicitly.
        click.onItemClick(null, null, 4, 4);
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals("com.android.browser.BrowserActivity", browser.getComponent().getClassName());
        assertEquals("http://" + server.hostAddress() + "/introduce.html", browser.getDataString());
        standin.StartApp.setUpTheTv(app); // a TV without the stock browser opens the page in the one it has
        // After the TV setup the same click sends an intent with no component, so the system
        // chooses which browser shows the page.
        click.onItemClick(null, null, 4, 4);
        browser = shadowOf(main).getNextStartedActivity();
        assertEquals(null, browser.getComponent());
        assertEquals("http://" + server.hostAddress() + "/introduce.html", browser.getDataString());
        // Position 7, written as 2 + 5, lies past the five recommendations. It opens the category
        // dialog with category position 1 selected, and that dialog lists "街机小英雄".
        click.onItemClick(null, null, 2 + 5, 7);
        waitFor(() -> main.categoryDialog.isShowing() && texts(main).contains("街机小英雄"));
        assertEquals(1, main.categoryAdapter.getmSelectPostion());
    }

    @Test
    public void aCategoryOpensItsGameListAndAGameItsDetail() {
        MainActivityN main = openMain();
        // The centre key on the opening page opens the category dialog. Its game list lives in the
        // dialog's window, not the activity's, so find searches the dialog's decor view.
        press(main, KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor(() -> main.categoryDialog != null && texts(main).contains("勇者之剑"));
        GameListView list = find(main.categoryDialog.getWindow().getDecorView(), GameListView.class);
        list.onItemClick(null, null, 0, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("gameid"));
    }

    /**
     * Walks the view tree depth-first, parent before children, and returns the first view of the
     * given type, or null when the tree holds none.
     */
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
        // Back does not leave at once: it shows the exit dialog, and only DismissAndExitListener
        // finishes the activity.
        press(main, KeyEvent.KEYCODE_BACK);
        assertTrue(main.exitDialog.isShowing());
        new DismissAndExitListener(main).onClick(null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void broadcastsSelectACategoryAndOpenTheRechargeScreen() {
        MainActivityN main = openMain();
        // Broadcasts are delivered later on the main looper, so each result is polled rather than
        // checked straight after sending.
        main.sendBroadcast(new Intent(MainActivityN.ACTION_PAGE_SELECT).putExtra("page", 1));
        waitFor(() -> main.selectedPosition == 1);
        // Same action the detail screen broadcasts for a free game that was not bought; the main
        // screen answers it by starting ConversionActivity.
        main.sendBroadcast(new Intent("cn.tellanor.to_conversion"));
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(ConversionActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
