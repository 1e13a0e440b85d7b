package com.sun.jvmstat.basic.instrument;

import com.sun.jvmstat.instrument.AbstractInstrument;
import com.sun.jvmstat.instrument.StringInstrument;
import com.sun.jvmstat.perf.Units;
import com.sun.jvmstat.perf.Variability;

public class BasicStringVariable extends AbstractInstrument
			         implements StringInstrument {

    StringBuffer sb;

    BasicStringVariable(String name, String value) {
	this(name, value, value.length());
    }

    BasicStringVariable(String name, String value, int maxLength) {
	super(name, Units.STRING, Variability.VARIABLE, maxLength);
	sb = new StringBuffer(maxLength);
	// On the empty buffer, replace clamps its end to 0, so all of value is stored, even past
	// maxLength.
	sb.replace(0, maxLength, value);
    }

    public Object getValue() {
        return stringValue();
    }

    public void setValue(Object value)  {
	 setString((String)value);
    }

    public String stringValue() {
	return sb.toString();
    }

    public void setString(String value) {
	// Read before the delete, which empties the buffer. E.g. holding "abcde" and given "abcdefgh"
	// leaves "abcde".
	int maxLength = sb.length();
	sb.delete(0, sb.length());
	// copy only what we can accommodate
	sb.append(value.substring(0, Math.min(maxLength, value.length())));
    }

    public int getMaximumLength() {
	return sb.length();
    }

}
