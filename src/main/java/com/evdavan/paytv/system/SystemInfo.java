/*
 * Cacheable record of when the app last exited and how long it has run in total, kept across runs
 * through Externalizable. startTimestamp is set when the object is built. readExternal restores
 * the two saved values, and writeExternal adds the time since start to the total before saving.
 */
package com.evdavan.paytv.system;

import com.evdavan.paytv.log.Log;
import com.evdavan.paytv.util.Md5Util;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

class SystemInfo implements ICacheble {
    private static Log mLog = Log.getLog(SystemInfo.class.getCanonicalName());

    private long lastExitTimestamp;//上次退出时间,也有可能是apk被杀
    private long totalRunningTime;//总共运行时间
    private long startTimestamp = System.currentTimeMillis();//启动时间

    @Override
    public String getCacheID() {
        // The ID is the MD5 of the class name, so every instance shares one cache ID.
        return Md5Util.md5(SystemInfo.class.getCanonicalName());
    }

    @Override
    public void readExternal(ObjectInput input) throws IOException,
            ClassNotFoundException {
        // Reads in the same order that writeExternal writes. startTimestamp is not stored, so it
        // keeps the value set at construction.
        lastExitTimestamp = input.readLong();
        totalRunningTime = input.readLong();

    }

    @Override
    public void writeExternal(ObjectOutput output) throws IOException {
        long curTimeStamp = System.currentTimeMillis();
        // Example: a total of 10000 ms, a start at 0 and a write at 60000 give a total of 70000
        // and a last exit of 60000.
        totalRunningTime = curTimeStamp - startTimestamp + totalRunningTime;
        lastExitTimestamp = curTimeStamp;
        output.writeLong(lastExitTimestamp);
        output.writeLong(totalRunningTime);

    }

    @Override
    public String toString() {
        return "SystemInfo{" +
                "lastExitTimestamp=" + lastExitTimestamp +
                ", totalRunningTime=" + totalRunningTime +
                ", startTimestamp=" + startTimestamp +
                '}';
    }
}
