/*
 * A long instrument exposes its value two ways: getValue boxes it, and the tests compare that to a
 * Long, while longValue returns the primitive. The setValue, inc and add overloads change it, and
 * any of them may throw UnsupportedOperationException when the instrument's kind forbids that
 * change.
 */
package com.sun.jvmstat.instrument;

import com.sun.jvmstat.perf.Units;
import com.sun.jvmstat.perf.Variability;

/**
 * A named long value; constants refuse every change and counters refuse set.
 */
public interface LongInstrument {

    String getName();

    Units getUnits();

    Variability getVariability();

    Object getValue();

    long longValue();

    void setValue(Object value) throws UnsupportedOperationException;

    void setValue(long value) throws UnsupportedOperationException;

    void setValue(Number number) throws UnsupportedOperationException;

    void inc() throws UnsupportedOperationException;

    void inc(long amount) throws UnsupportedOperationException;

    void inc(Number number) throws UnsupportedOperationException;

    void add(long amount) throws UnsupportedOperationException;

    void add(Number number) throws UnsupportedOperationException;
}
