package com.sun.jvmstat.monitor;

import com.sun.jvmstat.perf.Units;
import com.sun.jvmstat.perf.Variability;

/**
 * One entry of a JVM's performance data; the value of a long entry is a Long.
 */
public class Monitor {

    String name;
    Units units;
    Variability variability;
    Object value;

    public Monitor(String name, Units units, Variability variability, Object value) {
	this.name = name;
	this.units = units;
	this.variability = variability;
	this.value = value;
    }

    public String getName() {
	return name;
    }

    public Object getValue() {
	return value;
    }

    public Units getUnits() {
	return units;
    }

    public Variability getVariability() {
	return variability;
    }
}
