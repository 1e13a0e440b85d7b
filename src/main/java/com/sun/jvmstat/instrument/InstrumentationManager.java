/*
 * Declares a factory that concrete managers implement, one creator for each kind of long or string
 * instrument. Each creator takes a name and an initial value, and throws NameAlreadyBoundException
 * for a name that is already taken.
 */
package com.sun.jvmstat.instrument;

import com.sun.jvmstat.perf.Units;

/**
 * Creates named instruments; a name can be bound to one instrument only.
 */
public abstract class InstrumentationManager {

    public abstract StringInstrument createStringConstant(String name, String value)
				throws NameAlreadyBoundException;

    public abstract StringInstrument createStringVariable(String name, String value)
				throws NameAlreadyBoundException;

    /**
     * In the provider under test, length caps the stored characters, so "abcdef" with a length of
     * 3 is kept as "abc".
     */
    public abstract StringInstrument createStringVariable(String name, String value,
				int length) throws NameAlreadyBoundException;

    public abstract LongInstrument createLongConstant(String name, Units units,
				long value) throws NameAlreadyBoundException;

    public abstract LongInstrument createLongVariable(String name, Units units,
				long value) throws NameAlreadyBoundException;

    public abstract LongInstrument createLongCounter(String name, Units units,
				long value) throws NameAlreadyBoundException;
}
