package com.sun.jvmstat.monitor;

import com.sun.jvmstat.perf.Units;
import com.sun.jvmstat.perf.Variability;

/**
 * An entry of a JVM's performance data whose value is a String.
 */
public class StringMonitor extends Monitor {

    public StringMonitor(String name, Units units, Variability variability, String value) {
	super(name, units, variability, value);
    }

    public String stringValue() {
	return (String) getValue();
    }
}
