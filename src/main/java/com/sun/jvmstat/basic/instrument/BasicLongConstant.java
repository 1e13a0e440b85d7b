/*
 * A long instrument fixed at construction and marked CONSTANT.
 */
package com.sun.jvmstat.basic.instrument;

import com.sun.jvmstat.perf.Units;
import com.sun.jvmstat.perf.Variability;

public class BasicLongConstant extends BasicLong {

    BasicLongConstant(String name, Units units, long value) {
	super(name, units, Variability.CONSTANT, value);
    }

    /**
     * BasicLong routes its other setters here and its inc and Number add forms to add(long), so
     * overriding these two methods blocks every mutation.
     */
    public void setValue(long value) throws UnsupportedOperationException {
	throw new UnsupportedOperationException("Constant type cannot be modified");
    }

    public void add(long amount) throws UnsupportedOperationException  {
	throw new UnsupportedOperationException("Constant type cannot be modified");
    }
}
