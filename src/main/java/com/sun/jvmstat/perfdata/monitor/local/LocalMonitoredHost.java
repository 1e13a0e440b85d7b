/*
 * Lists and reads this machine's JVMs directly from the performance data files that PerfDataFile
 * locates, so no connection stays open.
 */
package com.sun.jvmstat.perfdata.monitor.local;

import com.sun.jvmstat.monitor.MonitorException;
import com.sun.jvmstat.monitor.MonitoredHost;
import com.sun.jvmstat.monitor.MonitoredVM;
import com.sun.jvmstat.monitor.VMIdentifier;

import java.io.File;
import java.util.Set;
import java.util.TreeSet;

/**
 * This machine's JVMs, read from their performance data files.
 */
public class LocalMonitoredHost extends MonitoredHost {

    public Set<Integer> activeVMs() {
	Set<Integer> vms = new TreeSet<Integer>();
	for (File dir : PerfDataFile.getDirectories()) {
	    String[] names = dir.list();
	    // list returns null for a folder that can't be read; the null check skips that folder.
	    for (int i = 0; names != null && i < names.length; i++) {
		// Only all-digit names are process ids; any other file in the folder is ignored.
		if (names[i].matches("\\d+")) {
		    vms.add(Integer.valueOf(names[i]));
		}
	    }
	}
	return vms;
    }

    public MonitoredVM getMonitoredVM(VMIdentifier vmid, int interval)
				throws MonitorException {
	// Each call reads a fresh snapshot of the file, and PerfDataFile.read turns an id of 0 into
	// this JVM's pid.
	return new MonitoredVM(PerfDataFile.read(vmid.getLocalVmId()));
    }

    /**
     * Nothing to release: the data was read whole at attach.
     */
    public void detach(MonitoredVM vm) {
    }
}
