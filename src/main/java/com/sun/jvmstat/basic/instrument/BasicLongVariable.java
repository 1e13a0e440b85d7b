/*
 * A VARIABLE long that keeps all of BasicLong's setters, inc and add working.
 */
package com.sun.jvmstat.basic.instrument;

import com.sun.jvmstat.perf.Units;
import com.sun.jvmstat.perf.Variability;

public class BasicLongVariable extends BasicLong {

    BasicLongVariable(String name, Units units, long value) {
	super(name, units, Variability.VARIABLE, value);
    }

    public void setValue(long value) {
	super.setValue(value);
    }
}
