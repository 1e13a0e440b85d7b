/*
 * Tests monitoring against the JVM that runs the tests, by reading its own performance data file
 * through its pid. They cover local listing and attach, name lookup and regex search, the prologue
 * checks of MonitoredVM, and the refusal of bad identifiers.
 */
package com.sun.jvmstat.monitor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.jvmstat.perf.Units;
import com.sun.jvmstat.perf.Variability;
import com.sun.jvmstat.perfdata.monitor.local.PerfDataFile;

import java.net.URISyntaxException;
import java.util.List;
import java.util.regex.PatternSyntaxException;

import org.junit.jupiter.api.Test;

class MonitoredHostTest {

    static final int PID = (int) ProcessHandle.current().pid();

    MonitoredHost local() throws Exception {
	// A null host identifier has no protocol, which getMonitoredHost maps to the local host.
	return MonitoredHost.getMonitoredHost(new HostIdentifier(null));
    }

    @Test
    void localIdZeroIsTheJvmThatReads() throws Exception {
	assertTrue(local().activeVMs().contains(PID));
	MonitoredVM self = local().getMonitoredVM(new VMIdentifier("0"), 0);
	// The //pid?mode=r form names the same JVM as a bare id, with the mode read from the query;
	// the two separate snapshots must agree on this entry.
	MonitoredVM byPid = local().getMonitoredVM(new VMIdentifier("//" + PID + "?mode=r"), 0);
	assertEquals(byPid.findByName("sun.rt.createVmBeginTime").getValue(),
		     self.findByName("sun.rt.createVmBeginTime").getValue());
    }

    @Test
    void namePatternIsFoundAnywhereInTheName() throws Exception {
	MonitoredVM vm = new MonitoredVM(PerfDataFile.read(PID));
	// findByPattern uses find rather than a full match, so either alternative may occur anywhere
	// in a name.
	List<Monitor> found = vm.findByPattern("sun.gc|javaCommand");
	assertFalse(found.isEmpty());
	for (Monitor m : found) {
	    assertTrue(m.getName().startsWith("sun.gc") || m.getName().contains("javaCommand"));
	}
	Monitor command = vm.findByName("sun.rt.javaCommand");
	assertTrue(found.contains(command));
	// This entry is a byte vector with STRING units, so MonitoredVM builds a StringMonitor for it.
	assertInstanceOf(StringMonitor.class, command);
	assertEquals(Units.STRING, command.getUnits());
	assertEquals(Variability.CONSTANT, command.getVariability());
	Monitor invocations = vm.findByName("sun.gc.collector.0.invocations");
	assertTrue(found.contains(invocations));
	// A scalar long entry, type 'J' with a vector length of 0, yields a Long value.
	assertInstanceOf(Long.class, invocations.getValue());
	// \w* matches the empty string, so find succeeds for every name and every monitor is returned.
	assertEquals(vm.monitors.size(), vm.findByPattern("\\w*").size());
	// An invalid pattern isn't caught; the exception reaches the caller.
	assertThrows(PatternSyntaxException.class, () -> vm.findByPattern("("));
    }

    @Test
    void prologueIsChecked() throws Exception {
	byte[] data = PerfDataFile.read(PID);
	// Byte 5 is the major version, and 3 isn't the supported 2, so the version subclass is thrown.
	data[5] = 3;
	assertThrows(MonitorVersionException.class, () -> new MonitoredVM(data));
	// With the magic broken, the first check throws a plain MonitorException before the version is
	// read.
	data[0] = 0;
	MonitorException e = assertThrows(MonitorException.class, () -> new MonitoredVM(data));
	assertNotEquals(MonitorVersionException.class, e.getClass());
    }

    @Test
    void identifiersAreChecked() throws Exception {
	// "abc" isn't an integer id, so VMIdentifier turns the NumberFormatException into a
	// URISyntaxException.
	assertThrows(URISyntaxException.class, () -> new VMIdentifier("abc"));
	MonitorException e = assertThrows(MonitorException.class,
	    () -> MonitoredHost.getMonitoredHost(new HostIdentifier("ftp://localhost")));
	assertTrue(e.getMessage().contains("ftp"));
	e = assertThrows(MonitorException.class,
	    () -> local().getMonitoredVM(new VMIdentifier(Integer.toString(Integer.MAX_VALUE)), 0));
	assertTrue(e.getMessage().contains(Integer.toString(Integer.MAX_VALUE)));
    }
}
