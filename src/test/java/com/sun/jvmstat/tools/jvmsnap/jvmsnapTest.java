/*
 * Tests jvmsnap against one sleeper JVM, which is started once before all tests and destroyed
 * after them. It checks that the full counter dump is sorted and holds known values, and that the
 * names in -d output, read in reverse, match -list. It also checks the separator, verbose and
 * -names filter output, and how errors are reported for bad vmids and a bad -names pattern.
 */
package com.sun.jvmstat.tools.jvmsnap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.jvmstat.monitor.ChildJava;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class jvmsnapTest {

    static final String MAIN = jvmsnap.class.getName();

    static Process sleeper;
    static String pid;

    @BeforeAll
    static void start() throws Exception {
	sleeper = ChildJava.sleeper("-Dprobe=snap", "a", "b");
	pid = Long.toString(sleeper.pid());
    }

    @AfterAll
    static void stop() {
	sleeper.destroy();
    }

    /**
     * The first argument is the main class; the child must exit with 0 or the test fails with its
     * stderr.
     */
    static List<String> lines(String... args) throws Exception {
	ChildJava run = ChildJava.run(args);
	assertEquals(0, run.exit, run.err);
	return Arrays.asList(run.out.split("\n"));
    }

    @Test
    void printsTheCountersOfAJvm() throws Exception {
	List<String> all = lines(MAIN, pid);
	assertTrue(all.contains("sun.rt.javaCommand \"" + ChildJava.class.getName() + " a b\""),
		   all.toString());
	assertTrue(all.contains("sun.gc.cause \"No GC\""), all.toString());
	List<String> sorted = new ArrayList<String>(all);
	Collections.sort(sorted);
	assertEquals(sorted, all);

	List<String> names = new ArrayList<String>();
	for (String line : lines(MAIN, "-d", pid)) {
	    // The name is the text before the first space; inserting at index 0 reverses the order, so
	    // -d output read backwards must equal the -list output.
	    names.add(0, line.substring(0, line.indexOf(' ')));
	}
	ChildJava list = ChildJava.run(MAIN, "-list", pid);
	assertEquals(Arrays.asList(list.out.split("\n")), names);

	// With "-s," the fields are joined by commas as name, quoted value, type and variability; both
	// counters come out in name order, not in the order given to -names.
	assertEquals(Arrays.asList("java.rt.vmArgs,\"-Dprobe=snap\",STRING,CONSTANT",
				   "sun.rt.javaCommand,\"" + ChildJava.class.getName()
				   + " a b\",STRING,CONSTANT"),
		     lines(MAIN, "-v", "-s,", "-names", "vmArgs,javaCommand", pid));
    }

    @Test
    void listsTheNamesOfItsOwnJvmWithoutAVmid() throws Exception {
	// Without a vmid, -list still succeeds and its output includes sun.rt.javaCommand as a whole
	// line.
	ChildJava run = ChildJava.run(MAIN, "-list");
	assertTrue(run.out.contains("sun.rt.javaCommand\n"), run.out);
    }

    @Test
    void reportsWhatItCannotAttachToOrMatch() throws Exception {
	ChildJava run = ChildJava.run(MAIN, "abc");
	assertEquals(1, run.exit);
	assertEquals("Could not attach to abc: Malformed VM Identifier\n", run.err);

	// Integer.MAX_VALUE is a well-formed vmid, so this failure comes from the attach itself; only
	// the message prefix is checked.
	run = ChildJava.run(MAIN, Integer.toString(Integer.MAX_VALUE));
	assertEquals(1, run.exit);
	assertTrue(run.err.startsWith("Could not attach to " + Integer.MAX_VALUE), run.err);

	// Only stderr is checked here, not the exit code.
	run = ChildJava.run(MAIN, "-names", "(", pid);
	assertTrue(run.err.startsWith("Syntax error in -names argument"), run.err);
    }
}
