package com.sun.jvmstat.monitor.remote;

import com.sun.jvmstat.monitor.MonitorException;

import java.io.IOException;
import java.rmi.Remote;

/**
 * A JVM that a perfagent has attached to.
 */
public interface RemoteVM extends Remote {

    /**
     * Returns the JVM's performance data, read afresh at each call.
     */
    byte[] getBytes() throws MonitorException, IOException;
}
