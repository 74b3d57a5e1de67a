/*
 * Orders ServerEntity objects for sorting: average delay ascending first, then max ping descending
 * when delays tie.
 */
package cn.tellanor.client.utils;

import cn.tellanor.client.entity.ServerEntity;

import java.util.Comparator;

class ServerDelayComparator implements Comparator<Object> {

	final ServerSaveTask owner;

	ServerDelayComparator(ServerSaveTask owner) {
		this.owner = owner;
	}

	//比较逻辑： 
	//延迟短的排在前面
	//延迟相同时，最大延迟大的排在前面
	public int compareServers(ServerEntity lhs, ServerEntity rhs) {

		// For example, delays of 30 and 50 return -20, so the 30 ms server comes first. With both
		// at 30 and max pings of 40 and 60, the result is 20, which puts the 60 one first.
		if (lhs.getDelay() != rhs.getDelay()) {
			return lhs.getDelay() - rhs.getDelay();
		} else {//延迟相同的话，再判断最大延迟
			return rhs.getMax_ping() - lhs.getMax_ping();
		}
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		// Any element that is not a ServerEntity makes this cast throw ClassCastException, which
		// ServerSaveTask catches around the sort.
		return compareServers((ServerEntity) lhs, (ServerEntity) rhs);
	}
}
