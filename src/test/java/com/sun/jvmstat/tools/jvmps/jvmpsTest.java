/*
 * Tests the jvmps tool by running it in child JVMs while two sleeper JVMs are running. The tests
 * check its quiet, plain and long listings, and that it rejects an unknown option. The started
 * processes are kept in fields so the after-each hook destroys them even when an assertion fails.
 */
package com.sun.jvmstat.tools.jvmps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.jvmstat.monitor.ChildJava;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class jvmpsTest {

    static final String MAIN = jvmps.class.getName();
    static final String SLEEPER = ChildJava.class.getName();

    Process first;
    Process second;

    @AfterEach
    void stop() {
	if (first != null) {
	    first.destroy();
	}
	if (second != null) {
	    second.destroy();
	}
    }

    /**
     * Fails with the child's stderr as the message unless it exited with 0, then splits stdout
     * into lines.
     */
    static List<String> lines(ChildJava run) {
	assertEquals(0, run.exit, run.err);
	return Arrays.asList(run.out.split("\n"));
    }

    @Test
    void listsTheJvmsOfThisMachine() throws Exception {
	first = ChildJava.sleeper("-Dprobe=first", "a", "b");
	second = ChildJava.sleeper("-Dprobe=second", "c");

	List<String> ids = lines(ChildJava.run(MAIN, "-q"));
	assertTrue(ids.contains(Long.toString(first.pid())), ids.toString());
	assertTrue(ids.contains(Long.toString(second.pid())), ids.toString());

	List<String> plain = lines(ChildJava.run(MAIN));
	assertTrue(plain.contains(first.pid() + " " + SLEEPER), plain.toString());

	// The loop keeps the last line that starts with the first pid and a space; the space stops pid
	// 12 from matching a line for pid 123.
	String line = null;
	for (String l : lines(ChildJava.run(MAIN, "-lmv"))) {
	    if (l.startsWith(first.pid() + " ")) {
		line = l;
	    }
	}
	// The expected order is pid, main class, program arguments, then JVM arguments.
	assertTrue(line.startsWith(first.pid() + " " + SLEEPER + " a b -Dprobe=first"), line);
    }

    @Test
    void refusesAnUnknownOption() throws Exception {
	ChildJava run = ChildJava.run(MAIN, "-x");
	assertEquals(1, run.exit);
	assertTrue(run.err.startsWith("usage: jvmps"), run.err);
    }
}
