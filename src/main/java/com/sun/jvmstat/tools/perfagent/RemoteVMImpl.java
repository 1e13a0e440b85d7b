/*
 * A remote handle that keeps only a local JVM id and rereads that JVM's performance data file on
 * every getBytes call, so each client read sees current values.
 */
package com.sun.jvmstat.tools.perfagent;

import com.sun.jvmstat.monitor.MonitorException;
import com.sun.jvmstat.monitor.remote.RemoteVM;
import com.sun.jvmstat.perfdata.monitor.local.PerfDataFile;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * One JVM of this machine, exported by PerfAgentImpl.attachVM.
 */
class RemoteVMImpl extends UnicastRemoteObject implements RemoteVM {

    int lvmid;

    RemoteVMImpl(int lvmid) throws RemoteException {
	super();
	this.lvmid = lvmid;
    }

    public byte[] getBytes() throws MonitorException {
	return PerfDataFile.read(lvmid);
    }
}
