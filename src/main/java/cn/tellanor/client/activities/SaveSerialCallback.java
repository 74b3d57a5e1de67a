/*
 * Handles the server reply to a save-serial request and fills the shared GameActivity.m_GameInfo
 * before payment is checked. On ret 0 it stores the serial id and the user's login token, then
 * branches on the save: no save sets save_id to -1, an unfinished upload shows a notice and stops,
 * and a usable save supplies save_id and serial_id. Both proceeding branches call checkPayment
 * with 1 and the autoSave flag given at construction. Other ret values show the server's msg,
 * invalid JSON shows error 997, and a null, "null" or empty reply shows error 998.
 */
package cn.tellanor.client.activities;

import cn.tellanor.client.entity.SerialEntity;
import cn.tellanor.client.utils.ErrorDialog;
import cn.tellanor.client.utils.LoadingDialog;
import cn.tellanor.client.utils.Logger;
import cn.tellanor.client.utils.ResponseCallback;
import cn.tellanor.yangcongdianshi10.R;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

class SaveSerialCallback implements ResponseCallback
{
	final GameDetailActivity activity;
	final boolean autoSave;

	SaveSerialCallback(final GameDetailActivity activity, final boolean autoSave)
	{
		this.activity = activity;
		this.autoSave = autoSave;
	}

	@Override
	public void onResult(String result)
	{
		Logger.log("存档返回值==>" + result);
		if (result != null && !"null".equals(result) && !"".equals(result))
		{
			try
			{
				JSONObject json = new JSONObject(result);
				int ret = json.getInt("ret");
				switch (ret)
				{
				case 0:
					JSONObject serialJason = json.getJSONObject("serial");
					// This serial id comes from the serial itself and is replaced below by the
					// save's own serial id when a usable save exists.
					GameActivity.m_GameInfo.serial_id = serialJason.getInt("id");
					GameActivity.m_GameInfo.login_token = activity.userInfo.getLoginToken();

					SerialEntity serial = JSON.parseObject(serialJason.toString(), SerialEntity.class);
					if (serial.getSave() == null)
					{
						activity.maxPlayerDialog.dismiss();
						Logger.log("有存档序列无存档" + autoSave);
						GameActivity.m_GameInfo.save_id = -1;

						activity.checkPayment(1, autoSave);

					}
					else
					{
						// A save with upload time 0 and an empty compressed md5 counts as not
						// uploaded; its notice only closes itself, so checkPayment is not reached
						// and the max-player dialog stays open.
						if (0 == serial.getSave().getUpload_time() && "".equals(serial.getSave().getCompressed_md5()))
						{

							Logger.log("存档未上传完，给用户提示");
							final LoadingDialog dialog = new LoadingDialog(activity);
							dialog.setButton(activity.getString(R.string.save_unuse), new SaveUnuseDialogListener(this, dialog), activity.getString(R.string.ok));
							dialog.show();
						}
						else
						{

							if (!autoSave)
							{
								activity.maxPlayerDialog.dismiss();
							}
							Logger.log("存档可用");
							GameActivity.m_GameInfo.save_id = serial.getSave().getId();
							GameActivity.m_GameInfo.serial_id = serial.getSave().getSerial_id();
							activity.checkPayment(1, autoSave);
						}
					}
					break;
				default:
					activity.maxPlayerDialog.dismiss();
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
