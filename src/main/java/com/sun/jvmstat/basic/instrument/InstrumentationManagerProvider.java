/*
 * Creates long and string instruments, each under a name that must not already be bound. All five
 * create methods share one name list whatever the type, so a string constant named x blocks a
 * later long counter named x. Names are only added and never removed.
 */
package com.sun.jvmstat.basic.instrument;

import com.sun.jvmstat.instrument.InstrumentationManager;
import com.sun.jvmstat.instrument.LongInstrument;
import com.sun.jvmstat.instrument.NameAlreadyBoundException;
import com.sun.jvmstat.instrument.StringInstrument;
import com.sun.jvmstat.perf.Units;

import java.util.ArrayList;

public class InstrumentationManagerProvider extends InstrumentationManager {

    /**
     * The names bound so far. Every create method locks this list, since ArrayList is not
     * synchronized.
     */
    ArrayList items = new ArrayList();

    public StringInstrument createStringConstant(String name, String value)
				throws NameAlreadyBoundException {
	BasicStringConstant item;
	// The contains check and the add run under one lock, so two threads creating the same name
	// cannot both pass the check.
	synchronized(items) {
	    // contains compares names with equals and scans the list linearly.
	    if (items.contains(name)) {
		throw new NameAlreadyBoundException(name);
	    }
	    // The instrument is built before its name is recorded, so if the constructor throws, for
	    // example on a null value, the name stays free.
	    item = new BasicStringConstant(name, value);
	    items.add(name);
	}
	return item;
    }

    public StringInstrument createStringVariable(String name, String value)
				throws NameAlreadyBoundException {
	// The initial value's length becomes the length limit, and a null value throws
	// NullPointerException here.
	return createStringVariable(name, value, value.length());
    }

    public StringInstrument createStringVariable(String name, String value,
				int length) throws NameAlreadyBoundException {
	BasicStringVariable item;
	synchronized (items) {
	    if (items.contains(name)) {
		throw new NameAlreadyBoundException(name);
	    }
	    item = new BasicStringVariable(name, value, length);
	    items.add(name);
	}
	return item;
    }

    public LongInstrument createLongConstant(String name, Units units,
				long value) throws NameAlreadyBoundException {
	BasicLongConstant item;
	synchronized(items) {
	    if (items.contains(name)) {
		throw new NameAlreadyBoundException(name);
	    }
	    item = new BasicLongConstant(name, units, value);
	    items.add(name);
	}
	return item;
    }

    public LongInstrument createLongVariable(String name, Units units,
				long value) throws NameAlreadyBoundException {
	BasicLongVariable item;
	synchronized (items) {
	    if (items.contains(name)) {
		throw new NameAlreadyBoundException(name);
	    }
	    item = new BasicLongVariable(name, units, value);
	    items.add(name);
	}
	return item;
    }

    public LongInstrument createLongCounter(String name, Units units,
				long value) throws NameAlreadyBoundException {
	BasicLongCounter item;
	synchronized (items) {
	    if (items.contains(name)) {
		throw new NameAlreadyBoundException(name);
	    }
	    item = new BasicLongCounter(name, units, value);
	    items.add(name);
	}
	return item;
    }
}
