package com.sun.jvmstat.tools.perfagent;

import com.sun.jvmstat.monitor.MonitorException;
import com.sun.jvmstat.monitor.MonitoredVM;
import com.sun.jvmstat.monitor.remote.PerfAgent;
import com.sun.jvmstat.monitor.remote.RemoteVM;
import com.sun.jvmstat.perfdata.monitor.local.LocalMonitoredHost;
import com.sun.jvmstat.perfdata.monitor.local.PerfDataFile;

import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Serves this machine's JVMs; its clients reach it through PerfAgentImpl_Stub.
 */
public class PerfAgentImpl extends UnicastRemoteObject implements PerfAgent {

    LocalMonitoredHost host = new LocalMonitoredHost();
    // The stub that a client hands back to detachVM, mapped to what attachVM exported.
    Map<RemoteVM, RemoteVMImpl> attached =
	Collections.synchronizedMap(new HashMap<RemoteVM, RemoteVMImpl>());

    public PerfAgentImpl() throws RemoteException {
	super();
    }

    public int[] activeVMs() {
	Set<Integer> vms = host.activeVMs();
	int[] ids = new int[vms.size()];
	int i = 0;
	for (Integer id : vms) {
	    ids[i++] = id;
	}
	return ids;
    }

    public RemoteVM attachVM(int lvmid, String mode) throws MonitorException, RemoteException {
	// Refuses a JVM whose data can't be read, before anything is exported for it.
	new MonitoredVM(PerfDataFile.read(lvmid));
	RemoteVMImpl vm = new RemoteVMImpl(lvmid);
	RemoteVM stub = (RemoteVM) toStub(vm);
	attached.put(stub, vm);
	return stub;
    }

    public void detachVM(RemoteVM vm) throws NoSuchObjectException {
	RemoteVMImpl impl = attached.remove(vm);
	if (impl != null) {
	    unexportObject(impl, true);
	}
    }
}
