/*
 * JUnit tests of InstrumentationManagerProvider. They create instruments of every kind, check that
 * a taken name is refused whatever kind asks for it, check that string variables are cut to their
 * maximum length, and check that constants refuse every change and counters refuse set. JUnit
 * makes a new instance for each test method, so the field gives every test a fresh manager and
 * names don't clash between tests.
 */
package com.sun.jvmstat.basic.instrument;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sun.jvmstat.instrument.InstrumentationManager;
import com.sun.jvmstat.instrument.LongInstrument;
import com.sun.jvmstat.instrument.NameAlreadyBoundException;
import com.sun.jvmstat.instrument.StringInstrument;
import com.sun.jvmstat.perf.Units;
import com.sun.jvmstat.perf.Variability;

import org.junit.jupiter.api.Test;

class InstrumentationManagerProviderTest {

    InstrumentationManager manager = new InstrumentationManagerProvider();

    @Test
    void createsInstrumentsOfEachKind() throws Exception {
	LongInstrument requests = manager.createLongCounter("app.requests", Units.EVENTS, 0);
	LongInstrument queue = manager.createLongVariable("app.queue", Units.NONE, 5);
	StringInstrument state = manager.createStringVariable("app.state", "idle", 8);
	manager.createLongConstant("app.size", Units.BYTES, 4096);
	manager.createStringConstant("app.name", "demo");

	// The counter starts at 0; inc adds 1 and add(2) adds 2, so its value is 3.
	requests.inc();
	requests.add(2);
	queue.setValue(7L);
	// "running" has 7 characters, within the 8 given at creation, so it is stored whole.
	state.setString("running");
	assertEquals(3L, requests.getValue());
	assertEquals(Variability.MONOTONIC, requests.getVariability());
	assertEquals(7L, queue.longValue());
	assertEquals("running", state.stringValue());
	// Rebinding a name fails even with the same kind and the same arguments.
	assertThrows(NameAlreadyBoundException.class,
		     () -> manager.createLongCounter("app.requests", Units.EVENTS, 0));
    }

    @Test
    void refusesATakenNameForEveryKind() throws Exception {
	manager.createLongConstant("x", Units.NONE, 1);
	NameAlreadyBoundException e = assertThrows(NameAlreadyBoundException.class,
	    () -> manager.createStringConstant("x", "a"));
	// The exception's message is the rejected name.
	assertEquals("x", e.getMessage());
	// x is a long constant, yet every creator, string or long, is refused for it.
	assertThrows(NameAlreadyBoundException.class, () -> manager.createStringVariable("x", "a"));
	assertThrows(NameAlreadyBoundException.class,
		     () -> manager.createStringVariable("x", "a", 3));
	assertThrows(NameAlreadyBoundException.class,
		     () -> manager.createLongConstant("x", Units.NONE, 1));
	assertThrows(NameAlreadyBoundException.class,
		     () -> manager.createLongVariable("x", Units.NONE, 1));
	assertThrows(NameAlreadyBoundException.class,
		     () -> manager.createLongCounter("x", Units.NONE, 1));
    }

    @Test
    void stringVariableKeepsAtMostTheLengthGivenAtCreation() throws Exception {
	// An empty initial value still allows 10 characters; "hello world" has 11, so the final "d" is
	// cut.
	StringInstrument empty = manager.createStringVariable("empty", "", 10);
	empty.setString("hello world");
	assertEquals("hello worl", empty.stringValue());
	assertEquals(10, empty.getMaximumLength());

	// With no length given, the maximum is the length of the initial value, here 5.
	StringInstrument five = manager.createStringVariable("five", "abcde");
	// Storing a shorter value doesn't lower the maximum: the next 8-character value is cut to 5,
	// not to 2.
	five.setString("ab");
	five.setValue("abcdefgh");
	assertEquals("abcde", five.getValue());

	assertEquals("abc", manager.createStringVariable("three", "abcdef", 3).stringValue());
    }

    @Test
    void constantsRefuseEveryChangeAndCountersRefuseSet() throws Exception {
	LongInstrument constant = manager.createLongConstant("c", Units.NONE, 1);
	// Every way of changing a constant is refused, whether by long or by Number, and its value
	// stays 1.
	assertThrows(UnsupportedOperationException.class, () -> constant.inc());
	assertThrows(UnsupportedOperationException.class, () -> constant.inc(2));
	assertThrows(UnsupportedOperationException.class, () -> constant.inc(Long.valueOf(2)));
	assertThrows(UnsupportedOperationException.class, () -> constant.add(2));
	assertThrows(UnsupportedOperationException.class, () -> constant.setValue(2L));
	assertEquals(1L, constant.longValue());

	StringInstrument name = manager.createStringConstant("s", "fixed");
	assertThrows(UnsupportedOperationException.class, () -> name.setValue("other"));
	assertEquals("fixed", name.stringValue());

	LongInstrument counter = manager.createLongCounter("n", Units.EVENTS, 0);
	// A counter refuses setValue but accepts inc by long and by Number: 0 + 4 + 1 = 5.
	assertThrows(UnsupportedOperationException.class, () -> counter.setValue(Long.valueOf(5)));
	counter.inc(4);
	counter.inc(Long.valueOf(1));
	assertEquals(5L, counter.longValue());
    }
}
