/*
 * Drives the game detail screen and the screens it opens, against the test server held by the
 * shared harness. Each test first logs in through WelcomeActivity, then opens GameDetailActivity
 * for a game id and waits for its start button. Coins or a trial are set on the server before
 * login, so the detail reply already reflects them. Tests then call the activity's methods, or
 * build its listeners and callbacks by hand with the activity as argument. They check toasts, the
 * next started intent, the static GameActivity.m_GameInfo and the account values the server
 * reports afterwards.
 */
package cn.tellanor.client.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import cn.tellanor.client.entity.PlayedEntity;
import cn.tellanor.client.utils.LoadingDialog;
import cn.tellanor.client.utils.UserSettings;
import cn.tellanor.yangcongdianshi10.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Game detail: showing a game, buying, trial and coin play, saves and packages. */
public class GameDetailTest extends AppHarness {

    /**
     * Logs in before any screen that needs a token. A non-empty stored login token means the
     * welcome screen's login reply has been handled. The welcome activity is then finished, so it
     * is no longer running while the test works with later screens.
     */
    private void login() {
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        waitFor(() -> !UserSettings.obtain(app).getLoginToken().isEmpty());
        welcome.finish();
    }

    /**
     * The start button turning visible is the sign that the detail reply has been applied. Every
     * test waits for it before reading texts or calling buyGame and checkPayment.
     */
    private GameDetailActivity open(String gameId) {
        GameDetailActivity detail = launch(GameDetailActivity.class,
                new Intent(app, GameDetailActivity.class).putExtra("gameid", gameId));
        waitFor(() -> detail.findViewById(R.id.start_game_btn).getVisibility() == View.VISIBLE);
        return detail;
    }

    /**
     * Compares class names taken from the component of the next started intent, so a screen opened
     * without an explicit component would fail here rather than pass.
     */
    private static void assertOpens(Activity activity, Class<?> screen) {
        Intent next = nextScreen(activity);
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    /**
     * Returns the top-left pixel of a bitmap drawable, or 0 while the view holds any other
     * drawable or none. This lets waitFor poll until an image load has finished and replaced what
     * was there.
     */
    private static int colour(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0) : 0;
    }

    @Test
    public void aGameShowsItsDetailAndPictures() {
        login();
        GameDetailActivity detail = open("1001");
        String shown = texts(detail);
        assertTrue(shown, shown.contains("勇者之剑") && shown.contains("类型： 动作") && shown.contains("支持人数：2"));
        // No trial was set for this account, so the trial button stays hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.free_btn).getVisibility());
        assertEquals(2, detail.imageAdapter.getmPicArray().size());
        ImageView title = (ImageView) detail.findViewById(R.id.title_pic);
        waitFor(() -> colour(title) == 0xFF3366CC); // the picture the stand-in serves
        ImageView first = (ImageView) detail.imageAdapter.getView(0, null, null).findViewById(R.id.pic_img);
        waitFor(() -> colour(first) == 0xFF3366CC);
        // Pointing picture 1 at a path the server does not serve makes the adapter's next load of
        // that row fail.
        detail.imageAdapter.getmPicArray().get(1).setPic_file("http://" + server.hostAddress() + "/pic/none.png");
        ImageView missing = (ImageView) detail.imageAdapter.getView(1, null, null).findViewById(R.id.pic_img);
        waitFor(() -> colour(missing) == 0xFF782828); // load_fail
        detail.imageAdapter.setFoucse(true); // the pictures have the focus: those not selected are smaller
        int own = View.inflate(app, R.layout.layout_game_detail_pic_item, null).findViewById(R.id.pic_img)
                .getLayoutParams().width;
        // The first getView result is passed back as the convertView, so the width is set on a
        // reused row. With focus on, an unselected row is scaled to 0.8 of the layout width and
        // truncated to int, e.g. 205 becomes 164.
        View small = detail.imageAdapter.getView(1, detail.imageAdapter.getView(1, null, null), null); // drawn twice
        assertEquals((int) (own * 0.8), small.findViewById(R.id.pic_img).getLayoutParams().width);
        detail.imageAdapter.setFoucse(false);
        // Reusing the shrunk view with focus off must restore the full layout width, so a row does
        // not keep the size it had while focused.
        assertEquals(own, detail.imageAdapter.getView(1, small, null).findViewById(R.id.pic_img).getLayoutParams().width);
        // Clicking position 1 starts PicActivity, and launching it from that intent opens its
        // pager on the same index.
        new GameDetailItemClickListener(detail).onItemClick(null, null, 1, 1);
        Intent pics = shadowOf(detail).getNextStartedActivity();
        PicActivity pic = launch(PicActivity.class, pics);
        assertEquals(1, ((ViewPager) pic.findViewById(R.id.pic_pager)).getCurrentItem());
    }

    @Test
    public void buyingWithoutEnoughCoinsGoesToTheRechargeScreen() {
        login();
        GameDetailActivity detail = open("1001");
        detail.buyGame();
        assertEquals(app.getString(R.string.un_buy_game), ShadowToast.getTextOfLatestToast());
        assertOpens(detail, ConversionActivity.class);
        // The coin check is made before any purchase request is sent, so the server sees no
        // request ending in "purchase".
        assertTrue(server.requests().stream().noneMatch(r -> r.endsWith("purchase")));
    }

    @Test
    public void buyingWithCoinsMarksTheGameBought() {
        server.addCoins(uuid(), 30, 100);
        login();
        GameDetailActivity detail = open("1001");
        detail.buyGame();
        // A positive deadline on the static gameDetail shows that the purchase reply has been
        // applied, so the toast and the button state can be read after it.
        waitFor(() -> GameDetailActivity.gameDetail.getDeadline_time() > 0);
        assertEquals(app.getString(R.string.buy_success), ShadowToast.getTextOfLatestToast());
        // The sum of gift and bought coins is checked, not either one alone, so this assertion
        // does not depend on which kind the purchase drew from.
        assertEquals(30, server.userInfo(uuid()).getIntValue("gift_coin") + server.userInfo(uuid()).getIntValue("bought_coin"));
        assertEquals(View.GONE, detail.findViewById(R.id.buy_btn).getVisibility());
        // For a bought game, checkPayment starts the game with payment type 4, without a dialog or
        // a recharge step.
        detail.checkPayment(2, false);
        assertEquals(4, GameActivity.m_GameInfo.payment_type);
        assertOpens(detail, GameActivity.class);
    }

    @Test
    public void aTrialStartsTheGameAndRecordsItAsPlayed() {
        server.setTrial(uuid(), 1001, 600);
        login();
        GameDetailActivity detail = open("1001");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.free_btn).getVisibility());
        // The trial button is clicked and then the dismiss listener runs; the game starts only
        // after that listener.
        detail.findViewById(R.id.free_btn).performClick();
        new GameDetailDismissClickListener(detail).onClick(null);
        Intent game = nextScreen(detail);
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(0, GameActivity.m_GameInfo.payment_type);
        assertEquals("127.0.0.1", GameActivity.m_GameInfo.gs_ip);
        // The trial length set on the server, 600, reaches the game info unchanged as
        // left_milliseconds.
        assertEquals(600, GameActivity.m_GameInfo.left_milliseconds);
        // Starting a game also writes a played record into finalDb; that record is what the main
        // screen's played list reads.
        List<PlayedEntity> played = GameBaseMainActivity.finalDb.findAll(PlayedEntity.class);
        assertEquals(1001, played.get(0).getGame_id());
    }

    @Test
    public void coinPlayAsksForConfirmationThenStarts() {
        server.addCoins(uuid(), 20, 0);
        login();
        GameDetailActivity detail = open("1001");
        detail.findViewById(R.id.start_game_btn).performClick();
        // With only coins and no purchase or trial, the start button first asks for the player
        // count, and the dialog shows the multi-player choice for this game.
        assertTrue(detail.maxPlayerDialog.isShowing());
        assertTrue(texts(detail).contains(app.getString(R.string.multi_player)));
        new GameDetailSaveClickListener(detail).onClick(null);
        // Choosing in the count dialog leads to a second dialog stating the cost, 10 coins for
        // game 1001, and sets payment type 2.
        waitFor(() -> texts(detail).contains("本次游戏将消费 10 币"));
        assertEquals(2, GameActivity.m_GameInfo.payment_type);
        // The confirm listener is given the dialog that is showing and the same payment type 2.
        // Confirming starts the game and leaves the account at 10 gift coins.
        new GameDetailConfirmListener(detail, (LoadingDialog) latestDialog(), 2).onClick(null);
        assertOpens(detail, GameActivity.class);
        assertEquals(10, server.userInfo(uuid()).getIntValue("gift_coin"));
    }

    @Test
    public void aLabGameStartsAtOnceAndHasNoMultiPlayer() {
        server.addCoins(uuid(), 20, 0);
        login();
        GameDetailActivity detail = open("1002");
        detail.findViewById(R.id.start_game_btn).performClick();
        String choices = texts(detail);
        // Game 1002 offers single player but no multi-player choice.
        assertTrue(choices, choices.contains(app.getString(R.string.single_player))
                && !choices.contains(app.getString(R.string.multi_player)));
        // The multi-player listener is still callable here, and answers only with a toast.
        new GameDetailMultiPlayerClickListener(detail).onClick(null);
        assertEquals(app.getString(R.string.no_support_muit), ShadowToast.getTextOfLatestToast());
        // Unlike game 1001, no cost dialog comes first: the choice starts the game with payment
        // type 1, and gift_coin ends at 15 against 10 in the coin-play test.
        new GameDetailSaveClickListener(detail).onClick(null);
        assertEquals(1, GameActivity.m_GameInfo.payment_type);
        assertOpens(detail, GameActivity.class);
        assertEquals(15, server.userInfo(uuid()).getIntValue("gift_coin"));
    }

    @Test
    public void aGameNeitherBoughtNorTrialNorPaidIsRefused() {
        login();
        GameDetailActivity detail = open("1001");
        // The boolean picks the outcome for an account with nothing to pay with: true only shows a
        // toast, false opens the recharge screen.
        detail.checkPayment(2, true);
        assertEquals(app.getString(R.string.un_start_game), ShadowToast.getTextOfLatestToast());
        detail.checkPayment(2, false);
        assertOpens(detail, ConversionActivity.class);
    }

    @Test
    public void aFreeGameNotBoughtSendsTheUserToRecharge() {
        login();
        GameDetailActivity detail = open("1003");
        // For game 1003 the detail screen does not open recharge itself. It toasts, finishes, and
        // sends the to_conversion broadcast; the main screen answers that broadcast by starting
        // ConversionActivity.
        detail.checkPayment(2, false);
        assertEquals(app.getString(R.string.not_buy_game), ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        assertEquals("cn.tellanor.to_conversion", shadowOf((android.app.Application) app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void emptyAndUnreadableRepliesShowTheirCodes() {
        login();
        GameDetailActivity detail = open("1001");
        // Error toasts are built by formatting error_tips with a message and a code. An empty
        // detail reply uses request_user_info_fail with 998.
        new GameDetailLoadCallback(detail).onResult("");
        assertEquals(String.format(app.getString(R.string.error_tips), app.getString(R.string.request_user_info_fail), 998),
                ShadowToast.getTextOfLatestToast());
        // A reply that is not JSON uses resolve_fail with 997.
        new SaveSerialCallback(detail, false).onResult("<html>");
        assertEquals(String.format(app.getString(R.string.error_tips), app.getString(R.string.resolve_fail), 997),
                ShadowToast.getTextOfLatestToast());
        // A JSON reply with a non-zero ret shows its msg text as the toast, without the error_tips
        // format.
        new BuyResultCallback(detail).onResult("{\"ret\":20,\"msg\":\"余额不足\"}");
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPickedSaveIsPlayedInSaveMode() {
        server.addCoins(uuid(), 20, 0);
        login();
        GameDetailActivity detail = open("1001");
        Bundle save = new Bundle();
        save.putInt("serials_id", 4);
        save.putInt("saveid", 9);
        save.putInt("mode", 1);
        // Uses the same bundle keys SaveActivity returns: saveid becomes save_id, serials_id
        // becomes serial_id, and the cost dialog for coin play follows.
        detail.onActivityResult(9527, Activity.RESULT_OK, new Intent().putExtra("save_data", save));
        assertEquals(9, GameActivity.m_GameInfo.save_id);
        assertEquals(4, GameActivity.m_GameInfo.serial_id);
        assertTrue(texts(detail).contains("本次游戏将消费 10 币"));
    }

    @Test
    public void aSessionLeavesASaveToContinueOrPick() {
        server.setTrial(uuid(), 1001, 600);
        login();
        GameDetailActivity detail = open("1001");
        new GameDetailDismissClickListener(detail).onClick(null);
        assertOpens(detail, GameActivity.class);
        // The first trial session starts with save_id -1, meaning no save chosen; the second
        // starts from save 100, left by the first.
        assertEquals(-1, GameActivity.m_GameInfo.save_id);
        new GameDetailDismissClickListener(detail).onClick(null);
        assertOpens(detail, GameActivity.class);
        assertEquals(100, GameActivity.m_GameInfo.save_id);
        // The save button starts SaveActivity for a result. Clicking its second save row finishes
        // it with a save_data bundle carrying saveid 101 and mode 1, the form onActivityResult
        // reads in the previous test.
        new SaveClickListener(detail).onClick(null);
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        SaveActivity saves = launch(SaveActivity.class, pick);
        waitFor(() -> texts(saves).contains("大小：2Kb"));
        saves.findViewById(R.id.save2_layout).performClick();
        assertTrue(saves.isFinishing());
        Bundle picked = shadowOf(saves).getResultIntent().getBundleExtra("save_data");
        assertEquals(101, picked.getInt("saveid"));
        assertEquals(1, picked.getInt("mode"));
    }

    @Test
    public void aPackageListsItsGames() {
        login();
        PackageActivity pack = launch(PackageActivity.class, new Intent(app, PackageActivity.class).putExtra("packid", "7"));
        waitFor(() -> texts(pack).contains("街机小英雄") && texts(pack).contains("勇者之剑"));
        // Once launched, the package screen is stored in the static PackageActivity.instance.
        assertTrue(PackageActivity.instance == pack);
        // Position 1 of package 7 is game 1002, and the click opens its detail by passing the id
        // as a string extra.
        pack.onItemClick(null, null, 1, 1);
        assertEquals("1002", shadowOf(pack).getNextStartedActivity().getStringExtra("gameid"));
    }
}
