/*
 * Reads another host's JVMs through a PerfAgent stub that the constructor looks up in that host's
 * RMI registry; list, attach and detach calls are then forwarded to the stub. Each attach builds a
 * MonitoredVM from one snapshot of bytes and remembers the RemoteVM the bytes came from. RMI and
 * I/O failures are wrapped in MonitorException, naming the address.
 */
package com.sun.jvmstat.monitor.remote;

import com.sun.jvmstat.monitor.HostIdentifier;
import com.sun.jvmstat.monitor.MonitorException;
import com.sun.jvmstat.monitor.MonitoredHost;
import com.sun.jvmstat.monitor.MonitoredVM;
import com.sun.jvmstat.monitor.VMIdentifier;

import java.io.IOException;
import java.rmi.NotBoundException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * The JVMs of another host, read through the perfagent bound in its RMI registry.
 */
public class RemoteMonitoredHost extends MonitoredHost {

    String address;
    PerfAgent agent;
    Map<MonitoredVM, RemoteVM> attached = new HashMap<MonitoredVM, RemoteVM>();

    public RemoteMonitoredHost(HostIdentifier hostId) throws MonitorException {
	// A port of -1 means none was given, so the standard registry port 1099 is used.
	int port = hostId.getPort() < 0 ? Registry.REGISTRY_PORT : hostId.getPort();
	String name = hostId.getServerName() == null ? "PerfAgent" : hostId.getServerName();
	address = "rmi://" + hostId.getHost() + ":" + port + "/" + name;
	try {
	    agent = (PerfAgent) LocateRegistry.getRegistry(hostId.getHost(), port).lookup(name);
	} catch (IOException | NotBoundException e) {
	    throw new MonitorException("No perfagent at " + address, e);
	}
    }

    public Set<Integer> activeVMs() throws MonitorException {
	Set<Integer> vms = new TreeSet<Integer>();
	try {
	    for (int id : agent.activeVMs()) {
		vms.add(id);
	    }
	} catch (IOException e) {
	    throw new MonitorException("Could not list the JVMs at " + address, e);
	}
	return vms;
    }

    public MonitoredVM getMonitoredVM(VMIdentifier vmid, int interval)
				throws MonitorException {
	try {
	    RemoteVM rvm = agent.attachVM(vmid.getLocalVmId(), vmid.getMode());
	    MonitoredVM vm = new MonitoredVM(rvm.getBytes());
	    // MonitoredVM doesn't override equals or hashCode, so detach must be given this same
	    // object to find the RemoteVM.
	    attached.put(vm, rvm);
	    return vm;
	} catch (IOException e) {
	    throw new MonitorException("Could not read " + vmid.getLocalVmId() + " at " + address, e);
	}
    }

    public void detach(MonitoredVM vm) throws MonitorException {
	try {
	    // The entry is removed, so a second detach of the same vm passes null, which
	    // PerfAgentImpl.detachVM ignores because no stub maps to it.
	    agent.detachVM(attached.remove(vm));
	} catch (IOException e) {
	    throw new MonitorException("Could not detach at " + address, e);
	}
    }
}
