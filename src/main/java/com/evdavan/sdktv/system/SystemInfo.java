package com.evdavan.sdktv.system;

import com.evdavan.sdktv.log.Log;
import com.evdavan.sdktv.util.Md5Util;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * system information to save
 *
 * persistent data storage {@link SystemInfo}
 *
 */
class SystemInfo implements ICacheble {
	private static Log mLog = Log.getLog(SystemInfo.class.getCanonicalName());

	private long lastExitTimestamp;
	private long totalRunningTime;
	private long startTimestamp;
	public SystemInfo() {
		super();
		startTimestamp = System.currentTimeMillis();
	}

	@Override
	public String getCacheID() {
		return Md5Util.md5(SystemInfo.class.getCanonicalName());
	}

	@Override
	public void readExternal(ObjectInput input) throws IOException,
			ClassNotFoundException {
		// Read order must match the write order below: exit time first, then running total.
		lastExitTimestamp = input.readLong();
		totalRunningTime = input.readLong();
	}

	@Override
	public void writeExternal(ObjectOutput output) throws IOException {
		// Adds this session's time, from construction or the last save until now, to the total
		// loaded from the previous run; e.g. 10 000 ms plus a 3 000 ms session gives 13 000.
		long now = System.currentTimeMillis();
		totalRunningTime += now - startTimestamp;
		startTimestamp = now;
		lastExitTimestamp = now;
		output.writeLong(lastExitTimestamp);
		output.writeLong(totalRunningTime);
	}

	@Override
	public String toString() {
		return "SystemInfo{" + "lastExitTimestamp="
				+ lastExitTimestamp + ", totalRunningTime=" + totalRunningTime
				+ ", startTimestamp=" + startTimestamp + '}';
	}

}
