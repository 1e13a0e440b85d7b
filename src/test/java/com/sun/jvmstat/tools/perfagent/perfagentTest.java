/*
 * Tests perfagent by starting it in a child JVM on a free port and waiting for its first output
 * line, which announces the RMI URL. A sleeper JVM is then read through the registry stub
 * directly, and through jvmps and jvmsnap, whose output over the agent must equal their local
 * output. A second test checks jvmps's message when no agent is listening. Started processes are
 * kept in fields for the after-each hook to destroy.
 */
package com.sun.jvmstat.tools.perfagent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.jvmstat.monitor.ChildJava;
import com.sun.jvmstat.monitor.MonitoredVM;
import com.sun.jvmstat.monitor.remote.PerfAgent;
import com.sun.jvmstat.monitor.remote.RemoteVM;
import com.sun.jvmstat.tools.jvmps.jvmps;
import com.sun.jvmstat.tools.jvmsnap.jvmsnap;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.rmi.NoSuchObjectException;
import java.rmi.registry.LocateRegistry;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class perfagentTest {

    Process agent;
    Process sleeper;

    static int freePort() throws Exception {
	// Binding port 0 lets the OS choose a free port; the socket is closed before the number is
	// returned.
	try (ServerSocket s = new ServerSocket(0)) {
	    return s.getLocalPort();
	}
    }

    @AfterEach
    void stop() {
	if (agent != null) {
	    agent.destroy();
	}
	if (sleeper != null) {
	    sleeper.destroy();
	}
    }

    /**
     * Returns the line of that JVM in jvmps's output.
     */
    static String line(ChildJava run, long pid) {
	// Matching on pid plus a space keeps a longer pid from matching. When no line matches, stdout
	// and stderr are returned, so the failing equality shows what the tool printed.
	for (String l : run.out.split("\n")) {
	    if (l.startsWith(pid + " ")) {
		return l;
	    }
	}
	return run.out + run.err;
    }

    @Test
    void servesThisMachinesJvmsToTheTools() throws Exception {
	int port = freePort();
	agent = ChildJava.start(null, "-Djava.rmi.server.hostname=localhost",
				perfagent.class.getName(), Integer.toString(port));
	// readLine blocks until the agent prints its first line, so the lookup below runs only after
	// the agent has announced itself.
	String started = new BufferedReader(new InputStreamReader(agent.getInputStream())).readLine();
	assertEquals("perfagent: serving rmi://localhost:" + port + "/PerfAgent", started);
	sleeper = ChildJava.sleeper("-Dprobe=remote", "a", "b");
	long pid = sleeper.pid();

	PerfAgent stub = (PerfAgent) LocateRegistry.getRegistry("localhost", port).lookup("PerfAgent");
	// The stub must be of class PerfAgentImpl_Stub exactly.
	assertEquals(PerfAgentImpl_Stub.class, stub.getClass());
	// attachVM takes the pid as an int.
	RemoteVM vm = stub.attachVM((int) pid, "r");
	assertTrue(new MonitoredVM(vm.getBytes()).findByName("sun.rt.javaCommand") != null);
	stub.detachVM(vm);
	// After detachVM, calls on the remote VM object must fail with NoSuchObjectException.
	assertThrows(NoSuchObjectException.class, () -> vm.getBytes());

	String local = line(ChildJava.run(jvmps.class.getName(), "-lmv"), pid);
	assertEquals(local, line(ChildJava.run(jvmps.class.getName(), "-lmv",
					       "rmi://localhost:" + port), pid));
	assertEquals(local, line(ChildJava.run(jvmps.class.getName(), "-lmv",
					       "localhost:" + port), pid));

	ChildJava snap = ChildJava.run(jvmsnap.class.getName(), "-v", "-names",
				       "javaCommand,vmArgs", Long.toString(pid));
	// The pid@host:port vmid routes jvmsnap through the agent; its output must equal the local
	// snapshot and still show the sleeper's JVM argument.
	ChildJava remote = ChildJava.run(jvmsnap.class.getName(), "-v", "-names",
					 "javaCommand,vmArgs", pid + "@localhost:" + port);
	assertEquals(0, remote.exit, remote.err);
	assertEquals(snap.out, remote.out);
	assertTrue(remote.out.contains("-Dprobe=remote"), remote.out);
    }

    @Test
    void reportsAMissingAgent() throws Exception {
	int port = freePort();
	// Nothing listens on a port freshly returned by freePort; the error names the full rmi URL
	// built from host:port, and stdout must not contain an exception.
	ChildJava run = ChildJava.run(jvmps.class.getName(), "localhost:" + port);
	assertEquals("No perfagent at rmi://localhost:" + port + "/PerfAgent\n", run.err);
	assertFalse(run.out.contains("Exception"));
    }
}
