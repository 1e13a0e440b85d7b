package com.sun.jvmstat.perfdata.monitor.local;

import com.sun.jvmstat.monitor.MonitorException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The performance data files that the JVMs of this machine write, one for each JVM, named after
 * its process id, in a folder hsperfdata_&lt;user&gt; under the temp directory.
 */
public class PerfDataFile {

    /**
     * Returns the directory that holds the JVMs' hsperfdata_&lt;user&gt; folders.
     */
    public static String getTempDirectory() {
	return System.getProperty("java.io.tmpdir");
    }

    /**
     * Returns the hsperfdata_&lt;user&gt; folders.
     */
    static File[] getDirectories() {
	File[] dirs = new File(getTempDirectory()).listFiles(
	    (dir, name) -> name.startsWith("hsperfdata_"));
	return dirs == null ? new File[0] : dirs;
    }

    /**
     * Reads the performance data of the JVM with that local id; 0 stands for this JVM.
     */
    public static byte[] read(int lvmid) throws MonitorException {
	if (lvmid == 0) {
	    lvmid = (int) ProcessHandle.current().pid();
	}
	for (File dir : getDirectories()) {
	    File f = new File(dir, Integer.toString(lvmid));
	    if (f.exists()) {
		try {
		    return Files.readAllBytes(f.toPath());
		} catch (IOException e) {
		    throw new MonitorException("Could not read the performance data of "
					       + lvmid + ": " + e.getMessage(), e);
		}
	    }
	}
	throw new MonitorException("No performance data for " + lvmid);
    }
}
