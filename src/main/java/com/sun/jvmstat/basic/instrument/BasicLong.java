/*
 * Holds one long value behind the instrument interfaces. Every Number or Object setter funnels
 * into setValue(long), and every inc or add form funnels into add(long), so subclasses change
 * mutability by overriding just those two.
 */
package com.sun.jvmstat.basic.instrument;

import com.sun.jvmstat.instrument.AbstractInstrument;
import com.sun.jvmstat.instrument.LongInstrument;
import com.sun.jvmstat.perf.Units;
import com.sun.jvmstat.perf.Variability;

public class BasicLong extends AbstractInstrument
			       implements LongInstrument {

    long value;

    BasicLong(String name, Units units, Variability variability, long value) {
	super(name, units, variability);
	this.value = value;
    }

    public Object getValue() {
        return new Long(this.value);
    }

    public long longValue() {
	return value;
    }

    public void setValue(Object value) throws UnsupportedOperationException {
	// A non-Number argument fails here with ClassCastException.
	setValue( (Number) value);
    }

    public void setValue(long value) throws UnsupportedOperationException {
	this.value = value;
    }

    public void setValue(Number number) throws UnsupportedOperationException {
	// Fractions truncate through longValue, so a Double of 2.9 stores 2.
	setValue(number.longValue());
    }

    public void inc() throws UnsupportedOperationException {
	add(1);
    }

    public void inc(long amount) throws UnsupportedOperationException {
	add(amount);
    }

    public void inc(Number number) throws UnsupportedOperationException {
	add(number.longValue());
    }

    public void add(long amount) throws UnsupportedOperationException  {
	// Java long arithmetic wraps, so Long.MAX_VALUE plus 1 gives Long.MIN_VALUE.
	value += amount;
    }

    public void add(Number number) throws UnsupportedOperationException  {
	add(number.longValue());
    }

}
