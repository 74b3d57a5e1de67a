/*
 * Handles the region-list response for a ServerLoader. Empty, "null" or unparsable replies report
 * failure through the owner's listener, and a non-zero "ret" shows an ErrorDialog with the
 * server's "msg". When ret is 0, "regions" is parsed into owner.servers, handed to the listener
 * and stored, and one SpeedTestThread is started for each server whose status is 1.
 */
package cn.tellanor.client.utils;

import cn.tellanor.client.entity.ServerEntity;
import cn.tellanor.yangcongdianshi10.R;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

class RegionListCallback implements ResponseCallback {

	final ServerLoader owner;

	RegionListCallback(ServerLoader owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(String data) {

		// Index 5 of this array is the message used for empty replies, so the array must hold at
		// least six items.
		String[] messages = owner.context.getResources().getStringArray(R.array.get_server_list_error);
		if (null == data || "".equals(data) || "null".equals(data)) {
			owner.listener.onError(messages[5]);
			owner.listener.onLoadFailed();
		} else {

			try {
				JSONObject json = new JSONObject(data);
				int ret = json.getInt("ret");
				switch (ret) {
					case 0:
						// This replaces the loader's list; the test threads started below write
						// their results into these same objects.
						owner.servers = JSON.parseArray(json.getString("regions"), ServerEntity.class);

						owner.listener.onServerListLoaded(owner.servers);
						// index starts at the last position and changes only if a server with
						// status 1 is found.
						int index = owner.servers.size() - 1;
						Logger.log("serverList 大小==" + owner.servers.size());
						//倒序保存服务器，直到第一个正常开启的服务器
						for (int i = owner.servers.size() - 1; i >= 0; i--) {
							// Walking backward, each server is saved up to and including the last
							// one with status 1. For example, statuses [1,0,1,0] save positions 3
							// and 2 and set index to 2. If no server has status 1, all are saved
							// and index stays at size-1.
							ServerEntity server = owner.servers.get(i);
							DbHolder.getDb(owner.context).save(server);
							if (server.getStatus() == 1) {
								index = i;
								break;
							}
						}
						Logger.log("删除后存储==" + DbHolder.getDb(owner.context).findAll(ServerEntity.class).size());
						//测试不同服务器的速度
						for (int i = 0; i < owner.servers.size(); i++) {

							ServerEntity server = owner.servers.get(i);
							//只测试正常开启的服务
							if (1 == server.getStatus()) {
								owner.pendingTests++;
								// Only the thread for position index gets true, and only that one
								// later starts saveServersAsync. If no server has status 1, no
								// thread starts and this path saves nothing further.
								Thread autoTest = new SpeedTestThread(this, server, index == i);
								autoTest.start();
							}
						}
						break;
					default:
						new ErrorDialog(owner.context, ret, json.getString("msg"));
						// Unlike an empty reply, this path calls onError but not onLoadFailed.
						owner.listener.onError(json.getString("msg"));

						break;
				}
			} catch (Exception e) {
				// Parse errors, a missing "ret", and any exception thrown by the listener calls
				// above all land here with code 997.
				new ErrorDialog(owner.context, 997);
				e.printStackTrace();
				owner.listener.onLoadFailed();
			}
		}
	}
}
