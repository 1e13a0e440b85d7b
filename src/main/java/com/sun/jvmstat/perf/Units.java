package com.sun.jvmstat.perf;

/**
 * Units of an instrument's value, in the order of their codes (1 to 6) in the JVMs' performance
 * data files.
 */
public enum Units {
    NONE, BYTES, TICKS, EVENTS, STRING, HERTZ
}
