/*
 * Handler that passes each message's what code to the game detail screen's game launcher, on the
 * thread of the handler's looper.
 */
package cn.tellanor.client.activities;

import android.os.Handler;
import android.os.Message;

class GameDetailHandler extends Handler
{
	final GameDetailActivity activity;

	GameDetailHandler(final GameDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		int type = msg.what;
		activity.gameLauncher.onHandlerMessage(type);
	}
}
