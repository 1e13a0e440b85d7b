/*
 * Holds the name, units and variability that instruments share, plus a length that subclasses can
 * read; the getters only return what the constructor stored.
 */
package com.sun.jvmstat.instrument;

import com.sun.jvmstat.perf.Units;
import com.sun.jvmstat.perf.Variability;

/**
 * Name, units and variability of an instrument, and for a string instrument its maximum length.
 */
public abstract class AbstractInstrument {

    String name;
    Units units;
    Variability variability;
    /**
     * The three-argument constructor leaves this at 0, which suits an instrument that isn't a
     * string.
     */
    protected int length;

    protected AbstractInstrument(String name, Units units, Variability variability) {
	this(name, units, variability, 0);
    }

    protected AbstractInstrument(String name, Units units, Variability variability,
				 int length) {
	this.name = name;
	this.units = units;
	this.variability = variability;
	this.length = length;
    }

    public String getName() {
	return name;
    }

    public Units getUnits() {
	return units;
    }

    public Variability getVariability() {
	return variability;
    }
}
