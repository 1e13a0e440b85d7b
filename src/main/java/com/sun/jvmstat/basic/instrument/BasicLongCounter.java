/*
 * A MONOTONIC long that can be raised through inc and add but never reassigned.
 */
package com.sun.jvmstat.basic.instrument;

import com.sun.jvmstat.perf.Units;
import com.sun.jvmstat.perf.Variability;

public class BasicLongCounter extends BasicLong {

    BasicLongCounter(String name, Units units, long value) {
	super(name, units, Variability.MONOTONIC, value);
    }

    /**
     * Blocks every setter form, since they all route here.
     */
    public void setValue(long value) throws UnsupportedOperationException {
	throw new UnsupportedOperationException("Constant type cannot be modified");
    }

}
