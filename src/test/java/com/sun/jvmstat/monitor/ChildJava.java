package com.sun.jvmstat.monitor;

import com.sun.jvmstat.perfdata.monitor.local.PerfDataFile;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Test helper: runs the tools as child java processes; its main is a JVM that only sleeps, for
 * the tools to watch.
 */
public class ChildJava {

    public static final String JAVA =
	System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
    public static final String CLASSES = new File("target/classes").getAbsolutePath();

    public String out;
    public String err;
    public int exit;

    public static void main(String[] args) throws InterruptedException {
	Thread.sleep(600000);
    }

    /**
     * Starts java with the build's classes on the class path, in that directory.
     */
    public static Process start(File dir, String... args) throws IOException {
	List<String> command = new ArrayList<String>(Arrays.asList(JAVA, "-cp", CLASSES));
	command.addAll(Arrays.asList(args));
	return new ProcessBuilder(command).directory(dir).start();
    }

    /**
     * Runs java as start does and waits for it to end.
     */
    public static ChildJava run(File dir, String... args) throws Exception {
	Process p = start(dir, args);
	ChildJava result = new ChildJava();
	result.out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	result.err = new String(p.getErrorStream().readAllBytes(), StandardCharsets.UTF_8);
	result.exit = p.waitFor();
	return result;
    }

    public static ChildJava run(String... args) throws Exception {
	return run(null, args);
    }

    /**
     * Starts a sleeping JVM with that JVM option and those arguments, once its counters are
     * readable.
     */
    public static Process sleeper(String vmOption, String... args) throws Exception {
	List<String> command = new ArrayList<String>(Arrays.asList(JAVA, vmOption, "-cp",
	    CLASSES + File.pathSeparator + new File("target/test-classes").getAbsolutePath(),
	    ChildJava.class.getName()));
	command.addAll(Arrays.asList(args));
	Process p = new ProcessBuilder(command).start();
	for (int i = 0; i < 100; i++) {
	    try {
		if (new MonitoredVM(PerfDataFile.read((int) p.pid()))
			.findByName("sun.rt.javaCommand") != null) {
		    return p;
		}
	    } catch (MonitorException e) {
		// not written yet
	    }
	    Thread.sleep(100);
	}
	throw new IllegalStateException("no performance data for " + p.pid());
    }
}
