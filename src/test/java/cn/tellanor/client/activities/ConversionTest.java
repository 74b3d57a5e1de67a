/*
 * Tests the card redemption and registration screens against the local server. Each test logs in
 * by launching the welcome screen and waiting for a login token. It then types into the screen's
 * EditText, clicks OK, and checks toasts, stored balances, server requests and the next screen
 * started.
 */
package cn.tellanor.client.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import cn.tellanor.client.utils.UserSettings;
import cn.tellanor.yangcongdianshi10.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Redeeming a recharge card, and registering. */
public class ConversionTest extends AppHarness {

    /**
     * waitFor is needed because the token arrives asynchronously after the welcome screen starts.
     */
    private ConversionActivity open() {
        launch(WelcomeActivity.class);
        waitFor(() -> !UserSettings.obtain(app).getLoginToken().isEmpty());
        return launch(ConversionActivity.class);
    }

    private static void submit(ConversionActivity conversion, String code) {
        ((EditText) conversion.findViewById(R.id.code_etx)).setText(code);
        conversion.findViewById(R.id.ok_btn).performClick();
    }

    @Test
    public void codesOfTheWrongShapeAreRefusedBeforeAsking() {
        ConversionActivity conversion = open();
        // Blank input and a 15-character code (groups of 4, 4, 4 and 3) are each refused with
        // their own message.
        submit(conversion, "   ");
        assertEquals(app.getString(R.string.recharge_error_14), ShadowToast.getTextOfLatestToast());
        submit(conversion, "1234 5678 9012 345");
        assertEquals(app.getString(R.string.recharge_error_15), ShadowToast.getTextOfLatestToast());
        // requests() lists the server calls made so far; the absence of the redeem call shows both
        // codes were refused before any request.
        assertFalse(server.requests().contains("Client.use_recharge_card"));
    }

    @Test
    public void anUnknownCardShowsTheServersMessage() {
        ConversionActivity conversion = open();
        submit(conversion, "AAAA BBBB CCCC DDDD");
        // The expected toast is the server's reply text, including error code 14.
        waitFor(() -> "充值卡无效或已使用（错误码：14）".equals(ShadowToast.getTextOfLatestToast()));
        // A failed redemption leaves the screen open for another try.
        assertFalse(conversion.isFinishing());
    }

    @Test
    public void aValidCardStoresBothBalancesAndAsksANewUserToRegister() {
        // The 7 seeded here ends up as the gift balance, and the card's 100 becomes the bought
        // balance.
        server.addCoins(uuid(), 7, 0);
        server.addCard("AAAABBBBCCCCDDDD", 100);
        ConversionActivity conversion = open();
        // The code is typed with spaces, yet it still matches the card stored without them.
        submit(conversion, "AAAA BBBB CCCC DDDD");
        // With no phone or selected server stored, a successful redemption opens registration.
        assertEquals(RegisterActivity.class.getName(), nextScreen(conversion).getComponent().getClassName());
        assertEquals(100, UserSettings.obtain(app).getBuyCoin());
        assertEquals(7, UserSettings.obtain(app).getGiftCoin());
        assertTrue(conversion.isFinishing());
    }

    @Test
    public void aRegisteredUserWithAServerGoesToTheMainScreen() {
        server.addCard("AAAABBBBCCCCDDDD", 100);
        ConversionActivity conversion = open();
        // Setting the phone and server after login but before submitting makes the user count as
        // registered, so success leads to the main screen instead.
        UserSettings.obtain(app).setPhone("13800000000");
        UserSettings.obtain(app).setSelectServer(2);
        submit(conversion, "AAAABBBBCCCCDDDD");
        assertEquals(MainActivityN.class.getName(), nextScreen(conversion).getComponent().getClassName());
    }

    @Test
    public void registeringAnEmailRecordsItAndGoesOnToServerSelection() {
        launch(WelcomeActivity.class);
        waitFor(() -> !UserSettings.obtain(app).getLoginToken().isEmpty());
        RegisterActivity register = launch(RegisterActivity.class);
        // A first click with the contact field empty is refused with a toast.
        register.findViewById(R.id.ok_btn).performClick();
        assertEquals(app.getString(R.string.contact_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) register.findViewById(R.id.contact_etx)).setText("player@example.com");
        register.findViewById(R.id.ok_btn).performClick();
        assertEquals(SelectServerActivity.class.getName(), nextScreen(register).getComponent().getClassName());
        assertEquals("player@example.com", UserSettings.obtain(app).getEmail());
        // userInfo reads back what the server stored, showing the email was sent as well as saved
        // locally.
        assertEquals("player@example.com", server.userInfo(uuid()).getString("email"));
    }
}
