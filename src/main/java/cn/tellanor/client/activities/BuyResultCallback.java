/*
 * Handles the server reply to a game purchase for GameDetailActivity. When ret is 0, it shows a
 * success toast, takes the game's coin price off the locally held gift coin, reports the purchase
 * to analytics and reloads the game info. Any other ret shows the server's msg in a toast.
 */
package cn.tellanor.client.activities;

import analytics.agent.sdk.core.StatisticsAgent;
import cn.tellanor.client.utils.ErrorDialog;
import cn.tellanor.client.utils.TellanorToast;
import cn.tellanor.client.utils.ResponseCallback;
import cn.tellanor.yangcongdianshi10.R;

import org.json.JSONException;
import org.json.JSONObject;

class BuyResultCallback implements ResponseCallback {

	BuyResultCallback(final GameDetailActivity activity) {
		gameDetailActivity = activity;
	}

	@Override
	public void onResult(String result) {

		// A null reference, the literal text "null" and an empty body all end in the 998 error
		// dialog without any parsing.
		if (result == null || "null".equals(result) || "".equals(result)) {
			new ErrorDialog(gameDetailActivity, 998);
			return;
		}
		try {
			JSONObject json = new JSONObject(result);
			final int status = json.getInt("ret");
			if (status == 0) {

				TellanorToast
						.makeText(
								gameDetailActivity, R.string.buy_success,
								1).show();
				// The balance is adjusted locally from the price in the static gameDetail. For
				// example, 50 gift coins with a 20-coin charge point leaves 50 - 20 = 30.
				gameDetailActivity.userInfo.setGiftCoin(gameDetailActivity.userInfo
						.getGiftCoin()
						- GameDetailActivity.gameDetail.getChargepoints()
								.getCoin());
				StatisticsAgent.reportPurchase(
						GameDetailActivity.gameDetail.getGame_name(), 1,
						GameDetailActivity.gameDetail.getChargepoints()
								.getCoin());
				gameDetailActivity.loadGameInfo();
			} else {
				final String msg = json.getString("msg");
				TellanorToast.makeText(gameDetailActivity, msg, status).show();
			}

		} catch (JSONException e) {
			// Malformed JSON or a missing ret or msg key ends here, in the 997 dialog.
			new ErrorDialog(gameDetailActivity, 997);
			e.printStackTrace();
		}

	}

	private final GameDetailActivity gameDetailActivity;

}
