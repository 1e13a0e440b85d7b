package com.sun.jvmstat.monitor.remote;

import com.sun.jvmstat.monitor.MonitorException;
import com.sun.jvmstat.monitor.MonitorVersionException;

import java.io.IOException;
import java.rmi.Remote;

/**
 * The agent that serves one machine's JVMs over RMI.
 */
public interface PerfAgent extends Remote {

    /**
     * Returns the local ids of the JVMs on the agent's machine.
     */
    int[] activeVMs() throws MonitorException, IOException;

    RemoteVM attachVM(int lvmid, String mode)
	throws MonitorException, MonitorVersionException, IOException;

    void detachVM(RemoteVM vm) throws MonitorException, IOException;
}
