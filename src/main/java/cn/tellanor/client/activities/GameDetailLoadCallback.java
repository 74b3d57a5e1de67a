/*
 * Handles the server reply for a game's details. A reply with ret 0 is parsed into the shared
 * static gameDetail and the screen redraws; any other ret shows the server's msg with that code. A
 * reply that is not valid JSON shows error 997, and a null, "null" or empty reply shows error 998.
 */
package cn.tellanor.client.activities;

import cn.tellanor.client.entity.GameDetailEntity;
import cn.tellanor.client.utils.ErrorDialog;
import cn.tellanor.client.utils.ResponseCallback;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

class GameDetailLoadCallback implements ResponseCallback
{
	final GameDetailActivity activity;

	GameDetailLoadCallback(final GameDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onResult(String result)
	{
		if (result != null && !"null".equals(result) && !"".equals(result))
		{
			try
			{
				JSONObject json = new JSONObject(result);
				int ret = json.getInt("ret");
				switch (ret)
				{
				case 0:
					JSONObject gameJson = json.getJSONObject("game");
					// The static field is written before updateView so the redraw reads the new
					// entity.
					GameDetailActivity.gameDetail = JSON.parseObject(gameJson.toString(), GameDetailEntity.class);
					activity.updateView();
					break;
				default:
					String msg = json.getString("msg");
					new ErrorDialog(activity, ret, msg);
					break;
				}
			}
			catch (JSONException e)
			{
				new ErrorDialog(activity, 997);
				e.printStackTrace();
			}

		}
		else
		{
			new ErrorDialog(activity, 998);
		}
	}
}
