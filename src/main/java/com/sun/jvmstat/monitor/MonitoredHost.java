package com.sun.jvmstat.monitor;

import com.sun.jvmstat.monitor.remote.RemoteMonitoredHost;
import com.sun.jvmstat.perfdata.monitor.local.LocalMonitoredHost;

import java.util.Set;

/**
 * A host whose JVMs can be listed and read: this machine, or one reached through its perfagent.
 */
public abstract class MonitoredHost {

    public static MonitoredHost getMonitoredHost(HostIdentifier hostId)
				throws MonitorException {
	String protocol = hostId.getProtocol();
	if (protocol == null || protocol.equals("local")) {
	    return new LocalMonitoredHost();
	}
	if (protocol.equals("rmi")) {
	    return new RemoteMonitoredHost(hostId);
	}
	throw new MonitorException("Unsupported protocol: " + protocol);
    }

    public static MonitoredHost getMonitoredHost(VMIdentifier vmid) throws MonitorException {
	return getMonitoredHost(vmid.getHostIdentifier());
    }

    /**
     * Returns the local ids of the JVMs on this host.
     */
    public abstract Set<Integer> activeVMs() throws MonitorException;

    public abstract MonitoredVM getMonitoredVM(VMIdentifier vmid, int interval)
				throws MonitorException;

    public abstract void detach(MonitoredVM vm) throws MonitorException;
}
