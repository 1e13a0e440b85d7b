/*
 * Holds a string instrument whose content is capped at a maximum length set at creation; setString
 * truncates longer input, and getValue and setValue go through stringValue and setString.
 */
package com.sun.jvmstat.basic.instrument;

import com.sun.jvmstat.instrument.AbstractInstrument;
import com.sun.jvmstat.instrument.StringInstrument;
import com.sun.jvmstat.perf.Units;
import com.sun.jvmstat.perf.Variability;

public class BasicStringVariable extends AbstractInstrument
			         implements StringInstrument {

    StringBuffer sb;

    BasicStringVariable(String name, String value) {
	// The initial value's length becomes the cap, so a null value throws NullPointerException
	// here.
	this(name, value, value.length());
    }

    BasicStringVariable(String name, String value, int maxLength) {
	super(name, Units.STRING, Variability.VARIABLE, maxLength);
	sb = new StringBuffer(maxLength);
	setString(value);
    }

    public Object getValue() {
        return stringValue();
    }

    public void setValue(Object value)  {
	 // A non-String argument fails with ClassCastException before any change.
	 setString((String)value);
    }

    public String stringValue() {
	return sb.toString();
    }

    public void setString(String value) {
	// The maximum given at creation, e.g. 5 and given "abcdefgh" leaves "abcde".
	sb.delete(0, sb.length());
	// copy only what we can accommodate
	sb.append(value.substring(0, Math.min(length, value.length())));
    }

    public int getMaximumLength() {
	return length;
    }

}
