/*
 * A fixed string instrument with STRING units and CONSTANT variability, whose maximum length is
 * the string's own length.
 */
package com.sun.jvmstat.basic.instrument;

import com.sun.jvmstat.instrument.AbstractInstrument;
import com.sun.jvmstat.instrument.StringInstrument;
import com.sun.jvmstat.perf.Units;
import com.sun.jvmstat.perf.Variability;

public class BasicStringConstant extends AbstractInstrument
				  implements StringInstrument {

    String string;

    BasicStringConstant(String name, String value) {
	// A null value fails here with NullPointerException.
	super(name, Units.STRING, Variability.CONSTANT, value.length());
	string = value;
    }

    public void setValue(Object value)  throws UnsupportedOperationException {
	// A non-String argument fails with ClassCastException before setString is reached.
	setString( (String) value);
    }

    public Object getValue() {
        return string;
    }

    public String stringValue() {
	return string;
    }

    public void setString(String value)
			throws UnsupportedOperationException {
	// Every write attempt ends here, through either setter.
	throw new UnsupportedOperationException("Constant type cannot be modified");
    }

    public int getMaximumLength() {
	return string.length();
    }

}
