/*
 * Worker that waits 100 ms and then runs a five-try ping test with a 2000 ms connect timeout on
 * one server; markAsBest decides whether that test starts the list save. An interrupt during the
 * wait skips the test.
 */
package cn.tellanor.client.utils;

import cn.tellanor.client.entity.ServerEntity;

class SpeedTestThread extends Thread {

	final RegionListCallback parent;
	final ServerEntity entity;
	final boolean markAsBest;

	SpeedTestThread(RegionListCallback parent, ServerEntity entity, boolean markAsBest) {
		super();
		this.parent = parent;
		this.entity = entity;
		this.markAsBest = markAsBest;
	}

	@Override
	public void run() {

		try {
			//每个间隔是100毫秒
			Thread.sleep(100);
			parent.owner.testSpeedWithRetry(entity, 5, 2 * 1000, false, markAsBest);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
