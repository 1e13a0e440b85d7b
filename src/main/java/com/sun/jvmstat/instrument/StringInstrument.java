package com.sun.jvmstat.instrument;

import com.sun.jvmstat.perf.Units;
import com.sun.jvmstat.perf.Variability;

/**
 * A named string value of at most getMaximumLength() characters; constants refuse every change.
 */
public interface StringInstrument {

    String getName();

    Units getUnits();

    Variability getVariability();

    Object getValue();

    void setValue(Object value) throws UnsupportedOperationException;

    String stringValue();

    void setString(String value) throws UnsupportedOperationException;

    int getMaximumLength();
}
