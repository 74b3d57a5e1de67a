/*
 * Drives the daily sign-in screen and the payment history screen against the harness's server.
 * login starts the welcome screen and waits until a login token is stored. openSign builds on
 * login and then waits for the sign adapter to be ready. The tests click cells, call the adapter
 * directly, or redeem recharge cards through the server's HTTP API and page the history with key
 * events. They then check toasts, label texts, stored gift coins and the next screen started.
 */
package cn.tellanor.client.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.tellanor.client.adapters.CardHistoryAdapter;
import cn.tellanor.client.adapters.HistoryAdapter;
import cn.tellanor.client.adapters.HistoryFragmentAdapter;
import cn.tellanor.client.adapters.SignAdapter;
import cn.tellanor.client.entity.SignEntity;
import cn.tellanor.client.fragment.HistoryFragment;
import cn.tellanor.client.utils.UserSettings;
import cn.tellanor.yangcongdianshi10.R;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Daily sign-in and the payment history. */
public class SignHistoryTest extends AppHarness {

    private void login() {
        launch(WelcomeActivity.class);
        // Login finishes asynchronously, so this polls until a token is stored. redeem and the
        // later screens send that token to the server.
        waitFor(() -> !UserSettings.obtain(app).getLoginToken().isEmpty());
    }

    private SignActivity openSign() {
        login();
        SignActivity sign = launch(SignActivity.class);
        // The clicks that follow address positions 0 and 3. So the test waits until the adapter
        // holds all seven days and the first one is clickable.
        waitFor(() -> sign.signAdapter.getCount() == 7 && sign.signAdapter.getmData().get(0).ismCanClick());
        return sign;
    }

    @Test
    public void theFirstSignInAddsItsGiftAndASecondTheSameDayIsRefused() {
        SignActivity sign = openSign();
        assertEquals("余额：0 币", sign.balanceTv.getText().toString());
        // Null parent and view are passed, so the test relies on the handler reading only the
        // position.
        sign.onItemClick(null, null, 0, 0);
        // The sign-in result arrives asynchronously, so the signed count is awaited rather than
        // read at once.
        waitFor(() -> sign.signAdapter.getmSigned() == 1);
        assertEquals(app.getString(R.string.sign_success), ShadowToast.getTextOfLatestToast());
        assertEquals("余额：6 币", sign.balanceTv.getText().toString());
        assertEquals("已连续签到 1 天", sign.signDayTv.getText().toString());
        assertEquals(6, UserSettings.obtain(app).getGiftCoin());
        assertFalse(sign.signAdapter.ismCanSign());
        // The same cell clicked again on the same day must be refused with signed_not_sign.
        // Position 3, a later day, gets not_sign.
        sign.onItemClick(null, null, 0, 0);
        assertEquals(app.getString(R.string.signed_not_sign), ShadowToast.getTextOfLatestToast());
        sign.onItemClick(null, null, 3, 3);
        assertEquals(app.getString(R.string.not_sign), ShadowToast.getTextOfLatestToast());
        sign.findViewById(R.id.see_history_btn).performClick();
        assertEquals(HistoryPayActivity.class.getName(), nextScreen(sign).getComponent().getClassName());
    }

    @Test
    public void afterSevenDaysOnlyTheLastCellCarriesTheNewDay() {
        SignActivity sign = openSign();
        List<SignEntity> days = new ArrayList<SignEntity>();
        for (int i = 0; i < 7; i++) {
            days.add(new SignEntity());
        }
        SignAdapter adapter = sign.signAdapter;
        // Nine days are already signed and a sign-in is due, so the next day is day 9 + 1 = 10.
        adapter.setmSigned(9);
        adapter.setmCanSign(true);
        // Fresh entities start with nothing clickable, so any clickable flag seen afterwards was
        // set by getView.
        adapter.setmData(days);
        GridView grid = (GridView) sign.findViewById(R.id.sign_gallery);
        for (int i = 0; i < 7; i++) {
            // Rendering each cell is what marks the entities. The test expects only the last of
            // the seven cells (index 6) to become clickable.
            adapter.getView(i, null, grid);
        }
        assertTrue(days.get(6).ismCanClick());
        assertFalse(days.get(5).ismCanClick());
        assertTrue(((TextView) adapter.getView(6, null, grid).findViewById(R.id.sing_day_tv))
                .getText().toString().equals("第10天"));
    }

    /**
     * Registers the card with the server at a value of 10, then calls the use_recharge_card
     * endpoint directly with this device's id and login token. Reading the whole body makes the
     * call return only once the server has answered.
     */
    private void redeem(String card) throws Exception {
        server.addCard(card, 10);
        String url = "http://" + server.hostAddress() + "/api.php?m=Client&a=use_recharge_card&deviceid=" + uuid()
                + "&logintoken=" + UserSettings.obtain(app).getLoginToken() + "&card=" + card;
        try (InputStream in = new URL(url).openStream()) {
            in.readAllBytes();
        }
    }

    /**
     * Returns null until the fragment has a view, since null is not a ViewGroup. The list is taken
     * to be the root's first child.
     */
    private static ListView list(HistoryFragment fragment) {
        View view = fragment.getView();
        return view instanceof ViewGroup ? (ListView) ((ViewGroup) view).getChildAt(0) : null;
    }

    /** The row at this position shows the cell's text, with nothing between them hidden. */
    private static View assertShows(ListView list, int position, int id, View recycled) {
        // The cell must lie inside the row. The walk up through getParent only stops when it
        // reaches the row.
        View row = list.getAdapter().getView(position, recycled, list);
        TextView cell = (TextView) row.findViewById(id);
        assertTrue(cell.getText().length() > 0);
        for (View v = cell; v != row; v = (View) v.getParent()) {
            assertEquals(View.VISIBLE, v.getVisibility());
        }
        return row;
    }

    @Test
    public void theHistoryPagesThroughCoinsAndCards() throws Exception {
        login();
        // Eleven cards are one more than the ten rows the test expects per page. That leaves a
        // single record for the second page.
        for (int i = 0; i < 11; i++) {
            redeem("CARD" + (1000000000L + i));
        }
        HistoryPayActivity history = launch(HistoryPayActivity.class);
        HistoryFragmentAdapter pages = (HistoryFragmentAdapter)
                ((ViewPager) history.findViewById(R.id.history_pager)).getAdapter();
        HistoryFragment coins = pages.getmCoinHistoryFragment();
        // The first page counts as loaded once its tenth row, index 9, carries an order id.
        waitFor(() -> list(coins).getAdapter() instanceof HistoryAdapter
                && !((HistoryAdapter) list(coins).getAdapter()).getmData().get(9).getOrder_id().isEmpty());
        assertShows(list(coins), 5, R.id.order_tv, null);
        history.onKeyUp(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
        // On the second page only row 0 is real. The test expects rows from index 1 onwards to be
        // empty padding, with the count still 10.
        waitFor(() -> ((HistoryAdapter) list(coins).getAdapter()).getmData().get(1).getOrder_id().isEmpty());
        assertEquals(10, list(coins).getAdapter().getCount());
        history.onKeyUp(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP));
        waitFor(() -> !((HistoryAdapter) list(coins).getAdapter()).getmData().get(9).getOrder_id().isEmpty());
        // R1 switches the pager to the card history tab.
        history.onKeyUp(KeyEvent.KEYCODE_BUTTON_R1, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_R1));
        HistoryFragment cards = pages.getmCardHistoryFragment();
        // The card fragment may not have a view yet, so list(cards) is checked for null before
        // use.
        waitFor(() -> list(cards) != null && list(cards).getAdapter() instanceof CardHistoryAdapter
                && !((CardHistoryAdapter) list(cards).getAdapter()).getmData().get(0).getCard_id().isEmpty());
        // The row built for position 9 is kept so it can be recycled for a padding row below.
        View row = assertShows(list(cards), 9, R.id.card_pwd_tv, null);
        history.onKeyUp(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
        waitFor(() -> ((CardHistoryAdapter) list(cards).getAdapter()).getmData().get(1).getCard_id().isEmpty());
        // Recycling the filled row for padding position 1 must clear the password. A stale value
        // from row 9 would fail the assertion.
        TextView pass = (TextView) list(cards).getAdapter().getView(1, row, list(cards))
                .findViewById(R.id.card_pwd_tv);
        assertEquals("", pass.getText().toString());
        // Clicking the first tab label must bring the pager back to item 0.
        history.findViewById(R.id.history_lab1).performClick();
        waitFor(() -> ((ViewPager) history.findViewById(R.id.history_pager)).getCurrentItem() == 0);
    }
}
