/*
 * Runs on its own thread to sort owner.servers fastest first with ServerDelayComparator, rewrite
 * the ServerEntity table in that order, and then notify the listener. If servers was never loaded,
 * the stored rows are read, sorted and rewritten instead. Each step has its own catch, so a failed
 * sort still saves the list unsorted, and onServersSaved runs even when writes fail.
 */
package cn.tellanor.client.utils;

import cn.tellanor.client.entity.ServerEntity;

import java.util.Collections;

class ServerSaveTask implements Runnable {

	final ServerLoader owner;

	ServerSaveTask(ServerLoader owner) {
		this.owner = owner;
	}

	@Override
	public void run() {

		if (null == owner.servers)
			owner.servers = DbHolder.getDb(owner.context).findAll(ServerEntity.class);
		try {
			Collections.sort(owner.servers, new ServerDelayComparator(this));
		} catch (Exception e) {
			e.printStackTrace();
		}

		//delete all servers first ,and then save the new info
		try {
			// The delete runs before the saves, so rows stored earlier by RegionListCallback are
			// dropped before the sorted list is written.
			DbHolder.getDb(owner.context).deleteAll(ServerEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			for (int i = 0; i < owner.servers.size(); i++) {
				DbHolder.getDb(owner.context).save(owner.servers.get(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		//通知服务器列表已保存
		owner.listener.onServersSaved(owner.servers);
	}
}
